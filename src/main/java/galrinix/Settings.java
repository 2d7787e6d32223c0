package galrinix;

import java.util.MissingResourceException;

import jp.co.ricoh.dsdk.core.manager.MachineDef;
import jp.co.ricoh.dsdk.panel.Color;

import galrinix.authentication.AuthenticationState;

public class Settings
{
    public static final int LOGIN_WINDOW = 0;
    public static final int MAIN_WINDOW = 1;

    /**
     * Read once when the class loads.
     */
    public static final String SDK_VERSION = System.getProperty( "dsdk.dsdk.version" );
    /**
     * If the property is missing or not numeric, this throws during class initialisation and
     * Settings cannot be used at all.
     */
    public static final double VERSION = new Double( SDK_VERSION );

    public static final String SERVLET_APP = "34104065";
    public static final String PRINTER_APP = "34104064";

    // String constants
    public static final String BADGE_SWIPE = "BADGE_SWIPE";
    public static final String HAS_CARD_READER = "HAS_CARD_READER";
    public static final String LOGIN_LOGOUT_PRESSED = "LOGIN_LOGOUT_PRESSED";
    public static final String EXTERNAL_LOGGED_IN_USER = "EXTERNAL_LOGGED_IN_USER";
    public static final String EXTERNAL_LOGIN = "EXTERNAL_LOGIN";
    public static final String EXTERNAL_LOGOUT = "EXTERNAL_LOGOUT";
    public static final String PRINT_SETTINGS = "PRINT_SETTINGS";
    public static final String DEBUG_SETTINGS = "DEBUG_SETTINGS";
    public static final String COMMAND = "COMMAND";
    
    // Application state variables
    public static short AUTHENTICATION_STATE = AuthenticationState.SELF_AUTHENTICATION;
    public static boolean HAS_BINDING = false;
    public static String AUTH_TOKEN = "NONE";
    public static String APP_VERSION = "NONE";
    public static String SERVER_VERSION = "Not Set";
    // Allows for the acceptance of unsigned certificates from the server
    public static boolean ALLOW_UNSIGNED_CERTS = false;
    public static boolean DISABLE_BADGE_REGISTRATION = false;
    
    //Simple debug variable that prevents the spamming of stdout
    public static boolean DEBUG = false;
    
    //RICOH Machine Administrator Credentials
    public static String RICOH_Admin_Username = "admin";
    public static String RICOH_Admin_Password = "";

    // Shared colours
    public static Color GRAY_COLOR = new Color( 204, 204, 204 );
    public static Color WHITE_COLOR = new Color( 255, 255, 255 );
    public static Color OFF_WHITE_COLOR = new Color( 238, 238, 238 );
    public static Color RED_COLOR = new Color( 255, 0, 0 );
    public static Color BLUE_COLOR = new Color( 0, 51, 153 );

    /**
     * Starts null; nothing in this class creates it.
     */
    public static ErrorDialog ERROR_DIALOG;

    // Display size information
    //JCE VGA (480x35)
    public static int DISPLAY_480x35 = 1;
    // JCCV (800x94)
    public static int DISPLAY_800x94 = 2;

    /**
     * Simple function to pull what type of display the machine has.
     * 
     * @return DISPLAY_800x94 for WVGA/SVGA panels, DISPLAY_480x35 otherwise
     */
    public static int getDisplaySize()
    {
        String size = getPanelMode();
        // Matched ignoring case. Any other value, including "" when the setting can't be read,
        // counts as the small panel.
        if( "WVGA".equalsIgnoreCase( size ) || "SVGA".equalsIgnoreCase( size ) )
        {
            return DISPLAY_800x94;
        }
        else
        {
            return DISPLAY_480x35;
        }
    }// getDisplaySize

    public static String getPanelMode()
    {
        return getSetting( "PanelMode" );
    }

    /**
     * Simple function to get the Display Height as set in the machine specs
     * 
     * @return Display height, -1 if it could not be read
     */
    public static int getDispHeight()
    {
        // Returned unchanged when parsing fails. This includes the "" that getSetting returns on
        // error, since parseInt("") throws.
        int height = -1;

        try
        {
            height = Integer.parseInt( getSetting( "DispHeight" ) );
        }
        catch( NumberFormatException e )
        {
            println( "Error getDispHeight " + e.getMessage() );
            e.printStackTrace();
        }
        return height;
    }

    /**
     * Get the screen width of the console, as set in the .sys files
     * 
     * @return String containing the recorded width
     */
    public static String getDispWidth()
    {
        return getSetting( "DispWidth" );
    }

    /**
     * Pulling a setting out of the machine definition to clean code up a bit
     * 
     * @param val Label to get data for
     * @return String from set value, empty if not available
     */
    @SuppressWarnings("restriction")
    private static String getSetting( String val )
    {
        try
        {
            // Both caught exceptions end in ""; any other exception reaches the caller.
            return MachineDef.getValue( val );
        }
        catch( NumberFormatException e )
        {
            e.printStackTrace();
        }
        catch( MissingResourceException e )
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Simple function to pick the header bitmap for the display.
     * 
     * @return Bitmap file name
     */
    public static String getHeaderIcon()
    {
        String iconStr = "PLHeader_480x35.bmp";
        if( getDisplaySize() == DISPLAY_800x94 )
        {
            iconStr = "PLHeader_800x94.bmp";
        }
        println( "getHeaderIcon " + iconStr );
        return iconStr;
    }

    /**
     * Simple function to pull what type of display the machine has.
     * 
     * @return Height of the header
     */
    public static int getHeaderHeight()
    {
        // 35 for the small panel, 94 for the WVGA/SVGA one, matching the header bitmaps.
        int headerHeight = 35;
        if( getDisplaySize() == DISPLAY_800x94 )
        {
            headerHeight = 94;
        }
        return headerHeight;
    }

    /**
     * Simple function to get the button bar heights.
     * 
     * @return Height of the button bar
     */
    public static int getButtonBarHeight()
    {
        // Returning 35 for both makes things easier for now.
        return 35;
    }

    /**
     * Simple function to pull what type of display the machine has.
     * 
     * @return Width of the button
     */
    public static int getButtonWidth()
    {
        if( getDisplaySize() == DISPLAY_800x94 )
        {
            return 120;
        }
        else
        {
            return 80;
        }
    }

    /**
     * Get the amount of room to keep on the right side of the window
     * 
     * @return the number of pixels to keep from the right side of the form
     */
    public static int getRightMargin()
    {
        if( getDisplaySize() == DISPLAY_800x94 )
        {
            return 40;
        }
        else
        {
            return 25;
        }
    }// getRightMargin

    /**
     * Simple function to pull a "Line Height" Depending on number of labels to display
     * 
     * @param height available height
     * @return height of a single line
     */
    public static int getLineHeight( int height )
    {
        // Reserves room for two extra lines, plus one more with 5 per page. Examples: 4 per page
        // and height 300 give 300/6 = 50; 5 per page and height 400 give 400/8 = 50.
        int pages = getNumberPerPage();
        // I have the extra margin
        int divisor = pages + 2;
        if( pages > 4 )
        {
            divisor++;
        }
        // Set the "Line" height as close to the bottom as possible
        return height / divisor;
    }// getLineHeight

    /**
     * Get the height of one tenth of the display
     * 
     * @return one tenth of the display height
     */
    public static int getSectionHeight()
    {
        // Get 1/10
        return getDispHeight() / 10;
    }// getSectionHeight

    public static int getNumberPerPage()
    {
        int num = 4;
        // Strictly greater, so a 300 pixel display still gets 4. An unreadable height (-1) also
        // gets 4.
        if( getDispHeight() > 300 )
        {
            num = 5;
        }
        return num;
    }// getNumberPerPage

    /**
     * Simple function to pull a "Padding" by comparing header height since that sort of is what looks the best.
     * 
     * @return int number of pixels
     */
    public static int getPadding()
    {
        int padding = 2;
        // Follows the header: 94 gives 4 pixels, 35 gives 2.
        if( getHeaderHeight() > 40 )
        {
            padding = 4;
        }
        return padding;
    }

    /**
     * Simple function to print the current settings I want to see in my logs
     */
    public static void print()
    {
        // Nothing appears unless DEBUG is true, because every line goes through println below.
        println( "SDK_VERSION = " + SDK_VERSION );
        println( "VERSION = " + VERSION );
        println( "ServerURL = " + Networking.getServerURL() );
        println( "SERVLET_APP = " + SERVLET_APP );
        println( "PRINTER_APP = " + PRINTER_APP );
        println( "BADGE_SWIPE = " + BADGE_SWIPE );
        println( "HAS_CARD_READER = " + HAS_CARD_READER );
        println( "LOGIN_LOGOUT_PRESSED = " + LOGIN_LOGOUT_PRESSED );
        println( "PRINT_SETTINGS = " + PRINT_SETTINGS );
        println( "AUTHENTICATION_STATE = " + AUTHENTICATION_STATE );
        println( "DISABLE_BADGE_REGISTRATION = " + DISABLE_BADGE_REGISTRATION );
        println( "Machine admin username " + RICOH_Admin_Username );
        println( "URL " + Networking.getServerURL() );
    }

    /**
     * Simple function to print to the console NOTE: This is modified by the DEBUG flag! If set to false will have no effect!
     * 
     * @param msg String to print
     */
    private static void println( String msg )
    {
         // Checked on every call, so changing DEBUG at runtime takes effect immediately.
         if( DEBUG )
         {
             System.out.println( "[appSettings]" + msg );
         }
    }

}
