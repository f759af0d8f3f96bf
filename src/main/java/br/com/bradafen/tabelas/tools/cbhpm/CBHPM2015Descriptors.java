package br.com.bradafen.tabelas.tools.cbhpm;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

/**
 * CBHPM 2015 edition, over the cbhpm2015_ tables.
 */
public class CBHPM2015Descriptors extends CBHPMEditionDescriptors {

    private static final long serialVersionUID = 4L;

    public CBHPM2015Descriptors() {
        super("cbhpm2015", "CBHPM-2015", new int[] { R.string.Bibliotecas_CBHPM2015_Listagem,
                R.string.Bibliotecas_CBHPM2015_Recentes,
                R.string.Bibliotecas_CBHPM2015_Favoritos,
                R.string.Bibliotecas_CBHPM2015_Detalhamento,
                R.string.Bibliotecas_CBHPM2015_Valoracao });
    }
}
