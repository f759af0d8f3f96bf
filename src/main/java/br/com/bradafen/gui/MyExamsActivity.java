/*
 * Shows a patient's exams in a two-page pager, with a list tab and a favorites tab switched by two
 * header buttons. init sets up the toolbar, builds the pager adapter, adds both tabs with the same
 * arguments (patient id, search query and MenuFragment.companyInfo) and highlights the list
 * button. The first page's fragment gets this activity as its HeaderListener. The header setters
 * write into the toolbar.
 */
package br.com.bradafen.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.adapters.ActivityTabPagerAdapter;
import app.ui.FavoritesFragment;
import app.ui.MenuFragment;
import app.ui.MyExamsFragment;
import app.ui.MyExamsFragment2;
import app.ui.widgets.AppHeaderView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EActivity(R.layout.actv_meus_exames)
public class MyExamsActivity extends BaseActivity implements MyExamsFragment.HeaderListener {

    @ViewById public AppHeaderView toolbar;
    @ViewById public ButtonPlus listTabButton;
    @ViewById public ButtonPlus favoritesTabButton;
    @ViewById public ViewPager viewPager;
    @ViewById public RelativeLayout header;

    /**
     * Read from the "extra_id_paciente" extra and passed to both tabs under that same key.
     */
    @Extra("extra_id_paciente") public String patientId;
    @Extra public String searchQuery;

    public ActivityTabPagerAdapter pagerAdapter;

    @AfterViews
    public final void init() {
        setupToolbar();

        // A limit of 2 with only two tabs keeps both pages alive while switching.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new ActivityTabPagerAdapter(this, viewPager);
        loadTabs();
        setSelectedButton(listTabButton);
    }

    /**
     * AndroidAnnotations runs this on the main thread, as the adapter and fragments require.
     */
    @UiThread
    public void loadTabs() {
        Bundle args = new Bundle();
        args.putString("extra_id_paciente", patientId);
        args.putString("query", searchQuery);
        args.putSerializable("companyInfo", MenuFragment.companyInfo);

        pagerAdapter.addTab(args, getString(R.string.lb_lista_caps), MyExamsFragment2.class);
        pagerAdapter.addTab(args, getString(R.string.lb_favoritos_caps), FavoritesFragment.class);

        // The first tab is MyExamsFragment2, so this cast requires it to be a MyExamsFragment;
        // otherwise it throws ClassCastException.
        MyExamsFragment myExamsFragment = (MyExamsFragment) pagerAdapter.getItem(0);
        myExamsFragment.headerListener = this;
    }

    public final void setupToolbar() {
        // Points titleView at the toolbar's subtitle view. This must run before setTitle, which
        // writes there while the main title keeps the fixed text.
        titleView = toolbar.subtitleView;
        toolbar.titleView.setText(getString(R.string.title_meus_exames));
        toolbar.leftIcon.setImageResource(R.drawable.ic_chevron_left);
        toolbar.leftIcon.setVisibility(View.VISIBLE);
        toolbar.footerView.setVisibility(View.GONE);
    }

    /* Cabeçalho da página (paciente), preenchido pelo MyExamsFragment */
    public TextViewPlus titleView;

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    public final void setSubTitle(String subTitle) {
        // The footer is hidden in setupToolbar and reappears on the first subtitle.
        toolbar.footerView.setVisibility(View.VISIBLE);
        toolbar.footerView.setText(subTitle);
    }

    public final void setAction(String icon, View.OnClickListener listener) {
        toolbar.qrButton.setText(icon);
        toolbar.qrButton.setVisibility(View.VISIBLE);
        toolbar.qrButton.setOnClickListener(listener);
    }

    @Override
    public final void showLoading(boolean show) {

    }

    @Click({R.id.favoritesTabButton, R.id.listTabButton})
    public void changeTabs(View v) {
        setSelectedButton(v);
        // Each tab button's tag must be its page index as a numeric String; for example, "1"
        // selects the favorites page.
        int tab = Integer.parseInt((String) v.getTag());
        viewPager.setCurrentItem(tab);
    }

    /**
     * Resets both buttons to the unselected look, then highlights v. v must be a ButtonPlus.
     */
    public void setSelectedButton(View v) {
        listTabButton.setTextColor(getResources().getColor(R.color.semi_translucid_white));
        favoritesTabButton.setTextColor(getResources().getColor(R.color.semi_translucid_white));

        listTabButton.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
        favoritesTabButton.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);

        v.setBackgroundResource(R.drawable.pager_tab_strip_meus_exames_bg_selected);
        ((ButtonPlus)v).setTextColor(getResources().getColor(android.R.color.white));
    }
}
