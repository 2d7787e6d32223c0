/*
 * Draws one row of a job list on a panel window: a checkbox button, labels for title, pages,
 * status and submitted time, and a full-width background label beneath them. The constructor adds
 * the widgets and builds the checkbox listener. initialize then lays out the row and attaches that
 * listener, and setJobEntry or refresh copy a JobEntry's fields into the labels. A title row never
 * adds the checkbox and shows fixed column headings instead. Processed entries get a separate
 * colour pair and keep their checkbox hidden.
 */
package galrinix.widgets;

import jp.co.ricoh.dsdk.panel.AttributeColor;
import jp.co.ricoh.dsdk.panel.AttributeIcon;
import jp.co.ricoh.dsdk.panel.AttributeType;
import jp.co.ricoh.dsdk.panel.Button;
import jp.co.ricoh.dsdk.panel.Color;
import jp.co.ricoh.dsdk.panel.Text;
import jp.co.ricoh.dsdk.panel.Window;
import jp.co.ricoh.dsdk.panel.event.ActionEvent;
import jp.co.ricoh.dsdk.panel.event.ActionListener;

import galrinix.Settings;
import galrinix.tools.Helpers;

public class JobEntryDisplay {
    /**
     * Static and reassigned by each constructor, so the four-argument initialize of every instance
     * uses the colour passed to the most recently built display.
     */
    private static Color BACKGROUND_COLOR = Settings.WHITE_COLOR;
    private static Color PROCESSING_COLOR = Color.CYAN;
    private Window m_rootContainer;
    private ActionListener m_CheckboxListener;
    private int m_X;
    private int m_Y;
    private int m_Height;
    private int m_Width;
    private int m_SectionWidth;
    private boolean m_IsTitle;
    
    private Button m_Checkbox = new Button();
    private PLLabel m_Title = new PLLabel();
    private PLLabel m_Pages = new PLLabel();
    private PLLabel m_Status = new PLLabel();
    private PLLabel m_Submitted = new PLLabel();
    private PLLabel m_BackgroundLabel = new PLLabel();
    private JobEntry m_Entry = null;
    private AttributeColor m_ActiveColor;
    private AttributeColor m_ProcessedColor;
    private static AttributeIcon checkIcon;
    
    public JobEntryDisplay(Window rootContainer, Color background){
    	this(rootContainer, background, false);
    }

    public JobEntryDisplay(Window rootContainer, Color background, boolean isTitle){
    	BACKGROUND_COLOR = background;
    	m_ActiveColor = Helpers.getAttributeColor( BACKGROUND_COLOR, Settings.BLUE_COLOR);
    	m_ProcessedColor = Helpers.getAttributeColor( PROCESSING_COLOR, Settings.BLUE_COLOR);
    	m_IsTitle = isTitle;
    	m_rootContainer = rootContainer;
    	setBackgroundColor(m_ActiveColor);
        m_rootContainer.add(m_BackgroundLabel);
        if (!m_IsTitle)
        	m_rootContainer.add(m_Checkbox);
    	m_rootContainer.add(m_Title);
        m_rootContainer.add(m_Pages);
        m_rootContainer.add(m_Status);
        m_rootContainer.add(m_Submitted);
    	
        // Dereferences m_Entry, so a click relies on setJobEntry having given this row an entry.
        m_CheckboxListener = new ActionListener(){
            public void actionPerformed(ActionEvent event){
                println("[RicohXlet] checkbox clicked ");
                Button target = (Button)event.getSource();
                // INVERSE marks a checked box; toggle it
                boolean checked = target.getAttributeType() == AttributeType.INVERSE;
                // The entry's flag is set from the button's current look, so the model and the
                // INVERSE look stay in step.
                m_Entry.setIsChecked(!checked);
                if (checked){
                	target.setAttributeType(AttributeType.NONE);
                	println("[RicohXlet] Was INVERSE");
                }else{
                	target.setAttributeType(AttributeType.INVERSE);
                	println("[RicohXlet] Was NONE");
                }
                target.repaint();
            }
        };
    }
    
    public void initialize(int x, int y, int height, int width){
        initialize( x,  y,  height,  width, BACKGROUND_COLOR);
    }
    
    public void initialize(int x, int y, int height, int width, Color backgroundColor){
    	// Size Setup
    	m_X=x;
    	m_Y=y;
    	m_Height=height;
    	m_Width=width;
    	// The row is split into twenty sections. Width 400 gives 20 each: checkbox 20, pages 40,
    	// status 60, submitted 120, and the title takes the rest, 400 minus 244 including four
    	// padding pixels, which is 156. Any remainder from the division also goes to the title,
    	// and title rows reserve the checkbox space too.
    	m_SectionWidth = m_Width / 20;

    	// calculations
    	int currentPos = m_X;
    	int padding = 1;
    	
    	int buttonWidth = m_SectionWidth;
    	int pagesWidth = m_SectionWidth *2;
    	int statusWidth = m_SectionWidth *3;
    	int submittedWidth = m_SectionWidth*6;
    	
    	int titleWidth = m_Width-(padding*4+buttonWidth+pagesWidth+statusWidth+submittedWidth);
    	
    	// elements
        setStyle(m_Checkbox);
        m_Checkbox.setBounds(currentPos, m_Y, buttonWidth, m_Height);
        m_Checkbox.setAttributeColor(Helpers.getAttributeColor( backgroundColor, Settings.BLUE_COLOR));
        // Each call adds the listener again, so initialize should run only once per display, or a
        // single click would toggle twice and change nothing.
        m_Checkbox.addActionListener(m_CheckboxListener);
        // Stays hidden until setVisibility shows it.
        m_Checkbox.setVisible(false);
        currentPos+=buttonWidth+padding;
       
        m_Title.init(currentPos, m_Y, titleWidth, m_Height, backgroundColor);
        currentPos+=titleWidth+padding;

        m_Pages.init(currentPos, m_Y, pagesWidth, m_Height, backgroundColor);
        currentPos+=pagesWidth+padding;
        
        m_Status.init(currentPos, m_Y, statusWidth, m_Height, backgroundColor);
        currentPos+=statusWidth+padding;
        
        m_Submitted.init(currentPos, m_Y, submittedWidth, m_Height, backgroundColor);
        
        m_BackgroundLabel.init(m_X, m_Y, m_Width, m_Height, backgroundColor);
    }
    
    /**
     * A title row ignores the entry, and refresh just redraws the headings.
     */
    public void setJobEntry(JobEntry entry){
    	if (!m_IsTitle){
            println("[JobEntryDisplay] setting " +entry.getJobNumber());
            m_Entry = entry;
        }
        refresh();
    }
    
    public void refresh(){
    	if (!m_IsTitle){
            if (null != m_Entry){
            	// Processed entries take the colour pair built from PROCESSING_COLOR.
            	setBackgroundColor(m_Entry.getIsProcessed() ? m_ProcessedColor : m_ActiveColor);
            	setText(
            			m_Entry.getIsChecked(),
            			m_Entry.getDocumentEntry(),
            			m_Entry.getPages(),
            			m_Entry.getStatus(),
            			m_Entry.getSubmitted());
            }else{
            	setBackgroundColor(m_ActiveColor);
            	clearText();
            }
        }else{
            setTitleText("Document_Title", "Pages", "Status", "Submitted");
        }
    }
    
    private void setBackgroundColor(AttributeColor color){
    	m_BackgroundLabel.setAttributeColor(color);
    	m_Checkbox.setAttributeColor(color);
    	m_Title.setAttributeColor(color);
    	m_Pages.setAttributeColor(color);
    	m_Status.setAttributeColor(color);
    	m_Submitted.setAttributeColor(color);
    }
    
    private void setStyle(Button button){
    }
    
    /**
     * Gives each widget its own colour, which shows the bounds each section got from initialize.
     */
    public void debug(){
    	m_Checkbox.setAttributeColor(Helpers.getAttributeColor(Color.GREEN, null));
    	m_Title.setAttributeColor(Helpers.getAttributeColor(Color.BLUE, null));
    	m_Pages.setAttributeColor(Helpers.getAttributeColor(Color.PINK, null));
    	m_Status.setAttributeColor(Helpers.getAttributeColor(Color.GRAY, null));
    	m_Submitted.setAttributeColor(Helpers.getAttributeColor(Color.CYAN, null));
    }
    
    private void setTitleText(String title, String pages, String status, String submitted){
    	// setVisibility below makes the checkbox visible too, but a title row never added it to
    	// the window.
    	m_Checkbox.setAttributeType(AttributeType.NONE);
        m_Title.setText(new Text(title));
    	m_Pages.setText(new Text(pages));
    	m_Status.setText(new Text(status));
    	m_Submitted.setText(new Text(submitted));
    	setVisibility(true);
    }
    
    
    private void setText(boolean checked, String title, String pages, String status, String submitted){
        // INVERSE is the checked look, matching what the click listener toggles.
        if (checked)
        	m_Checkbox.setAttributeType(AttributeType.INVERSE);
        else 
        	m_Checkbox.setAttributeType(AttributeType.NONE);
        
        m_Title.setText(getTrimmedTitle(title));
    	m_Pages.setText(pages);
    	m_Status.setText(status);
    	m_Submitted.setText(getTrimmedSubmittedDate(submitted));
    	setVisibility(true);
    }
    
    /**
     * setText makes everything visible, so visibility is switched off afterwards to leave an empty
     * row hidden.
     */
    private void clearText(){
        setBackgroundColor(m_ActiveColor);
        setText(false, "", "", "", "");
        setVisibility(false);
    }
    
    
    
    public void setVisibility(boolean visible){
    	// If we are processed we disable all controls
    	if (null != m_Entry && m_Entry.getIsProcessed()){
    		m_Checkbox.setVisible(false);
    	}else{
    		m_Checkbox.setVisible(visible);
    	}
    	m_Title.setVisibility(visible);
        m_Pages.setVisibility(visible);
    	m_Status.setVisibility(visible);
    	m_Submitted.setVisibility(visible);

    	// Only the background and checkbox are repainted here; each label repaints itself in
    	// PLLabel.setVisibility.
    	m_BackgroundLabel.repaint();
        m_Checkbox.repaint();
    }
    
    private String getTrimmedSubmittedDate(String submitted){
    	return getTrimmed(submitted, 30, false);
    }
    
    private String getTrimmedTitle(String title){
    	return getTrimmed(title, 30, true);
    }
    
    /**
     * Null becomes an empty string, and text longer than length is cut to length. With useElipse,
     * "..." is appended, so a 40-character title becomes 33 characters while one of exactly 30 is
     * left unchanged.
     */
    private String getTrimmed(String s, int length, boolean useElipse){
    	if (s == null){
    		s = ""; 
    	}else if (s.length() > length){
    		s = s.substring(0, length);
    		if (useElipse)
    			s += "...";
    	}
    	return s;
    }
    
    
    
    public void clear() {
        clearText();
    }
    
    private void println(String msg){
    	// Logs only when Settings.DEBUG is on.
    	if (Settings.DEBUG)
    		System.out.println("[JobListDisplay]" + msg);
    }

}
