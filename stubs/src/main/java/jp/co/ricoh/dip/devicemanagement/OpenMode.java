/*
 * Stand-in for the printer's SDK/J device management: how the address book or configuration is opened.
 */
package jp.co.ricoh.dip.devicemanagement;

public enum OpenMode {
    SHARED_LOCK, EXCLUSIVE_LOCK
}
