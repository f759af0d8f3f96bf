/*
 * Supplies HelpActivity.pageCount carousel pages, each a new PagerFragment on which selectCarImage
 * is called with the page position. The count is read from a static field on each getCount call,
 * so it must be set before the pager asks for it.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.listeners2.HelpActivity;
import app.ui.CarouselPageFragment;
import app.ui.PagerFragment;

public final class SectionsPagerAdapter
    extends FragmentPagerAdapter {
  public SectionsPagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
  }
  
  @Override
  public final int getCount() {
    return HelpActivity.pageCount;
  }
  
  @Override
  public final Fragment getItem(int position) {
    CarouselPageFragment pagerFragment = new PagerFragment();
    pagerFragment.selectCarImage(position);
    return pagerFragment;
  }
}
