/*
 * Describes the AMB-96 procedure library as three browse levels over amb96_ tables, specialty,
 * subspecialty and procedure, plus a detail lookup by procedure code. A level index picks one
 * descriptor through getTableDescriptor. The other methods give the area id, analytics ids, id and
 * description columns, and an empty AMBData for the detail row. Its queries match AMB-92, with no
 * filter for empty specialties or subspecialties.
 */
package br.com.bradafen.tabelas.tools.amb;

import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.bradafen.tabelas.tools.TableDescriptor;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public class AMB96Descriptors implements LibraryDescriptor{

	private static final long serialVersionUID = 8679410992058107417L;
	
	/**
	 * The null condition here is where AMB-90 has a subquery that limits the specialties.
	 */
	public static TableDescriptor TABLE_DESCRIPTOR_ESPECIALIDADES = new TableDescriptor("amb96_especialidade",0,-1,1,null){
		@Override
		public String[] getColumns() {
			return new String[]{"Cod_Especialidade",
					"Nom_Especialidade"};
		}

		@Override
		public String getOrderBy() {
			return "Nom_Especialidade";
		}	
	};
	
	/**
	 * The ? takes one Cod_Especialidade value, with no check that the subspecialty has procedures.
	 */
	public static TableDescriptor TABLE_DESCRIPTOR_SUBESPECIALIDADES = new TableDescriptor("amb96_subespecialidade",0,-1,1,"amb96_subespecialidade.Cod_Especialidade = ?"){
		@Override
		public String[] getColumns() {
			return new String[]{"Cod_SubEspecialidade",
					"Nom_SubEspecialidade"};
		}

		@Override
		public String getOrderBy() {
			return "Nom_SubEspecialidade";
		}	
	};
	
	/**
	 * The ? takes one Cod_SubEspecialidade value, and results are sorted by procedure code.
	 */
	public static TableDescriptor TABLE_DESCRIPTOR_PROCEDIMENTOS = new TableDescriptor("amb96_procedimentos",1,1,2,"amb96_procedimentos.Cod_SubEspecialidade = ?"){
		@Override
		public String[] getColumns() {
			return new String[]{"amb96_procedimentos.ID",
					"amb96_procedimentos.Cod_Procedimento",
					"amb96_procedimentos.Nom_Procedimento"};
		}

		@Override
		public String getOrderBy() {
			return "Cod_Procedimento";
		}	
	};
	
	/**
	 * Looks up a procedure by Cod_Procedimento and does not override getColumns or getOrderBy.
	 */
	public static TableDescriptor TABLE_DESCRIPTOR_DETAIL = new TableDescriptor("amb96_procedimentos",0,1,2, "amb96_procedimentos.Cod_Procedimento = ?");
	
	
	@Override
	public int getLevelQuantity() {
		return 3;
	}

	@Override
	public TableDescriptor getTableDescriptor(int level) {
		
		// Only indexes 0 to 2 are valid. The exception from any other index is caught and printed,
		// and null is returned.
		TableDescriptor[]tableDescriptors = {TABLE_DESCRIPTOR_ESPECIALIDADES,TABLE_DESCRIPTOR_SUBESPECIALIDADES,TABLE_DESCRIPTOR_PROCEDIMENTOS};
		
		try{
			return tableDescriptors[level];
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return null;
		
	}

	@Override
	public String getAreaId() {
		return "AMB-96";
	}

	/**
	 * Four ids in the order listing, recent, favourites, detail, read by type 0 to 3.
	 */
	private static final int[]idsGA = {R.string.Bibliotecas_AMB96_Listagem,R.string.Bibliotecas_AMB96_Recentes,R.string.Bibliotecas_AMB96_Favoritos,R.string.Bibliotecas_AMB96_Detalhamento}; 
	
	@Override
	public int getIdGoogleAnalytics(int type) {
		return idsGA[type];
	}

	@Override
	public String getDescriptionColumnName() {
		return "amb96_procedimentos.Nom_Procedimento";
	}

	@Override
	public String getIDColumnName() {
		return "amb96_procedimentos.Cod_Procedimento";
	}

	@Override
	public ToolsData getDetailObject() {
		return new AMBData();
	}

	@Override
	public TableDescriptor getDetailTableDescriptor() {
		return TABLE_DESCRIPTOR_DETAIL;
	}
	
}
