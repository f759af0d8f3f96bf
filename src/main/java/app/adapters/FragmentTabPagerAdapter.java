/*
 * Serves a list of tab fragments to a CustomViewPager and keeps the pager and the activity's
 * action bar navigation in step. Each TabInfo creates its fragment once from the given class and
 * bundle. The constructor attaches this adapter and registers it as the page-change listener. Tabs
 * can be found by tag string. Swiping selects the same action bar index, and selecting an action
 * bar tab moves the pager to the tab whose TabInfo is that tab's tag object.
 */
package app.adapters;

import android.app.ActionBar;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.bradafen.gui.views.CustomViewPager;

import java.util.ArrayList;

public final class FragmentTabPagerAdapter extends FragmentPagerAdapter implements ActionBar.TabListener, ViewPager.OnPageChangeListener {
    public final FragmentActivity activity;
    public final ActionBar actionBar;
    public final ViewPager viewPager;

    public final ArrayList<TabInfo> tabs = new ArrayList();

    public final static class TabInfo {

        public final String tag;
        public final Fragment fragment;

        public TabInfo(final FragmentActivity activity, final String tag, final Class _class, final Bundle bundle) {
            this.tag = tag;
            this.fragment = Fragment.instantiate(activity, _class.getName(), bundle);
        }
    }

    public FragmentTabPagerAdapter(final FragmentActivity fragmentActivity, final CustomViewPager viewPager) {
        super(fragmentActivity.getSupportFragmentManager());
        this.activity = fragmentActivity;
        this.actionBar = fragmentActivity.getActionBar();
        this.viewPager = viewPager;
        viewPager.setAdapter(this);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Returns the first index whose tag equals the argument, or -1 if none does. An exception
     * during the scan, such as a null tag field in the list, is swallowed and also gives -1.
     */
    public final int findTabIndex(final String tag) {
        try {
            for(int i = 0; i < tabs.size(); ++i)
                if(tabs.get(i).tag.equals(tag))
                    return i;
        }
        catch (Exception e) { }
        return -1;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // There is no bounds check here, so a position at or beyond tabs.size() throws
        // IndexOutOfBoundsException.
        return tabs.get(position).tag;
    }

    @Override
    public Fragment getItem(final int position) {
        // Returns the same fragment instance on every call for a given tab, the one created in
        // TabInfo.
        return tabs.get(position).fragment;
    }

    /**
     * The item id names the tab's fragment in the activity's manager, so the tabs rebuilt on a site
     * switch show their own fragments (the new site's home) instead of the previous adapter's.
     */
    @Override
    public long getItemId(final int position) {
        return System.identityHashCode(tabs.get(position).fragment);
    }

    @Override
    public void onPageScrollStateChanged(final int position) {

    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        if (this.actionBar != null) {
            this.actionBar.setSelectedNavigationItem(position);
        }
    }

    @Override
    public void onTabReselected(final android.app.ActionBar.Tab tab, final android.app.FragmentTransaction ft) {

    }

    @Override
    public void onTabSelected(final android.app.ActionBar.Tab tab, final android.app.FragmentTransaction ft) {
        // Matching is by reference against the TabInfo object, so an action bar tab must carry its
        // TabInfo as its tag. Any exception in the lookup is ignored, and the pager stays on its
        // current page.
        try {
            final Object tag = tab.getTag();
            for (int i = 0; i < tabs.size(); ++i) {
                if (tabs.get(i) == tag) {
                    viewPager.setCurrentItem(i);
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onTabUnselected(final android.app.ActionBar.Tab tab, final android.app.FragmentTransaction ft) {

    }
}
