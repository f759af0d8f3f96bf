/*
 * Shows library tables as a list the user drills down through level by level, and at the last
 * level toggles rows into a selection that is handed to an ActionListener on OK. init, run after
 * the views are bound, creates both adapters and checkedItems, so it must run before bind, which
 * loads the first table. setList reads rows from LibraryDbConnection for a table and a parent
 * item, and nivelBiblioteca plus isShowingPesquisa decide which adapter shows them. checkedItems
 * holds detail records, and fillCheckedItems marks each displayed row whose record is in it.
 */
package br.com.bradafen.tabelas.gui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import br.com.bradafen.framework.gui.adapters.GenericBaseAdapter;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.bradafen.tabelas.tools.TableDescriptor;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.bradafen.tabelas.tools.database.LibraryDbConnection;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import app.exam.BindableRelativeLayout;

@EViewGroup(R.layout.bibs2)
public class ViewSelecionarProcedimentos extends RelativeLayout implements
		CompoundButton.OnCheckedChangeListener, SearchView.OnQueryTextListener {

	
	@ViewById
	public LinearLayout linear;
	
	@ViewById
	public ListView list;

	@ViewById
	public TextView noResults;
	
	@ViewById
	public TextView textPath;
	
	@ViewById
	public LinearLayout llTextPath;
	
	@Bean
	public Utils util;
	
	private ActionListener listener;
	
	/**
	 * Item chosen at each level, indexed by level; bind sizes it to the library's level count, and
	 * the back row reads the parent from it.
	 */
	private ToolsData[] pathNiveis;
	
	/**
	 * Current depth, 0 being the top table; the back row is hidden at 0.
	 */
	public int nivelBiblioteca;

	/**
	 * While true, a row click toggles selection instead of drilling down, and the back row leaves
	 * the search without changing nivelBiblioteca.
	 */
	private boolean isShowingPesquisa;

	private String textoPesquisa;
	
	/**
	 * Holds detail records fetched by id, not the row objects themselves, so contains and remove
	 * rely on ToolsData equality between them.
	 */
	public ArrayList<ToolsData> checkedItems;

	@ViewById
	public RadioButton tabSelecionados;
	
	@ViewById
	public RadioButton tabTodos;
	
	public GenericBaseAdapter<ToolsData> adapter;

	public GenericBaseAdapter<ToolsData> adapterUltimaLista;
	
	private LibraryDescriptor libraryDescriptor;
	
	@ViewById
	public SearchView tv_pesquisa;

	public ViewSelecionarProcedimentos(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewSelecionarProcedimentos(Context context) {
		super(context);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		checkItem((ToolsData) buttonView.getTag());
	}

	@Click(R.id.llTextPath)
	public void onClickBackText() {
		// Leaving a search reloads the level that was shown before it; otherwise the view goes up
		// one level; at the top with no search, nothing happens.
		if (isShowingPesquisa) {
			isShowingPesquisa = false;
		}else if(nivelBiblioteca != 0) {
			nivelBiblioteca--;
		}else {
			return;
		}
		
		// The new level's parent is the item picked one level higher. Going from level 2 back to 1
		// gives index 0, so pathNiveis[0]; at level 0 the index is -1, the access throws, the
		// header is cleared and the top table loads with a null parent.
		int levelIndex = nivelBiblioteca - 1;

		ToolsData parentObject = null;
		
		try {
			parentObject = pathNiveis[levelIndex];
			textPath.setText(parentObject.getDescricao());
			
		} catch (Exception e) {
			textPath.setText("");
		}
		
		setList(libraryDescriptor.getTableDescriptor(nivelBiblioteca), parentObject);
		
		
	}

	@Click(R.id.bt_cancelar)
	public void onClickCancelar() {
		if(listener != null)
			listener.onClickCancelar();
	}

	@Click(R.id.bt_ok)
	public void onClickOk() {
		if (checkedItems.isEmpty()) {
			util.showToast("Selecione pelo menos um procedimento.", true);
			return;
		}
		// The listener gets the live checkedItems list itself.
		if(listener != null)
			listener.onClickOk(checkedItems);
	}

	@ItemClick(R.id.list)
	public void onItemClickLista(ToolsData itemSegundoNivel) {
		try {
			pathNiveis[nivelBiblioteca] = itemSegundoNivel;
		} catch (Exception e) {
			
		}
		// With 3 levels at level 1, 1+1<3 so it drills to level 2; at level 2, or in search
		// results, the row is toggled.
		if (nivelBiblioteca + 1 < libraryDescriptor.getLevelQuantity() && !isShowingPesquisa) {
			nivelBiblioteca++;
			setList(libraryDescriptor.getTableDescriptor(nivelBiblioteca), itemSegundoNivel);
			textPath.setText(itemSegundoNivel.getDescricao());
		} else {
			checkItem(itemSegundoNivel);
		}
	}
	
	private void setList(TableDescriptor table, ToolsData ttData) {
		LibraryDbConnection db = new LibraryDbConnection(getContext());

		GenericBaseAdapter<ToolsData> ad = adapter;
		// The last level and search results use adapterUltimaLista, whose item views report
		// checkbox changes back to this view.
		if (nivelBiblioteca + 1 == libraryDescriptor.getLevelQuantity() || isShowingPesquisa) {
			ad = adapterUltimaLista;
		}

		try {
			list.setAdapter(ad);
			List<ToolsData> itens = db.getList(table, ttData);
			ad.setList(itens);
			
			if (ad == adapterUltimaLista) {
				// Rows just loaded get their selected flag from checkedItems, so earlier
				// selections stay shown after navigation.
				fillCheckedItems(adapterUltimaLista.getList());
			}
			
			ad.notifyDataSetChanged();
			
		} catch (Exception e) {
			// On a database error the adapter is already attached and keeps whatever list it last
			// held.
			e.printStackTrace();
		}

		// Set from the level alone; pesquisarBiblioteca shows the row again afterwards.
		llTextPath.setVisibility(nivelBiblioteca == 0 ? View.GONE : View.VISIBLE);
	}

	public void bind(LibraryDescriptor library, int level) {

		this.libraryDescriptor = library;

		// Each bind clears the path; the level argument only chooses the table loaded, and
		// nivelBiblioteca keeps its value.
		pathNiveis = new ToolsData[library.getLevelQuantity()];

		setList(library.getTableDescriptor(level), null);

		textPath.setText("");

	}

	private void checkItem(ToolsData itemToCheck) {

		if (checkedItems.contains(itemToCheck)) { 
			
			checkedItems.remove(itemToCheck);
		} else {
			TableDescriptor descriptor = null;
			
			descriptor = libraryDescriptor.getDetailTableDescriptor();

			// The library's detail template gets the row's id and is looked up; if the lookup
			// throws, the template holding only that id is added.
			ToolsData detailObject = libraryDescriptor.getDetailObject();
			detailObject.setId(itemToCheck.getId());

			LibraryDbConnection connection = new LibraryDbConnection(getContext());

			try {

				detailObject = connection.getElement(descriptor, detailObject);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			checkedItems.add(detailObject);
		}
		
		// Refreshes the flags of the rows now shown so their checkboxes match the new selection.
		fillCheckedItems(adapterUltimaLista.getList());

		adapterUltimaLista.notifyDataSetChanged();
	}

	private void fillCheckedItems(List<ToolsData> list) {

		if (list == null) {
			return;
		}
		
		for (ToolsData toolsData : list) {
			try {
				// Also stamps the library's area id on each row; errors on a row are ignored.
				toolsData.Area = libraryDescriptor.getAreaId();
				toolsData.setFavorito(checkedItems.contains(toolsData));
			} catch (Exception e) {
			}
		}
		
	}

	@AfterViews
	public void init() {
		adapter = new GenericBaseAdapter<ToolsData>() {

			@Override
			public BindableRelativeLayout<ToolsData> buildItemView() {
				return ItemViewBiblioteca_.build(ViewSelecionarProcedimentos.this.getContext());
			}
		};

		adapterUltimaLista = new GenericBaseAdapter<ToolsData>() {

			@Override
			public BindableRelativeLayout<ToolsData> buildItemView() {
				ItemViewBiblioteca2 build = ItemViewBiblioteca2_.build(ViewSelecionarProcedimentos.this.getContext());
				build.setSelecionadoListener(ViewSelecionarProcedimentos.this);
				try {
					build.setToolsData(libraryDescriptor.getDetailObject());
				} catch (Exception e) {
				}
				return build;
			}
		};

		noResults.setText("Selecione uma tabela.");
		
		list.setEmptyView(noResults);
		
		list.setAdapter(adapter);
		
		checkedItems = new ArrayList<ToolsData>();
		
		tv_pesquisa.setOnQueryTextListener(this);
		
		// Looks up the platform's internal search_plate view by name; if it is not found, the
		// white background is skipped.
		int id = tv_pesquisa.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
		
		View v = tv_pesquisa.findViewById(id);
		
		if (v != null) {
			v.setBackgroundColor(Color.WHITE);
		}
		
		// Both tabs take the color of NewMenuPrincipalActivity.currentCompany, which must be set
		// by then.
		tabTodos.setBackground(Utils.getBackgroundDrawable(NewMenuPrincipalActivity.currentCompany.getColor()));
		tabSelecionados.setBackground(Utils.getBackgroundDrawable(NewMenuPrincipalActivity.currentCompany.getColor()));
		tabTodos.setAllCaps(false);
		tabSelecionados.setAllCaps(false);
	}

	@Override
	public boolean onQueryTextChange(String newText) {

		// Clearing the text runs an empty search, whose like '%%' pattern matches every
		// description.
		if (newText.isEmpty()) {
			onQueryTextSubmit("");
		}
		
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {

		pesquisarBiblioteca(query);

		tv_pesquisa.clearFocus();
		return true;
	}

	@Click(R.id.bt_pesquisar)
	public void pesquisar() {

	}

	public void pesquisarBiblioteca(String textoPesquisa) {
		
		this.textoPesquisa = textoPesquisa;

		// escape quotes so the search text stays inside the SQL literal
		String termo = textoPesquisa.replace("'", "''");
		
		// Search always runs on the last level's table.
		final TableDescriptor auxDescriptor = libraryDescriptor.getTableDescriptor(libraryDescriptor.getLevelQuantity() - 1);
		
		String columns = 
				libraryDescriptor.getDescriptionColumnName() + " like " + "'%" + termo + "%'"; 
				
		
		TableDescriptor descriptor = 		
				new TableDescriptor(
						auxDescriptor.nomeTabela,
						auxDescriptor.indexID,
						auxDescriptor.indexCodigo,
						auxDescriptor.indexDescricao,
						columns + " OR " + libraryDescriptor.getIDColumnName() + " like '"+ termo.replace(",", "").replace(".", "") +"%'") {
			
			// Keeps the column list of the last-level table so result rows have the same shape.
			@Override
			public String[] getColumns() {
				return auxDescriptor.getColumns();
			}
		}; 			
		
		// Must be set before setList so the results go to adapterUltimaLista and are clickable for
		// selection.
		isShowingPesquisa = true;
		
		noResults.setText("Nenhum resultado encontrado para a pesquisa.");

		setList(descriptor, null);
		
		textPath.setText("Resultado da Pesquisa");

		llTextPath.setVisibility(View.VISIBLE);

	}

	public interface ActionListener {

		void onClickOk(List<ToolsData> toLoad);

		void onClickCancelar();

	}

	public void setActionListener(ActionListener listener) {
		this.listener = listener;
	}

	
}
