/*
 * Describes a company's branding and login setup: display name, logos, colours, the kind of
 * authentication with its action, path and configuration, plus terms-of-use data and an offline
 * switch. Fields start with usable defaults (grey colours, authType "none", a sample name), so a
 * new instance can be displayed before real data arrives. Accessors are plain except getColorBase,
 * which falls back to the shared FrameworkApp.loginSplashColors when its field is null and keeps
 * the result.
 */
package br.com.bradafen.model;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.model.Authconfiguration;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;

import java.io.Serializable;

public class CompanyInfo implements Serializable {
    private String id = "0";
    private String name = "sampleClinic";
    private String logo = "";
    private String logoSecundario = "";
    /**
     * A new instance has authType "none" with authAction, authPath and authconfiguration all null,
     * and code reading these must expect that state.
     */
    private String authType = "none";
    private ActionDTO authAction = null;
    private String authPath = null;
    private String color = "#CCCCCC";
    private String colorBaseFont = "#000000";
    private String colorBase = "#CCCCCC";
    private String colorBaseTextDefault = "#666666";
    private TermsOfUseDTO termsOfUse;
    private Authconfiguration authconfiguration = null;
    /**
     * acceptTermsOfUse and useTermsButtonColor have no initializer, so they start as false and
     * null.
     */
    private boolean acceptTermsOfUse;
    private String useTermsButtonColor;
    private boolean enableOffline = false;

    public CompanyInfo() {
    }

    public ActionDTO getAuthAction() {
        return authAction;
    }

    public String getAuthPath() {
        return authPath;
    }

    public String getAuthType() {
        return authType;
    }

    public Authconfiguration getAuthconfiguration() {
        return authconfiguration;
    }

    public String getColor() {
        return color;
    }

    /**
     * colorBase starts as "#CCCCCC", so this branch runs only after the field was set to null. It
     * copies the shared colorBase, or uses "#003a5d" when no shared colors exist, and stores that
     * in the field, so later changes to the shared colors are not seen. If the shared colorBase is
     * itself null, the field stays null and the lookup repeats on the next call.
     */
    public String getColorBase() {
        if (colorBase == null) {
            LoginSplashColorsDTO colors = FrameworkApp.loginSplashColors;
            if (colors != null) {
                colorBase = colors.colorBase;
            } else {
                colorBase = "#003a5d";
            }
        }
        return colorBase;
    }

    public String getColorBaseFont() {
        return colorBaseFont;
    }

    public String getColorBaseTextDefault() {
        return colorBaseTextDefault;
    }

    /**
     * Defaults to false unless set.
     */
    public boolean getEnableOffline() {
        return enableOffline;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoSecundario() {
        return logoSecundario;
    }

    public String getName() {
        return name;
    }

    public TermsOfUseDTO getTermsOfUse() {
        return termsOfUse;
    }

    public String getUseTermsButtonColor() {
        return useTermsButtonColor;
    }

    public boolean isAcceptTermsOfUse() {
        return acceptTermsOfUse;
    }

    public void setAcceptTermsOfUse(boolean acceptTermsOfUse) {
        this.acceptTermsOfUse = acceptTermsOfUse;
    }

    public void setAuthAction(ActionDTO authAction) {
        this.authAction = authAction;
    }

    public void setAuthPath(String authPath) {
        this.authPath = authPath;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setAuthconfiguration(Authconfiguration authconfiguration) {
        this.authconfiguration = authconfiguration;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorBase(String colorBase) {
        this.colorBase = colorBase;
    }

    public void setColorBaseFont(String colorBaseFont) {
        this.colorBaseFont = colorBaseFont;
    }

    public void setColorBaseTextDefault(String colorBaseTextDefault) {
        this.colorBaseTextDefault = colorBaseTextDefault;
    }

    public void setEnableOffline(boolean enableOffline) {
        this.enableOffline = enableOffline;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLogoSecundario(String logoSecundario) {
        this.logoSecundario = logoSecundario;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTermsOfUse(TermsOfUseDTO termsOfUse) {
        this.termsOfUse = termsOfUse;
    }

    public void setUseTermsButtonColor(String useTermsButtonColor) {
        this.useTermsButtonColor = useTermsButtonColor;
    }
}
