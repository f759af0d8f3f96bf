/*
 * Lets the user draw a signature on a free drawing surface and returns it to the caller with
 * result code 777 under the "uriAssinatura" extra. loadExtras copies the header colour, an
 * optional Base64 image and an optional file path into fields before super.onCreate runs.
 * setContentView then fires onViewChanged, which binds the views, wires the toolbar buttons and
 * builds the FreeDrawView, whose background comes from the Base64 image when one was passed and
 * otherwise from the file path. Confirming saves the current bitmap through saveBitmap and also
 * stores it in the static signatureBitmap, which a later cancel reuses.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import br.com.bradafen.framework.view.colorpicker.LineColorPicker;
import br.com.bradafen.framework.view.drawview.FreeDrawView;
import br.com.bradafen.framework.view.drawview.ResizeBehaviour;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.drawing.RedoUndoCountListener;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.listeners2.CloseClickListener;
import app.listeners2.ColorChangeListener;
import app.listeners2.PaintWidthSeekListener;
import app.listeners2.PathDrawListener;
import app.listeners2.SignatureActivity;

import app.ui.widgets.AppHeaderView;

public final class AssinaturaActivity_
    extends SignatureActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in onCreate; every setContentView overload calls
     * notifyViewChanged on it, so each call re-runs onViewChanged, which binds the views again and
     * adds another new draw view to the container.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps one bean per class: putBean replaces an earlier entry under the same class, and
     * getBean returns null for a class never put; the cast in getBean is unchecked.
     */
    public final HashMap<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle bundle) {
        // This activity's notifier is installed only around super.onCreate so the registration
        // below lands on it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so extraTitle, extraLabel and extraPath are
        // already filled when the base class's onCreate runs.
        loadExtras();
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here goes through the setContentView override below and so triggers
        // onViewChanged; all view binding therefore happens after super.onCreate.
        setContentView(R.layout.actv_assinatura_view);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View targetView_0;
        final ImageView imgAss;
        // Each lookup returns null when the id is absent from the layout; only the click targets
        // are null-checked below, while toolbar and brushSeekBar are used directly and hintView
        // only inside a try.
        targetView_0 = (((View) hasViews.internalFindViewById(R.id.card_image)));
        imgAss = ((ImageView) targetView_0);
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.img_ass));
        targetView_0 = (((View) hasViews.internalFindViewById(R.id.pg_title)));
        TextViewPlus pageTitleA = ((TextViewPlus) targetView_0);
        targetView_0 = (((View) hasViews.internalFindViewById(R.id.pg_conteudo)));
        TextViewPlus pageTitle1 = ((TextViewPlus) targetView_0);
        targetView_0 = (((View) hasViews.internalFindViewById(R.id.bt_direito)));
        ButtonPlus yesBtn = ((ButtonPlus) targetView_0);
        targetView_0 = (((View) hasViews.internalFindViewById(R.id.bt_esquerdo)));
        ButtonPlus noBtn = ((ButtonPlus) targetView_0);
        targetView_0 = (((View) hasViews.internalFindViewById(R.id.ll_container)));
        toolbar = ((LinearLayout) targetView_0);
        targetView_0 = (((View) hasViews.internalFindViewById(R.id.tv_icon_clear)));
        TextViewPlus clearBtn = ((TextViewPlus) targetView_0);
        targetView_0 = (((View) hasViews.internalFindViewById(R.id.touch_tosee)));
        TextViewPlus pageTitleTouch = ((TextViewPlus) targetView_0);
        targetView_0 = (((View) hasViews.internalFindViewById(R.id.header)));
        hintView = ((AppHeaderView) targetView_0);
        targetView_0 = (((View) hasViews.internalFindViewById(R.id.seekbar)));
        brushSeekBar = ((SeekBar) targetView_0);
        targetView_0 = (((View) hasViews.internalFindViewById(R.id.tvp_me)));
        final View btTextVisible = (((View) targetView_0));
        targetView_0 = (((View) hasViews.internalFindViewById(R.id.undo_btn)));
        final View btImageUndo = (((View) targetView_0));
        targetView_0 = (((View) hasViews.internalFindViewById(R.id.tvp_reundo)));
        final View btImageRedo = (((View) targetView_0));
        targetView_0 = (((View) hasViews.internalFindViewById(R.id.tv_icon_ok)));
        final View btPic = (((View) targetView_0));
        if (btTextVisible != null) {
            btTextVisible.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // toggles the stroke width bar and the colour picker together
                    int visibility = (AssinaturaActivity_.this.brushSeekBar.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE;
                    AssinaturaActivity_.this.brushSeekBar.setVisibility(visibility);
                    AssinaturaActivity_.this.colorPicker.setVisibility(visibility);
                }

            }
            );
        }
        if (btImageUndo != null) {
            btImageUndo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Undo and redo read drawView at click time, so they act on whichever view the
                    // latest onViewChanged built.
                    AssinaturaActivity_.this.drawView.undoLast();
                }

            }
            );
        }
        if (btImageRedo != null) {
            btImageRedo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AssinaturaActivity_.this.drawView.redoLast();
                }

            }
            );
        }
        if (clearBtn!= null) {
            clearBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Wipes strokes and history and resets a white background; bitmap is set to
                    // null, so confirming right after clearing sends a null "uriAssinatura" unless
                    // bitmap is set again in between.
                    AssinaturaActivity_.this.drawView.clearDraw();
                    AssinaturaActivity_.this.drawView.clearDrawAndHistory();
                    AssinaturaActivity_.this.drawView.clearHistory();
                    AssinaturaActivity_.this.drawView.clearAnimation();
                    AssinaturaActivity_.this.drawView.setBackgroundColor(Color.WHITE);
                    AssinaturaActivity_.this.bitmap = null;
                }

            }
            );
        }
        if (btPic!= null) {
            btPic.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AssinaturaActivity_ activity = AssinaturaActivity_.this;
                    // extraLabel is cleared first, so with no bitmap the result carries null
                    // rather than the path that came in with the intent.
                    activity.extraLabel = null;
                    Bitmap drawnBitmap = activity.bitmap;
                    if (drawnBitmap != null) {
                        activity.extraLabel = activity.saveBitmap(drawnBitmap);
                    }
                    // Stored even when null; being static, it is what a later cancel in any
                    // instance of this activity finds.
                    SignatureActivity.signatureBitmap = activity.bitmap;
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("uriAssinatura", activity.extraLabel);
                    activity.setResult(777, resultIntent);
                    activity.finish();
                }

            }
            );
        }
        if (noBtn != null) {
            noBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AssinaturaActivity_ activity = AssinaturaActivity_.this;
                    // Cancel falls back to the last confirmed signature kept in the static field;
                    // if there is none, extraLabel keeps the value from the intent or from an
                    // earlier save, and the result code is the same 777 as on confirm.
                    Bitmap lastBitmap = SignatureActivity.signatureBitmap;
                    if (lastBitmap != null) {
                        activity.extraLabel = activity.saveBitmap(lastBitmap);
                    }
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("uriAssinatura", activity.extraLabel);
                    activity.setResult(777, resultIntent);
                    activity.finish();
                }

            }
            );
        }
        try {
            // Any exception while setting up the header is printed and skipped, so the draw view
            // below is still built.
            hintView.titleView.setText(getString(R.string.title_assinatura));
            hintView.leftIcon.setImageResource(R.drawable.ic_chevron_left);
            hintView.leftIcon.setOnClickListener(new CloseClickListener(AssinaturaActivity_.this));
            // extraTitle holds the "companyColor" extra exactly as passed; no parsing happens
            // here.
            hintView.setBackgroundColor(extraTitle);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Each onViewChanged builds a fresh view with default black, fully opaque strokes 0.3 dp
        // wide; stroke-width and colour listeners are attached at the end.
        drawView = new FreeDrawView(this);
        drawView.setPaintColor(0xff000000);
        drawView.setPaintWidthDp(0.3f);
        drawView.setPaintAlpha(0xff);
        if(extraPath != null){
            // The Base64 string becomes bytes and then a bitmap; decodeByteArray returns null when
            // the bytes are not an image, and the drawable then wraps null.
            byte[] decodedString = android.util.Base64.decode(extraPath, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            android.graphics.drawable.BitmapDrawable bitmapDrawable = new android.graphics.drawable.BitmapDrawable(getResources(), decodedByte);
            drawView.setBackground(bitmapDrawable);

            // The decoded image is re-encoded as PNG at quality 100 and as Base64 with flag 0,
            // which is DEFAULT; with no decodable image the "bitmap" extra is the empty string,
            // and if compression throws it stays null.
            String encodedImage = null;
            try {
                if (decodedByte != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    decodedByte.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] image = stream.toByteArray();
                    encodedImage = Base64.encodeToString(image, 0);
                } else {
                    encodedImage = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                Intent resultIntent = new Intent();
                resultIntent.putExtra("bitmap", encodedImage);
                resultIntent.putExtra("uriAssinatura", extraLabel);

                // The result is set while the screen is still being built, so the caller receives
                // it if the activity finishes without either button calling setResult again;
                // this.bitmap is not assigned on this path.
                setResult(777, resultIntent);

            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            drawView.setBackgroundColor(Color.WHITE); // mudando a cor de fundo 
            if (extraLabel != null && !extraLabel.isEmpty()){
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse("file://"+extraLabel));
                }catch (Exception e){
                    e.printStackTrace();
                }

                this.bitmap = bitmap;
                android.graphics.drawable.BitmapDrawable bitmapDrawable = new android.graphics.drawable.BitmapDrawable(getResources(), bitmap);
                drawView.setBackground(bitmapDrawable);
            }
        }
        // The view fills its LinearLayout parent in both directions and is appended after any
        // children already there.
        drawView.setResizeBehaviour(ResizeBehaviour.CROP);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        drawView.setLayoutParams(lp);
        toolbar.addView(drawView);
        // The path, stroke-width and colour listeners are each constructed with this activity.
        drawView.setOnPathDrawnListener(new PathDrawListener(AssinaturaActivity_.this));
        drawView.setPathRedoUndoCountChangeListener(new RedoUndoCountListener());
        brushSeekBar.setOnSeekBarChangeListener((new PaintWidthSeekListener(AssinaturaActivity_.this)));
        // colorPicker is looked up with findViewById rather than through hasViews; the toggle
        // listener above reads it only on click, so it is assigned by then.
        colorPicker = (LineColorPicker) this.findViewById(R.id.picker);
        colorPicker.setOnColorChangedListener(new ColorChangeListener(AssinaturaActivity_.this));
    }

    /**
     * Only keys present in the extras overwrite fields, so on a later call an absent key keeps the
     * earlier value; "companyColor", "uriAssinatura" and "base64" fill extraTitle, extraLabel and
     * extraPath.
     */
    public void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("companyColor")) {
                extraTitle = ((String) extras_.getString("companyColor"));
            }
            if (extras_.containsKey("isEdit")) {
                extras_.getBoolean("isEdit");
            }
            if (extras_.containsKey("hasThumb")) {
                extras_.getBoolean("hasThumb");
            }
            if (extras_.containsKey("uriAssinatura")) {
                extraLabel = ((String) extras_.getString("uriAssinatura"));
            }
            if (extras_.containsKey("attendanceId")) {
                extras_.getString("attendanceId");
            }
            if (extras_.containsKey("qrDataView")) {
                extras_.getString("qrDataView");
            }
            if (extras_.containsKey("attendanceNumber")) {
                extras_.getString("attendanceNumber");
            }
            if (extras_.containsKey("base64")) {
                extraPath = ((String) extras_.getString("base64"));
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T extends View >T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the new intent's extras without rebuilding views, so a changed "base64" takes
        // effect only at the next onViewChanged.
        loadExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
