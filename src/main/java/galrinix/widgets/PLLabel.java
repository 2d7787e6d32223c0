/*
 * A panel label with one-call setup: init clears the text and sets the bounds, a colour pair built
 * from the given background, and font F12, with white as the default background. setVisibility
 * also repaints.
 */
package galrinix.widgets;

import jp.co.ricoh.dsdk.panel.AttributeColor;
import jp.co.ricoh.dsdk.panel.Color;
import jp.co.ricoh.dsdk.panel.Font;
import jp.co.ricoh.dsdk.panel.Label;

import galrinix.Settings;
import galrinix.tools.Helpers;

public class PLLabel extends Label{
	private static final long serialVersionUID = 1L;
	
    public void init(int x, int y, int width, int height, Color backgroundColor){
    	setText("");
    	setBounds(x,y,width,height);
    	setAttributeColor(Helpers.getAttributeColor( backgroundColor, Settings.BLUE_COLOR));
    	setFont(Font.F12);
    }
    
    public void init(int x, int y, int width, int height){
    	init(x,y,width,height,Settings.WHITE_COLOR);
    }
    
    public void setVisibility(boolean show){
    	setVisible(show);
    	repaint();
    }
    
    /**
     * Builds a colour that sets only the background attribute.
     */
    public AttributeColor getBackColor(Color c){
    	AttributeColor ac = new AttributeColor();
    	ac.setColor(AttributeColor.Attribute.BG,c);
    	return ac;
    }
}
