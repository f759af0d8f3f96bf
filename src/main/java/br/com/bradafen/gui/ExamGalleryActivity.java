/*
 * Deprecated screen that shows exam images in a grid and treats back as two-level navigation.
 * While showingResults is set, back returns to the gallery view instead of leaving the screen. The
 * header's left icon and the system back button both go through handleBack.
 */
package br.com.bradafen.gui;

import android.view.View;

import br.com.bradafen.model.ExameDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.ui.widgets.AppHeaderView;
import app.ui.widgets.ImageGalleryView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EActivity(R.layout.actv_galeria_imagens)
public class ExamGalleryActivity extends BaseActivity {

    @ViewById
    public ImageGalleryView imageGridView;
    @ViewById
    public AppHeaderView headerLayout;

    public ExameDTO exam;
    public boolean showingResults = false;

    @AfterViews
    public final void init() {
        // The exam arrives as a serializable extra under the "exame" key; if the extra is missing,
        // exam stays null.
        exam = (ExameDTO) getIntent().getSerializableExtra("exame");
        imageGridView.initialize();
    }

    @Click({R.id.vg_left_icon})
    public final void handleBack() {
        // When results are showing, this restores the header and re-initializes the grid. Only
        // when no results are showing does back leave the screen.
        if (showingResults) {
            showingResults = false;
            headerLayout.qrButton.setVisibility(View.VISIBLE);
            headerLayout.titleView.setText(getString(R.string.title_resultado_exames));
            imageGridView.initialize();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onBackPressed() {
        handleBack();
    }

    @Override
    public final void showLoading(boolean show) {
    }
}
