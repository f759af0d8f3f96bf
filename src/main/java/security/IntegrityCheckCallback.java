package security;

/**
 * Receiver of a device-integrity verdict (BaseActivity.RootCheckCallback); the listeners that
 * get the Play Integrity answer cast their target to it.
 */
public interface IntegrityCheckCallback {
}
