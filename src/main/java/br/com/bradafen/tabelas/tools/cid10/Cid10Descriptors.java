/*
 * Describes how the CID-10 tables in the library database are browsed as a four-level tree of
 * chapters, groups, categories and subcategories. Each level has a TableDescriptor whose where
 * clause holds one ? placeholder for the parent row's id, except chapters, which has none.
 * getTableDescriptor picks the level by index, and TABLE_DESCRIPTOR_DETAIL fetches a single
 * subcategory by its id into a Cid10Data.
 */
package br.com.bradafen.tabelas.tools.cid10;

import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.bradafen.tabelas.tools.TableDescriptor;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public class Cid10Descriptors implements LibraryDescriptor {
	private static final long serialVersionUID = 4973308588445423213L;
	/**
	 * Categories are reached through the link table, so a category is listed under every group it
	 * is linked to, and the categories where clause filters on cg.group_id.
	 */
	private static final String CATEGORIES_JOIN = "cid10_categories c "
						+ "inner join cid10_categories_groups cg on cg.category_id = c.id";
	private static final int[] idsGA = new int[] {
		R.string.Bibliotecas_CID10_Listagem,
		R.string.Bibliotecas_CID10_Recentes,
		R.string.Bibliotecas_CID10_Favoritos,
		R.string.Bibliotecas_CID10_Detalhamento,
	};
	
	public static TableDescriptor TABLE_DESCRIPTOR_CHAPTERS = new TableDescriptor("cid10_chapters", 0, 1, 2, null);
	public static TableDescriptor TABLE_DESCRIPTOR_GROUPS = new TableDescriptor("cid10_groups", 0, 2, 5, "cid10_groups.chapter_id = ?");
	public static TableDescriptor TABLE_DESCRIPTOR_CATEGORIES = new TableDescriptor(CATEGORIES_JOIN, 0, 1, 2, "cg.group_id = ?") {
		@Override
		public String[] getColumns() {
			// Columns are qualified with the alias c so they resolve against the categories table
			// rather than the joined link table.
			return new String[] { "c.id", "c.code", "c.description" };
		};
	};
	/**
	 * The where clause is table-qualified, and its ? is bound to the id of the selected category.
	 */
	public static TableDescriptor TABLE_DESCRIPTOR_SUBCATEGORIES = new TableDescriptor("cid10_subcategories", 0, 1, 2, "cid10_subcategories.category_id= ?") {
		@Override
		public String[] getColumns() {
			return new String[] { "cid10_subcategories.id", 
					"cid10_subcategories.code", "cid10_subcategories.description" };
		};
	};
	public static TableDescriptor TABLE_DESCRIPTOR_DETAIL = new TableDescriptor("cid10_subcategories", 0, 1, 2, "cid10_subcategories.id= ?");
	
	@Override
	public String getAreaId() {
		return "CID-10";
	}

	@Override
	public String getDescriptionColumnName() {
		return "cid10_subcategories.description";
	}

	@Override
	public ToolsData getDetailObject() {
		return new Cid10Data();
	}

	@Override
	public TableDescriptor getDetailTableDescriptor() {
		return TABLE_DESCRIPTOR_DETAIL;
	}

	@Override
	public String getIDColumnName() {
		return "cid10_subcategories.code";
	}

	@Override
	public int getIdGoogleAnalytics(int id) {
		// Expects an index from 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
		return idsGA[id];
	}

	@Override
	public int getLevelQuantity() {
		return 4;
	}

	@Override
	public TableDescriptor getTableDescriptor(int level) {
		TableDescriptor [] tableDescriptors = {
				TABLE_DESCRIPTOR_CHAPTERS,
				TABLE_DESCRIPTOR_GROUPS,
				TABLE_DESCRIPTOR_CATEGORIES,
				TABLE_DESCRIPTOR_SUBCATEGORIES
		};
		
		// A level outside 0 to 3, the range that getLevelQuantity reports, is caught here and
		// yields null instead of an exception.
		try{
			return tableDescriptors[level];
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
}
