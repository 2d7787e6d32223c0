/*
 * A device panel window that collects a username and password through on-screen keyboard input,
 * shows badge prompts and error labels, and starts login or logout on one of two login contexts.
 * m_State switches between normal login and badge registration. That state changes the main
 * button's caption and decides which failure label a LoginException reveals. A non-empty m_Badge
 * marks a badge login. The login module reads this window's getters while a login is in progress.
 * init must be given exactly one kind of context, and Settings.AUTHENTICATION_STATE decides which
 * one login and logout use. Every state change ends in updateGui, which redraws visibility and
 * layout.
 */
package galrinix.authentication;

import jp.co.ricoh.dsdk.auth.LoginException;
import jp.co.ricoh.dsdk.auth.external.ExternalLoginContext;
import jp.co.ricoh.dsdk.panel.AttributeColor;
import jp.co.ricoh.dsdk.panel.Button;
import jp.co.ricoh.dsdk.panel.Frame;
import jp.co.ricoh.dsdk.panel.Label;
import jp.co.ricoh.dsdk.panel.Text;
import jp.co.ricoh.dsdk.panel.Window;
import jp.co.ricoh.dsdk.panel.event.ActionEvent;
import jp.co.ricoh.dsdk.panel.event.ActionListener;

import galrinix.Networking;
import galrinix.Settings;
import galrinix.tools.CustomActionListener;
import galrinix.tools.Helpers;

import ricoh.dsdk.uiwidgets.UserInput;

public class LoginWindow extends Window {

	/**
	 * The window state: LOGIN for normal login, or REGISTER_BADGE after the register-badge button
	 * is pressed.
	 */
	private static final int LOGIN = 0;
	private static final int REGISTER_BADGE = 1;
	
	private int m_State = LOGIN;
	
	/**
	 * Set through setRegistrationNeeded. While the window is in LOGIN state, this flag decides
	 * whether the badge registration prompt or the not-found labels appear.
	 */
	private boolean m_BadgeNeedsRegistration = false;
	private boolean m_RegisterBadge = false;
	
	final Label m_LoginFailedLabel = new Label(new Text("Login_Failed"));

	private String m_UserName = "";
	private String m_Password = "";
	/**
	 * An empty string means no badge; isBadgeSwiped tests against it, and reset and the login
	 * button restore it.
	 */
	private String m_Badge = "";
	
	//True if we have badge readers
	private boolean m_HasBadgeReaders = false;
	
	//LoginContext
	private ExternalLoginContext m_Context;
	/**
	 * At most one of m_Context and m_AuthContext is ever set, because each init overload refuses
	 * to run when the other one is already set.
	 */
	private ExternalAuthLoginContext m_AuthContext;
	
	//Username Label
	private Label m_UserNameLabel = Helpers.createLabel("Username_Text_Label");
	//Password Label
	private Label m_PasswordLabel = Helpers.createLabel("Password_Text_Label");

	//User input border
    private Label m_UserNameInputBorder = Helpers.createBorderLabel();
	//Password input border
    private Label m_PasswordInputBorder = Helpers.createBorderLabel();
    
    //Username field
    private Button m_UserNameInput = Helpers.createBlankButton();
	//Password field
	private Button m_PasswordInput = Helpers.createBlankButton();
		
	//Login Button
	private Button m_LoginButton = Helpers.createButton("Login");

	//BADGE
	//Please Swipe Badge Label
	private Label m_BadgeInfoLabel = Helpers.createLabel("Scan_Badge");
	
	private Label m_RegisterBadgeLabel = Helpers.createLabel("Please_Register_Your_Badge");

	private Button m_RegisterBadgeButton = Helpers.createButton("Register_Badge");
	 
	private Label m_BadgeRegistrationFailed  = Helpers.createLabel("Badge_Registration_Failed");
	private Label m_BadgeLDAPMissing  = Helpers.createLabel("LDAP_Binding_Is_Missing_In_The");
	private Label m_BadgeLDAPMissing2  = Helpers.createLabel("PI_Admin_Configuration");
	private Label m_BadgeCannotBeRegistered  = Helpers.createLabel("Badge_Not_Found");
	private Label m_ContactAdministrator  = Helpers.createLabel("Please_Contact_An_Administrator");
	
	/**
	 * Sets the window bounds first, because updateGui at the end centers its layout on getWidth
	 * and getHeight. All components are added, with the error labels hidden.
	 */
	public LoginWindow(Frame frame,int x, int y, int width, int height, ThreadGroup tg) {
		
		
		super(frame);

		setBounds(x,y,width, height);

		System.getProperty("dsdk.panel.panelsize");
		// These labels receive text from the input listeners. The password button later shows the
		// text written into listenerPasswordLabel.
		final Label listenerUsernameLabel = Helpers.createLabel("");
		final Label listenerPasswordLabel = Helpers.createLabel("");
		
		//Setup the theme: red error messages, blue text on white input boxes
		AttributeColor failedAC = new AttributeColor();
		failedAC.setColor(AttributeColor.Attribute.FG, Settings.RED_COLOR);
		
        AttributeColor inputBoxAC = new AttributeColor();
        inputBoxAC.setColor(AttributeColor.Attribute.BG, Settings.WHITE_COLOR);
        inputBoxAC.setColor(AttributeColor.Attribute.FG, Settings.BLUE_COLOR);
        
        

		//UserName Input Button
		m_UserNameInput.addActionListener( UserInput.actionListener(this, new Text("Insert_Username"), false,  listenerUsernameLabel, new UserInput.Handler() {
			
			// This method is called when the user click the OK button.
		    //
		    // @param[in] inputString - a user input by using virtual keyboard.
		    //
			public void processInput(String inputString) {
				// Any new entry hides the error messages left over from a previous attempt.
				updateLoginFailedLabel(false);
				updateRegistrationFailedLabel(false);
				updateContactAdministrator(false);

				//We need to make the button label smaller
				String display = inputString;
				// Only the displayed label is shortened: an entry longer than 25 characters shows
				// its first 25.
				if ( inputString.length()>25) {
					display = inputString.substring(0,25);
				}
				m_UserNameInput.setLabel(display);
				m_UserNameInput.repaint();
				println("Invalidate user name input button");
			    if ( inputString != null) {
			    	m_UserName = inputString;
			    }
			    println("Set username = " + inputString);
			    println("Set username Label = " + listenerUsernameLabel.getText());
			    // Cleared so that the label holds no text once the entry is stored.
			    listenerUsernameLabel.setText("");
			}

		}));
		
			

		//Password button with protected text!
		m_PasswordInput.addActionListener( new CustomActionListener( listenerPasswordLabel, this, new Text("Insert_Password"), true, new UserInput.Handler() {
			
			// This method is called when the user click the OK button.
		    //
		    // @param[in] inputString - a user input by using virtual keyboard.
		    //
			public void processInput(String inputString) {
								
				
				updateLoginFailedLabel(false);
				updateRegistrationFailedLabel(false);
				updateContactAdministrator(false);
				
				// The button's caption comes from the listener label, not from inputString.
				m_PasswordInput.setLabel( listenerPasswordLabel.getText());
				m_PasswordInput.repaint();
				 if ( m_Password != null) {
				    	m_Password = inputString;
				 }
			}

		}));
		


		
		
		
		//Login Button
		m_LoginButton.addActionListener( new ActionListener() {
			
			public void actionPerformed(ActionEvent arg0) {
				
				// In LOGIN state the badge is cleared, so the login module takes the
				// username/password path. In REGISTER_BADGE state the swiped badge is kept, so
				// registration sends it together with the typed credentials.
				if ( m_State == LOGIN) {
					m_Badge = ""; //Clear the badge
					updateGui();					
				}
				
				login();			
			}
		});
		
		m_RegisterBadgeButton.addActionListener( new ActionListener() {
			
			public void actionPerformed(ActionEvent arg0) {
				
				//Go to the register
				println("CHange Register bagde state");
				// After this switch, updateGui changes the login button's caption to
				// Register_Badge, so its next press submits a registration.
				m_State = REGISTER_BADGE;
				updateLoginFailedLabel(false);
				updateGui();
				
				
			}
		});
		
		
		m_UserNameInput.setAttributeColor(inputBoxAC);
		m_PasswordInput.setAttributeColor(inputBoxAC);
		m_LoginFailedLabel.setAttributeColor(failedAC);
		m_BadgeRegistrationFailed.setAttributeColor(failedAC);
		// All error and status labels start hidden; later calls to updateGui or the update helpers
		// reveal them.
		m_LoginFailedLabel.setVisible(false);
		m_BadgeRegistrationFailed.setVisible(false);
		m_ContactAdministrator.setVisible(false);
		m_BadgeCannotBeRegistered.setVisible(false);
		m_BadgeLDAPMissing.setVisible(false);
		m_BadgeLDAPMissing2.setVisible(false);

		//Now adding everything to the window
		add( m_UserNameLabel);
		add( m_PasswordLabel);
		add( m_UserNameInputBorder);
		add( m_UserNameInput);
		add( m_PasswordInputBorder);
		add( m_PasswordInput);
		add( m_LoginFailedLabel);
		add( m_LoginButton);
		add( m_BadgeInfoLabel);
		add( m_RegisterBadgeLabel);
		add( m_BadgeCannotBeRegistered);
		add( m_ContactAdministrator);
		add( m_RegisterBadgeButton);
		add( m_BadgeRegistrationFailed);
		add( m_BadgeLDAPMissing);
		add( m_BadgeLDAPMissing2);
		updateGui();
	}
	
	
	
	private void updateGui() {

		boolean alreadyHaveBadge = (m_Badge != null && m_Badge.length() > 0);
		
		
		// Centers a 210x115 block. For example, a 480x272 window gives top (272-115)/2 = 78 and
		// left (480-210)/2 = 135.
		int top = (this.getHeight()-115)/2;
		int left = (this.getWidth()-210)/2;
		int verticalPadding = 5;
						
		if ( m_State == LOGIN) {
			showRegisterBadge( m_BadgeNeedsRegistration);
			m_LoginButton.setLabel(new Text("Login"));
		} else if ( m_State == REGISTER_BADGE) {
			showRegisterBadge(false);
			//Change button to submit
			m_LoginButton.setLabel(new Text("Register_Badge"));
		}

		//Only display if we have a badge reader
		showBadgeInfo( m_HasBadgeReaders);
		
				
		if ( m_HasBadgeReaders) {
			// When badge readers are present, the two columns are shifted 125 pixels either side
			// of center. With left 135, the login column starts at x=10 and the badge column at
			// x=260.
			setLoginColumnPosition(top, left - 125, verticalPadding);
			setBadgeColumnPosition(top,left+125, verticalPadding);
		} else {
			setLoginColumnPosition(top,left, verticalPadding);
		}
		repaint();
		
		// An error authentication state is reported again each time the GUI refreshes.
		if ( Settings.AUTHENTICATION_STATE == AuthenticationState.ERROR) {
			Networking.showError("Invalid Authentication State");			
		}

	}
	
	
	/**
	 * The LDAP-missing labels are always hidden first. When registration is disabled, show
	 * controls the not-found and contact labels, the register button and prompt stay hidden, and
	 * the LDAP labels appear whenever there is no binding. When registration is enabled, show
	 * controls only the register button and its prompt.
	 */
	private void showRegisterBadge(boolean show) {
		m_BadgeLDAPMissing.setVisible(false);
		m_BadgeLDAPMissing2.setVisible(false);
		//Not allowed to register the badges	
		if ( Settings.DISABLE_BADGE_REGISTRATION) {
			m_BadgeCannotBeRegistered.setVisible(show);
			m_ContactAdministrator.setVisible(show);
			m_RegisterBadgeButton.setVisible(false);
			m_RegisterBadgeLabel.setVisible(false);
			
			if (! Settings.HAS_BINDING) {
				m_BadgeLDAPMissing.setVisible(true);
				m_BadgeLDAPMissing2.setVisible(true);
			}
			
		} else {
			m_BadgeCannotBeRegistered.setVisible(false);
			m_ContactAdministrator.setVisible(false);
			m_RegisterBadgeButton.setVisible(show);
			m_RegisterBadgeLabel.setVisible(show);
		}

		m_BadgeCannotBeRegistered.repaint();
		m_ContactAdministrator.repaint();
		m_RegisterBadgeButton.repaint();
		m_RegisterBadgeLabel.repaint();
		m_BadgeLDAPMissing.repaint();
		m_BadgeLDAPMissing2.repaint();
		
	}
	
	private void showBadgeInfo(boolean show) {
		m_BadgeInfoLabel.setVisible( show);
	}
	
	private void setBadgeColumnPosition(int currentTop, int left, int verticalPadding) {
		
		// The registration-failed label shares its slot with the badge info label, and the
		// not-found label shares the register button's slot.
		m_BadgeRegistrationFailed.setBounds(left, currentTop, 100,20);
		m_BadgeInfoLabel.setBounds(left, currentTop, 100,20);		
		// Each row is advanced by the height just set through setBounds, so the order of these
		// calls matters.
		currentTop += m_BadgeInfoLabel.getHeight() + verticalPadding;
		
		m_RegisterBadgeLabel.setBounds( left, currentTop, 100, 20);
		currentTop += m_RegisterBadgeLabel.getHeight() + verticalPadding;

		m_RegisterBadgeButton.setBounds(left, currentTop, 150,30);
		m_BadgeCannotBeRegistered.setBounds(left, currentTop, 100,20);
		currentTop += m_RegisterBadgeButton.getHeight() + verticalPadding;
		
		m_ContactAdministrator.setBounds(left, currentTop, 200, 20);
		currentTop += m_ContactAdministrator.getHeight() + verticalPadding;

		m_BadgeLDAPMissing.setBounds(left, currentTop, 200, 20);
		currentTop += m_BadgeLDAPMissing.getHeight();
		m_BadgeLDAPMissing2.setBounds(left, currentTop, 200, 20);

		
	}

	
	/**
	 * Each input sits right of an 80-pixel label inside a 150x30 border, and the button is inset
	 * by 1 pixel at 148x28 so the border shows around it. Vertically the column uses 30 + 5 + 30 +
	 * 25 + 30 = 120 pixels.
	 */
	private void setLoginColumnPosition( int currentTop, int left, int verticalPadding) {
		//Username label
		m_UserNameLabel.setBounds(left, currentTop, 80,30);

		
		//Username input box
		m_UserNameInputBorder.setBounds(left + m_UserNameLabel.getWidth(), currentTop, 150,30);	
		
		//Username input button, same size but 1px offset so it shows the border
		m_UserNameInput.setBounds(left + m_UserNameLabel.getWidth()+1, currentTop+1,148,28);		
		currentTop += m_UserNameLabel.getHeight() + verticalPadding;
		
		//Password label
		m_PasswordLabel.setBounds(left, currentTop,80,30);
		
		//Password input box
		m_PasswordInputBorder.setBounds(left + m_PasswordLabel.getWidth(), currentTop, 150,30);	
		
		//Password input button
		m_PasswordInput.setBounds( left + m_PasswordLabel.getWidth()+1, currentTop +1, 148,28);
		currentTop += m_PasswordLabel.getHeight();
		
		//Login Failed
		m_LoginFailedLabel.setBounds(left, currentTop, 210,25);
		currentTop += m_LoginFailedLabel.getHeight();
		
		//Login button
		m_LoginButton.setBounds(left, currentTop, 210,30);
	}
	
	/**
	 * Logs out only the context chosen by AUTHENTICATION_STATE, and only while it reports a login.
	 * A LoginException shows the registration failure label or the login failure label, depending
	 * on the current state.
	 */
	public void logout() {
		try {			
			println(" ++++++++++++++++++ Logout state=" + Settings.AUTHENTICATION_STATE);		
			updateLoginFailedLabel(false);
			if ( Settings.AUTHENTICATION_STATE == AuthenticationState.FULL_AUTHENTICATION) {
				if ( m_Context != null) {
					if ( m_Context.isLogin()) {							
						m_Context.logout();
					}
				}
			} else if ( Settings.AUTHENTICATION_STATE == AuthenticationState.SELF_AUTHENTICATION) {				
				if ( m_AuthContext != null) {					
					if ( m_AuthContext.isLogin()) {					
						m_AuthContext.logout();
					}
				}
			}
		} catch (LoginException e1) {
			e1.printStackTrace();
			if ( m_State == REGISTER_BADGE) {
				updateRegistrationFailedLabel(true);
			} else {		
				updateLoginFailedLabel(true);
			}
		}

	}
	/**
	 * A LoginException picks the label to show. In REGISTER_BADGE state it is the registration
	 * failure label. In LOGIN state, a badge swipe with registration disabled shows the
	 * contact-administrator labels, and a typed login shows the login failure label. A badge
	 * failure with registration enabled shows no label here.
	 */
	private void login() {
		
		try {	
			updateLoginFailedLabel(false);
			updateRegistrationFailedLabel(false);
			if ( Settings.AUTHENTICATION_STATE == AuthenticationState.FULL_AUTHENTICATION) {
				if ( m_Context != null) {			
					m_Context.login();
				}
			} else if ( Settings.AUTHENTICATION_STATE == AuthenticationState.SELF_AUTHENTICATION) {
				if ( m_AuthContext != null) {		
					m_AuthContext.login();
				}
			}
		} catch (LoginException e1) {
			println("Exception " + e1.getMessage());
			e1.printStackTrace();
			if ( m_State == REGISTER_BADGE) {
				updateRegistrationFailedLabel(true);
			} else if ( m_State == LOGIN){		
				//Check if we can register the badge: No, then show the "Contact administrator once disabled badge registration"
				//Not allowed, then we only show the badge when it's NOT found
				if ( Settings.DISABLE_BADGE_REGISTRATION && isBadgeSwiped()) {
					updateContactAdministrator(true);
				//No they're not disabled, check that we don't already have the badge if we have the badge swiped then it's a LOGIN failure, not register Failure
				} else if ( !isBadgeSwiped()) {					
					updateLoginFailedLabel(true);
				}
			}
		}			
	
		
	}
	
	private void updateContactAdministrator(boolean show) {
		m_BadgeCannotBeRegistered.setVisible( show);
		m_ContactAdministrator.setVisible(show);
		m_BadgeCannotBeRegistered.repaint();
		m_ContactAdministrator.repaint();
	}
	
	
	private void updateLoginFailedLabel( boolean show) {
		m_LoginFailedLabel.setVisible( show);
		m_LoginFailedLabel.repaint();
	}
	
	private void updateRegistrationFailedLabel( boolean show) {
		m_BadgeRegistrationFailed.setVisible( show);
		m_BadgeRegistrationFailed.repaint();
	}
	
	/**
	 * Refuses to run when the other context type is already set.
	 */
	public void init( ExternalLoginContext context) throws InstantiationException {
		if ( m_AuthContext == null) {
			m_Context = context;
		} else {
			throw new InstantiationException("Trying to set ExternalLoginContext when ExternalAuthContext is already set");
		}
	}

	public void init( ExternalAuthLoginContext context) throws InstantiationException {
		if ( m_Context == null) {
			m_AuthContext = context;
		} else {
			throw new InstantiationException("Trying to set ExternalAuthLoginContext when ExternalContext is already set");
		}
	}
	
	public String getUsername() {
		return m_UserName;
	}
	
	public String getPassword() {
		return m_Password;
	}
	
	public  void dispose() {
		super.dispose();
	}

	/**
	 * The layout is redrawn only when the value actually changes.
	 */
	public void setHasBadgeReader(boolean hasIt) {
		println("Set Has Badge Reader to " + hasIt + " from " + m_HasBadgeReaders);
		if ( hasIt != m_HasBadgeReaders) {
			m_HasBadgeReaders = hasIt;
			updateGui();
		}
	}
	
	public boolean isBadgeSwiped() {
		return !"".equals(m_Badge);
	}
	
	
	public String getBadge() {
		return m_Badge;
	}
	
	/**
	 * The current session is logged out before the new badge is stored, so each swipe starts a
	 * fresh login using that badge.
	 */
	public void swipeBadge( String badge) {
		println("Swipe badge " + badge);	
		logout();
		m_Badge = badge;		
		login();
	}
	
	/**
	 * Redraws immediately, so the registration prompt appears or hides at once.
	 */
	public void setRegistrationNeeded( boolean needed) {
		m_BadgeNeedsRegistration = needed;
		updateGui();
	}
	
	public boolean registerBadge() {
		return m_State == REGISTER_BADGE;		
	}
	
	/**
	 * Returns the window to a blank LOGIN state: all flags, input values, input captions and error
	 * labels are cleared before the layout is redrawn.
	 */
	public void reset() {
		m_State = LOGIN;
		m_BadgeNeedsRegistration = false;
		m_RegisterBadge = false;
		updateLoginFailedLabel(false);
		updateRegistrationFailedLabel(false);
		updateContactAdministrator(false);
		m_UserName = "";
		m_Password = "";
		m_Badge = "";
		m_UserNameInput.setLabel("");
		m_PasswordInput.setLabel("");
		updateGui();	
	}
		
	private void println(String msg) {
		// Debug output is printed only when Settings.DEBUG is on.
		if ( Settings.DEBUG) {
			System.out.println("[LoginWindow]" + msg);
		}
	}
	
}
