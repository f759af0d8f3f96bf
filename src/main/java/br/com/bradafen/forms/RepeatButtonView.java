/*
 * Builds a square button whose dashed border and icon text share one base color, taken from the
 * current company, then from the login splash colors, then from a fixed fallback. The layout is
 * inflated and tvpIcon bound before init runs, so init can tint the icon. setAsRemoveView later
 * turns the same view into a red remove control and sets isChildren.
 */
package br.com.bradafen.forms;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;


import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@SuppressLint("NonConstantResourceId")
@EViewGroup(R.layout.repeat_button_form)
public class RepeatButtonView extends ConstraintLayout {

    @ViewById
    public TextViewPlus tvpIcon;

    /**
     * Marks that setAsRemoveView has turned this button into a remove control.
     */
    public boolean isChildren = false;

    /**
     * Holds the hex string chosen in init; both branches there replace this default before it is
     * used for drawing.
     */
    public String color = "#ccc";

    public RepeatButtonView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    public void init() {

        // cria o shape em um drawable com bordas pontilhadas
        GradientDrawable shape = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.square_dash);
        // Mutating gives this view its own drawable state, so the stroke set below does not change
        // other views that load the same dashed shape.
        shape.mutate();

        CompanyInfo company = NewMenuPrincipalActivity.currentCompany;
        if (company != null && company.getColorBase() != null) {
            color = NewMenuPrincipalActivity.currentCompany.getColorBase();
        } else {
            LoginSplashColorsDTO loginSplashColors = FrameworkApp.loginSplashColors;
            color = loginSplashColors != null ? loginSplashColors.colorBase : "#003a5d";
        }

        // The stroke is 3 px wide, with 5 px dashes and 5 px gaps.
        shape.setStroke(3, Utils.parseColor(color), 5.0f, 5.0f);

        // seta background
        ViewCompat.setBackground(this, shape);
        tvpIcon.setTextColor(Utils.parseColor(color));
    }

    public void setAsRemoveView() {
        tvpIcon.setText("\ue92a");
        tvpIcon.setTextColor(Color.RED);
        setBackgroundColor(Color.WHITE);
        ViewCompat.setBackground(this, null);
        isChildren = true;
    }

}
