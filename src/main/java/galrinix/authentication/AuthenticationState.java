/*
 * Converts between authentication mode names and short codes, in both directions. Text is matched
 * ignoring case, and null or unrecognised text falls back to SELF_AUTHENTICATION. Unknown codes
 * become "NONE_" plus the number. Neither method ever produces ERROR.
 */
package galrinix.authentication;

import galrinix.Settings;

public class AuthenticationState
{
	public final static short ERROR 					   = -1;
	public final static short SELF_AUTHENTICATION      = 0;
	public final static short FULL_AUTHENTICATION      = 1;
	public final static short EXTERNAL_AUTHENTICATION  = 2;
	
	//-----------------------------------------------
	public static short getState(String state)
	{
		println("getState for " + state);
		short authentication = SELF_AUTHENTICATION;
		
		// Null is treated the same as "SELF".
		if ( state == null || "SELF".equalsIgnoreCase( state ) )
		{
			println("Self set "+state);
			authentication = SELF_AUTHENTICATION;
		}
		else
		if ( "FULL".equalsIgnoreCase(state) )
		{
			println("FULL set "+state);
			authentication = FULL_AUTHENTICATION;
		}
		else
		if ( "EXTERNAL".equalsIgnoreCase(state) )
		{
			println("External set "+state);
			authentication = EXTERNAL_AUTHENTICATION;
		}
		else
		{
			println("OTHER set "+state);
			authentication = SELF_AUTHENTICATION;
			println("Cannot convert " + state + " to a valid Authentication State setting to default of self");
		}
		return authentication;
	}
	//-----------------------------------------------
	public static String getState(short state)
	{
		println("getState for " + state);
		String authentication;
		
		switch ( state )
		{
			case SELF_AUTHENTICATION:
			{
				authentication = "SELF";
				break;
			}
			case FULL_AUTHENTICATION:
			{
				authentication = "FULL";
				break;
			}
			case EXTERNAL_AUTHENTICATION:
			{
				authentication = "EXTERNAL";
				break;
			}
			default:
			{
				// For example, ERROR (-1) gives "NONE_-1". Feeding that back into getState(String)
				// yields SELF_AUTHENTICATION.
				authentication = "NONE_" + state;
				println("Cannot convert " + state + " to a valid Authentication State setting to default of self");
				break;
			}
		}	
		
		println("Auth state = " + authentication);
		
		return authentication;
	}
	
	//------------------------------------------------ 
	private static void println( String msg ) 
	   {
	      if ( Settings.DEBUG )
	      {
	         System.out.println( "[AuthenticationState]" + msg );
	      }
	   }	
}
