/*
 * Feeds a ViewPager2 with exactly two pages, each a new LogDetailFragment built with the tabCount
 * given at construction. The position argument does not change which fragment is created.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import app.ui.LogDetailFragment;

public final class SectionsStateAdapter
    extends FragmentStateAdapter {
  public final int tabCount;
  
  public SectionsStateAdapter(FragmentActivity activity, int tabCount) {
    super(activity);
    this.tabCount = tabCount;
  }
  
  @Override
  public final int getItemCount() {
    return 2;
  }

  @Override
  public final Fragment createFragment(int position) {
    // Each page shows the logged request at index tabCount of FrameworkApp.requestQueue.
    return new LogDetailFragment(this.tabCount);
  }
}
