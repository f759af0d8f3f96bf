/*
 * Routes callbacks from several Android, Google Play services and Firebase listener interfaces to
 * a handful of screens, holding the receiver as an untyped target plus a kind code. Each callback
 * casts target to the one class it serves, so whoever creates an instance must pass the object
 * that matches the callback that will actually fire, or a ClassCastException follows. Only
 * onActivityResult reads kind, choosing between an image-picker permission result, a notification
 * permission result and a profile photo result. The other callbacks each serve one fixed receiver
 * type, and nothing is stored beyond the two final fields.
 */
package app.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.AddImageActivity;
import br.com.bradafen.gui.BaseActivity.RootCheckCallback;
import br.com.bradafen.gui.ContentViewActivity;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.RegisterUserRequestDTO;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.google.firebase.iid.InstanceIdResult;
import com.nimbusds.jose.JOSEObject;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSObject;

import app.ui.ContentFragment2;
import app.ui.FavoritePatientsFragment;
import app.ui.ProfileFragment;
import app.ui.list.BaseItemHolder;
import app.ui.list.GroupListAdapter;
import app.adapters.ActionAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.realm.RealmList;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;
import crypto.CryptoUtils;
import security.IntegrityCheckCallback;
import kotlin.ranges.RangesKt;

final public class DispatchListener implements SmiPendingTimer, ActivityResultCallback, OnCompleteListener, SwipeRefreshLayout.OnRefreshListener, GroupListAdapter.ItemActionListener, OnSuccessListener {

    /**
     * Receiver of every callback; each method casts it without checking, so its runtime class must
     * match the callback being invoked.
     */
    public final Object target;
    /**
     * Selects the branch in onActivityResult: 2 and 5 expect a Boolean permission result, and any
     * other value expects an ActivityResult for a ProfileFragment.
     */
    public final int kind;

    public DispatchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Passes the value through the target's curve first and clamps the output into [lower, upper]
     * afterwards, so the curve itself may overshoot; for example an output of 1.2 with upper 1.0
     * becomes 1.0.
     */
    @Override
    public double applyCurve(double value) {
        return RangesKt.coerceIn(((ReceiptActivity)target).curve.applyCurve(value), ((ReceiptActivity)target).lower, ((ReceiptActivity)target).upper);
    }

    /**
     * The type of result depends on kind, so the cast on result fails if the launcher registered
     * with this instance produces a different type than its kind expects.
     */
    @Override
    public void onActivityResult(Object result) {
        switch (kind){
            case 2: {
                AddImageActivity activity = (AddImageActivity) target;
                // A true result means the permission was granted, and the system document picker
                // is then opened for images with request code 3, which the activity's own result
                // handling must recognise.
                if ((Boolean) result) {
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent.setType("image/*");
                    activity.startActivityForResult(intent, 3);
                } else {
                    // On refusal an error dialog is shown with an OK button and a permissions
                    // button instead of opening the picker.
                    Utils.errorMessage(activity, "settings", activity.getString(R.string.msg_erro),
                            activity.getString(R.string.msg_permissoes_negadas_download), activity.getString(R.string.bt_ok),
                            activity.getString(R.string.bt_permissoes), true);
                }
                break;
            }
            case 5: {
                ContentFragment2 fragment = (ContentFragment2) target;
                // Only a refusal of the notification permission produces a message; a grant does
                // nothing here.
                if (!((Boolean) result)) {
                    Utils.infoMessage(fragment.getActivity(), "notification", "Permiss\u00e3o para Notifica\u00e7\u00f5es",
                            fragment.getString(R.string.app_name) + " " + fragment.getString(R.string.msg_permission_push),
                            fragment.getString(R.string.lb_permitir), fragment.getString(R.string.lb_nao_permitir), false, false,
                            null);
                }
                break;
            }
            default: {
                ProfileFragment fragment = (ProfileFragment) target;
                // The picked image arrives as a Uri under the extra key BitmapImage; a missing
                // data intent or missing extra skips the upload without any message.
                ActivityResult activityResult = (ActivityResult) result;
                try {
                    Intent data = activityResult.getData();
                    if (data != null && data.getParcelableExtra("BitmapImage") != null) {
                        Uri imageUri = (Uri) data.getParcelableExtra("BitmapImage");
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(fragment.getContext().getContentResolver(),
                                imageUri);
                        // The orientation tag defaults to 1 when absent, which falls to the
                        // default branch and leaves the bitmap unrotated.
                        int orientation = new ExifInterface(imageUri.getPath())
                                .getAttributeInt("Orientation", 1);
                        // turn the picture upright according to its EXIF orientation
                        int degrees;
                        // EXIF values 3, 6 and 8 map to 180, 90 and 270 degrees; every other
                        // value, including the mirrored orientations, is treated as 0.
                        switch (orientation) {
                            case 3:
                                degrees = 180;
                                break;
                            case 6:
                                degrees = 90;
                                break;
                            case 8:
                                degrees = 270;
                                break;
                            default:
                                degrees = 0;
                                break;
                        }
                        if (degrees != 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(degrees);
                            // Rotating by 90 or 270 swaps the dimensions, so a 4000x3000 source
                            // becomes a 3000x4000 bitmap; filter true smooths the resampled
                            // pixels.
                            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                    bitmap.getHeight(), matrix, true);
                            // The source is recycled only after the rotated copy exists, and the
                            // local is reassigned so uploadPhoto never receives the recycled
                            // bitmap.
                            bitmap.recycle();
                            bitmap = rotated;
                        }
                        fragment.uploadPhoto(bitmap);
                    }
                } catch (IOException e) {
                    // A failed decode or EXIF read is only logged, and no photo is uploaded.
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onItemAction(Item item, BaseItemHolder holder) {
        // With more than one action a popup of alternatives is anchored at the row's right text;
        // with exactly one, that action's listener runs at once as if the row were clicked; null
        // or empty actions do nothing.
        FavoritePatientsFragment fragment = (FavoritePatientsFragment) target;
        RealmList<ActionRealm> actions = item.getActions();
        if (actions != null && item.getActions().size() > 1) {
            View view = ((LayoutInflater) fragment.getContext().getSystemService("layout_inflater"))
                    .inflate(R.layout.popup_layout, null);
            // -2 is WRAP_CONTENT for both width and height, so the popup sizes itself to its list.
            PopupWindow window = new PopupWindow(view, -2, -2);
            ArrayList<ActionDTO> list = new ArrayList<>();
            // actionDefault is an index into actions; an index at or past the size is reported
            // with a toast and no action is added to the list, for example default 3 with 3
            // actions.
            if (item.getActionDefault() != null && item.getActions().size() <= item.getActionDefault().intValue()) {
                fragment.utils.showToast(fragment.getString(R.string.action_default_notfound), true);
            } else {
                // the default action is left out of the popup
                for (int i = 0; i < item.getActions().size(); i++) {
                    // For example, with 3 actions and default 1 the popup lists actions 0 and 2;
                    // with no default every action is listed.
                    if (item.getActionDefault() == null || i != item.getActionDefault().intValue()) {
                        list.add(((ActionRealm) item.getActions().get(i)).getDTO());
                    }
                }
            }
            ActionAdapter adapter = new ActionAdapter(fragment.getContext(), list);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_popup_list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
            recyclerView.setAdapter(adapter);
            window.setAnimationStyle(R.style.AnimationResize);
            // An empty bitmap drawable gives the window a background, which outside-touch
            // dismissal relies on.
            window.setBackgroundDrawable(new BitmapDrawable());
            window.setOutsideTouchable(true);
            window.setOverlapAnchor(true);
            // Converts 16 dp to pixels for the current screen density, for example 32 px at
            // density 2.0.
            window.setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, fragment.getResources().getDisplayMetrics()));
            window.showAsDropDown(holder.rightText);
        } else if (actions != null && !actions.isEmpty()) {
            ((ActionRealm) item.getActions().get(0)).getDTO().getListener(fragment.getContext(), item).onClick(holder.itemView);
        }
    }

    /**
     * On success the instance-id token is stored and the registration marker reset; a non-empty
     * token is then sent to the backend for push registration, while a failed task leads to no
     * further action.
     */
    @Override
    public void onComplete(Task task) {
        NewMenuPrincipalActivity activity = (NewMenuPrincipalActivity) target;
        if (!task.isSuccessful()) {
            task.getException();
        } else {
            String token = ((InstanceIdResult) task.getResult()).getToken();
            activity.prefs.setFirebaseMessageToken(token);
            // The registration marker is cleared before any request is made and stays cleared when
            // the token is empty.
            activity.prefs.setUserRegisteredForPushNotification("");
            if (!token.equals("")) {
                try {
                    // The handler and request code 7469 are set on apiService before
                    // registerPushUser so that both apply to this request.
                    activity.apiService.setHandler(activity);
                    RegisterUserRequestDTO dto = new RegisterUserRequestDTO();
                    dto.setHandle(token);
                    dto.setPlatformId(4);
                    dto.setEnablePushNotification(true);
                    // An empty stored username sends an empty user key rather than encoding it.
                    dto.setUserKey(!activity.prefs.getUsuario().isEmpty() ? CryptoUtils.encode(activity.prefs.getUsuario()) : "");
                    dto.setTags(new String[]{"sampleClinic"});
                    try {
                        // Every letter a is removed from the version name, so 2.1.0a becomes
                        // 2.1.0; any failure while looking it up sends an empty version instead.
                        dto.setVersion(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName
                                .replace("a", ""));
                    } catch (Exception e) {
                        dto.setVersion("");
                    }
                    activity.encodedAppName = Utils.encodeBase64(activity.getString(R.string.app_name));
                    activity.apiService.setRequestCode(7469);
                    activity.apiService.registerPushUser(dto, activity.encodedAppName);
                    // Both notification-consent flags are set only after registerPushUser returns
                    // without throwing.
                    activity.prefs.setAceitouReceberNotificacoes(true);
                    activity.prefs.setRespondeuNotificacoes(true);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }

    /**
     * Reads the device integrity verdict out of the Play Integrity token (JWE wrapping a JWS).
     */
    @Override
    public void onSuccess(Object o) {
        // The target must also be a RootCheckCallback, because the verdict is acted on through its
        // outer activity after a second cast.
        IntegrityCheckCallback callback = (IntegrityCheckCallback) target;
        String token = ((IntegrityTokenResponse) o).token();
        JOSEObject jws = null;
        JOSEObject jwe;
        try {
            // A token that does not parse as JWE is logged and leaves jwe null, which ends the
            // method with no verdict and no message shown.
            jwe = JWEObject.parse(token);
        } catch (Exception e) {
            e.printStackTrace();
            jwe = null;
        }
        if (jwe != null) {
            // The JWE payload text is parsed as the nested JWS; a parse failure leaves jws null
            // and again skips the verdict.
            String payload = jwe.getPayload().toString();
            try {
                jws = JWSObject.parse(payload);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jws != null) {
                try {
                    String json = jws.getPayload().toString();
                    // deviceIntegrity is read as a string and fed to parseBoolean, so only the
                    // text true, in any letter case, counts as passing; any other value shows the
                    // root message, and a missing key throws and is only logged.
                    if (!Boolean.parseBoolean(new JSONObject(json).getString("deviceIntegrity"))) {
                        ((RootCheckCallback) callback).outer.showRootMessage();
                    } else {
                        ((RootCheckCallback) callback).outer.prefs.setRootedVerified(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Turns the refresh spinner on only when the layout exists, but always reloads through
        // fetchListing.
        ContentViewActivity cm = ((ContentViewActivity) target);
        if (cm.refreshLayout != null)
            cm.refreshLayout.setRefreshing(true);

        cm.fetchListing();
    }
}
