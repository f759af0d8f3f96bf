/*
 * Runs a camera screen with two modes: QR-code scanning, and taking a single photo that the user
 * accepts or rejects. onCreate reads the Intent extras, posts a timeout that finishes the screen
 * after 15 seconds, and once camera permission is held it builds the reader view and its buttons.
 * A decoded QR text either opens ConteudoActivity_ with the text appended to a query string or is
 * returned to the caller. A taken picture is rotated on a background task into dataFoto,
 * previewed, and on acceptance written to fileName, whose path is returned as the result.
 * Switching camera finishes this screen and either relaunches through ChangeCameraActivity or
 * hands the new camera id back in a CHANGE_CAMERA result.
 */
package br.com.bradafen.framework.view.com;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.view.com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import br.com.bradafen.gui.ConteudoActivity_;
import br.com.bradafen.gui.views.ChangeCameraActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DecoderActivity
        extends
        AppCompatActivity
        implements
        QRCodeReaderView.OnQRCodeReadListener {
    /**
     * Result code set when the user switches camera outside open-QR mode; the caller receives the
     * new SCAN_CAMERA_ID and isQrCode in the data Intent.
     */
    public static int CHANGE_CAMERA = 6641;
    private static final int REQUEST_CROP = 333;
    private static final int BACK_CAMERA = 1;
    private static final int FRONT_CAMERA = 2;
    /**
     * Request code sent by requestCameraPermission and matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSION_REQUEST_CAMERA = 0;
    private static int cameraAtual;
    public String fileName;
    private ViewGroup mainLayout;
    private boolean isStart;
    private boolean isFlashAtive;
    private QRCodeReaderView qrCodeReaderView;
    private ProgressBar loading;
    public FrameLayout btnVoltar;
    public FrameLayout btnSalvar, btnExcluir;
    private FrameLayout flTake;
    public FrameLayout tvpChangeCamera;
    private PointsOverlayView pointsOverlayView;
    private TextView resultTextView;
    private CheckBox flashlightCheckBox;
    private CheckBox enableDecodingCheckBox;
    private TextViewPlus tvp_start;
    public TextViewPlus tvp_flash;
    public TextViewPlus tvpIconCenter;
    private ImageView imgPreview;
    public File imgFile;
    /**
     * Camera selector: 0 means back and 1 means front, both in the reader view setup and as the
     * index given to Camera.getCameraInfo in rotate.
     */
    private int SCAN_CAMERA_ID;
    private boolean isQrCode;
    private String companyColor;
    /**
     * When true, a decoded QR code opens ConteudoActivity_ instead of returning a result, and a
     * camera switch relaunches through ChangeCameraActivity.
     */
    private boolean isOpenQrCode;
    private String querystring;
    public CompanyInfo companyInfo;
    private String path;
    /**
     * Timeout in milliseconds (15 s) before runnable finishes the screen; it is posted in onCreate
     * and again whenever the UI goes back to capture state.
     */
    private final int TIMER_CAMERA_OPEN = 15000;
    /**
     * Created during construction, so it posts to the main thread's looper, and the runnable can
     * touch the UI and call finish.
     */
    public Handler handler = new Handler();
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                Toast.makeText(DecoderActivity.this, "Tempo excedido", Toast.LENGTH_SHORT).show();
                finish();
            } catch (Exception e) {
            }
        }
    };

    private Uri getUri(String url) {
        File f = new File(url);
        return Uri.fromFile(f);
    }

    /**
     * Latest processed JPEG bytes; written by ProcessImage.doInBackground and read by its
     * onPostExecute and by saveImage.
     */
    private byte[] dataFoto;

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // The flag is cleared before launching so that further decode callbacks arriving before
        // finish completes take the other branch instead of opening the content screen again.
        if (isOpenQrCode) {
            isOpenQrCode = false;
            String path = getIntent().getStringExtra("path");
            // A null query becomes empty so the concatenation does not start with "null"; for
            // example, querystring "id=" and text "42" give the query "id=42".
            if (querystring == null) {
                querystring = "";
            }
            // Reads "path" from the Intent again into a local that shadows the field.
            new ConteudoActivity_.ConteudoActivityIntentBuilder(this).withPath(path).withQuery(querystring + text).withOpenQrCode().withCompanyInfo(companyInfo).start();
        } else {
            resultTextView.setText(text);
            pointsOverlayView.setPoints(points);
            Intent intent = new Intent();
            intent.putExtra("qrText", text);
            // The decoded text goes back under "qrText" with result code 888; both branches then
            // finish the screen.
            setResult(888, intent);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CROP:
                // A successful crop returns fileName, the file created in initQRCodeReaderView,
                // rather than anything taken from the crop result.
                if (resultCode == RESULT_OK && data != null && data.hasExtra("imgCroped")) {
                    sendResult(fileName);
                }
                break;
        }
        // Applies to any request: a cancelled result (0) puts the UI back into capture state and
        // restarts the timeout.
        if (resultCode == 0) {
            btnVoltar.setVisibility(View.VISIBLE);
            handler.postDelayed(runnable, TIMER_CAMERA_OPEN);
            flTake.setVisibility(View.VISIBLE);
            btnSalvar.setVisibility(View.GONE);
            btnExcluir.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            imgPreview.setImageDrawable(null);
        }
    }

    private void initQRCodeReaderView() {
        // The target file is created up front, so fileName is already set for saveImage, the crop
        // result and the camera-switch extras.
        fileName = Uri.fromFile(Utils.createImageFile(this)).getPath();

        // With attachToRoot true, inflate returns mainLayout itself, so the following lookups
        // search the whole main layout.
        View child = getLayoutInflater().inflate(R.layout.content_decoder, mainLayout, true);
        qrCodeReaderView = child.findViewById(R.id.qrdecoderview);
        resultTextView = child.findViewById(R.id.result_text_view);
        flashlightCheckBox = child.findViewById(R.id.flashlight_checkbox);
        enableDecodingCheckBox = child.findViewById(R.id.enable_decoding_checkbox);
        pointsOverlayView = child.findViewById(R.id.points_overlay_view);
        tvp_flash = child.findViewById(R.id.tvp_flash);
        tvp_start = child.findViewById(R.id.tvp_start);
        btnSalvar = child.findViewById(R.id.btn_salvar);
        btnExcluir = child.findViewById(R.id.btn_excluir);
        imgPreview = child.findViewById(R.id.img_preview);
        loading = (ProgressBar) child.findViewById(R.id.loading);
        flTake = child.findViewById(R.id.fl_take);
        tvpChangeCamera = child.findViewById(R.id.tvp_change_camera);
        btnVoltar = (FrameLayout) child.findViewById(R.id.btn_voltar);
        btnVoltar.setBackgroundColor(Utils.parseColor(companyColor));

        tvpIconCenter = child.findViewById(R.id.tvp_icon_center);

        qrCodeReaderView.setAutofocusInterval(2000L);
        qrCodeReaderView.setOnQRCodeReadListener(this);

        getIntent().getStringExtra("typeOfReader");
        // QR mode hides the capture button and swaps the centre icon.
        if (isQrCode) {
            flTake.setVisibility(View.GONE);
            tvpIconCenter.setText("\ue110");
        }

        PackageManager pm = getPackageManager();
        // Devices without a front camera lose the switch button, so SCAN_CAMERA_ID stays on its
        // Intent value.
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            tvpChangeCamera.setVisibility(View.GONE);
        }

        // Any value other than 0 or 1 calls neither setter, leaving the reader view's own default
        // camera.
        if (SCAN_CAMERA_ID == 0) {
            qrCodeReaderView.setBackCamera();
        }
        if (SCAN_CAMERA_ID == 1) {
            qrCodeReaderView.setFrontCamera();
        }
        tvp_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFlash;
                // Each tap inverts isFlashAtive and sets the torch to match; the field starts
                // false, so the first tap turns the torch on.
                if (!isFlashAtive) {
                    isFlash = true;
                    qrCodeReaderView.setTorchEnabled(true);
                } else {
                    isFlash = false;
                    qrCodeReaderView.setTorchEnabled(false);
                }
                isFlashAtive = isFlash;
            }
        });

        tvp_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isStartQrCode;
                // Same toggle for QR decoding, with isStart starting false so the first tap
                // enables decoding.
                if (!isStart) {
                    isStartQrCode = true;
                    qrCodeReaderView.setQRDecodingEnabled(isStartQrCode);
                } else {
                    isStartQrCode = false;
                    qrCodeReaderView.setQRDecodingEnabled(isStartQrCode);
                }
                isStart = isStartQrCode;
            }
        });

        tvpChangeCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpenQrCode) {
                    // The camera and its surface are released before another screen opens, so the
                    // next camera user can open the device.
                    qrCodeReaderView.stopCamera();
                    qrCodeReaderView.surfaceDestroyed(qrCodeReaderView.getHolder());
                    // Toggles the id: 1 becomes 0, and any other value, including 0, becomes 1.
                    if (SCAN_CAMERA_ID == 1) {
                        SCAN_CAMERA_ID = 0;
                    } else {
                        SCAN_CAMERA_ID = 1;
                    }
                    // Open-QR mode relaunches through ChangeCameraActivity with every value this
                    // screen read from its Intent, since this instance finishes just after.
                    Intent intent = new Intent(DecoderActivity.this, ChangeCameraActivity.class);
                    intent.putExtra("SCAN_CAMERA_ID", SCAN_CAMERA_ID);
                    intent.putExtra("isQrCode", isQrCode);
                    intent.putExtra("companyColor", companyColor);
                    intent.putExtra("fileName", fileName);
                    intent.putExtra("isOpenQrCode", true);
                    intent.putExtra("querystring", querystring);
                    intent.putExtra("companyInfo", companyInfo);
                    intent.putExtra("path", path);
                    startActivity(intent);
                } else {
                    qrCodeReaderView.stopCamera();
                    qrCodeReaderView.surfaceDestroyed(qrCodeReaderView.getHolder());
                    if (SCAN_CAMERA_ID == 1) {
                        SCAN_CAMERA_ID = 0;
                    } else {
                        SCAN_CAMERA_ID = 1;
                    }
                    // Otherwise the caller receives CHANGE_CAMERA with the new id and decides how
                    // to reopen.
                    Intent intent = new Intent();
                    intent.putExtra("SCAN_CAMERA_ID", SCAN_CAMERA_ID);
                    intent.putExtra("isQrCode", isQrCode);
                    setResult(CHANGE_CAMERA, intent);
                }
                finish();
            }
        });

        btnVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        flashlightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                qrCodeReaderView.setTorchEnabled(isChecked);
            }
        });
        enableDecodingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                qrCodeReaderView.setQRDecodingEnabled(isChecked);
            }
        });

        // The camera starts only after all listeners are attached; onResume also restarts it
        // whenever the view exists.
        qrCodeReaderView.startCamera();
    }

    private void requestCameraPermission() {
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA);
        // Only the camera is requested, and onRequestPermissionsResult requires it to be granted.
        String[] permissions = {Manifest.permission.CAMERA};
        // If the user has denied the permission previously your app should request
        // permission.
        if (shouldProvideRationale) {
            ActivityCompat.requestPermissions(this, permissions, MY_PERMISSION_REQUEST_CAMERA);
        } else {
            // Camera permission has not been granted yet. Request it directly.

            ActivityCompat.requestPermissions(this, permissions, MY_PERMISSION_REQUEST_CAMERA);
        }
    }

    /**
     * Hands the image path back under "img" with RESULT_OK and closes the screen.
     */
    private void sendResult(String path) {
        Intent data = new Intent();
        data.putExtra("img", path);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timeout is armed before anything else, so even a screen waiting on the permission
        // dialog finishes after 15 seconds.
        handler.postDelayed(runnable, TIMER_CAMERA_OPEN);
        super.onCreate(savedInstanceState);
        SCAN_CAMERA_ID = getIntent().getIntExtra("SCAN_CAMERA_ID", 0);
        companyColor = getIntent().getStringExtra("companyColor");
        companyInfo = (CompanyInfo) getIntent().getSerializableExtra("companyInfo");
        // An explicit companyColor extra wins; otherwise the colour comes from the serialized
        // CompanyInfo if one was passed.
        if ((companyColor == null) && (companyInfo != null)) {
            companyColor = companyInfo.getColorBase();
        }
        // Defaults when extras are absent: QR mode on, open-QR mode off, back camera
        // (SCAN_CAMERA_ID 0).
        isQrCode = getIntent().getBooleanExtra("isQrCode", true);
        isOpenQrCode = getIntent().getBooleanExtra("isOpenQrCode", false);
        querystring = getIntent().getStringExtra("querystring");
        path = getIntent().getStringExtra("path");
        setContentView(R.layout.activity_decoder);
        mainLayout = (ViewGroup) findViewById(R.id.main_layout);
        // Without permission the reader view is not built yet; onRequestPermissionsResult builds
        // it once the user grants access.
        int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            initQRCodeReaderView();
        } else {
            requestCameraPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_CAMERA: {
                // An empty grantResults array, as when the request is interrupted, is treated as a
                // denial and closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initQRCodeReaderView();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers the time before initQRCodeReaderView runs, such as while the
        // permission dialog is showing.
        if (qrCodeReaderView != null) {
            qrCodeReaderView.startCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (qrCodeReaderView != null) {
            qrCodeReaderView.stopCamera();
        }
    }

    /**
     * Receives the captured JPEG bytes and hands them to ProcessImage, so decoding and rotation
     * run off the main thread.
     */
    private PictureCallback mPicture = new PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            new ProcessImage(data).execute();
        }
    };

    /**
     * Returns to capture state after a rejected photo: preview cleared, save/delete hidden, and
     * the timeout re-armed.
     */
    public void rejeitarFoto(View view) {
        btnVoltar.setVisibility(View.VISIBLE);
        btnSalvar.setVisibility(View.GONE);
        btnExcluir.setVisibility(View.GONE);
        imgPreview.setVisibility(View.GONE);
        handler.postDelayed(runnable, TIMER_CAMERA_OPEN);
        flTake.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        imgPreview.setImageDrawable(null);
    }

    /**
     * Writes dataFoto to fileName and returns that path; sendResult already finishes the screen.
     */
    public void aceitarFoto(View view) {
        String savaPath = saveImage();
        sendResult(savaPath);
        finish();
    }

    public void takePickture(View view) {
        try {
            // The timeout is removed before capture so that the accept/reject choice is not cut
            // short. Any exception is only printed.
            loading.setVisibility(View.VISIBLE);
            imgPreview.setVisibility(View.VISIBLE);
            handler.removeCallbacks(runnable);
            new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);
            qrCodeReaderView.mCamera.takePicture(null, null, mPicture);
            flTake.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ProcessImage extends AsyncTask {
        public byte[] img;

        public ProcessImage(byte[] img) {
            super();
            this.img = img;
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // Runs on a worker thread; the shared dataFoto is read only after onPostExecute, which
            // runs on the main thread.
            dataFoto = rotate(img);
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Glide loads the processed byte array into the preview, and then the accept and
            // reject buttons appear.
            Glide.with(DecoderActivity.this).load(dataFoto).into(imgPreview);
            imgPreview.setVisibility(View.VISIBLE);
            btnSalvar.setVisibility(View.VISIBLE);
            btnExcluir.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * Rotates a landscape JPEG by the selected camera's mounting orientation and re-encodes it; a
     * portrait image is returned unchanged. For example, a 1920x1080 frame from a camera with
     * orientation 90 becomes 1080x1920.
     */
    public byte[] rotate(byte[] imgPath) {
        Matrix matrix = new Matrix();
        Camera.CameraInfo info = new Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(SCAN_CAMERA_ID, info);
        matrix.postRotate(info.orientation);

        Bitmap bitmap = BitmapFactory.decodeByteArray(imgPath, 0, imgPath.length);
        if (bitmap.getWidth() < bitmap.getHeight()) {
            return imgPath;
        }
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG quality is 60 for the back camera and 80 when SCAN_CAMERA_ID is 1.
        int quality = 60;
        if (SCAN_CAMERA_ID == 1) {
            quality = 80;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return byteArray;
    }

    public String saveImage() {
        File pictureFile = new File(fileName);
        // The file normally already exists from initQRCodeReaderView; it is created only if
        // missing.
        if (!pictureFile.exists()) {
            try {
                pictureFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Exceptions are caught here, so the path is returned in every case.
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            fos.write(dataFoto);
            fos.close();
        } catch (FileNotFoundException e) {
            e.getMessage();
        } catch (IOException e) {
            e.getMessage();
        }
        return pictureFile.getPath();
    }

    @Override
    public void onDestroy() {
        // Removes the pending timeout so it cannot call finish or show a toast after the activity
        // is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

}
