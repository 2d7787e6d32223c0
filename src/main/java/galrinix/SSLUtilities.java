/*
 * Installs process-wide defaults on HttpsURLConnection. One method replaces the host name check,
 * and the other replaces the socket factory with one built on a trust manager whose checks never
 * throw. Both set static defaults, so each affects only connections created after it runs. The two
 * calls are independent, and nothing here restores the earlier verifier or factory.
 */
package galrinix;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Lets HTTPS connections accept servers with unsigned (self-signed) certificates. Used only when
 * allow_unsigned_certs is set: it opens the connections to man in the middle attacks.
 */
public class SSLUtilities
{
    /**
     * Accepts every host name, whatever name the certificate carries.
     */
    public static void trustAllHostnames()
    {
        HttpsURLConnection.setDefaultHostnameVerifier( new HostnameVerifier()
        {
            public boolean verify( String hostname, SSLSession session )
            {
                // Returning true for every call means a difference between the requested host and
                // the certificate's name never stops the connection.
                return true;
            }
        } );
    }

    /**
     * Accepts every server certificate, signed or not.
     */
    public static void trustAllHttpsCertificates()
    {
        TrustManager[] trustAll = { new X509TrustManager()
        {
            public void checkClientTrusted( X509Certificate[] chain, String authType )
            {
            }

            // An empty body throws no CertificateException, so every server chain passes the
            // check.
            public void checkServerTrusted( X509Certificate[] chain, String authType )
            {
            }

            public X509Certificate[] getAcceptedIssuers()
            {
                return new X509Certificate[0];
            }
        } };
        try
        {
            SSLContext context = SSLContext.getInstance( "TLS" );
            // Null key managers mean no client certificate is offered; a null SecureRandom lets
            // the provider pick its default.
            context.init( null, trustAll, null );
            HttpsURLConnection.setDefaultSSLSocketFactory( context.getSocketFactory() );
        }
        catch( GeneralSecurityException e )
        {
            // On failure the error is only printed, and the previous default factory stays in
            // place.
            System.out.println( "[SSLUtilities] ERROR " + e.getMessage() );
            e.printStackTrace();
        }
    }
}
