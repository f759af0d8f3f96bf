package app.menu;

import android.net.Uri;

import br.com.bradafen.gui.MenuPrincipalActivity;

import r5.i_2;

public final class CallbackColorListener implements p5.d {
    public final SquareMenuAdapter.SquareMenuHolder callback;

    public CallbackColorListener(SquareMenuAdapter.SquareMenuHolder squareMenuHolder) {
        this.callback = squareMenuHolder;
    }

    /**
     * When the image fails to load, the holder's background is set from the company colour.
     */
    @Override
    public final boolean onException(Exception exception, Object model, i_2 target, boolean isFirstResource) {
        Uri uri = (Uri) model;
        this.callback.applyBackground(MenuPrincipalActivity.currentCompany.getColor());
        return false;
    }

    /**
     * A successful load changes nothing here.
     */
    @Override
    public final boolean onResourceReady(Object resource, Object model, i_2 target, boolean dataSource, boolean isFirstResource) {
        h5.b_2 resource2 = (h5.b_2) resource;
        Uri model2 = (Uri) model;
        return false;
    }
}
