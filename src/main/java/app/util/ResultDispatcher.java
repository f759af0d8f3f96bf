/*
 * Holds one untyped target and a kind code, and each interface method casts target to the class it
 * serves. applyCurve uses kind to choose between a clamped inverse curve on a ReceiptActivity and
 * the inverse of a piecewise power curve read from CurveParams. onActivityResult uses kind to
 * choose between reloading alarms, attaching a picked file to a message and reporting a refused
 * notification permission. The item-action and failure callbacks each serve one fixed receiver
 * type.
 */
package app.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.forms.ClickListenerAdapter;
import br.com.bradafen.gui.AlarmeActivity;
import br.com.bradafen.gui.AttendanceHistoryMessageActivity;
import br.com.bradafen.gui.BaseActivity.RootCheckCallback;
import br.com.bradafen.gui.MessageActivity;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.gms.tasks.OnFailureListener;

import databinding.ActivityBinding;
import app.ui.FavoritePacientesFragment;
import app.listeners2.UpdateFilesJob;
import app.ui.list.BaseItemHolder;
import app.ui.list.GroupListAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import security.IntegrityCheckCallback;
import app.ui.widgets.AttachmentView;

final public class ResultDispatcher implements SmiPendingTimer, ActivityResultCallback, GroupListAdapter.ItemActionListener, OnFailureListener {
    /**
     * Each callback casts this to a different class, so it must match the callback and kind that
     * will fire.
     */
    public final Object target;
    public final int kind;

    public ResultDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public double applyCurve(double value) {
        switch (kind){
            case 0 : {
                ReceiptActivity space = (ReceiptActivity) target;
                // Clamps the input into [lower, upper] before the inverse curve, the reverse order
                // of DispatchListener.applyCurve, which clamps after the forward curve.
                return space.inverseCurve.applyCurve(RangesKt.coerceIn(value, space.lower, space.upper));
            }
            default : {
                CurveParams curve = (CurveParams) target;
                double gain = curve.gain;
                double offset = curve.offset;
                double slope = curve.slope;
                double threshold = curve.threshold;
                double powOffset = curve.powOffset;
                double linearOffset = curve.linearOffset;
                double exponent = curve.exponent;
                // Inverts a curve that is linear below the break and a power above it, solving
                // value = (gain*x + offset)^exponent + powOffset or value = slope*x + linearOffset
                // for x. The break is compared in output units as threshold*slope; for example
                // slope 10 and threshold 0.05 put it at 0.5, so 0.3 returns (0.3 - linearOffset) /
                // 10.
                return value >= threshold * slope
                        ? (Math.pow(value - powOffset, 1.0 / exponent) - offset) / gain
                        : (value - linearOffset) / slope;
            }
        }
    }

    @Override
    public void onItemAction(Item item, BaseItemHolder holder) {
        FavoritePacientesFragment fragment = (FavoritePacientesFragment) target;
        try {
            // More than one action opens the fragment's popup, and exactly one runs directly as a
            // click on the row; an exception from either path is only logged.
            if (item.getActions() != null && item.getActions().size() > 1) {
                fragment.showActionsPopup(item, holder);
            } else if (item.getActions() != null && item.getActions().size() > 0) {
                item.getActions().get(0).getDTO().getListener(fragment.getContext(), item)
                        .onClick(holder.itemView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(Object result) {
        switch (kind){
            case 3: {
                AlarmeActivity activity = (AlarmeActivity) target;
                activity.loadAlarms();
                break;
            }
            case 4: {
                AttendanceHistoryMessageActivity activity = (AttendanceHistoryMessageActivity) target;
                Uri uri = (Uri) result;
                // Throws if activity is null; a null uri adds nothing and starts no job.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (uri != null) {
                    ContentResolver contentResolver = activity.getContentResolver();
                    String fileName;
                    Cursor cursor = null;
                    try {
                        // Only the display-name column is queried; a null cursor, an empty result
                        // or a null name leaves fileName null, and the cursor is closed in every
                        // case.
                        cursor = contentResolver.query(uri, new String[]{"_display_name"}, null, null, null);
                        if (cursor.moveToFirst() && !cursor.isNull(0)) {
                            fileName = cursor.getString(0);
                        } else {
                            fileName = null;
                        }
                    } catch (Exception e) {
                        e.toString();
                        fileName = null;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    AttachmentView row = new AttachmentView(activity, activity);
                    ActivityBinding bindings = activity.bindings;
                    // bindings is a late-initialised property, so reading it before it is set
                    // throws through Intrinsics rather than yielding null.
                    if (bindings == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bindings");
                        throw null;
                    }
                    // The tag is the container's child count before addView, i.e. the row's index
                    // when added; with two rows already present the new one is tagged 2.
                    row.setTag(Integer.valueOf(bindings.anexoContainer.getChildCount()));
                    ((TextViewPlus) row.binding.nameText).setText(fileName);
                    ((TextViewPlus) row.binding.removeButton).setOnClickListener(new ClickListenerAdapter(row, 13));
                    ActivityBinding currentBindings = activity.bindings;
                    if (currentBindings == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bindings");
                        throw null;
                    }
                    // The row is added before the file is read, so the name is visible while the
                    // background job on the IO dispatcher is still running.
                    currentBindings.anexoContainer.addView(row);

                    // read the picked file in the background and add it to the message's attachments
                    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new UpdateFilesJob(fileName, activity, uri, null));
                }
                break;
            }
            default: {
                // Any kind other than 3 or 4 expects a Boolean permission result for a
                // MessageActivity; only a refusal shows the message, built with the application
                // context.
                MessageActivity activity = (MessageActivity) target;
                if (!((Boolean) result)) {
                    Utils.infoMessage(activity.getApplicationContext(), "notification",
                            "Permiss\u00e3o para Notifica\u00e7\u00f5es",
                            activity.getString(R.string.app_name) + " " + activity.getString(R.string.msg_permission_push),
                            activity.getString(R.string.lb_permitir), activity.getString(R.string.lb_nao_permitir), false,
                            false, null);
                }
                break;
            }
        }
    }

    /**
     * A failed integrity request is handled like a failing verdict and shows the root message.
     */
    @Override
    public void onFailure(Exception e) {
        ((RootCheckCallback) ((IntegrityCheckCallback) target)).outer.showRootMessage();
    }
}
