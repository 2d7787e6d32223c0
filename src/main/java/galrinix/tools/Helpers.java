/*
 * Builds panel labels and buttons in the program's colours from Settings, so screens share one
 * look. Text buttons and labels paint in blue and white. Icon buttons load their images from URLs;
 * if that throws, they fall back to a text button showing two bars, so the caller still gets a
 * placed button. Colours are combined through getAttributeColor, which sets only the non-null
 * background and foreground.
 */
package galrinix.tools;

import java.net.URL;

import jp.co.ricoh.dsdk.panel.AttributeColor;
import jp.co.ricoh.dsdk.panel.AttributeIcon;
import jp.co.ricoh.dsdk.panel.AttributeType;
import jp.co.ricoh.dsdk.panel.Button;
import jp.co.ricoh.dsdk.panel.Color;
import jp.co.ricoh.dsdk.panel.ImageIcon;
import jp.co.ricoh.dsdk.panel.Label;
import jp.co.ricoh.dsdk.panel.Text;
import jp.co.ricoh.dsdk.panel.Window.Appearance;

import galrinix.Settings;

public class Helpers
{

    public Helpers()
    {
    }

    /**
     * Only the foreground is set to the shared blue, so the background keeps the label's own
     * default.
     */
    public static Label createLabel(Text msg)
    {
        Label l = new Label(msg);
        AttributeColor ac = new AttributeColor();
        ac.setColor(AttributeColor.Attribute.FG, Settings.BLUE_COLOR);
        l.setAttributeColor(ac);
        return l;
    }

    public static Label createLabel(String msg)
    {
        return createLabel(new Text(msg));
    }

    /**
     * An empty label with only a blue background, so it shows as a solid blue area once the caller
     * gives it bounds.
     */
    public static Label createBorderLabel()
    {
        Label l = new Label();
        AttributeColor ac = new AttributeColor();
        ac.setColor(AttributeColor.Attribute.BG, Settings.BLUE_COLOR);
        l.setAttributeColor(ac);
        return l;
    }

    /**
     * Empty text and no shape, so the button draws no outline; bounds are left to the caller.
     */
    public static Button createBlankButton()
    {
        Button b = new Button("");
        b.setShape(Button.Shape.NONE);
        return b;
    }

    /**
     * Defaults to a 1 by 1 box at position (1, 1), so the button is only useful once the caller
     * sets real bounds.
     */
    public static Button createButton(String name)
    {
        return createButton(name, 1, 1, 1, 1);
    }

    /**
     * The text becomes the button's label over the image, with only a text colour set. Any
     * exception while loading or styling replaces the button with a plain one showing two bars,
     * and the error is logged.
     */
    public static Button createIconButtonWithText(String text, URL imageUrl, Color textColor)
    {
        Button b;
        try
        {
            println("createIconButtonWithText " + imageUrl);
            b = new Button(new ImageIcon(imageUrl));
            b.setAttributeColor(getAttributeColor(null, textColor));
            b.setLabel(new Text(text));
            b.setShape(Button.Shape.NONE);
        }
        catch (Exception e)
        {
            b = new Button(new Text("||"));
            println("ERROR " + e.getMessage());
            e.printStackTrace();
        }
        // Bounds are applied to either outcome, always at (1, 1) and 10 by 10, so a caller needing
        // another size must set it again.
        b.setBounds(1, 1, 10, 10);
        return b;
    }

    /**
     * Uses a white background and no text colour by default.
     */
    public static Button createIconButton(URL imageUrl, URL grayImageUrl, int x, int y, int width, int height)
    {
        return createIconButton(imageUrl, grayImageUrl, Settings.WHITE_COLOR, null, x, y, width, height);
    }

    /**
     * The normal image goes in the NONE state and the gray image in the GRAY state, so the panel
     * can switch images with the button's state. On failure the same two-bar fallback is used, and
     * it still receives the requested bounds.
     */
    public static Button createIconButton(URL imageUrl, URL grayImageUrl, Color backColor, Color textColor, int x, int y, int width, int height)
    {
        Button b;
        try
        {
            println("createIconButton " + imageUrl);
            AttributeIcon icon = new AttributeIcon();
            icon.setIcon(AttributeType.NONE, new ImageIcon(imageUrl));
            icon.setIcon(AttributeType.GRAY, new ImageIcon(grayImageUrl));
            b = new Button(icon);
            b.setAttributeColor(getAttributeColor(backColor, textColor));
            b.setShape(Button.Shape.NONE);
        }
        catch (Exception e)
        {
            b = new Button(new Text("||"));
            println("ERROR " + e.getMessage());
            e.printStackTrace();
        }
        b.setBounds(x, y, width, height);
        return b;
    }

    public static Button createIconButton(ImageIcon imageIcon, int x, int y, int width, int height)
    {
        return createIconButton(imageIcon, x, y, width, height, Settings.BLUE_COLOR);
    }

    /**
     * Unlike the URL overloads this does no loading, so nothing is caught here. Only a NONE-state
     * icon is set, the empty label clears any text, and only the background colour is applied.
     */
    public static Button createIconButton(ImageIcon imageIcon, int x, int y, int width, int height, Color backgroundColor)
    {
        AttributeIcon icon = new AttributeIcon();
        icon.setIcon(AttributeType.NONE, imageIcon);

        Button iconButton = new Button(icon);
        iconButton.setLabel("");
        iconButton.setAttributeColor(getAttributeColor(backgroundColor, null));
        iconButton.setShape(Button.Shape.NONE);
        iconButton.setBounds(x, y, width, height);

        return iconButton;
    }

    /**
     * Both the normal and INVERSE states get white text on blue, so the colours stay the same when
     * the button is shown inverted.
     */
    public static Button createButton(String name, int x, int y, int width, int height)
    {
        Button b = new Button(new Text(name));
        AttributeColor attColor = new AttributeColor();
        attColor.setColor(AttributeType.NONE, AttributeColor.Attribute.FG, Settings.WHITE_COLOR);
        attColor.setColor(AttributeType.NONE, AttributeColor.Attribute.BG, Settings.BLUE_COLOR);
        attColor.setColor(AttributeType.INVERSE, AttributeColor.Attribute.FG, Settings.WHITE_COLOR);
        attColor.setColor(AttributeType.INVERSE, AttributeColor.Attribute.BG, Settings.BLUE_COLOR);
        b.setShape(Button.Shape.NONE);
        b.setAttributeColor(getAttributeColor(Settings.BLUE_COLOR, Color.PINK));
        b.setAttributeColor(attColor);
        b.setWink(true);
        b.setBounds(x, y, width, height);
        return b;
    }

    /**
     * Each null argument leaves that attribute unset, so getAttributeColor(null, null) returns an
     * AttributeColor with nothing set.
     */
    public static AttributeColor getAttributeColor(Color bg, Color fg) {
        AttributeColor ac = new AttributeColor();
        if(bg != null)
            ac.setColor(AttributeColor.Attribute.BG, bg);
        if(fg != null)
            ac.setColor(AttributeColor.Attribute.FG, fg);
        return ac;
    }

    public static void println(String msg){
        System.out.println("[Helpers]" + msg);
    }
    
	/**
	 * Gathers the window appearance constants into one array, so code can index into them or step
	 * through them.
	 */
	public static Appearance[] AppearanceList = {
			Appearance.BLACK, Appearance.POP, Appearance.DIALOG,
			Appearance.ERROR, Appearance.CTAB_CLS, Appearance.CTAB_OPN,
			Appearance.CTAB_CHK, Appearance.FTAB_ADR, Appearance.FTAB_SND,
			Appearance.COL_PWA, Appearance.COL_PWB, Appearance.COL_PWC,
			Appearance.COL_DLW,
			Appearance.COL_ALW, Appearance.COL_KHN, Appearance.COL_CSH,
			Appearance.COL_DBH, Appearance.COL_SAD, Appearance.COL_OAP,
			Appearance.COL_XW_D_01B, Appearance.COL_XW_P_01B,
			Appearance.COL_XW_P_03B, Appearance.COL_XW_P_04B,
			Appearance.COL_XW_P_05B, Appearance.COL_XWAP_01B,
			Appearance.COL_XWAP_01W,
			Appearance.COL_XWAH_01B,
			Appearance.COL_XWAH_02B, Appearance.COL_XWAH_03B,
			Appearance.COL_XW_T_01B, Appearance.COL_XW_T_02B,
			Appearance.COL_XW_T_03B, Appearance.COL_XW_H_03B,
			Appearance.COL_XW_H_04B,
			Appearance.COL_XW_H_05B, Appearance.COL_XW_H_06B,
			Appearance.COL_XW_H_07B, Appearance.COL_XW_H_08B,
			Appearance.COL_XW_H_09B, Appearance.COL_XW_H_0BB,
			Appearance.COL_XW_H_0CB, Appearance.SYO,
			Appearance.ALA,
			Appearance.ALB,
			Appearance.COL_XWAD_01B, Appearance.COL_XWAH_04B,
			Appearance.COL_XW_D_02B, Appearance.COL_XW_D_03B,
			Appearance.COL_XW_H_0DB, Appearance.COL_XW_H_0EB,
			Appearance.COL_XW_H_0FB, Appearance.COL_XW_H_10B,
			Appearance.COL_XW_H_11B,
			Appearance.COL_XWAH_05B, Appearance.COL_XW_H_12B,
			Appearance.COL_XW_H_13B };

}
