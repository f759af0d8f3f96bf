package br.com.bradafen.framework.view.com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Camera preview that reads QR codes: it opens the chosen camera (back by default) on its surface,
 * hands each preview frame (NV21) to the ZXing QR reader while decoding is enabled, and tells the
 * listener the text read with the code's points in view coordinates.
 */
public class QRCodeReaderView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface OnQRCodeReadListener {

        void onQRCodeRead(String text, PointF[] points);
    }

    public Camera mCamera;
    private OnQRCodeReadListener listener;
    private final QRCodeReader reader = new QRCodeReader();
    private boolean decodingEnabled = true;
    private boolean decoding;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private long autofocusInterval;

    public QRCodeReaderView(Context context) {
        this(context, null);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void setQRDecodingEnabled(boolean enabled) {
        decodingEnabled = enabled;
    }

    public void setAutofocusInterval(long intervalMs) {
        autofocusInterval = intervalMs;
    }

    public void setBackCamera() {
        cameraId = findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public void setFrontCamera() {
        cameraId = findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing)
                return i;
        }
        return 0;
    }

    public void setTorchEnabled(boolean enabled) {
        if (mCamera == null)
            return;
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
    }

    public void startCamera() {
        if (mCamera != null)
            return;
        try {
            mCamera = Camera.open(cameraId);
            mCamera.setPreviewDisplay(getHolder());
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
            if (autofocusInterval > 0)
                scheduleAutofocus();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stopCamera();
        }
    }

    private void scheduleAutofocus() {
        postDelayed(() -> {
            if (mCamera == null)
                return;
            try {
                mCamera.autoFocus(null);
            } catch (RuntimeException e) {
                // focus not supported: the fixed focus stays
            }
            scheduleAutofocus();
        }, autofocusInterval);
    }

    public void stopCamera() {
        if (mCamera == null)
            return;
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopCamera();
    }

    /** Decodes one NV21 preview frame of the camera's preview size. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!decodingEnabled || decoding || listener == null || camera == null)
            return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        decoding = true;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            ResultPoint[] found = result.getResultPoints();
            PointF[] points = new PointF[found.length];
            for (int i = 0; i < found.length; i++)
                points[i] = new PointF(found[i].getX() * getWidth() / size.width, found[i].getY() * getHeight() / size.height);
            listener.onQRCodeRead(result.getText(), points);
        } catch (Exception e) {
            // no QR code in this frame
        } finally {
            reader.reset();
            decoding = false;
        }
    }
}
