package app.adapters;

/**
 * Host of a template adapter, told when the adapter's groups open or close (GroupView).
 */
public interface ToggleListener {
}
