/*
 * Stand-in for the printer's SDK/J device configuration (device management): access control, counters and
 * external directories, opened with a shared or exclusive lock.
 */
package jp.co.ricoh.dip.devicemanagement;

import java.net.PasswordAuthentication;

public class DeviceConfiguration {
    private static final Lock lock = new Lock();

    public void open(PasswordAuthentication auth, int timeLimit, OpenMode mode) throws DeviceManagementException {
        lock.open(this, mode);
    }

    public void open(int timeLimit, OpenMode mode) throws DeviceManagementException {
        lock.open(this, mode);
    }

    public void close() {
        lock.close(this);
    }

    public AccessControl getAccessControl() {
        return new AccessControl();
    }

    public Counter getCounter() {
        return new Counter();
    }

    public ExternalDirectory getExternalDirectory() {
        return new ExternalDirectory();
    }
}
