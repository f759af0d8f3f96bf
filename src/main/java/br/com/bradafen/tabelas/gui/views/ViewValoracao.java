/*
 * A LinearLayout that shows how a CBHPM procedure is valued and adds up its total. `bind` loads
 * the porte, anesthetic porte and UCO from `LibraryDbConnection`, then writes each partial line,
 * one row per auxiliary and the total. The `setAdicional*` methods set a flag, fill or hide that
 * option's row, and then call `ajustaAdicionais`, which recomputes the second total with the
 * options included. `init` creates the connection, so it has to run before `bind`. `bind` in turn
 * has to run before the option setters and popups, because they read `data` and `descriptor`.
 * Decimal points are turned into commas only for display.
 */
package br.com.bradafen.tabelas.gui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bradafen.tabelas.gui.ValoracaoActivity;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPMData;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPMDescriptor;
import br.com.bradafen.tabelas.tools.cbhpm.PorteData;
import br.com.bradafen.tabelas.tools.database.LibraryDbConnection;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.math.BigDecimal;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.valoracao)
public class ViewValoracao extends LinearLayout{
	
	@ViewById
	public LinearLayout content;
	@ViewById
	public LinearLayout linearAux;
	@ViewById
	public TextView textCalcPorte;
	@ViewById
	public TextView valorPorte;
	@ViewById
	public TextView textCalcCO;
	@ViewById
	public TextView valorCO;
	@ViewById
	public TextView textCalcPorteAnestesico;
	@ViewById
	public TextView valorPorteAnestesico;
	@ViewById
	public TextView valorTotal;
	@ViewById
	public TextView valorTotalAdicional;
	/**
	 * Container for the option rows; `ajustaAdicionais` hides it while no option flag is set.
	 */
	@ViewById
	public View viewAdicionais;
	@ViewById
	public View rlUrgencia;
	@ViewById
	public View rlCrianca;
	@ViewById
	public View rlAcomodacao;
	@ViewById
	public View rlMesmaVia;
	@ViewById
	public View rlDiffVias;
	
	/**
	 * Set by `bind`; later used by `getValoracao`, the totals and both popups.
	 */
	private CBHPMData data;
	private CBHPMDescriptor descriptor;
	/**
	 * Loaded in `bind`. They stay null if the database calls throw, and then each display block
	 * falls back to zero text while the totals skip that part.
	 */
	private PorteData _porte;
	private PorteData _porteAnestesico;
	private BigDecimal _uco;
	
	private LibraryDbConnection connection;
	
	/**
	 * One flag per checked option, read by `ajustaAdicionais` and by `getValoracaoTotal(true)`.
	 */
	private boolean adicionalUrgencia;
	private boolean adicionalCrianca;
	private boolean adicionalAcomodacao;
	private boolean adicionalMesmaVia;
	private boolean adicionalDiffVias;
	/**
	 * Computed when the matching `setAdicional*Via` method runs, and added to the total only while
	 * its flag is true.
	 */
	private BigDecimal valorAdicionalMesmaVia;
	private BigDecimal valorAdicionalDiffVias;
	
	/**
	 * Dialog shown by `openPopupSelecionarProcedimentos`; its listener dismisses it through this
	 * field.
	 */
	private AlertDialog alert;

	public ViewValoracao(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewValoracao(Context context) {
		super(context);
	}

	/**
	 * Runs after view injection. It creates the connection that `bind` and `getValoracao` need and
	 * hides all five option rows until a setter enables one.
	 */
	@AfterViews
	public void init(){
		connection = new LibraryDbConnection(getContext());
		
		rlUrgencia.setVisibility(View.GONE);
		rlCrianca.setVisibility(View.GONE);
		rlAcomodacao.setVisibility(View.GONE);
		rlMesmaVia.setVisibility(View.GONE);
		rlDiffVias.setVisibility(View.GONE);
	}
	
	public void bind(CBHPMData data, CBHPMDescriptor descr){
		this.data = data;
		this.descriptor = descr;
		
		// A failure here leaves the later fields null; each block below catches its own exception
		// and shows zeros instead.
		try {
			_porte = connection.getPorte(descr, data, false);
			_porteAnestesico = connection.getPorte(descr, data, true);
			// The UCO text uses a comma decimal and is rounded half-up to 3 places, e.g. "1,2345"
			// becomes 1.235.
			_uco = new BigDecimal(connection.getUCO(descr).replace(',', '.')).setScale(3, BigDecimal.ROUND_HALF_UP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Porte principal
		try {
			textCalcPorte.setText(_porte.getDescricao().replace(".", ",") + " * " + data.getPercPorte());
			valorPorte.setText(("R$ " + _porte.getValorPorte(data.getPercPorte())).replace(".", ","));
		} catch (Exception e) {
			textCalcPorte.setText("0,00 * 0,00");
			valorPorte.setText("R$ 0,00");
		}
		
		// Porte anestesico
		try {
			textCalcPorteAnestesico.setText(_porteAnestesico.getId() + " -> " + _porteAnestesico.getCodigo() + " -> " + _porteAnestesico.getDescricao());
			valorPorteAnestesico.setText(_porteAnestesico.getDescricao());
		} catch (Exception e) {
			textCalcPorteAnestesico.setText("0 -> 0 -> 0");
			valorPorteAnestesico.setText("R$ 0,00");
		}
		
		// Custo operacional
		try {
			textCalcCO.setText("R$ " + _uco.toString().replace(".", ",") + " * R$ " + data.getCustoOperacional());
			// Operational cost is UCO times the procedure's cost, rounded to 2 places. For
			// example, 1.235 * "10,5" = 12.9675, shown as "R$ 12,97".
			valorCO.setText("R$ " + _uco.multiply(new BigDecimal(data.getCustoOperacional().replace(',', '.'))).setScale(2, BigDecimal.ROUND_HALF_UP).toString().replace(".", ","));
		} catch (Exception e) {
			textCalcCO.setText("R$ 0,00 * R$ 0,00");
			valorCO.setText("R$ 0,00");
		}
		
		fillAuxiliares();
		
		// Valoração total
		valorTotal.setText("R$ " + getValoracaoTotal(false).toString().replace(".", ","));
	}
	
	/**
	 * Hides the panel when no option is set. Otherwise it resets every row to the middle
	 * background and gives the top background to the first enabled row, in the fixed order
	 * urgency, child, accommodation, same route, different routes. Padding is applied again
	 * afterwards because setting a background resource can replace the view's padding with the
	 * drawable's own.
	 */
	private void ajustaAdicionais() {
		if(!adicionalUrgencia && !adicionalCrianca && !adicionalAcomodacao && !adicionalMesmaVia && !adicionalDiffVias) {
			viewAdicionais.setVisibility(View.GONE);
		} else {
			viewAdicionais.setVisibility(View.VISIBLE);
			
			rlUrgencia.setBackgroundResource(R.drawable.det_meio);
			rlCrianca.setBackgroundResource(R.drawable.det_meio);
			rlAcomodacao.setBackgroundResource(R.drawable.det_meio);
			rlMesmaVia.setBackgroundResource(R.drawable.det_meio);
			rlDiffVias.setBackgroundResource(R.drawable.det_meio);
			
			if(adicionalUrgencia) {
				rlUrgencia.setBackgroundResource(R.drawable.det_cima);
			} else if(adicionalCrianca) {
				rlCrianca.setBackgroundResource(R.drawable.det_cima);
			} else if(adicionalAcomodacao) {
				rlAcomodacao.setBackgroundResource(R.drawable.det_cima);
			} else if(adicionalMesmaVia) {
				rlMesmaVia.setBackgroundResource(R.drawable.det_cima);
			} else if(adicionalDiffVias) {
				rlDiffVias.setBackgroundResource(R.drawable.det_cima);
			}
			
			int p = (int) getResources().getDimension(R.dimen.space_default);
			
			rlUrgencia.setPadding(p, p, p, p);
			rlCrianca.setPadding(p, p, p, p);
			rlAcomodacao.setPadding(p, p, p, p);
			rlMesmaVia.setPadding(p, p, p, p);
			rlDiffVias.setPadding(p, p, p, p);
			
			// Second total, including every enabled option.
			valorTotalAdicional.setText("R$ " + getValoracaoTotal(true).toString().replace(".", ","));
		}
	}

	/**
	 * If the auxiliary count is not a number, it returns before clearing, so any earlier rows
	 * stay. Otherwise it rebuilds one row per auxiliary: the first at 30% of the porte value and
	 * the rest at 20%. For example, a porte of 100.00 with 3 auxiliaries gives 30.00, 20.00 and
	 * 20.00.
	 */
	private void fillAuxiliares() {
		int aux = 0;
		
		try {
			aux = Integer.parseInt(data.getNumAuxiliares());
		} catch (Exception ignore) {
			return;
		}
		
		linearAux.removeAllViews();
		
		for(int i=0; i<aux; i++) {
			RelativeLayout itemAux = (RelativeLayout) RelativeLayout.inflate(getContext(), R.layout.item_valoracao, null);
			TextView text1 = (TextView) itemAux.findViewById(R.id.text1);
			TextView text2 = (TextView) itemAux.findViewById(R.id.text2);
			TextView text3 = (TextView) itemAux.findViewById(R.id.text3);
			
			text1.setText("Auxiliar " + (i+1));
			
			try {
				text2.setText((_porte.getValorPorte() + " * " + (i==0 ? "0.3" : "0.2")).replace('.', ','));
				text3.setText("R$ " + _porte.getValorPorte().multiply(new BigDecimal(i == 0 ? "0.3" : "0.2")).setScale(2, BigDecimal.ROUND_HALF_UP).toString().replace(".", ","));
			} catch (Exception e) {
				// With a null porte the row is still added, showing only its label.
				e.printStackTrace();
			}
			linearAux.addView(itemAux);
		}
	}
	
	/**
	 * Shows or hides one option row. The calculation text is the base value followed by
	 * `textPorcentagem`. The two route rows skip the leading "R$" because their text already
	 * carries "R$" on each term. It always ends by calling `ajustaAdicionais`, so the caller must
	 * set the flag before calling this.
	 */
	private void setAdicional(boolean enabled, View view, String textPrincipal, String textPorcentagem, BigDecimal valorBase, BigDecimal valorCalculado) {
		if(enabled) {
			view.setVisibility(View.VISIBLE);
			
			((TextView) view.findViewById(R.id.text1)).setText(textPrincipal);
			
			String textCalculo = (valorBase == null ? "" : valorBase.toString()) + textPorcentagem;
			
			if(view == rlMesmaVia || view == rlDiffVias) {
				
				((TextView) view.findViewById(R.id.text2)).setText(textCalculo.replace(".", ","));
				((TextView) view.findViewById(R.id.text3)).setText(("R$ " + valorCalculado).replace(".", ","));
			
			} else {
				
				((TextView) view.findViewById(R.id.text2)).setText("R$ " + textCalculo.replace(".", ","));
				((TextView) view.findViewById(R.id.text3)).setText(("R$ " + valorCalculado).replace(".", ","));
			
			}
		} else {
			view.setVisibility(View.GONE);
		}
		ajustaAdicionais();
	}
	
	/**
	 * 30% of the base, e.g. 250.00 gives 75.00.
	 */
	private BigDecimal getValorAdicionalUrgencia(BigDecimal valor) {
		return valor.multiply(new BigDecimal("0.3")).setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * Returns the base itself, so enabling this option adds the full valuation a second time.
	 */
	private BigDecimal getValorAdicionalCrianca(BigDecimal valor) {
		return valor.setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * Like the child option, this returns the whole base rounded to 2 places.
	 */
	private BigDecimal getValorAdicionalAcomodacao(BigDecimal valor) {
		return valor.setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * Values each selected procedure with `getValoracao` and multiplies it by `porc`. It appends
	 * "(R$ v * porc)" terms joined by " + " into `dialog` for display. For example, 100.00 and
	 * 40.00 at "0.5" give 70.00. A null list gives 0.00, and each element is cast to `CBHPMData`.
	 */
	private BigDecimal getValorAdicionalVia(List<ToolsData> listaVias, StringBuffer dialog, String porc) {
		BigDecimal valorAju = new BigDecimal(0);
		
		if(listaVias != null) {
			for(int i=0; i<listaVias.size(); i++) {
				if(i != 0) {
					dialog.append(" + ");
				}
				
				CBHPMData vData = (CBHPMData) listaVias.get(i);
				BigDecimal valorVia = getValoracao(vData);
				
				dialog.append("(");
				dialog.append("R$ " + valorVia);
				dialog.append(" * " + porc + ")");
				
				valorAju = valorAju.add(valorVia.multiply(new BigDecimal(porc)));
			}
		}
		
		return valorAju.setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * An unparseable auxiliary count or a null porte yields 0.00. Each auxiliary term is rounded
	 * before being summed, matching the rows in `fillAuxiliares`.
	 */
	private BigDecimal getValorTotalAuxiliares() {
		BigDecimal valorTotal = new BigDecimal(0);
		
		int aux = 0;
		try {
			aux = Integer.parseInt(data.getNumAuxiliares());
		} catch (Exception ignore) {
			aux = 0;
		}
		
		for(int i=0; _porte != null && i<aux; i++) {
			valorTotal = valorTotal.add(_porte.getValorPorte().multiply(new BigDecimal(i == 0 ? "0.3" : "0.2")).setScale(2, BigDecimal.ROUND_HALF_UP));
		}
		
		return valorTotal.setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * Sums in float; any part that throws is skipped. The options are all computed from the base
	 * taken before any option is added, so they do not compound. For example, a base of 200 with
	 * urgency and child gives 200 + 60 + 200 = 460.
	 */
	private BigDecimal getValoracaoTotal(boolean calcularAdicionais) {
		float valoracao = 0;
		
		// Valoracao do custo operacional
		try {
			valoracao += (_uco.floatValue() * Float.parseFloat(data.getCustoOperacional().replace(',', '.')));
		} catch (Exception ignore) {}
		
		// Valoracao do porte
		try {
			valoracao += _porte.getValorPorte().floatValue();
		} catch (Exception ignore) {}
		
		// Valoracao do porte anestesico
		try {
			valoracao += _porteAnestesico.getValorPorte().floatValue();
		} catch (Exception ignore) {}
		
		// Valoracao dos auxiliares
		valoracao += getValorTotalAuxiliares().floatValue();
		
		if(calcularAdicionais) {
			// Captures the base total before the options change `valoracao`.
			BigDecimal valorAdicionais = new BigDecimal(valoracao);
			
			if(adicionalUrgencia) {
				valoracao += getValorAdicionalUrgencia(valorAdicionais).floatValue();
			}
			
			if(adicionalCrianca) {
				valoracao += getValorAdicionalCrianca(valorAdicionais).floatValue();
			}
			
			if(adicionalAcomodacao) {
				valoracao += getValorAdicionalAcomodacao(valorAdicionais).floatValue();
			}
			
			if(adicionalMesmaVia) {
				valoracao += valorAdicionalMesmaVia.floatValue();
			}
			
			if(adicionalDiffVias) {
				valoracao += valorAdicionalDiffVias.floatValue();
			}
		}
		
		return new BigDecimal(valoracao).setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * Same formula as `getValoracaoTotal(false)`, but the porte and UCO are loaded for `dataAux`
	 * using the bound descriptor.
	 */
	public BigDecimal getValoracao(CBHPMData dataAux) {
		// Locals shadow the fields, so valuing another procedure leaves the bound procedure's
		// values untouched.
		PorteData _porte = null;
		PorteData _porteAnestesico = null;
		BigDecimal _uco = null;
		
		float valorTotal = 0;
		
		try {
			_porte = connection.getPorte(descriptor, dataAux, false);
			_porteAnestesico = connection.getPorte(descriptor, dataAux, true);
			_uco = new BigDecimal(connection.getUCO(descriptor).replace(',', '.')).setScale(3, BigDecimal.ROUND_HALF_UP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Valoracao do custo operacional
		try {
			valorTotal += (_uco.floatValue() * Float.parseFloat(dataAux.getCustoOperacional().replace(',', '.')));
		} catch (Exception ignore) {}
		
		// Valoracao do porte
		try {
			valorTotal += _porte.getValorPorte().floatValue();
		} catch (Exception ignore) {}
		
		// Valoracao do porte anestesico
		try {
			valorTotal += _porteAnestesico.getValorPorte().floatValue();
		} catch (Exception ignore) {}
		
		// Valoracao dos auxiliares
		valorTotal += getValorTotalAuxiliares().floatValue();
		
		return new BigDecimal(valorTotal).setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
	// Popups
	public void openPopupValorPorte() {
		// Builds the porte popup through its generated builder and loads its lists before showing
		// it. It then passes the shown dialog to the view.
		AlertDialog.Builder build = new AlertDialog.Builder(getContext());
		
		ViewValorPorte viewPopup = ViewValorPorte_.build(getContext());
		viewPopup.setLibraryDescriptor(descriptor);
		viewPopup.carregarListas();
		build.setView(viewPopup);
		
		AlertDialog alert = build.show();
		viewPopup.setPopup(alert);
	}
	
	public void openProcedimentos(boolean isPrincipal) {
		((ValoracaoActivity)getContext()).openProcedimentos(isPrincipal);
	}
	
	/**
	 * The dialog is not cancelable, so the user must press OK or Cancel. OK applies the chosen
	 * option with the selected procedures. Cancel unchecks the option in `ValoracaoActivity` so
	 * the checkbox matches the unset flag. The listener reads `alert` only at click time, after
	 * `build.show` has assigned it.
	 */
	public void openPopupSelecionarProcedimentos(final boolean isMesmaVia) {
		AlertDialog.Builder build = new AlertDialog.Builder(getContext());
		
		ViewSelecionarProcedimentos v = ViewSelecionarProcedimentos_.build(getContext());
		build.setView(v);
		build.setCancelable(false);
		
		v.bind(descriptor, 0);
		v.setActionListener(new ViewSelecionarProcedimentos.ActionListener() {
			
			@Override
			public void onClickOk(List<ToolsData> listaSelecionados) {
				if(isMesmaVia) {
					setAdicionalMesmaVia(true, listaSelecionados);
				} else {
					setAdicionalDiffVias(true, listaSelecionados);
				}
				alert.dismiss();
			}
			
			@Override
			public void onClickCancelar() {
				if(isMesmaVia) {
					((ValoracaoActivity)getContext()).uncheckOpcaoMesmaVia();
				} else {
					((ValoracaoActivity)getContext()).uncheckOpcaoDiferentesVias();
				}
				alert.dismiss();
			}
		});
		
		alert = build.show();
	}

	// Se o item for adicionado o ajuste é uma soma porcentual com base na valoração
	public void setAdicionalUrgencia(boolean enable) {
		// The flag is set first because `setAdicional` ends in `ajustaAdicionais`, which reads it.
		// `valorPrincipal` is the total without options.
		adicionalUrgencia = enable;
		BigDecimal valorPrincipal = getValoracaoTotal(false);
		setAdicional(enable, rlUrgencia, "Urgência/Emergência", " * 0.3", valorPrincipal, getValorAdicionalUrgencia(valorPrincipal));
	}
	
	public void setAdicionalCrianca(boolean enable) {
		adicionalCrianca = enable;
		BigDecimal valorPrincipal = getValoracaoTotal(false);
		setAdicional(enable, rlCrianca, "Cirurgias Crianças (Peso < 2.5 kg)", "", valorPrincipal, getValorAdicionalCrianca(valorPrincipal));
	}
	
	public void setAdicionalAcomodacao(boolean enable) {
		adicionalAcomodacao = enable;
		BigDecimal valorPrincipal = getValoracaoTotal(false);
		setAdicional(enable, rlAcomodacao, "Acomodação Hospitalar Superior", "", valorPrincipal, getValorAdicionalAcomodacao(valorPrincipal));
	}
	
	public void setAdicionalMesmaVia(boolean enable, List<ToolsData> vias) {
		// Stores both the flag and the value that `getValoracaoTotal` reads later. The text built
		// by `getValorAdicionalVia` becomes the row's calculation line, at 50% per procedure.
		adicionalMesmaVia = enable;
		
		StringBuffer dialog = new StringBuffer();
		valorAdicionalMesmaVia = getValorAdicionalVia(vias, dialog, "0.5");
		setAdicional(enable, rlMesmaVia, "Cirúrgicos (Diferentes Vias de Acesso)", dialog.toString(), null, valorAdicionalMesmaVia);
	}
	
	public void setAdicionalDiffVias(boolean enable, List<ToolsData> vias) {
		// Same flow as the same-route option, but at 70% per procedure, e.g. one procedure of
		// 100.00 gives 70.00.
		adicionalDiffVias = enable;
		
		StringBuffer dialog = new StringBuffer();
		valorAdicionalDiffVias = getValorAdicionalVia(vias, dialog, "0.7");
		setAdicional(enable, rlDiffVias, "Diferentes Vias de Acesso", dialog.toString(), null, valorAdicionalDiffVias);
	}
}
