/*
 * Describes the AMB-90 procedure library as three browse levels and a detail lookup, each a
 * TableDescriptor over an amb90_ table. The levels are specialty, subspecialty and procedure, and
 * the detail lookup finds one procedure by code. getTableDescriptor turns a level index into one
 * of the three. The other methods give the area id, the analytics string ids, the id and
 * description column names, and an empty AMBData for the detail row.
 */
package br.com.bradafen.tabelas.tools.amb;

import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.bradafen.tabelas.tools.TableDescriptor;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public class AMB90Descriptors implements LibraryDescriptor{

	private static final long serialVersionUID = -6422374070921878597L;
	
	/**
	 * The subquery lists only specialties that have at least one subspecialty row.
	 */
	public static TableDescriptor TABLE_DESCRIPTOR_ESPECIALIDADES = new TableDescriptor("amb90_especialidade",0,-1,1,"amb90_especialidade.Cod_Especialidade in (Select amb90_subespecialidade.Cod_Especialidade from amb90_subespecialidade)"){
		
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
	 * The ? takes one value compared with Cod_Especialidade, and the IN clause keeps only
	 * subspecialties that have procedures.
	 */
	public static TableDescriptor TABLE_DESCRIPTOR_SUBESPECIALIDADES = new TableDescriptor("amb90_subespecialidade",0,-1,1,"amb90_subespecialidade.Cod_Especialidade = ? AND amb90_subespecialidade.Cod_SubEspecialidade IN (SELECT Cod_SubEspecialidade FROM AMB90_Procedimentos)"){
		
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
	 * The ? takes one Cod_SubEspecialidade value; rows sort by procedure code, not by name.
	 */
	public static TableDescriptor TABLE_DESCRIPTOR_PROCEDIMENTOS = new TableDescriptor("amb90_procedimentos",1,1,2,"amb90_procedimentos.Cod_SubEspecialidade = ?"){
		
		@Override
		public String[] getColumns() {
			return new String[]{"amb90_procedimentos.ID",
					"amb90_procedimentos.Cod_Procedimento",
					"amb90_procedimentos.Nom_Procedimento"};
		}

		@Override
		public String getOrderBy() {
			return "Cod_Procedimento";
		}	
	};
	
	/**
	 * The ? takes one Cod_Procedimento value. Unlike the level descriptors, this one does not
	 * override getColumns or getOrderBy.
	 */
	public static TableDescriptor TABLE_DESCRIPTOR_DETAIL = new TableDescriptor("amb90_procedimentos",0,1,2, "amb90_procedimentos.Cod_Procedimento = ?");
	
	
	@Override
	public int getLevelQuantity() {
		
		return 3;
		
	}

	@Override
	public TableDescriptor getTableDescriptor(int level) {
		
		// Indexes 0, 1 and 2 match the three levels reported by getLevelQuantity. Any other index
		// throws ArrayIndexOutOfBoundsException, which is caught and printed, and then null is
		// returned.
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
		return "AMB-90";
	}

	/**
	 * Four string ids, picked by type 0 to 3 in getIdGoogleAnalytics. Any other type throws
	 * ArrayIndexOutOfBoundsException, since there is no catch there.
	 */
	private static final int[]idsGA = {R.string.Bibliotecas_AMB90_Listagem,R.string.Bibliotecas_AMB90_Recentes,R.string.Bibliotecas_AMB90_Favoritos,R.string.Bibliotecas_AMB90_Detalhamento}; 
	
	@Override
	public int getIdGoogleAnalytics(int type) {
	
		return idsGA[type];
		
	}

	@Override
	public String getDescriptionColumnName() {
		return "amb90_procedimentos.Nom_Procedimento";
	}

	@Override
	public String getIDColumnName() {
		return "amb90_procedimentos.Cod_Procedimento";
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
