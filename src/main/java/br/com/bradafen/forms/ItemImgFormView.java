/*
 * An image-attachment card. setDesc fills the label and disables the card when blocked is
 * "Always". setImg loads a Uri through Glide, showing a shimmer placeholder in revision mode and
 * retrying through setImgUri on failure. setImgBase64 decodes inline data, and setImgUri loads a
 * string path. The three setImg methods also apply the company colour and, depending on
 * isRevision, hide or show the description strip and the delete icon. Fields are filled on
 * inflation, so callers set revision mode first and then call the setters.
 */
package br.com.bradafen.forms;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.facebook.shimmer.ShimmerFrameLayout;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_image_form)
public class ItemImgFormView extends RelativeLayout {

    @ViewById
    public ImageView ivDelete;

    @ViewById
    public TextView tvItemImgDesc;

    @ViewById
    public TextViewPlus iconCenter;

    @ViewById
    public ImageView ivItemImg;

    @ViewById
    public CardView card;

    @ViewById
    public FrameLayout flItemImgDesc;

    @ViewById
    public FrameLayout flRepeat;

    /**
     * Placeholder that is animated while a revision image loads, and is stopped by either Glide
     * callback.
     */
    @ViewById
    public ShimmerFrameLayout mShimmerViewContainer;

    /**
     * Read by every setImg method, so set it before calling them.
     */
    public boolean isRevision;

    public ItemImgFormView(Context context) {

        super(context);
    }

    public ItemImgFormView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public boolean isRevision() {

        return isRevision;
    }

    public void setDeleteListener(OnClickListener listener) {

        ivDelete.setOnClickListener(listener);
    }

    /**
     * blocked must be non-null; unlike bind in the file card, nothing here catches the
     * NullPointerException.
     */
    public void setDesc(String desc, String blocked) {

        tvItemImgDesc.setText(desc);

        if (blocked.equalsIgnoreCase("Always")) {

            ivItemImg.setEnabled(false);
            iconCenter.setEnabled(false);
            tvItemImgDesc.setEnabled(false);
            flItemImgDesc.setEnabled(false);
            ivDelete.setEnabled(false);
            this.setEnabled(false);
        }

    }

    public void setIconCenter(String icon) {

        iconCenter.setText(icon);
    }

    public void setImg(Uri file, String companyColor) {

        // Looked up directly by id rather than injected; if it is absent the shimmer branch is
        // skipped.
        ProgressBar progressBar = this.findViewById(R.id.progressbar);

        // In revision mode the card stays hidden until a Glide callback shows it again.
        if (isRevision && companyColor != null && progressBar != null) {

            Utils.parseColor(companyColor);
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmer();
            card.setVisibility(View.GONE);
        }

        // Both callbacks return false, so Glide still applies its default handling of the result
        // or failure to the target.
        DrawableTypeRequest<Uri> imageRequest = Glide.with(getContext()).load(file);
        imageRequest.listener(new RequestListener<Uri, GlideDrawable>() {

            @Override
            public boolean onException(Exception e, Uri resource, Target<GlideDrawable> target, boolean isFirstResource) {

                card.setVisibility(View.VISIBLE);
                mShimmerViewContainer.setVisibility(View.GONE);
                mShimmerViewContainer.stopShimmer();

                // On failure the Uri is retried as a string model through setImgUri, which also
                // reapplies colours and visibility; this happens only when companyColor is
                // non-null.
                if (resource != null && resource.toString() != null && companyColor != null) {
                    setImgUri(resource.toString(), companyColor);
                }

                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                // Uses the progressBar captured above; on success it hides it and shows the image
                // and the card.
                progressBar.setVisibility(View.GONE);
                ivItemImg.setVisibility(View.VISIBLE);
                card.setVisibility(View.VISIBLE);

                mShimmerViewContainer.setVisibility(View.GONE);
                mShimmerViewContainer.stopShimmer();

                return false;
            }
        });

        // skipMemoryCache(true) keeps Glide from answering from its memory cache, so a new file
        // under the same Uri is loaded again.
        imageRequest.skipMemoryCache(true);
        imageRequest.into(ivItemImg);

        if (flItemImgDesc != null && companyColor != null) {

            flItemImgDesc.setBackgroundColor(Utils.parseColor(companyColor));
            String colorBaseFont;
            if (NewMenuPrincipalActivity.currentCompany != null) {
                colorBaseFont = NewMenuPrincipalActivity.currentCompany.getColorBaseFont() != null ? NewMenuPrincipalActivity.currentCompany.getColorBaseFont() : "#FFF";
                tvItemImgDesc.setTextColor(Utils.parseColor(colorBaseFont));
            }
        }

        // Revision mode hides both the strip and the delete icon; unlike the other two loaders,
        // setImg never sets a tag.
        if (isRevision) {
            flItemImgDesc.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
        } else {
            flItemImgDesc.setVisibility(View.VISIBLE);

            // A null Uri or the placeholder path "repeat_buttom" hides the delete icon.
            if (file == null || file.getPath().equalsIgnoreCase("repeat_buttom")) {
                ivDelete.setVisibility(View.GONE);
            } else {
                ivDelete.setVisibility(View.VISIBLE);
            }
        }

    }

    public void setImgBase64(String file, String companyColor) {

        // Removes every "base64" marker before decoding; malformed data makes Base64.decode throw
        // IllegalArgumentException, which is not caught here.
        String base64 = file.replace("base64", "");
        final byte[] bytes = Base64.decode(base64, Base64.DEFAULT);

        // Unlike the Uri loaders, this request keeps Glide's memory cache.
        Glide.with(getContext()).load(bytes).into(ivItemImg);

        if (flItemImgDesc != null && companyColor != null) {

            flItemImgDesc.setBackgroundColor(Utils.parseColor(companyColor));
        }

        if (isRevision) {
            flItemImgDesc.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
        } else {
            flItemImgDesc.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
            // The tag keeps the original string, marker included.
            setTag(file);
        }

    }

    public void setImgUri(String file, String companyColor) {

        // Removes every "uri" in the string, for example "uri/storage/a.jpg" becomes
        // "/storage/a.jpg".
        String uriPath = file.replace("uri", "");
        DrawableTypeRequest<String> imageRequest = Glide.with(getContext()).load(uriPath);
        imageRequest.skipMemoryCache(true);
        imageRequest.into(ivItemImg);

        if (flItemImgDesc != null && companyColor != null) {

            flItemImgDesc.setBackgroundColor(Utils.parseColor(companyColor));
        }

        if (isRevision) {
            flItemImgDesc.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
        } else {
            flItemImgDesc.setVisibility(View.VISIBLE);
            // The placeholder value keeps the delete icon hidden; any other value shows it.
            if (!file.equalsIgnoreCase("repeat_buttom")) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.GONE);
            }
            setTag(file);
        }
    }

    /**
     * Affects only later setImg calls; views that are already shown are not updated.
     */
    public void setRevision(boolean revision) {
        isRevision = revision;
    }


}
