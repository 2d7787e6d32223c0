/*
 * Holds the outcome of one user authentication, built either from a plain user name or from a
 * reply text plus a badge ID. The reply constructor sets the flags. A null, empty, "false" or
 * "LoginFailed" reply marks registration failed. Otherwise the first array element's LoginFailed,
 * expired and full_name fields decide authentication, and an optional attributes object supplies
 * email and home directory. Only the constructors assign fields, so state is fixed once one
 * returns.
 */
package galrinix.authentication;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import galrinix.Settings;

public class AuthenticatedUser 
{
	private String m_AuthenticationResults;
	private String m_FullUserName;
	private String m_Email = null;
	private String m_HomeDirectory = null;
	private String m_Badge; 
	private boolean m_ldap_Exists = false;
	private boolean m_authenticated = false;
	private boolean m_registrationFailed = false;
	private boolean m_basicUser = false;
	
    /**
     * Marks a basic user with an empty badge, so hasBadge is false. Authentication is granted for
     * any non-empty name, and "" gives false.
     */
    public AuthenticatedUser(String userName)
    {
    	m_Badge = "";
    	m_FullUserName = userName;
    	m_basicUser = true;
    	m_authenticated = ( userName != null && userName.length() > 0);
    }
	
	public AuthenticatedUser(String jsonString, String badgeId)
	{
		JSONParser jsonParser = new JSONParser();
		
		m_AuthenticationResults = jsonString;
		m_Badge = badgeId;
		
		try
		{
			println("User String|" + m_AuthenticationResults + "|");
			
			// Trimming means a reply such as " false " also counts as a failed registration.
			if ( m_AuthenticationResults == null || m_AuthenticationResults.isEmpty() || m_AuthenticationResults.trim().equals("false") || m_AuthenticationResults.trim().equals("LoginFailed") )
			{
				m_registrationFailed = true;
				m_authenticated=false;
				println("Failed to register user : " + m_AuthenticationResults);
			}
			else
			{
				// The text must parse to a JSON array. Only element 0 is read; an empty array or
				// another JSON value leaves the user unauthenticated.
				JSONArray json =  (JSONArray) jsonParser.parse(m_AuthenticationResults);
				// If parsing yields null, nothing is read and every flag stays false.
				if (json!=null)
				{
					// A non-object first element throws ClassCastException and an empty array
					// throws IndexOutOfBoundsException. Both are caught below.
					JSONObject Auth = (JSONObject)json.get(0);
	
					// test for failure first
					String loginFailed=(String)Auth.get("LoginFailed"); 

					// "1" fails outright. "0" also fails but records whether an LDAP entry exists.
					// Any other or missing value falls through to the expiry check.
					if (loginFailed!=null && loginFailed.equals("1"))
					{
						//login failure
						m_authenticated=false;
					}
					else if (loginFailed!=null && loginFailed.equals("0"))
					{
						m_authenticated=false;
						
						//login failure
						String ldap_exists=(String)Auth.get("ldap_exists"); 
						if (ldap_exists!=null && ldap_exists.equals("1"))
						{
							m_ldap_Exists=true;
						}
					}
					else
					{
					
						//User Can Use field, only logged
						String userCanUse=(String)Auth.get("user_can_use"); 
						
						String fullName=(String)Auth.get("full_name"); 
						
						//Only an expired value of 0 allows authentication, any other value causes failure
						String expired=(String)Auth.get("expired"); 
						
						//The users tree exists, only logged
						String treeExists=(String)Auth.get("tree_exists"); 
						
						// Fields are cast directly, so a non-string value here or above throws
						// ClassCastException before m_authenticated can become true.
						JSONObject attributes=(JSONObject)Auth.get("attributes"); 
						
						if(attributes != null ){
							m_Email = (String) attributes.get("email");
							m_HomeDirectory = (String) attributes.get("home_directory");
							
						    println("EMAIL "+ m_Email);
						    println("Home directory "+ m_HomeDirectory);
						}
						println("userCanUse "+ userCanUse);
						println("fullName "+ fullName);
						println("expired "+ expired);
						println("treeExists "+ treeExists);
						println("attributes "+ attributes);
						
						// Both conditions are required. An expired of "1", or a missing full_name,
						// leaves m_FullUserName null and the user unauthenticated.
						if ( expired!=null && expired.equals("0") && fullName!=null && fullName.length()>0)
						{
							m_FullUserName=fullName;
							m_authenticated=true;
						}
					}	
					println("loginFailed "+ loginFailed);					
					println(json.toJSONString());
					println(json.size()+" ");
					println(json.get(0).toString());
				}				
				
	
				
			}
						
								
		} catch (ParseException | IndexOutOfBoundsException | ClassCastException e)
		{
			println("ParseException "+e.getMessage());
			e.printStackTrace();
			
		}
	}

	public boolean hasBadge()
	{
		return m_Badge!=null && m_Badge.length()>0;
	}

	public boolean isAuthenticated()
	{
		return m_authenticated;
	}
	public boolean registrationFailed()
	{
		return m_registrationFailed;
	}
	
	public boolean ldapExists()
	{
		return m_ldap_Exists;
	}
	public boolean basicUser()
	{
		return m_basicUser;
	}

	public boolean hasEmail()
	{
		// A missing email counts as absent because getEmail maps null to "".
		return !"".equals(getEmail());
	}
	public boolean hasHomeDirectory()
	{
		return !"".equals(getHomeDirectory());
	}
	public String getEmail()
	{
		if ( m_Email != null )
		{
			return m_Email;
		}
		else
		{
			return "";
		}
	}
	public String getHomeDirectory()
	{
		if ( m_HomeDirectory != null )
		{
			return m_HomeDirectory;
		}
		else
		{
			return "";
		}
	}
	/**
	 * Strips everything up to and including the first backslash, so "DOMAIN\\jdoe" gives "jdoe".
	 * Without a backslash, indexOf returns -1, the increment makes it 0, and the whole name is
	 * returned. A null name returns null.
	 */
	public String getSimpleUserName()
	{
		if ( m_FullUserName != null )
		{
			int index = m_FullUserName.indexOf( '\\' );
			
			if ( ++index > 0 )
			{
				return m_FullUserName.substring( index );
			}
		}
		return m_FullUserName;
	}
	public String getFullUserName()
	{
		return m_FullUserName;
	}
	public String getBadge()
	{
		return m_Badge;
	}
	private void println(String msg)
	{
		if ( Settings.DEBUG )
		{
			System.out.println("[AuthenticatedUser]" + msg);				
		}		
	}

}
