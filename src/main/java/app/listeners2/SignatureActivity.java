/*
 * Screen for drawing a signature, built by AndroidAnnotations from its layout, with views injected
 * by id and label, path and title passed in as extras. SignatureDrawListener writes each drawn
 * bitmap into bitmap, and the static paintColor and brushWidth hold the pen settings. Across a
 * configuration change the bitmap is written to a PNG whose path goes into the bundle, then on
 * restore is decoded, deleted and set as the draw view's background. The hint header is hidden
 * while the display is rotated 90 or 270 degrees.
 */
package app.listeners2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.view.colorpicker.LineColorPicker;
import br.com.bradafen.framework.view.drawview.FreeDrawView;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.ui.widgets.AppHeaderView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_assinatura_view)
public class SignatureActivity extends Activity {

    public static Bitmap signatureBitmap;

    @ViewById
    public LinearLayout toolbar;
    @ViewById
    public ButtonPlus saveButton;
    @ViewById
    public TextViewPlus titleText;

    public FreeDrawView drawView;
    public LineColorPicker colorPicker;
    /**
     * Static, so the colour and width are shared by every instance in the process and outlive a
     * single activity.
     */
    public static String paintColor = "#000000";
    public static int brushWidth = 1;
    @ViewById
    public SeekBar brushSeekBar;
    @ViewById
    public AppHeaderView hintView;

    /**
     * Latest drawn signature; null until SignatureDrawListener delivers one or a restore decodes
     * one.
     */
    public Bitmap bitmap;

    @Extra
    public String extraLabel;
    @Extra
    public String extraPath;
    @Extra
    public String extraTitle;
    @ViewById
    public ImageView imageView;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        imageView.setDrawingCacheEnabled(true);

        // The drawn bitmap's file path, colour and width go into the bundle so a rotation keeps
        // the signature.
        if (bitmap != null) {
            // When saving fails, saveBitmap returns "" and the restore step treats that as no
            // bitmap.
            savedInstanceState.putString("BITMAP_PATH", saveBitmap(bitmap));
        }
        savedInstanceState.putString("colorSaveState", paintColor);
        savedInstanceState.putInt("BrushSaveState", brushWidth);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String bitmapPath = savedInstanceState.getString("BITMAP_PATH");
        // Clearing first means a missing or empty path restores no drawing.
        bitmap = null;
        if (bitmapPath != null && !bitmapPath.isEmpty()) {
            bitmap = BitmapFactory.decodeFile(bitmapPath);
            // The temporary file is deleted straight after decoding, so each saved copy is read
            // only once.
            new File(bitmapPath).delete();
        }
        String color = savedInstanceState.getString("colorSaveState");
        savedInstanceState.getInt("BrushSaveState", 1);

        drawView.setPaintColor(Utils.parseColor(color));

        BitmapDrawable bitmapDrawable = new BitmapDrawable(this.getResources(), bitmap);
        drawView.setBackground(bitmapDrawable);

        // Re-applies the rotation-dependent hint visibility after a restore.
        onConfigurationChanged(getResources().getConfiguration());
    }

    /**
     * Writes the bitmap as a PNG under a time-stamped name in a private app directory and returns
     * the file path, or "" if any step throws.
     */
    public String saveBitmap(Bitmap bitmap) {
        try {
            File path = getApplicationContext().getDir("hospitalPortugues", Context.MODE_PRIVATE);
            if (!path.exists())
                path.mkdirs();

            Calendar asdf = Calendar.getInstance();
            SimpleDateFormat sdfSaveOrder = new SimpleDateFormat("yyyyMMdd_HH:mm:ss");
            // Names have one-second resolution, so two saves within the same second write to the
            // same file.
            String fileName = path.getPath() + File.separator + "signature_" + sdfSaveOrder.format(asdf.getTime()) + ".png";

            // Strips the time's colons, so 14:05:09 becomes 140509 in the name; any colon in the
            // directory path is removed too.
            fileName = fileName.replace(":", "");

            File file = new File(fileName);
            if (!file.exists())
                file.createNewFile();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] bitmapData = bos.toByteArray();

            //write the bytes in file
            FileOutputStream fos = new FileOutputStream(fileName);
            fos.write(bitmapData);

            fos.flush();
            fos.close();

            return fileName;
        } catch (Exception e) {
            // Any failure, including the write itself, is only logged and reported through the
            // empty return.
            e.printStackTrace();
        }

        return "";
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        // Rotation is relative to the device's natural orientation, so 90 or 270 means the display
        // is turned sideways.
        int rotation = display.getRotation();

        // hide the header in landscape
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.VISIBLE);
        }
    }
}
