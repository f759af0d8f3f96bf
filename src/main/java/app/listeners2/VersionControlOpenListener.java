/*
 * On a dialog press, opens url with whatever app handles a view intent, or shows an error toast
 * when url is null or empty. It then finishes the version-control screen in every case.
 */
package app.listeners2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import br.com.bradafen.gui.VersionControlActivity;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public final class VersionControlOpenListener implements DialogInterface.OnClickListener {
    public final VersionControlActivity owner;

    public final String url;

    public VersionControlOpenListener(VersionControlActivity owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (url != null) {
            if (!url.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Trimmed before parsing so surrounding whitespace does not enter the URI.
                intent.setData(Uri.parse(url.trim()));
                owner.startActivity(intent);
            } else {
                Toast.makeText(owner, owner.getString(R.string.msg_erro_enviar_form), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(owner, owner.getString(R.string.msg_erro_enviar_form), Toast.LENGTH_SHORT).show();
        }
        // Runs after the intent or the toast, so the screen closes whether or not a link was
        // opened.
        owner.finish();
    }
}
