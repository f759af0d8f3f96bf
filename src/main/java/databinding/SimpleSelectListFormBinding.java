package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.appcompat.widget.AppCompatTextView;
import br.com.bradafen.widgets.TextViewPlus;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Views of R.layout.simple_select_list_form that the form view looked up and uses.
 */
public final class SimpleSelectListFormBinding {

    public final FrameLayout chipGroup;
    public final AppCompatTextView fakeSpinnerValue;
    public final FrameLayout flSelect;
    public final ImageView imgLoading;
    public final LinearLayout llSeek;
    public final ShimmerFrameLayout mShimmerViewContainer;
    public final Spinner sSelector;
    public final TextViewPlus tvArrow;
    public final TextViewPlus tvDescricaoForm;
    public final TextViewPlus tvError;
    public final TextViewPlus tvSearch;
    public final View viewLinha;

    public SimpleSelectListFormBinding(FrameLayout chipGroup, AppCompatTextView fakeSpinnerValue, FrameLayout flSelect, ImageView imgLoading, LinearLayout llSeek, ShimmerFrameLayout mShimmerViewContainer, Spinner sSelector, TextViewPlus tvArrow, TextViewPlus tvDescricaoForm, TextViewPlus tvError, TextViewPlus tvSearch, View viewLinha) {
        this.chipGroup = chipGroup;
        this.fakeSpinnerValue = fakeSpinnerValue;
        this.flSelect = flSelect;
        this.imgLoading = imgLoading;
        this.llSeek = llSeek;
        this.mShimmerViewContainer = mShimmerViewContainer;
        this.sSelector = sSelector;
        this.tvArrow = tvArrow;
        this.tvDescricaoForm = tvDescricaoForm;
        this.tvError = tvError;
        this.tvSearch = tvSearch;
        this.viewLinha = viewLinha;
    }
}
