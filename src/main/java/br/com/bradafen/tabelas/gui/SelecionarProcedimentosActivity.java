/*
 * Lets the user browse a multi-level procedure library stored in a local database, search its last
 * level, and pick procedures. The picked procedures are returned to the calling screen as the
 * checkedItems extra. nivelBiblioteca and pathNiveis track the current depth and the item chosen
 * at each level. setList loads rows for a level through LibraryDbConnection and picks one of three
 * adapters for them. checkItem toggles a procedure in checkedItems, loading its full detail record
 * when it is added. Results go back through setResult: RESULT_OK with the items on back or OK, 0
 * on cancel, and 321 from the header icon.
 */
package br.com.bradafen.tabelas.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.gui.adapters.GenericBaseAdapter;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.bradafen.tabelas.gui.views.ItemViewBiblioteca2;
import br.com.bradafen.tabelas.gui.views.ItemViewBiblioteca2_;
import br.com.bradafen.tabelas.gui.views.ItemViewBiblioteca_;
import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.bradafen.tabelas.tools.TableDescriptor;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.bradafen.tabelas.tools.database.LibraryDbConnection;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import app.exam.BindableRelativeLayout;

import app.ui.widgets.AppHeaderView;

@EActivity(R.layout.bibs2)
public class SelecionarProcedimentosActivity extends Activity implements CompoundButton.OnCheckedChangeListener , SearchView.OnQueryTextListener{
	
	@ViewById public SearchView tv_pesquisa;
	@ViewById public LinearLayout linear;
	@ViewById public AppHeaderView header;
	@ViewById public RadioGroup tabs;
	@ViewById public ListView list;
	@ViewById public LinearLayout llTextPath;
	@ViewById public TextView textPath,noResults;
	@ViewById public RelativeLayout barraPesquisa;
	/**
	 * Current depth, from 0 up to getLevelQuantity()-1. It is also the index into pathNiveis and
	 * the argument to getTableDescriptor.
	 */
	public int nivelBiblioteca = 0;
	private LibraryDescriptor libraryDescriptor;
	public ArrayList<ToolsData> checkedItems;
	/**
	 * adapter shows intermediate levels, adapterUltimaLista shows the last level and search
	 * results with selection state, and adapterCheckedItens shows the selected tab.
	 */
	public GenericBaseAdapter<ToolsData> adapter, adapterUltimaLista,adapterCheckedItens;
	public FrameworkApp app;
	private String color,colorFonte;
	/**
	 * Item chosen at each level. The entry at index nivel-1 is the parent used to filter the rows
	 * of level nivel.
	 */
	private ToolsData[] pathNiveis;
	private boolean isMesmaVia;
	private boolean isShowingPesquisa;
	private boolean isShowingSelecionados;
	
	@Click(R.id.barTitle_btnLeft)
	public void back(){
		onBackPressed();
	}
	
	@AfterViews
	public void init() {
		header.titleView.setText(getString(R.string.lb_selecione));

		//verifica se tem cor na FrameworkApp
		LoginSplashColorsDTO colors = FrameworkApp.loginSplashColors;
		// Falls back to fixed colours when FrameworkApp has none loaded.
		color = colors != null  ? colors.colorBase : "#003a5d";
		colorFonte = colors != null ? colors.colorBaseText : "#FFFFFF";
		
		((TextView)findViewById(R.id.title_text)).setText("Opções de Valoração");

		
		// Both adapters for selectable rows register this activity as the row listener, so
		// onCheckedChanged receives their toggles. Any failure of getDetailObject while building a
		// row is ignored.
		adapter = new GenericBaseAdapter<ToolsData>() {
			@Override
			public BindableRelativeLayout<ToolsData> buildItemView() {
				return ItemViewBiblioteca_.build(getApplicationContext());
			}
		};
		adapterUltimaLista = new GenericBaseAdapter<ToolsData>() {
			@Override
			public BindableRelativeLayout<ToolsData> buildItemView() {
				ItemViewBiblioteca2 itemView = ItemViewBiblioteca2_.build(getApplicationContext());
				itemView.setSelecionadoListener(SelecionarProcedimentosActivity.this);
				try {
					itemView.setToolsData(libraryDescriptor.getDetailObject());
				} catch (Exception e) { }
				return itemView;
			}
		};
		adapterCheckedItens = new GenericBaseAdapter<ToolsData>() {
			@Override
			public BindableRelativeLayout<ToolsData> buildItemView() {
				ItemViewBiblioteca2 itemView = ItemViewBiblioteca2_.build(getApplicationContext());
				itemView.setSelecionadoListener(SelecionarProcedimentosActivity.this);
				try {
					itemView.setToolsData(libraryDescriptor.getDetailObject());
				} catch (Exception e) { }
				return itemView;
			}
		};
		noResults.setText("Selecione uma tabela.");
		list.setEmptyView(noResults);
		list.setAdapter(adapter);
		// Starts from the selection passed in by the caller, or an empty list when none was
		// passed.
		checkedItems = (ArrayList<ToolsData>) getIntent().getSerializableExtra("checkedItems");
		if(checkedItems == null)
			checkedItems = new ArrayList<ToolsData>();
		tv_pesquisa.setOnQueryTextListener(this);
		// Looks up the platform search field background by name. The colour is set only if the
		// view exists.
		int searchPlateId = tv_pesquisa.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
		View searchPlate = tv_pesquisa.findViewById(searchPlateId);
		if (searchPlate != null) {
		    searchPlate.setBackgroundColor(Color.WHITE);
		}
		isMesmaVia = getIntent().getBooleanExtra("isMesmaVia", false);
		// libraryDescriptor must be present in the intent. The lines after it dereference it
		// directly, and the adapters use it later when building rows.
		libraryDescriptor = (LibraryDescriptor) getIntent().getSerializableExtra("libraryDescriptor");
		pathNiveis = new ToolsData[libraryDescriptor.getLevelQuantity()];
		setList(libraryDescriptor.getTableDescriptor(nivelBiblioteca), null);
		textPath.setText("");
		setHeader();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed() {
		// Back counts as confirming. Unlike onClickOk, it returns RESULT_OK even when nothing is
		// selected.
		setResult(RESULT_OK, new Intent(this, ValoracaoActivity_.class).putExtra("isMesmaVia", isMesmaVia).putExtra("checkedItems", checkedItems));
		finish();
	}
	@Override
	public void onCheckedChanged(CompoundButton btn, boolean checked) {
		ToolsData t = (ToolsData) btn.getTag();
		checkItem(t);
	}

	@Click(R.id.textPath)
	public void onClickBackText(){
		// Leaving search results reloads the current level without going up. At level 0 outside a
		// search, nothing happens. Otherwise the screen moves up one level.
		if(isShowingPesquisa){
			isShowingPesquisa = false;
		}else if(nivelBiblioteca == 0){
			return;
		}else{
			nivelBiblioteca--;
		}
		ToolsData parent = null;
		try {
			// At level 0 the index -1 throws. The catch then clears the path text and leaves
			// parent null, so setList loads the unfiltered top table.
			parent = pathNiveis[nivelBiblioteca-1];
			textPath.setText(parent.getDescricao());
		} catch (Exception e1) {
			textPath.setText("");
		}
		setList(libraryDescriptor.getTableDescriptor(nivelBiblioteca),parent);
	}
	
	@Click(R.id.cancelar)
	public void onClickCancelar(){
		// Result code 0 matches RESULT_CANCELED. The selection is not sent back.
		setResult(0, new Intent(this, ValoracaoActivity_.class).putExtra("isMesmaVia", isMesmaVia));
		finish();
	}
	@Click(R.id.ok)
	public void onClickOk(){
		if (checkedItems.isEmpty()) {
			Toast.makeText(this, "Selecione pelo menos um procedimento.", Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(RESULT_OK, new Intent(this, ValoracaoActivity_.class).putExtra("isMesmaVia", isMesmaVia).putExtra("checkedItems", checkedItems));
		finish();
	}
	
	@ItemClick(R.id.list)
	public void onItemClickLista(ToolsData t){
		try {
			// The catch covers an index outside pathNiveis.
			pathNiveis[nivelBiblioteca] = t;
		} catch (Exception e) { }
		// Taps move down a level only outside search and the selected tab, and only while a deeper
		// level exists. For example, with 3 levels, a tap at level 1 moves to level 2, and a tap
		// at level 2 toggles the item.
		if(nivelBiblioteca+1<libraryDescriptor.getLevelQuantity() && !isShowingPesquisa && !isShowingSelecionados){
			nivelBiblioteca++;
			setList(libraryDescriptor.getTableDescriptor(nivelBiblioteca),t);
			textPath.setText(t.getDescricao());
		}else{
			checkItem(t);
		}
	}
	
	@Override
	public boolean onQueryTextChange(String text) {
		// Clearing the text submits an empty term, whose '%%' pattern matches every row with a
		// non-null description in the last-level table.
		if(text.isEmpty())
			onQueryTextSubmit("");
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String text) {
		pesquisarBiblioteca(text);
		tv_pesquisa.clearFocus();
		return true;
	}
	public boolean onSupportNavigateUp(){
		onBackPressed();
		return true;
	}
	public void pesquisarBiblioteca(String text){
		// Search always runs on the deepest table, whatever the current level.
		final TableDescriptor realDesc = libraryDescriptor.getTableDescriptor(libraryDescriptor.getLevelQuantity()-1);
		// single quotes are doubled so the search term stays inside the SQL literal
		String termo = text.replace("'", "''");
		// The description must contain the term, or the ID must start with the term stripped of
		// commas and dots. For example, "10.101" matches descriptions containing "10.101" or IDs
		// starting with "10101". The anonymous subclass reuses the real table's column list.
		TableDescriptor searchDesc = new TableDescriptor(realDesc.nomeTabela, realDesc.indexID, realDesc.indexCodigo, realDesc.indexDescricao, libraryDescriptor.getDescriptionColumnName()+" like '%"+termo+"%' OR "+libraryDescriptor.getIDColumnName()+" like '"+termo.replace(",", "").replace(".", "")+"%'"){
			@Override
			public String[] getColumns(){
				return realDesc.getColumns();
			}
		};
		isShowingPesquisa = true;
		noResults.setText("Nenhum resultado encontrado para a pesquisa.");
		setList(searchDesc, null);
		textPath.setText("Resultado da Pesquisa");
		// Must follow setList, which hides the path bar whenever nivelBiblioteca is 0.
		llTextPath.setVisibility(View.VISIBLE);
	}
	public  void setHeader() {
		
		header.titleView.setTextColor(Utils.parseColor(colorFonte));
		header.footerView.setTextColor(Utils.parseColor(colorFonte));
		header.qrButton.setTextColor(Utils.parseColor(colorFonte));
		header.leftLabel.setTextColor(Utils.parseColor(colorFonte));
		
		header.qrButton.setText(getString(R.string.icon_tabelas_on));
		header.leftLabel.setText(getString(R.string.icon_arrow_left));

		header.qrButton.setVisibility(View.VISIBLE);
		header.leftLabel.setVisibility(View.VISIBLE);
		
		/// COR DO BANNER
		header.setBackgroundColor(NewMenuPrincipalActivity.currentCompany.getColorBase());
		
		
		header.leftLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		header.rightIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A distinct result code 321 lets the caller tell this exit apart from OK and
				// cancel.
				setResult(321);
				finish();
			}
		});
		
		tabs.setBackground(Utils.getBackgroundDrawableNoRadius(NewMenuPrincipalActivity.currentCompany.getColor()));
	}

	private void checkItem(ToolsData t){
		
		// Membership depends on how ToolsData defines equality. The stored copy is a detail object
		// fetched by ID, not the tapped row itself.
		if(checkedItems.contains(t)){
			checkedItems.remove(t);
		}else{
			// Uses the descriptor's detail template with only the ID set. If the database lookup
			// fails, that bare template is still added.
			ToolsData o = libraryDescriptor.getDetailObject();
			o.setId(t.getId());
			LibraryDbConnection con = new LibraryDbConnection(this);
			try {
				o = con.getElement(libraryDescriptor.getDetailTableDescriptor(),o);
			} catch (Exception e) {
				e.printStackTrace();
			}
			checkedItems.add(o);
		}
		// Refreshes whichever list is on screen so that the check marks match checkedItems.
		if(isShowingSelecionados)
			updateSelecionados();
		else{
			fillCheckedItems(adapterUltimaLista.getList());
			adapterUltimaLista.notifyDataSetChanged();
		}
	}
	
	private void fillCheckedItems(List<ToolsData> list){
		if(list==null){
			return;
		}
		for (ToolsData t : list) {
			try {
				t.Area = libraryDescriptor.getAreaId();
				// Each row is marked by membership in checkedItems. Any failure on one row is
				// ignored, and the loop goes on to the next.
				t.setSelecionado(checkedItems.contains(t));
			} catch (Exception e) { }
		}
	}
	
	private void setList(TableDescriptor desc, ToolsData parent){
		LibraryDbConnection con = new LibraryDbConnection(this);
		GenericBaseAdapter<ToolsData> genericBaseAdapter = adapter;
		// The last level and search results need the selectable row views. Intermediate levels use
		// the plain ones.
		if(nivelBiblioteca+1==libraryDescriptor.getLevelQuantity() || isShowingPesquisa)
			genericBaseAdapter = adapterUltimaLista;
		try {
			list.setAdapter(genericBaseAdapter);
			genericBaseAdapter.setList(con.getList(desc,parent));
			fillCheckedItems(genericBaseAdapter.getList());
			genericBaseAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		llTextPath.setVisibility(nivelBiblioteca==0?View.GONE:View.VISIBLE);
	}
	
	@Click({R.id.tab_todos,R.id.tab_selecionados})
	public void swichTab(View v){
		// Returning to the full list repeats the last search if the query is not empty. Otherwise
		// it reloads the current level.
		if(v.getId()==R.id.tab_todos){
			isShowingSelecionados = false;
			barraPesquisa.setVisibility(View.VISIBLE);
			llTextPath.setVisibility(View.VISIBLE);
			if(tv_pesquisa.getQuery().toString().isEmpty())
				updateTodos();
			else
				onQueryTextSubmit(tv_pesquisa.getQuery().toString());
		}else{
			isShowingSelecionados = true;
			updateSelecionados();
		}
	}
	
	public void updateTodos(){
		ToolsData parent = null;
		try{
			parent = pathNiveis[nivelBiblioteca-1];
			textPath.setText(parent.getDescricao());
		}catch(Exception e){
			textPath.setText("");
		}
		setList(libraryDescriptor.getTableDescriptor(nivelBiblioteca),parent);
	}
	public void track() {
	}
	
	public void updateSelecionados(){
		fillCheckedItems(checkedItems);
		// The adapter is given checkedItems itself, so toggles made by checkItem show up in this
		// view immediately.
		adapterCheckedItens.setList(checkedItems);
		list.setAdapter(adapterCheckedItens);
		adapterCheckedItens.notifyDataSetChanged();
		noResults.setText("Não existem registros selecionados.");
	}
	
	
	

}
