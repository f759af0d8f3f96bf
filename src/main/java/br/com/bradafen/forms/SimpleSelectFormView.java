/*
 * Renders one select-style form question in whichever style its select type names (dropdown list,
 * date schedule, radio row, slider, autocomplete, button chips or an extensive list opened in a
 * search popup) and keeps the chosen value and label written back into the bound SubFormDTO.
 * Options come from the form definition, from a Realm cache keyed by user, company and connection
 * path, or from a remote fetch whose result arrives through the ConnectionHandler callbacks and
 * rebuilds the matching widget. Popup selections come back through actvResult, and every user
 * change ends in listener.onValueChanged so dependent fields can react. The working lists values,
 * labels, selectedOptions and optionArrayAdapter are shared across binders, callbacks and
 * handlers, as is the static PopupComboPesquisaActivity.cachedOptions. init must run before bind,
 * because bind and the response handlers add to selectedOptions, which init creates.
 */
package br.com.bradafen.forms;

import helpers.ErrorReporter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.adapters.AutocompleteAdapter;
import app.adapters.OptionAdapter;
import app.remote.RemoteApiTasks;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.fragments.SubFormFragment;
import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericItem;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.view.liquidradiobutton.LiquidRadioButton;
import br.com.bradafen.gui.PopupComboPesquisaActivity_;
import br.com.bradafen.gui.PopupComboPesquisaActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.bradafen.model.realmobjects.ComboRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.ListaResponseDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.AutocompleteTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Inflates simple_select_form through AndroidAnnotations; the view also serves as spinner
 * listener, click listener, connection handler and popup result target, so it handles its own
 * requests and results.
 */
@EViewGroup(R.layout.simple_select_form)
public class SimpleSelectFormView extends FormView implements AdapterView.OnItemSelectedListener, View.OnClickListener, ConnectionHandler, ActivityResultTarget {

	public static final String TAG = "SimpleSelectFormView";

	/**
	 * Shared request helper; bind points its handler at this view, so the results of fetches
	 * started here return through onConnectionSuccess or onConnectionError.
	 */
	@Bean
	public RemoteApiTasks task;

	@Bean
	public AppPrefsCripto prefs;

	/**
	 * Stored in requestCodeLocal before each fetch; after a successful re-authentication or local
	 * login registration, the last request is repeated only when this code is set.
	 */
	public static final int REQUEST_COMBO = 9716;
	public static final int REQUEST_SEARCH = 741;
	
	/**
	 * Compared against subForm.getSelectType(); some checks use equals and others
	 * equalsIgnoreCase, so the casing sent by the form definition decides which branches of bind
	 * are taken.
	 */
	public static final String SELECT_TYPE_LIST = "List";
	public static final String SELECT_TYPE_SWITCH = "YesOrNo";
	public static final String SELECT_TYPE_SLIDER = "Slider";
	public static final String SELECT_TYPE_AUTOCOMPLETE = "AutoComplete";
	public static final String SELECT_TYPE_BUTTON = "Button";
	public static final String SELECT_TYPE_EXTENSE_LIST = "ExtensiveList";
	public static final String SELECT_TYPE_SCHEDULE = "Schedule";
	public static final String SELECT_TYPE_RADIO = "Radio";
	public static final String SELECT_TYPE_CHECK = "CheckBox";

	@ViewById public ImageView imgLoading;
	@ViewById public TextView tvSearch;
	@ViewById public LinearLayout llSeek;
	@ViewById public RelativeLayout rl;
	@ViewById public TextView tvDescricaoForm;
	@ViewById public AutocompleteTextPlus etAutocomplete;
	
	/**
	 * Not injected; init looks it up by id, and actvResult uses it to show the chosen text when
	 * the option list is too long to insert into the spinner adapter.
	 */
	public AppCompatTextView fake_spinner_value;
	@ViewById public Spinner sSelector;
	@ViewById public FrameLayout flSelect;
	@ViewById public TextView tvArrow;
	@Bean public Utils utils;
	@ViewById public RadioGroup rgRadioGroup;
	private TextViewPlus iconView;
	@ViewById public TextView tvError;
	@ViewById public View viewLinha;

	@ViewById public FrameLayout chipGroup;
	@ViewById public FlexboxLayout llCheckboxContainer;
	@ViewById public ShimmerFrameLayout mShimmerViewContainer;
	/**
	 * Spinner position last picked in onItemSelected; stays -1 until then, and onVisibilityChanged
	 * restores or resets the spinner only once it is 0 or more.
	 */
	public int valor = -1;
	/**
	 * Working lists for the radio and button modes, kept parallel with values; fillValue copies
	 * both into the subForm as its label and value arrays.
	 */
	public ArrayList<String> labels;
	public ArrayList<String> values;
	/**
	 * Page number sent as a string with every fetch; starts at 1 and is replaced by paginar.
	 */
	private int pagina = 1;
	public OptionAdapter adapter;
	/**
	 * Backing list for the spinner adapter; response handlers clear and refill it, and error
	 * handlers append a single message row to it.
	 */
	public ArrayList<Option> optionArrayAdapter = new ArrayList<Option>();
	private String querySearch;

	/**
	 * List that the radio, button and autocomplete modes and onClick iterate; holds either the
	 * subForm options or the list passed to the binder.
	 */
	public List<Option> options;
	/**
	 * indexCombo, ruleControlId and comboAcimaValue are stored by setComboCallback and handed
	 * unchanged (index plus one) to nextCombo after each 200 response.
	 */
	private int indexCombo;
	private String ruleControlId;
	private String[] comboAcimaValue;
	private String searchMinQtd;
	private String searchType;
	private String searchParameterName;

	/**
	 * Retry counter passed to handleAuthRetry on a 401 and replaced by the value it returns.
	 */
	private int retorno498Times;
	private int requestCodeLocal = 0;
	/**
	 * Created in init; bind, bindOptionArray and bindChipGroup add to it, while cleanSpinner and
	 * actvResult replace the whole list.
	 */
	public ArrayList<Option> selectedOptions;
	/**
	 * Set when the subForm arrives with a non-empty first value; while true, a 200 response keeps
	 * selectedOptions and bindButton pre-checks the previous selection.
	 */
	private boolean isEdit;
	private String editValue;

	public Integer idToCheck;

	/**
	 * Built once by bindSlider; later calls reuse it and only move its progress.
	 */
	public s7.d seekBar;
	public ArrayList<Option> optionsArray;
	private SubFormDTO formPai;
	public List<GenericItem> querystringFinal;
	public PopupComboPesquisaActivity popActivity;
	/**
	 * Parameters from bindDependenteParam, reused by paginar for every page; cleared by
	 * clearComponente and when the view is hidden.
	 */
	private Map<String, String[]> paramFromDependente;
	/**
	 * lastQueryValues, lastActionPath and lastMap record the last fetch for sendRequestAfterAuth;
	 * once lastQueryValues is set, retries go to the integration endpoint rather than the external
	 * page.
	 */
	private String lastQueryValues;
	private String lastActionPath;
	private Map<String, String> lastMap;
	public int color;
	private boolean isAgendamento;
	/**
	 * Set by successExtenseList and passed to the popup, which decides whether to ask for further
	 * pages.
	 */
	public boolean hasMore = false;
	/**
	 * Set by bind only when no cached list exists; the fetch at the end of bind runs only when
	 * this is true.
	 */
	private boolean executeConnection = false;
	private SubFormFragment comboCallback;
	private CompanyInfo companyInfo;
	public String appCompanyId;

	/**
	 * Only stores the company data, app company id and scheduling flag; injected views and beans
	 * are not usable until init has run.
	 */
	public SimpleSelectFormView(Context context, CompanyInfo companyInfoS, String appCompanyIdS, boolean agendamento) {
		super(context);

		companyInfo = companyInfoS;
		appCompanyId = appCompanyIdS;
		isAgendamento = agendamento;
	}

	/**
	 * True only when a read-only behavior is configured and the rule check reports read-only for
	 * this field and its parent.
	 */
	private boolean isReadOnly(SubFormDTO subForm, SubFormDTO formPaiS){
		if (subForm.getRuleConfig().getReadOnlyBehavior() != null && subForm.getRuleConfig().checkReadOnly(subForm, formPaiS)){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Binds the subForm through a fixed sequence: rules and visibility, current selection, cached
	 * options, then one widget binder chosen by select type. It ends with colors, a second
	 * visibility check and connection parameters, and may start a fetch.
	 */
	@Override
	public void bind(SubFormDTO subForm, SubFormDTO formPai) {
		this.subForm = subForm;
		this.formPai = formPai;

		// Routes the results of requests started by this view back to its own callbacks.
		task.setHandler(this);

		analizeRules(formPai);

		if (!subForm.getRuleConfig().checkVisible(subForm, formPai)) {
			setVisibility(GONE);
			subForm.setLastVisibility(false);
		} else {
			subForm.setLastVisibility(true);
		}

		// Left disabled until a binder enables it: bindList, and the branch for 30 or more
		// options, both re-enable the spinner.
		sSelector.setEnabled(false);

		values = new ArrayList<String>();
		labels = new ArrayList<String>();

		// Edit path: the stored first value is matched case-insensitively against option values.
		// Without a match, a synthetic option with id "-1" carries the stored label and value so
		// the earlier answer is still shown.
		if (subForm.getValue() != null && subForm.getValue().length > 0 && subForm.getValue()[0] != null && !subForm.getValue()[0].isEmpty()) {
			isEdit = true;

			if (subForm.getOptions() != null) {
				for (int i = 0; i < subForm.getOptions().size(); i++) {
					if (subForm.getOptions().get(i).getValue().equalsIgnoreCase(subForm.getValue()[0])) {
						subForm.getOptions().get(i).setChecked(true);
						selectedOptions.add(subForm.getOptions().get(i));
					}
				}
			}

			if (selectedOptions.size() == 0 && subForm.getValue().length > 0) {
				try {
					Option o = new Option();
					o.setText(subForm.getLabel() != null && subForm.getLabel().length > 0 ? subForm.getLabel()[0] : "");
					o.setValue(subForm.getValue() != null && subForm.getValue().length > 0 ? subForm.getValue()[0] : "");
					o.setChecked(true);
					o.setId("-1");
					selectedOptions.add(o);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else if (subForm.getOptions() != null) {
			for (int i = 0; i < subForm.getOptions().size(); i++) {
				if (subForm.getOptions().get(i).isChecked()) {
					selectedOptions.add(subForm.getOptions().get(i));
				}
			}
		}

		llCheckboxContainer.invalidate();

		// Sem opções locais: tenta usar a lista em cache antes de consultar a conexão externa
		if ((subForm.getOptions() == null && subForm.getExternalConnection() != null) ||
				(subForm.getOptions() != null && subForm.getOptions().size() == 0 && subForm.getExternalConnection() != null)) {
			// Cache lookup keyed by user id, company id and connection path; the first entry's
			// simple list becomes the options, and the selection is rebuilt by exact match on
			// label text or value.
			List<ListaResponseDTO> lista = new ComboRealm().getLista(FrameworkApp.getRealm(getContext()), prefs.getUserId(),
					companyInfo.getId(), subForm.getExternalConnection().getPath());

			if (lista != null && lista.size() > 0 && lista.get(0).getContent() != null) {
				Option[] simpleList = lista.get(0).getContent().getPageContent().getSimpleList();
				subForm.setOptions(new ArrayList<Option>(Arrays.asList(simpleList)));

				if (selectedOptions != null && selectedOptions.size() > 0) {
					selectedOptions.clear();
				}

				for (int i = 0; i < subForm.getOptions().size(); i++) {
					if ((subForm.getLabel() != null && subForm.getLabel().length > 0 && subForm.getLabel()[0].equals(subForm.getOptions().get(i).getText())) ||
							(subForm.getValue() != null && subForm.getValue().length > 0 && subForm.getValue()[0].equals(subForm.getOptions().get(i).getValue()))) {
						subForm.getOptions().get(i).setChecked(true);
						selectedOptions.add(subForm.getOptions().get(i));
					}
				}
			} else {
				// No cached list: the fetch is deferred to the end of bind so the widgets exist
				// before results arrive.
				executeConnection = true;
			}
		}

		// List and schedule types with fewer than 30 options get a leading "select" placeholder,
		// unless one is already first, and become a normal dropdown. Longer lists show a single
		// row, for example 45 options leave one item in the adapter, and a touch opens the search
		// popup.
		if (subForm.getOptions() != null && subForm.getOptions().size() > 0) {
			if ((subForm.getSelectType() != null && subForm.getSelectType().equals(SELECT_TYPE_LIST)) || SELECT_TYPE_SCHEDULE.equals(subForm.getSelectType())) {
				if (subForm.getOptions().size() < 30) {
					Option o = new Option();
					o.setText(getResources().getString(R.string.lb_selecione));
					o.setValue("");
					o.setId("0");

					if (subForm.getOptions() != null && subForm.getOptions().size() > 0 &&
							!subForm.getOptions().get(0).getText().equalsIgnoreCase(getResources().getString(R.string.lb_selecione))) {
						subForm.getOptions().add(0, o);
					}

					bindList();
				} else {
					Option o = new Option();
					o.setText(getResources().getString(R.string.lb_selecione));
					o.setValue("");
					o.setId("0");

					if (!subForm.getOptions().get(0).getText().equalsIgnoreCase(getResources().getString(R.string.lb_selecione))) {
						subForm.getOptions().add(0, o);

						// With no stored value, or an empty first value, the placeholder text is
						// written as both value and label.
						if (subForm.getValue() == null || (subForm.getValue() != null && subForm.getValue().length > 0 && subForm.getValue()[0] != null && subForm.getValue()[0].isEmpty())) {
							subForm.setValue(new String[]{o.getText()});
							subForm.setLabel(new String[]{o.getText()});
						}
					}

					adapter = new OptionAdapter((Activity) getContext(), optionArrayAdapter);
					adapter.addAll(new Option[]{o});
					sSelector.setAdapter(adapter);
					sSelector.setOnTouchListener((v, event) -> comboTouched(subForm, v, event));

					// Each checked option replaces the adapter content, so when several are
					// checked the last one is displayed.
					for (int i = 0; i < subForm.getOptions().size(); i++) {
						if (subForm.getOptions().get(i).isChecked() && subForm.getOptions().get(i) != null) {
							adapter.clear();
							adapter.add(subForm.getOptions().get(i));
							sSelector.setAdapter(adapter);
						}
					}

					sSelector.setEnabled(true);
				}
			} else if (subForm.getSelectType() != null && subForm.getSelectType().equals(SELECT_TYPE_RADIO)) {
				bindRadioButton(null);
			} else if (subForm.getSelectType() == null || !subForm.getSelectType().equals(SELECT_TYPE_SWITCH)) {
				if (subForm.getSelectType() != null && subForm.getSelectType().equals(SELECT_TYPE_SLIDER)) {
					bindSlider(null);
				} else if (subForm.getSelectType() != null && subForm.getSelectType().equals(SELECT_TYPE_AUTOCOMPLETE)) {
					bindAutoComplete(null);
				} else if (subForm.getSelectType() != null && subForm.getSelectType().equals(SELECT_TYPE_BUTTON)) {
					bindButton(null);
				} else if (subForm.getSelectType() != null && subForm.getSelectType().equals(SELECT_TYPE_EXTENSE_LIST)) {
				}
			}
		} else {
			// No options yet: the extensive list shows its placeholder chip and any other type
			// gets an empty dropdown, then the deferred fetch runs if bind scheduled one.
			if (subForm.getSelectType() != null && subForm.getSelectType().equals(SELECT_TYPE_EXTENSE_LIST)) {
				bindChipGroup(true);
			} else {
				bindList();
			}

			if (((subForm.getOptions() == null && subForm.getExternalConnection() != null) ||
					(subForm.getOptions() != null && subForm.getOptions().size() == 0 && subForm.getExternalConnection() != null)) && executeConnection) {
				sendRequest(null);
			}
		}

		// A company color that fails to parse is caught together with the title assignment, so
		// neither stops the bind.
		try {
			if (companyInfo.getColor() != null) {
				tvArrow.setTextColor(Utils.parseColor(companyInfo.getColor()));
				viewLinha.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
			}

			tvDescricaoForm.setText(subForm.getTitle());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Visibility is evaluated again after the widgets are bound, and lastVisibility is
		// recorded from this second result.
		if (!subForm.getRuleConfig().checkVisible(subForm, formPai)) {
			setVisibility(GONE);
			subForm.setLastVisibility(false);
		} else {
			subForm.setLastVisibility(true);
		}

		if ("Always".equals(subForm.getRuleConfig().getReadOnlyBehavior())) {
			sSelector.setFocusableInTouchMode(false);
		}

		// A disabled form view disables the spinner, radio group and slider container regardless
		// of type.
		if (!isEnabled()) {
			sSelector.setEnabled(false);
			rgRadioGroup.setEnabled(false);
			llSeek.setEnabled(false);
		}

		if (subForm.getExternalConnection() != null) {
			bindConnectionParam();
		}

		accessibility();
	}

	/**
	 * Copies the search settings from the external connection; each is copied only when non-null,
	 * so an earlier value survives a rebind without it.
	 */
	private void bindConnectionParam() {
		if (subForm != null && subForm.getExternalConnection() != null) {
			if (subForm.getExternalConnection().searchMinQtd != null) {
				searchMinQtd = subForm.getExternalConnection().searchMinQtd;
			}

			if (subForm.getExternalConnection().searchType != null) {
				searchType = subForm.getExternalConnection().searchType;
			}

			if (subForm.getExternalConnection().searchParameterName != null) {
				searchParameterName = subForm.getExternalConnection().searchParameterName;
			}
		}
	}

	/**
	 * Cria lista para popup de seleção do combo.
	 *
	 */
	public void bindList() {
		// Touch focus is turned off for fields that are always read-only.
		if ("Always".equals(subForm.getRuleConfig().getReadOnlyBehavior())) {
			sSelector.setFocusableInTouchMode(false);
		}
		sSelector.setVisibility(View.VISIBLE);
		rgRadioGroup.setVisibility(GONE);

		// Schedule mode hides the line and arrow and rewrites the dates held in optionArrayAdapter
		// before the adapter is built.
		if (subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_SCHEDULE)) {
			viewLinha.setVisibility(GONE);
			tvArrow.setVisibility(GONE);
			formatDateSchedule();
		}

		// The adapter is backed by optionArrayAdapter, and the subForm options are added on top of
		// it.
		adapter = new OptionAdapter((Activity) getContext(), optionArrayAdapter);

		if (subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_SCHEDULE)) {
			adapter.scheduleMode = true;
		}


		if (subForm.getOptions() != null) {
			adapter.addAll(subForm.getOptions());
		}

		sSelector.setAdapter(adapter);
		sSelector.setOnItemSelectedListener(this);

		// Profile-based initial answers select the row whose text matches the user's document
		// type, ignoring case; the last matching row wins.
		if (subForm.getInitialAnswer() != null && subForm.getInitialAnswer().equals("Profile.DocumentType")) {
			String option = FrameworkApp.currentUser.getDocumentType();

			for (int i=0; i<adapter.getCount(); i++) {
				if (adapter.getItem(i).getText().equalsIgnoreCase(option)) {
					sSelector.setSelection(i);
				}
			}
		}
		
		if (subForm.getInitialAnswer() != null && subForm.getInitialAnswer().equals("Profile.Sex")) {
			String option = FrameworkApp.currentUser.getSex();

			for (int i=0; i<adapter.getCount(); i++) {
				if (adapter.getItem(i).getText().equalsIgnoreCase(option)) {
					sSelector.setSelection(i);
				}
			}
		}

		// idx defaults to 0, so a value with no matching option selects the first row, which is
		// the placeholder when one was added. The last matching option wins.
		if (subForm.getOptions() != null && subForm.getValue() != null && subForm.getValue().length > 0) {
			int idx = 0;

			for (int i = 0; i < subForm.getOptions().size(); i++) {
				if (subForm.getOptions().get(i).getValue().equals(subForm.getValue()[0])) {
					idx = i;
				}
			}

			sSelector.setSelection(idx);
		}

		// For each option that is checked (and, when a value exists, also matches it), a selection
		// is posted 500 ms later, after the immediate selections above.
		if (subForm.getOptions() != null) {

			for (int i = 0; i < subForm.getOptions().size(); i++) {

				if (subForm.getValue() != null && subForm.getValue().length > 0) {
					if (subForm.getOptions() == null || subForm.getOptions().size() <= 0
							|| !subForm.getOptions().get(i).isChecked()
							|| !subForm.getOptions().get(i).getValue().equals(subForm.getValue()[0])) {
						continue;
					}
				} else if (!subForm.getOptions().get(i).isChecked()) {
					continue;
				}

				final int index = i;

				postDelayed(new Runnable() {

					@Override
					public void run() {

						sSelector.setSelection(index);
					}
				}, 500);
			}
		}

		// The loading image is hidden and the spinner enabled only after the adapter and
		// selections are in place.
		imgLoading.setVisibility(GONE);
		sSelector.setEnabled(true);
	}

	/**
	 * Cria o slider.
	 *
	 */
	private void bindSlider(final ArrayList<Option> array) {

        // Slider mode hides every other widget and shows the slider container.
        viewLinha.setVisibility(GONE);
        tvArrow.setVisibility(GONE);
        sSelector.setVisibility(GONE);
        rgRadioGroup.setVisibility(GONE);
        rl.setVisibility(View.VISIBLE);

		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_seek);
		
		// The count comes from the passed list, then optionsArray, then the subForm options. If
		// reading it throws, qtd falls back to 10 while qtdTest stays 0.
		int qtd = 0;
		int qtdTest = 0;

		try {
			if (array != null) {
				qtd = array.size();
				qtdTest = array.size();
			} else if(optionsArray != null) {
				qtd = optionsArray.size();
				qtdTest = optionsArray.size();
			} else {
				qtd = subForm.getOptions().size();
				qtdTest = subForm.getOptions().size();
			}
		} catch (Exception e) {
			e.printStackTrace();
			qtd = 10;
		}

		// Built only when no slider exists yet. The font size is 14sp in pixels: with a
		// scaledDensity of 2.0, 14 × 2 + 0.5 = 28.5, which truncates to 28.
		if(seekBar == null){
			Context c = getContext();

			s7.a_2 s7Builder = new s7.a_2(c);
			s7Builder.c = 1;
			s7Builder.b = qtd;

			s7Builder.f = 2;

			s7Builder.s = getOptionsText(array != null ? array : subForm.getOptions());
			s7Builder.r = (int) (14 * s7Builder.a.getResources().getDisplayMetrics().scaledDensity + 0.5f); // 14sp -> px

			s7Builder.n = ErrorReporter.dpToPx(s7Builder.a, 22);
			s7Builder.q = Color.BLACK;

			s7Builder.k = Utils.parseColor("#666");
			s7Builder.h = Color.WHITE;

			s7Builder.o = Utils.parseColor(companyInfo.getColor());

			s7Builder.d = true;
			s7Builder.e = true;

			s7Builder.m = Utils.parseColor(companyInfo.getColor());
			s7Builder.g = Utils.parseColor(companyInfo.getColor());

			s7Builder.u = qtdTest;
			s7Builder.p = true;
			// The font file is loaded from assets as fonts/ followed by the font_name string and
			// ".ttf".
			s7Builder.t = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + getContext().getString(R.string.font_name) + ".ttf");
			seekBar = new s7.d(s7Builder);
			seekBar.setIndicatorTextFormat("${TICK_TEXT}"); // text format on calculation

			final s7.g_2 indicator = new s7.g_2(getContext());

			if (seekBar == null) {
				throw new NullPointerException("the seek bar wanna attach to IndicatorStayLayout can not be null value.");
			}

			indicator.a(-2, seekBar);
			indicator.addView(seekBar, -1);
			ll.addView(indicator);
		}

		try {

			// A stored value moves the slider to the index of the option with an equal value.
			// Otherwise the first checked option sets the progress and becomes the subForm value
			// and label.
			if (subForm.getValue() != null && subForm.getValue().length > 0 && subForm.getValue()[0]  != null) {

				editValue = subForm.getValue()[0];

				for (int i = 0; i < subForm.getOptions().size(); i++) {
					if (subForm.getOptions().get(i).getValue().equals(subForm.getValue()[0])) {

						seekBar.setProgress(i);

						break;
					}
				}
			} else {

				for (int i = 0; i < subForm.getOptions().size(); i++) {
					if (subForm.getOptions().get(i).isChecked()) {
						seekBar.setProgress(i);
						subForm.setValue(new String[]{subForm.getOptions().get(i).getValue()});
						subForm.setLabel(new String[]{subForm.getOptions().get(i).getText()});
						break;
					}
				}
			}

			seekBar.setOnSeekChangeListener(new s7.h() {
				@Override
				public void onSeeking(s7.i_2 seekParams) {
					try {
						// seekParams.a minus one is used as a zero-based option index; for example
						// 3 selects the option at index 2.
						int progress = seekParams.a - 1;

						// The subForm options are used when present, otherwise optionArrayAdapter;
						// only the first checked entry is unchecked before the new one is checked,
						// and a bad index is swallowed by the catch.
						if (subForm.getOptions() != null && subForm.getOptions().size() > 0) {
							for (int a = 0; a < subForm.getOptions().size(); a++) {
								if (subForm.getOptions().get(a).isChecked()) {
									subForm.getOptions().get(a).setChecked(false);
									break;
								}
							}

							subForm.getOptions().get(progress).setChecked(true);

							subForm.setValue(new String[]{subForm.getOptions().get(progress).getValue()});
							subForm.setLabel(new String[]{subForm.getOptions().get(progress).getText()});

						} else {
							for (int a = 0; a < optionArrayAdapter.size(); a++) {
								if (optionArrayAdapter.get(a).isChecked()) {
									optionArrayAdapter.get(a).setChecked(false);
									break;
								}
							}

							optionArrayAdapter.get(progress).setChecked(true);

							subForm.setValue(new String[]{optionArrayAdapter.get(progress).getValue()});
							subForm.setLabel(new String[]{optionArrayAdapter.get(progress).getText()});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onStartTrackingTouch(s7.d seekBar) {
					// on start seeking touch
				}

				@Override
				public void onStopTrackingTouch(s7.d seekBar) {
					// on stop seeking touch
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Read-only mode is applied to the slider only after its listener is attached.
		if ("Always".equals(subForm.getRuleConfig().getReadOnlyBehavior())) {
			seekBar.setFocusableInTouchMode(false);
		}
	}

	/**
	 * Returns the option texts in order, for example options A and B give ["A", "B"]; a null or
	 * empty list gives an empty array.
	 */
	public String[] getOptionsText(List<Option> array) {
		String[] texto = new String[0];

		if (array != null) {
			if (array.size() > 0) {
				try {
					texto = new String[array.size()];

					for (int i = 0; i < array.size(); i++) {
						texto[i] = array.get(i).getText();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		return texto;
	}

	/**
	 * Parses the trimmed code as hexadecimal and returns it as a single char; for example "e900"
	 * becomes 0xE900. Parse errors return "".
	 */
	public String getIcon(String code) {
		try {
			return String.valueOf((char) Integer.decode("0x" + code.trim()).intValue());
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
	}

	/**
	 * Resolves a drawable by name in this package; Resources.getIdentifier returns 0 when no
	 * drawable has that name.
	 */
	public int getImage(String name) {
		return getResources().getIdentifier(name, "drawable", getContext().getPackageName());
	}

	/**
	 * Trata o clique em um chip do tipo botão.
	 *
	 */
	private void buttonChipClicked(View view) {

		// Ignored entirely when the field is always read-only.
		if(!"Always".equals(subForm.getRuleConfig().getReadOnlyBehavior())){
			String name;

			Chip radio = (Chip) view;

			Option obj = (Option) radio.getTag();

			for (Option opt : options) {

				name = opt.getText();

				if (obj.getText().equals(name)) {

					// The option with the same text as the chip flips: a checked option becomes
					// unchecked, otherwise it takes the chip's checked state.
					opt.setChecked(opt.isChecked() ? false : radio.isChecked());
				}
			}

			// A checked chip makes this option the only entry in the working lists and fills the
			// chip with the company color; unchecking removes it and restores the white style.
			if (radio.isChecked()) {
				values.clear();
				values.add(obj.getValue());
				labels.clear();
				labels.add(obj.getText());

				radio.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
				radio.setChipBackgroundColor(ColorStateList.valueOf(Utils.parseColor(companyInfo.getColor())));

				hideError();
			} else {
				labels.remove(obj.getText());
				values.remove(obj.getValue());

				radio.setChipBackgroundColorResource(R.color.white);
				radio.setTextColor(ColorStateList.valueOf(color));
			}

			// The subForm is written before other chips are cleared; the loop below then drops
			// their entries from the working lists only.
			fillValue();

			// Every other chip, compared by text, is unchecked and restyled, which keeps the
			// button group single-choice.
			for (int i = 0; i < llCheckboxContainer.getChildCount(); i++) {

				Chip check = (Chip) llCheckboxContainer.getChildAt(i);

				if (!check.getText().equals(radio.getText())) {
					check.setTextColor(ColorStateList.valueOf(color));
					check.setChecked(false);
					Option opt = (Option) check.getTag();
					opt.setChecked(false);
					values.remove(opt.getValue());
					labels.remove(opt.getText());
					check.setChipBackgroundColorResource(R.color.white);
				}
			}

			this.listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
		}
	}

	/**
	 * Trata o clique em um radio button.
	 *
	 */
	private void radioItemClicked(View view) {
		// Focus is requested even when the field is read-only; the selection logic below is
		// skipped in that case.
		view.requestFocusFromTouch();

		if(!"Always".equals(subForm.getRuleConfig().getReadOnlyBehavior())){
			String name;

			LiquidRadioButton radio = (LiquidRadioButton) view;

			Option obj = (Option) radio.getTag();

			for (Option opt : options) {

				name = opt.getText();

				if (obj.getText().equals(name)) {

					// Same toggle rule as the chip handler: a checked option is cleared, otherwise
					// it follows the radio's checked state.
					opt.setChecked(opt.isChecked() ? false : radio.isChecked());
				}
			}

			if (radio.isChecked()) {
				values.clear();
				values.add(obj.getValue());
				labels.clear();
				labels.add(obj.getText());
			} else {
				labels.remove(obj.getText());
				values.remove(obj.getValue());
			}

			fillValue();

			// Other radios in the container are unchecked so at most one remains selected.
			for (int i = 0; i < llCheckboxContainer.getChildCount(); i++) {

				LiquidRadioButton check = (LiquidRadioButton) llCheckboxContainer.getChildAt(i);

				if (!check.getText().equals(radio.getText())) {
					check.setChecked(false);
					Option opt = (Option) check.getTag();
					opt.setChecked(false);
					values.remove(opt.getValue());
					labels.remove(opt.getText());
				}
			}

			this.listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
		}
	}


	/**
	 * Cria o radio button.
	 *
	 */
	private void bindRadioButton(List<Option> array) {
        // Radios are placed in llCheckboxContainer, not in rgRadioGroup; the group is only emptied
        // when a fetched list is passed in.
        viewLinha.setVisibility(GONE);
        tvArrow.setVisibility(GONE);
        sSelector.setVisibility(GONE);
        rgRadioGroup.setVisibility(GONE);
        etAutocomplete.setVisibility(GONE);
        llCheckboxContainer.removeAllViews();

        color = Utils.parseColor(companyInfo.getColor());

        if (array == null) {
            options = subForm.getOptions();
		} else {
			options = array;

			rgRadioGroup.removeAllViews();
		}

		llCheckboxContainer.removeAllViews();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 10, 0);

		// A single option is selected automatically and written to the subForm.
		if (options.size() == 1) {
			subForm.setValue(new String[]{options.get(0).getValue()});
			subForm.setLabel(new String[]{options.get(0).getText()});
			options.get(0).setChecked(true);
		}

		for (Option o : options) {
			LiquidRadioButton rb = new LiquidRadioButton(getContext(), companyInfo.getColor());
			rb.setText(o.getText());
			rb.setTag(o);
			rb.setTextColor(Utils.parseColor("#000000"));
			rb.setLayoutParams(params);
			rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_radio));
			rb.setmUnCheckedColor(Color.RED);
			rb.setmCheckedColor(Color.BLUE);
			rb.setGravity(Gravity.FILL_VERTICAL);
			rb.setmExplodeCounts(3);
			rb.setmInAnimDuration(500);
			rb.setmOutAnimDuration(500);
			rb.setmStrokeRadius(150);
			rb.setGravity(Gravity.CENTER_VERTICAL);

			// Removing before adding keeps one copy of each checked value in the working lists;
			// fillValue is run for every checked option.
			if (o.isChecked()) {
				rb.setChecked(true);
				values.remove(o.getValue());
				labels.remove(o.getText());
				values.add(o.getValue());
				labels.add(o.getText());

				fillValue();

			} else {
				values.remove(o.getValue());
				labels.remove(o.getText());
			}

			rb.setOnClickListener(v -> radioItemClicked(v));

			if (!isEnabled()) {
				rb.setEnabled(false);
			}

			llCheckboxContainer.addView(rb);
		}
	}

	/**
	 * Cria o alto complete.
	 *
	 */
	private void bindAutoComplete(List<Option> array) {
        // Autocomplete mode shows the line and text field and hides the spinner and radios.
        viewLinha.setVisibility(View.VISIBLE);
        tvArrow.setVisibility(GONE);
        sSelector.setVisibility(GONE);
        rgRadioGroup.setVisibility(GONE);
        etAutocomplete.setVisibility(View.VISIBLE);

		if (array == null) {
			options = subForm.getOptions();
		} else {
			// The previous option list is cleared before it is replaced by the passed list.
			if (options != null) {
				options.clear();
			}

			options = array;
		}

		AutocompleteAdapter adapter = new AutocompleteAdapter(getContext(), options);
		etAutocomplete.setAdapter(adapter);

		if (subForm.getValue() != null && subForm.getValue().length > 0) {
			// The field is filled with the stored value, not the stored label.
			etAutocomplete.setText(subForm.getValue()[0]);
		}

		etAutocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// The tapped row's text is matched against option texts, and the last match sets
				// the value and label.
				AppCompatTextView nomeExame = (TextViewPlus) arg1.findViewById(R.id.tv_nome_exame);

				for (Option option : options) {
					if (option.getText().equals(nomeExame.getText().toString())) {
						subForm.setValue(new String[]{option.getValue()});
						subForm.setLabel(new String[]{option.getText()});
					}
				}
			}
		});

		//region Set Drawable Clear Text
		etAutocomplete.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// The clear icon appears on the right whenever the field holds text; fieldTouched
			// handles taps on it.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					Drawable img = getResources().getDrawable(R.drawable.img_clear_field);
					etAutocomplete.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);

				} else {
					etAutocomplete.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etAutocomplete.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return fieldTouched(v, event);
			}

		});
		//endregion

		if ("Always".equals(subForm.getRuleConfig().getReadOnlyBehavior())) {
			etAutocomplete.setFocusableInTouchMode(false);
		}
	}

	/**
	 * Cria o botão.
	 *
	 */
    private void bindButton(List<Option> array) {
        // Button mode hides the spinner and autocomplete and rebuilds the chips from scratch on
        // every call.
        viewLinha.setVisibility(GONE);
		tvArrow.setVisibility(GONE);
		sSelector.setVisibility(GONE);
		rgRadioGroup.setVisibility(GONE);
		etAutocomplete.setVisibility(GONE);
		llCheckboxContainer.removeAllViews();

		color = Utils.parseColor(companyInfo.getColor());

		if (array == null) {
			options = subForm.getOptions();
		} else {
			options = array;

			rgRadioGroup.removeAllViews();
		}

		// When editing, options whose text equals a previously selected value are pre-checked.
		if (selectedOptions != null && selectedOptions.size() > 0 && isEdit) {

			for (Option selected : selectedOptions) {

				for (Option opt : options) {

					if (opt.getText().equals(selected.getValue())) {

						opt.setChecked(true);
					}
				}
			}
		}

		llCheckboxContainer.removeAllViews();

		ChipGroup.LayoutParams params = new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT, (int) getContext().getResources().getDimension(R.dimen.multiselect_btn_height));
		params.setMargins(0, 0, 10, 10);

		// A single option is selected automatically, as in radio mode.
		if (options.size() == 1) {
			subForm.setValue(new String[]{options.get(0).getValue()});
			subForm.setLabel(new String[]{options.get(0).getText()});
			options.get(0).setChecked(true);
		}

		for (Option o : options) {
			Chip chip = (Chip) View.inflate(getContext(), R.layout.chip_layout_select, null);
			chip.setText(o.getText());
			chip.setSelected(false);
			chip.setCloseIconVisible(false);
			chip.setTag(o);
			chip.setTextColor(Utils.parseColor(companyInfo.getColor()));
			chip.setLayoutParams(params);
			chip.setChipStrokeWidth(1f);
			chip.setChipStrokeColor(ColorStateList.valueOf(Utils.parseColor(companyInfo.getColor())));
			chip.setChipBackgroundColorResource(R.color.white);

			// A checked option resets the working lists before adding itself, so only the last
			// checked option remains as the value.
			if (o.isChecked()) {
				chip.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
				chip.setChipBackgroundColor(ColorStateList.valueOf(Utils.parseColor(companyInfo.getColor())));
				chip.setChecked(true);
				values.clear();
				labels.clear();
				values.add(o.getValue());
				labels.add(o.getText());

				fillValue();

			} else {
				values.remove(o.getValue());
				labels.remove(o.getText());
			}

			chip.setOnClickListener(v -> buttonChipClicked(v));

			if (!isEnabled()) {
				chip.setEnabled(false);
			}

			llCheckboxContainer.addView(chip);
		}
	}

	/**
	 * Consumes an ACTION_UP that lands on the right drawable: with getRight 600 and a 48-pixel
	 * icon, a rawX of 552 or more clears the text and returns true. Any other event returns false.
	 */
	private boolean fieldTouched(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (etAutocomplete.getCompoundDrawables()[2] != null) {
				if (event.getRawX() >= (etAutocomplete.getRight() - etAutocomplete.getCompoundDrawables()[2].getBounds().width())) {
					etAutocomplete.setText("");

					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Static entry points forward to the private click and touch handlers.
	 */
	public static void onFieldClick(SimpleSelectFormView formView, View view) {
		formView.chipGroupClicked(view);
	}

	public static void onIconClick(SimpleSelectFormView formView, View view) {
		formView.searchClicked(view);
	}

	public static void onButtonClick(SimpleSelectFormView formView, View view) {
		formView.buttonChipClicked(view);
	}

	public static void onTextClick(SimpleSelectFormView formView, View view) {
		formView.radioItemClicked(view);
	}

	public static boolean onFieldTouch(SimpleSelectFormView formView, View view, MotionEvent event) {
		return formView.fieldTouched(view, event);
	}

	/**
	 * Abre o popup da lista extensa.
	 *
	 */
	private void chipGroupClicked(View view) {
		// Delegates to the shared popup opener.
		openExtensiveListPopup();
	}

	/**
	 * Abre o popup da lista extensa.
	 *
	 */
	private void searchClicked(View view) {
		// Delegates to the shared popup opener.
		openExtensiveListPopup();
	}

	/**
	 * Abre o popup de pesquisa do combo com as opções atuais.
	 *
	 */
	private boolean comboTouched(SubFormDTO dto, View v, MotionEvent event) {
		// Disables the spinner and copies the current options into the popup's static cache. The
		// popup opens only on ACTION_DOWN, and false is returned so the spinner still receives the
		// event.
		sSelector.setEnabled(false);

		validateReadOnly();

		if (dto.getOptions() != null) {
			if (PopupComboPesquisaActivity.cachedOptions == null) {
				PopupComboPesquisaActivity.cachedOptions = new ArrayList<Option>();
			}

			PopupComboPesquisaActivity.cachedOptions.clear();
			PopupComboPesquisaActivity.cachedOptions.addAll(dto.getOptions());
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Intent i = new Intent(getContext(), PopupComboPesquisaActivity_.class);
			i.putExtra("title", dto.getTitle());
			i.putExtra("companyColor", companyInfo.getColor());
			i.putExtra("subType", "lista_extensa_combo");
			((FormDinamicoActivity) getContext()).startActvForResult(i, this);
		}

		// A posted task re-enables the spinner and re-applies read-only mode.
		new Handler().postAtTime(new Runnable() {
			@Override
			public void run() {
				sSelector.setEnabled(true);

				validateReadOnly();
			}
		}, 1000);

		return false;
	}

	/**
	 * Abre o popup de pesquisa ao tocar no combo.
	 *
	 */
	private boolean extensiveTouched(View v, MotionEvent event) {
		// Same as comboTouched but without refreshing the cached options or sending a subType;
		// re-enabling goes through readOnlyReset.
		sSelector.setEnabled(false);

		validateReadOnly();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Intent i = new Intent(getContext(), PopupComboPesquisaActivity_.class);
			i.putExtra("title", subForm.getTitle());
			i.putExtra("companyColor", companyInfo.getColor());
			((FormDinamicoActivity) getContext()).startActvForResult(i, this);
		}

		new Handler().postAtTime(() -> readOnlyReset(), 1000);

		return false;
	}

	@Override
	public void hideError(){
		tvError.setVisibility(View.GONE);
	}

	/**
	 * Faz a ação de acordo com o tipo do botão selecionado.
	 *
	 */
	@Override
	public void onClick(View v) {
		// Skipped when read-only; every option is unchecked before the clicked one is marked.
		if (!validateReadOnly()) {
			for (Option o : options) {
				o.setChecked(false);
			}

			
			// Radio buttons carry the option value as their tag; the matching option is checked
			// and the tag and text become the value and label.
			if (subForm.getSelectType().equals(SELECT_TYPE_RADIO) && ((RadioButton) v).isChecked()) {
				try {

					String tag = (String) v.getTag();

					for (Option o : subForm.getOptions()) {
						if (tag.equals(o.getValue())) {
							o.setChecked(true);
						}
					}

					subForm.setValue(new String[]{(String) v.getTag()});
					subForm.setLabel(new String[]{((RadioButton) v).getText().toString()});

					this.listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// For button types, options whose value equals the button text are checked, and each
			// option's style is applied: rounded with a radius of 150, filled with the company
			// color when checked, outlined when not.
			if (subForm.getSelectType().equals(SELECT_TYPE_BUTTON)) {
				RadioButton radio = (RadioButton) v;

				if (radio.isChecked()) {
					for (Option o : subForm.getOptions()) {
						if (o.getValue().equals(radio.getText().toString())) {
							o.setChecked(true);
						}

						GradientDrawable buttonDrawable;
						int textColor;

						if (o.isChecked()) {
							buttonDrawable = new GradientDrawable();

							buttonDrawable.setCornerRadius(150);
							buttonDrawable.setColor(color);
							textColor = getResources().getColor(R.color.white);
						} else {
							buttonDrawable = new GradientDrawable();

							buttonDrawable.setCornerRadius(150);
							buttonDrawable.setStroke(2, color);
							buttonDrawable.setColor(getResources().getColor(R.color.white));
							textColor = color;
						}

						radio.setTextColor(ColorStateList.valueOf(textColor));
						v.setBackgroundDrawable(buttonDrawable);
					}

					subForm.setValue(new String[]{(String) v.getTag()});
					subForm.setLabel(new String[]{(String) ((RadioButton) v).getText()});

					this.listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());


				}
			}
		}
	}

	/**
	 * Atribue o id do item selecionado no spinner.
	 *
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapter, View view, int which, long id) {
		// When read-only, the selection is ignored and the listener is told the unchanged value.
		if (!validateReadOnly()) {
			try {
				// Only list and schedule types react; the picked position becomes the single
				// checked option.
				if (subForm.getSelectType().equals(SELECT_TYPE_LIST) ||subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_SCHEDULE)) {
					for (int i = 0; i < adapter.getCount(); i++) {

						((Option) adapter.getItemAtPosition(i)).setChecked(i == which);
					}

					if (which >= 0) {
						String id_selecionado_value = ((Option) adapter.getItemAtPosition(which)).getValue();
						String id_selecionado_label = ((Option) adapter.getItemAtPosition(which)).getText();
						valor = adapter.getSelectedItemPosition();

						if (id_selecionado_value != null || !id_selecionado_value.isEmpty()) {
							// Picking the placeholder, by value or label, stores empty strings; a
							// real option stores its value and label and clears the error.
							if (!id_selecionado_value.equalsIgnoreCase(getResources().getString(R.string.lb_selecione)) && 
									!id_selecionado_label.equalsIgnoreCase(getResources().getString(R.string.lb_selecione))) {
								
								subForm.setValue(new String[]{id_selecionado_value});
								subForm.setLabel(new String[]{id_selecionado_label});

								hideError();

								adapter.requestFocusFromTouch();
							} else {
								subForm.setValue(new String[]{""});
								subForm.setLabel(new String[]{""});
							}
						}
					} else {
						// A negative position stores one-element arrays holding null.
						subForm.setLabel(new String[1]);
						subForm.setValue(new String[1]);
					}

					this.listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
				}
			} catch (Exception ex) {

				ex.printStackTrace();
			}
		} else {

			this.listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
		}
	}

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        // Unchecks every adapter entry for list and schedule types when the spinner loses its
        // selection.
        if (subForm.getSelectType().equals(SELECT_TYPE_LIST)  || subForm.getSelectType().equals(SELECT_TYPE_SCHEDULE)) {
            for (int i = 0; i < arg0.getCount(); i++) {
                ((Option) arg0.getItemAtPosition(i)).setChecked(false);
            }
        }
    }

	@Override
	public void onNoConnection() {

	}

	@Override
	public void onDialogCanceled() {

	}

	@Override
	public void onConnectionError(int requestId, int statusCode, Object response) {

		// Stops the shimmer and clears the global loading flag before handling the status.
		mShimmerViewContainer.setVisibility(GONE);
		mShimmerViewContainer.stopShimmer();
		FormDinamicoActivity.isComboLoading = false;

		switch (statusCode) {
		case 401:
			String msg = null;

			// A 401 uses the server's error_description, when present, as the message for the
			// retry handler.
			if (response instanceof AutenticacaoResponseGenericDTO) {

				AutenticacaoResponseGenericDTO resp = (AutenticacaoResponseGenericDTO) response;
				if (resp.error_description != null) {

					msg = resp.error_description;
				}
			}

			this.retorno498Times = FrameworkApp.instance.handleAuthRetry((FormDinamicoActivity) getContext(), task, retorno498Times, msg);
			break;
		case 404:
		// Missing or bad request: non-extensive types show the server message as a single spinner
		// row; extensive lists show it in the open popup.
		case 400:
			if (response != null && response instanceof GenericResponseDTO) {
				if(!subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_EXTENSE_LIST)){
					Option o = new Option();
					GenericResponseDTO genericResponse = (GenericResponseDTO) response;
					o.setText("" + genericResponse.message);
					o.setValue("");
					o.setId("0");
					optionArrayAdapter.add(o);
					adapter = new OptionAdapter((Activity) getContext(), optionArrayAdapter);
					sSelector.setAdapter(adapter);

					sSelector.setVisibility(View.VISIBLE);
					rgRadioGroup.setVisibility(GONE);
				} else {
					if(popActivity != null){
						GenericResponseDTO genericResponse = (GenericResponseDTO) response;
						popActivity.showEmptyMessage(genericResponse.message);
					}
				}
			}

			break;
		case 411:
			// For 411, non-extensive types defer to the shared handler, and extensive lists show
			// the generic processing error in the popup.
			if(!subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_EXTENSE_LIST)){
				Utils.tratamento411((FormDinamicoActivity) getContext(), response, task, false);
			} else {
				if(popActivity != null){
					popActivity.showEmptyMessage(getContext().getString(R.string.msg_erro_processar));
				}
			}
			break;

		case 500:
			// A 500 without a response body is ignored; otherwise an integration error row is
			// appended or the popup shows the generic message.
			if (response == null) {
				break;
			}

			if(!subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_EXTENSE_LIST)){
				Option o = new Option();
				o.setText(getResources().getString(R.string.a_integracao_retornou_erro));
				o.setValue("");
				o.setId("0");
				optionArrayAdapter.add(o);
				adapter = new OptionAdapter((Activity) getContext(), optionArrayAdapter);
				sSelector.setAdapter(adapter);
			} else {
				if(popActivity != null){
					popActivity.showEmptyMessage(getContext().getString(R.string.msg_erro_processar));
				}
			}
			break;
		}

		((FormDinamicoActivity) getContext()).showLoading(false);
	}



	/**
	 * Routes a successful response by status and type: 200 listing responses rebuild the widget
	 * for the select type, 200 authentication responses store the token and retry, and 202 and 206
	 * are handed to the application object.
	 */
	@Override
	public void onConnectionSuccess(int requestId, int statusCode, Object response) {
		mShimmerViewContainer.setVisibility(GONE);
		mShimmerViewContainer.stopShimmer();

		// Sucesso em get por normal (remontar lista)
		if (statusCode == 200) {

			// The next chained combo is notified before this list is processed.
			if (comboCallback != null) {
				comboCallback.nextCombo(indexCombo+1, ruleControlId, comboAcimaValue);
			}

			if (response != null) {

				if (response instanceof ListagemResponseGenericDTO) {
					ListagemResponseGenericDTO listagemResponseGenericDTO = (ListagemResponseGenericDTO) response;
					optionArrayAdapter.clear();

					// A new answer drops previous selections; editing keeps them so the stored
					// answer is re-marked.
					if (!isEdit) {
						selectedOptions.clear();
					}

					if (listagemResponseGenericDTO.getPageContent() != null) {
						bindOptionArray(listagemResponseGenericDTO);

						// A list type with 30 or more entries switches to the extensive list flow.
						// Schedules get their dates reformatted and the adapter put in schedule
						// mode.
						if (subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_LIST) && optionArrayAdapter.size() >= 30) {
							successExtenseList(listagemResponseGenericDTO);

						} else if (subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_SLIDER)) {

							// For sliders, the options are replaced with the raw list, without the
							// label or value matching done by bindOptionArray.
							optionArrayAdapter.clear();
							Collections.addAll(optionArrayAdapter, listagemResponseGenericDTO.getPageContent().getSimpleList());
						} else if (subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_SCHEDULE)) {
							formatDateSchedule();

							adapter.scheduleMode = true;
						}

						if ((subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_LIST) && optionArrayAdapter.size() < 30) || 
								subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_SCHEDULE)) {
							// This branch is for a raw list longer than 30: the subForm options
							// are rebuilt as the placeholder plus every raw option, and spinner
							// touches open the search popup.
							if(listagemResponseGenericDTO.getPageContent().getSimpleList().length > 30 && 
									!subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_SCHEDULE)){
								if(subForm.getOptions() == null)
									subForm.setOptions(new ArrayList<Option>());

								subForm.getOptions().clear();

								subForm.getOptions().add(0, getOptionDefault());

								for (Option option: listagemResponseGenericDTO.getPageContent().getSimpleList()) {
									subForm.getOptions().add(option);
								}

								if(listagemResponseGenericDTO.getPageContent().getSimpleList().length == 0){
									optionArrayAdapter.get(0).setText(getResources().getString(R.string.nenhuma_opcao_retornada));
								}

								adapter.addAll(optionArrayAdapter);
								adapter.notifyDataSetChanged();

								if (subForm.getValue() != null && subForm.getValue().length > 0 && !subForm.getValue()[0].isEmpty()) {
									isEdit = true;

									for (int i = 0; i < subForm.getOptions().size(); i++) {

										if (subForm.getOptions().get(i).getValue().equalsIgnoreCase(subForm.getValue()[0])) {
											subForm.getOptions().get(i).setChecked(true);
										}
									}
								}

								sSelector.setOnTouchListener((v, event) -> extensiveTouched(v, event));

								for (int i = 0; i < subForm.getOptions().size(); i++) {
									subForm.getOptions().get(i).setChecked(false);
								}

								for (int i = 0; i < listagemResponseGenericDTO.getPageContent().getSimpleList().length; i++) {

									Option o = listagemResponseGenericDTO.getPageContent().getSimpleList()[i];

									if (o != null) {

										if (o.isChecked()) {
											adapter.clear();
											adapter.addAll(listagemResponseGenericDTO.getPageContent().getSimpleList());
											sSelector.setAdapter(adapter);
										}
									}
								}
							} else {
								// The subForm options become optionArrayAdapter itself, so later
								// changes to either list are seen by both.
								subForm.setOptions(optionArrayAdapter);

								if (subForm.getValue() != null && subForm.getValue().length > 0 && !subForm.getValue()[0].isEmpty()) {
									isEdit = true;

									for (int i = 0; i < subForm.getOptions().size(); i++) {

										if (subForm.getOptions().get(i).getValue().equalsIgnoreCase(subForm.getValue()[0])) {
											subForm.getOptions().get(i).setChecked(true);
										}
									}
								}

								sSelector.setOnTouchListener(null);

								adapter.notifyDataSetChanged();

								// idx ends on the last checked entry, or 0. For example, two
								// options with none checked give the placeholder plus two rows,
								// and idx 0 stores an empty value and the placeholder label.
								int idx = 0;

								for (int i = 0; i < adapter.getCount(); i++) {
									if (adapter.getItem(i) != null) {
										if (adapter.getItem(i).isChecked()) {
											idx = i;
										}
									}
								}

								sSelector.setOnItemSelectedListener(this);
								sSelector.setSelection(idx);

								try {
									if(optionArrayAdapter.size() > 0){
										// A single-entry list always takes index 0 as the value.
										if(optionArrayAdapter.size() == 1) {
											idx = 0;
										}

										subForm.setValue(new String[]{optionArrayAdapter.get(idx).getValue()});
										subForm.setLabel(new String[]{optionArrayAdapter.get(idx).getText()});
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						} else if (subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_RADIO)) {

							// Radio, slider, autocomplete and button types rebind their widget
							// with the fetched list.
							bindRadioButton(optionArrayAdapter);
						} else if (subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_SLIDER)) {

							bindSlider(optionArrayAdapter);
						} else if (subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_AUTOCOMPLETE)) {

							bindAutoComplete(optionArrayAdapter);
						} else if (subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_BUTTON)) {

							bindButton(optionArrayAdapter);
						}
					} else {
						// A response without page content shows a single "no options returned"
						// row.
						Option o = new Option();
						o.setText(getResources().getString(R.string.nenhuma_opcao_retornada));
						o.setValue("");
						o.setId("0");
						optionArrayAdapter.add(o);
						adapter = new OptionAdapter((Activity) getContext(), optionArrayAdapter);
						sSelector.setAdapter(adapter);
					}

					FormDinamicoActivity.isComboLoading = false;
				} else if (response instanceof AutenticacaoResponseGenericDTO) {
					// sucesso no retoken
					AutenticacaoResponseGenericDTO autenticacaoResponseGenericDTO = (AutenticacaoResponseGenericDTO) response;
					// A successful re-authentication stores the user id and token, then repeats
					// the pending combo request.
					FrameworkApp.saveAuthentication(autenticacaoResponseGenericDTO);

					try {
						prefs.setUserId(autenticacaoResponseGenericDTO.userId);
						prefs.setToken(autenticacaoResponseGenericDTO.access_token);

						if (requestCodeLocal == REQUEST_COMBO) {

							sendRequestAfterAuth();
						}
					} catch (Exception ex) {

						ex.printStackTrace();
					}
				}
			}
		}

		// After a local login registration is saved, the pending combo request is repeated as
		// well.
		if (response instanceof RegistrarLoginLocalResponseDTO && statusCode == 200) {
			FrameworkApp.instance.saveRegistrationLocal(response);
			if (requestCodeLocal == REQUEST_COMBO) {
				sendRequestAfterAuth();
			}
		} else if (response instanceof ListagemResponseGenericDTO && statusCode == 202) {
			// chamada assincrona
			FrameworkApp.instance.handleListagemResult(response, (FormDinamicoActivity) getContext(), this.loopProtection());
		} else if (statusCode == 206) {
			FrameworkApp.instance.processListagem((FormDinamicoActivity) getContext(), response);
		}

		// The loading flag is cleared and the activity's loading state hidden for every status,
		// including ones that are not handled.
		FormDinamicoActivity.isComboLoading = false;

		((FormDinamicoActivity) getContext()).showLoading(false);
	}

	/**
	 * Placeholder option with an empty value and id "0"; its text is the field placeholder or the
	 * "select" string.
	 */
	private Option getOptionDefault(){
		Option o = new Option();

        o.setText(subForm.getPlaceholder() != null ? subForm.getPlaceholder() : getResources().getString(R.string.lb_selecione));
		o.setValue("");
		o.setId("0");

		return  o;
	}

	/**
	 * Marks each fetched option as checked when its text equals the stored label or its value
	 * equals the stored value; this runs only when a label exists, and checked options are added
	 * to selectedOptions.
	 */
	private void bindOptionArray(ListagemResponseGenericDTO listagemResponseGenericDTO) {

		for (Option option : listagemResponseGenericDTO.getPageContent().getSimpleList()) {

			if (subForm.getLabel() != null && subForm.getLabel().length > 0) {

				if ((subForm.getLabel()[0] != null && subForm.getLabel()[0].equals(option.getText()))
						|| (subForm.getValue()[0] != null && subForm.getValue()[0].equals(option.getValue()))) {
					option.setChecked(true);

				}
			}

			optionArrayAdapter.add(option);

			if (option.isChecked()) {

				if (selectedOptions != null) {

					selectedOptions.add(option);
				}
			}
		}

		// Only list types with fewer than 30 entries get the placeholder at the front; for example
		// 12 options become 13 entries, while 30 get none.
		if (subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_LIST)) {

			if (optionArrayAdapter.size() < 30) {

				//regra para adicionar a opção default no começo da lista
				optionArrayAdapter.add(0, getOptionDefault());
			}
		}
	}

	/**
	 * Without params, a connection whose first parameter has no URL params fetches an external
	 * page, adding the search term under the configured name. Otherwise the URL params and search
	 * term are turned into query items.
	 */
	public void sendRequest(Map<String, String[]> params) {

		querystringFinal = new ArrayList<GenericItem>();

		if (params == null) {

			if (subForm.getExternalConnection() != null && subForm.getExternalConnection().getParameters()[0].getUrlParams().isEmpty()) {
				ActionDTO connection = subForm.getExternalConnection();
				String path = connection.getPath();

				// An empty path ends the request before the shimmer starts.
				if (path == null || path.isEmpty()) {
					return;
				}

				HashMap<String, String> dtoMap = new HashMap<String, String>();

				if (querySearch != null && !querySearch.isEmpty() && subForm.getExternalConnection().searchParameterName != null) {
					dtoMap.put(subForm.getExternalConnection().searchParameterName, querySearch);
				}

				mShimmerViewContainer.setVisibility(View.VISIBLE);
				mShimmerViewContainer.startShimmer();

				requestCodeLocal = REQUEST_COMBO;

				lastMap = dtoMap;
				lastActionPath = connection.getPath();

				task.fetchExternalPage(connection.getPath(), appCompanyId,
                        FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), "" + pagina, dtoMap);
			} else {

				try {
					Map<String, String[]> mapa = new HashMap<String, String[]>();

					if (subForm.getExternalConnection() != null && subForm.getExternalConnection().getParameters() != null && subForm.getExternalConnection().getParameters().length > 0) {

						// Each URL parameter becomes a single-element array, then one query item
						// per key and value.
						for (Map.Entry<String, String> item : subForm.getExternalConnection().getParameters()[0].getUrlParams().entrySet()) {
							// Add all the other old values to the mapa
							mapa.put(item.getKey(), new String[] { item.getValue() });
						}

						for (Map.Entry<String, String[]> paramsArray : mapa.entrySet()) {
							String key = paramsArray.getKey();

							if (!(paramsArray.getValue() instanceof String[])) {
								String value = String.valueOf(paramsArray.getValue());

								GenericItem item = new GenericItem(key, value);
								querystringFinal.add(item);
							} else {
								for (String value : paramsArray.getValue()) {

									GenericItem item = new GenericItem(key, value);
									querystringFinal.add(item);
								}
							}
						}
					}

					if (querySearch != null && !querySearch.isEmpty() && subForm.getExternalConnection().searchParameterName != null) {
						querystringFinal.add(new GenericItem(subForm.getExternalConnection().searchParameterName, querySearch));
					}

					// The fetch is skipped when any query value refers to a field that has no
					// label yet.
					if (checkIfIsGuid(querystringFinal)) {
						return;
					} else {
						send();
						querystringFinal.clear();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else {
			// With explicit params, each key adds one item per value; the search term is added
			// only when the map is not empty.
			for (Map.Entry<String, String[]> paramsArray : params.entrySet()) {

				if (!(paramsArray.getValue() instanceof String[])) {

					continue;
				}

				String key = paramsArray.getKey();

				for (String value : paramsArray.getValue()) {

					GenericItem item = new GenericItem(key, value);
					querystringFinal.add(item);
				}
			}

			if (querySearch != null && !params.isEmpty() && subForm.getExternalConnection().searchParameterName != null) {
				querystringFinal.add(new GenericItem(subForm.getExternalConnection().searchParameterName, querySearch));
			}

			if (checkIfIsGuid(querystringFinal)) {
				return;
			} else {
				send();
				querystringFinal.clear();
			}
		}
	}

	/**
	 * Builds the query string and starts the integration fetch. Without URL params, it proceeds
	 * only for search type "2" with at least one query item.
	 */
	private void send() {

		ActionDTO connection = subForm.getExternalConnection();
		if (connection != null) {
			String path = connection.getPath();

			if (connection.getParameters() == null ||  connection.getParameters()[0] == null || connection.getParameters()[0].getUrlParams() == null || connection.getParameters()[0].getUrlParams().isEmpty()) {
				if (searchType != null) {
					if (searchType.equals("2")) {
						if (querystringFinal == null || querystringFinal.size() <= 0) {
							return;
						}
					} else {
						return;
					}
				} else {
					return;
				}
			}

			String queryValues = "";

			 // Items are joined as K=V with "&": the first item gives "K0=v0", and the second
			 // yields "K0=v0&K1=v1". A value equal to the "selecione" string is sent as empty.
			 if (querystringFinal.size() > 0) {
				String value;
				for (int i = 0; i < querystringFinal.size(); i++) {
					value = querystringFinal.get(i).V.equalsIgnoreCase(getResources().getString(R.string.selecione)) ? "" : querystringFinal.get(i).V;

					StringBuilder query = new StringBuilder();

					if (i > 0) {
						query.append(queryValues);
						queryValues = "&";
					}

					queryValues = query.append(queryValues).append(querystringFinal.get(i).K).append("=").append(value).toString();
				}
			}

			// The loading flag, shimmer and retry state are set only when there is at least one
			// query item.
			if (querystringFinal.size() > 0) {
				FormDinamicoActivity.isComboLoading = true;

				mShimmerViewContainer.setVisibility(View.VISIBLE);
				mShimmerViewContainer.startShimmer();

				requestCodeLocal = REQUEST_COMBO;

				lastQueryValues = queryValues;
				lastActionPath = path;

				task.fetchIntegrationPage(path, appCompanyId, queryValues, isAgendamento,
                        FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), "" + pagina);
			}
		}
	}

	/**
	 * Repeats the last request with the current page and company token; errors are swallowed.
	 */
	private void sendRequestAfterAuth() {
		try {

			if (lastQueryValues != null) {

				task.fetchIntegrationPage(lastActionPath, appCompanyId, lastQueryValues, isAgendamento,
                        FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), "" + pagina);
			} else {

				task.fetchExternalPage(lastActionPath, appCompanyId,
                        FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), "" + pagina, lastMap);
			}
		} catch (Exception ex) {

		}
	}

	private void successExtenseList(ListagemResponseGenericDTO listagemResponseGenericDTO) {
		try {

			// More pages are assumed when the total is greater than 1 or is reported as 0.
			if (listagemResponseGenericDTO.getPageContent().getTotalPages() > 1 || listagemResponseGenericDTO.getPageContent().getTotalPages() == 0) {
				hasMore = true;
			} else {
				hasMore = false;
			}
		} catch (Exception ex) {

			ex.printStackTrace();
		}

		// With an open popup, the page goes straight to it; otherwise the options are stored,
		// unless an extensive list already has some, and shown as chips.
		if (popActivity != null) {
			popActivity.onPageLoaded(optionArrayAdapter, hasMore);
		} else {
			if (!subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_EXTENSE_LIST) || subForm.getOptions() == null || subForm.getOptions().size() == 0) {
				subForm.setOptions(optionArrayAdapter);
			}

			bindChipGroup(true);
		}

		cleanSpinner();
	}

	/**
	 * Mostra as opções selecionadas da lista extensa.
	 *
	 * @param addAllOptions inclui as opções marcadas do formulário na seleção
	 */
	private void bindChipGroup(boolean addAllOptions) {

        // Shows the search chevron and a chip area with the current selection, hiding the spinner,
        // radio and checkbox widgets.
        tvArrow.setVisibility(GONE);
		sSelector.setVisibility(GONE);
		rgRadioGroup.setVisibility(GONE);

        chipGroup.setVisibility(View.VISIBLE);
		chipGroup.removeAllViews();

		tvSearch.setVisibility(View.VISIBLE);
		llCheckboxContainer.setVisibility(GONE);
		flSelect.setVisibility(GONE);

		tvSearch.setTextColor(Utils.parseColor(companyInfo.getColor()));
		tvSearch.setText(getResources().getString(R.string.icon_chevron_thin_down));
		
		// Checked subForm options are added to selectedOptions unless an entry with the same id is
		// already there.
		if (addAllOptions) {

			for (int i = 0; i < subForm.getOptions().size(); i++) {

				if (subForm.getOptions().get(i).isChecked()) {

					boolean containsOption = false;

					for (Option option : selectedOptions) {

						String idTwo = option.getId();
						String idOne = subForm.getOptions().get(i).getId();

						if (idTwo.equals(idOne)) {

							containsOption = true;
						}
					}

					if (!containsOption) {

						selectedOptions.add(subForm.getOptions().get(i));
					}
				}
			}
		}

		// An empty selection gets a placeholder entry so the chip area always shows one row.
		if (selectedOptions.size() == 0) {
			Option o = new Option();
			
			if (subForm.getPlaceholder() != null) {
				o.setText(subForm.getPlaceholder());
			} else {
				o.setText(getResources().getString(R.string.lb_selecione));
			}
			
			o.setValue("");
			o.setId("0");
			selectedOptions.add(o);

		}

		for (int i = 0; i < selectedOptions.size(); i++) {

			RelativeLayout rl = (RelativeLayout) inflate(getContext(), R.layout.listextense_simple_item, null);
			TextViewPlus tv = (TextViewPlus) rl.findViewById(R.id.text1);
			TextViewPlus arrow = (TextViewPlus) tv.findViewById(R.id.text1);
			arrow.setText(selectedOptions.get(i).getText());
			tv.setSelected(false);

			chipGroup.addView(rl);
		}

		tvSearch.setOnClickListener(v -> searchClicked(v));
		chipGroup.setOnClickListener(v -> chipGroupClicked(v));


		// The shown entries become the subForm value through bindValue.
		bindValue(selectedOptions);
	}

	/**
	 * Resets the extensive list after a load. Under 30 options, they are copied into the popup
	 * cache; then the selection is cleared, the value emptied, the chips rebuilt and the listener
	 * notified.
	 */
	public void cleanSpinner() {

		if (subForm.getOptions().size() < 30) {

			if (PopupComboPesquisaActivity.cachedOptions == null) {
				PopupComboPesquisaActivity.cachedOptions = new ArrayList<Option>();
			}

			PopupComboPesquisaActivity.cachedOptions.clear();
			PopupComboPesquisaActivity.cachedOptions.addAll(subForm.getOptions());
		}

		selectedOptions = new ArrayList<Option>();

		if (adapter != null) {
			adapter.clear();
		}

		subForm.setValue(new String[]{""});
		subForm.setLabel(new String[]{""});

		if (selectedOptions != null) {

			bindChipGroup(true);
		} else {
			subForm.setValue(new String[1]);
			subForm.setLabel(new String[1]);
		}

		sSelector.setEnabled(true);
		validateReadOnly();

		this.listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
		((FormDinamicoActivity) getContext()).showLoading(false);
	}

	/**
	 * Rewrites each non-placeholder text from the yyyy-MM-dd pattern to dd|EE|MMMM yyyy in the
	 * default locale; texts that fail to parse are left unchanged.
	 */
	private void formatDateSchedule() {

		for (Option option : optionArrayAdapter) {
			try {
				if (!option.getText().equalsIgnoreCase(getResources().getString(R.string.lb_selecione))) {

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date = sdf.parse(option.getText());

					String[] splitList = new String[4];

					splitList[0] = new SimpleDateFormat("dd").format(date);
					splitList[1] = new SimpleDateFormat("EE").format(date);
					splitList[2] = new SimpleDateFormat("MMMM ").format(date);
					splitList[3] = new SimpleDateFormat("yyyy").format(date);

					option.setText(splitList[0] + "|" + splitList[1] + "|" + splitList[2] + splitList[3]);
				}
			} catch (Exception ex) {

				ex.printStackTrace();
			}
		}
	}

	/**
	 * Static access to readOnlyReset.
	 */
	public static void resetBorder(SimpleSelectFormView view) {
		view.readOnlyReset();
	}

	/**
	 * Reabilita o spinner respeitando o modo somente leitura.
	 *
	 */
	private void readOnlyReset() {
		// Enables the spinner first, then lets validateReadOnly disable it again when the rules
		// require it.
		sSelector.setEnabled(true);

		validateReadOnly();
	}

	private void fillValue() {

		// Copies the working lists into arrays for the subForm; the values array is never null
		// after toArray.
		String[] values = new String[this.values.size()];
		String[] labels = new String[this.labels.size()];

		values = this.values.toArray(values);
		labels = this.labels.toArray(labels);

		if (values != null) {
			subForm.setValue(values);
		}

		subForm.setLabel(labels);
	}

	/**
	 * Clears the stored value and the dependent params, then resets the widget for the select
	 * type; the switch and autocomplete types only lose their value.
	 */
	public void clearComponente() {
        paramFromDependente = null;

		subForm.setValue(new String[]{""});
		subForm.setLabel(new String[]{""});

		if (subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_LIST) || subForm.getSelectType().equals(SELECT_TYPE_SCHEDULE)) {

			optionArrayAdapter.clear();

			// The adapter and its backing list are emptied, and the options dropped so a later
			// bind fetches again.
			adapter.addAll(optionArrayAdapter);

			selectedOptions.clear();

			sSelector.setAdapter(adapter);

			subForm.setOptions(null);
		} else if (subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_SLIDER)) {
			seekBar.setProgress(0f);
		} else if (subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_EXTENSE_LIST)) {

			optionArrayAdapter.clear();
			selectedOptions.clear();

			bindChipGroup(true);
		} else if (subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_RADIO)) {

			rgRadioGroup.clearCheck();
			rgRadioGroup.removeAllViews();
		}else if (subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_SWITCH)) {

		} else if (subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_AUTOCOMPLETE)) {

		} else if (subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_BUTTON)) {

			llCheckboxContainer.removeAllViews();

			if (options != null) {
				for (Option option : options) {
					option.setChecked(false);
				}
			}
		}
	}

	/**
	 * Stores all selected values and labels unless the first is a placeholder. With the default
	 * placeholder, value "" and label "select" store empty strings; with a custom placeholder, the
	 * value is "" and the label is the placeholder text.
	 */
	public void bindValue(List<Option> extenseOptionSelected) {
        int length = extenseOptionSelected.size();

		String[] values = new String[length];
		String[] labels = new String[extenseOptionSelected.size()];

		for (int i = 0; i < extenseOptionSelected.size(); i++) {

			values[i] = extenseOptionSelected.get(i).getValue();
			labels[i] = extenseOptionSelected.get(i).getText();
		}

		if (length > 0 && values[0] != null) {

			if (!values[0].equalsIgnoreCase(getResources().getString(R.string.lb_selecione)) &&
					!labels[0].equalsIgnoreCase(getResources().getString(R.string.lb_selecione))) {

				subForm.setValue(values);
				subForm.setLabel(labels);

				hideError();
			} else {
				subForm.setValue(new String[]{""});
				subForm.setLabel(new String[]{""});
			}
		}
	}

	public void bindDependenteParam(Map<String, String[]> dependent) {

		paramFromDependente = dependent;
	}

	/**
	 * Verifica se o combo anterior referenciado na querystring está sem valor.
	 *
	 */
	public boolean checkIfIsGuid(List<GenericItem> querystring) {
		// Each non-empty value is looked up as another field's ruleControlId. The result is true
		// when any of them names a field with no label yet.
		boolean comboVazio = false;

		// A true result makes sendRequest skip the fetch.
		for (GenericItem objeto : querystring) {
			try {
				if(objeto.V != null && !objeto.V.isEmpty()){
					comboVazio = comboVazio || validateComboAnterior(objeto.V);
				}				
			} catch (IllegalArgumentException ex) {
				if(!objeto.V.isEmpty())
					comboVazio = false;
			}			
		}

		return comboVazio;
	}

	/**
	 * Searches the grandchildren of the activity's form for a matching rule control id; a null,
	 * zero-length or empty first label counts as empty.
	 */
	private boolean validateComboAnterior(String guid) {
		for (SubFormDTO subFormMae : ((FormDinamicoActivity) getContext()).formulario.getChildren()) {
			for (SubFormDTO subForm : subFormMae.getChildren()) {
				if (subForm.getRuleControlId().equals(guid)) {
					if(subForm.getLabel() == null || (subForm.getLabel() != null && subForm.getLabel().length == 0) || 
							(subForm.getLabel() != null && subForm.getLabel().length > 0 && subForm.getLabel()[0].isEmpty())){
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Runs after view injection and before bind, creating the selection list that bind fills.
	 */
	@AfterViews
	public void init() {
		selectedOptions = new ArrayList<Option>();
		fake_spinner_value = (AppCompatTextView) findViewById(R.id.fake_spinner_value);
	}

	private void openExtensiveListPopup(){
		Intent i = new Intent(getContext(), PopupComboPesquisaActivity_.class);

		// The cache is refreshed only when options are local or already loaded, so the popup
		// fetches by itself otherwise.
		if (subForm.getExternalConnection() == null || 
				(subForm.getExternalConnection() != null && subForm.getOptions() != null && subForm.getOptions().size() > 0)) {

			if (PopupComboPesquisaActivity.cachedOptions == null) {
				PopupComboPesquisaActivity.cachedOptions = new ArrayList<Option>();
			}

			PopupComboPesquisaActivity.cachedOptions.clear();
			PopupComboPesquisaActivity.cachedOptions.addAll(subForm.getOptions());
		}
		
		i.putExtra("title", subForm.getTitle());
		i.putExtra("companyColor", companyInfo.getColor());
		i.putExtra("selectedOptions", selectedOptions);

		// The search type defaults to "", the minimum query size to "0" and the identifier to
		// "empty" when unset.
		i.putExtra("hasMore", hasMore);
		i.putExtra("searchType", searchType != null ? searchType : "");
		i.putExtra("searchMinQtd", searchMinQtd != null ? searchMinQtd : "0");
		i.putExtra("searchParameterName", searchParameterName);
		i.putExtra("subType", "lista_extensa");
		i.putExtra("identifier", subForm.getIdentifier() != null ? subForm.getIdentifier() : "empty");
		((FormDinamicoActivity) getContext()).startActvForResult(i, this);
	}

	/**
	 * Applies the popup result. Multi-select results re-check options by text and rebuild the
	 * chips; single results go into the spinner. The listener is notified afterwards, even when
	 * the intent is null.
	 */
	@Override
	public void actvResult(Intent intent) {

		if (intent != null) {
            Option object = (Option) intent.getSerializableExtra("option");
            selectedOptions = (ArrayList<Option>) intent.getSerializableExtra("selectedOptions");

            boolean emptySelectedOptions = false;

            // emptySelectedOptions is true when the user confirmed with nothing selected.
            if (object == null && selectedOptions != null && selectedOptions.size() == 0) {
                emptySelectedOptions = true;
			}

			// The multi-select branch is taken when no single option came back and the field is
			// not a list (or local schedule) with selections.
			if (object == null
					&& !(subForm.getSelectType().equalsIgnoreCase(SELECT_TYPE_LIST) && !emptySelectedOptions)
					&& !(subForm.getSelectType().equals(SELECT_TYPE_SCHEDULE) && subForm.getExternalConnection() == null && !emptySelectedOptions)) {
				if (selectedOptions != null && selectedOptions.size() > 0) {
					for (Option option : selectedOptions) {
						// Matching is by text ignoring case; when a selected option is found, the
						// scan for that selection stops.
						for (int i = 0; i < subForm.getOptions().size(); i++) {
							Option optionSelected = subForm.getOptions().get(i);
							
							if (optionSelected.getText() != null) {
								try {
									if (optionSelected.getText().equalsIgnoreCase(option.getText())) {
										optionSelected.setChecked(true);

										break;
									} else {
										optionSelected.setChecked(false);
									}
								} catch (Exception e) {
								}
							}
						}
					}

					hideError();
					bindChipGroup(false);
				} else {
					subForm.setValue(new String[1]);
					subForm.setLabel(new String[1]);

					fake_spinner_value.setText(getResources().getString(R.string.lb_selecione));
				}
			} else {
				// Without a single option, the first selected one is used; an empty selection
				// stores null arrays and returns before the listener is notified.
				if (object == null && selectedOptions != null && selectedOptions.size() > 0) {
					object = selectedOptions.get(0);
				} else if (object == null && selectedOptions.size() == 0) {
					subForm.setValue(new String[1]);
					subForm.setLabel(new String[1]);
					return;
				}

				// Under 160 options, the choice is inserted at the top of the adapter and
				// selected; larger lists only show its text in the overlay label.
				if (subForm.getOptions().size() < 160) {
					if(object != null){
						fake_spinner_value.setVisibility(GONE);
						adapter.insert(object, 0);
						adapter.notifyDataSetChanged();
						sSelector.setSelection(0);
					}
				} else {

					if(object != null){
						fake_spinner_value.setText(object.getText());
						fake_spinner_value.setVisibility(View.VISIBLE);
					}
				}

				for (int i = 0; i < subForm.getOptions().size(); i++) {
					Option optionSelected = subForm.getOptions().get(i);

					if (optionSelected != null && optionSelected.getText() != null) {
						try {
							if (optionSelected.getText().equalsIgnoreCase(object.getText())) {
								optionSelected.setChecked(true);
							} else {
								optionSelected.setChecked(false);
							}
						} catch (Exception e) {
							optionSelected.setChecked(false);
						}
					}

					System.gc();
				}

				String[] values = new String[1];
				String[] labels = new String[1];

				if (object != null) {
					values[0] = object.getValue();
					labels[0] = object.getText();
				}

				// A placeholder value stores empty strings; otherwise the value and label are
				// stored and the error cleared.
				if (values[0].equalsIgnoreCase(getResources().getString(R.string.lb_selecione))) {
					subForm.setValue(new String[] { "" });
					subForm.setLabel(new String[] { "" });
				} else {
					subForm.setValue(values);
					subForm.setLabel(labels);

					hideError();
				}
			}
		}

		sSelector.setEnabled(true);
		validateReadOnly();

		this.listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
		((FormDinamicoActivity) getContext()).showLoading(false);
	}

	/**
	 * Returns true only when this connection's path equals FrameworkApp.clickAction's path.
	 */
	private boolean loopProtection() {
		String lastPath = FrameworkApp.lastPath;

		// False when this field's connection has no path, or when no click action path is set.
		if ((subForm.getExternalConnection().getPath() == null) || (subForm.getExternalConnection().getPath().isEmpty())) {
			return false;
		} else if ((FrameworkApp.clickAction == null) || (FrameworkApp.clickAction.getPath() == null)) {
			return false;
		} else {
			if (subForm.getExternalConnection().getPath().equals(FrameworkApp.clickAction.getPath())) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void showError(String text) {
		tvError.setVisibility(View.VISIBLE);
		tvError.setText(text);
		tvError.requestFocus();
	}

	/**
	 * Stores the popup so responses for this page are routed to it, then fetches the page with the
	 * dependent params and the search text.
	 */
	public void paginar(int pag, PopupComboPesquisaActivity popActivityExtense, String queryString) {
		popActivity = popActivityExtense;

		pagina = pag;
		querySearch = queryString;

		sendRequest(paramFromDependente);
	}

	/**
	 * Re-runs the full bind with the stored subForm and parent.
	 */
	public void rebind() {

		bind(subForm, formPai);
	}

	/**
	 * Registers the fragment to notify after each successful load, with the values passed to
	 * nextCombo.
	 */
	public void setComboCallback(SubFormFragment comboCallback, int indexCombo, String ruleControlId, String[] comboAcimavalue) {

		this.comboCallback = comboCallback;
		this.indexCombo = indexCombo;
		this.ruleControlId = ruleControlId;
		this.comboAcimaValue = comboAcimavalue;
	}

	public void accessibility() {
	}

	@Override
	public void onVisibilityChanged(View v, int vis) {
		// Records the visibility on the subForm for every change, including changes reported for
		// ancestors.
		super.onVisibilityChanged(v, vis);

		subForm.setLastVisibility(vis == VISIBLE);

		// For this view only, and only after a user pick: showing it restores that pick, while
		// hiding it resets to the first row and clears the value and dependent params.
		if (v == this) {
			if(valor >= 0) {

				if (vis == View.VISIBLE) {
					sSelector.setSelection(valor);
				} else {
					sSelector.setSelection(0);
					paramFromDependente = null;

					subForm.setValue(new String[]{""});
					subForm.setLabel(new String[]{""});
				}
			}
		}
	}

	/**
	 * Disables the radio group, slider container and spinner and returns true when read-only;
	 * otherwise nothing is changed, so callers re-enable widgets first, as readOnlyReset does.
	 */
	public boolean validateReadOnly() {
		if (isReadOnly(subForm, formPai)) {
			rgRadioGroup.setEnabled(false);
			rgRadioGroup.setClickable(false);

			llSeek.setEnabled(false);
			sSelector.setEnabled(false);

			return true;
		} else {
			return false;
		}
	}
}
