/*
 * Connects this print-release component to its server: setup reads key=value lines from app.config
 * into static fields and Settings, then calls setCerts, checkLicense and setServerVersion in that
 * order, so setup must run before any other call. Every request is a form-encoded POST built by
 * getInputStreamReader from the configured server URL plus a fixed endpoint path. That method
 * shows the error dialog and returns null on any failure, and callers treat null or empty text as
 * failure. The other methods log in by password or badge, register or remove badges, load, release
 * and delete jobs, read the device's logged-in user and request screen focus.
 */
package galrinix;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import jp.co.ricoh.dsdk.auth.service.AuthContext;
import jp.co.ricoh.dsdk.auth.service.AuthContextException;
import jp.co.ricoh.dsdk.auth.service.AuthPrincipal;
import jp.co.ricoh.dsdk.auth.service.AuthSubject;
import jp.co.ricoh.dsdk.auth.service.AuthType;
import jp.co.ricoh.dsdk.system.SysEventManager;
import jp.co.ricoh.dsdk.xlet.XletStateChangeException;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import galrinix.authentication.AuthenticatedUser;
import galrinix.authentication.AuthenticationState;
import galrinix.tools.CustomBase64;
import galrinix.widgets.JobEntry;
import galrinix.widgets.JobList;

/**
 * This handles all the networking.
 * 
 * It does a very large portion of the work done in this component.
 *
 */
public class Networking {
    private static final String CARD_READER_URL = "http://localhost:8080";
    
    private static final String REQUEST_CARD_READERS = "/card";
    
	private static final String UTF8 = "UTF-8";
	
	/**
	 * Endpoint paths relative to the server URL; every request appends one of these to
	 * m_GalriNixUrl.
	 */
	private static final String m_QueryUrl = "/state/query/console_release.php";
	private static final String m_LoginUrl = "/console_release/common/validate_user.php";
	private static final String m_RegisterUrl = "/console_release/common/new_user_process.php";
	private static final String m_UnregisterUrl = "/console_release/common/rfid_check.php";
	
	/**
	 * Base URL from the server_name setting; it is plain string concatenation, so it must not end
	 * with a slash the paths would double.
	 */
	private static String m_GalriNixUrl;
	private static String m_PrinterId;
	private static String m_DebugString = "";
	public static ErrorDialog ErrorDialog;
	/**
	 * One parser instance shared by every response this class parses.
	 */
	public static JSONParser JsonParser = new JSONParser();
	private static String m_installPath = "";
	
	/**
	 * Once an override_auth line is read this stays true for the life of the class, so later
	 * auth_type lines are ignored, even after reSetup.
	 */
	private static boolean m_overrideAuth = false;
	
	/**
	 * Setup the networking and get the settings file
	 * @param installPath the directory containing app.config
	 * @throws XletStateChangeException
	 */
	public static void setup(String installPath) throws XletStateChangeException{
		BufferedReader bufferedReader = null;
		try{
			// accept all cookies
			CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
			println("Read Settings file:"+installPath+"/app.config");
			m_installPath = installPath;
			FileReader fileReader = new FileReader(installPath + "/app.config");
	
			bufferedReader = new BufferedReader(fileReader);
	
			String line = "";
	 		println("Reading Settings File");
	
			// Each line goes to setSetting in file order, so a key that appears twice keeps its
			// last value.
			while ((line = bufferedReader.readLine()) != null) {
	 			println("Set the setting : "+line);
				setSetting(line);
			}
			
			// An IOException or missing file falls to the catch below, which turns it into an
			// XletStateChangeException so the caller sees setup fail.
			bufferedReader.close();
		}catch(Exception e){
			println("ERROR initializing Networking "+e.getMessage());
			e.printStackTrace();
			throw new XletStateChangeException("ERROR initializing Networking "+e.getMessage());
		}finally{
			if (bufferedReader != null){
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
				
		// Both values are checked only after the whole file is read, so their order in the file
		// does not matter.
		if (m_PrinterId == null || m_PrinterId.length() == 0) {
 			println("Printer ID is not set in the app.config file : " + m_GalriNixUrl);
 			throw new XletStateChangeException("Printer ID is not set in the app.config file : " + m_GalriNixUrl);
		}
		
		if (m_GalriNixUrl == null || m_GalriNixUrl.length() == 0) {
 			println("ServerURL is not set in the app.config file : " + m_GalriNixUrl);
 			throw new XletStateChangeException("ServerURL is not set in the app.config file : " + m_GalriNixUrl);
		}
		
		// Must run before checkLicense, because the certificate and hostname trust settings have
		// to be in place before the first HTTPS request.
		setCerts();

		println("CHECKING THE LICENSE$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
		checkLicense();

		setServerVersion();
	}

	/**
	 * Sets the settings from the file.
	 * @param line
	 */
	private static void setSetting(String line){
		println("______________________________________________________________Set Settings ");
		int index = line.indexOf("=");
		if (index < 0) {
			return;
		}
		String key = line.substring(0, index);
		String value = line.substring(index + 1);

		// Keys match exactly and are not trimmed, so " printer_id=5" or "Printer_ID=5" sets
		// nothing.
		if ("server_name".equals(key)) {
			m_GalriNixUrl = value;
			println("Server URL = " + m_GalriNixUrl);
		} else if ("printer_id".equals(key)) {
			m_PrinterId = value;
			println("PrinterID = " + m_PrinterId);
		} else if ("auth_type".equals(key) && !m_overrideAuth) {
			println("Setting Auth State to " + value);
			Settings.AUTHENTICATION_STATE = AuthenticationState.getState(value);
			println("AuthState = " + value);
		} else if ("auth_token".equals(key)) {
			Settings.AUTH_TOKEN = value;
			println("AUTH TOKEN = ****");
		} else if ("version".equals(key)) {
			Settings.APP_VERSION = value;
			println("app version = " + value);
		} else if ("allow_unsigned_certs".equals(key)) {
			Settings.ALLOW_UNSIGNED_CERTS = "true".equalsIgnoreCase(value);
			println("allow unsigned certs = " + value);
		} else if ("machine_user".equals(key)) {
			Settings.RICOH_Admin_Username = value;
			println("machine user = " + value);
		} else if ("machine_pass".equals(key)) {
			Settings.RICOH_Admin_Password = value;
			println("machine password = ****");
		} else if ("debug".equals(key)) {
			Settings.DEBUG = "true".equalsIgnoreCase(value);
			println("Debug = " + m_DebugString);
		} else if ("override_auth".equals(key)){
			// Whether auth_type comes before or after this line, override_auth decides the state:
			// it overwrites any earlier value and blocks later auth_type lines.
			m_overrideAuth = true;
			Settings.AUTHENTICATION_STATE = AuthenticationState.getState(value);
		} 
	}
	
	/**
	 * Makes a post request and returns the data reader
	 * the parameters are sent as the form-encoded post body
	 * @param relativeUrl
	 * @param parameters
	 * @return
	 */
	private static InputStreamReader getInputStreamReader(String relativeUrl, String parameters){
		String errorMsg = "ERROR";
		URLConnection conn = null;
		try {
			String stringUrl = m_GalriNixUrl + relativeUrl;
			URL url = new URL(stringUrl);
			println("url:" + stringUrl);
			println("parameters:" + parameters);
			conn = url.openConnection();
			// let the server know were authenticated from the set up file
			conn.setRequestProperty("Authorization", "Bearer "+Settings.AUTH_TOKEN);

			if (conn != null){
				// HttpsURLConnection extends HttpURLConnection, so both branches set the POST
				// method the same way.
				if (conn instanceof HttpsURLConnection){
					((HttpsURLConnection) conn).setRequestMethod("POST");
				}else{
					((HttpURLConnection) conn).setRequestMethod("POST");
				}

				// Parameters are already URL-encoded ASCII, so the byte count equals the character
				// count used for Content-Length.
				byte[] postData = parameters.getBytes();

				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestProperty("Content-Length", String.valueOf(postData.length));
				conn.setDoOutput(true);
				conn.getOutputStream().write(postData);

				// For HTTP status codes of 400 and above, getInputStream throws an IOException,
				// which sends control to the error handling below.
				return new InputStreamReader(conn.getInputStream());
			}
		}catch(UnknownHostException e){
			// An unknown host skips the error-stream reading, because no connection answered.
			errorMsg = "ERROR " + m_GalriNixUrl + " unkown host." ;
		}catch(Exception e){
			println("Error "+e.getLocalizedMessage());
			e.printStackTrace();
			println(" There was an issue");
			if (conn != null){
				// Read the server's error response to build an informative message.
				try{
					InputStreamReader ir = null;
					if (conn instanceof HttpsURLConnection){
						HttpsURLConnection hconn = (HttpsURLConnection)conn;
						if (hconn != null && hconn.getErrorStream() != null){
							ir = new InputStreamReader(hconn.getErrorStream());
						}
						println("HTTPS Connection");
					}else if (conn instanceof HttpURLConnection){
						HttpURLConnection hconn = (HttpURLConnection)conn;
						if (hconn != null && hconn.getErrorStream() != null){
							ir = new InputStreamReader(hconn.getErrorStream());
						}
						println("HTTP Connection");
					}else{
						println("Something else");
					}
					println("got the input stream");
					// These defaults become the dialog title when the server sent no error body.
					JSONObject obj = new JSONObject();
					obj.put("error","Error Connecting to "+ m_GalriNixUrl);
					obj.put("error_description","There was a problem");
					if (ir != null){
						BufferedReader br = null;
						StringBuilder sb = new StringBuilder();
			 
						String line;
						br = new BufferedReader(ir);
						while ((line = br.readLine()) != null) {
							sb.append(line);
						}
						println("IR " + sb.toString());
						// The error body is expected to be JSON with "error" and
						// "error_description"; if it is not, the parse throws and errorMsg stays
						// "ERROR".
						obj = (JSONObject)JsonParser.parse(sb.toString());
						ir.close();
					}
					String error = (String)obj.get("error");
					String desc = (String)obj.get("error_description");
					println("The issue was " + error);
					println("Which was: " + desc);
					errorMsg = error;
					// Only invalid_request is remapped: to "Invalid_Token" when the description
					// names the access token parameter, otherwise to "Invalid_Request". Any other
					// error value is shown as sent.
					if ("invalid_request".equals(error)){
						if (desc != null && desc.contains("Check the \"access token\" parameter.")){
							println("Missing Access Token");
							errorMsg = "Invalid_Token";
						}else{
							errorMsg = "Invalid_Request";
							println("Some other Invalid Request");
							println(desc);
						}
					}
				}catch(Exception ex){
					println("Problem getting the error message " + ex);
					ex.printStackTrace();
				}
			}

		}
		println("Please show me the error");
		// Every failure path ends here, so any failed request shows the dialog once and returns
		// null.
		showError(errorMsg);
		return null;
	}
	
	/**
	 * @return the url of galriNix server.
	 */
	public static String getServerURL(){
		return m_GalriNixUrl;
	}
	
	/**
	 * @return the PrinterId
	 */
	public static String getPrinterId(){
		return m_PrinterId;
	}
	
	/**
	 * @return the canned Auth Override
	 */
	public static boolean getAuthOverride(){
		return m_overrideAuth;
	}
	
	/**
	 * Does nothing.
	 */
	public static void showMissingBindingError() {
	}
	
	/**
	 * Show an error when there was an issue.
	 * @param msg
	 */
	public static void showError(String msg) {
		// in case this was not deleted correctly the first time
		// remove it first
		Settings.ERROR_DIALOG.getRidOfMe();
		println("showError() Error connecting to the Server " + m_GalriNixUrl);
		// Junk out all the old data and start the error dialog for an error.
		Settings.ERROR_DIALOG.setTitle(msg);
		Settings.ERROR_DIALOG.setInfo("Please contact your administrator");

		Settings.ERROR_DIALOG.show();
	}
	
	/**
	 * Convert the Url response to a string
	 * 
	 * @param isr
	 * @return the url response, each line ending in a newline
	 */
	private static String getTextFromReader(InputStreamReader isr){
		// A newline is appended after every line, so a non-empty result always ends with '\n'.
		String fullText = "";
		if (isr != null){
			BufferedReader br = new BufferedReader(isr);
			try {
				String line = br.readLine();
				while (line != null) {
					fullText += line + '\n';
					line = br.readLine();
				}
			} catch (IOException e) {
				println("ERROR Getting Results " + fullText);
				// A read error throws away any partial text and returns "", so callers see the
				// same result as a failed request.
				fullText = "";
				e.printStackTrace();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (isr != null){
					try {
						isr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return fullText;
	}
	
	/**
	 * Get the above request. This is a helper function if
	 * you want a single clean endpoint.
	 * @param relativeUrl
	 * @param parameters
	 * @return
	 */
	private static String getResults(String relativeUrl, String parameters){
		println("Getting auth for: "+relativeUrl);
		String fullText = "";
		// A null reader means the request failed and the dialog is already shown; the empty string
		// is then returned.
		InputStreamReader isr = getInputStreamReader(relativeUrl, parameters);
		if (isr != null){
			fullText = getTextFromReader(isr);
		}
		return fullText;
	}
	
	/**
	 * Sends the username and password for validation.
	 * 
	 * @param userName
	 * @param password
	 * @return returns an AuthenticatedUser object
	 */
	public static AuthenticatedUser login(String userName, String password){
		println("Login " + userName);
		// Username and password each get 30 random characters appended, then CustomBase64
		// encoding, then URL encoding. The server response text, or "" on failure, is handed to
		// AuthenticatedUser with no badge.
		String answer = getResults(m_LoginUrl,m_DebugString+"valid_user=1&printer_id="+m_PrinterId+"&user="+encode(userName, true, true)+"&pass="+encode(password, true, true));
		AuthenticatedUser aUser = new AuthenticatedUser(answer, null);
		println(answer);
		return aUser;
	}
	
	/**
	 * Sends the badge number for validation
	 * 
	 * @param badge
	 * @return
	 */
	public static AuthenticatedUser login(String badge){
		println("Login with Badge " + badge);
		// The badge is encoded the same way as credentials, and the raw badge is kept on the
		// returned user.
		String answer = getResults(m_LoginUrl,m_DebugString+"valid_rfid=1&printer_id="+m_PrinterId+"&rfid_tag="+encode(badge, true, true));
		AuthenticatedUser aUser = new AuthenticatedUser(answer, badge);
		println(answer);
		return aUser;
	}
	
	/**
	 * Register a new username, password, and badge
	 * 
	 * @param userName
	 * @param password
	 * @param badge
	 * @return
	 */
	public static AuthenticatedUser register(String badge, String userName, String password){
		println("Register " + userName + " " + badge);
		String answer = getResults(m_RegisterUrl,m_DebugString+"printerId="+m_PrinterId+"&user="+encode(userName, true,true)+"&pass="+encode(password, true, true)+"&rfid_tag="+encode(badge, true, true));
		
		AuthenticatedUser aUser = new AuthenticatedUser(answer, badge);
		println(answer);
		return aUser;
	}
	
	/**
	 * Remove the Users registered badge number
	 * @param user
	 * @return
	 */
	public static boolean unRegister(AuthenticatedUser user) {
		println("Register " + user.getFullUserName() + " " + user.getBadge());
		// The username is backslash-escaped by addSlashes before the same padding, Base64 and URL
		// encoding as the badge.
		String answer = getResults(m_UnregisterUrl,m_DebugString+"rfid_delete_user=1&printerId="+m_PrinterId+"&username="+encode(addSlashes(user.getFullUserName()), true,true)+"&rfid_tag="+encode(user.getBadge(), true, true));
		
		println(answer);
		// Success means any non-empty response body; a failed request yields "" and returns false.
		return answer.length() > 0;
	}
	
	
        
	/**
	 * Returns the currently logged in user from the system
	 * @return
	 */
	public static String getLoggedInUser(){
		try {
			AuthContext authContext = new AuthContext();
			AuthSubject subject = authContext.getPersonalSubject();

			// this subject is the person who has used the system the last
			// time.
			if (subject != null) {
				// Principals are scanned in iterator order and the first AuthPrincipal whose auth
				// type is 3 or 0 wins.
				Set principals = subject.getPrincipals();
				Iterator it = principals.iterator();
				while (it.hasNext()) {
                                        Object itnext = it.next();
					if (itnext instanceof AuthPrincipal){
						AuthPrincipal principal = (AuthPrincipal) itnext;

						AuthType authType = principal.getAuthType();
						int type = authType.getType();
                                                System.out.println("[####] type ["+type+"]");
						if( type == 3 || type == 0 ) {
                                                    byte[] userID = principal.getUserID();
                                                    short idCode = principal.getUserIDCharCode();
                                                    // createString returns null when the principal has
                                                    // no user ID bytes, so this method can return null
                                                    // as well as "".
                                                    String userId = createString(userID, idCode);
                                                    println("[####] userID ["+userId+"]");
                                                    println("[####] userIDCharCode ["+idCode+"]");
							return userId;
						}
					}
				}
			} else {
				println("Subject is null");
			}
		} catch (AuthContextException e) {
			e.printStackTrace();
		}
		// Reached when there is no subject, no matching principal or an AuthContextException; the
		// empty string means no user was found.
		return "";
	}
	
	/**
	 * Decode the user id bytes; char code 1 is MS932, anything else uses the default charset
	 * @param data
	 * @param charCode
	 * @return
	 */
        private static String createString( byte[] data, short charCode ) {
                if( data == null ) return null;
                String str = "";
                switch( charCode ) {
                case 1:
                    try {
                        // If the MS932 charset is missing, the exception is swallowed and the
                        // empty string is returned.
                        str = new String( data, "MS932" );
                    } catch( UnsupportedEncodingException ex ) {
                    }
                    break;
                default:
                    // Any code other than 1 decodes with the platform default charset.
                    str = new String( data );
                    
                    break;
                }

                return str;
        }
	
	/**
	 * Add slashes to a string to escape special characters
	 * @param s
	 * @return
	 */
	private static String addSlashes(String s)
    {

            // Regex "\\\\" matches one backslash and the replacement writes two. This runs first,
            // so backslashes added by the later steps are not doubled again.
            s = s.replaceAll("\\\\", "\\\\\\\\");
            s = s.replaceAll("\\n", "\\\\n");
            s = s.replaceAll("\\r", "\\\\r");
            // Regex \00 matches the NUL character, which becomes the two characters backslash and
            // '0'.
            s = s.replaceAll("\\00", "\\\\0");
            // For example "o'neil" becomes "o\'neil".
            s = s.replaceAll("'", "\\\\'");

            return s;
    }
	
	/**
	 * Get the list of jobs for a user.
	 * 
	 * @param userId
	 * @return
	 */
	public static JobList getJobList(String userId){
		println("Get JobList for User " +userId);
		JobList jobs = new JobList();
		InputStreamReader ir = null;
		try{
			// Job requests only URL-encode the user ID, with no Base64 step and no random padding.
			userId =  encode(userId);
			println(m_QueryUrl+"?"+m_DebugString+"load_jobs=1&printerId="+m_PrinterId+"&user="+userId);
			ir = getInputStreamReader(m_QueryUrl,"load_jobs=1&printerId="+m_PrinterId+"&user="+userId);
			// get the list of jobs
			jobs = new JobList(ir);
		}finally{
			// The reader is closed only after JobList has read from it.
			if (ir != null){
				try {
					ir.close();
				} catch (IOException e) {
					println("Problem closing input stream");
					e.printStackTrace();
				}
			}
		}
		return jobs;
	}
	
	/**
	 * Release a list of jobs
	 * 
	 * @param jobs
	 */
	public static void releaseJobs(JobEntry[] jobs){
		if (jobs.length > 0){
			// Jobs are marked released locally before the request is sent, and they stay marked
			// even when the request fails.
			setReleaseStatus(jobs);
			// For two jobs this builds {"jobs":[<job1 JSON>,<job2 JSON>]}, which is then
			// URL-encoded into the release_jobs parameter.
			String jobString = "{\"jobs\":["+getJobsJson(jobs)+"]}";
			String parameters = "";
			parameters = m_DebugString+"printerId="+m_PrinterId+"&release_jobs=" + encode(jobString);
			println("Release Jobs");
			println(getResults(m_QueryUrl, parameters));
		}
	}
		
	/**
	 * Delete a list of jobs
	 * 
	 * @param jobs
	 */
	public static void deleteJobs(JobEntry[] jobs){
		if (jobs.length > 0){
			setDeleteStatus(jobs);
			String jobString = "{\"jobs\":["+getJobsJson(jobs)+"]}";
			println("Delete Jobs");
			// The delete request sends only the encoded job list, with no printerId parameter.
			println(getResults(m_QueryUrl,  m_DebugString+"delete_jobs=" + encode(jobString)));
		}
	}
	
	/**
	 * Get the Server Version.
	 */
	public static void setServerVersion(){
		println("Get Server Version");
		InputStreamReader ir = null;
		try{
			ir = getInputStreamReader(m_LoginUrl, "settings_check=1");
			// The response is parsed only when ready() reports buffered data; otherwise
			// SERVER_VERSION keeps its previous value.
			if (ir != null && ir.ready()){
				JSONObject obj = (JSONObject)JsonParser.parse(ir);
				ir.close();

				println("Get version result = "+obj);
				// A missing "version" key throws a NullPointerException here, and a non-string
				// value throws a ClassCastException on the next line. Both are caught, and the
				// version stays unchanged.
				println("version "+obj.get("version")+" "+obj.get("version").getClass());
				Settings.SERVER_VERSION = (String) obj.get("version");
			}
		}catch(Exception e){
			println("ERROR Getting Server Version"+e.getMessage());
			e.printStackTrace();
		}
		println("server version = " + Settings.SERVER_VERSION);
	}
	
	/**
	 * Get the Cert check by pass.
	 * 
	 * Trusts all hostnames and certificates when unsigned certs are allowed.
	 * If used Improperly you are open to man in the middle attacks.
	 */
	private static void setCerts(){
		// Both trust overrides are applied only when allow_unsigned_certs is "true" in any letter
		// case; otherwise default validation stays in place.
		if (Settings.ALLOW_UNSIGNED_CERTS){
			SSLUtilities.trustAllHostnames();
			SSLUtilities.trustAllHttpsCertificates();
		}
	}
	
	/**
	 * checks if the server will let me do anything. Even get the settings
	 * @return
	 */
	public static boolean checkLicense(){
		println("Check License");
		boolean licenseIsValid = false;
		InputStreamReader ir = null;
		try{
			ir = getInputStreamReader(m_LoginUrl, "license_check=1&printerId="+m_PrinterId);
			println(ir + " ");
			// A null or not-ready reader leaves licenseIsValid false with no exception.
			if (ir != null && ir.ready()){
				Object obj = JsonParser.parse(ir);
				ir.close();
				println("Check License result = "+obj);
				// The response must be a JSON array; any other shape throws a ClassCastException,
				// and the catch-all below returns false.
				JSONArray arrayList = (JSONArray)obj;
				// Binding and badge-registration flags are updated only when the array has exactly
				// one element. A longer or empty array still counts as a valid license but leaves
				// those Settings flags unchanged.
				if (arrayList.size() == 1){
					JSONObject jobj = (JSONObject) arrayList.get(0);
					println("binding "+jobj.get("binding")+" "+jobj.get("binding").getClass());
					int intBinding = getIntVal(jobj.get("binding"));
					int intLdapRfid = getIntVal(jobj.get("ldap_rfid"));
					// A binding value of 1 (as a number or as the string "1") sets HAS_BINDING;
					// any other value clears it.
					Settings.HAS_BINDING = intBinding == 1;
					Settings.DISABLE_BADGE_REGISTRATION = intLdapRfid == 1;
					println("binding " + jobj.get("binding"));
				}
				for (int i = 0; i < arrayList.size(); i++){
					println("!#!#!#!#!#Setting " + arrayList.get(i));
				}
				licenseIsValid = true;
			}
		}catch(IOException e){
			println("ERROR IOException "+e.getMessage());
			e.printStackTrace();
			licenseIsValid = false;
		}catch(ParseException e){
			println("ERROR ParseException "+e.getMessage());
			e.printStackTrace();
			licenseIsValid = false;
		}catch(Exception e){
			println("ERROR Contacting SERVER" + m_LoginUrl);
			licenseIsValid = false;
		}finally{
			if (ir != null){
				try {
					ir.close();
				} catch (IOException e) {
					println("Problem closing input stream");
					e.printStackTrace();
				}
			}
		}
		return licenseIsValid;
	}
	
	/**
	 * This is a better way to try to retry until you get focus
	 * This tries getting the focus a certain amount of times.
	 * @return
	 */
	public static boolean attemptToGetFocus() {
		boolean worked = false;
		// Five attempts with a one-second pause after each failure, so a call that never succeeds
		// takes about five seconds. tries is lowered before each attempt, so the log counts 4 down
		// to 0.
		int tries = 5;
		while (tries > 0 && !worked) {
			tries--;
			println("attempting to set focus to the XLET from the XLET tries to go : " + tries);
			SysEventManager sem = SysEventManager.getInstance();
			try {
				sem.requestVisibleXlet(Settings.PRINTER_APP);
				// Success is any call that does not throw; the first success ends the loop.
				worked = true;
			} catch (Exception e) { // It was not allowed to be shown let it try again
				e.printStackTrace();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
		return worked;
	}
	
	/**
	 * get the int value of this object
	 * @param val
	 * @return
	 */
	private static int getIntVal(Object val){
		int retVal = 0;
		if (val != null){
			// json-simple parses integer numbers as Long, so this is the usual branch. A Double or
			// other type falls through and gives 0.
			if (val instanceof Long){
				println("Long Binding "+val);
				Long longB = (Long)val;
				retVal = longB.intValue();
			}else if (val instanceof Integer){
				println("Integer Binding "+val);
				retVal = (Integer)val;
			}else if (val instanceof String){
				println("String Binding "+val);
				// A non-numeric string throws NumberFormatException, which in checkLicense reaches
				// the catch-all and makes the license invalid.
				retVal = Integer.parseInt((String)val);
			}
		}
		return retVal;
	}
	
	/**
	 * Tell All these jobs that they have been released.
	 * 
	 * @param jobs
	 */
	private static void setReleaseStatus(JobEntry[] jobs){
		for (int i = 0; i < jobs.length; i++){
			jobs[i].markAsReleased();
		}
	}
	
	/**
	 * Tell all these jobs that they have been deleted.
	 * @param jobs
	 */
	private static void setDeleteStatus(JobEntry[] jobs){
		for (int i = 0; i < jobs.length; i++){
			jobs[i].markAsDeleted();
		}
	}
	
	/**
	 * Plain URL encoding with no Base64 and no padding, used for job IDs and job JSON.
	 */
	private static String encode(String msg){
		return encode(msg, false, false);
	}
	
	/**
	 * Encodes a string in UTF-8 with url encode encoding.
	 * @return
	 */
	private static String encode(String msg, boolean useBase64, boolean addPadding){
		println("original message "+msg);
		if (addPadding){
			// Thirty random letters or digits are appended, so "bob" becomes a 33-character string
			// before encoding.
			msg = msg + getRandomString(30);
		}
		println("with Padding "+msg);
		String encodedMsg = msg;
		try {
			if (useBase64){
				encodedMsg = CustomBase64.encodeBytes(encodedMsg.getBytes(UTF8));
			}
			println("Base64 message "+encodedMsg);
			// URL encoding runs last, so characters such as '+', '/' and '=' in the Base64 text
			// reach the server percent-escaped.
			encodedMsg = URLEncoder.encode(encodedMsg, UTF8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		println("FUlly Encoded "+encodedMsg);
		return encodedMsg;
	}
	
	
	/**
	 * Turn a job list into a JSON stringified form
	 * 
	 * @param jobs
	 * @return
	 */
	private static String getJobsJson(JobEntry[] jobs){
		String jobString = "";
		for (int i = 0; i < jobs.length; i++){
			// Commas go only between entries, so one job gives its JSON alone and an empty array
			// gives "".
			if (i != 0){
				jobString += ",";
			}
			jobString += jobs[i].toJSON();
		}
		return jobString;
	}
    
	/**
	 * 62 characters: upper-case letters, lower-case letters and digits.
	 */
	private static final String m_RandomAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "0123456789";
	private static final int m_RandomAlphabetLength = m_RandomAlphabet.length();
	private static final Random m_RandomGenerator = new Random();
	
	private static String getRandomString(int length){
		String str = "";
		for (int i = 0; i < length; i++){
			// nextInt(62) returns 0 to 61, so every index is a valid position in the alphabet.
			str = str + m_RandomAlphabet.charAt(m_RandomGenerator.nextInt(m_RandomAlphabetLength));
			
		}
		return str;
	}
	
	/**
	 * Print out a log message
	 * 
	 * @param msg
	 */
    private static void println(String msg){
    	// Output appears only while Settings.DEBUG is true; config lines read before the debug key
    	// use its previous value.
    	if (Settings.DEBUG){
    		System.out.println(" [Networking]" + msg);
    	}
    }
    
    /**
     * Run the setup again with the last install path
     */
    public static void reSetup(){
    	// Skips the call when setup has never stored an install path. A setup failure is only
    	// logged here, so the earlier static settings stay as they were, up to whatever the failed
    	// run already overwrote.
    	if (m_installPath != ""){
    		try {
				setup(m_installPath);
			} catch (XletStateChangeException e) {
				println("ERROR in reSetup"+e.getMessage());
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Read the text from an input stream reader
     * @param ir
     * @return
     */
    public static String inputStreamToString(InputStreamReader ir){
    	BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		
	    String line;
	    try {
			br = new BufferedReader(ir);
	        while ((line = br.readLine()) != null) {
	            // Unlike getTextFromReader, lines are joined with no separator, and text read
	            // before an IOException is kept rather than discarded.
	            sb.append(line);
	        }
		}catch (IOException e) {
					 println("EXCEPTION " + e.getMessage());
					 e.printStackTrace();
		}finally{
	        if (br != null) {
	            try {
	                br.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }
    	return sb.toString();
    }
}
