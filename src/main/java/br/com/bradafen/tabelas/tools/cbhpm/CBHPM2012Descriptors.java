package br.com.bradafen.tabelas.tools.cbhpm;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

/**
 * CBHPM 2012 edition, over the cbhpm2012_ tables.
 */
public class CBHPM2012Descriptors extends CBHPMEditionDescriptors {

    private static final long serialVersionUID = 2L;

    public CBHPM2012Descriptors() {
        super("cbhpm2012", "CBHPM-2012", new int[] { R.string.Bibliotecas_CBHPM2012_Listagem,
                R.string.Bibliotecas_CBHPM2012_Recentes,
                R.string.Bibliotecas_CBHPM2012_Favoritos,
                R.string.Bibliotecas_CBHPM2012_Detalhamento,
                R.string.Bibliotecas_CBHPM2012_Valoracao });
    }
}
