package br.com.bradafen.model.ws;

import br.com.bradafen.framework.model.Authconfiguration;
import java.io.Serializable;

/**
 * Colours of a company and the texts of its login screen.
 */
public class AppStyle implements Serializable {
    private String colorBase;
    private String colorBaseFont;
    private String colorBaseTextDefault;
    private String useTermsButtonColor;
    private Authconfiguration authconfiguration;

    public String getColorBase() {
        return colorBase;
    }

    public String getColorBaseFont() {
        return colorBaseFont;
    }

    public String getColorBaseTextDefault() {
        return colorBaseTextDefault;
    }

    public String getUseTermsButtonColor() {
        return useTermsButtonColor;
    }

    public Authconfiguration getAuthconfiguration() {
        return authconfiguration;
    }
}
