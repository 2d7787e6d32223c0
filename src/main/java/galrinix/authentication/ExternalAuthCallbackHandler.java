/*
 * Implements ExternalCallbackHandler by only logging how many callbacks arrived, and only in debug
 * mode. It neither reads nor fills any of them.
 */
package galrinix.authentication;

import java.io.IOException;

import jp.co.ricoh.dsdk.auth.UnsupportedCallbackException;
import jp.co.ricoh.dsdk.auth.external.ExternalCallback;
import jp.co.ricoh.dsdk.auth.external.ExternalCallbackHandler;

import galrinix.Settings;

public class ExternalAuthCallbackHandler
implements ExternalCallbackHandler
{
	@Override
	public void handle( ExternalCallback[] callbacks )
			throws IOException, UnsupportedCallbackException 
	{
	       // The length is read before the debug check, so a null array throws
	       // NullPointerException.
	       println( "Callbacks length "+ callbacks.length );
	}
	
    private void println( String msg )
    {
       if ( Settings.DEBUG )
          {
             System.out.println( "[ExternalAuthCallbackHandler]" + msg );
          }
       }
}
