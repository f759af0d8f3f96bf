/*
 * Keeps the help screen's controls in step with its pager. Scrolling stores the page, updates the
 * car image of the first adapter page, and changes the action and back buttons on the last page.
 * Selecting a page redraws the dots.
 */
package app.listeners2;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.ui.PagerFragment;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

/**
 * Handles page changes in the help activity.
 */
public final class OnboardingPageListener implements ViewPager.OnPageChangeListener {
    public final HelpActivity host;

    public OnboardingPageListener(HelpActivity helpActivity) {
        this.host = helpActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        host.currentPage = position;
        PagerFragment fragment = (PagerFragment) host.adapter.getItem(0);
        fragment.selectCarImage(position);

        // On page pageCount - 1, the action button gets the start text and the back button is
        // hidden.
        if (host.pager.getCurrentItem() == HelpActivity.pageCount - 1) {
            host.actionButton.setText(host.getString(R.string.bt_inicio));
            host.backButton.setVisibility(View.INVISIBLE);
        } else {
            host.actionButton.setText(host.getString(R.string.bt_transition));
            host.backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // For example, with pageCount 3 and position 1, dot 1 is on and dots 0 and 2 are off;
        // dotsLayout needs at least pageCount children.
        for (int i = 0; i < HelpActivity.pageCount; i++) {
            host.dotsLayout.getChildAt(i).setBackgroundResource(
                    i == position ? R.drawable.view_pager_dot_on : R.drawable.view_pager_dot_off
            );
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
