/*
 * Implements ExternalCallback as a value pairing a result type code, one of the constants below,
 * with an optional AuthenticatedUser. The one-argument constructor leaves the user null, and
 * toString handles that case.
 */
package galrinix.authentication;

import jp.co.ricoh.dsdk.auth.external.ExternalCallback;

public class ExternalAuthCallback
implements ExternalCallback
{
	public final static int LOGIN_SUCCESS  				= 0;
	public final static int REGISTER_BADGE 				= 1;
	public final static int LOGIN_FAIL 		    		= 2;
	public final static int REGISTER_FAIL				= 3;
	public final static int CANNOT_REGISTER_BADGE		= 4;
	public final static int ABORT						= 5;
	public final static int LOGOUT						= 6;
	
	private AuthenticatedUser m_User;
	private int m_Type;

    public ExternalAuthCallback( int type )
    {
       this( type, null );
    }

    public ExternalAuthCallback( int type, AuthenticatedUser user )
    {
       m_Type = type;
       m_User = user;
    }
    
    public int GetType()
    {
    	return m_Type;
    }
    public AuthenticatedUser GetUser()
    {
       return m_User;
    }

    /**
     * A user named jdoe gives "AuthenticatedUser jdoe true type:0". A null user gives
     * "AuthenticatedUser  type:5", with two spaces.
     */
    public String toString()
    {
       String val = "AuthenticatedUser ";
       if ( m_User != null )
       {
          val += m_User.getFullUserName();
          val += " " + m_User.isAuthenticated();
       }
       val += " type:"+m_Type;
       return val; 
    }
}
