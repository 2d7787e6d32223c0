/*
 * Connects the device's external login framework to a badge and username/password service. The
 * device first calls initialize to hand over the subject and callback handler, then calls login,
 * and later commit, abort or logout. login reads the badge or the typed credentials from the
 * shared LoginWindow, then calls Networking to register or authenticate. On success it passes the
 * user's email and home directory to the AddressEngine, adds a principal and a permission
 * credential to the subject, and reports LOGIN_SUCCESS through the handler. On failure it sends
 * one of four failure callbacks, chosen from the user's flags and the window's badge state.
 */
package galrinix.authentication;

import java.io.IOException;
import java.util.Map;

import jp.co.ricoh.dip.devicemanagement.UserEntry;
import jp.co.ricoh.dsdk.auth.CopyPermission;
import jp.co.ricoh.dsdk.auth.Credential;
import jp.co.ricoh.dsdk.auth.DocServerPermission;
import jp.co.ricoh.dsdk.auth.ExtApplicationPermission;
import jp.co.ricoh.dsdk.auth.FaxPermission;
import jp.co.ricoh.dsdk.auth.LoginException;
import jp.co.ricoh.dsdk.auth.PrintPermission;
import jp.co.ricoh.dsdk.auth.ScanPermission;
import jp.co.ricoh.dsdk.auth.Subject;
import jp.co.ricoh.dsdk.auth.UnsupportedCallbackException;
import jp.co.ricoh.dsdk.auth.external.ExternalCallback;
import jp.co.ricoh.dsdk.auth.external.ExternalCallbackHandler;
import jp.co.ricoh.dsdk.auth.external.ExternalLoginModule;
import jp.co.ricoh.dsdk.auth.external.ExternalPrincipal;
import jp.co.ricoh.dsdk.auth.internal.InternalPrincipal;

import galrinix.AddressEngine;
import galrinix.Networking;
import galrinix.Settings;

public class ExternalAuthLoginModule implements ExternalLoginModule {
	
	//The subject that has been authenticated
	private Subject m_Subject;
	
	//This provides a way to return information back to the server
	private ExternalCallbackHandler m_Handler;

	//The user information that we authenticate.
	private AuthenticatedUser m_User;
	
	private Map m_State;
	private Map m_Option;
	
    /**
     * One engine per module instance; the successful login path sends the authenticated user to
     * it.
     */
    private final AddressEngine m_Engine = new AddressEngine();
    /**
     * Source of the badge, username, password and register-mode flag that AuthenticateUser and the
     * failure branch read during login.
     */
    private LoginWindow m_Window;
	
	public ExternalAuthLoginModule(LoginWindow window) {
		m_Window = window;
		println("Constructor");
	}
	
	//Initialize is called by the device
	public void initialize(Subject subject, ExternalCallbackHandler handler, Map state, Map option) {
		// Must run before login or abort, because both of them dereference the handler, and login
		// also dereferences the subject.
		println("Initialize");
		//Save all the parameters to local variables
		this.m_Subject = subject;
		this.m_Handler = handler;
		this.m_State = state;
		this.m_Option = option;
		println("state " + state);	
		
	}
	
	private void SetupMachineUser( UserEntry user) {
        user.setKeyDisplayName(m_User.getSimpleUserName());
        user.setName(m_User.getSimpleUserName());    
        if ( m_User.hasHomeDirectory()) {
        	user.setFolderProtocol(UserEntry.FolderProtocol.SMB);
        	user.setFolderPath(m_User.getHomeDirectory());
        }
        if( m_User.hasEmail()) {
            user.setMailAddress(m_User.getEmail());
            user.setMailEnabled(true);
            user.setDestination(true);
        }
	}
	
	/**
	 * The engine is updated only when the user has at least one of an email or a home directory,
	 * so a user with neither leaves it unchanged.
	 */
	private void UpdateMachineUserInternal() {
        if ( m_User.hasEmail() || m_User.hasHomeDirectory()){
        	println("Has email "+m_User.hasEmail() + " " + m_User.getEmail());
        	println("Has homeDir "+m_User.hasHomeDirectory() + " " + m_User.getHomeDirectory());
        	println("Username " + m_User.getSimpleUserName());
        	m_Engine.UpdateCurrentUser(m_User);     	
        }
	}
	
	/**
	 * Returns true only when authentication succeeds and the success callback is handled without
	 * throwing. If the handler throws IOException or UnsupportedCallbackException, the trace is
	 * printed and false is returned, even when the principal and credential were already added to
	 * the subject.
	 */
	public boolean login() throws LoginException {
		println("LOGIN");
		println("SUbject " + m_Subject);
			
		try {
			// Sets m_User as a side effect; the failure branch below depends on that assignment.
			if (AuthenticateUser()) {
								
				//update the machine setup with the new user
				UpdateMachineUserInternal();
				
				
		        ExternalPrincipal princ = new ExternalPrincipal();
				//Add the user to the subject's set of principals
				
		        
			
		        println("Username " + m_User.getFullUserName());
		        println("Simple Useranme = " + m_User.getSimpleUserName());
		        println("there are "+m_Subject.getPrincipals().size() + " Principals");
		        princ.setUserId("1111");
				boolean principalAdded = m_Subject.getPrincipals().add(princ);
				println("Principals added " +principalAdded);
				
				// Grants the session copy, document server, scan, print, fax and extension
				// application functions.
				Credential limit = new Credential();
				
		        limit.addFunctionPermissions(new CopyPermission());
		        limit.addFunctionPermissions(new DocServerPermission());
		        limit.addFunctionPermissions(new ScanPermission());
		        limit.addFunctionPermissions(new PrintPermission());
		        limit.addFunctionPermissions(new FaxPermission());
		        limit.addFunctionPermissions(new ExtApplicationPermission());
		        
		        println("There are "+m_Subject.getPublicCredentials().size() + " Credentials");
		        
				
				

		        boolean credentialAdded = m_Subject.getPublicCredentials().add(limit);
		        System.out.println("user id  : " + m_User.getFullUserName());

				// Fires only after the subject holds the new principal and credential, and it
				// carries the user object to the receiving side.
				m_Handler.handle(new ExternalCallback[] { new ExternalAuthCallback(ExternalAuthCallback.LOGIN_SUCCESS, m_User) });
				
				
		        println("limit added " +credentialAdded);
				println("All Set");
				return true;
			} else {
				// The checks run in priority order: a failed registration wins first. Next, a
				// badge swipe with no LDAP entry asks for badge registration, and a badge swipe
				// with an LDAP entry reports that the badge cannot be registered. Any other case,
				// such as a typed login, is a plain login failure.
				if ( m_User.registrationFailed()) {
					m_Handler.handle(new ExternalCallback[] { new ExternalAuthCallback(ExternalAuthCallback.REGISTER_FAIL, m_User) });	
				} else if ( m_Window.isBadgeSwiped() && !m_User.ldapExists()) {
					m_Handler.handle(new ExternalCallback[] { new ExternalAuthCallback(ExternalAuthCallback.REGISTER_BADGE, m_User) });						
				} else if ( m_Window.isBadgeSwiped() && m_User.ldapExists()) {
					m_Handler.handle(new ExternalCallback[] { new ExternalAuthCallback(ExternalAuthCallback.CANNOT_REGISTER_BADGE, m_User) });
	
				} else {
					m_Handler.handle(new ExternalCallback[] { new ExternalAuthCallback(ExternalAuthCallback.LOGIN_FAIL, m_User) });
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (UnsupportedCallbackException e) {
			e.printStackTrace();
		}
		
			
		return false;
	}
	
	
	private void testMe() {
		
		
		InternalPrincipal p = new InternalPrincipal();
		//User id goes into serial id
		p.setSerialId( "34104064");
		short code = 1;
		//Badge goes into user id
		p.setUserId( "22231", code);
		println("set username");
		//Username goes into username
		p.setUserName("TestUser", code);
		println("Set Email");
		p.setMailAddress("test.user@mail.example", code);
		
		boolean principalAdded = m_Subject.getPrincipals().add(p);
		println("*************Internal principal added " +principalAdded);
		
	}
	
	/**
	 * Picks one of three Networking calls. In register mode the badge, username and password are
	 * sent together. A swiped badge logs in with the badge alone. Otherwise login uses username
	 * and password. The result is stored in m_User and reports isAuthenticated.
	 */
	private boolean AuthenticateUser() {
		println("Authenticate User");
				
		if ( m_Window.registerBadge()) {
			m_User = Networking.register(m_Window.getBadge(), m_Window.getUsername(), m_Window.getPassword());
		} else {			
			if ( m_Window.isBadgeSwiped()) {
				m_User = Networking.login(m_Window.getBadge());
			} else {
				m_User = Networking.login(m_Window.getUsername(), m_Window.getPassword());
			}
		}
		
		return m_User.isAuthenticated();
	}
	
	/**
	 * Does nothing, because login has already filled the subject.
	 */
	public boolean commit() throws LoginException {
		println("Commit");
		return true;
	}
	
	/**
	 * Sends an ABORT callback, prints any handler exception instead of throwing it, and returns
	 * true in every case.
	 */
	public boolean abort() throws LoginException {
		println("Abort");
		try {
			m_Handler.handle(new ExternalCallback[] { new ExternalAuthCallback(ExternalAuthCallback.ABORT) });
		} catch (IOException e) {
			e.printStackTrace();
		} catch (UnsupportedCallbackException e) {
			e.printStackTrace();
		}
		return true;
	}

	public boolean logout() throws LoginException {
		println("Logout");
    	try {    		
    		// The null check lets logout run before initialize has supplied a handler.
    		if ( m_Handler != null) {
    			m_Handler.handle(new ExternalCallback[] { new ExternalAuthCallback(ExternalAuthCallback.LOGOUT) });    			
    		}
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnsupportedCallbackException e) {
            e.printStackTrace();
        }
		return true;
	}
	
	private void println(String msg) {
		// Debug output is printed only when Settings.DEBUG is on.
		if ( Settings.DEBUG) {
			System.out.println("  [ExternalAuthLoginModule]" + msg);
		}
	}
	
}
