/*
 * Screen for browsing and searching one of eleven code tables in bibs. After view injection, init
 * picks the colours and calls loadBiblioteca, which maps each menu view id to a LibraryDescriptor
 * and opens the table named by the "QualBiblioteca" extra. A menu click or that start-up path
 * stores the descriptor and calls carregarBiblioteca, which resets header, search bar and tabs and
 * binds bibs. The tabs switch bibs between results, recent and favourite lists, and typed or
 * spoken text reaches bibs.pesquisarBiblioteca through the SearchView.
 */
package br.com.bradafen.tabelas.gui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Toast;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.BaseActivity;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.bradafen.tabelas.gui.views.ViewBiblioteca;
import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.bradafen.tabelas.tools.amb.AMB90Descriptors;
import br.com.bradafen.tabelas.tools.amb.AMB92Descriptors;
import br.com.bradafen.tabelas.tools.amb.AMB96Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM2010Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM2012Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM2014Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM2015Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM2016Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM5Descriptors;
import br.com.bradafen.tabelas.tools.cid10.Cid10Descriptors;
import br.com.bradafen.tabelas.tools.tuss.TUSSDescriptors;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import app.ui.widgets.AppHeaderView;

@EActivity(R.layout.biblioteca_fragment)
public class BibliotecaActivity extends BaseActivity
		implements RadioGroup.OnCheckedChangeListener,
		SearchView.OnQueryTextListener {

	/**
	 * Request code sent with the speech-recognition intent; the answer arrives in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_FOR_VOICE = 1234;

	@ViewById
	public ViewBiblioteca bibs;
	@ViewById
	public SearchView tvPesquisa;
	@ViewById
	public RadioGroup tabs;
	@ViewById
	public RadioButton tabRecentes, tabFavoritos;
	@ViewById
	public AppHeaderView header;
	public FrameworkApp app;
	@ViewById
    public RelativeLayout barraPesquisa;
	/**
	 * Table on screen, taken from libraryDescriptors; HashMap.get gives null when
	 * bibliotecaSelecionada is -1 or not a key.
	 */
	public LibraryDescriptor libraryDescriptor;
	public HashMap<Integer, LibraryDescriptor> libraryDescriptors;
	/**
	 * bibliotecaSelecionada is the menu view id of the open table, -1 for none; onMenuClick
	 * compares against it to ignore repeat clicks.
	 */
	public int bibliotecaSelecionada = -1, nivelSelecionado = 0;
	/**
	 * color and colorFonte get fixed defaults in init, replaced by the login splash colours when
	 * those exist.
	 */
	private String color;
	private String colorFonte;
	/**
	 * Header and tab background: the current company's base colour when set, otherwise color.
	 */
	public String colorBase;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			ArrayList<String> thingsYouSaid = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String frase = "";
			// Each pass replaces frase with the current entry plus one space, so frase ends as the
			// last entry; EXTRA_MAX_RESULTS asks for at most one.
			for (int i = 0; i < thingsYouSaid.size(); i++) {
				frase = thingsYouSaid.get(i) + " ";
			}
			// Drops that trailing space, e.g. "pesquisar soro " becomes "pesquisar soro".
			if (frase.endsWith(" ")) {
				frase = frase.substring(0, frase.lastIndexOf(" "));
			}
			// o comando de voz esperado contém a palavra "pesquisar" seguida dos termos
			String[] array_frase = frase.split("pesquisar");
			if (array_frase != null) {
				// "pesquisar soro" splits into ["", " soro"], so element 1 holds the terms.
				// "pesquisar" alone yields only empty strings, which split drops, giving length 0.
				// A phrase without the word gives one element and the invalid-command toast.
				if (array_frase.length == 0) {
					Toast.makeText(this,
							"Por favor, informe os termos que deseja pesquisar!",
							Toast.LENGTH_SHORT).show();
				} else if (array_frase.length > 1) {
					String s_frase = array_frase[1];
					if (s_frase.startsWith(" ")) {
						s_frase = s_frase
								.substring(1, s_frase.length());
					}
					// pesquisar moves to the results tab, or only warns when bibs is unbound;
					// setQuery with submit true then hands the terms to onQueryTextSubmit.
					pesquisar();
					tvPesquisa.setQuery(s_frase, true);
				} else {
					Toast.makeText(this, "Comando inválido!",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "Comando inválido!", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (resultCode == 321) {
			finish();
		} else {
			Toast.makeText(this, "Por favor, tente novamente.",
					Toast.LENGTH_SHORT).show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sets the header title and tracking screen for resId; an unmatched id such as -1 skips both.
	 * It then shows the search bar and tabs and binds libraryDescriptor, so callers must assign it
	 * first.
	 */
	private void carregarBiblioteca(int resId) {
		switch (resId) {
		case R.id.bib_AMB90:
			setHeader(getString(R.string.amb_90));
			app.trackScreenRes(R.string.Bibliotecas_AMB90_Listagem);
			break;
		case R.id.bib_AMB92:
			setHeader(getString(R.string.amb_92));
			app.trackScreenRes(R.string.Bibliotecas_AMB92_Listagem);
			break;
		case R.id.bib_AMB96:
			setHeader(getString(R.string.amb_96));
			app.trackScreenRes(R.string.Bibliotecas_AMB96_Listagem);
			break;
		case R.id.bib_CBHPM2010:
			setHeader(getString(R.string.cbhpm_2010));
			app.trackScreenRes(R.string.Bibliotecas_CBHPM2010_Listagem);
			break;
		case R.id.bib_CBHPM2012:
			setHeader(getString(R.string.cbhpm_2012));
			app.trackScreenRes(R.string.Bibliotecas_CBHPM2012_Listagem);
			break;
		case R.id.bib_CBHPM2014:
			setHeader(getString(R.string.cbhpm_2014));
			app.trackScreenRes(R.string.Bibliotecas_CBHPM2014_Listagem);
			break;
		case R.id.bib_CBHPM2015:
			setHeader(getString(R.string.cbhpm_2015));
			app.trackScreenRes(R.string.Bibliotecas_CBHPM2015_Listagem);
			break;
		case R.id.bib_CBHPM2016:
			setHeader(getString(R.string.cbhpm_2016));
			app.trackScreenRes(R.string.Bibliotecas_CBHPM2016_Listagem);
			break;
		case R.id.bib_CBHPM5:
			setHeader(getString(R.string.cbhpm_5));
			app.trackScreenRes(R.string.Bibliotecas_CBHPM5_Listagem);
			break;
		case R.id.bib_CID10:
			setHeader(getString(R.string.cid_10));
			app.trackScreenRes(R.string.Bibliotecas_CID10_Listagem);
			break;
		case R.id.bib_TUSS:
			setHeader(getString(R.string.tuss));
			app.trackScreenRes(R.string.Bibliotecas_TUSS_Listagem);
			break;
		}
		exibirPesquisa(null);
		exibirTabs();
		bibs.isShowingPesquisa = false;
		bibs.bind(libraryDescriptor);
	}

	/**
	 * Clears all eleven menu entries, then marks only resID with R.color.cinza_claro_bg.
	 */
	private void selecionarBiblioteca(int resID) {
		findViewById(R.id.bib_AMB90).setBackgroundColor(0);
		findViewById(R.id.bib_AMB92).setBackgroundColor(0);
		findViewById(R.id.bib_AMB96).setBackgroundColor(0);
		findViewById(R.id.bib_CID10).setBackgroundColor(0);
		findViewById(R.id.bib_CBHPM5).setBackgroundColor(0);
		findViewById(R.id.bib_CBHPM2010).setBackgroundColor(0);
		findViewById(R.id.bib_CBHPM2012).setBackgroundColor(0);
		findViewById(R.id.bib_CBHPM2014).setBackgroundColor(0);
		findViewById(R.id.bib_CBHPM2015).setBackgroundColor(0);
		findViewById(R.id.bib_CBHPM2016).setBackgroundColor(0);
		findViewById(R.id.bib_TUSS).setBackgroundColor(0);
		findViewById(resID).setBackgroundColor(
				getResources().getColor(R.color.cinza_claro_bg));
	}

	private void setTabsBackground() {
		int cor = Utils.parseColor(colorBase);
		tabs.setBackgroundColor(cor);
	}

	/**
	 * Asks the platform recognizer for free-form pt-BR speech with at most one result.
	 */
	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getClass()
				.getPackage().getName());
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pt-BR");
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "01c7519f-7223-406c-9c73-b728c6317ca0 - Fale agora...");
		startActivityForResult(intent, REQUEST_CODE_FOR_VOICE);
	}

	public void backToDefaultTab() {
		tabs.check(R.id.tab_resultados);
	}

	/**
	 * Sets pesq without submitting it, then drops focus so the field is not left active.
	 */
	public void exibirPesquisa(String pesq) {
		barraPesquisa.setVisibility(View.VISIBLE);
		tvPesquisa.setQuery(pesq, false);
		tvPesquisa.clearFocus();
	}

	public void exibirTabs() {
		tabs.setVisibility(View.VISIBLE);
	}

	@AfterViews
	public void init() {
		color = "#003a5d";
		colorFonte = "#FFFFFF";
		if (FrameworkApp.loginSplashColors != null) {
			color = FrameworkApp.loginSplashColors.colorBase;
			colorFonte = FrameworkApp.loginSplashColors.colorBaseText;
		}
		tabs.setOnCheckedChangeListener(this);
		// Falls back to color, which may already hold the splash colour.
		this.colorBase = (NewMenuPrincipalActivity.currentCompany != null && NewMenuPrincipalActivity.currentCompany
				.getColorBase() != null) ? NewMenuPrincipalActivity.currentCompany
				.getColorBase() : this.color;
		// Must follow the colour setup, because loadBiblioteca can reach setHeader, which reads
		// colorFonte and colorBase.
		this.loadBiblioteca();
		tvPesquisa.setOnQueryTextListener(this);
		tvPesquisa.clearFocus();
		// Looks up the SearchView's internal search_plate by name; the null check covers its
		// absence.
		int searchPlateId = tvPesquisa.getContext().getResources()
				.getIdentifier("android:id/search_plate", null, null);
		View searchPlate = tvPesquisa.findViewById(searchPlateId);
		if (searchPlate != null) {
			searchPlate.setBackgroundColor(Color.WHITE);
		}
		this.setTabsBackground();
	}

	public void loadBiblioteca() {
		this.libraryDescriptors = new HashMap<>();
		libraryDescriptors.put(R.id.bib_AMB90, new AMB90Descriptors());
		libraryDescriptors.put(R.id.bib_AMB92, new AMB92Descriptors());
		libraryDescriptors.put(R.id.bib_AMB96, new AMB96Descriptors());
		libraryDescriptors.put(R.id.bib_CBHPM2010, new CBHPM2010Descriptors());
		libraryDescriptors.put(R.id.bib_CBHPM2012, new CBHPM2012Descriptors());
		libraryDescriptors.put(R.id.bib_CBHPM2014, new CBHPM2014Descriptors());
		libraryDescriptors.put(R.id.bib_CBHPM2015, new CBHPM2015Descriptors());
		libraryDescriptors.put(R.id.bib_CBHPM2016, new CBHPM2016Descriptors());
		libraryDescriptors.put(R.id.bib_CBHPM5, new CBHPM5Descriptors());
		libraryDescriptors.put(R.id.bib_CID10, new Cid10Descriptors());
		libraryDescriptors.put(R.id.bib_TUSS, new TUSSDescriptors());
		bibliotecaSelecionada = getIntent().getIntExtra("QualBiblioteca", -1);
		// With no table and a "landscape" orientation resource, search and tabs are hidden and
		// nothing is bound. For -1 in any other layout, the descriptor is null and no header case
		// matches.
		if ((bibliotecaSelecionada == -1)
				&& getResources().getString(R.string.orientation).equals(
						"landscape")) {
			ocultarPesquisa();
			ocultarTabs();
		} else {
			exibirTabs();
			exibirPesquisa(null);
			this.libraryDescriptor = libraryDescriptors
					.get(bibliotecaSelecionada);
			carregarBiblioteca(bibliotecaSelecionada);
		}
	}

	public void ocultarPesquisa() {
		barraPesquisa.setVisibility(View.GONE);
	}

	public void ocultarTabs() {
		tabs.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// The activity goes back only when bibs.onClickBackText reports it did not consume the
		// press.
		if (!bibs.onClickBackText())
			super.onBackPressed();
	}

	@Override
	public void showLoading(boolean show) {
	}

	/**
	 * Each tab swaps the list in bibs and tracks descriptor index 0 for results, 1 for recent and
	 * 2 for favourites. Recent also hides the search bar, and tracking is skipped without a table.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.tab_favoritos:
			barraPesquisa.setVisibility(View.VISIBLE);
			bibs.setListFavoritos();
			if (libraryDescriptor != null) {
				app.trackScreenRes(libraryDescriptor.getIdGoogleAnalytics(2));
			}
			break;
		case R.id.tab_recentes:
			barraPesquisa.setVisibility(View.GONE);
			bibs.setListRecentes();
			if (libraryDescriptor != null) {
				app.trackScreenRes(libraryDescriptor.getIdGoogleAnalytics(1));
			}
			break;
		case R.id.tab_resultados:
			barraPesquisa.setVisibility(View.VISIBLE);
			bibs.showViewResultados();
			if (libraryDescriptor != null) {
				app.trackScreenRes(libraryDescriptor.getIdGoogleAnalytics(0));
			}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Bound by AndroidAnnotations to the listed view ids. A click on another table highlights it,
	 * loads its descriptor, reloads, and forces the results tab.
	 */
	@Click({ 2131296393, 2131296394, 2131296395, 2131296402, 2131296401,
			2131296396, 2131296397, 2131296403, 2131296398,
			2131296399, 2131296400 })
	public void onMenuClick(View v) {
		int i = v.getId();
		if (bibliotecaSelecionada != i) {
			bibliotecaSelecionada = i;
			selecionarBiblioteca(i);
			this.libraryDescriptor = libraryDescriptors
					.get(bibliotecaSelecionada);
			carregarBiblioteca(bibliotecaSelecionada);
			tabs.check(R.id.tab_resultados);
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Clearing the field runs an empty search at once; returning false keeps the SearchView's
		// own handling.
		if (newText.isEmpty()) {
			onQueryTextSubmit("");
		}
		return false;
	}

	/**
	 * Returning true tells the SearchView the query was handled.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		bibs.pesquisarBiblioteca(query);
		tvPesquisa.clearFocus();
		return true;
	}

	/**
	 * Only switches to the results tab; the search itself runs from the SearchView.
	 */
	@Click(2131296445)
	public void pesquisar() {
		if (bibs.isBinded) {
			tabs.check(R.id.tab_resultados);
		} else {
			Toast.makeText(this, "Por favor, selecione uma tabela.", Toast.LENGTH_SHORT).show();
		}
	}

	@Click(2131296444)
	public void pesquisaPorVoz() {
		startVoiceRecognitionActivity();
	}

	/**
	 * Colours the texts with colorFonte and the background with colorBase, so init's colours must
	 * exist. The left label goes through onBackPressed, letting bibs step back first, while the
	 * right icon closes the screen at once.
	 */
	public void setHeader(String str) {
		header.titleView.setText(str);
		header.titleView.setTextColor(Utils.parseColor(this.colorFonte));
		header.footerView.setTextColor(Utils.parseColor(this.colorFonte));
		header.qrButton.setTextColor(Utils.parseColor(this.colorFonte));
		header.leftLabel.setTextColor(Utils.parseColor(this.colorFonte));
		header.qrButton.setText(getString(R.string.icon_tabelas_on));
		header.leftLabel.setText(getString(R.string.icon_arrow_left));
		header.qrButton.setVisibility(View.VISIBLE);
		header.leftLabel.setVisibility(View.VISIBLE);
		header.setBackgroundColor(this.colorBase);
		header.leftLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BibliotecaActivity.this.onBackPressed();
			}
		});
		header.rightIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BibliotecaActivity.this.finish();
			}
		});
	}
}
