/*
 * Base for CBHPM library descriptors. Subclasses supply the porte table and the UCO table name,
 * and this class derives the anesthetic-porte lookup from the porte table's name.
 */
package br.com.bradafen.tabelas.tools.cbhpm;

import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.bradafen.tabelas.tools.TableDescriptor;

public abstract class CBHPMDescriptor implements LibraryDescriptor {

	private static final long serialVersionUID = 1L;

	public TableDescriptor getPorteAnestesicoDescriptor() {
		TableDescriptor porteDescriptor = getPorteDescriptor();
		// For the porte table "cbhpm5_porte" this gives "cbhpm5_porte p join
		// cbhpm5_porte_anestesico pa on p.cod_porte = pa.cod_porte". Rows are filtered by
		// anesthetic porte code and return that code, the porte code and its value.
		return new TableDescriptor(
				porteDescriptor.nomeTabela + " p join " + porteDescriptor.nomeTabela + "_anestesico pa on p.cod_porte = pa.cod_porte",
				0, 1, 2, "pa.cod_porteanestesico = ?") {
			@Override
			public String[] getColumns() {
				String[] result = { "pa.cod_porteanestesico", "pa.cod_porte", "p.valor_porte" };
				return result;
			}
		};
	}

	public abstract TableDescriptor getPorteDescriptor();
	
	public abstract String getUCOTableName();

}
