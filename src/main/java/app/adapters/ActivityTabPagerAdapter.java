/*
 * Serves a list of tabs as the pages of a ViewPager and keeps the pager and the activity's action
 * bar tabs in step. Each tab's fragment is created once, when addTab builds its ActivityTabInfo.
 * The constructor attaches this adapter to the pager and registers it as the page-change listener.
 * Swiping selects the action bar item at the same index. Selecting an action bar tab moves the
 * pager to the page whose tab info is that tab's tag object.
 */
package app.adapters;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import br.com.bradafen.gui.BaseActivity;

public final class ActivityTabPagerAdapter extends FragmentPagerAdapter implements ActionBar.TabListener, ViewPager.OnPageChangeListener {
    public final Activity activity;
    public ActionBar actionBar;
    public ViewPager viewPager;

    public final static class ActivityTabInfo {
        public final String tag;
        public Bundle arguments;
        public Fragment fragment;

        public ActivityTabInfo(final Activity activity, final String tag, final Class _class, final Bundle bundle) {
            this.tag = tag;
            this.arguments = bundle;
            // Each tab keeps this one fragment instance for its lifetime, so getItem returns it
            // and getItemId is derived from it.
            this.fragment = Fragment.instantiate(activity, _class.getName(), this.arguments);
        }
    }

    public final ArrayList<ActivityTabInfo> tabs = new ArrayList();


    public ActivityTabPagerAdapter(final Activity activity, ViewPager viewPager) {

        // The activity must be a BaseActivity; any other type throws ClassCastException here,
        // before the try block below.
        super( ((BaseActivity) activity).getSupportFragmentManager());
        this.activity = activity;

        // An exception during setup is caught and only its message is read, so construction still
        // succeeds and fields set before the failing call keep their values.
        try {
            this.actionBar = activity.getActionBar();
            this.viewPager = viewPager;
            viewPager.setAdapter(this);
            this.viewPager.setOnPageChangeListener(this);
        }catch(Exception ex){
            String msgErro = ex.getMessage();
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        if( position < tabs.size())
            return tabs.get(position).tag;
        else
            return "";
    }

    @Override
    public Fragment getItem(final int position) {
        // A position past the end returns a new, empty Fragment rather than throwing.
        if(position < tabs.size())
            return tabs.get(position).fragment;
        else
           return new Fragment();
    }

    /**
     * The item id names the tab's fragment in the activity's manager, so a page rebuilt on a new
     * pager gets its own fragments instead of the previous pager's, still attached to a gone view.
     */
    @Override
    public long getItemId(final int position) {
        // Example: with two tabs, positions 0 and 1 give their fragments' identity hash codes,
        // while position 5 falls back to the id 5.
        return position < tabs.size() ? System.identityHashCode(tabs.get(position).fragment) : position;
    }

    /**
     * The fragment is built immediately from the bundle. The tab is appended before the
     * notification, so the new count is already visible.
     */
    public final void addTab(final Bundle bundle, final String tag, final Class _class) {
        ActivityTabInfo actionbarTabInfo = new ActivityTabInfo(this.activity, tag, _class, bundle);
        tabs.add(actionbarTabInfo);

        notifyDataSetChanged();
    }


    public final int getCurrentTab() {
        return viewPager.getCurrentItem();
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
        final Object tag = tab.getTag();
        for (int i = 0; i < tabs.size(); ++i) {
            // The comparison is by reference, so an action bar tab moves the pager only if its tag
            // is the ActivityTabInfo object itself rather than its tag string. With no match, the
            // pager stays on its page.
            if (tabs.get(i) == tag) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onTabUnselected(final android.app.ActionBar.Tab tab, final android.app.FragmentTransaction ft) {

    }
}
