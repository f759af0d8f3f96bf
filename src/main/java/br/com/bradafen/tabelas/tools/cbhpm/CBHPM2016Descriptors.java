package br.com.bradafen.tabelas.tools.cbhpm;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

/**
 * CBHPM 2016 edition, over the cbhpm2016_ tables.
 */
public class CBHPM2016Descriptors extends CBHPMEditionDescriptors {

    private static final long serialVersionUID = 5L;

    public CBHPM2016Descriptors() {
        super("cbhpm2016", "CBHPM-2016", new int[] { R.string.Bibliotecas_CBHPM2016_Listagem,
                R.string.Bibliotecas_CBHPM2016_Recentes,
                R.string.Bibliotecas_CBHPM2016_Favoritos,
                R.string.Bibliotecas_CBHPM2016_Detalhamento,
                R.string.Bibliotecas_CBHPM2016_Valoracao });
    }
}
