package events;

/**
 * Holds the device-log switch published from the app info (AppInfoDTO.deviceLogEnable).
 */
public final class DeviceLogListenerHolder {
    public boolean enabled;

    public void publish(boolean enabled) {
        this.enabled = enabled;
    }
}
