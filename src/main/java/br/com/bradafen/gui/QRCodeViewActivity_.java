/*
 * Subclass of QrCodeViewActivity that fills its fields before the parent's onCreate runs: helper
 * objects, the intent extras and the saved rotation flag. It then inflates the QR code layout.
 * That inflation makes setContentView notify onViewChanged, which looks up the title, text, image
 * and three buttons, wires their clicks, and only then calls baseInit and init, so both see every
 * view and extra in place. The nested builder writes String extras under keys that injectExtras_
 * reads. setIntent re-runs the extra injection when a new intent replaces the current one.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class QRCodeViewActivity_ extends QrCodeViewActivity implements BeanHolder, HasViews, OnViewChangedListener
{
    /**
     * Notifier fired by every setContentView overload; onCreate makes it the current notifier
     * while the parent's onCreate runs, so listeners registered in that window, this activity
     * included, are attached here.
     */
    public final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Beans keyed by their class; getBean gives null for a class that was never passed to putBean.
     */
    public final java.util.HashMap<Class<?>, Object> beans_ = new java.util.HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this activity's notifier and hands back the one it displaced,
        // which is put back after super.onCreate so later registrations do not land here.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefsdeprecated = new UserPrefs_(this);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These helpers are assigned before super.onCreate, so they are already set whenever the
        // parent's onCreate or init reads them.
        app = br.com.bradafen.FrameworkApp_.N;
        prefs = br.com.bradafen.model.prefs.AppPrefsCripto_.getInstance_(this, null);
        util = br.com.bradafen.framework.utils.Utils_.getInstance_(this, null);
        // Extras are injected before super.onCreate and before the layout is set, so qrData,
        // qrDescription, qrLabel and shareText already hold their values when init runs from
        // onViewChanged.
        injectExtras_();
        // savedInstanceState is null on a first launch; the flag is restored only when the
        // activity is recreated, from the value onSaveInstanceState wrote.
        if (savedInstanceState!= null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last is what triggers onViewChanged, and with it baseInit and init,
        // after every field above is set.
        setContentView(br.com.mtmtecnologia.hospitalportugues.clientes.R.layout.actv_qrcode_view);
    }

    /**
     * Entry point for launching this screen; the extras set on the builder become the fields
     * filled in by injectExtras_.
     */
    public static QRCodeViewIntentBuilder createIntentBuilder(Context context) {
        return new QRCodeViewIntentBuilder(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> T getBean(Class<T> beanClass) {
        // The cast is unchecked, so a bean must be read with the same class it was stored under.
        return ((T)(beans_.get(beanClass)));
    }

    public final void injectExtras_() {
        // getExtras returns null for an intent with no extras, and then every field keeps its
        // current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("attendanceId")) {
                extras_.getString("attendanceId");
            }
            if (extras_.containsKey("qrData")) {
                // Each field changes only when its key is present, so an intent passed to
                // setIntent with fewer keys leaves the earlier values in place.
                qrData = (((String) extras_.getString("qrData")));
            }
            if (extras_.containsKey("qrDataView")) {
                // Keys and fields differ in name: "qrDataView" fills qrDescription,
                // "attendanceNumber" fills qrLabel and "text" fills shareText, so withQrDataView
                // is what sets the description.
                qrDescription = (((String) extras_.getString("qrDataView")));
            }
            if (extras_.containsKey("attendanceNumber")) {
                qrLabel = (((String) extras_.getString("attendanceNumber")));
            }
            if (extras_.containsKey("title")) {
                extras_.getString("title");
            }
            if (extras_.containsKey("valueSemTratamento")) {
                extras_.getString("valueSemTratamento");
            }
            if (extras_.containsKey("text")) {
                shareText = (((String) extras_.getString("text")));
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T extends View> T internalFindViewById(int id) {
        // The unchecked cast means a view of the wrong class only fails with ClassCastException at
        // the caller's typed cast, as in onViewChanged below.
        return ((T)(findViewById(id)));
    }

    @Override
    public final <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag goes into the same bundle after the parent saves its own state; onCreate reads
        // it back under the same key.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // internalFindViewById yields null when the layout lacks an id, which is why each button
        // is null-checked before a listener is attached.
        titleText = ((TextViewPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.pg_title));
        contentText = ((TextViewPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.pg_conteudo));
        closeButton = ((ButtonPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.bt_direito));
        saveButton = ((ButtonPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.bt_esquerdo));
        shareButton = ((ButtonPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.bt_share));
        qrCodeImage = ((ImageView) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tvp_qrcode));
        View view_shareButton = shareButton;
        if (view_shareButton!= null) {
            view_shareButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QRCodeViewActivity_ activity_ = QRCodeViewActivity_.this;
                    // A result other than 0, PERMISSION_GRANTED, means the read permission is
                    // missing. The request then asks for both read and write, and this click
                    // neither shares nor closes the screen.
                    if (ContextCompat.checkSelfPermission(activity_, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                        ActivityCompat.requestPermissions(activity_,
                                new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"}, 54261);
                    } else {
                        // Finish is called only after shareQrCode returns, so the share work
                        // starts while the activity is still alive.
                        activity_.shareQrCode();
                        activity_.finish();
                    }
                }
            }
            );
        }
        // The close and save buttons both just finish the activity here.
        View view_rightButton = closeButton;
        if (view_rightButton!= null) {
            view_rightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QRCodeViewActivity_.this.finish();
                }
            }
            );
        }
        View view_leftButton = saveButton;
        if (view_leftButton!= null) {
            view_leftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QRCodeViewActivity_.this.finish();
                }
            }
            );
        }
        // baseInit runs before init, and both run after all six view fields are bound and the
        // listeners are set.
        baseInit();
        init();
    }

    @Override
    public final void setContentView(int layoutResID) {
        // The notification follows super.setContentView so the views exist when they are looked
        // up. Each further call re-binds the fields and runs baseInit and init again.
        super.setContentView(layoutResID);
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
        // Extras are re-read so the fields match the new intent; init is not re-run, so views
        // filled earlier keep their old content.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static final class QRCodeViewIntentBuilder
        extends ActivityIntentBuilder<QRCodeViewIntentBuilder>
    {


        public QRCodeViewIntentBuilder(Context context) {
            super(context, QRCodeViewActivity_.class);
        }

        @Override
        public final PostActivityStarter startForResult(int requestCode) {
            Context context_ = context;
            if (context_ instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context_, intent, requestCode, lastOptions);
            } else {
                context_.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each with* method stores one String extra under a key that injectExtras_ reads and
         * returns the builder for chaining.
         */
        public final QRCodeViewIntentBuilder withAttendanceNumber(String value) {
            return super.extra("attendanceNumber", value);
        }

        public final QRCodeViewIntentBuilder withQrData(String value) {
            return super.extra("qrData", value);
        }

        public final QRCodeViewIntentBuilder withQrDataView(String value) {
            return super.extra("qrDataView", value);
        }

        public final QRCodeViewIntentBuilder withText(String value) {
            return super.extra("text", value);
        }

        public final QRCodeViewIntentBuilder withTitle(String value) {
            return super.extra("title", value);
        }

        public final QRCodeViewIntentBuilder withValueSemTratamento(String value) {
            return super.extra("valueSemTratamento", value);
        }
    }
}
