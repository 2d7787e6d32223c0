/*
 * Stand-in for the printer's SDK/J counters (device management): a user's copy counts.
 */
package jp.co.ricoh.dip.devicemanagement;

public class UserUsage {
    private final int copyFullColor;
    private final int copyTwin;
    private final int copyMono;
    private final int copyBlack;

    /** device side: set up by the printer (or a test) */
    public UserUsage(int copyFullColor, int copyTwin, int copyMono, int copyBlack) {
        this.copyFullColor = copyFullColor;
        this.copyTwin = copyTwin;
        this.copyMono = copyMono;
        this.copyBlack = copyBlack;
    }

    public int getCopyFullColor() {
        return copyFullColor;
    }

    public int getCopyTwin() {
        return copyTwin;
    }

    public int getCopyMono() {
        return copyMono;
    }

    public int getCopyBlack() {
        return copyBlack;
    }
}
