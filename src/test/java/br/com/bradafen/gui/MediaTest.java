package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.ProfileFragment;
import br.com.bradafen.framework.view.com.DecoderActivity;
import br.com.bradafen.framework.view.com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import crypto.CryptoUtils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Media jobs, signed in: photo, my files, gallery item, drawing, signature, QR reader, image zoom. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest {
    private NewMenuPrincipalActivity_ menu;

    @Before
    public void start() throws Exception {
        menu = AccountTest.signIn(AppStart.toLogin(), AccountTest.ANA, "Senha@123");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void stop() throws Exception {
        AppStart.stop();
    }

    @Test
    public void profilePhotoFromTheCameraIsUploaded() throws Exception {
        ProfileFragment account = AccountTest.accountTab(menu);
        account.binding.imageConta.performClick();
        Intent pick = AppStart.next(menu, AdicionarImagemActivity_.class.getName());
        Activity chooser = AppStart.open(pick);
        chooser.findViewById(R.id.rl_camera).performClick();

        // the camera writes its picture to the file the intent names
        Intent capture = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        writeImage(new File(capture.getStringExtra("fileName")), Color.BLUE);
        shadowOf(chooser).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(chooser.isFinishing());

        shadowOf(menu).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // the seed's profile already holds one photo entry without base64: wait for the upload to fill it
        AppStart.waitFor(() -> !profile().getAsJsonArray("photos").get(0).getAsJsonObject().get("base64").isJsonNull());
        assertTrue(profile().getAsJsonArray("photos").get(0).getAsJsonObject().get("base64").getAsString()
                .startsWith("data:image/jpeg;base64,"));
    }

    /** The image popup asked for a Uri: a camera capture returns the captured file's Uri. */
    @Test
    public void imagePopupCaptureReturnsTheFilesUri() throws Exception {
        Activity popup = AppStart.open(new Intent(menu, GenericPopupActivity_.class).putExtra("ReturnUri", true));
        popup.findViewById(R.id.rl_camera).performClick();
        Intent capture = shadowOf(popup).getNextStartedActivityForResult().intent;
        Uri file = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeImage(new File(file.getPath()), Color.BLUE);
        shadowOf(popup).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(file, shadowOf(popup).getResultIntent().getParcelableExtra("BitmapImage"));
    }

    @Test
    public void myFilesPicksTheImageFoundByName() throws Exception {
        JsonObject exam = new JsonObject();
        exam.addProperty("id", "g2");
        exam.addProperty("name", "Exame de sangue");
        exam.addProperty("description", "Hemograma");
        exam.addProperty("link", "https://arquivos.exemplo/hemograma.jpg");
        exam.addProperty("thumbnail", "");
        AppStart.backend.data().getAsJsonObject("gallery").getAsJsonArray("u1").add(exam);

        // an image field whose source is "my files" opens the gallery at once
        Activity chooser = AppStart.open(new Intent(menu, AdicionarImagemActivity_.class)
                .putExtra("ReturnUri", true).putExtra("origemImage", "GalleryApp"));
        Intent myFiles = AppStart.next(chooser, PopupGalleryPesquisaActivity_.class.getName());
        PopupGalleryPesquisaActivity_ gallery = (PopupGalleryPesquisaActivity_) AppStart.open(myFiles);
        RecyclerView list = gallery.findViewById(R.id.recycleview);
        AppStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        ((EditText) gallery.findViewById(R.id.et_pesquisa)).setText("exa");
        assertEquals(1, list.getAdapter().getItemCount());
        ((EditText) gallery.findViewById(R.id.et_pesquisa)).setText("xyz");
        assertTrue(gallery.findViewById(R.id.tv_semresult).isShown());
        ((EditText) gallery.findViewById(R.id.et_pesquisa)).setText("Exame");
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.rl_cell_unidades).performClick();

        shadowOf(chooser).receiveResult(myFiles, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("https://arquivos.exemplo/hemograma.jpg", shadowOf(chooser).getResultIntent().getStringExtra("BitmapImage"));
    }

    @Test
    public void galleryItemIsAddedThenRenamed() throws Exception {
        AdicionarMediaActivity_ add = (AdicionarMediaActivity_) AppStart.open(new Intent(menu, AdicionarMediaActivity_.class));
        ((EditText) add.findViewById(R.id.edt_titulo)).setText("Raio X");
        ((EditText) add.findViewById(R.id.edt_descricao)).setText("Tórax");
        add.findViewById(R.id.bt_trocar_senha).performClick();
        // without an image nothing is sent
        assertEquals("Insira uma imagem para continuar.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, myGallery().size());

        add.findViewById(R.id.img_view).performClick();
        Intent pick = AppStart.next(add, AdicionarImagemActivity_.class.getName());
        File picture = new File(add.getFilesDir(), "raio_x.jpg");
        writeImage(picture, Color.GRAY);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("BitmapImage", Uri.fromFile(picture)));
        add.findViewById(R.id.bt_trocar_senha).performClick();
        AppStart.waitFor(() -> myGallery().size() == 2);
        JsonObject added = myGallery().get(1).getAsJsonObject();
        assertEquals("Raio X", added.get("name").getAsString());

        AdicionarMediaActivity_ edit = (AdicionarMediaActivity_) AppStart.open(new Intent(menu, AdicionarMediaActivity_.class)
                .putExtra("isEdit", true).putExtra("querystring", added.get("id").getAsString()));
        EditText name = edit.findViewById(R.id.edt_titulo);
        AppStart.waitFor(() -> "Raio X".equals(name.getText().toString()));
        name.setText("Raio X do tórax");
        edit.findViewById(R.id.bt_trocar_senha).performClick();
        AppStart.waitFor(() -> "Raio X do tórax".equals(myGallery().get(1).getAsJsonObject().get("name").getAsString()));
    }

    /** The site's token ran out (498) as the image went: the screen signs in to the site again with its stored pin and keeps the new token. */
    @Test
    public void anExpiredSiteTokenSignsInToTheSiteAgain() throws Exception {
        // the menu's site is the account's first once its list is in
        AppStart.waitFor(() -> NewMenuPrincipalActivity.currentCompany != null && "c1".equals(NewMenuPrincipalActivity.currentCompany.getId()));
        String siteId = "c1";
        JsonObject pin = new JsonObject();
        pin.addProperty("user", "1357");
        pin.addProperty("password", "");
        JsonArray logins = new JsonArray();
        logins.add(pin);
        AppStart.backend.data().getAsJsonObject("companyLogins").add(siteId, logins);
        SharedPreferences site = menu.getSharedPreferences("u1" + siteId, Context.MODE_PRIVATE);
        site.edit().putString("pin", CryptoUtils.encrypt("1357")).commit();
        String expired = site.getString("CompanyToken", "");
        AdicionarMediaActivity_ add = (AdicionarMediaActivity_) AppStart.open(new Intent(menu, AdicionarMediaActivity_.class));
        ((EditText) add.findViewById(R.id.edt_titulo)).setText("Raio X");

        add.onConnectionError(9514, 498, null);
        AppStart.waitFor(() -> AppStart.backend.answers().contains("GET integration/auth/LOGIN 200"));
        // the login's new token is kept for the site
        AppStart.waitFor(() -> !expired.equals(site.getString("CompanyToken", "")));
        assertFalse(site.getString("refresh_token", "").isEmpty());
    }

    @Test
    public void drawingOnAnImageReturnsAChangedImage() throws Exception {
        File input = new File(menu.getFilesDir(), "desenho.png");
        writeImage(input, Color.WHITE);
        DesenhoActivity_ drawing = (DesenhoActivity_) AppStart.open(new Intent(menu, DesenhoActivity_.class)
                .putExtra("uriFile", Uri.fromFile(input).toString()).putExtra("companyColor", "#005A9C"));
        AppStart.idle();
        stroke(drawing.drawView);
        drawing.findViewById(R.id.tv_icon_ok).performClick();

        assertEquals(666, shadowOf(drawing).getResultCode());
        // Robolectric's MediaStore hands the screen a blank image for the file; the stroke from (10,10) to (60,40)
        // passes through (35,25) and leaves (35,60) as the background was
        Bitmap result = BitmapFactory.decodeFile(shadowOf(drawing).getResultIntent().getStringExtra("uriDesenho"));
        assertNotEquals(result.getPixel(35, 60), result.getPixel(35, 25));
    }

    @Test
    public void signatureIsReturnedAndClearEmptiesIt() throws Exception {
        AssinaturaActivity_ signature = openSignature();
        stroke(signature.drawView);
        signature.findViewById(R.id.tv_icon_ok).performClick();
        assertEquals(777, shadowOf(signature).getResultCode());
        assertTrue(new File(shadowOf(signature).getResultIntent().getStringExtra("uriAssinatura")).length() > 0);

        signature = openSignature();
        stroke(signature.drawView);
        signature.findViewById(R.id.tv_icon_clear).performClick();
        signature.findViewById(R.id.tv_icon_ok).performClick();
        assertNull(shadowOf(signature).getResultIntent().getStringExtra("uriAssinatura"));
    }

    @Test
    public void qrReaderDecodesTheCodeInView() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        DecoderActivity reader = (DecoderActivity) AppStart.open(new Intent(menu, DecoderActivity.class).putExtra("companyColor", "#005A9C"));
        QRCodeReaderView view = reader.findViewById(R.id.qrdecoderview);
        view.startCamera();

        Camera.Size size = view.mCamera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("CONSULTA-2231", BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        view.onPreviewFrame(frame, view.mCamera);

        assertEquals(888, shadowOf(reader).getResultCode());
        assertEquals("CONSULTA-2231", shadowOf(reader).getResultIntent().getStringExtra("qrText"));
        assertTrue(reader.isFinishing());
    }

    @Test
    public void qrReaderStartsOnceTheCameraIsAllowed() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        DecoderActivity reader = (DecoderActivity) AppStart.open(new Intent(menu, DecoderActivity.class));
        allowCameraOnly(reader);
        assertNotNull(reader.findViewById(R.id.qrdecoderview));
        assertFalse(reader.isFinishing());
    }

    /** Answers the activity's permission request as a recent Android does once the user allows the camera: storage stays denied. */
    static void allowCameraOnly(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = Manifest.permission.CAMERA.equals(request.requestedPermissions[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void zoomPopupShowsTheGivenImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        PopupViewImageActivity_ popup = (PopupViewImageActivity_) AppStart.open(new Intent(menu, PopupViewImageActivity_.class)
                .putExtra("url", "base64" + Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)));
        // the loader goes away once the image is in the zoom view
        AppStart.waitFor(() -> popup.toolbarView.getVisibility() == View.GONE);
        assertNotNull(popup.zoomView.getDrawable());
        popup.findViewById(R.id.bt_sair).performClick();
        assertTrue(popup.isFinishing());
    }

    /** After a pinch zoom, lifting one finger and dragging the other moves the image by the drag alone. */
    @Test
    public void dragAfterAPinchMovesTheImageByTheDrag() throws Exception {
        PopupViewImageActivity_ popup = (PopupViewImageActivity_) AppStart.open(new Intent(menu, PopupViewImageActivity_.class).putExtra("url", "base64"));
        View zoom = popup.zoomView;
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 200));
        for (int step = 1; step <= 5; step++) {
            zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100 - 10 * step, 100 - 10 * step, 200 + 10 * step, 200 + 10 * step));
        }
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50, 50, 250, 250));
        assertTrue(popup.zoomView.getCurrentScaleFactor() > 1f);
        float[] before = new float[9];
        float[] after = new float[9];
        ((Matrix) ReflectionHelpers.getField(zoom, "zoomMatrix")).getValues(before);
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 50));
        ((Matrix) ReflectionHelpers.getField(zoom, "zoomMatrix")).getValues(after);
        assertEquals(10f, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01f);
    }

    private static long touchTime;

    /** A touch event of the pointers at the given x, y pairs. */
    private static MotionEvent touch(int action, float... xy) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, touchTime += 16, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    private AssinaturaActivity_ openSignature() throws Exception {
        AssinaturaActivity_ signature = (AssinaturaActivity_) AppStart.open(new Intent(menu, AssinaturaActivity_.class).putExtra("companyColor", "#005A9C"));
        AppStart.idle();
        return signature;
    }

    private static void stroke(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 80, 0));
    }

    private static void writeImage(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static JsonObject profile() {
        for (JsonElement e : AppStart.backend.data().getAsJsonArray("accounts")) {
            if ("u1".equals(e.getAsJsonObject().get("userId").getAsString())) {
                return e.getAsJsonObject().getAsJsonObject("profile");
            }
        }
        throw new AssertionError("no account u1");
    }

    private static JsonArray myGallery() {
        return AppStart.backend.data().getAsJsonObject("gallery").getAsJsonArray("u1");
    }
}
