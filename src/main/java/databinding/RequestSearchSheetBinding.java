package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;

/**
 * Views of R.layout.bottom_sheet_layout that RequestSearchSheet looked up and uses.
 */
public final class RequestSearchSheetBinding {

    public final LinearLayout rootView;
    public final TextViewPlus btClear;
    public final EditTextPlus etPesquisa;
    public final RecyclerView recyclerView;
    public final TextView tvSemResult;

    public RequestSearchSheetBinding(LinearLayout rootView, TextViewPlus btClear, EditTextPlus etPesquisa, RecyclerView recyclerView, TextView tvSemResult) {
        this.rootView = rootView;
        this.btClear = btClear;
        this.etPesquisa = etPesquisa;
        this.recyclerView = recyclerView;
        this.tvSemResult = tvSemResult;
    }
}
