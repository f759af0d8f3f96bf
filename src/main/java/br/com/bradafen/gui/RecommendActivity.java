/*
 * Static recommendation screen that fills its title and text from string resources and styles the
 * logo, title and left button around the verde_04 color.
 */
package br.com.bradafen.gui;

import android.graphics.drawable.GradientDrawable;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_recomendar)
public class RecommendActivity extends BaseActivity{

    @ViewById(R.id.img_logo)
    public TextViewPlus logoText;

    @ViewById(R.id.pg_title)
    public TextViewPlus titleText;

    @ViewById(R.id.pg_conteudo)
    public TextViewPlus contentText;

    @ViewById(R.id.bt_direito)
    public ButtonPlus rightButton;

    @ViewById(R.id.bt_esquerdo)
    public ButtonPlus leftButton;

    @Override
    public final void showLoading(boolean show) {

    }

    @AfterViews
    public final void init(){

        //em fundo escuro, usa texto branco
        if(Utils.isColorDark(getResources().getColor(R.color.verde_04))){
            // The logo and title switch to white only when verde_04 is dark; on a light color they
            // keep the layout's colors.
            logoText.setTextColor(getResources().getColor(R.color.white));
            titleText.setTextColor(getResources().getColor(R.color.white));
        }

        try{
            String title = getResources().getString(R.string.title_recomendar_bradafen);
            // The cast assumes the left button's background is a GradientDrawable. If it is not,
            // or if anything else in this block throws, the catch also skips setting the title and
            // content text below, since they sit in the same try.
            GradientDrawable drawable = (GradientDrawable) leftButton.getBackground();
            // Draws a 3-pixel outline in verde_04 around the left button.
            drawable.setStroke(3, getResources().getColor(R.color.verde_04));
            contentText.setText(getString(R.string.msg_recomendar_bradafen));
            titleText.setText(title);
        }catch(Exception e){}
    }

}
