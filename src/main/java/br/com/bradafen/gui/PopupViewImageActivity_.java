/*
 * Shows a single zoomable image in a popup, taking the image source from the url extra. init_
 * registers this activity for view changes and reads url before super.onCreate, and inflating the
 * layout then calls onViewChanged. That method binds the views, wires the exit control, and hands
 * the source to Glide with a snapshot of the loading view as placeholder. A url starting with
 * base64 is decoded to bytes, one starting with uri is loaded as a URI string, and any other value
 * is loaded as a URL. IntentBuilder_ lets callers build the starting intent with the url extra
 * set.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import app.listeners2.ImageLoadListener;
import app.listeners2.ImagePopupActivity;
import app.listeners2.TextLoadListener;
import app.ui.widgets.LoadingView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.bradafen.widgets.ZoomageView;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import androidx.core.app.ActivityCompat;


public final class PopupViewImageActivity_ extends ImagePopupActivity implements BeanHolder, HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's notifier is made current so that the registration in init_ reaches it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.actv_popup_view_image);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Only url is read; unlike the search popups, nothing comes from savedInstanceState.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("url")) {
                this.extraUrl = extras_.getString("url");
            }
        }
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbarView = ((LoadingView) hasViews.internalFindViewById(R.id.viewloading));
        titleView = ((TextViewPlus) hasViews.internalFindViewById(R.id.bt_sair));
        subtitleView = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando));
        zoomView = ((ZoomageView) hasViews.internalFindViewById(R.id.zoomage_view));
        if (titleView != null) {
            titleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PopupViewImageActivity_ activity = PopupViewImageActivity_.this;
                    activity.zoomView = null;
                    activity.extraUrl = null;
                    activity.titleView = null;
                    System.gc();
                    activity.finish();
                }

            });
        }
        Utils.loadingBackgroundColor(this, toolbarView, "");
        // The rendered loading view serves as placeholder while the image loads
        toolbarView.setDrawingCacheEnabled(true);
        toolbarView.buildDrawingCache();
        Bitmap drawingCache = toolbarView.getDrawingCache();
        // The snapshot becomes the placeholder that Glide shows until the real image arrives.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), drawingCache);
        try {
            // The three branches are told apart only by prefix, in this order, so a url beginning
            // with base64 is never treated as a URI.
            if (extraUrl.startsWith("base64")) {
                // Flag 0 is Base64.DEFAULT; text that is not valid Base64 makes decode throw
                // IllegalArgumentException, which the catch below logs.
                imageBytes = Base64.decode(extraUrl.replace("base64", ""), 0);
                // Each branch gives the window a fully transparent background (color 0).
                getWindow().setBackgroundDrawable(new ColorDrawable(0));
                DrawableRequestBuilder request = Glide.with(this).load(imageBytes);
                request.placeholder(drawable);
                request.listener(new ImageLoadListener(this));
                request.into(zoomView);
            } else if (extraUrl.startsWith("uri")) {
                String uri = extraUrl.replace("uri", "");
                getWindow().setBackgroundDrawable(new ColorDrawable(0));
                DrawableRequestBuilder request = Glide.with(this).load(uri);
                request.placeholder(drawable);
                request.into(zoomView);
                // This branch attaches no load listener, so it hides the loading view and its
                // label right away.
                toolbarView.setVisibility(View.GONE);
                subtitleView.setVisibility(View.GONE);
            } else {
                getWindow().setBackgroundDrawable(new ColorDrawable(0));
                DrawableRequestBuilder request = Glide.with(this).load(extraUrl);
                request.placeholder(drawable);
                request.listener(new TextLoadListener(this));
                request.into(zoomView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Same extra handling as init_, so a new intent with a url replaces extraUrl.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("url")) {
                this.extraUrl = extras_.getString("url");
            }
        }
    }

    /**
     * Entry point for callers: intent(context).url(value) builds the intent for this activity.
     */
    public static PopupViewImageActivity_.IntentBuilder_ intent(Context context) {
        return new PopupViewImageActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<PopupViewImageActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, PopupViewImageActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context can receive a result; any other context starts the popup
            // plainly, so requestCode is dropped.
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the value under url, the key that init_ and setIntent read.
         */
        public PopupViewImageActivity_.IntentBuilder_ url(String url) {
            return super.extra("url", url);
        }

    }

}
