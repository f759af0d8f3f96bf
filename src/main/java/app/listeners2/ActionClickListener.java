/*
 * Routes a click on a message screen to a follow-up step chosen by the owner's duration code. The
 * steps are finishing the screen or its whole task, opening the e-mail inbox, settings, the store
 * or the downloads list, logging out, or returning RESULT_OK. Because duration holds a single
 * value, at most one branch runs per click, and a value matching none of them makes the click do
 * nothing.
 */
package app.listeners2;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import br.com.bradafen.framework.IntentParam;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.LoginActivity;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.MensagemActivity_;
import br.com.bradafen.gui.MessageActivity;

public final class ActionClickListener implements View.OnClickListener {

    public final MessageActivity owner;

    public ActionClickListener(MensagemActivity_ owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.duration == 456) {
            // The static sessionReady flag is cleared only when the owner's action is named
            // open-video-call in any letter case; a null action skips this step.
            if (owner.action != null && owner.action.getName().equalsIgnoreCase("open-video-call")) {
                NewMenuPrincipalActivity.sessionReady = false;
            }
            owner.finishAndRemoveTask();
        }
        if (owner.duration == 321) {
            owner.finishAndRemoveTask();
        }
        if (owner.duration == 123) {
            Utils.abrirEmailInbox(owner);
            owner.finish();
        }
        if (owner.duration == 999) {
            // Logout goes through the app object with isFromError set; this branch does not finish
            // the screen itself.
            owner.app.logout(new IntentParam("isFromError", true));
        }
        if (owner.duration == 753) {
            Utils.abrirEmailInbox(owner);
            owner.finish();
        }
        if (owner.duration == 671) {
            Utils.openSettings(owner);
            owner.finish();
        }
        if (owner.duration == 859) {
            Utils.goToStore(owner);
            // With style 1 the screen held in LoginActivity.instance is finished as well, so that
            // instance must be set in this case.
            if (owner.style == 1) {
                LoginActivity.instance.finish();
            }
            owner.finish();
        }
        if (owner.duration == 469) {
            // The screen stays open here, and if no app can show downloads a short toast replaces
            // the exception.
            try {
                owner.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(owner, "Por favor instale um gerênciador de arquivos.", Toast.LENGTH_SHORT).show();
            }
        }
        if (owner.duration == 7832) {
            owner.setResult(Activity.RESULT_OK);
            owner.finish();
        }
        if (owner.duration == 468) {
            owner.finish();
        }
    }
}
