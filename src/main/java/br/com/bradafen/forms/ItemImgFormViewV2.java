/*
 * Shows one image entry of a form as a card with a caption, the picture, a delete icon and a
 * center icon, whose view fields the underscore subclass fills after inflating item_image_form.
 * Callers set isRevision, then call bind, which colors the caption strip, starts a Glide load for
 * either a URL or a local path, and picks which views show. In revision mode a tinted spinner
 * covers the hidden card until a remote image arrives, and the caption and delete icon stay
 * hidden.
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

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_image_form)
public class ItemImgFormViewV2 extends RelativeLayout {

    /**
     * These fields are null until the subclass binds them, so setDeleteListener and setIconCenter
     * need a built instance.
     */
    @ViewById
    public ImageView ivDelete;
    @ViewById
    public TextView tvItemImgDesc;
    @ViewById
    public ImageView ivItemImg;
    @ViewById
    public CardView card;
    @ViewById
    public FrameLayout flItemImgDesc;
    @ViewById
    public FrameLayout flRepeat;
    @ViewById
    public TextViewPlus iconCenter;


    /**
     * bind reads this flag, so it must be set before bind to have any effect.
     */
    public boolean isRevision;

    public ItemImgFormViewV2(Context context) {
        super(context);
    }

    public ItemImgFormViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any exception inside is caught and only printed, so a failure part way keeps the steps
     * already done and skips the rest.
     */
    public void bind(String title, String situation, String filePath, String colorBaseForm) {
        try {

            tvItemImgDesc.setText(title);

            // The match ignores case, so "always" also locks the entry; the views are disabled but
            // stay visible.
            if (situation.equalsIgnoreCase("Always")) {
                ivItemImg.setEnabled(false);
                iconCenter.setEnabled(false);
                tvItemImgDesc.setEnabled(false);
                flItemImgDesc.setEnabled(false);
                ivDelete.setEnabled(false);
                setEnabled(false);
            }

            if (flItemImgDesc != null && colorBaseForm != null) {
                flItemImgDesc.setBackgroundColor(Utils.parseColor(colorBaseForm));

                if (NewMenuPrincipalActivity.currentCompany != null) {
                    // Falls back to "#FFF" when the company has no font color; the font color is
                    // applied only when a form color was given too.
                    String colorBaseFont = NewMenuPrincipalActivity.currentCompany.getColorBaseFont() != null ? NewMenuPrincipalActivity.currentCompany.getColorBaseFont() : "#FFF";
                    tvItemImgDesc.setTextColor(Utils.parseColor(colorBaseFont));
                }
            }

            if (filePath != null) {

                if (filePath.startsWith("http")) {

                    ProgressBar progressBar = (ProgressBar) this.findViewById(R.id.progressbar);

                    // The card is hidden and the spinner shown only when revision mode, a color
                    // and a progress bar are all present; otherwise the image loads into the
                    // visible card.
                    if (isRevision) {
                        if (colorBaseForm != null && progressBar != null) {
                            int color = Utils.parseColor(colorBaseForm);
                            progressBar.setVisibility(VISIBLE);
                            progressBar.getIndeterminateDrawable().setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
                            card.setVisibility(GONE);
                        }
                    }

                    DrawableTypeRequest<String> request = Glide.with(getContext()).load(filePath);
                    request.listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String pathError, Target<GlideDrawable> target, boolean isFirstResource) {
                            // pathError is the model that failed, so this retries the same address
                            // once without the memory cache; returning false still lets Glide run
                            // its own failure handling.
                            if (pathError != null && colorBaseForm != null) {
                                DrawableTypeRequest<String> errorRequest = Glide.with(getContext()).load(pathError);
                                errorRequest.skipMemoryCache(true);
                                errorRequest.into(ivItemImg);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable drawable, String path, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                            // Reveals the card that was hidden at the start of revision mode;
                            // returning false lets Glide place the drawable as usual.
                            progressBar.setVisibility(GONE);
                            ivItemImg.setVisibility(VISIBLE);
                            card.setVisibility(VISIBLE);
                            return false;
                        }
                    });
                    request.skipMemoryCache(true);
                    request.into(ivItemImg);
                } else {
                    Uri pathUri = Uri.parse(filePath.replace("|", ""));
                    DrawableTypeRequest<Uri> request = Glide.with(getContext()).load(pathUri);
                    request.skipMemoryCache(true);
                    request.into(ivItemImg);
                }
            }

            if (isRevision) {
                flItemImgDesc.setVisibility(GONE);
                ivDelete.setVisibility(GONE);
            } else {
                flItemImgDesc.setVisibility(VISIBLE);
                // The literal "repeat_buttom", like a null path, gets no delete icon, an emptied
                // image and a visible card.
                if (filePath != null && !filePath.equalsIgnoreCase("repeat_buttom")) {
                    ivDelete.setVisibility(VISIBLE);
                } else {
                    ivItemImg.setImageDrawable(null);
                    card.setVisibility(VISIBLE);
                }
                // The path, sentinel or null, is kept as the tag to be read back from the view;
                // revision mode leaves the tag untouched.
                setTag(filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isRevision() {
        return isRevision;
    }

    public void setRevision(boolean revision) {
        isRevision = revision;
    }

    public void setDeleteListener(OnClickListener onClick) {
        ivDelete.setOnClickListener(onClick);
    }

    public void setIconCenter(String icon) {
        iconCenter.setText(icon);
    }
}
