/*
 * Swallows every touch on the view it is set on.
 */
package app.listeners2;

import android.view.MotionEvent;
import android.view.View;

import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;

/**
 * Consumes every touch on the view.
 */
public final class EmptyTouchListener implements View.OnTouchListener {


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        CompanyInfo companyInfo = NewMenuPrincipalActivity.currentCompany;
        // Returning true marks each event consumed, so the view's own touch handling does not run.
        return true;
    }
}
