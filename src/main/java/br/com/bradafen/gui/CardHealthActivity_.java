package br.com.bradafen.gui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.listeners2.CardHealthActivity;
import app.listeners2.CardHealthCloseListener;
import app.ui.widgets.AppHeaderView;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Health card screen: reads the companyInfo extra, binds the card views, makes the close button
 * finish the screen and then shows the patient data.
 */
public final class CardHealthActivity_
    extends CardHealthActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier viewNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public final <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public final <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null && extras_.containsKey("companyInfo")) {
            companyInfo = (CompanyInfo) extras_.getSerializable("companyInfo");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.actv_cardhealth_view);
    }

    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        headerText = ((TextViewPlus) hasViews.internalFindViewById(R.id.headerText));
        carousel = ((AppHeaderView) hasViews.internalFindViewById(R.id.carousel));
        logo = ((ImageView) hasViews.internalFindViewById(R.id.logo));
        container = ((RelativeLayout) hasViews.internalFindViewById(R.id.container));
        closeButton = ((ButtonPlus) hasViews.internalFindViewById(R.id.closeButton));
        shareButton = ((ButtonPlus) hasViews.internalFindViewById(R.id.shareButton));
        if (closeButton != null) {
            closeButton.setOnClickListener(new CardHealthCloseListener(this));
        }
        showPatientData();
    }

}
