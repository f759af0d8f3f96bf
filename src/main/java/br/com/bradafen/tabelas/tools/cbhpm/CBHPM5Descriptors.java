/*
 * Describes the CBHPM-5 tables as a three-level browse of groups, subgroups and procedures, plus
 * lookups for procedure detail, porte values and the UCO table. The static TableDescriptor
 * instances are shared by every instance of the class. getTableDescriptor picks one of them by
 * level index, and getIdGoogleAnalytics uses that same index into a parallel array of string
 * resource ids.
 */
package br.com.bradafen.tabelas.tools.cbhpm;

import br.com.bradafen.tabelas.tools.TableDescriptor;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public class CBHPM5Descriptors extends CBHPMDescriptor {

    private static final long serialVersionUID = 5572714759231119062L;
    /**
     * One analytics resource id per level index, 0 to 4; getIdGoogleAnalytics reads it with no
     * bounds check.
     */
    private static final int[] idsGA = { R.string.Bibliotecas_CBHPM5_Listagem,
            R.string.Bibliotecas_CBHPM5_Recentes,
            R.string.Bibliotecas_CBHPM5_Favoritos,
            R.string.Bibliotecas_CBHPM5_Detalhamento,
            R.string.Bibliotecas_CBHPM5_Valoracao };
    public static TableDescriptor TABLE_DESCRIPTOR_GRUPOS = new TableDescriptor(
            "cbhpm5_grupos", 0, -1, 1,
            null) {
        public String getOrderBy() {
            return "Nom_Grupo";
        };

        public String[] getColumns() {
            return new String[] { "Cod_Grupo", "Nom_Grupo" };
        };
    };
    /**
     * The single placeholder takes the group code chosen at level 0, so only that group's
     * subgroups are listed.
     */
    public static TableDescriptor TABLE_DESCRIPTOR_SUBGRUPOS = new TableDescriptor(
            "cbhpm5_subgrupos", 0, -1, 1,
            "cbhpm5_subgrupos.Cod_Grupo = ?") {

        public String[] getColumns() {
            return new String[] { "Cod_SubGrupo", "Nom_SubGrupo" };
        }

        public String getOrderBy() {
            return "Nom_SubGrupo";
        };
    };
    /**
     * Columns are qualified with the table name, matching the names returned by getIDColumnName
     * and getDescriptionColumnName.
     */
    public static TableDescriptor TABLE_DESCRIPTOR_PROCEDIMENTOS = new TableDescriptor(
            "cbhpm5_procedimentos", 1, 1, 2,
            "cbhpm5_procedimentos.COD_SubGrupo = ?") {
        public String[] getColumns() {
            return new String[] { "cbhpm5_procedimentos.ID",
                    "cbhpm5_procedimentos.Cod_Procedimento",
                    "cbhpm5_procedimentos.Nom_Procedimento" };
        };
    };
    /**
     * Selects one procedure by the same column that getIDColumnName returns.
     */
    public static TableDescriptor TABLE_DESCRIPTOR_DETAIL = new TableDescriptor(
            "cbhpm5_procedimentos", 0, 1, 2,
            "cbhpm5_procedimentos.Cod_Procedimento = ?");
    public static TableDescriptor TABLE_DESCRIPTOR_PORTE = new TableDescriptor(
            "cbhpm5_porte", 1, 1, 2, "cod_porte = ?");
    /**
     * Same table as TABLE_DESCRIPTOR_PORTE but with no selection, so all porte rows are read; it
     * is reached as level 3.
     */
    public static TableDescriptor TABLE_DESCRIPTOR_VALOR_PORTE = new TableDescriptor(
            "cbhpm5_porte", 1, 1, 2, null);
    public static TableDescriptor TABLE_DESCRIPTOR_UNIDADE_CO = new TableDescriptor(
            "cbhpm5_unidadeco", 1, 1, 2, null);

    public String getAreaId() {
        return "CBHPM-5";
    }

    public String getDescriptionColumnName() {
        return "cbhpm5_procedimentos.Nom_Procedimento";
    }

    public ToolsData getDetailObject() {
        return new CBHPMData();
    }

    public TableDescriptor getDetailTableDescriptor() {
        return TABLE_DESCRIPTOR_DETAIL;
    }

    /**
     * The array is rebuilt on each call. Indexes 0 to 4 map to groups, subgroups, procedures,
     * porte values and UCO. Any other index, such as 5 or -1, is caught, a stack trace is printed
     * and null is returned.
     */
    public TableDescriptor getTableDescriptor(int level) {
        TableDescriptor result = null;
        TableDescriptor[] tabelas = { TABLE_DESCRIPTOR_GRUPOS,
                TABLE_DESCRIPTOR_SUBGRUPOS, TABLE_DESCRIPTOR_PROCEDIMENTOS,
                TABLE_DESCRIPTOR_VALOR_PORTE, TABLE_DESCRIPTOR_UNIDADE_CO };
        try {
            result = tabelas[level];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public String getIDColumnName() {
        return "cbhpm5_procedimentos.Cod_Procedimento";
    }

    /**
     * Only levels 0 to 2 count as navigation levels, even though getTableDescriptor also answers 3
     * and 4.
     */
    public int getLevelQuantity() {
        return 3;
    }

    /**
     * Unlike getTableDescriptor, an index outside 0 to 4 throws ArrayIndexOutOfBoundsException
     * here.
     */
    public int getIdGoogleAnalytics(int level) {
        return idsGA[level];
    }

    public TableDescriptor getPorteDescriptor() {
        return TABLE_DESCRIPTOR_PORTE;
    }

    public String getUCOTableName() {
        return "cbhpm5_unidadeco";
    }
}
