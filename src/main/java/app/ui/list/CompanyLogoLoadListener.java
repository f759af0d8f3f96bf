/*
 * Glide request listener tied to one item holder. A successful load is left to Glide. A failed
 * load tints the holder's left card with the current company's color. Both callbacks return false,
 * so Glide still carries out its normal result or error handling in every case.
 */
package app.ui.list;

import android.net.Uri;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class CompanyLogoLoadListener implements RequestListener {
    public final BaseItemHolder owner;

    public CompanyLogoLoadListener(BaseItemHolder glideTarget) {
        this.owner = glideTarget;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        GlideDrawable drawable = (GlideDrawable) resource;
        Uri uri = (Uri) model;
        return false;
    }

    @Override
    public final boolean onException(Exception exc, Object model, Target target, boolean isFirstResource) {
        Uri uri = (Uri) model;
        CompanyInfo companyInfo = NewMenuPrincipalActivity.currentCompany;
        // With no current company, or a company without a color, there is nothing to tint, and the
        // failure passes on untouched.
        if (companyInfo == null || companyInfo.getColor() == null) {
            return false;
        }
        BaseItemHolder holder = this.owner;
        String color = NewMenuPrincipalActivity.currentCompany.getColor();
        // Any exception raised while parsing or applying the color, including one from a null
        // leftCard, is logged here. That way this callback never throws back into Glide.
        try {
            holder.leftCard.setBackgroundColor(Utils.parseColor(color));
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
