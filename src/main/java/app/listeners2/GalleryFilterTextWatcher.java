/*
 * Filters the gallery popup's list as the user types. The full list galleryItems is only read;
 * allGalleryItems is cleared and rebuilt from it on every edit, after which the adapter, if set,
 * is notified. The header text shows whenever the field holds text, and the footer text shows only
 * when the rebuilt list is empty.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.gui.PopupGalleryPesquisaActivity_;
import br.com.bradafen.model.ws.GalleryResponseDTO;

public final class GalleryFilterTextWatcher implements TextWatcher {

    public final PopupGalleryPesquisaActivity_ activity;

    public GalleryFilterTextWatcher(PopupGalleryPesquisaActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE rather than GONE, so the header keeps its layout space while hidden.
        if (s.length() > 0)
            activity.headerText.setVisibility(View.VISIBLE);
        else
            activity.headerText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

        // An empty field restores every item, copied one by one in their original order.
        if (s.length() == 0) {
            activity.allGalleryItems.clear();
            for (GalleryResponseDTO dto : activity.galleryItems) {
                activity.allGalleryItems.add(dto);
            }
            RecyclerView.Adapter adapter = activity.galleryAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (activity.allGalleryItems.size() == 0) {
                activity.footerText.setVisibility(View.VISIBLE);
            } else {
                activity.footerText.setVisibility(View.GONE);
            }

        } else {
            String query = s.toString();
            activity.allGalleryItems.clear();
            // keep only the items whose name starts with the typed text
            for (GalleryResponseDTO dto : activity.galleryItems) {
                // Matching is a case-insensitive prefix test: "ca" keeps "Cardio" but not "Scan".
                if (dto.getName().toLowerCase().startsWith(query.toLowerCase())) {
                    activity.allGalleryItems.add(dto);
                }
            }
            RecyclerView.Adapter adapter = activity.galleryAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (activity.allGalleryItems.size() == 0) {
                activity.footerText.setVisibility(View.VISIBLE);
            } else {
                activity.footerText.setVisibility(View.GONE);
            }
        }
    }
}
