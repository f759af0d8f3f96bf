/*
 * Declares typed preference entries for AndroidAnnotations' SharedPref support: each method name
 * is an entry key, and its return type (String, int, long or boolean) is the value type. With
 * Scope.UNIQUE the entries live in one preference file named after the interface. Many of these
 * names match keys that AppPrefsCripto keeps in its encrypted store.
 */
package br.com.bradafen.model.prefs;

import java.io.Serializable;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface UserPrefs extends Serializable {
    
    String AppId();
    String BaseUrl();
    String CompanyId();
    String CompanyPwd();
    String CompanyUser();
    String IdLastLocale();
    String Name();
    int PesquisaExamesFavorita();
    int PesquisaPacientesFavorita();
    String Token();
    String UrlGraficos();
    String UrlServico();
    String UserId();
    boolean aceitouReceberNotificacoes();
    boolean aceitouTermoDeUso();
    String companyToken();
    String dataHoraUltimaSincFormsOffline();
    String firebaseMessageToken();
    boolean hasExamsColorSchema();
    String hashCadastro();
    String hashMenu();
    String hashProfile();
    boolean hideMenuBarActive();
    boolean isFirstAccess();
    boolean isLogado();
    boolean isLoggedIn();
    boolean isPaginacao();
    boolean isRootedVerified();
    boolean lembrarUsuario();
    String mnemonico();
    /**
     * The only long entry, matching the long that AppPrefsCripto stores for paginaAtual.
     */
    long paginaAtual();
    String registrationId();
    boolean respondeuNotificacoes();
    String senha();
    boolean syncAppInfo();
    String ultimoProntuario();
    String urlAtual();
    String userIdRegPush();
    String userRegisteredForPushNotification();
    String username();
    String usuario();
    int versionCodeLastVersion();
    boolean visualizouCarrossel();
    boolean visualizouTutorial();
}
