/*
 * Binds an ImageGalleryView to the actv_galeria_imagens2 layout and supplies its collaborators.
 * The constructor registers this view on its own notifier and assigns the app instance, utils,
 * both preference stores and the sync handler, so these are set before any view binding. The first
 * onFinishInflate inflates the layout and fires the notifier, whose onViewChanged fills
 * reportView, imagesView, messageView and refreshLayout.
 */
package br.com.bradafen.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;

import app.ui.widgets.ImageGalleryView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewLaudoImagem_ extends ImageGalleryView
        implements HasViews, OnViewChangedListener {

    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public ViewLaudoImagem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // The current notifier is swapped for this view's own while registering, then restored,
        // leaving other views' notifiers untouched.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // app reads the static FrameworkApp_ instance, so it holds whatever was set there before
        // this view is built.
        app = FrameworkApp_.instance;
        utils = Utils_.getInstance_(getContext(), null);
        appPrefs = AppPrefsCripto_.getInstance_(getContext(), null);
        endPointPrefs = EndPointPrefsCripto_.getInstance_(getContext(), null);
        authService = SyncRequestHandler_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Only the first onFinishInflate inflates and binds; later calls go straight to the
        // superclass.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.actv_galeria_imagens2, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        reportView = hasViews.internalFindViewById(R.id.wb_laudo);
        imagesView = hasViews.internalFindViewById(R.id.wb_imagens);
        messageView = hasViews.internalFindViewById(R.id.tv_sem_resultado);
        refreshLayout = hasViews.internalFindViewById(R.id.srl);
    }
}
