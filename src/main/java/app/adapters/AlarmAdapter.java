/*
 * Shows stored alarms as rows, each with a time, a title, a repeat or date line, an on/off switch
 * and a clickable card. The constructor keeps the accent colour and the host in static fields.
 * AlarmViewHolder reads the colour when it is created, onBindViewHolder reads it on every bind,
 * and AlarmCheckListener and pendingRemoval both reach the host through its static field. Toggling
 * a row's switch is handled by AlarmCheckListener. The swipe-delete path goes through
 * pendingRemoval, which deletes the alarm from Realm, cancels its schedule and asks the host to
 * reload.
 */
package app.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.services.ItemAlarmeRealm;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.AlarmeActivity;
import br.com.bradafen.model.Alarm;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;
import app.listeners.RouterClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class AlarmAdapter extends RecyclerView.Adapter {
    public List<Alarm> alarms;
    public Context context;
    /**
     * Static, so every AlarmAdapter shares one colour, and the most recent constructor call
     * decides it for all of them.
     */
    public static String colorHex;
    /**
     * Static, so AlarmCheckListener can reach the host without holding a reference to the adapter;
     * the host is cast to AlarmeActivity wherever it is used.
     */
    public static AlarmListHost host;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AlarmViewHolder alarmViewHolder = (AlarmViewHolder) holder;
        final Alarm alarm = alarms.get(position);
        alarmViewHolder.time.setTypeface(alarmViewHolder.time.getTypeface(),
                Typeface.BOLD);
        // The hour is not padded and the minute is padded to two digits, so hour 7 and minute 5
        // show as "7:05".
        alarmViewHolder.time.setText(alarm.getHour() + ":"
                + (alarm.getMinute() < 10 ? ("0" + alarm.getMinute())
                : alarm.getMinute()));
        // An empty label falls back to the row index, so an unlabelled alarm at position 3 shows
        // "Alarme 3".
        alarmViewHolder.titleView.setText(alarm.getLabel().isEmpty() ? ("Alarme " + position)
                : alarm.getLabel());
        if (alarm.isRepeat()) {
            final TextView repeat = (TextView) alarmViewHolder.repeat;
            final ArrayList<Integer> repeatInt = alarm.getRepeat();
            // count tallies the distinct day values found; because contains is used, a duplicate
            // in repeatInt is still counted once.
            int count = AlarmAdapter.AlarmViewHolder.NONE;
            final StringBuilder stringBuilder = new StringBuilder();
            // The checks run over 2 to 7 and then 1, so value 1's label always comes last whatever
            // the order of the stored list.
            if (repeatInt.contains(2)) {
                stringBuilder.append("Seg, ");
                ++count;
            }
            if (repeatInt.contains(3)) {
                stringBuilder.append("Ter, ");
                ++count;
            }
            if (repeatInt.contains(4)) {
                stringBuilder.append("Qua, ");
                ++count;
            }
            if (repeatInt.contains(5)) {
                stringBuilder.append("Qui, ");
                ++count;
            }
            if (repeatInt.contains(6)) {
                stringBuilder.append("Sex, ");
                ++count;
            }
            if (repeatInt.contains(7)) {
                stringBuilder.append("Sáb, ");
                ++count;
            }
            if (repeatInt.contains(1)) {
                stringBuilder.append("Dom, ");
                ++count;
            }
            StringBuilder stringBuilder2 = stringBuilder;
            // deleteCharAt(length - 2) removes the comma of the final ", ", so "Seg, Ter, " has
            // its last comma dropped.
            if (stringBuilder.toString().endsWith(", ")) {
                stringBuilder2 = stringBuilder.deleteCharAt(stringBuilder.length() - 2);
            }
            repeat.setText((count == 7) ? "Todos dias"
                    : stringBuilder2.toString());
        } else {
            // A one-off alarm shows its date as day, full month name and year. The month from
            // getMonth goes straight into Calendar.set, so it is taken as zero-based. If
            // formatting throws, the exception is swallowed and a recycled row keeps its previous
            // text.
            try {
                final Calendar instance = Calendar.getInstance();
                instance.set(alarm.getYear(), alarm.getMonth(), alarm.getDay(), 0, 0);
                alarmViewHolder.repeat.setText(new SimpleDateFormat("dd").format(instance.getTime()) + " "
                        + new SimpleDateFormat("MMMM").format(instance.getTime()) + " "
                        + new SimpleDateFormat("yyyy").format(instance.getTime()));
            } catch (Exception ex) {
            }
        }
        alarmViewHolder.repeat.setTextColor(Utils.parseColor(AlarmAdapter.colorHex));
        alarmViewHolder.arrowRight.setTextColor(Utils.parseColor(AlarmAdapter.colorHex));
        // Tints the thumb grey when unchecked and in colorHex when checked, pairing stateColors
        // with colors by index.
        DrawableCompat.setTintList(alarmViewHolder.activeSwitch.getThumbDrawable(), new ColorStateList(alarmViewHolder.stateColors, alarmViewHolder.colors));
        // The old listener is cleared and checked state is set before the new listener is
        // attached, so binding fires neither.
        alarmViewHolder.activeSwitch.setOnCheckedChangeListener(null);
        if (alarm.isActive()) {
            alarmViewHolder.activeSwitch.setChecked(true);
        } else {
            alarmViewHolder.activeSwitch.setChecked(false);
        }
        // The listener captures this alarm and its adapter position; AlarmCheckListener uses that
        // position to index the host's own list.
        alarmViewHolder.activeSwitch.setOnCheckedChangeListener(new AlarmCheckListener(alarm, position));
        alarmViewHolder.card.setOnClickListener(new RouterClickListener(alarm, 1));
    }

    /**
     * The constructor writes the static colorHex and host, which affects every adapter and holder
     * that reads them afterwards.
     */
    public AlarmAdapter(Context context, List<Alarm> alarms, String colorHex, AlarmListHost host) {
        this.alarms = alarms;
        this.context = context;
        AlarmAdapter.colorHex = colorHex;
        AlarmAdapter.host = host;
    }

    /**
     * Swipe-left delete: removes the alarm from Realm, cancels its schedule and has the host
     * reload its list.
     */
    public final void pendingRemoval(int position, Alarm alarm) {
        // The delete and the cancel happen before the cast, so a host that is not an
        // AlarmeActivity throws only after both are done.
        ItemAlarmeRealm.deleteById(FrameworkApp.getRealm(context), alarm.getId());
        alarm.cancelAlarm(context);
        ((AlarmeActivity) host).loadAlarms();
    }

    @Override
    public final int getItemCount() {
        return alarms.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_lista_alarme, viewGroup, false);
        return new AlarmViewHolder(relativeLayout);
    }

    public static final class AlarmViewHolder extends RecyclerView.ViewHolder {
        public TextViewPlus time;
        public TextViewPlus repeat;
        public TextViewPlus titleView;
        public TextViewPlus arrowRight;
        public SwitchCompat activeSwitch;
        public LinearLayout card;
        /**
         * NONE is the starting value of the day count in onBindViewHolder.
         */
        public static final int NONE = 0x0000;
        /**
         * The first state set matches when state_checked is absent (the negated attribute), the
         * second when it is present.
         */
        public int[][] stateColors = {
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };
        public int[] colors;

        public AlarmViewHolder(RelativeLayout relativeLayout) {
            super(relativeLayout);
            TextViewPlus icon = (TextViewPlus) relativeLayout.findViewById(R.id.tvp_icon);
            card = (LinearLayout) relativeLayout.findViewById(R.id.card);
            time = (TextViewPlus) relativeLayout.findViewById(R.id.tvp_time);
            TextViewPlus iconEdit = (TextViewPlus) relativeLayout.findViewById(R.id.tvp_icon_edit);
            TextViewPlus iconDelete = (TextViewPlus) relativeLayout.findViewById(R.id.tvp_icon_delete);
            repeat = (TextViewPlus) relativeLayout.findViewById(R.id.tvp_repeat);
            TextViewPlus sync = (TextViewPlus) relativeLayout.findViewById(R.id.bt_sync);
            titleView = (TextViewPlus) relativeLayout.findViewById(R.id.tvp_titulo);
            activeSwitch = (SwitchCompat) relativeLayout.findViewById(R.id.sw_active);
            RelativeLayout body = (RelativeLayout) relativeLayout.findViewById(R.id.ll_body);
            arrowRight = (TextViewPlus) relativeLayout.findViewById(R.id.arrow_right);
            // The colours are built once per holder from the colorHex value at creation, so a
            // later colour change only reaches holders created after it.
            colors = new int[]{Utils.parseColor("#cacaca"), Utils.parseColor(AlarmAdapter.colorHex)};
        }
    }
}
