package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.HospitalListAdapter;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import crypto.CryptoUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sites jobs from the app's start, signed in as Ana (sites c1 and c2 in the stand-in's seed). */
@RunWith(RobolectricTestRunner.class)
public class SitesTest {
    private NewMenuPrincipalActivity_ menu;

    @Before
    public void start() throws Exception {
        menu = AccountTest.signIn(AppStart.toLogin(), AccountTest.ANA, "Senha@123");
        AppStart.waitFor(() -> new LocaisUsuarioRealm().getListaLocais(FrameworkApp.getRealm(menu), "u1").size() == 2);
    }

    @After
    public void stop() throws Exception {
        AppStart.stop();
    }

    @Test
    public void mySitesListsTheAccountSites() throws Exception {
        MeusLocaisActivity_ sites = openMySites();
        assertEquals(2, rows(sites).getAdapter().getItemCount());
        assertTrue(AppStart.shows(rows(sites), "Hospital Central"));
        assertTrue(AppStart.shows(rows(sites), "Laboratório Vida"));
    }

    @Test
    public void searchedSiteIsLinkedAndShownInMySites() throws Exception {
        MeusLocaisActivity_ sites = openMySites();
        Intent addIntent = tap(sites, R.id.fab_inserir, AddLocaisActivity_.class);
        AddLocaisActivity_ add = (AddLocaisActivity_) AppStart.open(addIntent);
        link(add, "Vale Verde");
        AppStart.waitFor(() -> linked("c5"));
        AppStart.next(add, MensagemActivity_.class.getName());
        AppStart.waitFor(() -> new LocaisUsuarioRealm().getListaLocais(FrameworkApp.getRealm(add), "u1").size() == 3);
        add.finish();

        assertEquals(6845, shadowOf(add).getResultCode());
        shadowOf(sites).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        assertTrue(AppStart.shows(rows(sites), "Policlínica Vale Verde"));

        // The main menu's site switcher lists it too.
        menu.findViewById(R.id.lable_apps).performClick();
        boolean inSwitcher = false;
        for (ListagemLocaisUsuarioResponseDTO site : ((HospitalListAdapter) NewMenuPrincipalActivity.localesRecycler.getAdapter()).items) {
            inSwitcher |= "Policlínica Vale Verde".equals(site.getName());
        }
        assertTrue(inSwitcher);

        // Chosen there, its home (template "menu") takes the usual home's place and lists its cells.
        RecyclerView switcher = laidOut(NewMenuPrincipalActivity.localesRecycler);
        for (int i = 0; i < switcher.getChildCount(); i++) {
            if (AppStart.shows(switcher.getChildAt(i), "Policlínica Vale Verde")) {
                switcher.getChildAt(i).performClick();
            }
        }
        AppStart.waitFor(() -> "c5".equals(NewMenuPrincipalActivity.currentCompany.getId()));
        View home = menu.findViewById(R.id.viewPagerMenu);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // a first menu home loads after 2.8 s
        AppStart.waitFor(() -> AppStart.shows(laidOut(home), "Triagem") && AppStart.shows(home, "Pesquisa de satisfação"));
    }

    /** "City, state, country" in the location field narrows the backend search to that place. */
    @Test
    public void locationTextFiltersTheSearch() throws Exception {
        AddLocaisActivity_ add = (AddLocaisActivity_) AppStart.open(tap(openMySites(), R.id.fab_inserir, AddLocaisActivity_.class));
        AppStart.waitFor(() -> list(add).getAdapter() != null && list(add).getAdapter().getItemCount() == 5);
        ((EditText) add.findViewById(R.id.edt_location)).setText("Belo Horizonte, MG, Brasil");
        AppStart.waitFor(() -> list(add).getAdapter().getItemCount() == 2);
        assertTrue(AppStart.shows(rows(add), "Clínica Bem Estar"));
        assertTrue(AppStart.shows(rows(add), "Centro de Imagem Saúde"));
    }

    @Test
    public void pinSiteLoginStoresTheTokenAndAWrongPinIsRefused() throws Exception {
        AddLocaisActivity_ add = (AddLocaisActivity_) AppStart.open(tap(openMySites(), R.id.fab_inserir, AddLocaisActivity_.class));
        link(add, "Imagem");
        LocaisLoginActivity_ siteLogin = (LocaisLoginActivity_) AppStart.open(AppStart.next(add, LocaisLoginActivity_.class.getName()));
        assertTrue(siteLogin.findViewById(R.id.rl_token).isShown());

        ((EditText) siteLogin.findViewById(R.id.edt_token)).setText("1357");
        siteLogin.findViewById(R.id.bt_registrar).performClick();
        Intent refused = AppStart.next(siteLogin, MensagemActivity_.class.getName());
        assertEquals(siteLogin.getString(R.string.login_local_falha), refused.getStringExtra("mensagem"));
        assertFalse(siteLogin.isFinishing());

        ((EditText) siteLogin.findViewById(R.id.edt_token)).setText("2468");
        siteLogin.findViewById(R.id.bt_registrar).performClick();
        AppStart.waitFor(siteLogin::isFinishing);
        assertEquals(156, shadowOf(siteLogin).getResultCode());
        assertFalse(EndPointPrefsCripto_.getInstance_(siteLogin).getAccess_token().isEmpty());
    }

    /** A site without an auth type logs in with its PIN, also when the app's session is renewed first. */
    @Test
    public void siteWithoutAuthTypeLogsInAfterTheSessionIsRenewed() throws Exception {
        AddLocaisActivity_ add = (AddLocaisActivity_) AppStart.open(tap(openMySites(), R.id.fab_inserir, AddLocaisActivity_.class));
        link(add, "Imagem");
        Intent intent = AppStart.next(add, LocaisLoginActivity_.class.getName());
        CompanyInfo site = (CompanyInfo) intent.getSerializableExtra("companyInfo");
        site.setAuthType(null);
        LocaisLoginActivity_ siteLogin = (LocaisLoginActivity_) AppStart.open(intent.putExtra("companyInfo", site));

        AppStart.backend.expireTokens();
        ((EditText) siteLogin.findViewById(R.id.edt_token)).setText("2468");
        siteLogin.findViewById(R.id.bt_registrar).performClick();
        AppStart.waitFor(siteLogin::isFinishing);
        assertEquals(156, shadowOf(siteLogin).getResultCode());
    }

    /** Credentials a site login kept (its reply had no refresh token) fill the password site's login again. */
    @Test
    public void keptSiteCredentialsFillTheLoginAgain() throws Exception {
        EndPointPrefsCripto_ store = EndPointPrefsCripto_.getInstance_(menu);
        store.setRefresh_token("");
        store.setUsuario(CryptoUtils.encrypt("7788"));
        store.setSenha(CryptoUtils.encrypt("lab2024"));
        CompanyInfo lab = new CompanyInfo();
        lab.setId("c2");
        lab.setName("Laboratório Vida");
        lab.setAuthType("password");
        LocaisLoginActivity_ siteLogin = (LocaisLoginActivity_) AppStart.open(new Intent(menu, LocaisLoginActivity_.class).putExtra("companyInfo", lab));
        assertEquals("7788", ((EditText) siteLogin.findViewById(R.id.edt_usuario)).getText().toString());
        assertEquals("lab2024", ((EditText) siteLogin.findViewById(R.id.edt_senha)).getText().toString());
    }

    @Test
    public void removedSiteLeavesTheBackendAndMySites() throws Exception {
        MeusLocaisActivity_ sites = openMySites();
        Intent settingsIntent = openSettings(sites, "Hospital Central");
        LocaisConfiguracaoActivity_ settings = (LocaisConfiguracaoActivity_) AppStart.open(settingsIntent);
        // A site without its own login ("none") has no credentials section.
        assertFalse(settings.findViewById(R.id.credenciais_acesso).isShown());
        settings.findViewById(R.id.excluir_local).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.waitFor(settings::isFinishing);

        assertFalse(linked("c1"));
        shadowOf(sites).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), null);
        assertEquals(1, rows(sites).getAdapter().getItemCount());
        assertFalse(AppStart.shows(rows(sites), "Hospital Central"));
    }

    @Test
    public void pushSwitchOffIsSentForTheSite() throws Exception {
        AppPrefsCripto_ prefs = AppPrefsCripto_.getInstance_(menu);
        // The settings store outlives a test: unregistered, as a fresh install; the menu registers the device 4 s after it opens.
        prefs.setRegistrationId("");
        prefs.setRespondeuNotificacoes(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AppStart.waitFor(() -> !prefs.getRegistrationId().isEmpty());
        LocaisConfiguracaoActivity_ settings = (LocaisConfiguracaoActivity_) AppStart.open(openSettings(openMySites(), "Hospital Central"));
        Switch push = settings.findViewById(R.id.switch_push);
        assertTrue(push.isChecked());

        long now = SystemClock.uptimeMillis();
        push.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        push.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppStart.waitFor(() -> AppStart.backend.data().has("pushSettings"));
        AppStart.waitFor(() -> push.isEnabled());

        JsonObject sent = AppStart.backend.data().getAsJsonArray("pushSettings").get(0).getAsJsonObject();
        assertEquals("c1", sent.get("AppCompanyId").getAsString());
        assertFalse(sent.get("EnablePushNotification").getAsBoolean());
        for (JsonElement device : AppStart.backend.data().getAsJsonArray("devices")) {
            assertFalse(prefs.getRegistrationId().equals(device.getAsJsonObject().get("registrationId").getAsString()));
        }
        assertFalse(push.isChecked());
    }

    @Test
    public void mapPickerReturnsThePointToTheForm() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-19.92);
        fix.setLongitude(-43.94);
        fix.setTime(System.currentTimeMillis());
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // The extras the form's map field sends (ViewMapsForm.clearField).
        CompanyInfo company = new CompanyInfo();
        company.setColor("#0B4F6C");
        Intent intent = new Intent(app, MapsActivity_.class);
        intent.putExtra("companyInfo", company);
        intent.putExtra("subForm", new Gson().fromJson("{\"useMaps\":true,\"allowManualChange\":true}", SubFormDTO.class));
        intent.putExtra("convertToAddress", false);
        MapsActivity_ map = (MapsActivity_) AppStart.open(intent);
        AppStart.waitFor(() -> map.lastLatLng != null);

        ((EditText) map.findViewById(R.id.Address)).setText("Praça da Liberdade, Belo Horizonte");
        map.findViewById(R.id.btn_start).performClick();
        assertTrue(map.isFinishing());
        assertEquals(999, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals("Praça da Liberdade, Belo Horizonte [-19.92,-43.94]", result.getStringExtra("location"));
        assertEquals(-19.92, result.getDoubleExtra("lat", 0), 1e-9);
    }

    private MeusLocaisActivity_ openMySites() throws Exception {
        AccountTest.accountTab(menu).binding.clLocais.performClick();
        return (MeusLocaisActivity_) AppStart.open(AppStart.next(menu, MeusLocaisActivity_.class.getName()));
    }

    /** Types the site's name, waits for the search and taps the single row found. */
    private static void link(AddLocaisActivity_ add, String name) {
        AppStart.waitFor(() -> add.loadingOverlay.getVisibility() != View.VISIBLE);
        ((EditText) add.findViewById(R.id.edt_busca)).setText(name);
        AppStart.waitFor(() -> add.loadingOverlay.getVisibility() != View.VISIBLE
                && list(add).getAdapter() != null && list(add).getAdapter().getItemCount() == 1);
        rows(add).getChildAt(0).performClick();
    }

    private static Intent openSettings(MeusLocaisActivity_ sites, String name) {
        RecyclerView rows = rows(sites);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppStart.shows(rows.getChildAt(i), name)) {
                rows.getChildAt(i).performClick();
            }
        }
        return AppStart.next(sites, LocaisConfiguracaoActivity_.class.getName());
    }

    private static Intent tap(Activity screen, int id, Class<?> opens) {
        screen.findViewById(id).performClick();
        return AppStart.next(screen, opens.getName());
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recycleView);
    }

    /** The list laid out, so its rows exist as views. */
    private static RecyclerView rows(Activity screen) {
        return laidOut(list(screen));
    }

    private static <V extends View> V laidOut(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    private static boolean linked(String companyId) {
        for (JsonElement e : AppStart.backend.data().getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonArray("companies")) {
            if (companyId.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
