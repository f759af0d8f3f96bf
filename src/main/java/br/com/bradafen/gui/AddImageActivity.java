/*
 * Lets the user supply an image from the camera, the system document picker or an in-app file
 * browser, and returns the result to the calling activity. init styles the action button and, when
 * a source extra is given, starts one of these flows at once. On Android Q and later, the camera
 * and gallery flows check their runtime permission first; if it is missing, they request it
 * through a launcher whose callback resumes the flow. Every activity started here reports to
 * onActivityResult, which dispatches by request code. photoUri links a camera capture to its later
 * result and is kept across configuration changes.
 */
package br.com.bradafen.gui;

import android.Manifest;
import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.view.com.DecoderActivity;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.NonConfigurationInstance;
import org.androidannotations.annotations.ViewById;


@EActivity(R.layout.actv_adicionar_imagem)
public class AddImageActivity extends BaseActivity {
    @Extra
    public String source;
    @Extra
    public String companyColor;
    /**
     * File URI of the photo file created by startCameraCapture. processImageResult falls back to
     * it when the camera returns no data URI, so it has to survive a rotation while the camera app
     * is in front.
     */
    @NonConfigurationInstance
    public Uri photoUri;
    @ViewById
    public RelativeLayout emptyLayout;
    /**
     * When true, camera capture uses request code END, so onActivityResult hands back the camera's
     * own intent (or the output URI) instead of copying the image.
     */
    @Extra
    public boolean useFileOutput;
    @ViewById
    public ButtonPlus actionButton;

    /**
     * Read from the "ReturnUri" extra in init; processImageResult sets a result and finishes only
     * when this is true.
     */
    public boolean returnUri;
    public boolean permissionGranted;
    /**
     * Filled in init with write storage, read storage and camera. Below Android Q both the camera
     * and the gallery flow require all three at once.
     */
    public String[] permissions;
    /**
     * Holds the *_KEY_STATUS value of the flow last started, so onRequestPermissionsResult can
     * resume that flow after a grant.
     */
    public int pendingAction;
    public Uri imageUri;
    public static final int DEFAULT_FLAG = 0;
    public boolean isGallery;

    /**
     * Requests the camera permission.
     */
    public ActivityResultLauncher<String> cameraPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    this::onCameraPermissionResult
            );

    /**
     * Requests the permission to read the device images.
     */
    public ActivityResultLauncher<String> storagePermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    this::onStoragePermissionResult
            );

    /**
     * Request code shared by camera capture, the document picker and DecoderActivity; on RESULT_OK
     * each of them ends in processImageResult.
     */
    private static final int CAMERA_RESULT = 3;
    /**
     * Request code used for camera capture when useFileOutput is set; its result is passed back
     * with END as the result code.
     */
    private static final int END = 6541;
    private static final String GALLERY_KEY = "img_gallery";
    private static final String IS_QR_CODE_KEY = "isQrCode";

    /**
     * Values accepted in the source extra. init maps each one to a flow, and both device-gallery
     * values open the document picker.
     */
    private static final String GALLERY_APP = "GalleryApp";
    private static final String GALLERY_DEVICE = "GalleryDevice";
    private static final String CAMERA_SOURCE = "Camera";
    private static final String GALLERY_SOURCE = "Galery";

    /* pending actions; the gallery value is also the request code of "my files" */
    private static final int GALLERY_KEY_STATUS = 3215;
    private static final int CAMERA_KEY_STATUS = 3216;
    private static final int MY_FILES_KEY_STATUS = 3217;

    /**
     * Request codes handled by onRequestPermissionsResult; the two launchers above deliver their
     * answers through their own callbacks instead.
     */
    private static final int PERMISSION_REQUEST_STORAGE = 64654;
    private static final int PERMISSION_REQUEST_FILES_ACCESS = 64657;

    /**
     * A denial finishes the activity, unlike the storage callback, which leaves the screen open.
     */
    private void onCameraPermissionResult(boolean isGranted) {
        if (isGranted) {
            startCameraCapture();
        } else {
            finish();
        }
    }

    /**
     * Re-entering pickFromGallery repeats the permission check, which now passes, and then opens
     * the picker.
     */
    private void onStoragePermissionResult(boolean isGranted) {
        if (isGranted) {
            pickFromGallery();
        }
    }

    /**
     * Starts from photoUri, which covers a camera that writes to EXTRA_OUTPUT and returns no data
     * URI. When data carries a URI, as a picker result does, the file is copied with
     * Utils.copyImagefile and the copy's URI is returned under "BitmapImage". On an error a toast
     * is shown and no result is set.
     */
    public final void processImageResult(Intent data) {
        try {
            imageUri = photoUri;
            if (data != null && data.getData() != null) {
                imageUri = data.getData();
                imageUri = Utils.copyImagefile(this,imageUri);
            }

            if (returnUri) {
                Intent returnIntent = new Intent();

                returnIntent.putExtra("BitmapImage", imageUri);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        } catch (OutOfMemoryError oo) {
            // Asks for a collection before the user retries; the activity is not finished here.
            System.gc();
            util.showToast(getResources().getString(R.string.msg_erro_carregar_imagem), false);

        } catch (Exception e) {
            e.printStackTrace();
            util.showToast(getResources().getString(R.string.msg_erro_carregar_imagem), false);

        }
    }

    public final void startCameraCapture() {
        final File document = Utils.createImageFile(this);

        if (document == null) {
            return;
        }

        photoUri = Uri.fromFile(document);
        Uri outputUri = photoUri;

        // Must match a provider authority declared in the manifest; otherwise getUriForFile throws
        // IllegalArgumentException.
        final String authority = "br.com.mtmtecnologia.hospitalportugues.clientes.provider";

        Uri newUri = FileProvider.getUriForFile(this, authority, document);

        if (newUri != null) {
            outputUri = newUri;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (photoUri != null) {
            if (photoUri.getPath() != null) {
                // The raw file path is also forwarded to DecoderActivity by onActivityResult when
                // a scan is requested.
                intent.putExtra("fileName", photoUri.getPath());
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }

        // If no activity can handle the capture intent, the exception is only printed and the
        // screen stays open.
        try {
            if(useFileOutput) {
                startActivityForResult(intent, END);
            } else {
                startActivityForResult(intent, CAMERA_RESULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.rl_galeria)
    public final void pickFromGallery() {
        pendingAction = GALLERY_KEY_STATUS;

        // Below Q this branch only checks the three permissions and does not request them.
        if (VERSION.SDK_INT < VERSION_CODES.Q) {
            permissionGranted = Utils.checkPermissions(this, permissions);
        } else {
            // On API 33 and later, image access needs READ_MEDIA_IMAGES; Q through S use
            // READ_EXTERNAL_STORAGE.
            final String storagePermission = VERSION.SDK_INT >= VERSION_CODES.TIRAMISU
                    ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
            permissionGranted = ContextCompat.checkSelfPermission(this, storagePermission) == PackageManager.PERMISSION_GRANTED;
            if (!permissionGranted) {
                // The request runs asynchronously, so permissionGranted stays false and this call
                // stops here; onStoragePermissionResult re-enters after a grant.
                storagePermissionLauncher.launch(storagePermission);
            }
        }

        if (permissionGranted) {
            // The picker returns a content URI under request code CAMERA_RESULT, so
            // onActivityResult copies it through processImageResult.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

            intent.setType("image/*");
            startActivityForResult(intent, CAMERA_RESULT);
        }

    }

    @Click(R.id.rl_camera)
    public final void takePhoto() {
        pendingAction = CAMERA_KEY_STATUS;
        // On Q and later only CAMERA is checked; a denial reaches onCameraPermissionResult, which
        // finishes the activity.
        if (VERSION.SDK_INT < VERSION_CODES.Q) {
            permissionGranted = Utils.checkPermissions(this, permissions);
        } else {
            permissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            if (!permissionGranted) {
                cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
            }
        }

        if (permissionGranted) {
            startCameraCapture();
        }

    }

    /**
     * Builds the button background as a rounded rectangle in companyColor, with a 60 px corner
     * radius.
     */
    public final GradientDrawable createCircleBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();

        gradientDrawable.setColor(Utils.parseColor(companyColor));
        gradientDrawable.setCornerRadius(60);

        Paint paint = new Paint();
        paint.setColor(Utils.parseColor("#F40000"));
        Canvas gradientCanvas = new Canvas();
        gradientCanvas.drawCircle(1, 1, 1, paint);

        gradientDrawable.draw(gradientCanvas);

        return gradientDrawable;
    }

    @Click(R.id.rl_galeria_app)
    public final void openMyFiles() {
        pendingAction = MY_FILES_KEY_STATUS;

        // No permission check is made for this flow. The browser's result comes back under
        // GALLERY_KEY_STATUS and carries a path string under "img_gallery".
        Intent intent = new Intent(this, PopupGalleryPesquisaActivity_.class);
        intent.putExtra("title", "Meus Arquivos");
        intent.putExtra("companyColor", companyColor);
        startActivityForResult(intent, GALLERY_KEY_STATUS);
    }

    @AfterViews
    public final void init() {
        // Set before the source dispatch below, because takePhoto and pickFromGallery read this
        // array.
        permissions = new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE, permission.CAMERA};

        try {
            app.trackScreenRes(R.string.AdicionarImagem);

            Intent intent = getIntent();

            returnUri = intent.getBooleanExtra("ReturnUri", false);

            actionButton.setBackground(createCircleBackground());
            emptyLayout.setVisibility(View.GONE);

            try {
                // Example: source "GalleryDevice" maps to 1 and opens pickFromGallery. An unknown
                // value maps to -1, starts no flow and leaves the buttons on screen.
                if (source != null && !source.isEmpty()) {
                    int selectedOption = 0;
                    switch (source) {
                        case CAMERA_SOURCE:
                            selectedOption = 0;
                            break;
                        case GALLERY_DEVICE:
                            selectedOption = 1;
                            break;
                        case GALLERY_SOURCE:
                            selectedOption = 2;
                            break;
                        case GALLERY_APP:
                            selectedOption = 3;
                            break;
                        default:
                            selectedOption = -1;
                            break;
                    }
                    switch (selectedOption) {
                        case 0:
                            takePhoto();
                            break;
                        case 1:
                        case 2:
                            pickFromGallery();
                            break;
                        case 3:
                            openMyFiles();
                            break;
                        default:
                            break;

                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // The button text takes the current company's base font color, or "#FFF" when that
            // color is null.
            if (NewMenuPrincipalActivity.currentCompany != null) {
                String color = "#FFF";

                if (NewMenuPrincipalActivity.currentCompany.getColorBaseFont() != null) {
                    color = NewMenuPrincipalActivity.currentCompany.getColorBaseFont();
                }

                actionButton.setTextColor(Utils.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void showLoading(boolean show) {
        // do nothing
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result carrying a SCAN_CAMERA_ID of 0 or more hands the photo path and the QR flag to
        // DecoderActivity, whose result returns under CAMERA_RESULT.
        if (data != null && data.getIntExtra("SCAN_CAMERA_ID", -1) > -1) {
            final Intent decoderIntent = new Intent(this, DecoderActivity.class);

            if (companyColor != null) {
                decoderIntent.putExtra("companyColor", companyColor);
            }

            decoderIntent.putExtra(IS_QR_CODE_KEY, data.getBooleanExtra(IS_QR_CODE_KEY, false));

            if (photoUri != null && photoUri.getPath() != null) {
                decoderIntent.putExtra("fileName", photoUri.getPath());
            }

            decoderIntent.putExtra("SCAN_CAMERA_ID", data.getIntExtra("SCAN_CAMERA_ID", 1));

            startActivityForResult(decoderIntent, CAMERA_RESULT);
        }

        try {
            // Dispatches by request code. A cancel under CAMERA_RESULT finishes the activity
            // without setting a result.
            if (resultCode == RESULT_OK && requestCode == CAMERA_RESULT) {
                processImageResult(data);
            } else if (resultCode == RESULT_CANCELED && requestCode == CAMERA_RESULT) {
                finish();
            } else if (resultCode == RESULT_OK && requestCode == END) {
                // A camera that writes to EXTRA_OUTPUT often returns no intent, so a new one
                // carries photoUri under "outputFileUri". END is used as the result code instead
                // of RESULT_OK, so callers have to test for END.
                if (data == null) {
                    data = new Intent();
                    data.putExtra("outputFileUri", photoUri);
                }

                setResult(END, data);
            } else if (resultCode == RESULT_OK && requestCode == GALLERY_KEY_STATUS) {
                // The in-app browser returns a path string, which is passed back as is under
                // "BitmapImage" without being copied.
                String imgUri = data.getStringExtra(GALLERY_KEY);

                if (imgUri != null && !imgUri.isEmpty()) {
                    Intent returnIntent = new Intent();

                    returnIntent.putExtra("BitmapImage", imgUri);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        } catch (OutOfMemoryError oo) {
            // Waits five seconds on the calling thread, then retries processImageResult once; a
            // second failure is only printed.
            System.gc();
            try {
                Thread.sleep(5000);
                processImageResult(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            util.showToast(getResources().getString(R.string.msg_erro_carregar_imagem), false);
        }

        // Any result code except DecoderActivity.CHANGE_CAMERA finishes the activity, including
        // after an error toast or an unmatched request code.
        if (resultCode != DecoderActivity.CHANGE_CAMERA) {
            finish();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_REQUEST_STORAGE:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Resumes the flow recorded in pendingAction; any other value, including the
                    // initial 0, opens the in-app browser.
                    if (pendingAction == GALLERY_KEY_STATUS) {
                        pickFromGallery();
                    } else if (pendingAction == CAMERA_KEY_STATUS) {
                        takePhoto();
                    } else {
                        openMyFiles();
                    }
                } else {
                    finish();
                }
                break;
            case PERMISSION_REQUEST_FILES_ACCESS:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Executa a ação após a permissão ser concedida
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.setType("image/*");
                    try {
                        startActivityForResult(intent, CAMERA_RESULT);
                        break;
                    } catch (Exception exception) {
                        Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_permissoes_negadas)
                                , getString(R.string.bt_permissoes),
                                getString(R.string.bt_ok), true);
                    }
                } else {
                    // CÓDIGO PARA CASO O USUÁRIO NÃO DÊ A PERMISSÃO
                    Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_permissoes_negadas)
                            , getString(R.string.bt_permissoes),
                            getString(R.string.bt_ok), true);
                }
                finish();
                break;
        }
    }
}
