/*
 * Shows a bottom sheet whose tab strip and pager page through sections that SectionsStateAdapter
 * builds from the tab type given at construction. onCreateView inflates the layout, verifies that
 * the tab layout and the pager exist, and stores them in bindings. onViewCreated needs those
 * bindings: it sets the pager adapter and then links the tabs to the pages.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.adapters.SectionsStateAdapter;
import kotlin.jvm.internal.Intrinsics;
import views.ViewFinder;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class DetailBottomSheet extends BottomSheetDialogFragment {
    public final int tabType;
    /**
     * Holds the root, the tab layout (b) and the pager (c); null until onCreateView succeeds.
     */
    public androidx.fragment.app.d0_2 bindings;

    public DetailBottomSheet(int i) {
        this.tabType = i;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        LayoutInflater layoutInflater2 = getLayoutInflater();
        int i = R.layout.bottom_sheet_detail_layout;
        // Inflated with no parent and not attached; the inflater parameter is only null-checked.
        View viewInflate = layoutInflater2.inflate(i, (ViewGroup) null, false);
        // i2 holds the id being checked at each step, so the exception reports the first missing
        // view.
        int i2 = R.id.tab_layout;
        TabLayout tabLayout = (TabLayout) ViewFinder.findChildViewById(i2, viewInflate);
        if (tabLayout != null) {
            i2 = R.id.view_pager;
            ViewPager2 viewPager2 = (ViewPager2) ViewFinder.findChildViewById(i2, viewInflate);
            if (viewPager2 != null) {
                this.bindings = new androidx.fragment.app.d0_2((LinearLayout) viewInflate, tabLayout, viewPager2);
                LinearLayout linearLayout = (LinearLayout) viewInflate;
                Intrinsics.checkNotNullExpressionValue(linearLayout, "getRoot(...)");
                return linearLayout;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i2)));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        androidx.fragment.app.d0_2 detailBottomSheetBinding = this.bindings;
        if (detailBottomSheetBinding == null) {
            // Reached only if onCreateView did not complete.
            Intrinsics.throwUninitializedPropertyAccessException("bindings");
            throw null;
        }
        ViewPager2 viewPager2 = (ViewPager2) detailBottomSheetBinding.c;
        FragmentActivity fragmentActivityRequireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(fragmentActivityRequireActivity, "requireActivity(...)");
        // requireActivity throws if the sheet is not attached; the adapter is built on the
        // activity.
        viewPager2.setAdapter(new SectionsStateAdapter(fragmentActivityRequireActivity, this.tabType));
        androidx.fragment.app.d0_2 detailBottomSheetBinding2 = this.bindings;
        if (detailBottomSheetBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bindings");
            throw null;
        }
        TabLayout tabLayout = (TabLayout) detailBottomSheetBinding2.b;
        ViewPager2 viewPager22 = (ViewPager2) detailBottomSheetBinding2.c;
        // attach comes after setAdapter because TabLayoutMediator refuses to attach to a pager
        // that has no adapter.
        new TabLayoutMediator(tabLayout, viewPager22, new android.support.v4.media.b_2()).attach();
    }
}
