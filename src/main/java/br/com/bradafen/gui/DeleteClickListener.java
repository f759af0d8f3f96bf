/*
 * Click listener for the image item's delete icon that clears the picked image from the screen and
 * from the activity's photoRequest.
 */
package br.com.bradafen.gui;

import android.view.View;

public final class DeleteClickListener implements View.OnClickListener {

    private final AdicionarMediaActivity activity;

    public DeleteClickListener(AdicionarMediaActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.imageItemView.ivItemImg.setImageResource(0);
        // Clearing both link and Base64 means a later buildPhotoRequest carries no image.
        activity.photoRequest.setLink("");
        activity.photoRequest.setBase64("");
        activity.imageItemView.ivDelete.setVisibility(View.GONE);
    }
}
