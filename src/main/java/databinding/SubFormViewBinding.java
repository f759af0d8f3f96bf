package databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;

/**
 * Views of R.layout.sub_form_view that the form view looked up and uses.
 */
public final class SubFormViewBinding {

    public final ButtonPlus btnAdd;
    public final RecyclerView recyclerView;
    public final TextViewPlus tvDescricaoForm;
    public final TextViewPlus tvError;
    public final View viewLinha;

    public SubFormViewBinding(ButtonPlus btnAdd, RecyclerView recyclerView, TextViewPlus tvDescricaoForm, TextViewPlus tvError, View viewLinha) {
        this.btnAdd = btnAdd;
        this.recyclerView = recyclerView;
        this.tvDescricaoForm = tvDescricaoForm;
        this.tvError = tvError;
        this.viewLinha = viewLinha;
    }
}
