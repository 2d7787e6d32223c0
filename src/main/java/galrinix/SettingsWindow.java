package galrinix;

import jp.co.ricoh.dsdk.panel.AttributeColor;
import jp.co.ricoh.dsdk.panel.AttributeType;
import jp.co.ricoh.dsdk.panel.Button;
import jp.co.ricoh.dsdk.panel.Frame;
import jp.co.ricoh.dsdk.panel.Label;
import jp.co.ricoh.dsdk.panel.Text;
import jp.co.ricoh.dsdk.panel.Window;
import jp.co.ricoh.dsdk.panel.event.ActionEvent;
import jp.co.ricoh.dsdk.panel.event.ActionListener;

import galrinix.authentication.AuthenticatedUser;
import galrinix.authentication.AuthenticationState;
import galrinix.tools.Helpers;

/**
 * A plain window that is hidden and shown again rather than rebuilt. Its labels keep the values
 * read when it was constructed.
 */
public class SettingsWindow extends Window
{
    private static final int BUTTON_HEIGHT = 30;
    private Frame m_ParentFrame;
    private Button m_UnRegisterButton;
    private Button m_CancelButton;
    @SuppressWarnings("rawtypes")
    private ActionListener m_UnRegisterListener;
    @SuppressWarnings("rawtypes")
    private ActionListener m_CancelListener;
    private Label m_NetworkLabel;
    private Label m_VersionLabel;
    private Label m_ServerVersionLabel;
    private Label m_LoggedInUserLabel = new Label("Current User");
    private Label m_LoggedInUserLabelValue = new Label(" : Not Set");
    private Label m_AuthStateLabel;
    private Label m_PrinterIdLabel;
    private Label m_AuthOverrideLabel;
    private AuthenticatedUser m_AuthenticatedUser;
    
	public SettingsWindow( Frame parent )
	{
		super( parent );
		m_ParentFrame = parent;
		setAppearance(Window.Appearance.NONE);
        // Only by 100 to make room for my buttons
        int height = m_ParentFrame.getHeight();
        int width = m_ParentFrame.getWidth();
        // Size myself smaller on all size for BG
        setBounds(50, 50, width-100, height-100);
        AttributeColor ac = Helpers.getAttributeColor(Settings.WHITE_COLOR, Settings.BLUE_COLOR);
        Label body = new Label();
        body.setAttributeColor(ac);
        // Size my body to myself to be my background
        body.setBounds(5, 5, getWidth()-10, getHeight()-10);
        //make us blue
        setWindowBGColor(Settings.BLUE_COLOR);
        // save my margin off the bottom growing up
        int bottomRow = getHeight() - BUTTON_HEIGHT - BUTTON_HEIGHT;
        // Unregister badge button
        m_UnRegisterButton = Helpers.createButton("UnRegister Badge", 20, bottomRow, 110, BUTTON_HEIGHT);
        m_UnRegisterButton.setWink(true);
        // Anything I want to do when I am pressed?
        m_UnRegisterListener = new ActionListener(){
	            public void actionPerformed(ActionEvent event){
	            	println("Unregister badge Pressed");
	            	
	            	// If the unregister succeeds
	            	if(Networking.unRegister(m_AuthenticatedUser))
	            	{	            		
	            		// Disable this button
	            		enableDisableButton( m_UnRegisterButton, false );
	            		// close the window
	            		hide();
	            	}
	            }
        };//m_UnRegisterListener
        m_UnRegisterButton.addActionListener(m_UnRegisterListener);
        // Create the done Button
        m_CancelButton = Helpers.createButton("Close", getWidth()-100, bottomRow, 70, BUTTON_HEIGHT);
         // Do I wink
         m_CancelButton.setWink(true);
         // Anything I want to do when I am pressed?
         m_CancelListener  = new ActionListener(){
             public void actionPerformed(ActionEvent event){
                 println("Close Settings window");
                 // Close only hides; the window and its listeners stay in place for the next show.
                 hide();
             }
         }; // m_CancelListener
         m_CancelButton.addActionListener(m_CancelListener);

         add(body);
         // setupSettings sets m_UnRegisterButton's visibility, so it must run after the button is
         // created above.
         setupSettings();
         add(m_CancelButton);
         add(m_UnRegisterButton);
	}
	
	/*
	 * Simple function to set up all the settings and place them on the window
	 */
	private void setupSettings()
	{
        // Each row moves down by the height just given to the label (20). The rows land at y 10,
        // 30, 50, 70, 90, 110 and 130.
        int textHeight = 20;        
        // Start 10 pixels down
        int currentY = 10;
        // Blue text on white
        AttributeColor ac = new AttributeColor();
        ac.setColor( AttributeColor.Attribute.FG, Settings.BLUE_COLOR );
        ac.setColor( AttributeColor.Attribute.BG, Settings.WHITE_COLOR );
        
        // The placeholder token depends on the text: "1" for server name and version, "VAL" for
        // server version and current user.
        Text serverName = new Text( "server_name_variable" );
        serverName.addReplace( "1", Networking.getServerURL() );
        m_NetworkLabel = new Label( serverName );

        Text versionText = new Text("version_variable");
        versionText.addReplace("1", Settings.APP_VERSION);
        m_VersionLabel = new Label(versionText);

        Text serverVersionText = new Text("Server_Version_Variable");
        serverVersionText.addReplace("VAL", Settings.SERVER_VERSION);
        m_ServerVersionLabel = new Label(serverVersionText);
        
        // Read once here; nothing in this class updates these labels later.
        m_AuthStateLabel = new Label("AuthState : " + AuthenticationState.getState( Settings.AUTHENTICATION_STATE ));
        
        m_PrinterIdLabel = new Label("PrinterID : " + Networking.getPrinterId());
        
        // Show the auth override value
        m_AuthOverrideLabel = new Label("Auth Override :" + Networking.getAuthOverride());
                        
        // Setup our Network label
        m_NetworkLabel.setAttributeColor( ac );
        m_NetworkLabel.setBounds(10, currentY, 100, textHeight );
        // Move down past this label
        currentY = currentY + m_NetworkLabel.getHeight();
        
        // Make the version label look's like the networklabel
        m_VersionLabel.setAttributeColor( ac );
        m_VersionLabel.setBounds(10, currentY, 100, textHeight );
        // Move down past this label
        currentY = currentY + m_VersionLabel.getHeight();
        
        // Make the server version label look's like the networklabel
        m_ServerVersionLabel.setAttributeColor( ac );
        m_ServerVersionLabel.setBounds(10, currentY, 100, textHeight );
        // Move down past this label
        currentY = currentY + m_ServerVersionLabel.getHeight();
        
        // Add the new label
        m_LoggedInUserLabel.setAttributeColor( ac );
        m_LoggedInUserLabel.setBounds(10, currentY, 100, textHeight );
        // Set the new label's value label
        m_LoggedInUserLabelValue.setAttributeColor( ac );
        m_LoggedInUserLabelValue.setBounds(50, currentY, 100, textHeight );
        // Move down past this label
        currentY = currentY + m_LoggedInUserLabel.getHeight();

        // Make the server Auth state label look's like the networklabel
        m_AuthStateLabel.setAttributeColor( ac );
        m_AuthStateLabel.setBounds(10, currentY, 100, textHeight );
        // Move down past this label
        currentY = currentY + m_AuthStateLabel.getHeight();

        
        // Make the printer id label look's like the networklabel
        m_PrinterIdLabel.setAttributeColor( ac );
        m_PrinterIdLabel.setBounds(10, currentY, 100, textHeight );
        // Move down past this label
        currentY = currentY + m_PrinterIdLabel.getHeight();

        // Make the auth override label look's like the networklabel
        m_AuthOverrideLabel.setAttributeColor( ac );
        m_AuthOverrideLabel.setBounds(10, currentY, 100, textHeight );
        // Move down past this label
        currentY = currentY + m_AuthOverrideLabel.getHeight();
        
        add(m_NetworkLabel);
        add(m_VersionLabel);
        add(m_ServerVersionLabel);
        add(m_LoggedInUserLabel);

        add(m_PrinterIdLabel);
        add(m_AuthStateLabel);
        add(m_AuthOverrideLabel);
        // Only shown in debug
        m_PrinterIdLabel.setVisible(Settings.DEBUG);
        m_AuthStateLabel.setVisible(Settings.DEBUG);
        m_UnRegisterButton.setVisible(Settings.DEBUG);
        m_AuthOverrideLabel.setVisible(Settings.DEBUG);
	}
	
	
	/**
	 * Simple function to help reduce retyping the find/replace logic
	 * @param variable text variable to operate on
	 * @param replacement String to replace the "1" placeholder in variable
	 * @return updated Text variable
	 */
	private Text replacePlaceHolder(Text variable, String replacement)
	{
	    String original = variable.toString();
	    variable.addReplace( "1", replacement);
	    // Simple test to see if we need to append instead
	    if( original == variable.toString())
	    {
	        variable.setText( variable.toString() + " " + replacement );
	    }
	    return variable;
	}

	/**
	 * Get the full name of the logged in user
	 * @return full user name, or "<no user>" if nobody is logged in
	 */
	private String getCurrentUser()
	{
		println("Get Current User");
		// A null user shows as "<no user>" instead of failing.
		if(m_AuthenticatedUser != null)
		{
		    println("There is an authenticated user");
			return m_AuthenticatedUser.getFullUserName();
		}
		else
		{
			return "<no user>";
		}
	}
	
	/*
	 * Show or hide the debug-only controls according to the DEBUG flag
	 */
	private void checkDebug()
	{
	    // Runs from hide, so a DEBUG change shows up the next time the window is displayed.
	    m_PrinterIdLabel.setVisible(Settings.DEBUG);
	    m_AuthStateLabel.setVisible(Settings.DEBUG);
	    m_UnRegisterButton.setVisible(Settings.DEBUG);
	    m_AuthOverrideLabel.setVisible(Settings.DEBUG);
	    m_PrinterIdLabel.repaint();
	    m_AuthStateLabel.repaint();
	    m_UnRegisterButton.repaint();
	    m_AuthOverrideLabel.repaint();
	}
	
    /**
     * Return the badge for this user
     * @return badge of the logged in user, or "no Badge" if nobody is logged in
     */
    public String getLoggedInBadge()
    {
    	// Null-safe: "no Badge" when no user is set.
    	if(m_AuthenticatedUser != null)
    	{
    		return m_AuthenticatedUser.getBadge();
    	}
    	else
    	{
    		return "no Badge";
    	}
    }
	
	/**
	 * Making sure to repaint when I hide
	 */
	public void hide()
	{
		// Refreshed before hiding so the next show already reflects DEBUG.
		checkDebug();
		println("Hide my window");
		setVisible(false);
		// Repaints the parent so the area this window covered is redrawn.
		m_ParentFrame.repaint();
	}
	
	/**
	 * Detach the unregister listener and remove the buttons
	 */
	public void dispose()
	{
		// clean up the listeners
		m_UnRegisterButton.removeActionListener(m_UnRegisterListener);
		remove(m_UnRegisterButton);
		remove(m_CancelButton);
	}
	
	public void setLoggedInUser( AuthenticatedUser user )
	{
	    // Null is accepted. It disables unregistering and shows "<no user>".
	    m_AuthenticatedUser = user;
	    // Turn on/off our unregister button based of if there is an authenticated user and if that user has a badge
	    if(m_AuthenticatedUser != null && m_AuthenticatedUser.hasBadge())
	    {
	        enableDisableButton( m_UnRegisterButton, true );
	    }
	    else
	    {
	        enableDisableButton( m_UnRegisterButton, false );
	    }
	        
	    if( m_LoggedInUserLabel != null )
	    {
	        Text currentUser = new Text("Current_User_Label");
	        // Fills the "VAL" slot with the full name, or "<no user>".
	        currentUser.addReplace( "VAL", getCurrentUser() );
	        m_LoggedInUserLabel.setText( currentUser );
        }else
        {
            println("Was not able to set the current user :(" );
        }
     }
	
	private void enableDisableButton(Button btn, boolean enable )
	{
	    // Grey look, disabled input and winking are switched together so the button's appearance
	    // matches its state. The repaint shows the change immediately.
	    btn.setAttributeType( ( enable ? AttributeType.NONE : AttributeType.GRAY ) );
	    btn.setEnabled( enable );
	    btn.setWink( enable );
	    btn.repaint();
	}
	
    /**
     * Simple function to print to the console NOTE: This is modified by the DEBUG flag! If set to false will have no effect!
     * 
     * @param msg String to print
     */
    private static void println( String msg )
    {
    	if( Settings.DEBUG )
    	{
    		System.out.println( "[SettingsWindow]" + msg );
    	}
    }
}// SettingsWindow
