/*
 * Describes the three-level TUSS library for the LibraryDescriptor browser: groups, then subgroups
 * filtered by group code, then procedures filtered by subgroup code. getTableDescriptor maps
 * levels 0 to 2 onto those descriptors, which matches getLevelQuantity's 3.
 * getDetailTableDescriptor, getDetailObject and QUERY_DETALHAMENTO serve the detail view of one
 * procedure. The descriptors are static, so every instance shares them.
 */
package br.com.bradafen.tabelas.tools.tuss;

import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.bradafen.tabelas.tools.TableDescriptor;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public class TUSSDescriptors implements LibraryDescriptor
{
	private static final long serialVersionUID = -8322384070921887593L;
	/**
	 * Resource ids indexed by the view number passed to getIdGoogleAnalytics, in positions 0 to 3;
	 * any other view number throws ArrayIndexOutOfBoundsException there.
	 */
	private static final int[] idsGA = { R.string.Bibliotecas_TUSS_Listagem, R.string.Bibliotecas_TUSS_Recentes,
			R.string.Bibliotecas_TUSS_Favoritos, R.string.Bibliotecas_TUSS_Detalhamento };
	/**
	 * Level 0 has no filter clause, so every group is listed, sorted by name.
	 */
	public static TableDescriptor TABLE_DESCRIPTOR_GRUPOS = new TableDescriptor("tuss_grupos", 0, -1, 1, null)
	{
		public String[] getColumns()
		{
			return new String[] { "Cod_Grupo", "Nom_Grupo" };
		}

		public String getOrderBy()
		{
			return "Nom_Grupo";
		}
	};
	/**
	 * Level 1: the clause's single placeholder takes a group code and keeps only that group's
	 * subgroups.
	 */
	public static TableDescriptor TABLE_DESCRIPTOR_SUBGRUPOS = new TableDescriptor("tuss_subgrupos", 0, -1, 1,
			"tuss_subgrupos.Cod_Grupo = ?")
	{
		public String[] getColumns()
		{
			return new String[] { "Cod_SubGrupo", "Nom_SubGrupo" };
		}

		public String getOrderBy()
		{
			return "Nom_SubGrupo";
		}
	};
	/**
	 * Level 2: the placeholder takes a subgroup code; the columns are table-qualified, and rows
	 * are sorted by procedure code, not by name.
	 */
	public static TableDescriptor TABLE_DESCRIPTOR_PROCEDIMENTOS = new TableDescriptor("tuss_procedimentos", 1, 1, 2,
			"tuss_procedimentos.Cod_SubGrupo = ?")
	{
		public String[] getColumns()
		{
			return new String[] { "tuss_procedimentos.ID", "tuss_procedimentos.Cod_Procedimento",
					"tuss_procedimentos.Nom_Procedimento", "tuss_procedimentos.bRolANS" };
		}

		public String getOrderBy()
		{
			return "Cod_Procedimento";
		}
	};
	/**
	 * Loads one procedure by TUSS code with its group, its subgroup and the matching AMB90, AMB92,
	 * AMB96, CBHPM5, CBHPM2010 and CBHPM2012 entries. The correspondences are LEFT JOINs, so a
	 * missing match gives nulls instead of dropping the row. The group and subgroup joins are
	 * INNER, so a procedure without them returns nothing. Each CBHPM edition joins its porte table
	 * twice: once directly and once through the anesthetic porte code. Several relationship rows
	 * for one code yield several result rows.
	 */
	public static final String QUERY_DETALHAMENTO = "SELECT TUSS.cod_procedimento, TUSS.nom_procedimento, TUSS_Grupos.nom_grupo as GrupoTUSS, TUSS_SubGrupos.nom_subgrupo as SubGrupoTUSS, TUSS.favorito, TUSS.bRolANS, AMB92.cod_procedimento as codproc_AMB92, AMB92.nom_procedimento as nomproc_AMB92, AMB92.valor_total as ValorAMB92, AMB96.cod_procedimento as codproc_AMB96, AMB96.nom_procedimento as nomproc_AMB96, AMB96.valor_total as ValorAMB96, CBHPM5.cod_procedimento as codproc_CBHPM5, CBHPM5.nom_procedimento as nomproc_CBHPM5, CBHPM5.Perc_Porte as PercPorte_CBHPM5, CBHPM5.Porte as Porte_CBHPM5, CBHPM5_ValorPorte.Valor_Porte as ValorPorte_CBHPM5, CBHPM5.Custo_Operacional as CO_CBHPM5, CBHPM5.Porte_Anestesico as PA_CBHPM5, CBHPM5_ValorPorteAnes.Valor_Porte as ValorPorteAnes_CBHPM5, CBHPM5.Num_Auxiliares, CBHPM10.cod_procedimento as codproc_CBHPM10, CBHPM10.nom_procedimento as nomproc_CBHPM10, CBHPM10.Perc_Porte as PercPorte_CBHPM10, CBHPM10.Porte as Porte_CBHPM10, CBHPM10_ValorPorte.Valor_Porte as ValorPorte_CBHPM10, CBHPM10.Custo_Operacional as CO_CBHPM10, CBHPM10.Porte_Anestesico as PA_CBHPM10, CBHPM10_ValorPorteAnes.Valor_Porte as ValorPorteAnes_CBHPM10, CBHPM10.Num_Auxiliares, TUSS.ID, CBHPM12.cod_procedimento as codproc_CBHPM12, CBHPM12.nom_procedimento as nomproc_CBHPM12, CBHPM12.Perc_Porte as PercPorte_CBHPM12, CBHPM12.Porte as Porte_CBHPM12, CBHPM12_ValorPorte.Valor_Porte as ValorPorte_CBHPM12, CBHPM12.Custo_Operacional as CO_CBHPM12, CBHPM12.Porte_Anestesico as PA_CBHPM12, CBHPM12_ValorPorteAnes.Valor_Porte as ValorPorteAnes_CBHPM12, CBHPM12.Num_Auxiliares, AMB90.cod_procedimento as codproc_AMB90, AMB90.nom_procedimento as nomproc_AMB90, AMB90.valor_total as ValorAMB90 FROM TUSS_Procedimentos as TUSS LEFT JOIN TUSS_Relacionamentos Rel ON Rel.Cod_ProcedimentoTUSS = TUSS.cod_procedimento INNER JOIN TUSS_SubGrupos ON TUSS_SubGrupos.cod_subgrupo = TUSS.cod_subgrupo INNER JOIN TUSS_Grupos ON TUSS_Grupos.cod_grupo = TUSS_Subgrupos.cod_grupo LEFT JOIN AMB92_Procedimentos as AMB92 ON Rel.cod_procedimentoAMB92 = AMB92.cod_procedimento LEFT JOIN AMB96_Procedimentos as AMB96 ON Rel.cod_procedimentoAMB96 = AMB96.cod_procedimento LEFT JOIN AMB90_Procedimentos as AMB90 ON Rel.cod_procedimentoAMB90 = AMB90.cod_procedimento LEFT JOIN CBHPM5_Procedimentos as CBHPM5 ON Rel.cod_procedimentoCBHPM = CBHPM5.cod_procedimento LEFT JOIN CBHPM5_Porte_Anestesico AS CBHPM5_PorteAnes ON  CBHPM5.Porte_Anestesico = CBHPM5_PorteAnes.Cod_PorteAnestesico LEFT JOIN CBHPM5_Porte as CBHPM5_ValorPorteAnes ON CBHPM5_PorteAnes.Cod_Porte = CBHPM5_ValorPorteAnes.Cod_Porte LEFT JOIN CBHPM5_Porte AS CBHPM5_ValorPorte ON CBHPM5.Porte = CBHPM5_ValorPorte.Cod_Porte LEFT JOIN CBHPM2010_Procedimentos as CBHPM10 ON Rel.cod_procedimentoCBHPM = CBHPM10.cod_procedimento LEFT JOIN CBHPM2010_Porte_Anestesico AS CBHPM10_PorteAnes ON  CBHPM10.Porte_Anestesico = CBHPM10_PorteAnes.Cod_PorteAnestesico LEFT JOIN CBHPM2010_Porte as CBHPM10_ValorPorteAnes ON CBHPM10_PorteAnes.Cod_Porte = CBHPM10_ValorPorteAnes.Cod_Porte LEFT JOIN CBHPM2010_Porte AS CBHPM10_ValorPorte ON CBHPM10.Porte = CBHPM10_ValorPorte.Cod_Porte LEFT JOIN CBHPM2012_Procedimentos as CBHPM12 ON Rel.cod_procedimentoCBHPM = CBHPM12.cod_procedimento LEFT JOIN CBHPM2012_Porte_Anestesico AS CBHPM12_PorteAnes ON  CBHPM12.Porte_Anestesico = CBHPM12_PorteAnes.Cod_PorteAnestesico LEFT JOIN CBHPM2012_Porte as CBHPM12_ValorPorteAnes ON CBHPM12_PorteAnes.Cod_Porte = CBHPM12_ValorPorteAnes.Cod_Porte LEFT JOIN CBHPM2012_Porte AS CBHPM12_ValorPorte ON CBHPM12.Porte = CBHPM12_ValorPorte.Cod_Porte WHERE TUSS.cod_procedimento = ?";
	/**
	 * Joins each procedure to its subgroup and to that subgroup's group; TABLE_DESCRIPTOR_DETAIL's
	 * columns and filter use the aliases t, tsg and tg.
	 */
	private static final String SUBGROUPS_JOIN = "tuss_procedimentos t inner join tuss_subgrupos tsg, tuss_grupos tg on tsg.Cod_SubGrupo = t.Cod_SubGrupo and tsg.Cod_Grupo = tg.Cod_Grupo";
	/**
	 * Looks up one procedure by code and adds the group and subgroup names to the level-2 columns.
	 */
	public static TableDescriptor TABLE_DESCRIPTOR_DETAIL = new TableDescriptor(SUBGROUPS_JOIN, 0, 1, 2,
			"t.Cod_Procedimento = ?")
	{
		public String[] getColumns()
		{
			return new String[] { "t.ID", "t.Cod_Procedimento", "t.Nom_Procedimento", "t.bRolANS" ,"tg.Nom_Grupo", "tsg.Nom_SubGrupo"};
		}
	};

	public String getAreaId()
	{
		return "TUSS";
	}

	public int getLevelQuantity()
	{
		return 3;
	}

	public int getIdGoogleAnalytics(int view)
	{
		return idsGA[view];
	}

	/**
	 * Qualified with tuss_procedimentos, the same form the level-2 descriptor uses for its
	 * columns.
	 */
	public String getIDColumnName()
	{
		return "tuss_procedimentos.Cod_Procedimento";
	}

	public String getDescriptionColumnName()
	{
		return "tuss_procedimentos.Nom_Procedimento";
	}

	public TableDescriptor getTableDescriptor(int level)
	{
		// The array position is the level: 0 groups, 1 subgroups, 2 procedures.
		TableDescriptor[] tableDescriptor =
		{ TABLE_DESCRIPTOR_GRUPOS, TABLE_DESCRIPTOR_SUBGRUPOS, TABLE_DESCRIPTOR_PROCEDIMENTOS };
		try
		{
			// A negative level or one above 2 throws ArrayIndexOutOfBoundsException. It is caught
			// and printed, so the method returns null and callers must handle null.
			return tableDescriptor[level];
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}


	public ToolsData getDetailObject()
	{
		return new TUSSData();
	}

	public TableDescriptor getDetailTableDescriptor()
	{
		return TABLE_DESCRIPTOR_DETAIL;
	}
}
