package databinding;

import android.widget.FrameLayout;
import br.com.bradafen.widgets.TextViewPlus;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Views of R.layout.calendar_select_form that the form view looked up and uses.
 */
public final class CalendarFormBinding {

    public final FrameLayout flGridview;
    public final ShimmerFrameLayout mShimmerViewContainer;
    public final TextViewPlus tvDescricaoForm;
    public final TextViewPlus tvError;
    public final TextViewPlus tvErrorCarregamento;

    public CalendarFormBinding(FrameLayout flGridview, ShimmerFrameLayout mShimmerViewContainer, TextViewPlus tvDescricaoForm, TextViewPlus tvError, TextViewPlus tvErrorCarregamento) {
        this.flGridview = flGridview;
        this.mShimmerViewContainer = mShimmerViewContainer;
        this.tvDescricaoForm = tvDescricaoForm;
        this.tvError = tvError;
        this.tvErrorCarregamento = tvErrorCarregamento;
    }
}
