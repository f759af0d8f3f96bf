/*
 * Shows a location form field as an address-and-coordinates text, lets the user pick a place on a
 * map screen, and can hold repeated child copies of itself. bind reads the SubFormDTO and decides
 * visibility, initial text and repeat buttons. In open-form mode it fills the location itself,
 * through getLocation and processLocation or setUserLocation. A top-level field builds its
 * children in llRepeatContainer, and every child is bound to the same SubFormDTO. A child's tag is
 * its index in the container and also its index in subForm's childrenValues, so adding, removing
 * and renumbering must keep tags in step. Results from the map and signature screens come back
 * through actvResult, which writes the chosen text into the value or into the child's slot.
 */
package br.com.bradafen.forms;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.listeners2.MapsFragment;

import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.view.drawview.FreeDrawView;
import br.com.bradafen.gui.AssinaturaActivity_;
import br.com.bradafen.gui.MapsActivity_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Implements ActivityResultTarget so FormDinamicoActivity can hand results of screens started with
 * startActvForResult back to this view. Instances are created through the generated ViewMapsForm_
 * class, whose injected views exist only from init onward.
 */
@EViewGroup(R.layout.view_maps_form)
public class ViewMapsForm extends FormView implements ActivityResultTarget, OnMapReadyCallback {

    @Bean
    public Utils util;
    /**
     * Last coordinates as decimal strings, written by processLocation and setUserLocation.
     */
    public String lat = "";
    public String lon = "";
    public Toolbar mToolbar;
    public android.content.Context mContext;
    private String[] lista;
    /**
     * One-slot array that holds the map-picked text. bindValue prefers it over a freshly computed
     * location once slot 0 is non-null, and a new instance starts with slot 0 null.
     */
    public String[] listaValues = new String[1];
    public MapsFragment mapsFragment;
    private GoogleApiClient mGoogleApiClient;
    public SubFormDTO formPai;

    public boolean useMaps;

    @ViewById
    public LinearLayout llContainer;

    @ViewById
    public RelativeLayout rlRevision;

    @ViewById
    public TextViewPlus tvpLocal;

    @ViewById
    public RelativeLayout rlMap;

    @ViewById
    public ImageView map;

    @ViewById
    public ImageView imgAss;

    @ViewById
    public EditTextPlus tvpLocation;

    @ViewById
    public FrameLayout flRepeat;

    @ViewById
    public LinearLayout llContainerLocation;

    @ViewById
    public RelativeLayout rlToRepeat;

    @ViewById
    public RepeatButtonView btnRepeat;

    @ViewById
    public TextViewPlus btnRemoveChildren;

    @ViewById
    public TextViewPlus tvpAdd;

    @ViewById
    public TextView tvDescricaoForm;

    @ViewById
    public TextViewPlus tvIcon;

    @ViewById
    public LinearLayout llRepeatContainer;

    @ViewById
    public View viewLinha;

    @ViewById
    public TextView tvError;

    private CompanyInfo companyInfo;

    public boolean isChildren;
    public boolean isHasChanged;
    /**
     * Static, so every ViewMapsForm in the process adds to and subtracts from the same count,
     * whichever form its children belong to.
     */
    private static int childrenTotal;
    /**
     * Returned by getChildrenValue; set on children when they record a location.
     */
    public String[] childrenValue;
    public boolean getOpenForm;
    public boolean allowManualChange;

    public FreeDrawView signature;
    /**
     * Per-child starting value handed in by the parent while building children in addRepeatOnBind.
     */
    private String[] childrenValueList;
    /**
     * The single listener this view still has registered with LocationManager, kept so a newer
     * request or detaching from the window can unregister it.
     */
    private LocationListener pendingLocationListener;


	/**
	 * Deletes every "base64" substring before Base64-decoding, so a prefixed snapshot still
	 * decodes; a null snapshot leaves imgAss untouched. Android's Base64.decode throws
	 * IllegalArgumentException on malformed input, and nothing here catches it.
	 */
	public void createThumb(String snapshot) {
		if (snapshot != null) {
			byte[] bytes = android.util.Base64.decode(snapshot.replace("base64", ""), Base64.DEFAULT);
			DrawableTypeRequest<byte[]> g = Glide.with(this.getContext()).load(bytes);
			g.dontAnimate();
			// Returning false from both callbacks keeps Glide's default handling: the drawable is
			// set on imgAss on success and the normal failure path runs on error.
			g.listener(new RequestListener<byte[], GlideDrawable>() {
				@Override
				public boolean onResourceReady(GlideDrawable resource, byte[] model,
						Target<GlideDrawable> target, boolean isFromMemoryCache,
						boolean isFirstResource) {
					return false;
				}

				@Override
				public boolean onException(Exception e, byte[] model,
						Target<GlideDrawable> target, boolean isFirstResource) {
					return false;
				}
			});
			g.into(imgAss); 

			// Made visible as soon as the load is queued, not when the image arrives.
			imgAss.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Runs once the injected views exist. tvpAdd is tinted unconditionally, while the divider is
     * tinted only when a colour is set, and a parse failure there is logged and ignored.
     */
    @AfterViews
	public void init() {
		tvpAdd.setTextColor(Utils.parseColor(companyInfo.getColor()));
		if (companyInfo.getColor() != null) {
			try {
				viewLinha.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		buildGoogleApiClient();
	}

    /**
     * Only builds the client; connecting is left to other code.
     */
    public synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Views are not injected yet here, so the constructor only stores the context, the company
     * info and whether this instance is a repeated child.
     */
    public ViewMapsForm(android.content.Context context,
                        CompanyInfo companyInfo, boolean isChildren) {
        super(context);
        this.mContext = context;
        this.companyInfo = companyInfo;
        this.isChildren = isChildren;
    }

    /**
     * Opens the signature screen with the company colour. The result returns to actvResult because
     * this view is passed as the target.
     */
    @Click(R.id.tvpAdd)
    public void addSignature() {
        Intent intent = new Intent(getContext(), AssinaturaActivity_.class);
        intent.putExtra("companyColor", companyInfo.getColor());

        ((FormDinamicoActivity) getContext()).startActvForResult(intent, this);
    }

    public LinearLayout getLlRepeatContainer() {
        return llRepeatContainer;
    }

    /**
     * subForm is assigned before the repeat setup because addRepeatOnBind reads it. The view is
     * registered with the activity first.
     */
    @Override
    public void bind(SubFormDTO sub, SubFormDTO formPai) {
        ((FormDinamicoActivity) getContext()).bindViewInterface(this);
        this.subForm = sub;
        analizeRules(formPai);

        // The initial answer is shown as a hint here; further down it becomes the actual text only
        // when nothing is stored.
        if (sub.getInitialAnswer() != null) {
            tvpLocation.setHint(sub.getInitialAnswer());
        }

        // Only a top-level field builds children. Each child runs bind with isChildren true, which
        // keeps it from building children of its own.
        if (sub.getMaxRepetition() > 0) {
            if (!isChildren)
                addRepeatOnBind();
        } else {
            flRepeat.setVisibility(GONE);
        }

        tvDescricaoForm.setText(sub.getTitle());

        // The visibility rule result is cached on the DTO through setLastVisibility.
        if (!sub.getRuleConfig().checkVisible(sub, formPai)) {
            setVisibility(GONE);
            sub.setLastVisibility(false);
        } else {
            sub.setLastVisibility(true);
        }

        if (sub.getInitialAnswer() != null) {
            // Treats both a null value and an empty array as "nothing stored".
            if (sub.getValue() == null || (sub.getValue() != null && sub.getValue().length == 0))
                tvpLocation.setText(sub.getInitialAnswer());
        }

        // Open-form mode fills the field itself and hides the add button. It shows the last known
        // location immediately, then asks getLocation for a fresh or cached fix, which may
        // overwrite it.
        if (sub.isGetOpenForm()) {
            tvpAdd.setVisibility(GONE);
            Location location = Utils.getLastKnownLocation(getContext());
            if (location != null) {
                String mlat = Double.toString(location.getLatitude());
                String mlon = Double.toString(location.getLongitude());
                String[] values = new String[1];
                // Value format example: an address "Main St 1" at -12.9,-38.5 gives "Main St 1
                // [-12.9,-38.5]". With address conversion off, getAddress returns "" and the value
                // starts with " [".
                values[0] = getAddress(mlat, mlon) + " ["
                        + location.getLatitude() + "," + location.getLongitude()
                        + "]";

                tvpLocation.setText(values[0]);

                bindValue(values);
            }

            getLocation(false);

        } else {
            // Without a stored value, the value becomes a single empty string, so later reads of
            // getValue()[0] find an element.
            if (sub.getValue() != null && sub.getValue().length > 0) {
                tvpLocation.setText(sub.getValue()[0]);

            } else {
                sub.setValue(new String[]{""});
            }
        }


        // For a child, the tag is its position in the parent's container. The remove button
        // appears when position+1 >= minRepetition. With min 3, tags 0 and 1 (the two built by
        // addRepeatOnBind) stay fixed and tag 2 onward can be removed.
        if (isChildren) {
            int innerValue = 0;
            if (getTag() != null) {
                // The tag is parsed from its string form; a non-numeric tag throws
                // NumberFormatException, which is not caught here.
                innerValue = Integer.valueOf(getTag() + "");
            }

            if (innerValue + 1 >= sub.getMinRepetition()) {
                btnRemoveChildren.setVisibility(View.VISIBLE);
            }
            tvDescricaoForm.setVisibility(View.INVISIBLE);

            btnRepeat.setVisibility(View.GONE);
        }

        accessibility();
    }

    /**
     * Read-only summary mode: the map and input areas are hidden and rlRevision shows the combined
     * text of the value and the children.
     */
    public void bindRevision(SubFormDTO sub, SubFormDTO fatherForm, boolean isOpenForm) {
        tvDescricaoForm.setText(sub.getTitle());

        this.subForm = sub;

        if (!sub.getRuleConfig().checkVisible(sub, fatherForm)) {
            setVisibility(GONE);
            sub.setLastVisibility(false);
        } else {
            sub.setLastVisibility(true);
        }

        rlMap.setVisibility(GONE);
        llContainerLocation.setVisibility(GONE);
        rlRevision.setVisibility(VISIBLE);
        viewLinha.setVisibility(GONE);


        // With value "A" and children ["B", null, "C"], the loop builds "B |  | C" and the text is
        // "A|B |  | C". Because the separator test checks whether the accumulated text is empty, a
        // leading empty child adds no separator: ["", "B"] gives "B".
        if (sub.getValue() != null && sub.getValue().length > 0) {

            String childValue = "";

            for (String str : sub.getChildrenValues()) {
                if (!childValue.equals("")) {
                    childValue = childValue.concat(" | ");
                }
                childValue = childValue.concat(str != null ? str : "");
            }

            tvpLocal.setText(sub.getValue()[0] + "|" + childValue);

        } else if (sub.getChildrenValues() != null && sub.getChildrenValues().size() > 0) {
            String childValue = "";

            for (String str : sub.getChildrenValues()) {
                if (!childValue.equals("")) {
                    childValue = childValue.concat(" | ");
                }
                childValue = childValue.concat(str != null ? str : "");
            }

            tvpLocal.setText(childValue);
        }

        if (isOpenForm) {
            tvpAdd.setVisibility(View.GONE);
        }

        flRepeat.setVisibility(View.GONE);

    }


    /**
     * One listener is shared by every child's remove button. It climbs four parents from the
     * clicked view to reach the child ViewMapsForm, so it depends on the layout's nesting depth.
     */
    public View.OnClickListener removeRepeatedView = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            ViewMapsForm itemReferencia = (ViewMapsForm) v.getParent().getParent().getParent().getParent();
            int index = llRepeatContainer.indexOfChild(itemReferencia);

            llRepeatContainer.removeViewAt(index);
            // Renumbers the children after the removed one so each tag again equals its container
            // index, which processLocation and actvResult use to address childrenValues.
            for (int i = index; i < llRepeatContainer.getChildCount(); i++) {
                llRepeatContainer.getChildAt(i).setTag(i);
            }

            // the parent form holding the repeated children
            ViewMapsForm viewPai = (ViewMapsForm) llRepeatContainer.getParent().getParent();
            // The entry is removed only when the index is inside the list, because children added
            // by addRepeatView have no entry until they record a location.
            if (viewPai.getSubForm().getChildrenValues() != null
                    && viewPai.getSubForm().getChildrenValues().size() > 0 &&
                    index < viewPai.getSubForm().getChildrenValues().size()) {
                viewPai.getSubForm().getChildrenValues().remove(index);
            }

            childrenTotal = childrenTotal - 1;

            // Re-shows the parent's add button. For example, max 3 with one child left gives 3 >
            // 0, so it shows.
            if (subForm.getMaxRepetition() > (llRepeatContainer.getChildCount() - 1)) {

                viewPai.flRepeat.setVisibility(VISIBLE);
            }
        }
    };


    /**
     * Rebuilds child views from stored data. Existing children values produce one child per entry;
     * otherwise minRepetition-1 blank children are created. Exceptions are logged and the
     * remaining steps are skipped.
     */
    public void addRepeatOnBind() {

        try {

            // a single stored value "parent|child1|child2" is split into the parent value and its children values
            if (subForm.getValue() != null && subForm.getValue().length > 0
                    && subForm.getValue().length < 2 && subForm.getValue()[0].contains("|")) {

                try {
                    // For "A|B|C", slot 0 is nulled, the children list becomes ["B","C"] and the
                    // value becomes "A". Since String.split drops trailing empty strings, "A|"
                    // yields no children.
                    String[] values = subForm.getValue()[0].split("\\|");

                    if (values != null && values.length > 0) {

                        String value = values[0];
                        values[0] = null;
                        List<String> list = new ArrayList<>();
                        for (String str : values) {
                            if (str != null)
                                list.add(str);
                        }

                        subForm.setChildrenValues(list);
                        subForm.setValue(new String[]{value});
                        tvpLocation.setText(value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (subForm.getChildrenValues() != null && subForm.getChildrenValues().size() > 0) {

                // During the loop, the shared DTO's value is swapped to each child's own text so
                // child.bind displays it, and childrenValues is an empty list. Both are put back
                // after the loop.
                List<String> values = subForm.getChildrenValues();
                llRepeatContainer.removeAllViews();
                childrenValueList = new String[]{};
                String[] mValues = subForm.getValue();
                List<String> childrenValues = subForm.getChildrenValues();
                subForm.setChildrenValues(new ArrayList<String>());
                for (int cont = 0; cont < values.size(); cont++) {
                    ViewMapsForm child = ViewMapsForm_.build(getContext(), companyInfo, true);

                    child.btnRepeat.setAsRemoveView();
                    child.childrenValueList = new String[]{values.get(cont)};
                    subForm.setValue(new String[]{values.get(cont)});
                    // The tag must be set before bind, which reads it to decide on the remove
                    // button.
                    child.setTag(cont);


                    child.bind(subForm, formPai);
                    child.btnRemoveChildren.setOnClickListener(removeRepeatedView);
                    llRepeatContainer.addView(child, llRepeatContainer.getChildCount());
                    childrenTotal = childrenTotal + 1;
                }

                subForm.setValue(mValues);
                subForm.setChildrenValues(childrenValues);

                int visibleCount = llRepeatContainer.getChildCount();
                int maxRepetition = subForm.getMaxRepetition();
                subForm.getMinRepetition();

                // The +1 counts the parent field itself. With max 3 and two children, 2+1 >= 3
                // hides the add button.
                if (maxRepetition > 0 && (visibleCount + 1) >= maxRepetition) {
                    flRepeat.setVisibility(GONE);
                }

            } else {
                try {
                    childrenValueList = new String[]{};
                    String[] mValues = subForm.getValue();
                    List<String> childrenValues = new ArrayList<String>();
                    // minRepetition 0 or 1 creates no children. Each child gets a null placeholder
                    // in childrenValues, so its tag addresses an existing slot.
                    for (int i = 0; i < (subForm.getMinRepetition() - 1); i++) {
                        ViewMapsForm child = ViewMapsForm_.build(getContext(), companyInfo, true);

                        child.setTag(i);
                        child.btnRepeat.setAsRemoveView();
                        child.childrenValueList = new String[]{};
                        // An empty value makes each child's bind show the initial answer instead
                        // of the parent's text.
                        subForm.setValue(new String[]{});
                        childrenValues.add(null);
                        child.bind(subForm, formPai);
                        child.btnRemoveChildren.setOnClickListener(removeRepeatedView);
                        llRepeatContainer.addView(child, llRepeatContainer.getChildCount());
                        childrenTotal = childrenTotal + 1;

                        // Here the child count alone is compared. With max 2, the add button hides
                        // once the second child is added.
                        if (llRepeatContainer.getChildCount() >= subForm.getMaxRepetition()) {
                            flRepeat.setVisibility(GONE);
                        }
                    }

                    subForm.setValue(mValues);
                    subForm.setChildrenValues(childrenValues);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Click(R.id.btnRepeat)
    public void addRepeatView() {

        // Counted before the new child is added.
        int visibleCount = llRepeatContainer.getChildCount();
        int maxRepetition = subForm.getMaxRepetition();
        ViewMapsForm child = ViewMapsForm_.build(getContext(), companyInfo, true);

        child.btnRepeat.setAsRemoveView();
        String[] mValues = subForm.getValue();
        // The value is emptied while the new child binds so it starts blank, and restored right
        // after. No childrenValues entry is added; a later location for this child is appended.
        subForm.setValue(new String[]{});

        // The tag equals the index the new child is about to take in the container.
        child.setTag(llRepeatContainer.getChildCount());
        child.bind(subForm, formPai);
        child.btnRemoveChildren.setOnClickListener(removeRepeatedView);
        llRepeatContainer.addView(child, llRepeatContainer.getChildCount());
        childrenTotal = childrenTotal + 1;
        subForm.setValue(mValues);
        // Worked example: max 4 with two existing children gives 3 >= 3, so the add button hides
        // after this third child.
        if ((visibleCount + 1) >= (maxRepetition - 1)) {
            flRepeat.setVisibility(GONE);
        }
    }

    /**
     * Without fine-location permission, it requests it with request code 100 and stops.
     * checkConnection false also shows the location-settings request. The static
     * FormDinamicoActivity.location is reused by every form; only when it is null is a one-shot
     * listener registered, preferring GPS when enabled and otherwise the network provider.
     */
    private void getLocation(boolean checkConnection) {
        try {

            if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions((FormDinamicoActivity) getContext(),
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            100);

                    return;

            }

            if (!checkConnection) {
                Utils.displayLocationSettingsRequest((FormDinamicoActivity) getContext());
            }

            Location mLastLocation = FormDinamicoActivity.location;
            if (mLastLocation == null) {

                LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                String provider = LocationManager.NETWORK_PROVIDER;

                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    provider = LocationManager.GPS_PROVIDER;
                }

                LocationListener locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // Unregisters on the first fix and caches it statically, so other location
                        // fields skip a new request.
                        locationManager.removeUpdates(this);
                        FormDinamicoActivity.location = location;
                        processLocation(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }

                    @Override
                    public void onProviderEnabled(String provider) {

                    }

                    @Override
                    public void onProviderDisabled(String provider) {

                    }
                };

                // Drops any earlier listener first, so each view keeps at most one registered.
                if (pendingLocationListener != null) {
                    locationManager.removeUpdates(pendingLocationListener);
                }
                // minTime 0 and minDistance 0 ask for a fix as soon as the provider has one.
                locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
                pendingLocationListener = locationListener;

            } else {
                processLocation(mLastLocation);
            }


        } catch (Exception ex) {
            // Any failure, including a SecurityException from the location calls, is only logged.
            ex.printStackTrace();
        }

    }

    /**
     * When the map screen reported a change (isHasChanged) and a value exists, the stored text is
     * kept instead of the device location. Otherwise the formatted text goes to the value for a
     * top-level field, or to the child's slot.
     */
    private void processLocation(Location location) {

        if (subForm.getValue() != null && subForm.getValue().length > 0 && isHasChanged) {
            String local = subForm.getValue()[0];
            tvpLocation.setText(local);
        } else {
            lat = Double.toString(location.getLatitude());
            lon = Double.toString(location.getLongitude());

            String[] values = new String[1];
            values[0] = getAddress(lat, lon) + " [" + location.getLatitude() + "," + location.getLongitude() + "]";
            tvpLocation.setText(values[0]);

            if (!isChildren) {
                bindValue(values);
            } else {
                this.childrenValue = listaValues;
                try {
                    // Set when the tag is within the list, else appended. With a size-1 list, tag
                    // 1 appends at position 1; tag 3 is also appended at position 1, not at 3.
                    int index = Integer.valueOf(getTag() + "");
                    if (index < subForm.getChildrenValues().size()) {
                        subForm.getChildrenValues().set(index, values[0]);
                    } else {
                        subForm.getChildrenValues().add(values[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void accessibility() {

    }

    /**
     * Reverse-geocodes only when address conversion is on and takes the first line of the first
     * match. With no match or an IOException, the result is "".
     */
    public String getAddress(String mlat, String mlon) {
        String address = "";
        if (subForm.isConvertToAddress()) {
            Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
            try {
                List<Address> addresses = geocoder.getFromLocation(
                        Double.parseDouble(mlat), Double.parseDouble(mlon), 1);

                if (addresses != null && addresses.size() > 0) {

                    address = addresses.get(0).getAddressLine(0);
                }


            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Every en dash becomes an ASCII hyphen.
        return address.replace("–", "-");
    }

    /**
     * Tapping the summary text opens the map picker with the company info, the DTO and the
     * conversion flag; the pick returns through actvResult.
     */
    @Click(R.id.tvpLocal)
    public void clearField() {
        Intent intent = new Intent(getContext(), MapsActivity_.class);
        intent.putExtra("companyInfo", companyInfo);
        intent.putExtra("subForm", subForm);
        intent.putExtra("convertToAddress", subForm.isConvertToAddress());

        FormDinamicoActivity formActivity = (FormDinamicoActivity) getContext();
        formActivity.startActvForResult(intent, this);

    }

    /**
     * Forward-geocodes up to five candidates into lista, taking the first address line of each,
     * and shows a toast when there is no match.
     */
    public String getAddress(String addressValue) {

        if (subForm.isConvertToAddress()) {
            List<Address> addressList = null;
            Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());

            try {
                addressList = geocoder.getFromLocationName(addressValue, 5);

                if (addressList != null && addressList.size() > 0) {
                    lista = new String[addressList.size()];
                    int i = 0;
                    for (Address address : addressList) {
                        lista[i] = address.getAddressLine(0);
                        i++;
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            getContext(),
                            android.R.layout.simple_spinner_dropdown_item, lista);


                } else {
                    util.showToast(getContext().getString(R.string.msg_nenhum_conteudo), true);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "".replace("–", "-");
    }


    /**
     * Receives results from both the map picker and the signature screen, reading the extras
     * "location", "lat", "lon", "hasChanged" and "thumbMap". Without a "location" extra only the
     * thumbnail and the change flag are updated.
     */
    @Override
    public void actvResult(Intent data) {
        if (data != null) {
            String location = data.getStringExtra("location");

            double lat = data.getDoubleExtra("lat", 0);
            double lon = data.getDoubleExtra("lon", 0);
            // Read before the location is applied, so later automatic location updates keep this
            // pick instead of replacing it.
            isHasChanged = data.getBooleanExtra("hasChanged", false);

            try {
                byte[] byteArrayExtra = data.getByteArrayExtra("thumbMap");
                if (byteArrayExtra != null) {
                    // Decoded only to check that the bytes form an image before Glide loads the
                    // same bytes into the map preview.
                    Bitmap bmp = BitmapFactory.decodeByteArray(byteArrayExtra, 0, byteArrayExtra.length);
                    if (bmp != null) {
                        DrawableTypeRequest<byte[]> g = Glide.with(getContext()).load(byteArrayExtra);
                        g.into(map);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (location != null) {
                if (listaValues == null) {
                    listaValues = new String[1];
                }
                listaValues[0] = location;
                // A top-level field stores the array as its value; a child writes into its tag
                // slot with the same set-or-append rule as processLocation.
                if (!isChildren) {
                    subForm.setValue(listaValues);
                } else {
                    this.childrenValue = listaValues;
                    try {
                        int index = Integer.valueOf(getTag() + "");
                        if (index < subForm.getChildrenValues().size()) {
                            subForm.getChildrenValues().set(index, listaValues[0]);
                        } else {
                            subForm.getChildrenValues().add(listaValues[0]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tvpLocation.setText(listaValues[0]);
                // A fresh pick hides the summary and clears any shown error.
                rlRevision.setVisibility(GONE);
                hideError();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
    }

    /**
     * Unregisters the pending listener so it stops receiving updates once the view leaves the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingLocationListener != null) {
            ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(pendingLocationListener);
            pendingLocationListener = null;
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // The cached visibility always follows the new state first; the GONE branch may override
        // it.
        subForm.setLastVisibility(visibility == VISIBLE);

        if (visibility == View.GONE) {
            tvpLocation.setText("");

            // When the rule still says visible, as when only an ancestor was hidden, or in
            // open-form mode, the value is kept and the field still counts as visible.
            if (subForm.getRuleConfig().checkVisible(subForm, formPai) || subForm.isGetOpenForm()) {
                subForm.setLastVisibility(true);
            } else {
                subForm.setLastVisibility(false);

                // A hidden top-level field resets its value to {""}. A hidden child blanks its
                // slot only when the tag is inside the list.
                if (!isChildren)
                    subForm.setValue(new String[]{""});
                else {
                    try {
                        int index = Integer.valueOf(getTag() + "");
                        if (index < subForm.getChildrenValues().size()) {
                            subForm.getChildrenValues().set(index, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (visibility == VISIBLE) {
            // Becoming visible in open-form mode refreshes the location the same way bind does.
            if (subForm.isGetOpenForm()) {
                tvpAdd.setVisibility(View.GONE);

                Location location = Utils.getLastKnownLocation(getContext());
                if (location != null) {
                    String mlat = Double.toString(location.getLatitude());
                    String mlon = Double.toString(location.getLongitude());
                    String[] values = new String[1];
                    values[0] = getAddress(mlat, mlon) + " ["
                            + location.getLatitude() + "," + location.getLongitude()
                            +"]";

                    tvpLocation.setText(values[0]);

                    bindValue(values);

                }

                getLocation(false);
            }
        }
    }

    @Override
    public LinearLayout getChildrenRepeat() {
        return llRepeatContainer;
    }

    /**
     * A non-null listaValues[0] means this view received a map pick, and that pick wins over the
     * passed values. Otherwise only open-form mode stores the passed values, and in any other case
     * nothing is stored.
     */
    public void bindValue(String[] values) {
        try {
            if (listaValues[0] != null) {
                subForm.setValue(listaValues);
            } else if (subForm.isGetOpenForm()) {
                subForm.setValue(values);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String[] getChildrenValue() {
        return childrenValue;
    }

    @Override
    public void hideError() {
        tvError.setVisibility(GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    @Override
    public void showError(String message) {
        tvError.setVisibility(VISIBLE);
        tvError.setText(message);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 60, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    /**
     * Acts only when checkConnection is true, and then getLocation skips the location-settings
     * request.
     */
    public void getUserLocation(boolean checkConnection) {

        if (checkConnection) {
            getLocation(true);
        }
    }

    /**
     * Applies a caller-supplied location with the same rules as processLocation. In the else
     * branch the location must be non-null.
     */
    public void setUserLocation(Location location) {
        if (subForm.getValue() != null && subForm.getValue().length > 0 && isHasChanged) {
            String local = subForm.getValue()[0];
            tvpLocation.setText(local);
        } else {
            lat = Double.toString(location.getLatitude());
            lon = Double.toString(location.getLongitude());

            String[] values = new String[1];
            values[0] = getAddress(lat, lon) + " [" + location.getLatitude() + "," + location.getLongitude() + "]";
            tvpLocation.setText(values[0]);

            if (!isChildren) {
                bindValue(values);
            } else {
                this.childrenValue = listaValues;
                try {
                    int index = Integer.valueOf(getTag() + "");
                    if (index < subForm.getChildrenValues().size()) {
                        subForm.getChildrenValues().set(index, values[0]);
                    } else {
                        subForm.getChildrenValues().add(values[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
