/*
 * Describes the AMB-92 procedure library as specialty, subspecialty and procedure levels over
 * amb92_ tables, plus a detail lookup by procedure code. getTableDescriptor maps a level index to
 * a descriptor, and the remaining methods give the area id, analytics ids, column names and an
 * empty AMBData for the detail row. Unlike AMB-90, the two upper levels do not hide entries that
 * have no children.
 */
package br.com.bradafen.tabelas.tools.amb;

import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.bradafen.tabelas.tools.TableDescriptor;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public class AMB92Descriptors implements LibraryDescriptor{

	private static final long serialVersionUID = -6422374070921878597L;
	
	/**
	 * Passes null in the place where AMB-90 gives a subquery that keeps only specialties with
	 * subspecialties.
	 */
	public static TableDescriptor TABLE_DESCRIPTOR_ESPECIALIDADES = new TableDescriptor("amb92_especialidade",0,-1,1,null){
		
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
	 * The ? takes one Cod_Especialidade value. Subspecialties are not checked for having
	 * procedures.
	 */
	public static TableDescriptor TABLE_DESCRIPTOR_SUBESPECIALIDADES = new TableDescriptor("amb92_subespecialidade",0,-1,1,"amb92_subespecialidade.Cod_Especialidade = ?"){
		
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
	public static TableDescriptor TABLE_DESCRIPTOR_PROCEDIMENTOS = new TableDescriptor("amb92_procedimentos",1,1,2,"amb92_procedimentos.Cod_SubEspecialidade = ?"){
		
		@Override
		public String[] getColumns() {
			return new String[]{"amb92_procedimentos.ID",
					"amb92_procedimentos.Cod_Procedimento",
					"amb92_procedimentos.Nom_Procedimento"};
		}

		@Override
		public String getOrderBy() {
			return "Cod_Procedimento";
		}	
	};
	
	/**
	 * Finds a procedure by Cod_Procedimento and uses TableDescriptor's own columns and ordering.
	 */
	public static TableDescriptor TABLE_DESCRIPTOR_DETAIL = new TableDescriptor("amb92_procedimentos",0,1,2, "amb92_procedimentos.Cod_Procedimento = ?");
	
	
	@Override
	public int getLevelQuantity() {
		return 3;
	}

	@Override
	public TableDescriptor getTableDescriptor(int level) {
		
		// Level 0, 1 or 2 returns a descriptor. Any other index throws, the exception is printed,
		// and the method returns null.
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
		return "AMB-92";
	}

	/**
	 * Indexed by type 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[]idsGA = {R.string.Bibliotecas_AMB92_Listagem,R.string.Bibliotecas_AMB92_Recentes,R.string.Bibliotecas_AMB92_Favoritos,R.string.Bibliotecas_AMB92_Detalhamento}; 
	@Override
	public int getIdGoogleAnalytics(int type) {
		return idsGA[type];
		
	}

	@Override
	public String getDescriptionColumnName() {
		return "amb92_procedimentos.Nom_Procedimento";
	}

	@Override
	public String getIDColumnName() {
		return "amb92_procedimentos.Cod_Procedimento";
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
