/*
 * Runs the screen where the user types the confirmation code for a registration. onCreate assigns
 * the inherited dependencies and then sets the layout, and setContentView fires onViewChanged,
 * which finds the views, attaches the listeners and then calls baseInit and init. The confirm
 * button stores the typed code as the token in the confirm request's device information and runs
 * ConfirmRegistrationTask on a background executor. The resend link makes sure a verify request
 * exists and opens ConfirmarReenvioSenhaActivity_, the call area dials the number from the string
 * resources, and cancel closes the screen. The fromScreenOrientationChange flag is kept across
 * recreation through the saved-state bundle.
 */
package br.com.bradafen.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.ws.CadastroConfirmRequestDTO;
import br.com.bradafen.model.ws.CadastroVerifyRequestDTO;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;

import remote.ConfirmRegistrationTask;
import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import app.ui.widgets.AppHeaderView;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class InformarCodigoActivity_
  extends InformarCodigoActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Each setContentView overload fires this notifier, so onViewChanged runs again every time a
   * layout is set.
   */
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Holds beans per activity, keyed by class. getBean returns null for a key that putBean never
   * stored, and its cast to T is unchecked.
   */
  public final HashMap<Class<?>, Object> beans_ = new HashMap<>();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // This activity's notifier is swapped in only while init_ and super.onCreate run, so the
    // listener registered in init_ attaches to it. The previous notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after super.onCreate, so onViewChanged, and with it baseInit and init,
    // sees the fields that init_ assigned.
    setContentView(br.com.mtmtecnologia.hospitalportugues.clientes.R.layout.actv_informar_codigo);
  }

  /**
   * Fills the inherited fields before super.onCreate runs. prefsdeprecated is static, so each new
   * instance replaces the value shared by every BaseActivity.
   */
  private void init_(Bundle savedInstanceState) {
    BaseActivity.prefsdeprecated = new UserPrefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = FrameworkApp_.instance;
    prefs = AppPrefsCripto_.getInstance_(this, null);
    util = Utils_.getInstance_(this, null);
    service = SyncRequestHandler_.getInstance_(this, null);
    // The bundle is null on a first launch, and the flag then keeps its default.
    if (savedInstanceState != null) {
      fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
    }
  }

  @Override
  public final <T> T getBean(Class<T> key) {
    return (T) beans_.get(key);
  }

  @Override
  public final <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public final void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    // Saved under the same key that init_ reads back after the activity is recreated.
    savedInstanceState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    header = (AppHeaderView) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.header);
    messageText = (TextViewPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tvp_telefone_sms);
    codeInput = (EditTextPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.et_codigo);
    View confirmButton = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.bt_confirmar);
    View callLayout = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.ll_ligacao);
    View resendCodeView = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tvp_reenviar_codigo);
    View cancelButton = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.bt_cancelar);
    // A listener is attached only when its view exists in the layout. A layout without that id
    // simply gets no handler.
    if (confirmButton != null) {
      confirmButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public final void onClick(View view) {
          InformarCodigoActivity_ activity = InformarCodigoActivity_.this;
          Utils util = activity.util;
          int valid = 0;
          // The progress dialog is shown before validation. An empty code removes it again and
          // shows a toast. A filled code leaves it up while the background task runs.
          util.showDialog("Confirmando...");
          // TextUtils.isEmpty only rejects a zero-length string, so a code of "  " counts as
          // filled.
          if (TextUtils.isEmpty(activity.codeInput.getText().toString())) {
            activity.util.removeDialog();
            activity.util.showToast("Preencha o c\u00f3digo", false);
          } else {
            valid = 1;
          }
          if (valid != 0) {
            // A new confirm request is built only when the intent brought none. Otherwise
            // confirmRequest must already hold device information, because only its token is
            // overwritten here.
            if (activity.confirmRequest == null) {
              CadastroConfirmRequestDTO dto = activity.confirmRequest = new CadastroConfirmRequestDTO();
              String deviceId = FrameworkApp.buildDeviceInfo().getDeviceId();
              dto.setDeviceInformation(activity.buildDevice());
            }
            // The token is overwritten on every click, so a second attempt sends whatever code is
            // in the field at that moment.
            activity.confirmRequest.getDeviceInformation().setToken(activity.codeInput.getText().toString());
            SyncRequestHandler service = activity.service;
            CadastroConfirmRequestDTO request = activity.confirmRequest;
            BackgroundExecutor.execute(new ConfirmRegistrationTask(service, request));
          }
        }

      }
      );
    }
    if (callLayout != null) {
      callLayout.setOnClickListener(new View.OnClickListener() {

        @Override
        public final void onClick(View view) {
          Context context = InformarCodigoActivity_.this;
          Utils.makePhoneCall(context,
              context.getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.txt_numero_central_atendimento));
        }

      }
      );
    }
    if (resendCodeView != null) {
      resendCodeView.setOnClickListener(new View.OnClickListener() {

        @Override
        public final void onClick(View view) {
          InformarCodigoActivity_ activity = InformarCodigoActivity_.this;
          // The verify request is built only on the first resend click and then reused for later
          // clicks.
          if (activity.verifyRequest == null) {
            CadastroVerifyRequestDTO dto = activity.verifyRequest = new CadastroVerifyRequestDTO();
            String deviceId = FrameworkApp.buildDeviceInfo().getDeviceId();
            dto.setDeviceInformation(activity.buildDevice());
          }
          // Any result from the resend screen comes back to this activity with request code 0.
          activity.startActivityForResult(new Intent(activity, ConfirmarReenvioSenhaActivity_.class), 0);
        }

      }
      );
    }
    if (cancelButton != null) {
      cancelButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public final void onClick(View view) {
          InformarCodigoActivity_.this.finish();
        }

      }
      );
    }
    // Looks up the same et_codigo view as codeInput, this time as a TextView, to attach the
    // watcher.
    TextView codeTextView = (TextView) hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.et_codigo);
    if (codeTextView != null) {
      codeTextView.addTextChangedListener(new TextWatcher() {

        @Override
        public final void afterTextChanged(Editable s) {
          InformarCodigoActivity_ activity = InformarCodigoActivity_.this;
          // Hide the keyboard once the full six-digit code has been typed
          if (s != null && s.length() == 6) {
            ((InputMethodManager) activity.getSystemService("input_method"))
                .hideSoftInputFromWindow(activity.codeInput.getWindowToken(), 0);
          }
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }
      }
      );
    }
    // Runs only after every view is bound and every listener is attached, so init can rely on
    // both.
    baseInit();
    init();
  }

  @Override
  public final <T> void putBean(Class<T> key, T value) {
    beans_.put(key, value);
  }

  @Override
  public final void setContentView(int resId) {
    // super runs first so the views exist when the listeners look them up.
    super.setContentView(resId);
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

}
