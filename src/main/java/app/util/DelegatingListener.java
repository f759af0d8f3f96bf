/*
 * Routes several unrelated Android and Maps callbacks through one object. Each callback casts the
 * stored target to the type it expects and works on that object's fields. Only onActivityResult
 * reads kind to choose a handler. The curve, Consumer, camera, item-action and refresh callbacks
 * assume their target type outright, so a mismatched target fails with ClassCastException at the
 * first cast. Handlers write back into shared state, such as the position and address fields of
 * the location screen and the static action popup of GroupView.
 */
package app.util;

import android.app.NotificationManager;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import popup.ActionPopup;
import app.menu.SquareMenuAdapter;
import app.ui.GroupView;
import app.ui.PopupDismissListener;
import app.ui.list.BaseItemHolder;
import app.ui.list.GroupListAdapter;
import br.com.bradafen.forms.BarcodeFormView;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.AddImageActivity;
import br.com.bradafen.gui.AlarmeActivity;
import br.com.bradafen.gui.BaseActivity;
import br.com.bradafen.gui.ConteudoActivity;
import br.com.bradafen.gui.ContentViewActivity;
import br.com.bradafen.gui.CreateAlarmActivity_;
import br.com.bradafen.gui.LocationActivity;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.journeyapps.barcodescanner.ScanIntentResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * Shared listener that carries one owner object ({@code target}) and a selector
 * ({@code kind}) telling which owner's handler to run.
 */
public final class DelegatingListener implements
        SmiPendingTimer,
        ActivityResultCallback,
        Consumer,
        GoogleMap.OnCameraChangeListener,
        SwipeRefreshLayout.OnRefreshListener,
        GroupListAdapter.ItemActionListener {

    // ── Owner object and selector ──────────────────────────────────────────
    public final Object target;
    /**
     * Read only by onActivityResult: 1 sends a scan result to a barcode form, 2 handles a
     * permission answer that leads to camera capture, 3 handles a notification permission answer,
     * and any other value treats the result as a scan for a content page.
     */
    public final int kind;

    // ── Constructor ────────────────────────────────────────────────────────
    public DelegatingListener(Object target, int kind) {
        // No checks here: a null or wrongly typed target is only noticed when a callback uses it.
        this.kind = kind;
        this.target = target;
    }

    // ── SmiPendingTimer ────────────────────────────────────────────────────
    @Override
    public double apply(double input) {
        // Piecewise curve: at or above v.threshold it returns (input * v.gain + v.offset) raised
        // to v.exponent, below it input * v.slope. E.g. gain 1, offset 0, exponent 2,
        // threshold 0.5: 0.6 gives 0.36, 0.4 gives 0.4 * slope.
        CurveParams v = (CurveParams) target;
        double colorTransformExponent = v.gain;
        double srgbLinearScale = v.offset;
        double srgbEncodeScale = v.slope;
        double srgbTransitionPoint = v.threshold;
        double encodeExponent = v.exponent;
        // Input equal to the threshold takes the power branch. If input * gain + offset is
        // negative and the exponent is not an integer, Math.pow returns NaN.
        return input >= srgbTransitionPoint
                ? Math.pow(input * colorTransformExponent + srgbLinearScale, encodeExponent)
                : input * srgbEncodeScale;
    }

    // ── ActivityResultCallback ─────────────────────────────────────────────
    @Override
    public void onActivityResult(Object result) {
        // The runtime type of result differs per case, so each branch casts it itself. A kind that
        // does not match the launcher's result type fails with ClassCastException.
        switch (kind) {
            case 1:
                // Handling is left entirely to BarcodeFormView's static method, with the form as
                // target.
                BarcodeFormView.handleBarcodeResult((BarcodeFormView) target, (ScanIntentResult) result);
                return;
            case 2: {
                // Permission request result
                AddImageActivity activity = (AddImageActivity) target;
                Boolean granted = (Boolean) result;
                int i = AddImageActivity.DEFAULT_FLAG;
                // Unboxing a null Boolean here would throw NullPointerException. A denial shows an
                // error dialog built from string resources, with a "settings" tag and OK and
                // permissions button labels.
                if (granted) {
                    activity.startCameraCapture();
                } else {
                    Utils.errorMessage(activity, "settings",
                            activity.getString(R.string.msg_erro),
                            activity.getString(R.string.msg_permissoes_negadas_download),
                            activity.getString(R.string.bt_ok),
                            activity.getString(R.string.bt_permissoes), true);
                }
                return;
            }
            case 3: {
                // Notification permission result
                AlarmeActivity activity = (AlarmeActivity) target;
                Boolean granted = (Boolean) result;
                boolean active = AlarmeActivity.isActive;
                // A denial only shows an information message, while a grant opens the alarm
                // creation screen.
                if (!granted) {
                    Utils.infoMessage(activity, "", null,
                            activity.getString(R.string.msg_notification_permission),
                            activity.getString(R.string.bt_ok), "", false, false);
                } else {
                    Intent intent = new Intent(activity.getApplicationContext(),
                            CreateAlarmActivity_.class);
                    // The activity's company travels as the "companyInfo" extra, and the launch
                    // goes through the activity's own launcher rather than startActivity.
                    intent.putExtra("companyInfo", activity.company);
                    activity.intentLauncher.launch(intent);
                }
                return;
            }
            // Reached for kind 0 and for any value other than 1 to 3.
            default: {
                // Scan result; no contents means the scan was cancelled
                ConteudoActivity activity = (ConteudoActivity) target;
                ScanIntentResult barcodeScanResult = (ScanIntentResult) result;
                NotificationManager notificationManager = ConteudoActivity.notificationManager;
                String contents = barcodeScanResult.getContents();
                if (contents == null) {
                    Toast.makeText(activity, "Cancelado", Toast.LENGTH_LONG).show();
                } else {
                    // Scanned text goes to loadPage unchanged.
                    activity.loadPage(contents);
                }
                return;
            }
        }
    }

    /**
     * Ignores kind: the Boolean result and the BaseActivity target go straight to BaseActivity's
     * static invokeOnResumeLambda.
     */
    @Override
    public void accept(Object result) {
        BaseActivity.invokeOnResumeLambda((BaseActivity) target, (Boolean) result);
    }

    // ── OnCameraChangeListener ─────────────────────────────────────────────
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        LocationActivity activity = (LocationActivity) target;
        int i = LocationActivity.DEFAULT_CODE;
        // The new camera center is stored first, so the marker, label and geocoding below all use
        // it.
        activity.lastLatLng = cameraPosition.target;
        try {
            // With an empty provider name, this Location only carries the coordinates to the
            // geocoder.
            Location location = new Location("");
            location.setLatitude(activity.lastLatLng.latitude);
            location.setLongitude(activity.lastLatLng.longitude);
            // Title and snippet are read before geocoding, so the marker shows the address text
            // found on the previous camera change, not the new one.
            String title = activity.coordinates;
            LatLng latLng = activity.lastLatLng;
            if (latLng == null) {
            } else {
                // Clearing first keeps exactly one marker on the map.
                activity.map.clear();
                activity.map.addMarker(new MarkerOptions().position(latLng).title(title).snippet(activity.initialAddress)).showInfoWindow();
                activity.lastLatLng.toString();
            }
            int count = activity.geocodeCount;
            // geocodeCount is not changed here. While it is 0, the label shows initialAddress or,
            // when that is null, the raw position, e.g. "Lat : 1.5,Lon : 2.0".
            if (count == 0) {
                TextView textView = activity.locationText;
                String text = activity.initialAddress;
                if (text == null) {
                    text = "Lat : " + activity.lastLatLng.latitude + ",Lon : " + activity.lastLatLng.longitude;
                }
                textView.setText(text);
            }
            Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
            try {
                // getFromLocation blocks the calling thread and asks for at most one result. A
                // null or empty list leaves all address fields unchanged.
                List<Address> fromLocation = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (fromLocation != null) {
                    if (!fromLocation.isEmpty()) {
                        Address address = fromLocation.get(0);
                        if (address != null) {
                            // All address lines are joined with the system line separator, so
                            // lines A and B become A, a newline, then B. The result becomes the
                            // next marker title.
                            ArrayList arrayList = new ArrayList();
                            // getMaxAddressLineIndex() is the last valid index, not a count
                            for (int line = 0; line <= address.getMaxAddressLineIndex(); line++) {
                                arrayList.add(address.getAddressLine(line));
                            }
                            activity.coordinates = TextUtils.join(System.getProperty("line.separator"), arrayList);
                            // getSubLocality can return null, which makes the label fall back to
                            // the latitude and longitude text.
                            activity.initialAddress = address.getSubLocality();
                            String locality = address.getLocality();
                            activity.addressLine = address.getAddressLine(0);
                            // Called last, after coordinates, initialAddress and addressLine hold
                            // the new values.
                            activity.updateAddress(activity.lastLatLng);
                        }
                        return;
                    }
                }
            } catch (IOException e) {
                // Geocoder I/O failures, such as no network, are only logged, and the map and
                // label updates above stay in place.
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Any other exception inside the outer try is logged, and the callback returns
            // normally.
            e.printStackTrace();
        }
    }

    // ── GroupListAdapter.ItemActionListener ─────────────────────────────────
    @Override
    public void onItemAction(Item item, BaseItemHolder itemHolder) {
        GroupView cell = (GroupView) target;
        ActionPopup actionPopup = GroupView.actionPopup;
        // Zero or one action never shows a popup: one action runs its click listener at once on
        // the item's view, and zero does nothing.
        if (item.getActions() == null || item.getActions().size() <= 1) {
            if (item.getActions() != null && item.getActions().size() == 1) {
                ((ActionRealm) item.getActions().get(0)).getDTO().getListener(cell.getContext(), item).onClick(itemHolder.itemView);
            }
        } else {
            // The anchor is rightText if present, else bottomCard, else the holder's itemView.
            // That last case needs the holder to be a SquareMenuHolder, and since the cast sits
            // outside the try, a mismatch propagates.
            View anchor = itemHolder.rightText;
            if (itemHolder.rightText == null && itemHolder.bottomCard != null) {
                anchor = itemHolder.bottomCard;
            } else if (itemHolder.rightText == null) {
                anchor = ((SquareMenuAdapter.SquareMenuHolder) itemHolder).itemView;
            }
            // When enabled is false, the freshly built popup is dismissed instead of shown and
            // enabled is set back to true, so the next tap shows the menu.
            boolean showMenu = cell.enabled;
            // Any exception while building, showing or dismissing the popup is swallowed, and
            // GroupView.actionPopup keeps whatever was last assigned.
            try {
                ArrayList<ActionDTO> cast = new ArrayList<>();
                for (int i = 0; i < item.getActions().size(); i++) {
                    // Each action is converted to its DTO in list order.
                    cast.add(((ActionRealm) item.getActions().get(i)).getDTO());
                }
                // The popup is rebuilt on every tap and replaces the shared instance in
                // GroupView.actionPopup.
                GroupView.actionPopup = Utils.getActionPopup(cell.getContext(), cast);
                // Each rebuilt popup gets a new PopupDismissListener bound to this cell.
                GroupView.actionPopup.setOnDismissListener(new PopupDismissListener(cell));
                if (showMenu) {
                    // Offsets are in pixels: 50 to the right of the anchor's bottom-left corner
                    // and 100 above it.
                    GroupView.actionPopup.showAsDropDown(anchor, 50, -100);
                } else {
                    PopupWindow popupWindow = GroupView.actionPopup;
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    cell.enabled = true;
                }
                // Runs in both branches, including on a popup that was just dismissed.
                GroupView.actionPopup.setClippingEnabled(false);
            } catch (Exception ignored) {
            }
        }
    }

    // ── SwipeRefreshLayout.OnRefreshListener ────────────────────────────────
    @Override
    public void onRefresh() {
        ((ContentViewActivity) target).webView.reload();
    }
}
