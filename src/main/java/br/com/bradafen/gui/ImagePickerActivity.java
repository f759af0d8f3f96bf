/*
 * Turns an image result into something the caller can use. A result with request code 3 and
 * RESULT_OK goes to handleImageIntent. That method takes the image URI from the result data,
 * copied through Utils.copyImagefile, or else from savedImageUri, which is retained across
 * configuration changes. When the "ReturnUri" extra was true, it returns that URI. Otherwise it
 * decodes a 180x180 orientation-corrected bitmap and returns that; both go under the "BitmapImage"
 * extra.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import br.com.bradafen.framework.utils.Utils;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NonConfigurationInstance;

@EActivity(R.layout.actv_adicionar_imagem)
public class ImagePickerActivity extends BaseActivity {

    @Override
    public final void showLoading(boolean b) {

    }

    /**
     * from intent extras.
     */
    public boolean returnUri;

    /**
     * Kept by AndroidAnnotations across configuration changes; it is the fallback when the result
     * data has no URI.
     */
    @NonConfigurationInstance
    public Uri savedImageUri;

    public Uri imageUri;

    @AfterViews
    public final void init() {
        // Read from the launching intent; defaults to false when the extra is absent.
        returnUri = getIntent().getBooleanExtra("ReturnUri", false);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results with any other request code, or not RESULT_OK, are ignored.
        if (resultCode == RESULT_OK && requestCode == 3) {
            // The picked image comes either in the result data or in the saved URI
            try {
                handleImageIntent(data);
            } catch (Exception e) {
                e.printStackTrace();
                util.showToast(getResources().getString(R.string.msg_erro_carregar_imagem), false);
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError this collects garbage, blocks the calling thread for five
                // seconds, then tries once more.
                System.gc();
                try {
                    Thread.sleep(5000);
                    handleImageIntent(data);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }

        }
    }

    /**
     * The "BitmapImage" extra holds a Uri when returnUri is true and a Bitmap otherwise, so the
     * caller must know which one it asked for.
     */
    public final void handleImageIntent(Intent data) {

        try {

            if (data != null && data.getData() != null) {
                imageUri = (Uri) data.getData();
                imageUri = Utils.copyImagefile(this, imageUri);
            } else {
                imageUri = savedImageUri;
            }

            if (returnUri) {
                Intent intent = new Intent();
                intent.putExtra("BitmapImage", imageUri);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }

            String imagem = Utils.getPath(this, imageUri);

            // The bitmap is scaled to 180x180. When decoding yields null, no result is set and the
            // activity stays open.
            Bitmap bitmapOrg = Utils.getBitmapComOrientacaoCorreta(imagem, 180, 180);
            if (bitmapOrg != null) {
                Intent intent = new Intent();
                intent.putExtra("BitmapImage", bitmapOrg);
                setResult(RESULT_OK, intent);
                finish();
            }


        } catch (Exception e) {
            e.printStackTrace();
            util.showToast(getResources().getString(R.string.msg_erro_carregar_imagem), false);
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError here restarts the whole method after a pause, with no limit on
            // how many times.
            System.gc();
            try {
                Thread.sleep(5000);
                handleImageIntent(data);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }

    }

}
