/*
 * Returns a chosen gallery image to the caller. The clicked view's tag is a position in the
 * filtered allGalleryItems; that item's id is matched case-insensitively against galleryItems, and
 * the matching link plus the position go into a RESULT_OK intent before the popup finishes.
 */
package app.listeners2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import br.com.bradafen.gui.PopupGalleryPesquisaActivity;
import br.com.bradafen.model.ws.GalleryResponseDTO;

import java.util.ArrayList;

public final class GalleryItemClickListener implements View.OnClickListener {

    public final PopupGalleryPesquisaActivity activity;
    public final ArrayList galleryItems;

    public GalleryItemClickListener(PopupGalleryPesquisaActivity activity, ArrayList galleryItems) {
        this.activity = activity;
        this.galleryItems = galleryItems;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer; a null tag throws on unboxing.
        int mImageGalleryPosition = (int) v.getTag();
        Intent in = new Intent();

        // With a null galleryItems list nothing is returned and the popup stays open.
        if (galleryItems != null) {
            for (int i = 0; i < galleryItems.size(); i++) {
                // The loop does not stop at a match, so with repeated ids the last link wins.
                if (activity.allGalleryItems.get(mImageGalleryPosition).getId().equalsIgnoreCase(((GalleryResponseDTO) galleryItems.get(i)).getId())) {
                    in.putExtra("img_gallery", ((GalleryResponseDTO) galleryItems.get(i)).getLink());
                }
            }

            in.putExtra("position", mImageGalleryPosition);
            activity.setResult(Activity.RESULT_OK, in);
            activity.finish();
        }
    }
}
