/*
 * Extends CropActivity so that its "imgUri" and "companyColor" fields are filled from the
 * launching Intent before CropActivity.onCreate runs. It also runs init() only once the content
 * view exists. onCreate swaps in this instance's OnViewChangedNotifier, injects extras and
 * registers itself, runs the parent onCreate, then restores the old notifier. The later
 * setContentView call notifies the listeners, which calls back onViewChanged and so init(). The
 * nested builder launches this activity from a Context, a platform Fragment or an androidx
 * Fragment. It writes the extras under the same keys that injectExtras_ reads.
 */
package br.com.bradafen.framework.view.com;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CropActivity_ extends CropActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Key shared by the builder's imgUri() setter and injectExtras_; the value travels as a
     * Parcelable Uri.
     */
    public static final String IMG_URI_EXTRA = "imgUri";
    public static final String COMPANY_COLOR_EXTRA = "companyColor";
    /**
     * Per-instance notifier; each setContentView overload fires it so that onViewChanged runs
     * after every layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance type-to-object map behind getBean/putBean; each type key holds at most one
     * instance, and a later put replaces it.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * The static register call attaches to whichever notifier is current, which onCreate has just
     * made this instance's own, so it must run between the two replaceNotifier calls.
     */
    private void init_(Bundle savedInstanceState) {
        injectExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * A missing key leaves the field at its current value, so a new Intent without a key does not
     * clear what an earlier Intent set.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IMG_URI_EXTRA)) {
                imgUri = ((Uri) extras_.getParcelable(IMG_URI_EXTRA));
            }
            if (extras_.containsKey(COMPANY_COLOR_EXTRA)) {
                companyColor = extras_.getString(COMPANY_COLOR_EXTRA);
            }
        }
    }

    public static br.com.bradafen.framework.view.com.CropActivity_.IntentBuilder_ intent(Context context) {
        return new br.com.bradafen.framework.view.com.CropActivity_.IntentBuilder_(context);
    }

    public static br.com.bradafen.framework.view.com.CropActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new br.com.bradafen.framework.view.com.CropActivity_.IntentBuilder_(supportFragment);
    }

    public static br.com.bradafen.framework.view.com.CropActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new br.com.bradafen.framework.view.com.CropActivity_.IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> type) {
        // Unchecked cast: returns null for an unregistered type, and a wrongly typed instance only
        // fails where the caller uses it.
        return ((T) beans_.get(type));
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: extras are injected before super.onCreate so the parent already sees
        // imgUri and companyColor. The previous notifier is restored before setContentView, which
        // fires this instance's notifier directly.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.actv_crop);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Reached from setContentView through the notifier, so init() can rely on the views of the
        // layout being present.
        init();
    }

    @Override
    public<T >void putBean(Class<T> type, T instance) {
        beans_.put(type, instance);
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
        // Re-reads extras so a replacement Intent updates imgUri and companyColor immediately.
        injectExtras_();
    }

    /**
     * Fluent builder: the setters add extras, and a start call picks how the Intent is launched.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<br.com.bradafen.framework.view.com.CropActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, br.com.bradafen.framework.view.com.CropActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), br.com.bradafen.framework.view.com.CropActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), br.com.bradafen.framework.view.com.CropActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in a fixed order: androidx fragment first, then platform
            // fragment, then an Activity context. Any other Context falls back to startActivity,
            // where requestCode is not used and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public br.com.bradafen.framework.view.com.CropActivity_.IntentBuilder_ companyColor(String companyColor) {
            return super.extra(COMPANY_COLOR_EXTRA, companyColor);
        }

        public br.com.bradafen.framework.view.com.CropActivity_.IntentBuilder_ imgUri(Uri imgUri) {
            return super.extra(IMG_URI_EXTRA, imgUri);
        }

    }

}
