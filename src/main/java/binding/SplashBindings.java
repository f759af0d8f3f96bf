package binding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import br.com.bradafen.widgets.TextViewPlus;

/**
 * Views of the splash layout (activity_splash_activity), bound once by SplashActivity.
 */
public final class SplashBindings {
    public final FrameLayout root;
    public final ImageView logo;
    public final TextViewPlus poweredByLabel;
    public final ImageView footerLogo;

    public SplashBindings(FrameLayout root, ImageView logo, TextViewPlus poweredByLabel, ImageView footerLogo) {
        this.root = root;
        this.logo = logo;
        this.poweredByLabel = poweredByLabel;
        this.footerLogo = footerLogo;
    }
}
