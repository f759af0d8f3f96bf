package br.com.bradafen.tabelas.tools;

import java.io.Serializable;

/**
 * One code table of the library: its browse levels, the detail lookup, the columns a search
 * matches and the area id that keys favourites and recents. Passed between screens as an extra.
 */
public interface LibraryDescriptor extends Serializable {

	int getLevelQuantity();

	TableDescriptor getTableDescriptor(int level);

	String getAreaId();

	/**
	 * 0 listing, 1 recents, 2 favourites, 3 detail (4 valuation, CBHPM only).
	 */
	int getIdGoogleAnalytics(int type);

	String getDescriptionColumnName();

	String getIDColumnName();

	ToolsData getDetailObject();

	TableDescriptor getDetailTableDescriptor();

}
