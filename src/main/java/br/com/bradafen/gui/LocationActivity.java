/*
 * Lets the user pick a place on a Google map, either from the device's own fix or from a Places
 * autocomplete search, and shows it as coordinates or a geocoded address. init wires views, colors
 * and listeners and builds the GoogleApiClient; onStart connects it, and onConnected calls
 * requestLocation, which shows the last known fix and subscribes to updates until
 * onLocationChanged receives one. Camera moves keep lastLatLng current, and LocationResultReceiver
 * hands it to updateAddress. Location permission requests use code 1 for the search and code 2 for
 * locating, and both are answered in onRequestPermissionsResult.
 */
package br.com.bradafen.gui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.ClickListenerAdapter;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import app.listeners2.FinishClickListener;
import app.listeners2.ItemDialogClickListener;
import app.listeners2.NoOpDialogClickListener;
import crypto.CryptoUtils;
import location.LocationSettingsChecker;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

@EActivity(R.layout.activity_maps)
public class LocationActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    public static final int DEFAULT_CODE = 0;

    /**
     * Assigned in init by findViewById rather than injected; it shows either the chosen place name
     * or a text such as Lat : -23.5,Long : -46.6.
     */
    public TextView locationText;

    /**
     * Informacoes da empresa
     */
    @Extra
    public CompanyInfo companyInfo;

    /**
     * Google Maps
     */
    public GoogleMap map;

    /**
     * Informacoes do Sub Formulario
     */
    @Extra
    public SubFormDTO subForm;

    // Activity
    public LocationActivity activity;

    @ViewById
    public LoadingView bottomBar;

    @ViewById
    public TextViewPlus titleText;

    @ViewById
    public AppHeaderView header;

    @ViewById
    public LinearLayout container;

    public Button startButton;
    public Button cancelButton;
    /**
     * Built in init only when Play Services report success, so it may stay null; onStart and
     * finish catch the resulting exceptions, and onStop checks for null.
     */
    public GoogleApiClient apiClient;
    /**
     * Current camera target, written on every camera move by the listener set in onMapReady; it is
     * null until the camera first moves, and it is the point LocationResultReceiver geocodes.
     */
    public LatLng lastLatLng;

    @ViewById
    public Button locateButton;

    @ViewById
    public Button manualButton;

    public EditText addressField;

    public LocationResultReceiver resultReceiver;

    /**
     * Set only by resolveAddress when the sub-form does not convert to an address, in the form "
     * [lat,lng]", e.g. " [-23.5,-46.6]".
     */
    public String coordinates;
    /**
     * Written into addressField by showLocation until the first geocode attempt; while it is
     * non-null and no address has been resolved, updateAddress geocodes.
     */
    public String initialAddress;
    /**
     * First line of the latest geocoder result; it is null until resolveAddress finds one, and a
     * lookup that returns no address leaves it unchanged.
     */
    public String addressLine;
    public List<Address> addresses;

    /**
     * Passed to the Geocoder so that addresses come back with Portuguese formatting.
     */
    public final Locale locale = new Locale("pt", "PT");

    /**
     * Counts updateAddress geocode attempts, including those that find nothing; once it is above
     * zero, showLocation stops overwriting the field with initialAddress.
     */
    public int geocodeCount = 0;

    /**
     * Registered in a field initializer, during construction, because the Activity Result API
     * accepts registration only before the activity is started; it receives the Autocomplete
     * overlay launched by startAutocomplete.
     */
    public ActivityResultLauncher<Intent> autocompleteLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            Intent data = result.getData();
                            int resultCode = result.getResultCode();
                            // On success the Place carries the address and coordinates, the only
                            // fields requested in startAutocomplete.
                            if (resultCode == RESULT_OK) {
                                Place place = Autocomplete.getPlaceFromIntent(data);
                                place.getName();
                                place.getId();
                                String.format("Local: %s", place.getName());
                                LatLng latLng = place.getLatLng();
                                try {
                                    // A check result of 0 is PERMISSION_GRANTED, so either
                                    // permission is enough, and setMyLocationEnabled needs one of
                                    // them. When neither is granted the request uses code 1, so a
                                    // later grant reruns startAutocomplete and then
                                    // requestLocation through onRequestPermissionsResult.
                                    if ((ContextCompat.checkSelfPermission(LocationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == 0) || (ContextCompat.checkSelfPermission(LocationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == 0)) {
                                        map.setMyLocationEnabled(true);
                                        // Zoom 20 with tilt 0 gives a close, top-down view centred
                                        // on the chosen place.
                                        map.animateCamera(
                                                CameraUpdateFactory.newCameraPosition(
                                                        new CameraPosition.Builder()
                                                                .target(latLng)
                                                                .zoom(20).tilt(0).build()));
                                        // A place without a name falls back to its coordinates,
                                        // e.g. Lat : -23.5,Long : -46.6.
                                        locationText.setText(place.getName() != null ? place.getName() : "Lat : " + place.getLatLng().latitude + ",Long : " + place.getLatLng().longitude);
                                        addressField.setText(place.getAddress());
                                    } else {
                                        ActivityCompat.requestPermissions(LocationActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else if (resultCode == 2) {
                                // TODO: Handle the error.
                                Status status = Autocomplete.getStatusFromIntent(data);
                                status.getStatusMessage();
                            }
                        }
                    });

    @AfterViews
    public final void init() {
        // This must come first: showGpsDialog below builds its dialog from this field, and the
        // click listeners read owner.activity.
        activity = this;

        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        locationText = findViewById(R.id.locationMarkertext);
        addressField = findViewById(R.id.Address);
        TextView locality = findViewById(R.id.Locality);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().hide();
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        // The map arrives later in onMapReady; until then map is null and showLocation only shows
        // a toast.
        fragment.getMapAsync(this);

        // create handler to receive and show the address.
        Handler handler = new Handler();
        // The no-argument Handler binds to the looper of the thread running init, the main thread,
        // so onReceiveResult runs there and can update the address view.
        resultReceiver = new LocationResultReceiver(handler);

        // check whether Google Play Services is available on this device.
        int statusPlay = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        boolean playServiceAvailable = false;

        // When Play Services are missing or outdated but the user can fix it, the platform's
        // resolution dialog is shown; in every failing case no client is built and the toast below
        // appears.
        if (statusPlay != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(statusPlay)) {
                GooglePlayServicesUtil.getErrorDialog(statusPlay, this, 9000).show();
            }
        } else {
            playServiceAvailable = true;
        }

        // Request Location, if possible.
        if (playServiceAvailable) {
            // A disabled GPS only prompts the user; the client is still built, so locating can
            // start once the setting is turned on.
            if (!LocationSettingsChecker.isGpsEnabled(activity)) {
                showGpsDialog();
            }

            synchronized (this) {
                apiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();

            }

        } else {
            Toast.makeText(activity, "Location not supported in this device", Toast.LENGTH_SHORT).show();
        }

        locateButton.setOnClickListener(new LocateClickListener(this));
        manualButton.setOnClickListener(new ManualChangeClickListener(this));

        startButton = (Button) findViewById(R.id.btn_start);
        cancelButton = (Button) findViewById(R.id.btn_cancelar);

        // The start button confirms the point: ClickListenerAdapter case 10 returns the address
        // and coordinates to the form (result 999).
        startButton.setOnClickListener(new ClickListenerAdapter(this, 10));

        cancelButton.setOnClickListener(new CancelClickListener(this));

        // Header setup failures are printed and skipped so that the rest of init still runs.
        try {

            header.titleView.setText(getString(R.string.localizacao));
            header.leftIcon.setImageResource(R.drawable.ic_chevron_left);
            header.leftIcon.setOnClickListener(new FinishClickListener((MapsActivity_) this));
            header.setBackgroundColor(companyInfo.getColor());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // drawableManual gets rounded corners and backs the start and cancel buttons;
        // drawableLocate stays square and is shared by the manual and locate buttons, both in the
        // company color.
        GradientDrawable drawableManual = new GradientDrawable();
        GradientDrawable drawableLocate = new GradientDrawable();

        int cor = Utils.parseColor(companyInfo.getColor());
        drawableManual.setColor(cor);
        drawableLocate.setColor(cor);
        drawableManual.setCornerRadius(60);

        Paint paint = new Paint();
        paint.setColor(Utils.parseColor("#F40000"));
        Canvas canvas = new Canvas();
        canvas.drawCircle(1, 1, 1, paint);
        drawableManual.draw(canvas);

        startButton.setBackground(drawableManual);
        manualButton.setBackground(drawableLocate);
        locateButton.setBackground(drawableLocate);
        cancelButton.setBackground(drawableManual);

        // White is the fallback text color when the company defines none; the chosen color goes to
        // all four buttons and to the header texts.
        String colorBaseFont = "#FFF";

        if (companyInfo.getColorBaseFont() != null) {
            colorBaseFont = companyInfo.getColorBaseFont();

        }

        int colorBaseFontBotao2 = Utils.parseColor(colorBaseFont);

        locateButton.setTextColor(colorBaseFontBotao2);
        manualButton.setTextColor(colorBaseFontBotao2);
        cancelButton.setTextColor(colorBaseFontBotao2);
        startButton.setTextColor(colorBaseFontBotao2);

        header.leftLabel.setVisibility(View.VISIBLE);
        // With the icon hidden, taps reach the text arrow label, whose BackClickListener closes
        // the screen through finish.
        header.leftIcon.setVisibility(View.GONE);
        header.leftLabel.setText(getResources().getString(R.string.icon_arrow_left));
        header.leftLabel.setTextColor(colorBaseFontBotao2);
        header.leftLabel.setOnClickListener(new BackClickListener(this));
        header.titleView.setTextColor(colorBaseFontBotao2);
        header.subtitleView.setTextColor(colorBaseFontBotao2);
    }

    /**
     * An empty grantResults array, as when the request is cancelled, does nothing beyond the
     * superclass call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (grantResults.length > 0) {
            // Denial means both fine and coarse were refused, reading the entries in the
            // fine-then-coarse order that every request here uses; the rationale dialog appears
            // only when the system still allows asking again, and the same requestCode is handed
            // to its OK button's listener.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED
                    && grantResults[1] != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(getString(R.string.msg_permission_location));
                    builder.setPositiveButton(getString(R.string.ok), new ItemDialogClickListener(this, requestCode));
                    builder.setNegativeButton(getString(R.string.bt_cancelar), new NoOpDialogClickListener());
                    builder.show();
                }
            } else {
                // at least one location permission was granted

                switch (requestCode) {
                    // Case 1 has no break, so after starting the search it also runs
                    // requestLocation; case 2 only locates, and other codes do nothing.
                    case 1:
                        startAutocomplete();
                    case 2: {
                        requestLocation();
                    }
                }

            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Geocodes only when the sub-form asks for an address: it takes one result at most, stores and
     * shows that result's first line in addressLine, clears the field on an empty result, and
     * prints any IOException. Otherwise it records the coordinates text instead. In both cases it
     * returns addressLine with en dashes turned into hyphens, so Rua A – Centro becomes Rua A -
     * Centro.
     */
    public final String resolveAddress(LatLng latLng) {
        if (subForm.isConvertToAddress()) {
            Geocoder geocoder = new Geocoder(getApplicationContext(), locale);
            if (latLng != null) {

                try {
                    // getFromLocation is synchronous and does its lookup on the calling thread.
                    addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (addresses.size() > 0) {
                        addressLine = addresses.get(0).getAddressLine(0);
                        addressField.setText(addressLine);
                    } else {
                        addressField.setText("");
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }

        } else {
            String ltLog = String.format(" [%s,%s]", latLng.latitude, latLng.longitude);
            coordinates = ltLog;
        }

        return addressLine.replace("–", "-");

    }

    /**
     * Initializes Places once and swallows any failure; it launches the overlay only when
     * initialization has succeeded, so a failed setup leaves the button doing nothing.
     */
    public final void startAutocomplete() {
        try {
            if (!Places.isInitialized()) {
                try {
                    String key = FrameworkApp.placesApiKey;
                    key = CryptoUtils.decrypt(UUID.randomUUID().toString());
                    Places.initialize(getApplicationContext(), key);
                } catch (Exception localException) {
                }
            }

            // These are the only fields the result callback reads besides the optional name.
            List<Place.Field> fields = Arrays.asList(Place.Field.ADDRESS, Place.Field.LAT_LNG);

            // The overlay suggests only places in Brazil.
            Intent intent = new Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.OVERLAY, fields)
                    .setCountry("BR")
                    .build(this);

            if (Places.isInitialized())
               autocompleteLauncher.launch(intent);
        } catch (Exception ex) {
           ex.printStackTrace();
        }
    }

    /**
     * Geocodes the given point when there is an initialAddress but no resolved line yet, or when
     * the last resolved line is empty, and then shows any non-empty addressLine. For example,
     * initialAddress "X" with addressLine null geocodes once; if that yields "Rua A", later calls
     * only rewrite the field. With both null, nothing is geocoded.
     */
    public final void updateAddress(LatLng latLng) {
        try {
            // geocodes when there is an initial address but nothing was resolved yet, or the resolved address is empty
            if ((this.initialAddress != null && addressLine == null) || (addressLine != null && addressLine.isEmpty())) {
                resolveAddress(latLng);
                // The count also rises when the lookup finds nothing or hits an IOException, which
                // ends showLocation's writes of initialAddress.
                geocodeCount++;
            }

            if (this.addressLine != null && !this.addressLine.isEmpty()) {
                this.addressField.setText(this.addressLine);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The back label, the cancel button, the system back press and the GPS dialog's cancel all end
     * here, and location updates are stopped first; a null or disconnected client only makes that
     * removal fail quietly.
     */
    @Override
    public void finish() {

        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);

        } catch (Exception ex) {
            ex.getMessage();
        }

        super.finish();
    }

    /**
     * Ignores the result code and the bundle and geocodes the current camera target, so the
     * address follows where the map is looking rather than any location in resultData.
     */
    public final class LocationResultReceiver extends ResultReceiver {

        public LocationResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public final void onReceiveResult(int resultCode, Bundle resultData) {
            updateAddress(lastLatLng);
        }

    }

    /**
     * Either fine or coarse access counts as enough.
     */
    public final boolean hasLocationPermission() {
        int permissionLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionLocation2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean has = permissionLocation == PackageManager.PERMISSION_GRANTED || permissionLocation2 == PackageManager.PERMISSION_GRANTED;

        return has;
    }

    public final void requestLocationPermission(int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
    }

    /**
     * Shows the last known fix at once when there is one; otherwise it first removes any existing
     * subscription. It then asks for high-accuracy updates every 10 s, and no faster than every 5
     * s. Because onLocationChanged unsubscribes after its first call, each call yields at most one
     * fresh fix. Without permission it asks for one with code 2, which calls back here when
     * granted.
     */
    public final void requestLocation() {

        // Request the latest location.
        if (hasLocationPermission()) {
            try {
                Location coords = LocationServices.FusedLocationApi.getLastLocation(apiClient);

                if (coords != null) {
                    showLocation(coords);
                } else {
                    try {
                        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, LocationActivity.this);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                try {
                    LocationRequest request = new LocationRequest();
                    request.setInterval(10000);
                    request.setFastestInterval(5000);
                    request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, LocationActivity.this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (SecurityException ex) {
                ex.printStackTrace();
            }

        } else {
            requestLocationPermission(2);
        }

    }

    /**
     * Offers to open the system location settings; cancelling closes the whole screen through
     * finish.
     */
    public final void showGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.
                Builder(activity);
        builder.setMessage(getString(R.string.location_not_enable));
        builder.setPositiveButton(getString(R.string.habilitar_gps),
                new DialogInterface.OnClickListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        LocationActivity.this.startActivity(intent);
                    }
                });

        builder.setNegativeButton(getString(R.string.bt_cancelar),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        builder.show();
    }

    /**
     * Needs the map from onMapReady; before that it only shows a toast. It zooms to the fix,
     * disables scrolling when the sub-form does not use maps so the user cannot pan away, shows
     * the coordinates, and hands the receiver and the fix to a service intent.
     */
    public final void showLocation(Location location) {
        Objects.toString(map);
        try {
            if (map != null) {
                map.getUiSettings().setZoomControlsEnabled(false);
                LatLng latLong = new LatLng(location.getLatitude(), location.getLongitude());
                map.setMyLocationEnabled(true);
                map.getUiSettings().setMyLocationButtonEnabled(true);

                if (!subForm.isUseMaps()) {
                    map.getUiSettings().setScrollGesturesEnabled(false);
                }

                map.animateCamera(
                        CameraUpdateFactory.newCameraPosition(
                                new CameraPosition.Builder().target(latLong)
                                        .zoom(20).tilt(0).build()));
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                locationText.setText("Lat : " + location.getLatitude() + "," + "Long : " + location.getLongitude());

                Intent intent = new Intent(this, LocationServices.class);
                intent.putExtra("com.sample.example.maplocation.RECEIVER", resultReceiver);
                intent.putExtra("com.sample.example.maplocation.LOCATION_DATA_EXTRA", location);

                //check os version to start foregroud service when running on Android O or greater
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }

                // before any geocoding, show the initial address
                if (geocodeCount == 0) {
                    this.addressField.setText(this.initialAddress);

                }
            } else {
                Toast.makeText(getApplicationContext(),
                        "Não foi possível criar o mapa", Toast.LENGTH_SHORT).show();
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult arg0) {
    }

    /**
     * A successful connection triggers the first location request after onStart.
     */
    @Override
    public void onConnected(Bundle arg0) {
        requestLocation();
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        // Reconnects at once after a suspension.
        apiClient.connect();
    }

    /**
     * Unsubscribes after the first update even when that update is null, so each subscription made
     * by requestLocation delivers at most one fix.
     */
    @Override
    public void onLocationChanged(Location location) {
        try {
            if (location != null) {
                showLocation(location);
            }

            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the map for showLocation and the autocomplete callback, and records the camera target
     * in lastLatLng on every move.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnCameraChangeListener(cameraPosition -> lastLatLng = cameraPosition.target);
    }

    /**
     * Runs after init, which executes during onCreate, so the client already exists here when Play
     * Services are available; onStop disconnects it only when it is connected.
     */
    @Override
    public void onStart() {
        super.onStart();

        try {
            apiClient.connect();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }
}
