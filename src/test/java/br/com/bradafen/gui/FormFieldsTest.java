package br.com.bradafen.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import br.com.bradafen.forms.AssignatureFormViewV2_;
import br.com.bradafen.forms.FormDinamicoActivity_;
import br.com.bradafen.forms.ItemAudioFormViewV2;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormFieldsTest {

    @After
    public void stopBackend() throws Exception {
        AppStart.stop();
    }

    @Test
    public void eachDeviceFieldTakesWhatTheDeviceGivesAndIsSentWithItsFile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity menu = FormsTest.menu();
        FormDinamicoActivity_ form = FormsTest.openForm(LoadFormActivity_.newIntentBuilder(menu).withFormId("anexos")
                .withCompanyInfo(FormsTest.company(false)).withOfflineId("").withFormParameters(null), menu);

        // the camera/gallery, signature and drawing screens answer with the picture they saved
        pick(form, "foto", Activity.RESULT_OK, new Intent().putExtra("BitmapImage", Uri.fromFile(image(form, "foto.png"))));
        pick(form, "assinatura", 777, new Intent().putExtra("uriAssinatura", image(form, "assinatura.png").getPath()));
        pick(form, "desenho", 666, new Intent().putExtra("uriDesenho", image(form, "desenho.png").getPath()));
        // the document picker answers with a document of the device
        Uri exame = FileProvider.getUriForFile(form, form.getPackageName() + ".provider", image(form, "exame.png"));
        pick(form, "arquivo", Activity.RESULT_OK, new Intent().setData(exame));
        // record, the microphone fills the recording for 3 seconds, stop
        ItemAudioFormViewV2 audio = (ItemAudioFormViewV2) grid(form, "audio").getChildAt(0);
        audio.tvpIconGravacao.performClick();
        byte[] sound = {1, 2, 3, 4, 5, 6, 7, 8};
        Files.write(new File(audio.dir, audio.nomeArquivo.toString()).toPath(), sound);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        audio.tvpIconGravacao.performClick();

        FormsTest.next(form);
        scan(form, "qrcode", "PULSEIRA-0042");
        scan(form, "codigo", "7891234567895");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-23.5505);
        here.setLongitude(-46.6333);
        shadowOf(gps).simulateLocation(here);
        AppStart.idle();
        form.findViewById(R.id.bt_confirmar).performClick();
        AppStart.waitFor(() -> FormsTest.attendances() > 1);

        JsonObject sent = FormsTest.lastAttendance().getAsJsonObject("answers");
        String answers = sent.get("form").toString();
        for (String value : new String[]{"foto.png", "assinatura.png", "desenho.png", "exame_", "3@", "PULSEIRA-0042", "7891234567895", "[-23.5505,-46.6333]"}) {
            assertTrue(value + " in " + answers, answers.contains(value));
        }
        for (String files : new String[]{"photos", "signatures", "drawings", "files"}) {
            assertFalse(files, sent.getAsJsonArray(files).get(0).getAsJsonObject().get("base64").getAsString().isEmpty());
        }
        assertArrayEquals(sound, Base64.getDecoder().decode(sent.getAsJsonArray("audios").get(0).getAsJsonObject().get("base64").getAsString()));
    }

    @Test
    public void aSignatureStoredAsOneLinkIsKeptWhenTheFieldIsShownAgain() throws Exception {
        Activity activity = AppStart.toLogin();
        String link = "https://storage.example/app/c1/attendance/at1/signatures/assinatura.png";
        SubFormDTO field = new Gson().fromJson("{\"identifier\": \"assinatura\", \"type\": \"Signature\", \"minRepetition\": 1, \"maxRepetition\": 1, \"value\": [\"" + link
                + "\"], \"ruleConfig\": {\"visibleBehavior\": \"Always\", \"requiredBehavior\": \"Never\", \"readOnlyBehavior\": \"Never\"}}", SubFormDTO.class);
        for (int shown = 0; shown < 2; shown++) {
            AssignatureFormViewV2_.build(activity, "#000000").bind(field, null, "c1", "at1", false);
            assertArrayEquals(new String[]{link}, field.getValue());
        }
    }

    private static GridView grid(Activity form, String identifier) {
        return FormsTest.field(form, identifier).findViewById(R.id.gv_img_grid);
    }

    /** Taps the field's slot and answers the screen it starts with the result given. */
    private static void pick(Activity form, String identifier, int resultCode, Intent result) {
        GridView grid = grid(form, identifier);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, resultCode, result);
        AppStart.idle();
    }

    /** Taps the field's scan button and answers the scanner with the code read. */
    private static void scan(Activity form, String identifier, String code) {
        FormsTest.field(form, identifier).findViewById(R.id.tvp_codigo_barras).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, code));
        AppStart.idle();
    }

    private static File image(Activity form, String name) throws Exception {
        File file = new File(form.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
