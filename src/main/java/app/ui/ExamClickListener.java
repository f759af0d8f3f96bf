/*
 * Opens an exam chosen from a grouped list. The item is wrapped in an ExameDTO, and a locked exam
 * only gets a toast. An unlocked exam opens either the image gallery activity or the report
 * activity, with the exam and the static company info from FavoriteListAdapter as extras.
 */
package app.ui;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.patientlist.FavoriteListAdapter;
import app.ui.list.BaseItemHolder;
import app.ui.list.GroupListAdapter;
import br.com.bradafen.gui.GaleriaImagensActivity_;
import br.com.bradafen.gui.LaudoExamesActivity_;
import br.com.bradafen.model.ExameDTO;
import br.com.bradafen.model.ws.Item;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public final class ExamClickListener implements GroupListAdapter.ItemActionListener {
    public final Fragment host;

    public ExamClickListener(Fragment host) {
        this.host = host;
    }

    @Override
    public void onItemAction(Item item, BaseItemHolder baseItemHolder) {
        ExameDTO withItemKey = new ExameDTO(item);
        if (withItemKey.isLocked) {
            try {
                // Duration 0 is Toast.LENGTH_SHORT. Any exception while building the toast, such
                // as getString on a host that is no longer attached, is swallowed, and the click
                // just returns.
                Toast.makeText(host.getContext(), host.getString(R.string.exame_nao_liberado), 0).show();
            } catch (Exception ignored) {
            }
            return;
        }
        String tipo = withItemKey.Tipo;
        Fragment fragment = host;

        Intent intent;
        // Only the exact type "Imagem" opens the gallery; a null or any other type opens the
        // report screen.
        if (tipo != null && tipo.equals("Imagem")) {
            intent = new Intent(fragment.getContext(), GaleriaImagensActivity_.class);
        } else {
            intent = new Intent(fragment.getContext(), LaudoExamesActivity_.class);
        }
        intent.putExtra("exame", withItemKey);
        intent.putExtra("companyInfo", FavoriteListAdapter.companyInfo);
        fragment.startActivity(intent);
    }
}
