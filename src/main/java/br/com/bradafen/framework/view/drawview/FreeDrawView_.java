/*
 * Subclass of FreeDrawView that implements the AndroidAnnotations HasViews contract and fires its
 * own OnViewChangedNotifier once, on the first onFinishInflate call. Each constructor runs init_,
 * and the static build factories construct the view and then call onFinishInflate themselves.
 */
package br.com.bradafen.framework.view.drawview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FreeDrawView_ extends FreeDrawView implements HasViews {

    /**
     * Makes sure the notifier fires only on the first onFinishInflate, even if that method is
     * called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FreeDrawView_(Context context) {
        super(context);
        init_();
    }

    public FreeDrawView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FreeDrawView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static FreeDrawView build(Context context) {
        FreeDrawView_ instance = new FreeDrawView_(context);
        // Views built in code are not inflated from XML, so the framework never calls
        // onFinishInflate; it is called here instead.
        instance.onFinishInflate();
        return instance;
    }

    public static FreeDrawView build(Context context, AttributeSet attrs) {
        FreeDrawView_ instance = new FreeDrawView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FreeDrawView build(Context context, AttributeSet attrs, int defStyle) {
        FreeDrawView_ instance = new FreeDrawView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Installs this view's notifier as the current one, then restores the previous one;
        // nothing registers between the two calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast, so if T is wrong, a ClassCastException is thrown where the caller uses
        // the result.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Listeners are notified before the superclass finishes inflating.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
