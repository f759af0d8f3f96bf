/*
 * Gives typed access to one private SharedPreferences file named "UserPrefs". Each reader method
 * on UserPrefs_ wraps one key with its type and default, and edit() returns a UserPrefsEditor_
 * over the same preferences for writing. Readers and editor methods are linked only by their key
 * strings, so a value written through an editor method is seen by the reader of the same name only
 * while both use the same spelling and type. Writes are staged on the editor and reach the file
 * once EditorHelper's apply() is called. A missing key reads back as the default given here: ""
 * for strings, false for booleans and 0 for numbers.
 */
package br.com.bradafen.model.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * The library helper's booleanField, stringField, intField and longField build the wrappers
 * returned below. A wrapper holds only its key and default, never a copy of the value, so reading
 * it later sees whatever is stored at that moment.
 */
public final class UserPrefs_ extends SharedPreferencesHelper {

  /**
   * The file name is fixed, so every UserPrefs_ built from any Context of the app reads and writes
   * the same file. MODE_PRIVATE keeps that file to this app.
   */
  public UserPrefs_(Context context) {
    super(context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE));
  }

  public BooleanPrefField isPaginacao() {
    return booleanField("isPaginacao", false);
  }

  public BooleanPrefField visualizouCarrossel() {
    return booleanField("visualizouCarrossel", false);
  }

  /**
   * An empty result means the key was either never stored or stored as "". The wrapper's exists()
   * tells those two cases apart.
   */
  public StringPrefField firebaseMessageToken() {
    return stringField("firebaseMessageToken", "");
  }

  public StringPrefField ultimoProntuario() {
    return stringField("ultimoProntuario", "");
  }

  public BooleanPrefField respondeuNotificacoes() {
    return booleanField("respondeuNotificacoes", false);
  }

  public BooleanPrefField aceitouReceberNotificacoes() {
    return booleanField("aceitouReceberNotificacoes", false);
  }

  public BooleanPrefField aceitouTermoDeUso() {
    return booleanField("aceitouTermoDeUso", false);
  }

  public BooleanPrefField visualizouTutorial() {
    return booleanField("visualizouTutorial", false);
  }

  /**
   * Each call opens a new editor on the same preferences. Its changes are not visible to reads
   * until its apply() runs, and if two editors are applied in turn, the last one wins for each
   * key.
   */
  public UserPrefsEditor_ edit() {
    return new UserPrefsEditor_(getSharedPreferences());
  }

  public StringPrefField BaseUrl() {
    return stringField("BaseUrl", "");
  }

  public StringPrefField hashProfile() {
    return stringField("hashProfile", "");
  }

  public StringPrefField dataHoraUltimaSincFormsOffline() {
    return stringField("dataHoraUltimaSincFormsOffline", "");
  }

  public StringPrefField hashMenu() {
    return stringField("hashMenu", "");
  }

  /**
   * Stored as an int. SharedPreferences throws ClassCastException when a key is read with a
   * different type than it was written with, so this key and its editor counterpart must both stay
   * int.
   */
  public IntPrefField versionCodeLastVersion() {
    return intField("versionCodeLastVersion", 0);
  }

  public StringPrefField mnemonico() {
    return stringField("mnemonico", "");
  }

  /**
   * The only long key. The default 0 is an int literal widened to long.
   */
  public LongPrefField paginaAtual() {
    return longField("paginaAtual", 0);
  }

  public BooleanPrefField lembrarUsuario() {
    return booleanField("lembrarUsuario", false);
  }

  public StringPrefField hashCadastro() {
    return stringField("hashCadastro", "");
  }

  public StringPrefField UserId() {
    return stringField("UserId", "");
  }

  public StringPrefField AppId() {
    return stringField("AppId", "");
  }

  /**
   * Separate key from isLoggedIn, so writing one leaves the other unchanged.
   */
  public BooleanPrefField isLogado() {
    return booleanField("isLogado", false);
  }

  public StringPrefField UrlServico() {
    return stringField("UrlServico", "");
  }

  public StringPrefField UrlGraficos() {
    return stringField("UrlGraficos", "");
  }

  public StringPrefField Name() {
    return stringField("Name", "");
  }

  public BooleanPrefField syncAppInfo() {
    return booleanField("syncAppInfo", false);
  }

  /**
   * A never-set key also returns 0, so a stored 0 and no stored choice look the same unless
   * exists() is checked.
   */
  public IntPrefField PesquisaPacientesFavorita() {
    return intField("PesquisaPacientesFavorita", 0);
  }

  public BooleanPrefField hideMenuBarActive() {
    return booleanField("hideMenuBarActive", false);
  }

  public StringPrefField urlAtual() {
    return stringField("urlAtual", "");
  }

  /**
   * Independent of isLogado; each key must be written through its own editor method.
   */
  public BooleanPrefField isLoggedIn() {
    return booleanField("isLoggedIn", false);
  }

  public StringPrefField senha() {
    return stringField("senha", "");
  }

  public IntPrefField PesquisaExamesFavorita() {
    return intField("PesquisaExamesFavorita", 0);
  }

  /**
   * Separate key from username; the two are stored and read independently.
   */
  public StringPrefField usuario() {
    return stringField("usuario", "");
  }

  public StringPrefField CompanyUser() {
    return stringField("CompanyUser", "");
  }

  public StringPrefField CompanyId() {
    return stringField("CompanyId", "");
  }

  public StringPrefField CompanyPwd() {
    return stringField("CompanyPwd", "");
  }

  public StringPrefField Token() {
    return stringField("Token", "");
  }

  public StringPrefField IdLastLocale() {
    return stringField("IdLastLocale", "");
  }

  public BooleanPrefField isFirstAccess() {
    return booleanField("isFirstAccess", false);
  }

  public BooleanPrefField isRootedVerified() {
    return booleanField("isRootedVerified", false);
  }

  /**
   * Distinct from usuario and from UserId; these are three separate keys.
   */
  public StringPrefField username() {
    return stringField("username", "");
  }

  public StringPrefField registrationId() {
    return stringField("registrationId", "");
  }

  public StringPrefField userIdRegPush() {
    return stringField("userIdRegPush", "");
  }

  public BooleanPrefField hasExamsColorSchema() {
    return booleanField("hasExamsColorSchema", false);
  }

  public StringPrefField companyToken() {
    return stringField("companyToken", "");
  }

  public StringPrefField userRegisteredForPushNotification() {
    return stringField("userRegisteredForPushNotification", "");
  }

  /**
   * Self-typed editor: each field method returns a wrapper whose put or remove returns this
   * editor, so writes can be chained. For example,
   * prefs.edit().isLogado().put(true).Token().put(t).apply() stages two keys and writes both at
   * once. Each reader key above has an editor method here with the same name, key string and type.
   */
  public static final class UserPrefsEditor_ extends EditorHelper<UserPrefsEditor_> {

    /**
     * Opens one SharedPreferences.Editor for these preferences. Every field write made through
     * this instance goes into that single editor.
     */
    public UserPrefsEditor_(SharedPreferences sharedPreferences) {
      super(sharedPreferences);
    }

    /**
     * Key strings here must match the reader methods exactly. A misspelled key would write to an
     * entry that no reader looks at.
     */
    public StringPrefEditorField<UserPrefsEditor_> BaseUrl() {
      return stringField("BaseUrl");
    }

    public StringPrefEditorField<UserPrefsEditor_> hashProfile() {
      return stringField("hashProfile");
    }

    public StringPrefEditorField<UserPrefsEditor_> dataHoraUltimaSincFormsOffline() {
      return stringField("dataHoraUltimaSincFormsOffline");
    }

    public StringPrefEditorField<UserPrefsEditor_> hashMenu() {
      return stringField("hashMenu");
    }

    /**
     * Int editor for the int reader key. Writing this name with another type would make later int
     * reads fail.
     */
    public IntPrefEditorField<UserPrefsEditor_> versionCodeLastVersion() {
      return intField("versionCodeLastVersion");
    }

    public StringPrefEditorField<UserPrefsEditor_> mnemonico() {
      return stringField("mnemonico");
    }

    /**
     * Long editor, matching the long reader for this key.
     */
    public LongPrefEditorField<UserPrefsEditor_> paginaAtual() {
      return longField("paginaAtual");
    }

    public BooleanPrefEditorField<UserPrefsEditor_> lembrarUsuario() {
      return booleanField("lembrarUsuario");
    }

    public StringPrefEditorField<UserPrefsEditor_> hashCadastro() {
      return stringField("hashCadastro");
    }

    public StringPrefEditorField<UserPrefsEditor_> UserId() {
      return stringField("UserId");
    }

    public StringPrefEditorField<UserPrefsEditor_> AppId() {
      return stringField("AppId");
    }

    public BooleanPrefEditorField<UserPrefsEditor_> isLogado() {
      return booleanField("isLogado");
    }

    public StringPrefEditorField<UserPrefsEditor_> UrlServico() {
      return stringField("UrlServico");
    }

    public StringPrefEditorField<UserPrefsEditor_> UrlGraficos() {
      return stringField("UrlGraficos");
    }

    public StringPrefEditorField<UserPrefsEditor_> Name() {
      return stringField("Name");
    }

    public BooleanPrefEditorField<UserPrefsEditor_> syncAppInfo() {
      return booleanField("syncAppInfo");
    }

    public IntPrefEditorField<UserPrefsEditor_> PesquisaPacientesFavorita() {
      return intField("PesquisaPacientesFavorita");
    }

    public BooleanPrefEditorField<UserPrefsEditor_> hideMenuBarActive() {
      return booleanField("hideMenuBarActive");
    }

    public StringPrefEditorField<UserPrefsEditor_> urlAtual() {
      return stringField("urlAtual");
    }

    public BooleanPrefEditorField<UserPrefsEditor_> isLoggedIn() {
      return booleanField("isLoggedIn");
    }

    public StringPrefEditorField<UserPrefsEditor_> senha() {
      return stringField("senha");
    }

    public IntPrefEditorField<UserPrefsEditor_> PesquisaExamesFavorita() {
      return intField("PesquisaExamesFavorita");
    }

    public StringPrefEditorField<UserPrefsEditor_> firebaseMessageToken() {
      return stringField("firebaseMessageToken");
    }

    public StringPrefEditorField<UserPrefsEditor_> usuario() {
      return stringField("usuario");
    }

    public StringPrefEditorField<UserPrefsEditor_> CompanyUser() {
      return stringField("CompanyUser");
    }

    public StringPrefEditorField<UserPrefsEditor_> CompanyId() {
      return stringField("CompanyId");
    }

    public StringPrefEditorField<UserPrefsEditor_> CompanyPwd() {
      return stringField("CompanyPwd");
    }

    public StringPrefEditorField<UserPrefsEditor_> Token() {
      return stringField("Token");
    }

    public StringPrefEditorField<UserPrefsEditor_> IdLastLocale() {
      return stringField("IdLastLocale");
    }

    public BooleanPrefEditorField<UserPrefsEditor_> isFirstAccess() {
      return booleanField("isFirstAccess");
    }

    public BooleanPrefEditorField<UserPrefsEditor_> isRootedVerified() {
      return booleanField("isRootedVerified");
    }

    public StringPrefEditorField<UserPrefsEditor_> username() {
      return stringField("username");
    }

    public StringPrefEditorField<UserPrefsEditor_> registrationId() {
      return stringField("registrationId");
    }

    public StringPrefEditorField<UserPrefsEditor_> userIdRegPush() {
      return stringField("userIdRegPush");
    }

    public BooleanPrefEditorField<UserPrefsEditor_> hasExamsColorSchema() {
      return booleanField("hasExamsColorSchema");
    }

    public StringPrefEditorField<UserPrefsEditor_> companyToken() {
      return stringField("companyToken");
    }

    public StringPrefEditorField<UserPrefsEditor_> userRegisteredForPushNotification() {
      return stringField("userRegisteredForPushNotification");
    }

    public StringPrefEditorField<UserPrefsEditor_> ultimoProntuario() {
      return stringField("ultimoProntuario");
    }

    public BooleanPrefEditorField<UserPrefsEditor_> respondeuNotificacoes() {
      return booleanField("respondeuNotificacoes");
    }

    public BooleanPrefEditorField<UserPrefsEditor_> aceitouReceberNotificacoes() {
      return booleanField("aceitouReceberNotificacoes");
    }

    public BooleanPrefEditorField<UserPrefsEditor_> aceitouTermoDeUso() {
      return booleanField("aceitouTermoDeUso");
    }

    public BooleanPrefEditorField<UserPrefsEditor_> visualizouTutorial() {
      return booleanField("visualizouTutorial");
    }

    public BooleanPrefEditorField<UserPrefsEditor_> visualizouCarrossel() {
      return booleanField("visualizouCarrossel");
    }

    /**
     * Methods appear in a different order from the reader list; they are paired by key string
     * alone.
     */
    public BooleanPrefEditorField<UserPrefsEditor_> isPaginacao() {
      return booleanField("isPaginacao");
    }

  }
}
