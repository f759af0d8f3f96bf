/*
 * Full-screen camera scanner. onCreate makes a ScannerView the whole content. onResume registers
 * this activity as the result handler and posts a camera-opening task to the view's ScanThread,
 * and onPause releases the camera and stops that thread. Each pause clears the references that the
 * next resume rebuilds, so a new thread is made after every pause.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import camera.CameraController;
import camera.CameraScanner;
import camera.ScanRunnable;
import camera.ScanThread;
import scanner.ScannerView;

public class SimpleScannerActivity extends Activity implements ScannerView.ResultHandler {

    public ScannerView scannerView;

    @Override
    public final void onPause() {
        super.onPause();
        // Libera a câmera e encerra a thread da câmera
        CameraScanner cameraScanner = scannerView;
        // The preview is stopped and its camera and callback references cleared before the camera
        // is released, so the preview holds no link to a released camera.
        if (cameraScanner.cameraWrapper != null) {
            cameraScanner.preview.stopCameraPreview();
            CameraController preview = cameraScanner.preview;
            preview.cameraWrapper = null;
            preview.previewCallback = null;
            cameraScanner.cameraWrapper.camera.release();
            cameraScanner.cameraWrapper = null;
        }
        HandlerThread cameraThread = cameraScanner.cameraThread;
        if (cameraThread != null) {
            // quit drops work still queued on the thread; nulling the field makes onResume create
            // a fresh ScanThread.
            cameraThread.quit();
            cameraScanner.cameraThread = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        scannerView.setResultHandler(this);
        ScannerView view = scannerView;
        // Usa a primeira câmera traseira; sem ela, fica a última câmera encontrada
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Example: with cameras [front, back], index 0 is front (facing 1), so the loop goes on,
        // and index 1 is back (facing 0, CAMERA_FACING_BACK), so it stops with cameraId 1. With
        // only a front camera the id is 0, and with no cameras -1 is posted.
        int cameraId = -1;
        for (int index = 0; index < numberOfCameras; index++) {
            cameraId = index;
            Camera.getCameraInfo(index, info);
            if (info.facing == 0) {
                break;
            }
        }
        if (view.cameraThread == null) {
            view.cameraThread = new ScanThread(view);
        }
        ScanThread cameraThread = view.cameraThread;
        // Opening the camera is posted to the scan thread's looper, so that work runs off the main
        // thread.
        new Handler(cameraThread.getLooper()).post(new ScanRunnable(cameraThread, cameraId));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ScannerView(this);
        setContentView(scannerView);
    }

}
