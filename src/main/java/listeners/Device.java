package listeners;

/**
 * The Realm migration given to the configuration in FrameworkApp.getRealm (schema version 49).
 * Each getRealm call builds a new one, so two of them must be equal or the cached configuration
 * would be refused as different.
 */
public class Device {

    @Override
    public boolean equals(Object o) {
        return o instanceof Device;
    }

    @Override
    public int hashCode() {
        return Device.class.hashCode();
    }
}
