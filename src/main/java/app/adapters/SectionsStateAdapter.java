package app.adapters;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class SectionsStateAdapter
    extends FragmentStateAdapter {
  public final int tabCount;
  
  public SectionsStateAdapter(FragmentActivity activity, int tabCount) {
    super(activity);
    this.tabCount = tabCount;
  }
  
  @Override
  public final int getItemCount() {
    // Always reports two pages, whatever tabCount holds.
    return 2;
  }
}
