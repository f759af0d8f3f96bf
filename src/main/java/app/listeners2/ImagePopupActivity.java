/*
 * Shows an image in a zoomable view for a url passed as an extra. Below Android 8.0 it locks
 * itself to whichever orientation the device has just switched into. On back it drops its view and
 * url references and asks for garbage collection before finishing.
 */
package app.listeners2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.bradafen.widgets.ZoomageView;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import app.ui.widgets.LoadingView;

@EActivity(R.layout.actv_popup_view_image)
public class ImagePopupActivity extends Activity {

    /**
     * Bound by AndroidAnnotations to the layout views whose ids match these field names.
     */
    @ViewById
    public TextViewPlus titleView, subtitleView;

    @ViewById
    public LoadingView toolbarView;

    @ViewById
    public ZoomageView zoomView;

    /**
     * Injected from the launching intent's extra named url.
     */
    @Extra("url")
    public String extraUrl;

    public byte[] imageBytes;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The references are cleared after the superclass has handled back, and System.gc only
        // requests a collection.
        zoomView = null;
        extraUrl = null;
        titleView = null;
        System.gc();
        finish();
        return;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // From Android 8.0 on the requested orientation is left as it is
        if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {

            // Example: on API 25, a change to landscape locks the activity in landscape, and any
            // other orientation locks it in portrait.
            if (Build.VERSION.SDK_INT >= 26) {
                return;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            return;

        }

        if (Build.VERSION.SDK_INT >= 26) {
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

}
