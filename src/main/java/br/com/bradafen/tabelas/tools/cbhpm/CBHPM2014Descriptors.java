package br.com.bradafen.tabelas.tools.cbhpm;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

/**
 * CBHPM 2014 edition, over the cbhpm2014_ tables.
 */
public class CBHPM2014Descriptors extends CBHPMEditionDescriptors {

    private static final long serialVersionUID = 3L;

    public CBHPM2014Descriptors() {
        super("cbhpm2014", "CBHPM-2014", new int[] { R.string.Bibliotecas_CBHPM2014_Listagem,
                R.string.Bibliotecas_CBHPM2014_Recentes,
                R.string.Bibliotecas_CBHPM2014_Favoritos,
                R.string.Bibliotecas_CBHPM2014_Detalhamento,
                R.string.Bibliotecas_CBHPM2014_Valoracao });
    }
}
