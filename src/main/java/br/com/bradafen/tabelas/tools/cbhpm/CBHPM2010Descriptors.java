package br.com.bradafen.tabelas.tools.cbhpm;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

/**
 * CBHPM 2010 edition, over the cbhpm2010_ tables.
 */
public class CBHPM2010Descriptors extends CBHPMEditionDescriptors {

    private static final long serialVersionUID = 1L;

    public CBHPM2010Descriptors() {
        super("cbhpm2010", "CBHPM-2010", new int[] { R.string.Bibliotecas_CBHPM2010_Listagem,
                R.string.Bibliotecas_CBHPM2010_Recentes,
                R.string.Bibliotecas_CBHPM2010_Favoritos,
                R.string.Bibliotecas_CBHPM2010_Detalhamento,
                R.string.Bibliotecas_CBHPM2010_Valoracao });
    }
}
