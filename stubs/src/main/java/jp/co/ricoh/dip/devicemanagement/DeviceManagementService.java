/*
 * Stand-in for the printer's SDK/J device management service: the way in to the local address book and the
 * device configuration, which live in memory while the device runs.
 */
package jp.co.ricoh.dip.devicemanagement;

public class DeviceManagementService {
    private final LocalDirectory directory = new LocalDirectory();
    private final DeviceConfiguration configuration = new DeviceConfiguration();

    public static DeviceManagementService createLocal(String applicationId) {
        return new DeviceManagementService();
    }

    public LocalDirectory getLocalDirectory() {
        return directory;
    }

    public DeviceConfiguration getDeviceConfiguration() {
        return configuration;
    }

    /** This printer opens the book for the user logged in at the panel. */
    public boolean isLoginUserSupported() {
        return true;
    }
}
