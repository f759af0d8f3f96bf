package br.com.bradafen.tabelas.tools.cbhpm;

import br.com.bradafen.tabelas.tools.TableDescriptor;
import br.com.bradafen.tabelas.tools.ToolsData;

/**
 * A CBHPM edition laid out like the 5th (CBHPM5Descriptors) over its own tables, all named with
 * the edition's prefix: _grupos, _subgrupos, _procedimentos, _porte (with _porte_anestesico) and
 * _unidadeco. Levels 0 to 2 browse, 3 lists every porte and 4 the UCO.
 */
public abstract class CBHPMEditionDescriptors extends CBHPMDescriptor {

    private static final long serialVersionUID = -4127790035419368120L;

    private final String prefixo;
    private final String areaId;
    private final int[] idsGA;
    private final TableDescriptor[] tabelas;
    private final TableDescriptor detalhe;
    private final TableDescriptor porte;

    protected CBHPMEditionDescriptors(String prefixo, String areaId, int[] idsGA) {
        this.prefixo = prefixo;
        this.areaId = areaId;
        this.idsGA = idsGA;
        TableDescriptor grupos = new TableDescriptor(prefixo + "_grupos", 0, -1, 1, null) {
            public String getOrderBy() {
                return "Nom_Grupo";
            }

            public String[] getColumns() {
                return new String[] { "Cod_Grupo", "Nom_Grupo" };
            }
        };
        TableDescriptor subgrupos = new TableDescriptor(prefixo + "_subgrupos", 0, -1, 1,
                prefixo + "_subgrupos.Cod_Grupo = ?") {
            public String[] getColumns() {
                return new String[] { "Cod_SubGrupo", "Nom_SubGrupo" };
            }

            public String getOrderBy() {
                return "Nom_SubGrupo";
            }
        };
        final String procedimentos = prefixo + "_procedimentos";
        TableDescriptor listaProcedimentos = new TableDescriptor(procedimentos, 1, 1, 2,
                procedimentos + ".COD_SubGrupo = ?") {
            public String[] getColumns() {
                return new String[] { procedimentos + ".ID", procedimentos + ".Cod_Procedimento",
                        procedimentos + ".Nom_Procedimento" };
            }
        };
        this.tabelas = new TableDescriptor[] { grupos, subgrupos, listaProcedimentos,
                new TableDescriptor(prefixo + "_porte", 1, 1, 2, null),
                new TableDescriptor(getUCOTableName(), 1, 1, 2, null) };
        this.detalhe = new TableDescriptor(procedimentos, 0, 1, 2, procedimentos + ".Cod_Procedimento = ?");
        this.porte = new TableDescriptor(prefixo + "_porte", 1, 1, 2, "cod_porte = ?");
    }

    public String getAreaId() {
        return areaId;
    }

    public String getDescriptionColumnName() {
        return prefixo + "_procedimentos.Nom_Procedimento";
    }

    public ToolsData getDetailObject() {
        return new CBHPMData();
    }

    public TableDescriptor getDetailTableDescriptor() {
        return detalhe;
    }

    /**
     * Like CBHPM5Descriptors: an out-of-range level prints the stack trace and returns null.
     */
    public TableDescriptor getTableDescriptor(int level) {
        TableDescriptor result = null;
        try {
            result = tabelas[level];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getIDColumnName() {
        return prefixo + "_procedimentos.Cod_Procedimento";
    }

    public int getLevelQuantity() {
        return 3;
    }

    public int getIdGoogleAnalytics(int level) {
        return idsGA[level];
    }

    public TableDescriptor getPorteDescriptor() {
        return porte;
    }

    public String getUCOTableName() {
        return prefixo + "_unidadeco";
    }
}
