package app.adapters;

/**
 * The screen that shows an AlarmAdapter's list; AlarmCheckListener and RouterClickListener reach
 * it through AlarmAdapter.host.
 */
public interface AlarmListHost {
}
