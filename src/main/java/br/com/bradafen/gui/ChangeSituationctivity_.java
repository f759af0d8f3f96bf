/*
 * Backs the screen that changes an attendance's situation. onCreate fills services and preferences
 * and reads the launching intent's extras. It runs the parent's onCreate while this activity's own
 * view notifier is installed, then inflates the layout, which calls onViewChanged to bind views
 * and click handlers before baseInit and init run. The primary button checks connectivity and both
 * spinners, builds a FormChangeSituationRequestDTO and hands it to a ChangeSituationTask on
 * BackgroundExecutor. The secondary button returns RESULT_CANCELED with the attendance id.
 * ChangeSituationIntentBuilder writes the extra keys that injectExtras_ reads, so the key strings
 * in both places must match.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import app.remote.ChangeSituationTask;
import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.forms.Option;
import br.com.bradafen.forms.ws.FormChangeSituationRequestDTO;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import androidx.core.app.ActivityCompat;

public final class ChangeSituationctivity_ extends ChangeSituationActivity implements BeanHolder, HasViews, OnViewChangedListener {

	/**
	 * Holds the listeners registered during onCreate. Each setContentView override below notifies
	 * it, and that is how onViewChanged gets called.
	 */
	public final OnViewChangedNotifier viewNotifier_ = new OnViewChangedNotifier();

	/**
	 * Storage behind the BeanHolder methods. getBean returns null for any class that was never
	 * put, and its cast is unchecked.
	 */
	public final HashMap<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

	@Override
	public final <T> T getBean(Class<T> beanClass) {
		return ((T) beans_.get(beanClass));
	}

	@Override
	public final <T> void putBean(Class<T> beanClass, T bean) {
		beans_.put(beanClass, bean);
	}

	@Override
	public final <T extends View> T internalFindViewById(int id) {
		// Returns null when the id is not in the current layout, which is why onViewChanged
		// null-checks the views it wires. The unchecked cast only fails when the caller assigns
		// the result to a field of the wrong type.
		return ((T) findViewById(id));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// replaceNotifier installs viewNotifier_ and returns the previous notifier so it can be
		// restored below. The registerOnViewChangedListener call attaches to whichever notifier is
		// current, so it must come between the two swaps.
		OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewNotifier_);
		prefsdeprecated = new UserPrefs_(this);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		app = FrameworkApp_.instance;
		prefs = br.com.bradafen.model.prefs.AppPrefsCripto_.getInstance_(this, null);
		util = Utils_.getInstance_(this, null);
		situationService = SyncRequestHandler_.getInstance_(this, null);
		Utils_.getInstance_(this, null);
		preferences = EndPointPrefsCripto_.getInstance_(this, null);
		// Runs before super.onCreate, so processId, titleText, companyInfo and selectedOption are
		// already set when the parent's onCreate and, later, init run.
		injectExtras_();
		// Only this flag is restored from saved state. Every other field is filled again from the
		// intent extras.
		if (savedInstanceState!= null) {
			fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
		}
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier_);
		// Inflating through the overridden setContentView notifies viewNotifier_, which calls
		// onViewChanged on this activity.
		setContentView(br.com.mtmtecnologia.hospitalportugues.clientes.R.layout.actv_change_situation);
	}

	/**
	 * Each key is read only when it is present, so a missing extra leaves its field unchanged.
	 * Null extras leave every field unchanged. Also called from setIntent.
	 */
	public final void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_!= null) {
			if (extras_.containsKey("previousActivity")) {
				extras_.getString("previousActivity");
			}
			if (extras_.containsKey("rowVersion")) {
				// The rowVersion extra is kept in selectedOption and sent as the DTO's row version on
				// submit.
				selectedOption = extras_.getString("rowVersion");
			}
			if (extras_.containsKey("typeOperation")) {
				extras_.getInt("typeOperation");
			}
			if (extras_.containsKey("attendanceId")) {
				processId = extras_.getString("attendanceId");
			}
			if (extras_.containsKey("title")) {
				titleText = extras_.getString("title");
			}
			if (extras_.containsKey("companyInfo")) {
				// The cast throws ClassCastException if some other Serializable was stored under
				// this key.
				companyInfo = ((CompanyInfo) extras_.getSerializable("companyInfo"));
			}
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that onCreate can read the flag back when the activity is recreated, for
		// example after rotation.
		outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
	}

	@Override
	public final void setContentView(final View view, final ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewNotifier_.notifyViewChanged(this);
	}

	@Override
	public final void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		viewNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewNotifier_.notifyViewChanged(this);
	}

	@Override
	public final void setIntent(Intent newIntent) {
		// Re-reading the extras makes processId, companyInfo and the other fields follow the new
		// intent. Views and listeners are not bound again.
		super.setIntent(newIntent);
		injectExtras_();
	}

	@Override
	public final void onViewChanged(HasViews hasViews) {
		// Runs after each setContentView. Views used by other code are kept in fields; the rest
		// are locals used only in this method.
		inputField = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.ed_justification);
		optionSpinner = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.sp_reasons);
		situationSpinner = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.sp_situations);
		header = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.header);
		View v = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.header_left_icon);
		buttonPrimary = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.bt_registrar);
		buttonSecondary = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.bt_cancelar);
		View infoButton = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.bt_info);
		View tokenLayout = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.rl_token);
		View passwordLayout = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.rl_password);
		View loginLayout = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.rl_login);
		View loginPlacesLayout = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.rl_locais_login);
		containerLayout = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.rl_justify);
		View showPasswordLayout = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.ti_showpassword);
		View headerText = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tvp_tittle);
		loadingText = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tvp_lable_carregando);
		descriptionText = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.label1);
		situationText = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.label2);
		dateText = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.label3);
		statusText = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tv_arrow);
		footerText = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.tv_arrow2);
		View bottomContainer = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.ll_container_bottom);
		View popUpContainer = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.ll_popup);
		loadingOverlay = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.fl);
		loadingContainer = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.ll_loading_container);
		topBar = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.view_linha);
		middleBar = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.view_linha2);
		bottomBar = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.view_linha3);
		loadingView = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.viewloading);
		rootLayout = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.rl_reasons);
		// Overwrites the header_left_icon lookup, so the finish listener below is attached to
		// header_left_text_icon only.
		v = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.header_left_text_icon);
		View cancelView = hasViews.internalFindViewById(br.com.mtmtecnologia.hospitalportugues.clientes.R.id.btn_cancelar);
		if (v!= null) {
			v.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					finish();
				}

			}
			);
		}
		if (buttonSecondary!= null) {
			buttonSecondary.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					// The attendanceId goes back so the
					// caller knows which record was left unchanged.
					Intent intent = new Intent();
					intent.putExtra("attendanceId", processId);
					setResult(Activity.RESULT_CANCELED, intent);
					finish();
				}

			}
			);
		}
		if (buttonPrimary!= null) {
			buttonPrimary.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					// When offline, the spinners are not checked and the message screen below
					// opens instead.
					if (util.hasInternetConnection()) {
						// Starts as the "select situation" text and switches to the "select
						// reason" text only when a situation is chosen but the reason check fails.
						// Example: a situation with a non-empty id is chosen and the reason
						// spinner shows the lb_selecione text, so the toast asks for a reason.
						int messageId = br.com.mtmtecnologia.hospitalportugues.clientes.R.string.selecione_situacao;
						// An option whose id is an empty string counts as no situation chosen.
						if (situationSpinner != null && situationSpinner.getSelectedItem() != null
								&& !((Option) situationSpinner.getSelectedItem()).getId().isEmpty()) {
							// A reason is only required when the reasons spinner is filled and still shows the placeholder
							if (optionSpinner == null || optionSpinner.getChildCount() <= 0 || optionSpinner.getSelectedItem() == null
									|| ((Option) optionSpinner.getSelectedItem()).getText() == null
									|| !((Option) optionSpinner.getSelectedItem()).getText()
									.equalsIgnoreCase(getResources()
									.getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.lb_selecione))) {
								// The loading state is shown before the task is queued. The return
								// below skips the validation toast.
								showLoading(true);
								FormChangeSituationRequestDTO dto = new FormChangeSituationRequestDTO();
								// The reason is left out of the request when extraText is null or
								// empty.
								if (extraText != null && !extraText.isEmpty()) {
									dto.setReasonId(extraText);
								}
								dto.setSituationId(selectedSituation);
								// inputField is read without a null check, so the layout must
								// contain ed_justification.
								dto.setComments(inputField.getText().toString());
								dto.setOccurrenceSource(1);
								dto.setRowVersion(selectedOption);
								// companyInfo must have arrived as an extra, or getId() throws
								// here. The task runs off the UI thread, so the click handler
								// returns at once.
								BackgroundExecutor.execute(new ChangeSituationTask(situationService, processId, companyInfo.getId(),
										encodedCompanyName, dto, preferences.getAccess_token()));
								return;
							}
							messageId = br.com.mtmtecnologia.hospitalportugues.clientes.R.string.selecione_motivo;
						}
						util.showToast(getResources().getString(messageId), true);
					} else {
						// Opens MensagemActivity_ with an error title, the no-connection message
						// and an OK label on the right button. The extra keys must match the ones
						// that activity reads.
						Intent intent = new Intent(ChangeSituationctivity_.this, MensagemActivity_.class);
						intent.putExtra("titulo",
								getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_erro));
						intent.putExtra("typeMessage", "error");
						intent.putExtra("icon", "e954");
						intent.putExtra("mensagem",
								getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.msg_aparelho_sem_conexao));
						intent.putExtra("textoEsquerdo", "");
						intent.putExtra("textoDireito",
								getString(br.com.mtmtecnologia.hospitalportugues.clientes.R.string.bt_ok));
						intent.putExtra("action_direito", 456);
						startActivity(intent);
					}
				}

			}
			);
		}
		if (cancelView!= null) {
			cancelView.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View view) {
					finish();
				}

			}
			);
		}
		// Runs only after every view is bound and every listener is set, at the end of
		// onViewChanged.
		baseInit();
		init();
	}

	/**
	 * Entry point for callers. Chain the with* methods, then start the activity.
	 */
	public static ChangeSituationctivity_.ChangeSituationIntentBuilder intentBuilder(Context context) {
		return new ChangeSituationctivity_.ChangeSituationIntentBuilder(context);
	}

	/**
	 * Each with* method stores an extra under the same key that injectExtras_ checks.
	 */
	public static final class ChangeSituationIntentBuilder
		extends ActivityIntentBuilder<ChangeSituationctivity_.ChangeSituationIntentBuilder>
	{


		public ChangeSituationIntentBuilder(Context context) {
			super(context, ChangeSituationctivity_.class);
		}

		public final ChangeSituationctivity_.ChangeSituationIntentBuilder withCompanyInfo(CompanyInfo companyInfo) {
			return super.extra("companyInfo", companyInfo);
		}

		public final ChangeSituationctivity_.ChangeSituationIntentBuilder withRowVersion(String rowVersion) {
			return super.extra("rowVersion", rowVersion);
		}

		public final ChangeSituationctivity_.ChangeSituationIntentBuilder withAttendanceId(String attendanceId) {
			return super.extra("attendanceId", attendanceId);
		}

		public final ChangeSituationctivity_.ChangeSituationIntentBuilder withTitle(String title) {
			return super.extra("title", title);
		}

		/**
		 * Takes no argument and always stores 1 under typeOperation.
		 */
		public final ChangeSituationctivity_.ChangeSituationIntentBuilder withTypeOperation() {
			return super.extra("typeOperation", 1);
		}

		/**
		 * Only an Activity context can receive a result. Any other context falls back to
		 * startActivity, which drops requestCode, so no result comes back.
		 */
		@Override
		public final PostActivityStarter startForResult(int requestCode) {
			if (context instanceof Activity) {
			    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
			} else {
			    context.startActivity(intent, lastOptions);
			}
			// Returned so the caller can keep chaining after the launch.
			return new PostActivityStarter(context);
		}

	}

}
