/*
 * Hosts a free-drawing screen and carries the latest drawing between instances through the static
 * lastBitmap. When the screen is saved for recreation, that bitmap is written to a PNG file, and
 * its path goes into the bundle with the paint colour and brush width. On restore the file is
 * decoded, deleted and set as the drawing view's background. On back, a pending bitmap is saved
 * and its path is returned to the caller, while rotation changes toggle a hint view.
 */
package app.listeners2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import app.ui.widgets.AppHeaderView;

@EActivity(R.layout.actv_desenho_view)
public class DrawingActivity extends Activity {

    /**
     * Filled by AndroidAnnotations from the launching intent's extra of the same name.
     */
    @Extra
    public String extraUrl;

    @Extra
    public String extraFilePath;

    /**
     * View fields are bound by AndroidAnnotations to the layout views whose ids match the field
     * names.
     */
    @ViewById
    public ImageView drawingView;

    @ViewById
    public TextViewPlus titleView;

    @ViewById
    public AppHeaderView rotationHintView;

    @ViewById
    public ButtonPlus colorButton;

    @ViewById
    public LinearLayout toolbar;

    @ViewById
    public SeekBar brushSizeBar;

    public FreeDrawView drawView;
    /**
     * Static, so the colour and width outlive each activity instance within the process and are
     * what onSaveInstanceState writes out.
     */
    public static String paintColor = "#000000";
    public static int brushWidth = 1;
    public String savedPath;
    public String companyColor;
    public String uriFile;
    public LineColorPicker colorPicker;

    /**
     * Static so a drawing survives the activity being destroyed and recreated; onBackPressed
     * clears it after saving so it is handed back only once.
     */
    public static Bitmap lastBitmap;

    @Override
    public final void onBackPressed() {

        // With no pending drawing, back closes the screen and the default canceled result stays.
        if (lastBitmap != null) {
            savedPath = saveBitmap(lastBitmap);
            lastBitmap = null;
            Intent returnIntent = new Intent();
            returnIntent.putExtra("uriDesenho", savedPath);
            // The path travels under the uriDesenho extra and is empty if saving failed.
            setResult(666, returnIntent);
        }

        super.onBackPressed();

    }

    /**
     * Writes the bitmap as a PNG into the app-private sampleClinic directory and returns the full
     * path, or an empty string on any exception.
     */
    public final String saveBitmap(Bitmap bm) {

        try {
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            File directory = cw.getDir("sampleClinic", Context.MODE_PRIVATE);

            if (!directory.exists()) {
                directory.mkdirs();
            }

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HH:mm:ss").format(Calendar.getInstance().getTime());
            String strPath = directory.getPath() + File.separator + "draw_" + timeStamp + ".png";
            // Stripping the colons leaves draw_, eight date digits, an underscore, six time digits
            // and .png. A second save within the same second reuses that name and overwrites the
            // file.
            strPath = strPath.replace(":", "");

            File path = new File(strPath);
            if (!path.exists()) {
                path.createNewFile();
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect, and the whole encoded image
            // is held in memory before the file is written.
            bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            FileOutputStream fos = new FileOutputStream(strPath);

            fos.write(byteArray);
            fos.flush();
            fos.close();

            return strPath;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        int rotation = display.getRotation();
        // Reads the display's current rotation rather than newConfig. The hint is hidden at 90 or
        // 270 degrees and shown at 0 or 180.
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            rotationHintView.setVisibility(View.GONE);
        } else {
            rotationHintView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        String bitmapPath = savedInstanceState.getString("BITMAP_PATH");
        Bitmap bitmap = null;
        // The file from onSaveInstanceState is decoded and then deleted, so each saved copy is
        // read once; with no path, lastBitmap becomes null.
        if (bitmapPath != null && !bitmapPath.isEmpty()) {
            bitmap = BitmapFactory.decodeFile(bitmapPath);
            new File(bitmapPath).delete();
        }
        lastBitmap = bitmap;

        String color = savedInstanceState.getString("colorSaveState");
        // Width falls back to 1 when the bundle lacks it.
        int brushWidth = savedInstanceState.getInt("BrushSaveState", 1);

        drawView.setPaintColor(Utils.parseColor(color));
        drawView.setPaintWidthDp(brushWidth);

        // With a null bitmap the drawable holds no image, so the drawing view gets an empty
        // background.
        Drawable dr = new BitmapDrawable(getResources(), bitmap);
        drawView.setBackground(dr);

        // Re-runs the rotation check so the hint matches the orientation after recreation.
        onConfigurationChanged(getResources().getConfiguration());

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        drawingView.setDrawingCacheEnabled(true);
        // Saves the static bitmap's file path, colour and width under the keys
        // onRestoreInstanceState reads back.
        if (lastBitmap != null) {
            outState.putString("BITMAP_PATH", saveBitmap(lastBitmap));
        }
        outState.putString("colorSaveState", paintColor);
        outState.putInt("BrushSaveState", brushWidth);
        super.onSaveInstanceState(outState);

    }

}
