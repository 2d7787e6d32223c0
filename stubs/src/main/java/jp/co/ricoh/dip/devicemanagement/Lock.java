/*
 * Stand-in for the printer's SDK/J device management: the lock on the address book or configuration. An open
 * fails while another opener holds the exclusive lock.
 */
package jp.co.ricoh.dip.devicemanagement;

final class Lock {
    private Object exclusiveHolder;

    void open(Object opener, OpenMode mode) throws DeviceManagementException {
        if (exclusiveHolder != null && exclusiveHolder != opener) {
            throw new DeviceManagementException("opened by another application with an exclusive lock", 1);
        }
        if (mode == OpenMode.EXCLUSIVE_LOCK) {
            exclusiveHolder = opener;
        }
    }

    void close(Object opener) {
        if (exclusiveHolder == opener) {
            exclusiveHolder = null;
        }
    }
}
