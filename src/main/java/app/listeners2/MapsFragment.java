/*
 * Fragment laid out from activity_maps that acts as map-ready, Google API client connection and
 * location-update callback. All five callback bodies are empty, so map readiness, connection
 * changes and new locations are received and ignored.
 */
package app.listeners2;

import android.app.Fragment;
import android.location.Location;
import android.os.Bundle;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.activity_maps)
public final class MapsFragment extends Fragment implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener
{

    @Override
    public void onMapReady(GoogleMap googleMap) {
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onLocationChanged(Location location) {
    }
}
