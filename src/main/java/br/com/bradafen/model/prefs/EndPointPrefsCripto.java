/*
 * Stores endpoint session values (tokens, credentials, pin, company id and arbitrary key/value
 * pairs) as strings in an encrypted store whose file name depends on the current user or device
 * and the current company. The static key and store are built once per process. find and save
 * retry construction when the store is missing, and every typed getter and setter delegates to
 * them. reloadPrefs drops the cached store so the next construction opens the file for the present
 * user and company.
 */
package br.com.bradafen.model.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.ws.contents.ValueToSave;

import java.io.FileNotFoundException;

import org.androidannotations.annotations.EBean;

import crypto.EncryptedPrefs;
import crypto.MasterKey;

@EBean
public class EndPointPrefsCripto {

    private static MasterKey masterKey = null;
    /**
     * Static: once a store is created, later instances keep using it even after the user or
     * company changes, until reloadPrefs clears these fields.
     */
    private static SharedPreferences sharedPreferences = null;
    private static SharedPreferences.Editor sharedPrefsEditor = null;
    private Context context;
    private String FILE_NAME;

    private String access_token;
    private String companyId;
    private String CompanyToken;
    private String dataHoraUltimaSincFormsOffline;
    private String pin;
    private String queryStringCredencialAuth;
    private String refresh_token;
    private String senha;
    private String usuario;
    private ValueToSave[] valueToSaves;

    public EndPointPrefsCripto(Context context)
    {
        try
        {
            this.context = context;

            // The file name combines the user id (or the device id when not logged in) with the company id
            if(FrameworkApp.appPrefs.isLogado()) {
                // Logged in: needs both a current company and a user id, or the constructor
                // returns with no store; for example, user id u1 and company id c9 give the file
                // name u1c9.
                if((NewMenuPrincipalActivity.currentCompany != null) && (FrameworkApp.currentUser.getUserId() != null)) {
                    FILE_NAME = FrameworkApp.currentUser.getUserId() +
                            ((NewMenuPrincipalActivity.currentCompany != null) ? NewMenuPrincipalActivity.currentCompany.getId() : "");
                }
                else
                    return;
            }
            else
            {
                // Not logged in: the user id is only checked for presence, while the name uses the
                // device id followed by the company id, or the device id alone when no company is
                // set.
                if((FrameworkApp.currentUser != null) && (FrameworkApp.currentUser.getUserId() != null)) {
                    FILE_NAME = FrameworkApp.instance.buildDeviceInfo().getDeviceId() +
                            ((NewMenuPrincipalActivity.currentCompany != null) ? NewMenuPrincipalActivity.currentCompany.getId() : "");
                }
                else
                    return;
            }

            if (masterKey == null) {
                MasterKey.Builder builder = new MasterKey.Builder(context);
                builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
                masterKey = builder.build();
            }

            if (sharedPreferences == null) {
                try {
                    sharedPreferences = EncryptedPrefs.create(context, FILE_NAME, masterKey, EncryptedPrefs.PrefKeyScheme.AES256_SIV, EncryptedPrefs.ValueScheme.AES256_GCM);
                } catch (FileNotFoundException e)
                {
                }
                // If create failed with FileNotFoundException just above, sharedPreferences is
                // still null here, edit() throws, and the outer catch prints it; both statics stay
                // null, so find and save retry later.
                sharedPrefsEditor = sharedPreferences.edit();
            }

        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * clear only stages removal on the shared editor; under the Editor contract it is applied
     * first at the next commit, such as the one in save, and then that call's entry is written.
     */
    public void deleteAll() {
        if(sharedPrefsEditor != null)
            this.sharedPrefsEditor.clear();
    }

    /**
     * Returns null both for an absent key and when the store still cannot be opened; the throwaway
     * instance is only used to fill the statics.
     */
    public String find(String key)
    {
        if(sharedPreferences == null)
            new EndPointPrefsCripto(context);

        return (sharedPreferences != null) ? sharedPreferences.getString(key,null) : null;
    }

    public String getAccess_token()
    {
        return find("access_token");
    }

    public String getCompanyId() {
        return find("companyId");
    }

    public String getDataHoraUltimaSincFormsOffline() {
        return find("dataHoraUltimaSincFormsOffline");
    }

    public String getPin()
    {
        return find("pin");
    }

    public String getQueryStringCredencialAuth() {
        return find("queryStringCredencialAuth");
    }

    public String getRefresh_token()
    {
        return find("refresh_token");
    }

    public String getSenha()
    {
        return find("senha");
    }

    public String getUsuario()
    {
        return find("usuario");
    }

    public String getValueToSaves(String key)
    {
        return find(key);
    }

    /**
     * masterKey is kept and only the store and editor are dropped, so the new construction opens
     * the file for the current user and company.
     */
    public void reloadPrefs()
    {
        sharedPreferences = null;
        sharedPrefsEditor = null;

        EndPointPrefsCripto endPointPrefsCripto = new EndPointPrefsCripto(context);
    }

    /**
     * Does nothing when the store still cannot be opened after one retry; otherwise each call
     * writes one entry with a synchronous commit.
     */
    public void save(String key, String value)
    {
        if(sharedPrefsEditor == null)
            new EndPointPrefsCripto(context);

        if(sharedPrefsEditor != null) {
            this.sharedPrefsEditor.putString(key, value);
            this.sharedPrefsEditor.commit();
        }
    }

    public void setAccess_token(String access_token)
    {
        this.save("access_token", access_token);
    }

    public void setCompanyId(String companyId)
    {
        this.save("companyId", companyId);
    }

    public void setDataHoraUltimaSincFormsOffline(String dataHoraUltimaSincFormsOffline)
    {
        this.save("dataHoraUltimaSincFormsOffline", dataHoraUltimaSincFormsOffline);
    }

    public void setPin(String Pin) {
        this.save("pin", Pin);
    }

    public void setQueryStringCredencialAuth(String queryStringCredencialAuth) {
        this.save("queryStringCredencialAuth", queryStringCredencialAuth);
    }

    public void setRefresh_token(String refresh_token)
    {
        this.save("refresh_token", refresh_token);
    }

    public void setSenha(String senha) {
        this.save("senha", senha);
    }

    public void setUsuario(String usuario) {
        this.save("usuario", usuario);
    }

    /**
     * Each pair gets its own commit, so if an element throws partway (a null element, say),
     * earlier pairs stay saved and later ones are skipped; a null array is also caught and
     * printed.
     */
    public void setValueToSaves(ValueToSave[] valueToSaves)
    {
        try
        {
            for(ValueToSave valueToSave : valueToSaves) {
                this.save(valueToSave.getKey(), valueToSave.getValue());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
