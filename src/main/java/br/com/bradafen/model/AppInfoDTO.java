/*
 * Holds the settings for one app entry: a WebSocket endpoint, identity and type strings, on/off
 * switches, UI label texts, a terms-of-use URL and three ActionDTO values for the register,
 * change-password and recovery-password flows. Every accessor reads or writes its field directly
 * with no checks, and getters hand back the held ActionDTO reference itself, so changing a
 * returned action changes the one stored here. Booleans start false and the other fields null
 * until a setter or a deserializer fills them.
 */
package br.com.bradafen.model;

import br.com.bradafen.model.ws.contents.ActionDTO;

public class AppInfoDTO {
    private String webSocketUrl;
    private String id;
    private String type;
    private String name;
    private boolean enable;
    private boolean deleteAccountEnabled;
    private boolean hasUsername;
    private String labelChooseApps;
    private String labelAddApp;
    private boolean enableShare;
    /**
     * These three actions stay null when no value was supplied, so callers must check them before
     * use.
     */
    private ActionDTO register;
    private ActionDTO changePassword;
    private ActionDTO recoveryPassword;
    private String urlUseTerm;
    private boolean deviceLogEnable;

    public ActionDTO getChangePassword() {
        return changePassword;
    }

    /**
     * Uses a get prefix instead of is, unlike the other boolean accessors; JavaBeans rules still
     * expose it as the property deleteAccountEnabled.
     */
    public boolean getDeleteAccountEnabled() {
        return deleteAccountEnabled;
    }

    public String getId() {
        return id;
    }

    public String getLabelAddApp() {
        return labelAddApp;
    }

    public String getLabelChooseApps() {
        return labelChooseApps;
    }

    public String getName() {
        return name;
    }

    public ActionDTO getRecoveryPassword() {
        return recoveryPassword;
    }

    public ActionDTO getRegister() {
        return register;
    }

    public String getType() {
        return type;
    }

    public String getUrlUseTerm() {
        return urlUseTerm;
    }

    public String getWebSocketUrl() {
        return webSocketUrl;
    }

    public boolean isDeviceLogEnable() {
        return deviceLogEnable;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isEnableShare() {
        return enableShare;
    }

    public boolean isHasUsername() {
        return hasUsername;
    }

    public void setChangePassword(ActionDTO changePassword) {
        this.changePassword = changePassword;
    }

    public void setDeleteAccountEnabled(boolean deleteAccountEnabled) {
        this.deleteAccountEnabled = deleteAccountEnabled;
    }

    public void setDeviceLogEnable(boolean deviceLogEnable) {
        this.deviceLogEnable = deviceLogEnable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEnableShare(boolean enableShare) {
        this.enableShare = enableShare;
    }

    public void setHasUsername(boolean hasUsername) {
        this.hasUsername = hasUsername;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabelAddApp(String labelAddApp) {
        this.labelAddApp = labelAddApp;
    }

    public void setLabelChooseApps(String labelChooseApps) {
        this.labelChooseApps = labelChooseApps;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecoveryPassword(ActionDTO recoveryPassword) {
        this.recoveryPassword = recoveryPassword;
    }

    public void setRegister(ActionDTO register) {
        this.register = register;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrlUseTerm(String urlUseTerm) {
        this.urlUseTerm = urlUseTerm;
    }

    public void setWebSocketUrl(String webSocketUrl) {
        this.webSocketUrl = webSocketUrl;
    }
}
