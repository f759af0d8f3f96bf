package app.adapters;

import android.widget.ArrayAdapter;

import br.com.bradafen.gui.CadastroActivity_;

import java.util.List;

/**
 * Spinner adapter of the registration screen's document types (CPF, RNE, RG); the screen reads the
 * chosen type back from items by position.
 */
public final class DocumentTypeAdapter extends ArrayAdapter<String> {
    public final List<String> items;

    public DocumentTypeAdapter(CadastroActivity_ activity, List<String> items) {
        super(activity, android.R.layout.simple_spinner_item, items);
        this.items = items;
    }
}
