/*
 * Binds one form field to a Spinner of Option entries, taken either from options already in the
 * subform or from a list fetched over the network. bind() picks the path: fewer than 30 preset
 * options go to the dropdown through bindList(), 30 or more open a searchable popup on touch, and
 * an empty options list with an external connection starts sendRequest(). sendRequest() turns rule
 * values into query items and calls send(). The reply reaches onConnectionSuccess or
 * onConnectionError because this view is registered as the task's handler. A 401 starts a login,
 * at most twice, and a successful login repeats the last request with the stored rule values;
 * selections write value and label into the subform and notify the listener.
 */
package br.com.bradafen.forms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericItem;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.PopupComboPesquisaActivity_;
import br.com.bradafen.gui.PopupComboPesquisaActivity;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.adapters.OptionAdapter;
import crypto.CryptoUtils;
import app.remote.RemoteApiTasks;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.select_list_form_view)
public class SelectListFormView extends FormView implements
		AdapterView.OnItemSelectedListener, ConnectionHandler, ActivityResultTarget {

	@Bean
	public RemoteApiTasks task;
	@Bean
	public Utils utils;

	@ViewById
	public Spinner sSelector;

	@ViewById
	public View viewLinha;

	@ViewById
	public TextView tvArrow;

	@ViewById
	public TextView tvDescricaoForm;
	
	@Bean
	public AppPrefsCripto prefs;
	
	/**
	 * Color string parsed by Utils.parseColor to tint the arrow and line, and passed to the popup
	 * as an extra; when null the tint is skipped.
	 */
	private String companyColor;
	/**
	 * Passed as the company id on every fetch this view sends.
	 */
	private String appCompanyId;

	/**
	 * Backing list handed to each new OptionAdapter; it is cleared before a successful list reply
	 * is copied in, so the placeholder becomes its first entry.
	 */
	private ArrayList<Option> optionArrayAdapter = new ArrayList<Option>();
	private OptionAdapter adapter;
	/**
	 * Query items built by sendRequest() from the rule values; send() reads them and sendRequest()
	 * clears them after the call.
	 */
	private List<GenericItem> querystringFinal;
	private boolean isAgendamento;
	/**
	 * Counts logins started after a 401; once it reaches two, a further 401 logs the user out
	 * instead of trying again.
	 */
	private int retorno498Times;
	/**
	 * The rule values of the last list request, sent again once a login after a 401 succeeds.
	 */
	private Map<String, String[]> lastRuleValuesById;

	/**
	 * Builds the query string from querystringFinal and fetches the integration page, but only
	 * when the connection has parameters and the first one has non-empty URL params. An item whose
	 * V equals the selecione string is sent empty: K "a" with V "x", then K "b" with V equal to
	 * selecione, gives a=x&b=.
	 */
	private void send() {
		ActionDTO action = subForm.getExternalConnection();

		String url = action.getPath();
		if (action.getParameters() != null) {
			String querystring = "";
			
			ParameterDTO option = action.getParameters()[0];
			if (option.getUrlParams() != null
					&& !action.getParameters()[0].getUrlParams().isEmpty()) {
				if (querystringFinal.size() > 0) {
					for (int i = 0; i < querystringFinal.size(); i++) {
						String value = querystringFinal.get(i).V
								.equalsIgnoreCase(
										getResources().getString(
												R.string.selecione)) ? ""
										: querystringFinal.get(i).V;
						// Only items after the first get a leading &, so the string never starts
						// with a separator.
						String separator = "";
						if (i > 0) {
							separator = "&";
						}
						querystring = querystring + separator
								+ querystringFinal.get(i).K + "="
								+ value;
					}
				}
				// Sends the company token from the activity's shared preferences, or an empty
				// string when none is stored.
				task.fetchIntegrationPage(url, appCompanyId, querystring,isAgendamento,
						FormDinamicoActivity.sharedPref.getString("CompanyToken", ""),"");

			}
		}
	}

	@Override
	public void onDialogCanceled() {

	}

	@Override
	public void onConnectionError(int reqId, int statuscode, Object data) {
		// The status code picks the handling: 400 adds the server message as one option with id
		// "0" and an empty value, 401 logs in again, and 500 adds a generic integration-error
		// option; any other code goes straight to the clean-up below.
		if (statuscode == 400) {
			if (data != null && data instanceof GenericResponseDTO) {
				GenericResponseDTO errorContent = (GenericResponseDTO) data;
				Option op = new Option();
				op.setText("" + errorContent.message);
				op.setValue("");
				op.setId("0");
				optionArrayAdapter.add(op);
				adapter = new OptionAdapter((Activity) getContext(), optionArrayAdapter);
				sSelector.setAdapter(adapter);
			}
		} else if (statuscode == 401) {
			// After two logins have been tried, the user is logged out and a generic error dialog
			// is shown instead of another attempt.
			if (retorno498Times >= 2) {
				FrameworkApp.instance.logout();
				Utils.errorMessage(getContext(), "",
						getContext().getString(R.string.msg_erro),
						getContext().getString(R.string.msg_erro_generico),
						getContext().getString(R.string.bt_ok), "", false);
			} else {
				try {
					// Re-registers this view as the handler so the login reply reaches
					// onConnectionSuccess, where it is saved and the request repeated.
					task.setHandler(this);
					// The stored user name and password are decrypted before login; if decryption
					// or login throws, the error is only printed and the counter is not raised.
					task.login(CryptoUtils.decrypt(prefs.getUsuario()),
							CryptoUtils.decrypt(prefs.getSenha()), "password",
							prefs.getMnemonico(), prefs.getRefresh_token());
					retorno498Times++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if(statuscode == 500){
			if (data != null && data instanceof Object) {
				Option op = new Option();
				op.setText(getResources().getString(R.string.a_integracao_retornou_erro));
				op.setValue("");
				op.setId("0");
				optionArrayAdapter.add(op);
				
				adapter = new OptionAdapter((Activity) getContext(), optionArrayAdapter);
				sSelector.setAdapter(adapter);

			}
		}
		// Runs for every status code after the branch above, then the loading indicator that
		// sendRequest() turned on is hidden.
		clearComponente();
		((FormDinamicoActivity) getContext()).showLoading(false);
	}

	@Override
	public void onConnectionSuccess(int reqId, int statuscode, Object data) {
		// Only status 200 is handled: list replies rebuild the options and login replies repeat
		// the request. The loading indicator is hidden for any status.
		if (statuscode == 200) {
			if (data != null && data instanceof ListagemResponseGenericDTO) {
				ListagemResponseGenericDTO content = (ListagemResponseGenericDTO) data;
				// Clearing first makes a reply replace the previous list rather than append to it.
				optionArrayAdapter.clear();
				if (content.getPageContent() != null) {
					// The placeholder comes from subForm.getPlaceholder() or the default string
					// and goes first with id "0" and an empty value, so position 0 selects it.
					Option selecione = new Option();
					selecione
							.setText(subForm.getPlaceholder() != null ? subForm
									.getPlaceholder() : getResources()
									.getString(R.string.lb_selecione));
					selecione.setValue("");
					selecione.setId("0");
					optionArrayAdapter.add(selecione);
					for (Option output : content.getPageContent()
							.getSimpleList()) {
						// An option whose text equals the first stored label is marked checked, so
						// an earlier choice is found again when the list comes back.
						if (subForm.getLabel() != null
								&& subForm.getLabel().length > 0) {
							if (subForm.getLabel()[0].equals(output.getText())) {
								output.setChecked(true);
							}
						}
						optionArrayAdapter.add(output);
					}
					
					// Long lists open a searchable popup instead of the dropdown
					if(content.getPageContent().getSimpleList().length > 30){
						// After these lines the subform's options hold only the fetched entries,
						// without the placeholder; the popup reads these options, not the adapter.
						subForm.getOptions().add(0, selecione);
						subForm.getOptions().clear();
						for (Option output : content.getPageContent().getSimpleList()) {
							subForm.getOptions().add(output);
						}
						if(content.getPageContent().getSimpleList().length == 0)
						{
							optionArrayAdapter.get(0).setText(getResources().getString(R.string.nenhuma_opcao_retornada));
						}
						adapter = new OptionAdapter((Activity) getContext(), optionArrayAdapter);
						adapter.addAll(selecione);
						sSelector.setAdapter(adapter);
						sSelector.setOnTouchListener(new OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// Disables the spinner on every touch event; the posted runnable
								// below enables it again, and returning false leaves the event
								// unconsumed.
								sSelector.setEnabled(false);
								// Only ACTION_DOWN opens the popup, so one press starts one
								// activity rather than one per move or up event.
								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									// PopupComboPesquisaActivity.cachedOptions is a static list shared by every
									// field. It is emptied and refilled from this field's options
									// on each press, so the popup shows only this field's list.
									if(PopupComboPesquisaActivity.cachedOptions == null) {PopupComboPesquisaActivity.cachedOptions = new ArrayList<>();}
									PopupComboPesquisaActivity.cachedOptions.clear();
									PopupComboPesquisaActivity.cachedOptions.addAll(subForm.getOptions());
									Intent itCliente = new Intent(
											getContext(),
											PopupComboPesquisaActivity_.class);
									// Title and color go to the popup as extras;
									// startActvForResult registers this view as the target for the
									// result.
									itCliente.putExtra("title", subForm.getTitle());
									itCliente.putExtra("companyColor", companyColor);
									((FormDinamicoActivity) getContext()).startActvForResult(itCliente,SelectListFormView.this);
								}
								
								Handler handler = new Handler();
								handler.postAtTime(new Runnable() {

									@Override
									public void run() {
										sSelector.setEnabled(true);
									}
								}, 1000);
								
								
								return false;
							}
						});
						
						// Shows the checked option by making it the adapter's only item; if
						// several are checked, the last one in the list wins.
						for (int i = 0; i < subForm.getOptions().size(); i++) {
							if (subForm.getOptions().get(i).isChecked()
									&& subForm.getOptions().get(i) != null) {
								adapter.clear();
								adapter.add(subForm
										.getOptions().get(i));
								sSelector.setAdapter(adapter);
							}
						}
					} else {
						// Short lists keep the current adapter and only notify it, then select the
						// last checked entry, or position 0 when none is checked.
						adapter.notifyDataSetChanged();
						int selected = 0;
						for (int i = 0; i < adapter.getCount(); i++) {
							if (adapter.getItem(i) != null
									&& adapter.getItem(i).isChecked()) {
								selected = i;
							}
						}
						sSelector.setSelection(selected);
					}
					
				} else {
					// A reply without page content leaves a single "no option returned" entry.
					Option nenhumaOpcaoRetornada = new Option();
					nenhumaOpcaoRetornada
							.setText(getResources().getString(
									R.string.nenhuma_opcao_retornada));
					nenhumaOpcaoRetornada.setValue("");
					nenhumaOpcaoRetornada.setId("0");
					optionArrayAdapter.add(nenhumaOpcaoRetornada);
					adapter = new OptionAdapter(
							(Activity) getContext(), optionArrayAdapter);
					sSelector.setAdapter(adapter);
				}
			} else if (data instanceof AutenticacaoResponseGenericDTO) {
				// The login sent after a 401: its token is stored and the list request is repeated.
				FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) data);
				sendRequest(lastRuleValuesById);
			}
		}
		((FormDinamicoActivity) getContext()).showLoading(false);
	}

	/**
	 * Only stores the color and company id; the views and beans are assigned by the generated
	 * subclass after this constructor returns.
	 */
	public SelectListFormView(Context context, String company_color,String app_company_id,boolean isAgendamento) {
		super(context);

		companyColor = company_color;
		appCompanyId = app_company_id;
	}

	@Override
	public void onNoConnection() {

	}

	@Override
	public void bind(SubFormDTO subformData, SubFormDTO allResponses) {

		this.subForm = subformData;
		// Registers this view as the task's handler before any request can go out, so replies
		// reach onConnectionSuccess or onConnectionError.
		task.setHandler(this);
		
		analizeRules(allResponses);
		
		if (subForm.getOptions() != null && subForm.getOptions().size() > 0) {
			// Threshold of 30: 29 preset options use the dropdown, while 30 or more use the
			// searchable popup. In both branches a placeholder is prepended unless the first
			// option's text already equals it, ignoring case, so binding again does not stack
			// placeholders.
			if (subForm.getOptions().size() < 30) {
					Option selecione = new Option();
					selecione.setText(getResources().getString(
							R.string.lb_selecione));
					selecione.setValue("");
					selecione.setId("0");
					if (subForm.getOptions() != null
							&& subForm.getOptions()
									.size() > 0
							&& !subForm.getOptions()
									.get(0).getText()
									.equalsIgnoreCase(getResources().getString(R.string.lb_selecione))) {
						subForm.getOptions().add(0, selecione);
					}
					bindList();
				} else {
						Option selecione = new Option();
						selecione.setText(getResources().getString(
								R.string.lb_selecione));
						selecione.setValue("");
						selecione.setId("0");
					if (!subForm.getOptions()
							.get(0).getText()
							.equalsIgnoreCase(getResources().getString(R.string.lb_selecione))) {
						subForm.getOptions().add(0, selecione);
					}
					
					// The adapter starts with the placeholder alone; the loop below swaps in the
					// checked option if there is one.
					adapter = new OptionAdapter((Activity) getContext(), optionArrayAdapter);
					adapter.addAll(selecione);
					sSelector.setAdapter(adapter);
					sSelector.setOnTouchListener(new OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							sSelector.setEnabled(false);
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								if(PopupComboPesquisaActivity.cachedOptions == null) {PopupComboPesquisaActivity.cachedOptions = new ArrayList<>();}
								PopupComboPesquisaActivity.cachedOptions.clear();
								// subformData is the same object as subForm here, so the popup
								// gets the options with the placeholder prepended above.
								PopupComboPesquisaActivity.cachedOptions.addAll(subformData.getOptions());
								Intent itCliente = new Intent(
										getContext(),
										PopupComboPesquisaActivity_.class);
								itCliente.putExtra("title", subformData.getTitle());
								itCliente.putExtra("companyColor", companyColor);
								((FormDinamicoActivity) getContext()).startActvForResult(itCliente,SelectListFormView.this);
							}
							
							Handler handler = new Handler();
							handler.postAtTime(new Runnable() {

								@Override
								public void run() {
									sSelector.setEnabled(true);
								}
							}, 1000);
							
							
							return false;
						}
					});
					
					for (int i = 0; i < subForm.getOptions().size(); i++) {
						if (subForm.getOptions().get(i).isChecked()
								&& subForm.getOptions().get(i) != null) {
							adapter.clear();
							adapter.add(subForm
									.getOptions().get(i));
							sSelector.setAdapter(adapter);
						}
					}
					
				}

		} else {
			// With no preset options the dropdown is bound empty first; a list is fetched only
			// when the options list is empty and an external connection exists.
			bindList();

			if (subForm.getOptions().size() == 0
					&& subForm.getExternalConnection() != null) {
				// Null means no rule values, so sendRequest() takes the path that sends no query
				// parameters.
				sendRequest(null);
			}


		}
		
		// Color parsing and setting the title share one guard; a failure is only printed and the
		// visibility check below still runs.
		try {
			if (companyColor != null) {
				tvArrow.setTextColor(Utils.parseColor(companyColor));
				viewLinha.setBackgroundColor((Utils.parseColor(companyColor)));
			}
			
			tvDescricaoForm.setText(subForm.getTitle());
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		// The rule config decides visibility from all responses, and the result is recorded with
		// setLastVisibility.
		if (!subForm.getRuleConfig().checkVisible(subForm,allResponses)) {

			this.setVisibility(View.GONE);
			subForm.setLastVisibility(false);
		} else {
			subForm.setLastVisibility(true);
		}
		
	}

	/**
	 * Binds the options to a new adapter, then applies preselection in order. First comes the
	 * user's document type or sex when the initial answer names one, then the stored value, then a
	 * delayed reselection of a checked option that matches that value. Each later step overrides
	 * the earlier ones.
	 */
	public void bindList() {
		adapter = new OptionAdapter(
				(Activity) getContext(), optionArrayAdapter);
		adapter.addAll(subForm.getOptions());
		sSelector.setAdapter(adapter);
		sSelector.setOnItemSelectedListener(this);
		
		if (subForm.getInitialAnswer() != null
				&& subForm.getInitialAnswer().equals(
						"Profile.DocumentType")) {
			String tipoDocumento = FrameworkApp.currentUser
					.getDocumentType();
			// Matching ignores case, and the last matching index wins.
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).getText()
						.equalsIgnoreCase(tipoDocumento)) {
					sSelector.setSelection(i);
				}
			}
		}
		if (subForm.getInitialAnswer() != null
				&& subForm.getInitialAnswer().equals("Profile.Sex")) {
			String sexo = FrameworkApp.currentUser.getSex();
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).getText()
						.equalsIgnoreCase(sexo)) {
					sSelector.setSelection(i);
				}
			}

		}

		// Falls back to position 0 when no option's value equals the first stored value.
		if (subForm.getValue() != null && subForm.getValue().length > 0) {
			int selected = 0;
			for (int i = 0; i < subForm.getOptions()
					.size(); i++) {

				if (subForm.getOptions().get(i)
						.getValue()
						.equals(subForm.getValue()[0])) {
					selected = i;
				}
			}
			sSelector.setSelection(selected);
		}

		for (int i = 0; i < subForm.getOptions().size(); i++) {
			if (subForm.getValue() != null
					&& subForm.getOptions().get(i)
							.isChecked()
					&& subForm.getOptions().get(i)
							.getValue()
							.equals(subForm.getValue()[0])) {
				final int selected = i;

				// Reapplies the selection after 500 ms; the index is copied into a final local so
				// the runnable can capture it.
				postDelayed(new Runnable() {
					public void run() {

						sSelector.setSelection(selected);

					}
				}, 500);

			}
		}
	}

	/**
	 * Returns true if any item's V parses as a UUID; values that fail to parse are ignored, and an
	 * empty list gives false. sendRequest() drops the request when this is true.
	 */
	public boolean checkIfIsGuid(List<GenericItem> list) {
		boolean isGuid = false;
		for (GenericItem item : list) {
			try {
				UUID guid = UUID.fromString(item.V);
				isGuid = true;
			} catch (IllegalArgumentException exception) {
			}
		}
		return isGuid;

	}
	
	/**
	 * Sets the stored value to a single empty string and empties optionArrayAdapter before setting
	 * the adapter on the spinner again.
	 */
	public void clearComponente() {
		subForm.setValue(new String[] { "" });
		optionArrayAdapter.clear();
		adapter.addAll(optionArrayAdapter);
		sSelector.setAdapter(adapter);
	}
	
	@Override
	public void showError(String formatedMessage) {

	}

	@Override
	public void hideError() {

	}

	/**
	 * Last selected position, restored by onVisibilityChanged when the view becomes visible again.
	 */
	private int valor = 0;

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Marks only the option at the selected position as checked, so later list replies and
		// binds can find the selection.
		int qtd = parent.getCount();
		
		try {
		for (int i = 0; i < qtd; i++) {
			Option op = (Option) parent.getItemAtPosition(i);
			if (i != position) {
				op.setChecked(false);
			} else {
				op.setChecked(true);
			}
		}

		if (position >= 0) {
			String[] value = new String[] { ((Option) parent
					.getItemAtPosition(position)).getValue() };
			String[] label = new String[] { ((Option) parent
					.getItemAtPosition(position)).getText() };
			valor = parent.getSelectedItemPosition();
			
			if (value[0] != null || !value[0].isEmpty()) {
				// A value equal to the selecione string stores one empty string as both value and
				// label.
				if(!value[0].equalsIgnoreCase(getResources().getString(R.string.lb_selecione))){
					subForm.setValue(value);
					subForm.setLabel(label);
				}else{
					subForm.setValue(new String[] { "" });
					subForm.setLabel(new String[] { "" });
				}
			}
		} else {
			// A negative position stores one-element arrays that hold null.
			subForm.setLabel(new String[1]);
			subForm.setValue(new String[1]);
		}
		
			// The listener gets the new value with the rule config and control id; any exception
			// in this handler, including one from the listener, is only printed.
			listener.onValueChanged(subForm.getValue(),
					subForm.getRuleConfig(), subForm.getRuleControlId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Unchecks every option, so no entry counts as chosen on a later bind.
		for (int i = 0; i < parent.getCount(); i++) {
			Option op = (Option) parent.getItemAtPosition(i);
			op.setChecked(false);
		}
	}

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Becoming visible restores the last selected position; hiding resets the spinner to
		// position 0.
		if (visibility == View.VISIBLE) {
			sSelector.setSelection(valor);
			subForm.setLastVisibility(true);
		} else {
			sSelector.setSelection(0);
			subForm.setLastVisibility(false);
		}
	}

	/**
	 * Starts a fresh query list and keeps the rule values for a retry after login. Null rule
	 * values fetch the external page with an empty body, but only when the first parameter's URL
	 * params are empty. Otherwise each rule value becomes one query item, so {"a": ["1","2"]}
	 * gives two items built from "a". The request is dropped when any value is a UUID; otherwise
	 * the loading indicator is shown and send() runs.
	 */
	public void sendRequest(Map<String, String[]> ruleValuesById) {
		querystringFinal = new ArrayList<>();
		lastRuleValuesById = ruleValuesById;
		if (ruleValuesById == null
				) {
			if (subForm.getExternalConnection() != null
					&& subForm.getExternalConnection().getParameters() != null
					&& subForm.getExternalConnection().getParameters()[0]
							.getUrlParams().isEmpty()) {
				ActionDTO action = subForm.getExternalConnection();
				String url = action.getPath();

				if (url != null && !url.isEmpty()) {
					HashMap<String, String> body = new HashMap<String, String>();
					task.fetchExternalPage(action.getPath(), appCompanyId,
							FormDinamicoActivity.sharedPref.getString(
									"CompanyToken", ""), "", body);
				}

			}
		} else {

			for (Map.Entry<String, String[]> entry : ruleValuesById.entrySet()) {
				String nomeRegra = entry.getKey();
				String[] valueRegras = entry.getValue();
				for (int i = 0; i < valueRegras.length; i++) {
					GenericItem item = new GenericItem(nomeRegra,
							valueRegras[i]);
					querystringFinal.add(item);
				}
			}

			if (checkIfIsGuid(querystringFinal)) {
				return;
			} else {
				((FormDinamicoActivity) getContext()).showLoading(true);
				send();
				// send() has already built its query string from these items, so they are cleared
				// here.
				querystringFinal.clear();
			}

		}

	}

	@Override
	public void actvResult(Intent it) {
		
	}
}
