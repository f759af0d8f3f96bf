/*
 * Shows the current user's alarms for the current company, read from Realm, in a list where a row
 * can be swiped left to hand it to the adapter for removal. init styles the toolbar, sets up the
 * list and calls loadAlarms. loadAlarms reads the alarms, rebuilds the adapter and swipe handler,
 * and hides the loading overlay. A result of 5125 carrying an "ALARM" extra deletes that alarm
 * from Realm, cancels it and reloads, while any other result just reloads. A receiver registered
 * in init reloads on connectivity changes or "UPDATE_ALARM" and is unregistered in onDestroy.
 */
package br.com.bradafen.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.ClickListenerAdapter;
import br.com.bradafen.forms.services.ItemAlarmeRealm;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.Alarm;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.adapters.AlarmAdapter;
import app.adapters.AlarmListHost;
import io.realm.Realm;
import app.listeners.GenericClickListener;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_alarme)
public class AlarmeActivity extends BaseActivity implements AlarmListHost {

    @ViewById public AppHeaderView toolbar;
    @ViewById public TextViewPlus emptyMessage;
    @ViewById public RecyclerView alarmsList;
    @ViewById public EditTextPlus searchField;
    @ViewById public TextViewPlus subtitleText;
    @ViewById public SwipeRefreshLayoutPlus refreshLayout;
    @ViewById public LoadingView loadingIndicator;
    @ViewById public LinearLayout loadingOverlay;
    @ViewById public TextViewPlus loadingText;

    @Extra public String title;
    /**
     * Dereferenced with no null check in init and setupSwipeDelete, so the launching intent must
     * supply it.
     */
    @Extra public CompanyInfo company;

    /**
     * Replaced as a whole by each loadAlarms; the swipe callback indexes it by adapter position,
     * so it must be the same list the current adapter was built from.
     */
    public List<Alarm> alarms;
    public String defaultTitle = "Alarmes";
    public AlarmReceiver alarmReceiver;
    /**
     * Static, so it is shared by every instance: set true in onStart and false only in onDestroy.
     */
    public static boolean isActive;
    public long lastUpdate = 0;

    /**
     * Registered while the activity is being constructed, as registerForActivityResult requires
     * before the activity is started. Example: result code 5125 with an "ALARM" extra deletes that
     * alarm by id and reloads; 5125 with no data or no alarm does nothing.
     */
    public ActivityResultLauncher<Intent> intentLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == 5125) {
                    if (result.getData() != null) {
                        Alarm alarm = result.getData().getParcelableExtra("ALARM");

                        if (alarm != null) {
                            // Any failure in the delete, the cancel or the reload is only logged,
                            // and the later steps are skipped.
                            try {
                                ItemAlarmeRealm itemAlarmeRealm = new ItemAlarmeRealm();
                                Realm realm = FrameworkApp.getRealm(this);

                                // The Realm row is removed before the scheduled alarm is
                                // cancelled, so loadAlarms no longer lists it.
                                itemAlarmeRealm.deleteById(realm, alarm.getId());

                                alarm.cancelAlarm(this);

                                loadAlarms();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // A saved alarm (RESULT_OK) shows once the list is read again.
                    loadAlarms();
                }
            }
    );

    /**
     * The grant result is received here but not acted on.
     */
    public ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            result -> {
        }
    );

    /**
     * Runs once the views are bound; it must finish before loadAlarms, which uses the list, the
     * empty message and the overlay.
     */
    @AfterViews
    public final void init() {
        app.trackScreen(getString(R.string.alarme));

        // A missing "title" extra falls back to "Alarmes".
        toolbar.titleView.setText(title != null ? title : defaultTitle);
        toolbar.qrLabel.setVisibility(View.GONE);
        toolbar.qrButton.setText(getString(R.string.icon_plus));
        toolbar.qrButton.setVisibility(View.VISIBLE);
        toolbar.qrButton.setOnClickListener(new ClickListenerAdapter(this, 7));

        // Font color defaults to white unless the shared current company defines a base font
        // color; every toolbar text then uses it.
        String colorFont = "#FFF";
        if (NewMenuPrincipalActivity.currentCompany != null && NewMenuPrincipalActivity.currentCompany.getColorBaseFont() != null) {
            colorFont = NewMenuPrincipalActivity.currentCompany.getColorBaseFont();
        }

        toolbar.setBackgroundColor(company.getColorBase());
        toolbar.footerView.setTextColor(Utils.parseColor(colorFont));
        toolbar.leftLabel.setTextColor(Utils.parseColor(colorFont));
        toolbar.qrLabel.setTextColor(Utils.parseColor(colorFont));
        toolbar.titleView.setTextColor(Utils.parseColor(colorFont));
        toolbar.subtitleView.setTextColor(Utils.parseColor(colorFont));
        toolbar.qrButton.setTextColor(Utils.parseColor(colorFont));
        toolbar.leftIcon.setVisibility(View.GONE);
        toolbar.leftLabel.setText(getResources().getString(R.string.icon_arrow_left));
        toolbar.leftLabel.setVisibility(View.VISIBLE);
        toolbar.leftLabel.setOnClickListener(new GenericClickListener(this, 3));

        // The overlay stays up until loadAlarms succeeds; if loadAlarms throws, showLoading(false)
        // is never reached.
        showLoading(true);

        if (company != null) {
            GradientDrawable gradient = new GradientDrawable();
            gradient.setColor(Utils.parseColor(company.getColorBase()));
            gradient.setCornerRadius(60);

            Paint fullCircle = new Paint();
            fullCircle.setColor(Utils.parseColor("#F40000"));

            Canvas canvas = new Canvas();
            canvas.drawCircle(1,1,1, fullCircle);
            gradient.draw(canvas);
        }

        // Pull-to-refresh is off, so the list is read again only on activity results and
        // broadcasts.
        refreshLayout.setEnabled(false);
        subtitleText.setText(defaultTitle);

        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        alarmsList.setLayoutManager(layout);
        alarmsList.setHasFixedSize(true);

        new ArrayList<>();
        alarms = new ArrayList<>();

        loadAlarms();

        alarmReceiver = new AlarmReceiver();

        // The receiver reloads for either action, whether connectivity changed or "UPDATE_ALARM"
        // was sent.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("UPDATE_ALARM");

        // From Android O the flags overload is used, registering the receiver as not exported so
        // other apps' broadcasts do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(alarmReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(alarmReceiver, intentFilter);
        }
    }

    /**
     * The company id comes from NewMenuPrincipalActivity.currentCompany, not from the company
     * extra. An exception here, such as a null current user, is logged and leaves the previous
     * list and the overlay as they were.
     */
    public final void loadAlarms() {
        try {
            ItemAlarmeRealm itemAlarmeRealm = new ItemAlarmeRealm();
            Realm realm = FrameworkApp.getRealm(this);
            alarms = itemAlarmeRealm.listAll(realm, FrameworkApp.currentUser.getUserId(), NewMenuPrincipalActivity.currentCompany.getId());

            // An empty result shows the empty message and still builds an adapter over the empty
            // list.
            emptyMessage.setVisibility((alarms.size() == 0 ? View.VISIBLE : View.GONE));

            setupSwipeDelete();

            showLoading(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call creates a new adapter over the current alarms, passing this activity both as
     * context and as its AlarmListHost, and attaches an ItemTouchHelper using the shared
     * swipeCallback.
     */
    public final void setupSwipeDelete() {
        AlarmAdapter adapter = new AlarmAdapter(AlarmeActivity.this, alarms, company.getColorBase(), AlarmeActivity.this);
        alarmsList.setAdapter(adapter);

        ItemTouchHelper touchHelper = new ItemTouchHelper(swipeCallback);
        touchHelper.attachToRecyclerView(alarmsList);
    }

    /**
     * No drag directions and only a left swipe are enabled. The drawing fields are filled on the
     * first draw and reused for every row.
     */
    public ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

        Drawable deleteIcon;
        ColorDrawable deleteBackground;
        int iconMargin;
        boolean backgroundReady;

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Rows cannot be reordered, so a move is always refused.
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            int swipedPosition = viewHolder.getAdapterPosition();

            // The row is no longer bound, and alarms.get(-1) would throw.
            if (swipedPosition == RecyclerView.NO_POSITION) {
                return;
            }

            AlarmAdapter adapter = (AlarmAdapter) alarmsList.getAdapter();
            // The alarm is passed to the adapter's pendingRemoval by its position, so the adapter
            // decides what removal means; nothing is deleted here.
            adapter.pendingRemoval(swipedPosition, alarms.get(swipedPosition));
        }

        // Red background with a delete icon behind the swiped row
        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            View itemView = viewHolder.itemView;
            int position = viewHolder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // The drawables and margin are created once, on the first frame, and shared by all
            // rows.
            if (!backgroundReady) {
                deleteBackground = new ColorDrawable(Color.RED);

                deleteIcon = ContextCompat.getDrawable(AlarmeActivity.this, R.drawable.icon_delete);
                deleteIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

                iconMargin = (int) getResources().getDimension(R.dimen.login_margin_horizontal);

                backgroundReady = true;
            }

            // A left swipe gives a negative dX, so the red strip runs from right+dX to the row's
            // right edge. Example: right 1080 and dX -200 give a strip from 880 to 1080.
            deleteBackground.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            deleteBackground.draw(c);

            int intrinsicWidth = deleteIcon.getIntrinsicWidth();

            int iconHeight = deleteIcon.getIntrinsicWidth();
            // Centers the icon vertically. Example: top 100, bottom 300 and a 48 px icon give an
            // offset of (200-48)/2 = 76, so the icon spans 176 to 224.
            int iconTopContainerHeight = (itemView.getBottom() - itemView.getTop() - iconHeight) / 2;
            int iconyPos = itemView.getTop() + iconTopContainerHeight;

            // The icon is right-aligned iconMargin from the row's edge. Example: right 1080,
            // margin 32 and width 48 give 1000 to 1048.
            int iconLeft = itemView.getRight() - iconMargin - intrinsicWidth;
            int iconRight = itemView.getRight() - iconMargin;
            deleteIcon.setBounds(iconLeft, iconyPos, iconRight, iconyPos + iconHeight);
            deleteIcon.draw(c);


            // The default drawing shifts the row by dX after the background, so the row slides
            // over the red strip.
            getDefaultUIUtil().onDraw(c, recyclerView, viewHolder.itemView, dX, dY, actionState, isCurrentlyActive);
        }
    };

    @Override
    public final void showLoading(boolean show) {
        if (show) {
            searchField.setEnabled(false);

            // Loading text is white when there is no current company, no company color, or a dark
            // one. Otherwise the text uses the company color and the indicator is tinted with it.
            if (NewMenuPrincipalActivity.currentCompany == null || NewMenuPrincipalActivity.currentCompany.getColor() == null || Utils.isColorDark(Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColor()))) {
                loadingText.setTextColor(getResources().getColor(R.color.white));
            } else {
                loadingText.setTextColor(Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColor()));
                Utils.loadingBackgroundColor(this, loadingIndicator, NewMenuPrincipalActivity.currentCompany.getColor());
            }

            loadingOverlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));

            loadingIndicator.setVisibility(View.VISIBLE);
            loadingOverlay.setVisibility(View.VISIBLE);
        } else {
            loadingOverlay.setVisibility(View.GONE);
            loadingIndicator.setVisibility(View.GONE);
            searchField.setEnabled(true);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 5125) {
            if (data != null) {
                Alarm alarm = data.getParcelableExtra("ALARM");

                if (alarm != null) {
                    try {
                        ItemAlarmeRealm itemAlarmeRealm = new ItemAlarmeRealm();
                        Realm realm = FrameworkApp.getRealm(this);

                        itemAlarmeRealm.deleteById(realm, alarm.getId());

                        alarm.cancelAlarm(this);

                        loadAlarms();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            loadAlarms();
        }
    }

    @Override
    public final void onDestroy() {
        // Unregistering here pairs with the single registration in init.
        isActive = false;

        unregisterReceiver(alarmReceiver);

        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();

        isActive = true;
    }

    /**
     * An inner class so it can call loadAlarms on this activity. The intent's action is not
     * checked. Receivers registered this way run on the main thread, so touching views is allowed.
     */
    public final class AlarmReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            loadAlarms();
        }
    }
}
