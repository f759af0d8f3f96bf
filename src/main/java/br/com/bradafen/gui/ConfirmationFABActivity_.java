/*
 * Shows a confirmation screen for an attendance and returns a result, or an offline error, to the
 * caller. onCreate fills the service, preference and utility fields, reads the launch extras, and
 * then sets the layout. Setting the layout fires onViewChanged, which binds the views, attaches
 * the click listeners, and calls baseInit and then init. Confirm returns RESULT_OK with the
 * attendance id, and with a status flag for operation type 1, but only while a connection exists.
 * Cancel returns RESULT_CANCELED with the id, and the close icons finish without setting a result.
 * IntentBuilder assembles the launch extras, and setIntent re-reads them.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.material.textfield.TextInputLayout;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

@SuppressWarnings({ "unused", "cast"})
public final class ConfirmationFABActivity_
    extends LoginConfirmationActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    // Beans are keyed by their class. getBean returns null for a class that was never stored.
    public final HashMap beans = new HashMap();

    @Override
    public final <T> T getBean(Class <T> cazz) {
        return ((T) beans.get(cazz));
    }

    @Override
    public final <T> void putBean(Class<T> someClass, T bean) {
        beans.put(someClass, bean);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Notifications raised during super.onCreate reach this activity's notifier. The previous
        // one is restored before setContentView.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        BaseActivity.prefsdeprecated = ((UserPrefs_)new UserPrefs_(this));
        onViewChangedNotifier_.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        loginService = SyncRequestHandler_.getInstance_(this, null);
        Utils_.getInstance_(this, null);
        endPointPrefs = EndPointPrefsCripto_.getInstance_(this, null);
        // Extras are read before super.onCreate, so the launch values are already in the fields
        // while the superclass and later callbacks run.
        injectExtras_();
        if (savedInstanceState!= null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.actv_confimation_fba);
    }

    public final void injectExtras_() {
        // Only keys present in the intent overwrite fields, and missing keys leave earlier values
        // in place. This matters when setIntent calls this method again with a new intent.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Fields do not match their keys by name: previousActivity goes to extraLabel, title
            // to extraUser, isFormsAndNps to extraFlag, typeOperation to extraCode, attendanceId
            // to extraType and statusAttendance to extraSecret.
            if (extras_.containsKey("previousActivity")) {
                extraLabel = extras_.getString("previousActivity");
            }
            if (extras_.containsKey("formId")) {
                extras_.getString("formId");
            }
            if (extras_.containsKey("serviceId")) {
                extras_.getString("serviceId");
            }
            if (extras_.containsKey("valuesToEdit")) {
                extras_.getString("valuesToEdit");
            }
            if (extras_.containsKey("title")) {
                extraUser = extras_.getString("title");
            }
            if (extras_.containsKey("isFormsAndNps")) {
                extraFlag = extras_.getBoolean("isFormsAndNps");
            }
            if (extras_.containsKey("typeOperation")) {
                extraCode = extras_.getInt("typeOperation");
            }
            if (extras_.containsKey("attendanceId")) {
                extraType = extras_.getString("attendanceId");
            }
            if (extras_.containsKey("statusAttendance")) {
                extraSecret = extras_.getString("statusAttendance");
            }
            if (extras_.containsKey("companyInfo")) {
                // The withCompanyInfo builder method puts a CompanyInfo under this key, which
                // matches this cast.
                company = ((CompanyInfo) extras_.getSerializable("companyInfo"));
            }
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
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
    public final <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Views are looked up again on every content change. An id absent from the layout leaves
        // the matching field null.
        header = ((AppHeaderView) hasViews.internalFindViewById(R.id.header));
        ImageView view_header_left_icon = ((ImageView) hasViews.internalFindViewById(R.id.header_left_icon));
        confirmButton = ((ButtonPlus) hasViews.internalFindViewById(R.id.bt_registrar));
        secondaryButton = ((ButtonPlus) hasViews.internalFindViewById(R.id.bt_cancelar));
        cancelButton = ((ButtonPlus) hasViews.internalFindViewById(R.id.bt_info));
        RelativeLayout view_rl_token = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_token));
        passwordLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_password));
        confirmLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_login));
        RelativeLayout view_rl_locais_login = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_locais_login));
        TextInputLayout view_ti_showpassword = ((TextInputLayout) hasViews.internalFindViewById(R.id.ti_showpassword));
        userNameText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_tittle));
        loadingText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando));
        LinearLayout view_ll_container_bottom = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_container_bottom));
        LinearLayout view_ll_popup = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_popup));
        loadingFrame = ((FrameLayout) hasViews.internalFindViewById(R.id.fl));
        loadingLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container));
        backgroundView = ((LoadingView) hasViews.internalFindViewById(R.id.viewloading));
        View view_header_left_text_icon = hasViews.internalFindViewById(R.id.header_left_text_icon);
        View view_btn_cancelar = hasViews.internalFindViewById(R.id.btn_cancelar);
        // Finishing without setResult delivers RESULT_CANCELED and no data to the caller.
        if (view_header_left_text_icon!= null) {
            view_header_left_text_icon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmationFABActivity_.this.finish();
                }

            }
            );
        }
        if (secondaryButton!= null) {
            secondaryButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Cancelled: only the attendance id goes back to the caller
                    ConfirmationFABActivity_ activity_ = ConfirmationFABActivity_.this;
                    Intent intent = new Intent();
                    intent.putExtra("attendanceId", activity_.extraType);
                    // 0 is RESULT_CANCELED. The caller still receives extraType, so it knows which
                    // attendance the cancel refers to.
                    activity_.setResult(0, intent);
                    activity_.finish();
                }

            }
            );
        }
        if (confirmButton!= null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmationFABActivity_ activity_ = ConfirmationFABActivity_.this;
                    // The result is sent only with a connection. Offline, this screen stays open
                    // and an error message is shown over it.
                    if (activity_.util.hasInternetConnection()) {
                        Intent intent;
                        // Operation type 1 also returns the attendance status as a boolean
                        if (activity_.extraCode == 1) {
                            intent = new Intent();
                            intent.putExtra("attendanceId", activity_.extraType);
                            // The match ignores case, so "TRUE" or "True" returns true, and
                            // "false" or any other text returns false.
                            if (activity_.extraSecret.equalsIgnoreCase("true")) {
                                intent.putExtra("statusAttendance", true);
                            } else {
                                intent.putExtra("statusAttendance", false);
                            }
                        } else {
                            intent = new Intent();
                            intent.putExtra("attendanceId", activity_.extraType);
                        }
                        // The isFormsAndNps flag from the launch intent is returned unchanged in
                        // both branches.
                        intent.putExtra("isFormsAndNps", activity_.extraFlag);
                        // -1 is RESULT_OK, which the caller receives together with the extras set
                        // above.
                        activity_.setResult(-1, intent);
                        activity_.finish();
                    } else {
                        // No connection: show an error message instead
                        Intent intent = new Intent(activity_, MensagemActivity_.class);
                        intent.putExtra("titulo", activity_.getString(R.string.msg_erro));
                        intent.putExtra("typeMessage", "error");
                        intent.putExtra("icon", "e954");
                        intent.putExtra("mensagem", activity_.getString(R.string.msg_aparelho_sem_conexao));
                        intent.putExtra("textoEsquerdo", "");
                        intent.putExtra("textoDireito", activity_.getString(R.string.bt_ok));
                        intent.putExtra("action_direito", 456);
                        // This screen is not finished here, so the confirm button can be pressed
                        // again after the message closes.
                        activity_.startActivity(intent);
                    }
                }

            }
            );
        }
        if (view_btn_cancelar!= null) {
            view_btn_cancelar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmationFABActivity_.this.finish();
                }

            }
            );
        }
        // init runs after baseInit, once all view fields are bound and all listeners are attached.
        baseInit();
        init();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreate reads back when the activity is recreated.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        // Keeps the fields in step with the replacement intent. Any key the new intent lacks keeps
        // its previous value.
        super.setIntent(newIntent);
        injectExtras_();
    }

    // Callers chain the with methods onto this builder and then start the screen, or use
    // startForResult to receive the confirm or cancel result.
    public static ConfirmationFABActivity_ .IntentBuilder intentBuilder(Context context) {
        return new ConfirmationFABActivity_ .IntentBuilder(context);
    }

    public static final class IntentBuilder
        extends ActivityIntentBuilder<ConfirmationFABActivity_ .IntentBuilder>
    {


        public IntentBuilder(Context context) {
            super(context, ConfirmationFABActivity_ .class);
        }

        /**
         * Can only set the flag to true. Leaving this call out means the key is absent and
         * extraFlag is not overwritten by injectExtras_.
         */
        public final ConfirmationFABActivity_ .IntentBuilder withFormsAndNps() {
            return super.extra("isFormsAndNps", true);
        }

        public final ConfirmationFABActivity_ .IntentBuilder withCompanyInfo(CompanyInfo companyInfo) {
            return super.extra("companyInfo", companyInfo);
        }

        public final ConfirmationFABActivity_ .IntentBuilder withFormId(String formId) {
            return super.extra("formId", formId);
        }

        /**
         * Stored as an int, which injectExtras_ reads into extraCode. The value 1 makes confirm
         * also return statusAttendance.
         */
        public final ConfirmationFABActivity_ .IntentBuilder withTypeOperation(int typeOperation) {
            return super.extra("typeOperation", typeOperation);
        }

        public final ConfirmationFABActivity_ .IntentBuilder withAttendanceId(String attendanceId) {
            return super.extra("attendanceId", attendanceId);
        }

        public final ConfirmationFABActivity_ .IntentBuilder withTitle(String title) {
            return super.extra("title", title);
        }

        /**
         * Passed as text. On confirm it becomes a boolean through a case-insensitive match with
         * "true".
         */
        public final ConfirmationFABActivity_ .IntentBuilder withStatusAttendance(String statusAttendance) {
            return super.extra("statusAttendance", statusAttendance);
        }

        @Override
        public final PostActivityStarter startForResult(int requestCode) {
            // A result comes back only when the context is an Activity, through ActivityCompat
            // with the given requestCode. Any other context just starts the screen, and
            // requestCode is not used.
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // The returned starter is bound to the same context that launched the screen.
            return new PostActivityStarter(context);
        }

    }

}
