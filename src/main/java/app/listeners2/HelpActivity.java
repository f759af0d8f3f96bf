/*
 * Help screen state shared with OnboardingPageListener, which reads pageCount, pager, adapter,
 * buttons and dots, and writes currentPage as pages scroll.
 */
package app.listeners2;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import br.com.bradafen.gui.BaseActivity;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.adapters.SectionsPagerAdapter;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Help screen whose pages are shown in a view pager.
 */
@EActivity(R.layout.actv_help)
public class HelpActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance; the listener treats pageCount - 1 as the last
     * page.
     */
    public static int pageCount;

    @ViewById
    public ViewPager pager;

    @ViewById
    public ButtonPlus backButton, actionButton;

    @ViewById
    public LinearLayout dotsLayout;

    public SectionsPagerAdapter adapter;

    public int currentPage = 0;

    /**
     * Empty and without a call to super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void showLoading(boolean showLoading) {

    }
}
