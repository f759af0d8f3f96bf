/*
 * Handles the terms-of-use dialog held on FrameworkApp: action 0 accepts the terms, and any other
 * code opens the terms link or shows an error. Acceptance locks the dialog's controls and shows
 * loading, then either records acceptance in the background for a logged-in user or accepts
 * locally through acceptTerms.
 */
package app.listeners;

import android.view.View;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.TermsOfUseRequestDTO;

import org.androidannotations.api.BackgroundExecutor;

import app.remote.TermsRequestRunnable;

public final class TermsClickListener implements View.OnClickListener {
    public final int action;
    public final FrameworkApp app;

    public TermsClickListener(FrameworkApp app, int action) {
        this.action = action;
        this.app = app;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                FrameworkApp app = this.app;
                // Acceptance does nothing until the checkbox is ticked, matching the accept-button
                // state kept by RouterClickListener case 0.
                if (!app.acceptCheckBox.isChecked()) return;

                app.acceptButton.setEnabled(false);
                app.laterButton.setEnabled(false);
                app.acceptCheckBox.setEnabled(false);
                app.termsLink.setEnabled(false);

                app.loadingView.setVisibility(View.VISIBLE);
                app.loadingContainer.setVisibility(View.VISIBLE);

                // The shown flag is cleared before the outcome of acceptance is known.
                FrameworkApp.termsDialogShown = false;

                if (FrameworkApp.appPrefs.isLogado()) {
                    TermsOfUseRequestDTO dto = new TermsOfUseRequestDTO();
                    dto.setTermsOfUseId(app.termsOfUse.id);
                    dto.setVersion(app.termsOfUse.getVersion());

                    // The app is set as the bean's handler before the runnable is queued, so the
                    // handler is in place before the background request runs.
                    app.appBean.setHandler(app);
                    BackgroundExecutor.execute(new TermsRequestRunnable(app.appBean, dto));
                } else app.acceptTerms();
                break;
            default:
                app = this.app;
                // A null link is passed as an empty string, and a false return shows the
                // terms-not-found error.
                if (!Utils.getTermsOfUseEndpointAtual(app, app.termsOfUse.getLink() != null ? app.termsOfUse.getLink() : "")) {
                    Utils.showErrorTermosNotFound(app);
                }
                break;
        }
    }
}
