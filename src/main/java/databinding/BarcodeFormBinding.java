package databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;

/**
 * Views of R.layout.barcode_view_form that the form view looked up and uses.
 */
public final class BarcodeFormBinding {

    public final RelativeLayout root;
    public final EditTextPlus etNumeroFicha;
    public final TextView tvDescricaoForm;
    public final TextView tvError;
    public final TextViewPlus tvpCodigoBarras;

    public BarcodeFormBinding(RelativeLayout root, EditTextPlus etNumeroFicha, TextView tvDescricaoForm, TextView tvError, TextViewPlus tvpCodigoBarras) {
        this.root = root;
        this.etNumeroFicha = etNumeroFicha;
        this.tvDescricaoForm = tvDescricaoForm;
        this.tvError = tvError;
        this.tvpCodigoBarras = tvpCodigoBarras;
    }
}
