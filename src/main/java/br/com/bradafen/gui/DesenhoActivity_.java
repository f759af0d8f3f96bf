/*
 * Hosts a free-hand drawing screen that edits an optional image and hands the result back to the
 * caller. onCreate reads the company color and image URI from the launching intent before the
 * parent's setup runs. Setting the layout then triggers onViewChanged, which binds the views,
 * wires the toolbar buttons and adds a FreeDrawView to the container layout. The static
 * DrawingActivity.lastBitmap is shared state: loading an image sets it, the clear button nulls it,
 * and the OK and left buttons save it. Results always go back through setResult with code 666,
 * either carrying the saved path under "uriDesenho" or the encoded image under "bitmap".
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.drawing.RedoUndoCountListener;
import app.listeners2.BackPressClickListener;
import app.listeners2.BrushSeekBarListener;
import app.listeners2.ColorPickerListener;
import app.listeners2.DrawPathListener;
import app.listeners2.DrawingActivity;
import br.com.bradafen.framework.view.drawview.FreeDrawView;
import br.com.bradafen.framework.view.drawview.ResizeBehaviour;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Takes part in view binding: as a HasViews it answers view lookups, and as an
 * OnViewChangedListener it is told once a content view exists.
 */
public final class DesenhoActivity_ extends DrawingActivity implements BeanHolder, HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Installing this activity's own notifier first means the registration on the next line
        // attaches this activity to onViewChangedNotifier_ and to no other notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are copied before super.onCreate, so the parent's setup already sees companyColor
        // and uriFile.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        // The previous notifier is put back so that anything created later does not register with
        // this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the override below, so onViewChanged runs as soon as the layout is
        // inflated.
        setContentView(R.layout.actv_desenho_view);
    }

    /**
     * Only companyColor and uriFile are stored in fields. A missing key leaves its field
     * unchanged, and a null extras bundle changes nothing.
     */
    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("companyColor")) {
                companyColor = extras.getString("companyColor");
            }
            if (extras.containsKey("isEdit")) {
                extras.getBoolean("isEdit");
            }
            if (extras.containsKey("attendanceId")) {
                extras.getString("attendanceId");
            }
            if (extras.containsKey("qrDataView")) {
                extras.getString("qrDataView");
            }
            if (extras.containsKey("attendanceNumber")) {
                extras.getString("attendanceNumber");
            }
            if (extras.containsKey("uriFile")) {
                uriFile = extras.getString("uriFile");
            }
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after super.setContentView so that the lookups in onViewChanged
        // find the inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields follow the newest intent. Views that are already bound
        // are not set up again here.
        readIntentExtras();
    }

    /**
     * Holds one bean per class key, so a second putBean for the same type replaces the first.
     */
    public final HashMap<Class<?>, Object> beans = new HashMap<Class<?>, Object>();

    @Override
    public final <T> void putBean(Class<T> type, T bean) {
        beans.put(type, bean);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T getBean(Class<T> type) {
        // Returns null when no bean was put for the type. The cast is unchecked.
        return (T) beans.get(type);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id. The button wiring below checks for
        // null, but llContainer and brushSizeBar are used without a check, so the layout must
        // contain them.
        ImageView cardImage = hasViews.internalFindViewById(R.id.card_image);
        drawingView = hasViews.internalFindViewById(R.id.img_ass);
        TextViewPlus pgTitle = hasViews.internalFindViewById(R.id.pg_title);
        TextViewPlus pgContent = hasViews.internalFindViewById(R.id.pg_conteudo);
        ButtonPlus btnDir = hasViews.internalFindViewById(R.id.bt_direito);
        ButtonPlus btnEsq = hasViews.internalFindViewById(R.id.bt_esquerdo);
        LinearLayout llContainer = hasViews.internalFindViewById(R.id.ll_container);
        TextViewPlus clear = hasViews.internalFindViewById(R.id.tv_icon_clear);
        TextViewPlus tvTouch = hasViews.internalFindViewById(R.id.touch_tosee);
        rotationHintView = hasViews.internalFindViewById(R.id.header);
        brushSizeBar = hasViews.internalFindViewById(R.id.seekbar);
        View meButton = hasViews.internalFindViewById(R.id.tvp_me);
        View undoButton = hasViews.internalFindViewById(R.id.undo_btn);
        View redoButton = hasViews.internalFindViewById(R.id.tvp_reundo);
        View okButton = hasViews.internalFindViewById(R.id.tv_icon_ok);

        // The toggle reads colorPicker only at click time, and by then it has been assigned at the
        // end of this method. isShown is also false when an ancestor is hidden, so in that case a
        // tap shows both controls.
        if (meButton != null) {
            meButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // Toggles the brush size bar and the color picker
                    if (brushSizeBar.isShown()) {
                        brushSizeBar.setVisibility(View.GONE);
                        colorPicker.setVisibility(View.GONE);
                    } else {
                        brushSizeBar.setVisibility(View.VISIBLE);
                        colorPicker.setVisibility(View.VISIBLE);
                    }
                }

            });
        }
        if (undoButton != null) {
            undoButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // drawView is read when the button is clicked, so undo and redo act on the
                    // FreeDrawView created further down in this method.
                    drawView.undoLast();
                }

            });
        }
        if (redoButton != null) {
            redoButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    drawView.redoLast();
                }

            });
        }
        if (clear != null) {
            clear.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // Wipes the strokes and the undo/redo history and paints the background white.
                    // Nulling lastBitmap makes a later OK tap finish without setting a new result,
                    // so the empty-intent result set here stands.
                    drawView.clearDraw();
                    drawView.clearDrawAndHistory();
                    drawView.clearHistory();
                    drawView.clearAnimation();
                    drawView.setBackgroundColor(Color.WHITE);
                    DrawingActivity.lastBitmap = null;
                    setResult(666, new Intent());
                }

            });
        }
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // When lastBitmap is null, no result is set here, so whatever result was set
                    // earlier (the clear button's or the "bitmap" one) is what the caller gets.
                    Bitmap bitmap = DrawingActivity.lastBitmap;
                    if (bitmap != null) {
                        savedPath = saveBitmap(bitmap);
                        Intent intent = new Intent();
                        intent.putExtra("uriDesenho", savedPath);
                        setResult(666, intent);
                    }
                    finish();
                }

            });
        }
        if (btnEsq != null) {
            btnEsq.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // Behaves the same as the OK button: it saves lastBitmap if present, returns
                    // its path and finishes.
                    Bitmap bitmap = DrawingActivity.lastBitmap;
                    if (bitmap != null) {
                        savedPath = saveBitmap(bitmap);
                        Intent intent = new Intent();
                        intent.putExtra("uriDesenho", savedPath);
                        setResult(666, intent);
                    }
                    finish();
                }

            });
        }
        // Any failure while styling the header is printed and skipped, so the drawing setup below
        // still runs.
        try {
            rotationHintView.titleView.setText(getResources().getString(R.string.desenho));
            rotationHintView.leftIcon.setImageResource(R.drawable.ic_chevron_left);
            rotationHintView.leftIcon.setOnClickListener(new BackPressClickListener(this));
            rotationHintView.setBackgroundColor(companyColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new view is made on every onViewChanged call. The pen starts black, 1 dp wide and
        // fully opaque (alpha 255 of 255).
        drawView = new FreeDrawView(this);
        drawView.setPaintColor(Color.BLACK);
        drawView.setPaintWidthDp(1.0F);
        drawView.setPaintAlpha(255);
        String uri = this.uriFile;
        // A non-empty URI loads that image as the canvas background. Otherwise the canvas starts
        // blank and white.
        if (uri != null && !uri.isEmpty()) {
            String encoded = null;
            Bitmap bitmap = null;
            try {
                // Any read failure leaves bitmap null, so lastBitmap becomes null as well.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(this.uriFile));
            } catch (Exception e) {
                // The bitmap stays null when the file can't be read
            }
            DrawingActivity.lastBitmap = bitmap;
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            drawView.setBackground(drawable);
            try {
                if (bitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, and Android ignores the quality value for it.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    // Base64.DEFAULT inserts line breaks into the output.
                    encoded = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                } else {
                    encoded = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Intent intent = new Intent();
                intent.putExtra("bitmap", encoded);
                // The result is set right away, so the caller gets the "bitmap" extra even if the
                // screen is closed without OK, unless another button replaces the result.
                setResult(666, intent);
                // Sets the background again from lastBitmap, which holds the same bitmap assigned
                // above.
                BitmapDrawable background = new BitmapDrawable(getResources(), DrawingActivity.lastBitmap);
                drawView.setBackground(background);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            drawView.setBackgroundColor(Color.WHITE);
            DrawingActivity.lastBitmap = drawView.getDrawingCache();
        }
        // With CROP, the drawing is cropped rather than scaled when the view changes size.
        drawView.setResizeBehaviour(ResizeBehaviour.CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        drawView.setLayoutParams(params);
        // The draw view is added to the container only after its paint, background and layout
        // params are set.
        llContainer.addView(drawView);
        // Each listener gets this activity, so path, brush-size and color events can reach its
        // fields.
        drawView.setOnPathDrawnListener(new DrawPathListener(this));
        drawView.setPathRedoUndoCountChangeListener(new RedoUndoCountListener());
        brushSizeBar.setOnSeekBarChangeListener(new BrushSeekBarListener(this));
        // The picker is looked up here, after the button listeners that use it have been attached.
        colorPicker = findViewById(R.id.picker);
        colorPicker.setOnColorChangedListener(new ColorPickerListener(this));
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. If the view's type does not match, a ClassCastException is thrown
        // where the caller assigns the result.
        return (T) findViewById(id);
    }

}
