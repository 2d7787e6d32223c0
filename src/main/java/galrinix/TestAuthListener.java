/*
 * Registers a listener with the device authentication service and prints a trace of each
 * authentication event it receives. The constructor creates an AuthContext and attaches an inner
 * MyAuthListener, and destroy detaches that same instance to stop the callbacks. Each callback
 * reads an auth type code, either from the event or from each principal of the logged-in subject,
 * and turns it into a label through convertStringName. For accounting it also lists the detail
 * type codes. User names and IDs arrive as raw bytes plus a char code, and createString turns them
 * into text.
 */
package galrinix;

import com.ricoh.auth.Authenticator;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Set;

import jp.co.ricoh.dsdk.auth.service.AuthContext;
import jp.co.ricoh.dsdk.auth.service.AuthContextException;
import jp.co.ricoh.dsdk.auth.service.AuthListener;
import jp.co.ricoh.dsdk.auth.service.AuthPrincipal;
import jp.co.ricoh.dsdk.auth.service.AuthReleaseEvent;
import jp.co.ricoh.dsdk.auth.service.AuthSetUpEvent;
import jp.co.ricoh.dsdk.auth.service.AuthSubject;
import jp.co.ricoh.dsdk.auth.service.AuthType;
import jp.co.ricoh.dsdk.auth.service.LoginEvent;
import jp.co.ricoh.dsdk.auth.service.LogoutEvent;
import jp.co.ricoh.dsdk.xlet.XletContext;

import galrinix.authentication.ExternalAuthLoginContext;

public class TestAuthListener
{
	  	/**
	  	 * Stays null if the AuthContext constructor throws, which is why destroy checks it before
	  	 * removing the listener.
	  	 */
	  	private AuthContext authContext = null;
	  	private Authenticator m_Auth;
	  	private ExternalAuthLoginContext extContext;
	    private XletContext m_context;
	    private AuthListener listener = null;
	   
		  public TestAuthListener(XletContext context)
		  {
			  try
			  {
		    		println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		    		m_context = context;
		    		// The listener is created before the context, so a failing AuthContext leaves
		    		// a listener that was never registered.
		    		listener = new MyAuthListener();
		    		authContext = new AuthContext();
		    		authContext.addAuthListener(listener);
		    		
			  }
			  catch (AuthContextException e)
			  {
		    		println("ERROR " + e.getMessage());  
		    		e.printStackTrace();
			  }
		  }
								
		  private void println(String msg)
		  {
			  System.out.println("  #[AutTEST]#" + msg);
		  }
		  
		  /**
		   * Removes the exact listener instance that the constructor passed to addAuthListener.
		   */
		  public synchronized void destroy() 
		  {
			  if (authContext != null)
				  authContext.removeAuthListener(listener);
		  }
		  
			/**
			 * One table serves both type codes and detail type codes. Any unlisted code gives an
			 * empty label, for example 5 gives "".
			 */
			private String convertStringName(int code) 
			{
				String name = "";
				
				switch ( code )
				{
					case 0:
					{
						name = "Admin";
						break;
					}
					case 1:
					{
						name = "Accounting";
						break;
					}
					case 50:
					{
						name = "KeyCounter";
						break;
					}
					case 51:
					{
						name = "CoinRack";
						break;
					}
					case 52:
					{
						name = "KeyCard";
						break;
					}
					case 53:
					{
						name = "OtherAccounting";
						break;
					}
					case 3:
					{
						name = "Personal";
						break;
					}
					case 2:
					{
						name = "User Code";
						break;
					}
					case 4:
					{
						name = "CE";
						break;
					}
    			}	  
    			return name;
    		}
		  
		  /**
		   * Implementor of AuthListener
		   */
		  private class	MyAuthListener implements AuthListener
		  {
				public int getPriority() 
				{
					return 5;
				}
		  
		    		/**
		    		 * Logs the type being set up. For accounting (1) it also lists each detail
		    		 * type, and a null detail array prints nothing more.
		    		 */
		    		public void setUp( AuthSetUpEvent event ) 
		    		{
		    			println( " AuthListener setUp() called!" );
	
		    			AuthType authType = event.getAuthType();
		    			int type = authType.getType();
		    			println( " type [" + convertStringName( type ) + "]" );

		    			// 1 = accounting
		    			if ( type == 1 )
		    			{
		    				int[] detailTypes = authType.getDetailType();
		    				
		    				if ( detailTypes != null )
		    				{
			    				for ( int idx = 0; idx < detailTypes.length; idx++ )
			    				{
			    					int detailType = detailTypes[ idx ];
			    					
			    					println( " detailType [" + convertStringName( detailType ) + "]" );
			    				}
		    				}
		    			}
		    		}
		  	  
		  	  /**
		  	   * Only the type is logged here. Detail types are not read on release.
		  	   */
		  	  public void	release( AuthReleaseEvent event )
		  	  {
		  		  println( " AuthListener release() called!" );
	
		  		  AuthType authType = event.getAuthType();
		  		  int type = authType.getType();
		  		  println( " type [" + convertStringName( type ) + "]" );
		  	  }
		  	  public void	login( LoginEvent event )
		  	  {
		  		println("************((((((((((((((((******************((((((((((((((((((((((*******************(((((((((((((((((((((*****************");
		  		  // Printing this shows which listener instance received the login.
		  		  println( " AuthListener login() called!!["+this+"]" );
		  		  int result = event.getResult();
		  		  
		  		  // 0 = normal termination
		  		  if ( result == 0 )
		  		  {
		  			  println( " login success!" );
		
		  			  // A null subject ends the trace after the success line.
		  			  AuthSubject subject = event.getSubject();
		  			  if ( subject != null )
		  			  {
		  				  Set principals = subject.getPrincipals();
		  				  
		  				  Iterator it = principals.iterator();
		  				  while( it.hasNext() )
		  				  {
		  					  // Entries that are not AuthPrincipal are skipped silently.
		  					  Object itnext = it.next();
		  				  
		  					  if ( itnext instanceof AuthPrincipal )
		  					  {
		  						  AuthPrincipal principal = (AuthPrincipal) itnext;
		  						  
			  					  AuthType authType = principal.getAuthType();
					    			int type = authType.getType();
					    			println( " type [" + convertStringName( type ) + "]" );

					    			if ( type == 1 )
					    			{
					    				int[] detailType = authType.getDetailType();
					    				
					    				if ( detailType != null )
					    				{
						    				for ( int i = 0; i < detailType.length; i++ )
						    				{
						    					println( " detailType [" + convertStringName( detailType[ i ] ) + "]" );
						    				}
					    				}
					    			}

					    			// 3 = personal, 2 = user code
					    			if (    (type == 3 )
					    			     || (type == 2 ) )
					    			{
					    				// Personal (3) and user code (2) principals carry a user
					    				// name, and personal and admin (0) carry a user ID. A
					    				// personal principal therefore prints both.
					    				byte[] userName = principal.getUserName();
					    				short nameCode  = principal.getUserNameCharCode();
					    				
					    				println( " userName [" + createString(userName, nameCode) + "]" );
					    				println( " userNameCharCode [" + nameCode + "]" );
					    			}
					    			
					    			// 3 = personal, 0 = admin
					    			if (    (type == 3 )
						    			 || (type == 0  ) )
						    		{
					    				byte[] userID = principal.getUserID();
					    				short idCode  = principal.getUserIDCharCode();
					    				
					    				println( " userID [" + createString(userID, idCode) + "]" );
					    				println( " userIDCharCode [" + idCode + "]" );
						    		}
		  					 }  
		  				  }
		  					  
		  			  }
		  		  }
		  		  else
		  		  {
		  			  println( " login failed!" );
		  		  } 
		  	  }	  	  
		  	  /**
		  	   * Runs only when the result is 0. Unlike setUp, a null accounting detail array is
		  	   * reported as "charge nothing".
		  	   */
		  	  public void	logout( LogoutEvent event )
		  	  {
		    	println( " AuthListener logout() called!" );
	
		    	int result = event.getResult();
		    			
		    	if ( result == 0 )
		    	{
		    		println( " logout success!" );
	
		    		AuthType authType = event.getAuthType();
		    		int type = authType.getType();
		    		println( " type [" + convertStringName( type ) + "]" );
	
		    		if ( type == 1 )
		    		{
		    			int[] detailType = authType.getDetailType();
		    			if ( detailType != null )
		    			{
		    				for ( int i = 0; i < detailType.length; i++ )
		    				{
		    					println( " detailType [" + convertStringName( detailType[ i ] ) + "]" );
		    				}
		    			}
		    			else
		    			{
	  						println( " detailType [charge nothing!]" );
		    			}
		    		}
		    	}
		  	  }
		  } // end of MyAuthListener class
		  

		  // Char code 1 is decoded as MS932, anything else with the platform default
		  private String createString( byte[] data, short code )
		  {
			  // Returns null for null bytes, which the log concatenation prints as "null".
			  if ( data == null )
			  {
				  return null;
			  }
			  String newStr = "";
			  switch ( code )
			  {
			  	case 1:
			  	{
			  		try
			  		{
			  			// If the platform lacks MS932 the exception is swallowed and the empty
			  			// string is returned.
			  			newStr = new String ( data, "MS932" );
			  		} 
			  		catch ( UnsupportedEncodingException e )
			  		{
			  		}
			  		break;
			  	}
			  	default:
			  	{
			  		// Any code other than 1, including 0, uses the platform default charset.
			  		newStr = new String(data);
			  	}
			  }
			  return newStr;
		  }		  
}
