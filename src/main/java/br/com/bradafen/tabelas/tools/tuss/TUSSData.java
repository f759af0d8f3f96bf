/*
 * Holds one procedure read from a database cursor, together with its related AMB 90/92/96 and
 * CBHPM 5/2010/2012 entries, and turns it into grouped label/value items for display. fillObject
 * walks the cursor, sets the procedure's own code, description, group names and ANS flag, and
 * collects each table's related entries into six public lists. toGenericResponseDTO reads those
 * lists, so it needs fillObject (or direct assignment of the lists) to run first. Values are kept
 * as text and parsed on demand by getters that supply defaults for null. Prices are computed in
 * float and rendered as "R$ " strings with a comma decimal separator.
 */
package br.com.bradafen.tabelas.tools.tuss;

import android.database.Cursor;
import android.util.Log;

import br.com.bradafen.framework.model.Acao;
import br.com.bradafen.framework.model.GenericItem;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.GrupoDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.bradafen.tabelas.tools.amb.AMBData;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPMData;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Extends ToolsData, which supplies the code and description that fillObject sets and getCodigo
 * formats. The many per-table fields below change only through their setters; the display path
 * uses the six lists instead.
 */
public class TUSSData extends ToolsData {

	private static final long serialVersionUID = -7491890151023795632L;

	/**
	 * Text fields stay unparsed here. Each numeric getter below parses on read and turns null into
	 * a default: "0,000" for operating cost, 0 for counts and values, 1 for the porte percentage.
	 */
	private String codigo;
	private String codigoAMB90;
	private String codigoAMB92;
	private String codigoAMB96;
	private String codigoCBHPM5;
	private String codigoCBHPM2010;
	private String codigoCBHPM2012;
	private String procedimentoAMB90;
	private String procedimentoAMB92;
	private String procedimentoAMB96;
	private String procedimentoCBHPM5;
	private String procedimentoCBHPM2010;
	private String procedimentoCBHPM2012;
	private String valorAMB90;
	private String valorAMB92;
	private String valorAMB96;
	private String porteCBHPM5;
	private String porteCBHPM2010;
	private String porteCBHPM2012;
	private String custoOperacionalCBHPM5;
	private String custoOperacionalCBHPM2010;
	private String custoOperacionalCBHPM2012;
	private String porteAnestesicoCBHPM5;
	private String porteAnestesicoCBHPM2010;
	private String porteAnestesicoCBHPM2012;
	private String valorPorteCBHPM5;
	private String valorPorteCBHPM2010;
	private String valorPorteCBHPM2012;
	private String numAuxiliaresCBHPM5;
	private String numAuxiliaresCBHPM2010;
	private String numAuxiliaresCBHPM2012;
	private String percentualPorteCBHPM5;
	private String percentualPorteCBHPM2010;
	private String percentualPorteCBHPM2012;
	private String valorPorteAnestesicoCBHPM5;
	private String valorPorteAnestesicoCBHPM2010;
	private String valorPorteAnestesicoCBHPM2012;
	private String procedimento;
	private String nomeGrupo;
	private String nomeSubGrupo;
	private String pertenceANS;

	/**
	 * These lists are null until fillObject replaces them with new lists. toGenericResponseDTO
	 * calls isEmpty on every one, so all six must be non-null before it runs.
	 */
	public ArrayList<AMBData> listaAMB90;
	public ArrayList<AMBData> listaAMB92;
	public ArrayList<AMBData> listaAMB96;
	public ArrayList<CBHPMData> listaCBHPM5;
	public ArrayList<CBHPMData> listaCBHPM2010;
	public ArrayList<CBHPMData> listaCBHPM2012;

	// Valor total: porte * percentual + custo operacional + porte anestésico + auxiliares (30% o primeiro, 20% os demais)
	private String getValorTotalCBHPM(CBHPMData cBHPM) {
		// Uses the 11.50 cost factor. toGenericResponseDTO uses this overload for the CBHPM 5 and
		// CBHPM 2012 entries.
		return getValorTotalCBHPM(cBHPM, 11.50f);
	}

	/**
	 * The one-argument getters used here turn commas into dots before parsing. Example: porte
	 * value "100,00", 2 assistants, cost "2,000", percentage null and anaesthetic value "50,00"
	 * give 50 for assistants and 23 for cost. The procedure is then 23 + 100 * 1 = 123, and the
	 * total is 123 + 50 + 50 = 223, returned as "R$ 223,00".
	 */
	private String getValorTotalCBHPM(CBHPMData cBHPM, float fatorCO) {
		float vAux = 0f;
		float vAux_Total = 0f;
		// The assistant count is re-parsed on each loop test. Null gives 0 and skips the loop;
		// non-numeric text throws NumberFormatException out of this method.
		for (int i = 0; i < getNumAuxiliaresCBHPM5(cBHPM.getNumAuxiliares()); i++)
			vAux += (i == 0) ? getValorPorteCBHPM5(cBHPM.getValorPorte()) * .3 : getValorPorteCBHPM5(cBHPM.getValorPorte()) * .2;
		float vAux_Porte = getValorPorteCBHPM5(cBHPM.getValorPorte());
		// Only the exact string "0,000" skips parsing, and the getter also returns it for null.
		// Any other cost has its comma turned into a dot and is multiplied by the given factor
		// (11.50 for CBHPM 5), so "2,000" gives 23.0.
		float vAux_CO = ((getCustoOperacionalCBHPM5(cBHPM.getCustoOperacional()).equals("0,000")) ? 0f : Float
				.parseFloat(getCustoOperacionalCBHPM5(cBHPM.getCustoOperacional()).replace(',', '.')) * fatorCO);
		float vAux_Procedimento = vAux_CO + (vAux_Porte * getPercentualPorteCBHPM5(cBHPM.getPercPorte()));
		vAux_Total = vAux_Procedimento + getValorPorteAnestesicoCBHPM5(cBHPM.getValorPorteAnestesico()) + vAux;

		// Parses the cost again only for the log line. The "0,000" default becomes "0.000" and
		// logs 0.0; any unparseable cost throws here even when the shortcut above was taken.
		Utils.log(Log.INFO, "CO: " + Float.parseFloat(getCustoOperacionalCBHPM5(cBHPM.getCustoOperacional()).replace(',', '.')));

		// new BigDecimal(float) keeps the float's exact binary value, and HALF_UP then rounds it
		// to two places. toString gives plain digits with no grouping, so 1234.5 becomes "R$
		// 1234,50".
		BigDecimal bd = new BigDecimal(vAux_Total).setScale(2, BigDecimal.ROUND_HALF_UP);
		String val = bd.toString().replace(".", ",");
		return "R$ " + val;
	}

	/**
	 * Same formula as the CBHPM overload, but it reads this object's 2010 fields and uses a 12.67
	 * cost factor. Those no-argument getters parse the stored text without replacing commas, so a
	 * comma decimal there throws NumberFormatException.
	 */
	private String getValorTotalCBHPM2010() {
		float vAux = 0f;
		float vAux_Total = 0f;
		for (int i = 0; i < getNumAuxiliaresCBHPM2010(); i++)
			vAux += (i == 0) ? getValorPorteCBHPM2010() * .3 : getValorPorteCBHPM2010() * .2;
		float vAux_Porte = getValorPorteCBHPM2010();
		float vAux_CO = ((getCustoOperacionalCBHPM2010().equals("0,000")) ? 0f : Float.parseFloat(getCustoOperacionalCBHPM2010().replace(',',
				'.')) * 12.67f);
		float vAux_Procedimento = vAux_CO + (vAux_Porte * getPercentualPorteCBHPM2010());
		vAux_Total = vAux_Procedimento + getValorPorteAnestesicoCBHPM2010() + vAux;

		Utils.log(Log.INFO, "CO 2010: " + Float.parseFloat(getCustoOperacionalCBHPM2010().replace(',', '.')));

		BigDecimal bd = new BigDecimal(vAux_Total).setScale(2, BigDecimal.ROUND_HALF_UP);
		String val = bd.toString().replace(".", ",");
		return "R$ " + val;
	}

	/**
	 * Same formula over the 2012 fields with an 11.50 factor. getCustoOperacionalCBHPM2012 turns
	 * commas into dots, so a stored "0,000" comes back as "0.000", misses the shortcut and still
	 * parses to 0.
	 */
	private String getValorTotalCBHPM2012() {
		float vAux = 0f;
		float vAux_Total = 0f;
		for (int i = 0; i < getNumAuxiliaresCBHPM2012(); i++)
			vAux += (i == 0) ? getValorPorteCBHPM2012() * .3 : getValorPorteCBHPM2012() * .2;
		float vAux_Porte = getValorPorteCBHPM2012();
		float vAux_CO = ((getCustoOperacionalCBHPM2012().equals("0,000")) ? 0f : Float.parseFloat(getCustoOperacionalCBHPM2012().replace(',',
				'.')) * 11.50f);
		float vAux_Procedimento = vAux_CO + (vAux_Porte * getPercentualPorteCBHPM2012());
		vAux_Total = vAux_Procedimento + getValorPorteAnestesicoCBHPM2012() + vAux;

		Utils.log(Log.INFO, "CO: " + Float.parseFloat(getCustoOperacionalCBHPM2012().replace(',', '.')));

		BigDecimal bd = new BigDecimal(vAux_Total).setScale(2, BigDecimal.ROUND_HALF_UP);
		String val = bd.toString().replace(".", ",");
		return "R$ " + val;
	}

	/**
	 * Same formula over the CBHPM 5 fields with an 11.50 factor. As with 2010, the cost's comma is
	 * replaced here, but the porte, percentage and anaesthetic fields are parsed as stored.
	 */
	private String getValorTotalCBHPM5() {
		float vAux = 0f;
		float vAux_Total = 0f;
		for (int i = 0; i < getNumAuxiliaresCBHPM5(); i++)
			vAux += (i == 0) ? getValorPorteCBHPM5() * .3 : getValorPorteCBHPM5() * .2;
		float vAux_Porte = getValorPorteCBHPM5();
		float vAux_CO = ((getCustoOperacionalCBHPM5().equals("0,000")) ? 0f : Float.parseFloat(getCustoOperacionalCBHPM5().replace(',', '.')) * 11.50f);
		float vAux_Procedimento = vAux_CO + (vAux_Porte * getPercentualPorteCBHPM5());
		vAux_Total = vAux_Procedimento + getValorPorteAnestesicoCBHPM5() + vAux;

		Utils.log(Log.INFO, "CO: " + Float.parseFloat(getCustoOperacionalCBHPM5().replace(',', '.')));

		BigDecimal bd = new BigDecimal(vAux_Total).setScale(2, BigDecimal.ROUND_HALF_UP);
		String val = bd.toString().replace(".", ",");
		return "R$ " + val;
	}

	/**
	 * Null or empty text is returned unchanged rather than formatted. Otherwise only the comma is
	 * replaced, so the stored text must hold a single separator. "150,5" gives "R$ 150,50".
	 */
	public String getValorAMB90() {
		if (valorAMB90 == null || valorAMB90.isEmpty())
			return valorAMB90;

		BigDecimal bd = new BigDecimal(valorAMB90.replace(",", ".")).setScale(2, BigDecimal.ROUND_HALF_UP);

		String val = bd.toString().replace(".", ",");
		return "R$ " + val;
	}

	public String getValorAMB92() {
		if (valorAMB92 == null || valorAMB92.isEmpty())
			return valorAMB92;

		BigDecimal bd = new BigDecimal(valorAMB92.replace(",", ".")).setScale(2, BigDecimal.ROUND_HALF_UP);

		String val = bd.toString().replace(".", ",");
		return "R$ " + val;
	}

	public String getValorAMB96() {
		if (valorAMB96 == null || valorAMB96.isEmpty())
			return valorAMB96;

		BigDecimal bd = new BigDecimal(valorAMB96.replace(",", ".")).setScale(2, BigDecimal.ROUND_HALF_UP);

		String val = bd.toString().replace(".", ",");
		return "R$ " + val;
	}

	@Override
	public GenericResponseDTO toGenericResponseDTO() {
		GenericResponseDTO genericRet = new GenericResponseDTO();
		genericRet.Grupos = new ArrayList<GrupoDTO>();

		GrupoDTO grupoDTO_Procedimento = new GrupoDTO();
		grupoDTO_Procedimento.NomeGrupo = "";
		grupoDTO_Procedimento.Itens = new ArrayList<GenericItem>();
		grupoDTO_Procedimento.Itens.add(new GenericItem("Código", getCodigo()));
		grupoDTO_Procedimento.Itens.add(new GenericItem("Procedimento", getDescricao()));

		// getPertenceANS never returns null: it gives "" only when the flag is exactly "0", so the
		// note row is omitted just in that case.
		String pertenceROL = this.getPertenceANS();
		if (!pertenceROL.equals("")) {
			grupoDTO_Procedimento.Itens.add(new GenericItem("Observação", pertenceROL));
		}
		genericRet.Grupos.add(grupoDTO_Procedimento);

		GrupoDTO grupoDTO_Localidade = new GrupoDTO();
		grupoDTO_Localidade.NomeGrupo = "";
		grupoDTO_Localidade.Itens = new ArrayList<GenericItem>();
		grupoDTO_Localidade.Itens.add(new GenericItem("Grupo", getNomeGrupo()));
		grupoDTO_Localidade.Itens.add(new GenericItem("Sub-Grupo", getNomeSubGrupo()));
		genericRet.Grupos.add(grupoDTO_Localidade);

		GrupoDTO grupoDTO_RelacoesDisponiveis = new GrupoDTO();
		grupoDTO_RelacoesDisponiveis.NomeGrupo = "Relações";
		grupoDTO_RelacoesDisponiveis.Itens = new ArrayList<GenericItem>();

		// The heading group has no items; adding it before the loops keeps it ahead of the
		// entries. It is skipped when all six lists are empty.
		if (!listaAMB90.isEmpty() || !listaAMB92.isEmpty() || !listaAMB96.isEmpty() || !listaCBHPM5.isEmpty() || !listaCBHPM2010.isEmpty()
				|| !listaCBHPM2012.isEmpty()) {
			genericRet.Grupos.add(grupoDTO_RelacoesDisponiveis);
		}

		for (AMBData data : listaAMB90) {

			// Entries without a code are skipped, since the code feeds both the shown value and
			// the action key below.
			if (data.codigo == null) {
				continue;
			}

			GrupoDTO grupoDTO_AMB90 = new GrupoDTO();
			grupoDTO_AMB90.NomeGrupo = "AMB 90";
			grupoDTO_AMB90.Itens = new ArrayList<GenericItem>();

			// This AMB 90 code goes through AMBData.formatarString via the one-argument getter,
			// which returns "" on any exception. The AMB 92 and 96 groups show the code as stored.
			GenericItem itemAMB90_CODIGO = new GenericItem("Código", getCodigoAMB92(data.codigo));
			Acao acao = new Acao();
			acao.K = "Biblioteca";
			// The action value joins the table tag, the code with every "." and "-" removed, and
			// the description with "#". A code "1.23.45-6" yields "AMB-90#123456#" followed by the
			// description.
			acao.V = "AMB-90#" + data.codigo.replace(".", "").replace("-", "") + "#" + data.getDescricao();
			itemAMB90_CODIGO.acao = acao;
			grupoDTO_AMB90.Itens.add(itemAMB90_CODIGO);

			grupoDTO_AMB90.Itens.add(new GenericItem("Procedimento", data.getDescricao()));
			// The one-argument value getter strips thousands dots before parsing, so "1.234,5" is
			// read as 1234.5.
			grupoDTO_AMB90.Itens.add(new GenericItem("Valor", getValorAMB90(data.valor)));

			genericRet.Grupos.add(grupoDTO_AMB90);
		}

		for (AMBData data : listaAMB92) {

			if (data.codigo == null) {
				continue;
			}

			GrupoDTO grupoDTO_AMB92 = new GrupoDTO();
			grupoDTO_AMB92.NomeGrupo = "AMB 92";
			grupoDTO_AMB92.Itens = new ArrayList<GenericItem>();

			GenericItem itemAMB92_CODIGO = new GenericItem("Código", data.codigo);
			Acao acao = new Acao();
			acao.K = "Biblioteca";
			acao.V = "AMB-92#" + data.codigo.replace(".", "").replace("-", "") + "#" + data.getDescricao();
			itemAMB92_CODIGO.acao = acao;
			grupoDTO_AMB92.Itens.add(itemAMB92_CODIGO);

			grupoDTO_AMB92.Itens.add(new GenericItem("Procedimento", data.getDescricao()));
			grupoDTO_AMB92.Itens.add(new GenericItem("Valor", getValorAMB92(data.valor)));

			genericRet.Grupos.add(grupoDTO_AMB92);
		}

		for (AMBData data : listaAMB96) {

			if (data.codigo == null) {
				continue;
			}

			GrupoDTO grupoDTO_AMB96 = new GrupoDTO();
			grupoDTO_AMB96.NomeGrupo = "AMB 96";
			grupoDTO_AMB96.Itens = new ArrayList<GenericItem>();

			GenericItem itemAMB96_CODIGO = new GenericItem("Código", data.codigo);
			Acao acao = new Acao();
			acao.K = "Biblioteca";
			acao.V = "AMB-96#" + data.codigo.replace(".", "").replace("-", "") + "#" + data.getDescricao();
			itemAMB96_CODIGO.acao = acao;
			grupoDTO_AMB96.Itens.add(itemAMB96_CODIGO);

			grupoDTO_AMB96.Itens.add(new GenericItem("Procedimento", data.getDescricao()));
			grupoDTO_AMB96.Itens.add(new GenericItem("Valor", getValorAMB96(data.valor)));

			genericRet.Grupos.add(grupoDTO_AMB96);
		}

		for (CBHPMData data : listaCBHPM5) {

			if (data.codigo == null) {
				continue;
			}

			GrupoDTO grupoDTO_CBHPM5 = new GrupoDTO();
			grupoDTO_CBHPM5.NomeGrupo = "CBHPM 5ª Edição";
			grupoDTO_CBHPM5.Itens = new ArrayList<GenericItem>();

			GenericItem itemCBHPM5_CODIGO = new GenericItem("Código", data.getCodigo());
			Acao acao = new Acao();
			acao.K = "Biblioteca";
			acao.V = "CBHPM5#" + data.getCodigo().replace(".", "").replace("-", "") + "#" + data.getDescricao();
			itemCBHPM5_CODIGO.acao = acao;
			grupoDTO_CBHPM5.Itens.add(itemCBHPM5_CODIGO);

			grupoDTO_CBHPM5.Itens.add(new GenericItem("Procedimento", data.getDescricao()));
			grupoDTO_CBHPM5.Itens.add(new GenericItem("Porte", data.getPorte()));
			// Shows the stored operating cost as text with a prefix; the factor-weighted cost
			// appears only inside the total below.
			grupoDTO_CBHPM5.Itens.add(new GenericItem("Custo Op.", "R$ " + data.getCustoOperacional()));
			grupoDTO_CBHPM5.Itens.add(new GenericItem("Porte Anest.", data.getPorteAnestesico()));
			// CBHPM 5 totals use the default 11.50 factor.
			grupoDTO_CBHPM5.Itens.add(new GenericItem("Valor", getValorTotalCBHPM(data)));

			genericRet.Grupos.add(grupoDTO_CBHPM5);
		}

		for (CBHPMData data : listaCBHPM2010) {
			
			if (data.codigo == null) {
				continue;
			}

			GrupoDTO grupoDTO_CBHPM2010 = new GrupoDTO();
			grupoDTO_CBHPM2010.NomeGrupo = "CBHPM 2010";
			grupoDTO_CBHPM2010.Itens = new ArrayList<GenericItem>();

			GenericItem itemCBHPM2010_CODIGO = new GenericItem("Código", data.getCodigo());
			Acao acao = new Acao();
			acao.K = "Biblioteca";
			acao.V = "CBHPM2010#" + data.getCodigo().replace(".", "").replace("-", "") + "#" + data.getDescricao();
			itemCBHPM2010_CODIGO.acao = acao;
			grupoDTO_CBHPM2010.Itens.add(itemCBHPM2010_CODIGO);

			grupoDTO_CBHPM2010.Itens.add(new GenericItem("Procedimento", data.getDescricao()));
			grupoDTO_CBHPM2010.Itens.add(new GenericItem("Porte", data.getPorte()));
			grupoDTO_CBHPM2010.Itens.add(new GenericItem("Custo Op.", "R$ " + data.getCustoOperacional()));
			grupoDTO_CBHPM2010.Itens.add(new GenericItem("Porte Anest.", data.getPorteAnestesico()));
			// CBHPM 2010 totals pass the 12.67 factor explicitly; any other factor change must be
			// made here.
			grupoDTO_CBHPM2010.Itens.add(new GenericItem("Valor", getValorTotalCBHPM(data, 12.67f)));

			genericRet.Grupos.add(grupoDTO_CBHPM2010);
		}

		for (CBHPMData data : listaCBHPM2012) {
			if (data.codigo == null) {
				continue;
			}

			GrupoDTO grupoDTO_CBHPM2012 = new GrupoDTO();
			grupoDTO_CBHPM2012.NomeGrupo = "CBHPM 2012";
			grupoDTO_CBHPM2012.Itens = new ArrayList<GenericItem>();

			GenericItem itemCBHPM2012_CODIGO = new GenericItem("Código", data.getCodigo());
			Acao acao = new Acao();
			acao.K = "Biblioteca";
			acao.V = "CBHPM2012#" + data.getCodigo().replace(".", "").replace("-", "") + "#" + data.getDescricao();
			itemCBHPM2012_CODIGO.acao = acao;
			grupoDTO_CBHPM2012.Itens.add(itemCBHPM2012_CODIGO);

			grupoDTO_CBHPM2012.Itens.add(new GenericItem("Procedimento", data.getDescricao()));
			grupoDTO_CBHPM2012.Itens.add(new GenericItem("Porte", data.getPorte()));
			grupoDTO_CBHPM2012.Itens.add(new GenericItem("Custo Op.", "R$ " + data.getCustoOperacional()));
			grupoDTO_CBHPM2012.Itens.add(new GenericItem("Porte Anest.", data.getPorteAnestesico()));
			// CBHPM 2012 totals share the default 11.50 factor with CBHPM 5.
			grupoDTO_CBHPM2012.Itens.add(new GenericItem("Valor", getValorTotalCBHPM(data)));

			genericRet.Grupos.add(grupoDTO_CBHPM2012);
		}

		return genericRet;

	}

	/**
	 * Dots are removed first, then the comma becomes the decimal point. Example: "1.234,5" becomes
	 * "1234,5", then "1234.5", then "R$ 1234,50". Null or empty input is returned unchanged; other
	 * non-numeric text throws NumberFormatException.
	 */
	public String getValorAMB90(String valor) {
		if (valor == null || valor.isEmpty())
			return valor;

		valor = valor.replace(".", "");

		BigDecimal bd = new BigDecimal(valor.replace(",", ".")).setScale(2, BigDecimal.ROUND_HALF_UP);

		String val = bd.toString().replace(".", ",");
		return "R$ " + val;
	}

	public String getValorAMB92(String valor) {
		if (valor == null || valor.isEmpty())
			return valor;

		valor = valor.replace(".", "");

		BigDecimal bd = new BigDecimal(valor.replace(",", ".")).setScale(2, BigDecimal.ROUND_HALF_UP);

		String val = bd.toString().replace(".", ",");
		return "R$ " + val;
	}

	public String getValorAMB96(String valor) {
		if (valor == null || valor.isEmpty())
			return valor;

		valor = valor.replace(".", "");

		BigDecimal bd = new BigDecimal(valor.replace(",", ".")).setScale(2, BigDecimal.ROUND_HALF_UP);

		String val = bd.toString().replace(".", ",");
		return "R$ " + val;
	}

	private String formatarString(String codigo) {
		if (codigo == null) {
			return "";
		}
		return codigo.substring(0, 1) + "." + codigo.substring(1, 3) + "." + codigo.substring(3, 5) + "." + codigo.substring(5, 8);
	}

	private void setNomeGrupo(String nome) {
		nomeGrupo = nome;
	}

	private void setNomeSubGrupo(String nome) {
		nomeSubGrupo = nome;
	}

	@Override
	public void fillObject(Cursor cursor) {

		listaAMB90 = new ArrayList<AMBData>();
		listaAMB92 = new ArrayList<AMBData>();
		listaAMB96 = new ArrayList<AMBData>();
		listaCBHPM5 = new ArrayList<CBHPMData>();
		listaCBHPM2010 = new ArrayList<CBHPMData>();
		listaCBHPM2012 = new ArrayList<CBHPMData>();

		// Reads from the cursor's current position to its end; a cursor already past its rows adds
		// nothing and leaves the lists empty.
		while (cursor.moveToNext()) {

			String codigoTemp = codigo;

			// These scalar values are overwritten on every row, so after the loop they hold the
			// last row's values.
			setCodigo(cursor.getString(0));
			setDescricao(cursor.getString(1));
			setPertenceANS(cursor.getString(5));

			setNomeGrupo(cursor.getString(2));
			setNomeSubGrupo(cursor.getString(3));

			// Dados AMB 92
			AMBData amb92 = new AMBData();
			// An entry is built only when its first column is non-null. contains relies on
			// AMBData/CBHPMData equality, so repeated joined rows are dropped only as far as that
			// equality treats them as equal.
			if (cursor.getString(6) != null) {
				amb92.fillObject(cursor.getString(6), cursor.getString(7), cursor.getString(8));
				if (!listaAMB92.contains(amb92)) {
					listaAMB92.add(amb92);
				}
			}

			// Dados AMB 96
			AMBData amb96 = new AMBData();
			if (cursor.getString(9) != null) {
				amb96.fillObject(cursor.getString(9), cursor.getString(10), cursor.getString(11));
				if (!listaAMB96.contains(amb96)) {
					listaAMB96.add(amb96);
				}
			}

			// Dados CBHPM 5
			CBHPMData cbhpm5 = new CBHPMData();
			if (cursor.getString(12) != null) {
				cbhpm5.fillObject(cursor.getString(12), cursor.getString(13), cursor.getString(14), cursor.getString(15), cursor.getString(16),
						cursor.getString(17), cursor.getString(18), cursor.getString(19), cursor.getString(20));
				if (!listaCBHPM5.contains(cbhpm5)) {
					listaCBHPM5.add(cbhpm5);
				}
			}

			// Dados CBHPM 2010
			CBHPMData cbhpm2010 = new CBHPMData();
			if (cursor.getString(21) != null) {
				cbhpm2010.fillObject(cursor.getString(21), cursor.getString(22), cursor.getString(23), cursor.getString(24), cursor.getString(25),
						cursor.getString(26), cursor.getString(27), cursor.getString(28), cursor.getString(29));
				if (!listaCBHPM2010.contains(cbhpm2010)) {
					listaCBHPM2010.add(cbhpm2010);
				}
			}

			// Dados CBHPM 2012
			CBHPMData cbhpm2012 = new CBHPMData();
			if (cursor.getString(31) != null) {
				cbhpm2012.fillObject(cursor.getString(31), cursor.getString(32), cursor.getString(33), cursor.getString(34), cursor.getString(35),
						cursor.getString(36), cursor.getString(37), cursor.getString(38), cursor.getString(39));
				if (!listaCBHPM2012.contains(cbhpm2012)) {
					listaCBHPM2012.add(cbhpm2012);
				}
			}

			// Dados AMB 90
			AMBData amb90 = new AMBData();
			if (cursor.getString(40) != null) {
				amb90.fillObject(cursor.getString(40), cursor.getString(41), cursor.getString(42));
				if (!listaAMB90.contains(amb90)) {
					listaAMB90.add(amb90);
				}
			}

		}
	}

	@Override
	public String getCodigo() {
		// Formats the superclass code into the dotted form, so callers never see the raw
		// 8-character value.
		return formatarString(super.getCodigo());
	}

	/**
	 * Any exception from AMBData.formatarString becomes an empty string here; the same holds for
	 * the other code getters below.
	 */
	public String getCodigoAMB90() {
		try {
			return AMBData.formatarString(codigoAMB90);
		} catch (Exception e) {
			return "";
		}
	}

	public String getCodigoAMB92() {
		try {
			return AMBData.formatarString(codigoAMB92);
		} catch (Exception e) {
			return "";
		}
	}

	public String getCodigoAMB92(String codigoTemp) {
		try {
			return AMBData.formatarString(codigoTemp);
		} catch (Exception e) {
			return "";
		}
	}

	public String getCodigoAMB96() {
		try {
			return AMBData.formatarString(codigoAMB96);
		} catch (Exception e) {
			return "";
		}
	}

	public String getCodigoCBHPM2010() {
		try {
			return CBHPMData.formatarString(codigoCBHPM2010);
		} catch (Exception e) {
			return "";
		}
	}

	public String getCodigoCBHPM2012() {
		try {
			return CBHPMData.formatarString(codigoCBHPM2012);
		} catch (Exception e) {
			return "";
		}
	}

	public String getCodigoCBHPM5() {
		try {
			return CBHPMData.formatarString(codigoCBHPM5);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The "0,000" default matches the shortcut in the total calculations, so a missing cost counts
	 * as 0 without parsing.
	 */
	public String getCustoOperacionalCBHPM2010() {
		return (custoOperacionalCBHPM2010 == null ? "0,000" : custoOperacionalCBHPM2010);
	}

	public String getCustoOperacionalCBHPM2012() {
		// Unlike the 5 and 2010 getters, this returns the cost with its comma already turned into
		// a dot.
		return (custoOperacionalCBHPM2012 == null ? "0,000" : custoOperacionalCBHPM2012.replace(',', '.'));
	}

	public String getCustoOperacionalCBHPM5() {
		return (custoOperacionalCBHPM5 == null ? "0,000" : custoOperacionalCBHPM5);
	}

	/**
	 * Used by the per-entry total, where the cost comes from a CBHPMData entry rather than this
	 * object's fields.
	 */
	public String getCustoOperacionalCBHPM5(String coCbhpm5) {
		return (coCbhpm5 == null ? "0,000" : coCbhpm5);
	}

	public String getNomeGrupo() {
		return nomeGrupo;
	}

	public String getNomeSubGrupo() {
		return nomeSubGrupo;
	}

	/**
	 * Null means no assistants; any non-integer text throws NumberFormatException.
	 */
	public int getNumAuxiliaresCBHPM2010() {
		return (numAuxiliaresCBHPM2010 == null ? 0 : Integer.parseInt(numAuxiliaresCBHPM2010));
	}

	public int getNumAuxiliaresCBHPM2012() {
		return (numAuxiliaresCBHPM2012 == null ? 0 : Integer.parseInt(numAuxiliaresCBHPM2012));
	}

	public int getNumAuxiliaresCBHPM5() {
		return (numAuxiliaresCBHPM5 == null ? 0 : Integer.parseInt(numAuxiliaresCBHPM5));
	}

	public int getNumAuxiliaresCBHPM5(String numAuxCbhpm5) {
		return (numAuxCbhpm5 == null ? 0 : Integer.parseInt(numAuxCbhpm5));
	}

	/**
	 * Defaults to 1 so that a missing percentage counts the porte value in full. Float.parseFloat
	 * does not accept a comma decimal, so "0,5" throws.
	 */
	public float getPercentualPorteCBHPM2010() {
		return (percentualPorteCBHPM2010 == null ? 1f : Float.parseFloat(percentualPorteCBHPM2010));
	}

	public float getPercentualPorteCBHPM2012() {
		return (percentualPorteCBHPM2012 == null ? 1f : Float.parseFloat(percentualPorteCBHPM2012));
	}

	public float getPercentualPorteCBHPM5() {
		return (percentualPorteCBHPM5 == null ? 1f : Float.parseFloat(percentualPorteCBHPM5));
	}

	/**
	 * The comma is replaced before parsing, so "0,5" gives 0.5.
	 */
	public float getPercentualPorteCBHPM5(String percPorteCbhpm5) {
		return (percPorteCbhpm5 == null ? 1f : Float.parseFloat(percPorteCbhpm5.replace(',', '.')));
	}

	/**
	 * Normalises a null flag to "" and stores it. Since "" is not "0", a missing flag also yields
	 * the ANS message; only "0" gives an empty string.
	 */
	public String getPertenceANS() {

		if (pertenceANS == null) {
			pertenceANS = "";
		}

		String b = "";
		if (!pertenceANS.equals("0")) {
			b = "Este procedimento pertence ao ROL da ANS.";
		}

		return b;
	}

	/**
	 * Display text for the anaesthetic porte, with "0" when none is stored; it is not used in any
	 * total.
	 */
	public String getPorteAnestesicoCBHPM2010() {
		return (porteAnestesicoCBHPM2010 == null ? "0" : porteAnestesicoCBHPM2010);
	}

	public String getPorteAnestesicoCBHPM2012() {
		return (porteAnestesicoCBHPM2012 == null ? "0" : porteAnestesicoCBHPM2012);
	}

	public String getPorteAnestesicoCBHPM5() {
		return (porteAnestesicoCBHPM5 == null ? "0" : porteAnestesicoCBHPM5);
	}

	public String getPorteCBHPM2010() {
		return porteCBHPM2010;
	}

	public String getPorteCBHPM2012() {
		return porteCBHPM2012;
	}

	public String getPorteCBHPM5() {
		return porteCBHPM5;
	}

	public String getProcedimento() {
		return procedimento;
	}

	public String getProcedimentoAMB90() {
		return procedimentoAMB90;
	}

	public String getProcedimentoAMB92() {
		return procedimentoAMB92;
	}

	public String getProcedimentoAMB96() {
		return procedimentoAMB96;
	}

	public String getProcedimentoCBHPM2010() {
		return procedimentoCBHPM2010;
	}

	public String getProcedimentoCBHPM2012() {
		return procedimentoCBHPM2012;
	}

	public String getProcedimentoCBHPM5() {
		return procedimentoCBHPM5;
	}

	/**
	 * Null counts as 0 in the total. Only the 2012 getter and the String overloads replace a comma
	 * before parsing.
	 */
	public float getValorPorteAnestesicoCBHPM2010() {
		return (valorPorteAnestesicoCBHPM2010 == null ? 0f : Float.parseFloat(valorPorteAnestesicoCBHPM2010));
	}

	public float getValorPorteAnestesicoCBHPM2012() {
		return (valorPorteAnestesicoCBHPM2012 == null ? 0f : Float.parseFloat(valorPorteAnestesicoCBHPM2012.replace(',', '.')));
	}

	public float getValorPorteAnestesicoCBHPM5() {
		return (valorPorteAnestesicoCBHPM5 == null ? 0f : Float.parseFloat(valorPorteAnestesicoCBHPM5));
	}

	/**
	 * Used by the per-entry total with the anaesthetic value of a CBHPMData entry; "50,00" gives
	 * 50.0.
	 */
	public float getValorPorteAnestesicoCBHPM5(String vorteAnestCbhpm5) {
		return (vorteAnestCbhpm5 == null ? 0f : Float.parseFloat(vorteAnestCbhpm5.replace(',', '.')));
	}

	public float getValorPorteCBHPM2010() {
		return (valorPorteCBHPM2010 == null ? 0f : Float.parseFloat(valorPorteCBHPM2010));
	}

	public float getValorPorteCBHPM2012() {
		return (valorPorteCBHPM2012 == null ? 0f : Float.parseFloat(valorPorteCBHPM2012.replace(',', '.')));
	}

	public float getValorPorteCBHPM5() {
		return (valorPorteCBHPM5 == null ? 0f : Float.parseFloat(valorPorteCBHPM5));
	}

	/**
	 * Base porte value for the per-entry total; the assistant shares are 30% and 20% of this
	 * number.
	 */
	public float getValorPorteCBHPM5(String vorPorteCbhpm5) {
		return (vorPorteCbhpm5 == null ? 0f : Float.parseFloat(vorPorteCbhpm5.replace(',', '.')));
	}

	/**
	 * The setters store raw text with no checks; parsing, comma handling and null defaults happen
	 * only in the matching getters.
	 */
	public void setCodigoAMB90(String codigo) {
		codigoAMB90 = codigo;
	}

	public void setCodigoAMB92(String codigo) {
		codigoAMB92 = codigo;
	}

	public void setCodigoAMB96(String codigo) {
		codigoAMB96 = codigo;
	}

	public void setCodigoCBHPM2010(String codigo) {
		codigoCBHPM2010 = codigo;
	}

	public void setCodigoCBHPM2012(String codigo) {
		codigoCBHPM2012 = codigo;
	}

	public void setCodigoCBHPM5(String codigo) {
		codigoCBHPM5 = codigo;
	}

	public void setCustoOperacionalCBHPM2010(String custoOperacional) {
		custoOperacionalCBHPM2010 = custoOperacional;
	}

	public void setCustoOperacionalCBHPM2012(String custoOperacional) {
		custoOperacionalCBHPM2012 = custoOperacional;
	}

	public void setCustoOperacionalCBHPM5(String custoOperacional) {
		custoOperacionalCBHPM5 = custoOperacional;
	}

	public void setNumAuxiliaresCBHPM2010(String numAuxiliares) {
		numAuxiliaresCBHPM2010 = numAuxiliares;
	}

	public void setNumAuxiliaresCBHPM2012(String numAuxiliares) {
		numAuxiliaresCBHPM2012 = numAuxiliares;
	}

	public void setNumAuxiliaresCBHPM5(String numAuxiliares) {
		numAuxiliaresCBHPM5 = numAuxiliares;
	}

	public void setPercentualPorteCBHPM2010(String percentual) {
		percentualPorteCBHPM2010 = percentual;
	}

	public void setPercentualPorteCBHPM2012(String percentual) {
		percentualPorteCBHPM2012 = percentual;
	}

	public void setPercentualPorteCBHPM5(String percentual) {
		percentualPorteCBHPM5 = percentual;
	}

	public void setPertenceANS(String pertenceANS) {
		this.pertenceANS = pertenceANS;
	}

	public void setPorteAnestesicoCBHPM2010(String porteAnestesico) {
		porteAnestesicoCBHPM2010 = porteAnestesico;
	}

	public void setPorteAnestesicoCBHPM2012(String porteAnestesico) {
		porteAnestesicoCBHPM2012 = porteAnestesico;
	}

	public void setPorteAnestesicoCBHPM5(String porteAnestesico) {
		porteAnestesicoCBHPM5 = porteAnestesico;
	}

	public void setPorteCBHPM2010(String porte) {
		porteCBHPM2010 = porte;
	}

	public void setPorteCBHPM2012(String porte) {
		porteCBHPM2012 = porte;
	}

	public void setPorteCBHPM5(String porte) {
		porteCBHPM5 = porte;
	}

	public void setProcedimento(String procedimento) {
		this.procedimento = procedimento;
	}

	public void setProcedimentoAMB90(String procedimento) {
		procedimentoAMB90 = procedimento;
	}

	public void setProcedimentoAMB92(String procedimento) {
		procedimentoAMB92 = procedimento;
	}

	public void setProcedimentoAMB96(String procedimento) {
		procedimentoAMB96 = procedimento;
	}

	public void setProcedimentoCBHPM2010(String procedimento) {
		procedimentoCBHPM2010 = procedimento;
	}

	public void setProcedimentoCBHPM2012(String procedimento) {
		procedimentoCBHPM2012 = procedimento;
	}

	public void setProcedimentoCBHPM5(String procedimento) {
		procedimentoCBHPM5 = procedimento;
	}

	public void setValorAMB90(String valor) {
		valorAMB90 = valor;
	}

	public void setValorAMB92(String valor) {
		valorAMB92 = valor;
	}

	public void setValorAMB96(String valor) {
		valorAMB96 = valor;
	}

	public void setValorPorteAnestesicoCBHPM2010(String valorPorteAnestesico) {
		valorPorteAnestesicoCBHPM2010 = valorPorteAnestesico;
	}

	public void setValorPorteAnestesicoCBHPM2012(String valorPorteAnestesico) {
		valorPorteAnestesicoCBHPM2012 = valorPorteAnestesico;
	}

	public void setValorPorteAnestesicoCBHPM5(String valorPorteAnestesico) {
		valorPorteAnestesicoCBHPM5 = valorPorteAnestesico;
	}

	public void setValorPorteCBHPM2010(String valorPorte) {
		valorPorteCBHPM2010 = valorPorte;
	}

	public void setValorPorteCBHPM2012(String valorPorte) {
		valorPorteCBHPM2012 = valorPorte;
	}

	public void setValorPorteCBHPM5(String valorPorte) {
		valorPorteCBHPM5 = valorPorte;
	}
}
