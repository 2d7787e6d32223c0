/*
 * Stand-in for the printer's SDK/J panel window: a container owned by the root frame, hidden until
 * shown. A disposed window is hidden and can be shown again.
 */
package jp.co.ricoh.dsdk.panel;

public class Window extends Container {
    public enum Appearance {
        NONE, BLACK, POP, DIALOG, ERROR, CTAB_CLS, CTAB_OPN, CTAB_CHK, FTAB_ADR, FTAB_SND, COL_PWA,
        COL_PWB, COL_PWC, COL_DLW, COL_ALW, COL_KHN, COL_CSH, COL_DBH, COL_SAD, COL_OAP, COL_XW_D_01B,
        COL_XW_P_01B, COL_XW_P_03B, COL_XW_P_04B, COL_XW_P_05B, COL_XWAP_01B, COL_XWAP_01W,
        COL_XWAH_01B, COL_XWAH_02B, COL_XWAH_03B, COL_XW_T_01B, COL_XW_T_02B, COL_XW_T_03B,
        COL_XW_H_03B, COL_XW_H_04B, COL_XW_H_05B, COL_XW_H_06B, COL_XW_H_07B, COL_XW_H_08B,
        COL_XW_H_09B, COL_XW_H_0BB, COL_XW_H_0CB, SYO, ALA, ALB, COL_XWAD_01B, COL_XWAH_04B,
        COL_XW_D_02B, COL_XW_D_03B, COL_XW_H_0DB, COL_XW_H_0EB, COL_XW_H_0FB, COL_XW_H_10B,
        COL_XW_H_11B, COL_XWAH_05B, COL_XW_H_12B, COL_XW_H_13B
    }

    private final Frame owner;
    private Color background;

    public Window(Frame owner) {
        this.owner = owner;
        setVisible(false);
        owner.getWindows().add(this);
    }

    public void setAppearance(Appearance appearance) {
    }

    public void setWindowBGColor(Color color) {
        background = color;
    }

    public Color getWindowBGColor() {
        return background;
    }

    public void toFront() {
        owner.toFront(this);
    }

    public void show() {
        setVisible(true);
        toFront();
    }

    public void hide() {
        setVisible(false);
    }

    public void dispose() {
        setVisible(false);
    }
}
