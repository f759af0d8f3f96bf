/*
 * Lists the user's saved locations from Realm, moving the company-owner entry to the front, and
 * opens an add screen or a per-location settings screen with request code 321. When either returns
 * 6845 or 6846 for that code, loadLocations empties the list and reads it again. Location updates
 * are reverse-geocoded into the address field. A successful connection callback with an ArrayList
 * replaces the list. The realm field holds the instance fetched by the latest loadLocations.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import app.listeners2.MeusLocaisBackListener;
import app.listeners2.MeusLocaisFinishListener;
import app.ui.list.LocationListAdapter;
import app.ui.widgets.AppHeaderView;
import io.realm.Realm;

@EActivity(R.layout.activity_meus_locais)
public class MeusLocaisActivity extends BaseActivity implements LocationListener, ConnectionHandler {

    @ViewById public AppHeaderView toolbar;
    @ViewById public EditTextPlus addressField;
    @ViewById public RecyclerView locationsList;
    @ViewById public FloatingActionButton addButton;

    /**
     * Set only by onLocationChanged, from the first geocoder result.
     */
    public String city;
    public String state;
    public String country;

    public Realm realm;
    /**
     * The same list object is given to the adapter, so clearing it in loadLocations also empties
     * what is on screen.
     */
    public ArrayList<ListagemLocaisUsuarioResponseDTO> locations;

    @AfterViews
    public final void init() {
        // Runs before the toolbar setup; it only needs locationsList to be bound.
        loadLocations();

        toolbar.titleView.setText(getString(R.string.meus_locais));
        // The cast works because AndroidAnnotations instantiates the generated
        // MeusLocaisActivity_; a plain MeusLocaisActivity would throw ClassCastException here.
        MeusLocaisActivity_ activity = (MeusLocaisActivity_) this;
        toolbar.leftLabel.setOnClickListener(new MeusLocaisBackListener(activity));
        toolbar.setBackgroundColor("#ededed");
        toolbar.titleView.setTextColor(Color.parseColor("#1e1e1e"));
        toolbar.setLeftIconColor("#1e1e1e");

        toolbar.leftIcon.setVisibility(View.GONE);
        toolbar.leftLabel.setText(getString(R.string.icon_chevron_thin_left));
        toolbar.leftLabel.setVisibility(View.VISIBLE);
        // setOnClickListener keeps one listener, so this one replaces the MeusLocaisBackListener
        // set above.
        toolbar.leftLabel.setOnClickListener(new MeusLocaisFinishListener(activity));

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started with request code 321 so that its result can trigger a reload in
                // onActivityResult.
                Intent intent = new Intent(activity.getApplicationContext(), AddLocaisActivity_.class);
                intent.putExtra("companyInfo", NewMenuPrincipalActivity.currentCompany);
                startActivityForResult(intent, 321);
            }
        });
    }

    public final void loadLocations() {
        try {
            LocaisUsuarioRealm locaisUsuarioRealm = new LocaisUsuarioRealm();
            // The old list is cleared and the adapter notified before the read, so a failed or
            // empty read leaves the screen empty.
            if (locations != null) {
                locations.clear();
                if (locationsList.getAdapter() != null) {
                    locationsList.getAdapter().notifyDataSetChanged();
                }
            }
            realm = FrameworkApp.getRealm(this);
            locations = locaisUsuarioRealm.getListaLocais(realm, FrameworkApp.currentUser.getUserId());

            if (locations != null && locations.size() > 0) {
                // the company owner's location goes first
                for (ListagemLocaisUsuarioResponseDTO item : locations) {
                    if (item.isCompanyOwner()) {
                        // Swaps rather than shifts. Example: [A, B, C] with C as owner becomes [C,
                        // B, A]. Collections.swap only sets elements, so the for-each loop does
                        // not throw.
                        Collections.swap(locations,0, locations.indexOf(item));
                    }
                }

                // With no locations, no new adapter is set; the old adapter keeps showing its
                // now-cleared list.
                setupList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void finish() {
        super.finish();
    }

    @Override
    public final void showLoading(boolean show) {

    }

    /**
     * Each call attaches a new layout manager and a new adapter over the current locations.
     */
    public final void setupList() {
        locationsList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        locationsList.setLayoutManager(layoutManager);

        LocationListAdapter adapter = new LocationListAdapter(locations, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (locations.size() > 0) {
                    // The row view's tag must hold its Integer index into locations; the cast
                    // unboxes it.
                    int i = (int) view.getTag();
                    Intent intent = new Intent(getApplicationContext(), LocaisConfiguracaoActivity_.class);
                    // The settings screen reads the company as a CompanyInfo, like AddLocaisActivity sends it.
                    CompanyInfo company = new CompanyInfo();
                    // Requires getAppStyle() to be non-null for the tapped location.
                    company.setColor(locations.get(i).getAppStyle().getColorBase());
                    company.setName(locations.get(i).getName());
                    company.setId(locations.get(i).getId());
                    company.setAuthType(locations.get(i).getAuthType());
                    intent.putExtra("companyInfo", company);
                    intent.putExtra("enablePushNotification", locations.get(i).isEnablePushNotification());
                    intent.putExtra("isCompanyOwner", locations.get(i).isCompanyOwner());


                    startActivityForResult(intent, 321);
                }
            }
        });

        locationsList.setAdapter(adapter);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only returns from request 321 with 6845 or 6846 reload. A plain back press returns
        // RESULT_CANCELED (0), so the list is left as it is.
        if (requestCode == 321 && (resultCode == 6846 || resultCode == 6845)) {
            loadLocations();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onDialogCanceled() {

    }

    @Override
    public final void onLocationChanged(Location location) {
        if (location != null) {
            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(this, Locale.getDefault());
            try {
                addresses = geocoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(),1);
                city = addresses.get(0).getLocality();
                state = addresses.get(0).getAdminArea();
                country = addresses.get(0).getCountryName();

                addressField.setText(city + ", " + state + ", " + country);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public final void onProviderEnabled(String s) {

    }

    @Override
    public final void onProviderDisabled(String s) {

    }

    @Override
    public final void onConnectionSuccess(int requestCode, int responseCode, Object retorno) {
        if (responseCode == HttpURLConnection.HTTP_OK && retorno != null) {
            if (retorno instanceof ArrayList) {
                locations = (ArrayList<ListagemLocaisUsuarioResponseDTO>) retorno;

                setupList();
            }
        }
    }

    @Override
    public final void onConnectionError(int requestCode, int responseCode, Object retorno) {
        if (responseCode != HttpURLConnection.HTTP_BAD_REQUEST && ResponseDTO.hasMessageText(retorno)) {
            String message = ((ResponseDTO) retorno).message;
            util.showToast(message, false);
        } else {
            util.showToast(getString(R.string.msg_erro_generico), false);
        }
    }

    @Override
    public final void onNoConnection() {

    }
}
