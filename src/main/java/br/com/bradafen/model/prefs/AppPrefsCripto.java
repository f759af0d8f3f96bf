/*
 * Keeps the app's settings and session values (ids, URLs, tokens, credentials, flags, counters) in
 * one encrypted preference store under the fixed name in FILE_NAME. The constructor lazily builds
 * a process-wide master key and store in static fields, so every instance reads and writes the
 * same entries, whatever Context it receives. Each getter reads one named key with a fixed
 * default. Each setter stages the value on the single static editor and then saves it, with commit
 * for most keys and apply for the two token keys. Only getAppId retries construction when the
 * store is missing; the rest expect a constructor to have succeeded first.
 */
package br.com.bradafen.model.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FileNotFoundException;

import org.androidannotations.annotations.EBean;

import crypto.EncryptedPrefs;
import crypto.MasterKey;

/**
 * Marked as an AndroidAnnotations bean; the AppPrefsCripto_ subclass provides the getInstance_
 * factories that call this class's constructor.
 */
@EBean
public class AppPrefsCripto {

    /**
     * Static, so the key is built at most once per process and reused by every instance, including
     * reconstructions that retry after a failed store creation.
     */
    private static MasterKey masterKey = null;
    /**
     * Shared store: the first constructor call that creates it fixes it for the process, and later
     * instances with other contexts reuse it as is.
     */
    private static SharedPreferences sharedPreferences = null;
    /**
     * One editor for all callers. Editor changes accumulate until commit or apply, so a value
     * staged by one setter is written by whichever commit or apply next runs on this editor.
     */
    private static SharedPreferences.Editor sharedPrefsEditor = null;

    /**
     * A constant name, so every instance opens the same store file.
     */
    private final String FILE_NAME = "defaultshared";
    /**
     * Held only so getAppId can rerun the constructor with the same context.
     */
    private Context context;

    private String AppId;

    private String BaseUrl;

    private String CompanyId;

    private String CompanyPwd;

    private String CompanyUser;

    private String Name;

    private int PesquisaExamesFavorita;

    private int PesquisaPacientesFavorita;

    private String Token;

    private String UrlGraficos;

    private String UrlServico;

    private String UserId;

    private boolean aceitouReceberNotificacoes;

    private boolean aceitouTermoDeUso;

    private String dataHoraUltimaSincFormsOffline;

    private String firebaseMessageToken;

    private String hashCadastro;

    private String hashMenu;

    private String hashProfile;

    private String IdLastLocale;

    private boolean hasExamsColorSchema;

    private boolean isFirstAccess;

    private String mnemonico;

    private boolean respondeuNotificacoes;

    private String senha;

    private boolean syncAppInfo;

    private String ultimoProntuario;

    private String urlAtual;

    private String username;

    private String usuario;

    private boolean visualizouCarrossel;

    private boolean visualizouTutorial;

    private boolean lembrarUsuario;

    private boolean authGovbrActive;

    private boolean hideMenuBarActive;

    private boolean samlAuthActive;

    private boolean isRootedVerified;

    private long paginaAtual;

    private boolean isPaginacao;

    private int versionCodeLastVersion;

    private String userRegisteredForPushNotification;

    private String companyRefreshToken;

    private String userIdRegPush;

    private String registrationId;

    private String refresh_token;

    private boolean isLogado;

    private boolean isLoggedIn;

    private boolean saveUseEndPassword;

    /**
     * Fills the static key and store if they are still null; when both are already set, it only
     * records the context. Failures leave the missing fields null rather than throwing, so a later
     * construction tries again.
     */
    public AppPrefsCripto(Context context) {
        try {
            this.context = context;

            // Built before the store because the store needs it; if store creation then fails, the
            // key stays set and is reused on the next attempt.
            if (masterKey == null) {
                MasterKey.Builder builder = new MasterKey.Builder(context);
                builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
                masterKey = builder.build();
            }

            if (sharedPreferences == null) {
                // Key names and values get separate encryption schemes, passed as the AES256_SIV
                // and AES256_GCM constants.
                sharedPreferences = EncryptedPrefs.create(context,
                        FILE_NAME,
                        masterKey,
                        EncryptedPrefs.PrefKeyScheme.AES256_SIV,
                        EncryptedPrefs.ValueScheme.AES256_GCM);
                // Taken right after creation so the editor is set whenever the store is; the
                // setters use it without their own check.
                sharedPrefsEditor = sharedPreferences.edit();
            }

        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            // Any other failure is printed and leaves the fields null, so the next constructor
            // call, such as the one in getAppId, retries from the first missing step.
            e.printStackTrace();
        }
    }

    /**
     * The one getter that recovers from a missing store: it constructs a throwaway instance only
     * to fill the static fields, then reads again. Returns null when the store is still
     * unavailable and "" when the store exists but AppId was never stored.
     */
    public String getAppId() {
        if(sharedPreferences == null)
            new AppPrefsCripto(context);

        return (sharedPreferences != null) ? sharedPreferences.getString("AppId", "") : null;
    }

    /**
     * Like every getter below, this reads the static store directly with no retry, so a
     * constructor must have created the store first; an absent key yields the default shown, here
     * "".
     */
    public String getBaseUrl()
    {
        return sharedPreferences.getString("BaseUrl","");
    }

    public String getCompanyId()
    {
        return sharedPreferences.getString("CompanyId","");
    }

    public String getCompanyPwd()
    {
        return sharedPreferences.getString("CompanyPwd","");
    }

    public String getCompanyRefreshToken() {
        return sharedPreferences.getString("companyRefreshToken","");
    }

    public String getCompanyUser()
    {
        return sharedPreferences.getString("CompanyUser","");
    }

    public String getDataHoraUltimaSincFormsOffline() {
        return sharedPreferences.getString("dataHoraUltimaSincFormsOffline","");
    }

    public String getFirebaseMessageToken() {
        return sharedPreferences.getString("firebaseMessageToken", "");
    }

    public String getHashCadastro()
    {
        return sharedPreferences.getString("hashCadastro","");
    }

    public String getHashMenu()
    {
        return sharedPreferences.getString("hashMenu","");
    }

    public String getHashProfile()
    {
        return sharedPreferences.getString("hashProfile","");
    }

    public String getIdLastLocale()
    {
        return sharedPreferences.getString("IdLastLocale","");
    }

    public String getMnemonico()
    {
        return sharedPreferences.getString("mnemonico","");
    }

    public String getName()
    {
        return sharedPreferences.getString("Name","");
    }

    /**
     * Stored as a long under paginaAtual; 0 until a page is saved.
     */
    public long getPaginaAtual() {
        return sharedPreferences.getLong("paginaAtual", 0);
    }

    public int getPesquisaExamesFavorita() {
        // Returns 3, not 0, when the key was never stored, for example on a fresh store.
        return sharedPreferences.getInt("PesquisaExamesFavorita", 3);
    }

    public int getPesquisaPacientesFavorita() {
        return sharedPreferences.getInt("PesquisaPacientesFavorita", 0);
    }

    /**
     * Defaults to null, unlike most string getters here that default to "", so callers can tell a
     * never-stored refresh token from an empty one.
     */
    public String getRefresh_token() {
        return sharedPreferences.getString("refresh_token", null);
    }

    public String getRegistrationId() {
        return sharedPreferences.getString("registrationId", "");
    }

    public boolean getSaveUseEndPassword() {
        return sharedPreferences.getBoolean("saveUseEndPassword", false);
    }

    public String getSenha()
    {
        return sharedPreferences.getString("senha","");
    }

    public String getToken()
    {
        return sharedPreferences.getString("Token","");
    }

    public String getUltimoProntuario()
    {
        return sharedPreferences.getString("ultimoProntuario","");
    }

    public String getUrlAtual() {
        return sharedPreferences.getString("urlAtual", "");
    }

    public String getUrlGraficos()
    {
        return sharedPreferences.getString("UrlGraficos","");
    }

    public String getUrlServico()
    {
        return sharedPreferences.getString("UrlServico","");
    }

    /**
     * Also defaults to null instead of "", so an absent user id reads as null.
     */
    public String getUserId()
    {
        return sharedPreferences.getString("UserId",null);
    }

    public String getUserIdRegPush() {
        return sharedPreferences.getString("userIdRegPush", "");
    }

    public String getUserRegisteredForPushNotification() {
        return sharedPreferences.getString("userRegisteredForPushNotification", "");
    }

    public String getUsername()
    {
        return sharedPreferences.getString("username","");
    }

    public String getUsuario()
    {
        return sharedPreferences.getString("usuario","");
    }

    public int getVersionCodeLastVersion()
    {
        // Returns 44 when the key is absent, so a store that never received
        // setVersionCodeLastVersion reports 44 rather than 0.
        return sharedPreferences.getInt("versionCodeLastVersion",44);
    }

    public boolean isAceitouReceberNotificacoes() {
        return sharedPreferences.getBoolean("aceitouReceberNotificacoes",false);
    }

    public boolean isAceitouTermoDeUso() {
        return sharedPreferences.getBoolean("aceitouTermoDeUso",false);
    }

    public boolean isAuthGovbrActive() {
        return sharedPreferences.getBoolean("authGovbrActive", false);
    }

    /**
     * Defaults to false, so a store where setFirstAccess was never called reports that this is not
     * the first access.
     */
    public boolean isFirstAccess() {
        return sharedPreferences.getBoolean("isFirstAccess",false);
    }

    public boolean isHasExamsColorSchema()
    {
        return sharedPreferences.getBoolean("hasExamsColorSchema",false);
    }

    public boolean isHideMenuBarActive() {
        return sharedPreferences.getBoolean("hideMenuBarActive", false);
    }

    public boolean isLembrarUsuario()
    {
        return sharedPreferences.getBoolean("lembrarUsuario",false);
    }

    /**
     * isLogado and isLoggedIn are separate keys; writing one through its setter leaves the other
     * unchanged, so each is read only from its own key.
     */
    public boolean isLogado() {
        return sharedPreferences.getBoolean("isLogado", false);
    }

    public boolean isLoggedIn() {
        return sharedPreferences.getBoolean("isLoggedIn", false);
    }

    public boolean isPaginacao() {
        return sharedPreferences.getBoolean("isPaginacao", false);
    }

    /**
     * Whether the push of a recent company sign-in (and its info push) reached the app; false
     * until stored.
     */
    public boolean getPushEnviadaCredenciamentoRecente() {
        return sharedPreferences.getBoolean("pushEnviadaCredenciamentoRecente", false);
    }

    /**
     * Independent of the key above, and also false until stored.
     */
    public boolean getPushInfoEnviadaCredenciamentoRecente() {
        return sharedPreferences.getBoolean("pushInfoEnviadaCredenciamentoRecente", false);
    }

    public boolean isRespondeuNotificacoes() {
        return sharedPreferences.getBoolean("respondeuNotificacoes",false);
    }

    /**
     * Reads the key written by setRootedVerified; false on a store that never recorded it.
     */
    public boolean isRootedVerified() {
        return sharedPreferences.getBoolean("isRootedVerified", false);
    }

    public boolean isSamlAuthActive() {
        return sharedPreferences.getBoolean("samlAuthActive", false);
    }

    public boolean isSyncAppInfo() {
        return sharedPreferences.getBoolean("syncAppInfo",false);
    }

    public boolean isVisualizouCarrossel()
    {
        return sharedPreferences.getBoolean("visualizouCarrossel",false);
    }
    public boolean isVisualizouTutorial()
    {
        return sharedPreferences.getBoolean("visualizouTutorial",false);
    }


    /**
     * Setters follow one pattern: stage the value on the shared static editor, then commit, which
     * writes to disk synchronously on the calling thread. They do not check the editor for null,
     * so a constructor must have created the store first.
     */
    public void setAceitouReceberNotificacoes(boolean aceitouReceberNotificacoes) {
        this.sharedPrefsEditor.putBoolean("aceitouReceberNotificacoes", aceitouReceberNotificacoes);
        this.sharedPrefsEditor.commit();
    }

    public void setAceitouTermoDeUso(boolean aceitouTermoDeUso) {
        this.sharedPrefsEditor.putBoolean("aceitouTermoDeUso", aceitouTermoDeUso);
        this.sharedPrefsEditor.commit();
    }


    /**
     * Under the SharedPreferences Editor contract, putString with a null value removes the key, so
     * setAppId(null) makes getAppId return "" afterwards.
     */
    public void setAppId(String AppId) {
        this.sharedPrefsEditor.putString("AppId", AppId);
        this.sharedPrefsEditor.commit();
    }

    public void setAuthGovbrActive(boolean authGovbrActive) {
        this.sharedPrefsEditor.putBoolean("authGovbrActive", authGovbrActive);
        this.sharedPrefsEditor.commit();
    }

    public void setBaseUrl(String BaseUrl) {
        this.sharedPrefsEditor.putString("BaseUrl", BaseUrl);
        this.sharedPrefsEditor.commit();
    }

    public void setCompanyId(String CompanyId) {
        this.sharedPrefsEditor.putString("CompanyId", CompanyId);
        this.sharedPrefsEditor.commit();
    }

    public void setCompanyPwd(String CompanyPwd) {
        this.sharedPrefsEditor.putString("CompanyPwd", CompanyPwd);
        this.sharedPrefsEditor.commit();
    }

    public void setCompanyRefreshToken(String companyRefreshToken) {
        this.sharedPrefsEditor.putString("companyRefreshToken", companyRefreshToken);
        this.sharedPrefsEditor.commit();
    }

    public void setCompanyUser(String CompanyUser) {
        this.sharedPrefsEditor.putString("CompanyUser", CompanyUser);
        this.sharedPrefsEditor.commit();
    }

    public void setDataHoraUltimaSincFormsOffline(String dataHoraUltimaSincFormsOffline) {
        this.sharedPrefsEditor.putString("dataHoraUltimaSincFormsOffline", dataHoraUltimaSincFormsOffline);
        this.sharedPrefsEditor.commit();
    }

    public void setFirebaseMessageToken(String firebaseMessageToken) {
        this.sharedPrefsEditor.putString("firebaseMessageToken", firebaseMessageToken);
        this.sharedPrefsEditor.commit();
    }

    public void setFirstAccess(boolean isFirstAccess) {
        this.sharedPrefsEditor.putBoolean("isFirstAccess", isFirstAccess);
        this.sharedPrefsEditor.commit();
    }

    public void setHasExamsColorSchema(boolean hasExamsColorSchema) {
        this.sharedPrefsEditor.putBoolean("hasExamsColorSchema", hasExamsColorSchema);
        this.sharedPrefsEditor.commit();
    }

    public void setHashCadastro(String hashCadastro) {
        this.sharedPrefsEditor.putString("hashCadastro", hashCadastro);
        this.sharedPrefsEditor.commit();
    }

    public void setHashMenu(String hashMenu) {
        this.sharedPrefsEditor.putString("hashMenu", hashMenu);
        this.sharedPrefsEditor.commit();
    }

    public void setHashProfile(String hashProfile) {
        this.sharedPrefsEditor.putString("hashProfile", hashProfile);
        this.sharedPrefsEditor.commit();
    }

    public void setHideMenuBarActive(boolean hideMenuBarActive) {
        this.sharedPrefsEditor.putBoolean("hideMenuBarActive", hideMenuBarActive);
        this.sharedPrefsEditor.commit();
    }

    public void setIdLastLocale(String IdLastLocale) {
        this.sharedPrefsEditor.putString("IdLastLocale", IdLastLocale);
        this.sharedPrefsEditor.commit();
    }

    public void setLembrarUsuario(boolean lembrarUsuario) {
        this.sharedPrefsEditor.putBoolean("lembrarUsuario", lembrarUsuario);
        this.sharedPrefsEditor.commit();
    }

    /**
     * Writes isLogado only; isLoggedIn is set separately through setLoggedIn.
     */
    public void setLogado(boolean logado) {
        this.sharedPrefsEditor.putBoolean("isLogado", logado);
        this.sharedPrefsEditor.commit();
    }

    public void setLoggedIn(boolean loggedIn) {
        this.sharedPrefsEditor.putBoolean("isLoggedIn", loggedIn);
        this.sharedPrefsEditor.commit();
    }

    public void setMnemonico(String mnemonico)
    {
        this.sharedPrefsEditor.putString("mnemonico", mnemonico);
        this.sharedPrefsEditor.commit();
    }

    public void setName(String Name) {
        this.sharedPrefsEditor.putString("Name", Name);
        this.sharedPrefsEditor.commit();
    }

    /**
     * putLong matches the getLong read in getPaginaAtual; a value of another type stored under
     * this key would make that read throw ClassCastException.
     */
    public void setPaginaAtual(long paginaAtual) {
        this.sharedPrefsEditor.putLong("paginaAtual", paginaAtual);
        this.sharedPrefsEditor.commit();
    }

    public void setPaginacao(boolean paginacao) {
        this.sharedPrefsEditor.putBoolean("isPaginacao", paginacao);
        this.sharedPrefsEditor.commit();
    }

    public void setPesquisaExamesFavorita(int PesquisaExamesFavorita) {
        this.sharedPrefsEditor.putInt("PesquisaExamesFavorita", PesquisaExamesFavorita);
        this.sharedPrefsEditor.commit();
    }

    public void setPesquisaPacientesFavorita(int PesquisaPacientesFavorita) {
        this.sharedPrefsEditor.putInt("PesquisaPacientesFavorita", PesquisaPacientesFavorita);
        this.sharedPrefsEditor.commit();
    }

    /**
     * Uses apply instead of commit: readers of the store see the new value at once, but the disk
     * write happens in the background and no success result is returned.
     */
    public void setRefresh_token(String refresh_token) {
        this.sharedPrefsEditor.putString("refresh_token", refresh_token);
        this.sharedPrefsEditor.apply();
    }

    public void setRegistrationId(String registrationId) {
        this.sharedPrefsEditor.putString("registrationId", registrationId);
        this.sharedPrefsEditor.commit();
    }

    public void setRespondeuNotificacoes(boolean respondeuNotificacoes) {
        this.sharedPrefsEditor.putBoolean("respondeuNotificacoes", respondeuNotificacoes);
        this.sharedPrefsEditor.commit();
    }

    public void setRootedVerified(boolean isRootedVerified) {
        this.sharedPrefsEditor.putBoolean("isRootedVerified", isRootedVerified);
        this.sharedPrefsEditor.commit();
    }

    /**
     * The parameter is named setSamlAuthActive but is stored under samlAuthActive, the key
     * isSamlAuthActive reads.
     */
    public void setSamlAuthActive(boolean setSamlAuthActive) {
        this.sharedPrefsEditor.putBoolean("samlAuthActive", setSamlAuthActive);
        this.sharedPrefsEditor.commit();
    }

    public void setSaveUseEndPassword(boolean saveUseEndPassword) {
        this.sharedPrefsEditor.putBoolean("saveUseEndPassword", saveUseEndPassword);
        this.sharedPrefsEditor.commit();
    }

    public void setSenha(String senha)
    {
        this.sharedPrefsEditor.putString("senha", senha);
        this.sharedPrefsEditor.commit();
    }

    public void setSyncAppInfo(boolean syncAppInfo) {
        this.sharedPrefsEditor.putBoolean("syncAppInfo", syncAppInfo);
        this.sharedPrefsEditor.commit();
    }

    /**
     * Also saved with apply, so getToken sees the token immediately while the disk write finishes
     * asynchronously.
     */
    public void setToken(String Token)
    {
        this.sharedPrefsEditor.putString("Token", Token);
        this.sharedPrefsEditor.apply();
    }

    public void setUltimoProntuario(String ultimoProntuario) {
        this.sharedPrefsEditor.putString("ultimoProntuario", ultimoProntuario);
        this.sharedPrefsEditor.commit();
    }

    public void setUrlAtual(String urlAtual)
    {
        this.sharedPrefsEditor.putString("urlAtual", urlAtual);
        this.sharedPrefsEditor.commit();
    }

    public void setUrlGraficos(String UrlGraficos) {
        this.sharedPrefsEditor.putString("UrlGraficos", UrlGraficos);
        this.sharedPrefsEditor.commit();
    }

    public void setUrlServico(String UrlServico) {
        this.sharedPrefsEditor.putString("UrlServico", UrlServico);
        this.sharedPrefsEditor.commit();
    }

    /**
     * Storing null removes the key, after which getUserId returns its null default.
     */
    public void setUserId(String UserId) {
        this.sharedPrefsEditor.putString("UserId", UserId);
        this.sharedPrefsEditor.commit();
    }

    public void setUserIdRegPush(String userIdRegPush) {
        this.sharedPrefsEditor.putString("userIdRegPush", userIdRegPush);
        this.sharedPrefsEditor.commit();
    }

    public void setUserRegisteredForPushNotification(String userRegisteredForPushNotification) {
        this.sharedPrefsEditor.putString("userRegisteredForPushNotification", userRegisteredForPushNotification);
        this.sharedPrefsEditor.commit();
    }

    public void setUsername(String username) {
        this.sharedPrefsEditor.putString("username", username);
        this.sharedPrefsEditor.commit();
    }

    public void setUsuario(String usuario)
    {
        this.sharedPrefsEditor.putString("usuario", usuario);
        this.sharedPrefsEditor.commit();
    }

    public void setVersionCodeLastVersion(int versionCodeLastVersion)
    {
        this.sharedPrefsEditor.putInt("versionCodeLastVersion", versionCodeLastVersion);
        this.sharedPrefsEditor.commit();
    }

    public void setVisualizouCarrossel(boolean visualizouCarrossel)
    {
        this.sharedPrefsEditor.putBoolean("visualizouCarrossel", visualizouCarrossel);
        this.sharedPrefsEditor.commit();
    }

    public void setVisualizouTutorial(boolean visualizouTutorial)
    {
        this.sharedPrefsEditor.putBoolean("visualizouTutorial", visualizouTutorial);
        this.sharedPrefsEditor.commit();
    }
}
