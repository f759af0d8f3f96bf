/*
 * Full-screen camera screen that shows a live preview, takes a JPEG picture and rotates it in the
 * background. The user then either accepts it, which writes it to the path passed in the
 * "fileName" extra and returns that path as "img", or rejects it and goes back to the preview.
 * init opens the camera and sets its parameters, then the SurfaceHolder callbacks attach the
 * preview and release the camera when the surface goes away. The shared camera field can be null
 * after a failed open or a release, and most calls wrap it in try/catch. pictureData is filled by
 * PictureSaveTask before the hint texts are shown, so accepting is meant to follow the hints
 * appearing.
 */
package br.com.bradafen.gui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_camera)
public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback {

	@ViewById
	public SurfaceView surfaceView;
	@ViewById
	public TextViewPlus hintTextTop, hintTextBottom;

	public SurfaceHolder surfaceHolder;
	public Camera camera;
	public String fileName;
	
	/**
	 * JPEG bytes of the last capture after rotation; aceitarFoto writes them to disk.
	 */
	public byte[] pictureData;
	/**
	 * Index passed to Camera.open, starting at the back-facing constant; changeCamera flips it
	 * between the two facing constants.
	 */
	public int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
	public boolean flashOn;

	@AfterViews
	public final void init() {

		// Destination path for an accepted photo; aceitarFoto builds a File from it.
		fileName = getIntent().getStringExtra("fileName");

		ActionBar actionBar = getActionBar();

		if (actionBar != null) {
			actionBar.hide();

		}

		// Without a camera feature only a toast is shown and no surface callback is registered, so
		// the preview stays empty.
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {

			try {
				// On failure camera stays null and the parameter setup below is skipped.
				camera = Camera.open(cameraId); // attempt to get a Camera instance

			} catch (Exception e) {
				// Camera is not available (in use or does not exist)
				
				e.printStackTrace();
			}

			if (camera != null) {

				Camera.Parameters params = camera.getParameters();

				try {
					List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();

					if (sizes.size() > 0) {
						// Uses the first size the device reports; an empty list leaves the default
						// preview size.
						params.setPreviewSize(sizes.get(0).width, sizes.get(0).height);
						params.setZoom(0);
						params.setJpegQuality(100);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					// Exception setting the values
				} 

				
				// FPS range
				try {
					List<int[]> fpsList = params.getSupportedPreviewFpsRange();
					// Picks the last range in the list; an empty list gives index -1, which throws
					// and is caught, keeping the default range.
					int fpsListSize = fpsList.size()-1;
					params.setPreviewFpsRange(fpsList.get(fpsListSize)[0], fpsList.get(fpsListSize)[1]);

				} catch (Exception e) {
					// Exception setting the values
					e.printStackTrace();
				} 
				
				// Sets the display orientation before the parameters are applied, using the info
				// of camera 0.
				setCameraOrientation(this, 0, camera);
				camera.setParameters(params);
			}

			// get a holder from SurfaceView, a callback to surface state, and set surface type
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			// make surface fill the phone's screen
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Sizes the surface buffer to the display in pixels, e.g. 1080x1920 on a portrait
			// 1080p screen.
			surfaceHolder.setFixedSize(metrics.widthPixels, metrics.heightPixels);
			if (camera != null) {
				camera.startPreview();
			}
		} else {
			Toast.makeText(this, "Nenhuma camera encontrada", Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * Turns the display rotation into degrees and combines it with the sensor orientation. Back
	 * camera with sensor 90 on a display at rotation 90: (90 - 90 + 360) % 360 = 0. Front camera
	 * with sensor 270 at rotation 0: (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90, which
	 * undoes the mirroring. Any exception, such as a bad id, is only printed.
	 */
	public static void setCameraOrientation(Activity activity, int cameraId, Camera camera) {
		try {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			
			int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
			int degrees = 0;
			switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			default:
				degrees = 0;
				break;
			}

			int result;

			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				result = (info.orientation + degrees) % 360;
				result = (360 - result) % 360;
				camera.getParameters().setRotation(180);
				
			} else {
				// Adding 360 before the modulo keeps the result non-negative when degrees exceed
				// the sensor orientation.
				result = (info.orientation - degrees + 360) % 360;
				camera.getParameters().setRotation(90);
				
			}

			camera.setDisplayOrientation(result);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// listener when surface is created
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		try {
			// Attaches the preview to the new surface; a null camera throws here and the exception
			// is only printed.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// listener when surface changes
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (holder == null) {
			return;
		}

		if (camera != null) {
			setCameraOrientation(this, 0, camera);
		} else {
			try {
				// Reopens after surfaceDestroyed released the camera; if this fails camera stays
				// null and the calls below throw and are caught.
				camera = Camera.open(cameraId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Uses the holder stored in init rather than the callback argument.
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		// Setting camera to null marks it released, so surfaceChanged knows to open it again.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public PhotoCallback pictureCallback = new PhotoCallback();

	/**
	 * Plays the shutter sound, then captures; only the JPEG callback is given, so PhotoCallback
	 * receives compressed bytes. The preview stays stopped until rejeitarFoto restarts it.
	 */
	public void takePickture(View v) {
		try {
			MediaActionSound sound = new MediaActionSound();
			sound.play(MediaActionSound.SHUTTER_CLICK);

			camera.takePicture(null, null, pictureCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	public final class PhotoCallback implements Camera.PictureCallback {

		@Override
		public final void onPictureTaken(byte[] pictureData, Camera camera) {
			// Hands the JPEG to a background task so decoding and re-encoding stay off the main
			// thread.
			new PictureSaveTask(pictureData).execute();
		}

	}

	public final class PictureSaveTask extends AsyncTask {

		public byte[] pictureData;

		public PictureSaveTask(byte[] pictureData) {
			this.pictureData = pictureData;
		}

		@Override
		public final Object doInBackground(Object[] params) {
			
			byte[] data = rotateImage(pictureData);
			
			// Stores the result on the activity rather than the task, so aceitarFoto can write it
			// later.
			CameraActivity.this.pictureData = data;
			
			return null;
		}
		
		// rotates landscape pictures by the camera's orientation and re-encodes them as JPEG
		private byte[] rotateImage(byte[] pictureData) {
			
			byte[] data = pictureData;
			
			Matrix matrix = new Matrix();
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
	
			// Reads the orientation of whichever camera cameraId selects at save time.
			Camera.getCameraInfo(cameraId, cameraInfo);
			matrix.postRotate(cameraInfo.orientation);
			
			Bitmap bitmap = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length);
	
			// Only images at least as wide as tall are rotated: a 4000x3000 capture with sensor
			// orientation 90 becomes 3000x4000, while a portrait capture keeps its original bytes.
			if (bitmap.getWidth() >= bitmap.getHeight()) {
	
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
	
				int jpegQuality = 70;
	
				// Front-camera shots are re-encoded at quality 90, back-camera shots at 70.
				if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					jpegQuality = 90;
				}
	
				bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, baos);
	
				data = baos.toByteArray();
			}
			
			return data;
		}

		@Override
		public final void onPostExecute(Object result) {
			super.onPostExecute(result);

			// Showing the hints signals that pictureData is ready to accept or reject.
			hintTextTop.setVisibility(View.VISIBLE);
			hintTextBottom.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Discards the capture by restarting the preview and hiding the hints; pictureData keeps the
	 * old bytes until the next capture replaces them.
	 */
	public void rejeitarFoto(View v) {
		if (camera != null) {
			camera.startPreview();
			hintTextTop.setVisibility(View.GONE);
			hintTextBottom.setVisibility(View.GONE);
		}

	}

	/**
	 * Creates the file if needed and overwrites it with pictureData, then returns its path under
	 * "img" with RESULT_OK. Write errors are swallowed, so the result is still sent.
	 */
	public void aceitarFoto(View v) {
		File file = new File(fileName);

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			fos.write(pictureData);
			fos.close();

		} catch (FileNotFoundException e) {
			e.getMessage();

		} catch (IOException e) {
			e.getMessage();
		}

		String path = file.getPath();

		Intent i = new Intent();
		i.putExtra("img", path);
		setResult(RESULT_OK, i);
		finish();
	}

	public void startFlash(View v) {
		flashOn = !flashOn;
	}

	/**
	 * Switches between the back and front cameras: releases the current one, flips cameraId,
	 * reopens, reorients and reattaches the preview to the existing surface. If opening fails,
	 * camera stays null and the exception is printed.
	 */
	public void changeCamera(View v) {
		try {
			// stop preview and release camera
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}

			if (Camera.CameraInfo.CAMERA_FACING_BACK == cameraId) {
				cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
			} else {
				cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
			}

			// open the newly selected camera
			camera = Camera.open(cameraId);

			setCameraOrientation(this, cameraId, camera);

			camera.setPreviewDisplay(surfaceView.getHolder());

			// start preview with new settings
			camera.startPreview();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes without setting a result.
	 */
	public void cancelar(View v) {
		finish();
	}
}
