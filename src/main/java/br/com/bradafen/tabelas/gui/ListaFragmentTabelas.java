/*
 * Fragment holding the bib_ rows. After its views are injected, init tints the eight arrow views
 * through Utils.setCompanyColor. A tap on any of the eleven ids listed in the Click annotation
 * records that id in bibliotecaSelecionada and opens BibliotecaActivity_, passing the same id as
 * the "QualBiblioteca" extra.
 */
package br.com.bradafen.tabelas.gui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_lista_bibliotecas)
public class ListaFragmentTabelas extends Fragment {
    public Utils util;

    public FrameworkApp app;

    /**
     * Delay in milliseconds that onResume uses when posting runner.
     */
    public static final int DELAY_TO_START = 3000;

    /**
     * Injected by id once the layout is inflated; a row the layout lacks leaves its field null.
     */
    @ViewById
    public RelativeLayout bib_AMB90,bib_AMB92,bib_AMB96,bib_CBHPM5,bib_CBHPM2010,bib_CBHPM2012,bib_CBHPM2014,bib_CBHPM2016;
    @ViewById
    public TextViewPlus arrow1,arrow2,arrow3,arrow4,arrow5,arrow6,arrow7,arrow8;
    @ViewById
    public View view1,view2,view3,view4,view5,view6,view7;

    /**
     * Holds -1 until the first tap; after that it holds the resource id of the last row clicked,
     * not a position in a list.
     */
    public int bibliotecaSelecionada = -1;

    private void abrirBiblioteca(int qualBiblioteca)
    {
        // The extra carries a view id, so the receiving activity has to compare it against the
        // same bib_ ids rather than against small indexes.
        getActivity().startActivity(new Intent(getContext(), BibliotecaActivity_.class).putExtra("QualBiblioteca", qualBiblioteca));
    }

    /**
     * The no-argument constructor ties the handler to the looper of the thread that creates the
     * fragment.
     */
    public Handler handler = new Handler();

    private Runnable runner = new Runnable() {
        @Override
        public void run() {
        }
    };

    private void getCarregarTabelas() {
        try {
            if (FrameworkApp.pendingFlag) {
                if (bib_AMB90 != null) {
                    bib_AMB90.setVisibility(View.VISIBLE);
                    bib_AMB92.setVisibility(View.VISIBLE);
                    bib_AMB96.setVisibility(View.VISIBLE);
                    bib_CBHPM5.setVisibility(View.VISIBLE);
                    bib_CBHPM2010.setVisibility(View.VISIBLE);
                    bib_CBHPM2012.setVisibility(View.VISIBLE);
                    bib_CBHPM2014.setVisibility(View.VISIBLE);
                    bib_CBHPM2016.setVisibility(View.VISIBLE);
                }

                if(view1 == null) return;
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.VISIBLE);
                view4.setVisibility(View.VISIBLE);
                view5.setVisibility(View.VISIBLE);
                view6.setVisibility(View.VISIBLE);
                view7.setVisibility(View.VISIBLE);

            } else {
                if (bib_AMB90 != null) {
                    bib_AMB90.setVisibility(View.GONE);
                    bib_AMB92.setVisibility(View.GONE);
                    bib_AMB96.setVisibility(View.GONE);
                    bib_CBHPM5.setVisibility(View.GONE);
                    bib_CBHPM2010.setVisibility(View.GONE);
                    bib_CBHPM2012.setVisibility(View.GONE);
                    bib_CBHPM2014.setVisibility(View.GONE);
                    bib_CBHPM2016.setVisibility(View.GONE);
                }

                if(view1 == null) return;
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                view5.setVisibility(View.GONE);
                view6.setVisibility(View.GONE);
                view7.setVisibility(View.GONE);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @AfterViews
    public void init()
    {
        // Called after view injection, so the arrow fields are already set when they are tinted.
        Utils.setCompanyColor(arrow1);
        Utils.setCompanyColor(arrow2);
        Utils.setCompanyColor(arrow3);
        Utils.setCompanyColor(arrow4);
        Utils.setCompanyColor(arrow5);
        Utils.setCompanyColor(arrow6);
        Utils.setCompanyColor(arrow7);
        Utils.setCompanyColor(arrow8);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts runner once more, DELAY_TO_START (3000) ms later, on handler.
        handler.postDelayed(runner, DELAY_TO_START);
    }

    /**
     * CBHPM2015, CID10 and TUSS have no field in this class but still get this handler when they
     * exist in the layout; all eleven ids share one method and are told apart by v.getId().
     */
    @Click({R.id.bib_CBHPM2014, R.id.bib_CBHPM2015, R.id.bib_CBHPM2016, R.id.bib_CID10, R.id.bib_CBHPM5, R.id.bib_AMB90, R.id.bib_AMB92, R.id.bib_AMB96, R.id.bib_CBHPM2010, R.id.bib_CBHPM2012, R.id.bib_TUSS})
    public void onMenuClick(View v){
        bibliotecaSelecionada = v.getId();
        // Stores the id first, then opens the activity with that same id.
        abrirBiblioteca(v.getId());
    }
}
