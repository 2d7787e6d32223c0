/*
 * Stand-in for the printer's SDK/J access control (device management): a user's restrictions, here whether
 * full-colour copy is allowed.
 */
package jp.co.ricoh.dip.devicemanagement;

public class UserRestrictEntry {
    private final boolean copyFull;

    /** device side: set up by the printer (or a test) */
    public UserRestrictEntry(boolean copyFull) {
        this.copyFull = copyFull;
    }

    public boolean isCopyFull() {
        return copyFull;
    }
}
