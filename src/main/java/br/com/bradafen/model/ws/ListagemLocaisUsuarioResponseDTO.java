/*
 * Holds one place entry from a user listing: its identity and branding, app and company data,
 * paths, a nested menu page, authentication details, terms of use, warnings and actions. Every
 * field has a getter and a setter, but most fields are also public, so callers or serializers can
 * read and write them directly as well as through the accessors. Only logoPrimary, enableOffline,
 * id, publishLevel, hasUseTerms, warnings, termsOfUse and actions are reachable solely through
 * their accessors. No method does more than read or assign a single field.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.framework.model.Button;
import br.com.bradafen.model.TermsOfUseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;

import java.util.List;

public class ListagemLocaisUsuarioResponseDTO {

    public String       hash;
    public boolean      associated;
    public String       name;
    private String      logoPrimary;
    public String       color;
    public String       logoSecondary;
    public boolean      enable;
    public App          app;
    public Company      company;
    public List<ListaResponseDTO>   paths;
    /**
     * The menu reuses the generic page response shape, so it carries its own header, content,
     * footer, sections and actions.
     */
    public ListagemResponseGenericDTO menu;

    /**
     * Primitive values such as enableOffline and publishLevel default to false and 0 when never
     * set, so an omitted value reads the same as an explicit false or zero.
     */
    private boolean enableOffline;

    private String      id;
    private int         publishLevel;
    private boolean     hasUseTerms;
    private WarningDTO  warnings;
    private TermsOfUseDTO termsOfUse;

    public AppStyle     appStyle;
    public Button       button;

    /**
     * authText, authAction, authPath and authType are stored separately; none is checked against
     * or derived from the others.
     */
    public String       authText;
    public ActionDTO    authAction;
    public String       authPath;
    public String       authType;
    public boolean      enablePushNotification;
    public boolean      companyOwner;
    public boolean      firstAccess;

    /**
     * Separate from the action array in the nested menu; this list belongs to the place entry
     * itself.
     */
    private List<ActionDTO> actions;

    /* DADOS DO RESPONSE */
    public List<ActionDTO> getActions() {
        return actions;
    }

    public App getApp() {
        return app;
    }

    public AppStyle getAppStyle() {
        return appStyle;
    }

    public ActionDTO getAuthAction() {
        return authAction;
    }

    public String getAuthPath() {
        return authPath;
    }

    public String getAuthText() {
        return authText;
    }

    public String getAuthType() {
        return authType;
    }

    public Button getButton() {
        return button;
    }

    public String getColor() {
        return color;
    }

    public Company getCompany() {
        return company;
    }

    /**
     * Uses the get prefix for a boolean, unlike the is-prefixed accessors below; anything that
     * looks this accessor up by name depends on that spelling.
     */
    public boolean getEnableOffline() {
        return enableOffline;
    }

    public String getHash() {
        return hash;
    }

    public String getId() {
        return id;
    }

    public String getLogoPrimary() {
        return logoPrimary;
    }

    public String getLogoSecondary() {
        return logoSecondary;
    }

    public ListagemResponseGenericDTO getMenu() {
        return menu;
    }

    public String getName() {
        return name;
    }

    public List<ListaResponseDTO> getPaths() {
        return paths;
    }

    public int getPublishLevel() {
        return publishLevel;
    }

    public TermsOfUseDTO getTermsOfUse() {
        return termsOfUse;
    }

    public WarningDTO getWarnings() {
        return warnings;
    }

    public boolean isAssociated() {
        return associated;
    }

    public boolean isCompanyOwner() {
        return companyOwner;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isEnablePushNotification() {
        return enablePushNotification;
    }

    public boolean isFirstAccess() {
        return firstAccess;
    }

    /**
     * hasUseTerms is stored independently of termsOfUse, and nothing here keeps the two
     * consistent.
     */
    public boolean isHasUseTerms() {
        return hasUseTerms;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getActions.
     */
    public void setActions(List<ActionDTO> actions) {
        this.actions = actions;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setAppStyle(AppStyle appStyle) {
        this.appStyle = appStyle;
    }

    public void setAssociated(boolean associated) {
        this.associated = associated;
    }

    public void setAuthAction(ActionDTO authAction) {
        this.authAction = authAction;
    }

    public void setAuthPath(String authPath) {
        this.authPath = authPath;
    }

    public void setAuthText(String authText) {
        this.authText = authText;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public void setCompanyOwner(boolean companyOwner) {
        this.companyOwner = companyOwner;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEnableOffline(boolean enableOffline) {
        this.enableOffline = enableOffline;
    }

    public void setEnablePushNotification(boolean enablePushNotification) {
        this.enablePushNotification = enablePushNotification;
    }

    public void setFirstAccess(boolean firstAccess) {
        this.firstAccess = firstAccess;
    }

    public void setHasUseTerms(boolean hasUseTerms) {
        this.hasUseTerms = hasUseTerms;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogoPrimary(String logoPrimary) {
        this.logoPrimary = logoPrimary;
    }

    public void setLogoSecondary(String logoSecondary) {
        this.logoSecondary = logoSecondary;
    }

    public void setMenu(ListagemResponseGenericDTO menu) {
        this.menu = menu;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Like setActions, keeps the given list reference; a null argument leaves paths null.
     */
    public void setPaths(List<ListaResponseDTO> paths) {
        this.paths = paths;
    }

    public void setPublishLevel(int publishLevel) {
        this.publishLevel = publishLevel;
    }

    public void setTermsOfUse(TermsOfUseDTO termsOfUse) {
        this.termsOfUse = termsOfUse;
    }

    public void setWarnings(WarningDTO warnings) {
        this.warnings = warnings;
    }

}
