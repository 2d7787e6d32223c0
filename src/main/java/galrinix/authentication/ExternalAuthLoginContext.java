/*
 * Drives an ExternalLoginModule through login, commit, abort and logout while tracking whether a
 * login is active. Every public state change checks m_State. Login requires it false, while logout
 * and setRemain require it true, and otherwise throw the matching Already exception. A successful
 * module login sets the flag and commits. A false result or a LoginException aborts, which
 * replaces the Subject, and then rethrows.
 */
package galrinix.authentication;

import java.io.Serializable;

import jp.co.ricoh.dsdk.auth.AlreadyLoggedInException;
import jp.co.ricoh.dsdk.auth.AlreadyLoggedOutException;
import jp.co.ricoh.dsdk.auth.FailedLoginException;
import jp.co.ricoh.dsdk.auth.LoginException;
import jp.co.ricoh.dsdk.auth.Subject;
import jp.co.ricoh.dsdk.auth.external.ExternalCallbackHandler;
import jp.co.ricoh.dsdk.auth.external.ExternalLoginModule;
import jp.co.ricoh.dsdk.auth.external.SetRemainException;

import galrinix.Settings;

public class ExternalAuthLoginContext 
implements Serializable
{		
	private static final long serialVersionUID = 8529238069039000985L;
	private ExternalLoginModule loginModule = null;
	private ExternalCallbackHandler handler = null;
	private Subject m_Subject = new Subject();
	private boolean m_State = false;
	
	public ExternalAuthLoginContext( ExternalLoginModule loginModule, ExternalCallbackHandler handler )
			throws LoginException
		{
			println("HEY THERE STUFF IS CRAZY");
			// The module is required, but the handler may be null.
			if ( loginModule == null )
				throw new LoginException();
			println("init");
			this.loginModule = loginModule;
			this.handler = handler;						
		}
		public Subject getSubject()
		{
			println("getSubject()") ;
			return this.m_Subject;
		}
		public boolean isLogin()
		{
			return this.m_State;
		}
		public void login()
			throws LoginException
		{
			println("Login");
			// Thrown before the try block, so a repeated login does not abort the active session.
			if ( this.m_State )
				throw new AlreadyLoggedInException();
			
			// Re-initialised before every attempt with the current Subject and handler. The last
			// two arguments are always null.
			loginModule.initialize( this.m_Subject, this.handler, null, null );
			try
			{
			if ( this.loginModule.login() )
			{
				// The flag is set before commit. A failing commit is only printed, so login still
				// completes.
				this.m_State = true;
				
				commit();					
			}
			else
			{
				println("Initialize Failed abort");
				// Caught just below, so a false module result also goes through abort.
				throw new LoginException();
			}
			}
			catch (LoginException e)
			{
			  println("Login exception "+e.getMessage());
			  abort();
			  throw e;
			}
		}
		private void commit()
		{
			println("commit()");
			try
			{
				this.loginModule.commit();
			}
			catch (LoginException e)
			{
				e.printStackTrace();
			}
		}
		private void abort()
		{
			println("abort()");
			try
			{
				this.loginModule.abort();
			}
			catch (LoginException e)
			{
			}
			// A fresh Subject replaces the old one. A Subject obtained earlier from getSubject is
			// not cleared.
			this.m_Subject = new Subject();
		}
		public void logout()
			throws LoginException
		{
			println("logout");
			if ( !this.m_State )
				throw new AlreadyLoggedOutException();
			// The flag is cleared before the module logs out, so a module exception still leaves
			// the context logged out.
			this.m_State = false;
			this.loginModule.logout();
		}
		public void setRemain( boolean remain )
			throws SetRemainException, AlreadyLoggedOutException, FailedLoginException
		{
			println("setRemain *****************************************IS THIS CALLED??????????????????????");
			// Only the login state is checked here.
			if ( !this.m_State )
				throw new AlreadyLoggedOutException();
		}
		
		private void println( String msg )
		{
		   if ( Settings.DEBUG )
		      {
		         System.out.println( " [*ExternalAuthLoginContext*]" + msg );
		      }
		}		
}
