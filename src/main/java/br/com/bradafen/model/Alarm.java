package br.com.bradafen.model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import alarms.AlarmIntentFactory;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A medication alarm. repeat holds Calendar weekdays (SUNDAY 1 to SATURDAY 7) and is used when
 * isRepeat is true; otherwise the alarm rings once on day/month/year, month 0-based as in Calendar.
 */
public class Alarm implements Parcelable {
    private int id;
    private boolean active;
    private String label;
    private int hour;
    private int minute;
    private Uri ringtone;
    private boolean vibrate;
    private ArrayList<Integer> repeat;
    private boolean challengeDone;
    public String companyId;
    public String userId;
    public String colorbase;
    private boolean isRepeat;
    private int day;
    private int month;
    private int year;

    public Alarm(int id, boolean active, String label, int hour, int minute, Uri ringtone, boolean vibrate,
                 ArrayList<Integer> repeat, boolean challengeDone, String companyId, boolean isRepeat,
                 int day, int month, int year) {
        this.id = id;
        this.active = active;
        this.label = label;
        this.hour = hour;
        this.minute = minute;
        this.ringtone = ringtone;
        this.vibrate = vibrate;
        this.repeat = repeat != null ? repeat : new ArrayList<Integer>();
        this.challengeDone = challengeDone;
        this.companyId = companyId;
        this.isRepeat = isRepeat;
        this.day = day;
        this.month = month;
        this.year = year;
    }

    /**
     * Time of the next ring in millis, or -1 for a repeating alarm with no weekday. A one-off
     * alarm rings on its date; a repeating one on the first listed weekday, today included while
     * hour:minute is still ahead.
     */
    private long nextOccurrenceMillis() {
        Calendar calendar = Calendar.getInstance();
        if (!isRepeat) {
            calendar.set(year, month, day, hour, minute, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTimeInMillis();
        }
        if (repeat == null || repeat.isEmpty()) {
            return -1;
        }
        long now = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 8; i++) {
            if (repeat.contains(calendar.get(Calendar.DAY_OF_WEEK)) && calendar.getTimeInMillis() > now) {
                break;
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Sets one AlarmClock for the next occurrence; the alarm id is the request code, so it replaces
     * the one set before for this alarm.
     */
    public void scheduleAlarmNextOccurrence(Context context) {
        long time = nextOccurrenceMillis();
        if (time < 0) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, AlarmIntentFactory.buildIntent(context, this),
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(time, pendingIntent), pendingIntent);
    }

    public void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, AlarmIntentFactory.buildIntent(context, this),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    //region Parcelable
    protected Alarm(Parcel in) {
        id = in.readInt();
        active = in.readByte() != 0;
        label = in.readString();
        hour = in.readInt();
        minute = in.readInt();
        ringtone = in.readParcelable(Uri.class.getClassLoader());
        vibrate = in.readByte() != 0;
        repeat = new ArrayList<Integer>();
        in.readList(repeat, Integer.class.getClassLoader());
        challengeDone = in.readByte() != 0;
        companyId = in.readString();
        userId = in.readString();
        colorbase = in.readString();
        isRepeat = in.readByte() != 0;
        day = in.readInt();
        month = in.readInt();
        year = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeString(label);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeParcelable(ringtone, flags);
        dest.writeByte((byte) (vibrate ? 1 : 0));
        dest.writeList(repeat);
        dest.writeByte((byte) (challengeDone ? 1 : 0));
        dest.writeString(companyId);
        dest.writeString(userId);
        dest.writeString(colorbase);
        dest.writeByte((byte) (isRepeat ? 1 : 0));
        dest.writeInt(day);
        dest.writeInt(month);
        dest.writeInt(year);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };
    //endregion

    //region getters and setters
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setRingtone(Uri ringtone) {
        this.ringtone = ringtone;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public ArrayList<Integer> getRepeat() {
        return repeat;
    }

    public void setRepeat(ArrayList<Integer> repeat) {
        this.repeat = repeat;
    }

    public boolean isRepeat() {
        return isRepeat;
    }

    public void setRepeat(boolean isRepeat) {
        this.isRepeat = isRepeat;
    }

    public void setChallengeDone(boolean challengeDone) {
        this.challengeDone = challengeDone;
    }

    public String getColorbase() {
        return colorbase;
    }

    public void setColorbase(String colorbase) {
        this.colorbase = colorbase;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
    //endregion
}
