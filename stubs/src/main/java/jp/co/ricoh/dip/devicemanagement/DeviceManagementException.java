/*
 * Stand-in for the printer's SDK/J device management: the exception the address book and configuration raise,
 * with an error code (1 locked by another application, 2 no such entry).
 */
package jp.co.ricoh.dip.devicemanagement;

public class DeviceManagementException extends Exception {
    private final int errorCode;

    DeviceManagementException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
