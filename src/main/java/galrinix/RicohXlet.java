/*
 * Runs a control panel application that lists the signed-in user's print jobs page by page and
 * releases or deletes the selected jobs or all of them. initXlet finds the enclosing Frame,
 * registers with ComManager, builds the header, login window and job window, and starts the
 * UpdateJobList thread. It then wires one of three login modes chosen by
 * Settings.AUTHENTICATION_STATE. Login results arrive through handle and servlet messages through
 * MListener, and both switch windows with setCurrentWindow. m_JobList and m_CurrentPage are shared
 * by the paging buttons and displayJobLines, which clamps the page on every redraw. The lifecycle
 * methods pause, resume and tear down the thread, the locks and the registrations.
 */
package galrinix;

import com.ricoh.auth.Authenticator;
import com.ricoh.auth.LoginListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;

import jp.co.ricoh.dsdk.auth.LoginException;
import jp.co.ricoh.dsdk.auth.LoginModuleSetException;
import jp.co.ricoh.dsdk.auth.UnsupportedCallbackException;
import jp.co.ricoh.dsdk.auth.external.ExternalAuthManager;
import jp.co.ricoh.dsdk.auth.external.ExternalCallback;
import jp.co.ricoh.dsdk.auth.external.ExternalCallbackHandler;
import jp.co.ricoh.dsdk.auth.external.ExternalLoginContext;
import jp.co.ricoh.dsdk.auth.service.AuthContext;
import jp.co.ricoh.dsdk.auth.service.AuthContextException;
import jp.co.ricoh.dsdk.auth.service.AuthPrincipal;
import jp.co.ricoh.dsdk.auth.service.AuthSubject;
import jp.co.ricoh.dsdk.core.manager.MachineDef;
import jp.co.ricoh.dsdk.osgi.service.comManager.ComManager;
import jp.co.ricoh.dsdk.osgi.service.comManager.MessageListener;
import jp.co.ricoh.dsdk.osgi.service.comManager.StatueListener;
import jp.co.ricoh.dsdk.osgi.service.multiXletManager.XletState;
import jp.co.ricoh.dsdk.panel.AttributeColor;
import jp.co.ricoh.dsdk.panel.AttributeIcon;
import jp.co.ricoh.dsdk.panel.AttributeType;
import jp.co.ricoh.dsdk.panel.Button;
import jp.co.ricoh.dsdk.panel.Color;
import jp.co.ricoh.dsdk.panel.Container;
import jp.co.ricoh.dsdk.panel.Font;
import jp.co.ricoh.dsdk.panel.Frame;
import jp.co.ricoh.dsdk.panel.ImageIcon;
import jp.co.ricoh.dsdk.panel.Label;
import jp.co.ricoh.dsdk.panel.Text;
import jp.co.ricoh.dsdk.panel.Window;
import jp.co.ricoh.dsdk.panel.event.ActionEvent;
import jp.co.ricoh.dsdk.panel.event.ActionListener;
import jp.co.ricoh.dsdk.system.LockMachineState;
import jp.co.ricoh.dsdk.xlet.SaveEnergyMode;
import jp.co.ricoh.dsdk.xlet.UnavailableContainerException;
import jp.co.ricoh.dsdk.xlet.Xlet;
import jp.co.ricoh.dsdk.xlet.XletContext;
import jp.co.ricoh.dsdk.xlet.XletStateChangeException;
import jp.co.ricoh.dsdk.xlet.XletSubStateEnum;

import org.apache.commons.httpclient.HttpException;

import galrinix.authentication.AuthenticatedUser;
import galrinix.authentication.AuthenticationState;
import galrinix.authentication.ExternalAuthCallback;
import galrinix.authentication.ExternalAuthLoginContext;
import galrinix.authentication.ExternalAuthLoginModule;
import galrinix.authentication.LoginWindow;
import galrinix.tools.Helpers;
import galrinix.tools.ServerResponse;
import galrinix.tools.UpdateJobList;
import galrinix.widgets.JobEntry;
import galrinix.widgets.JobEntryDisplay;
import galrinix.widgets.JobList;

import ricoh.dsdk.uiwidgets.UserInput;

/**
 * Control panel Xlet which shows the logged in user's print jobs and lets
 * the user release or delete them.
 */
public class RicohXlet implements Xlet, ExternalCallbackHandler,
        SaveEnergyMode {

    // Basic member variables
    private XletContext m_Context;
    /**
     * Enclosing panel Frame found in initXlet; it is the parent of every window and dialog here
     * and is disposed last in destroyXlet.
     */
    private Frame m_RootContainer;
    private MListener m_mListener;
    /**
     * Created here so sendMessageToServlet can read isListening even when no ComManager exists;
     * initXlet replaces it with a fresh instance before registering it.
     */
    private SListener m_sListener = new SListener();

    /***************************************************************************
     * Buttons
     */
    Button m_PrevPage;
    ImageIcon m_PrevPageIcon;
    Button m_NextPage;
    ImageIcon m_NextPageIcon;

    /***************************************************************************
     * Labels
     */
    Label m_PageLabel_Page = new Label(new Text("Page"));
    Label m_PageLabel_Current = new Label("1");
    Label m_PageLabel_Of = new Label(new Text("Of"));
    Label m_PageLabel_Total = new Label("1");

    /***************************************************************************
     * Windows
     */
    Window m_MainInnerBodyWindow;
    LoginWindow m_LoginWindow;
    SettingsWindow m_SettingsWindow;
    ConfirmationDialog m_ReleaseAllConfirmDialog;
    ConfirmationDialog m_DeleteAllConfirmDialog;

    /***************************************************************************
     * Custom Variables
     */

    private int m_NumPerPage = Settings.getNumberPerPage();
    private JobEntryDisplay m_Header;
    private JobEntryDisplay[] m_Entries = new JobEntryDisplay[m_NumPerPage];
    /**
     * Jobs being shown; replaced wholesale by setJobList, and read by the paging code, the
     * release/delete buttons and the two confirmation dialogs.
     */
    JobList m_JobList = new JobList();
    private UpdateJobList m_UpdateThread; // job list updater
    /**
     * Set by handle on login success and cleared on any other callback; in external mode MListener
     * assigns it directly from EXTERNAL_LOGIN and EXTERNAL_LOGOUT.
     */
    private AuthenticatedUser m_AuthenticatedUser;
    /**
     * Zero-based page index; the arrow buttons change it and displayJobLines clamps it into the
     * list's page range.
     */
    private int m_CurrentPage = 0;

    // Default Listeners
    ActionListener m_DefaultButtonActionListener;

    // external authentication objects
    private ExternalAuthLoginModule m_Module;
    private ExternalLoginContext m_ExternalContext;
    private ExternalAuthLoginContext m_ExternalAuthContext;
    private Properties m_SessionProperties;

    Authenticator m_Authenticator = null;
    /**
     * Both events only refresh the job list, and only in external authentication mode, so the
     * shown jobs follow the user signed in through Authenticator.
     */
    LoginListener m_LoginListener = new LoginListener() {

        public void logout() {
            println("LOGOUT CALLED FROM AAA External Authentication");
            if (Settings.AUTHENTICATION_STATE == AuthenticationState.EXTERNAL_AUTHENTICATION) {
                m_UpdateThread.updateJobList();
            }
        }

        public void login(String userId) {
            println("LOGIN CALLED FROM AAA External Authentication " + userId);
            if (Settings.AUTHENTICATION_STATE == AuthenticationState.EXTERNAL_AUTHENTICATION) {
                m_UpdateThread.updateJobList();
            }
        }

    };

    private ThreadGroup m_ThreadGroup;
    private TestAuthListener m_AuthTester;

    /***************************************************************************
     * Other variables
     */

    Button m_ReleaseSelected;
    Button m_ReleaseAll;
    Button m_DeleteSelected;
    Button m_DeleteAll;

    Button m_Settings;
    Button m_Refresh;

    /**
     * Static install directory read from the xlet properties in initXlet and handed to
     * Networking.setup.
     */
    public static String INSTALL_PATH;

    /**
     * initialize the Xlet.
     *
     * @param context
     *            is XletContext object.
     * @throws XletStateChangeException
     *             Indicates error in a context or with app state.
     */
    public void initXlet(XletContext context) throws XletStateChangeException {
        println("INIT XLET");

        // Kept for the whole lifecycle: property lookups, ComManager registration, the machine
        // lock calls and notifyDestroyed all need this context.
        m_Context = context;

        //get thread group from property
        m_ThreadGroup = (ThreadGroup) m_Context.getXletProperty("jp.co.ricoh.dsdk.xlet.threadGroup");

        INSTALL_PATH = (String) m_Context.getXletProperty("jp.co.ricoh.dsdk.xlet.installedPath");

        // Must run before startXlet, whose license check and job calls go through Networking.
        Networking.setup(INSTALL_PATH);

        println("INIT Xlet Called ************************************************************************************************");
        try {
            // walk up to the enclosing Frame
            Container parent = m_Context.getContainer();
            // Climbs parent links from the xlet's own container until it reaches a Frame; if the
            // chain ends without one, parent becomes null.
            while (!(parent instanceof Frame)) {
                parent = parent.getParent();
                if(parent == null){
                        break;
                }
            }

            if(parent == null){
                System.exit(0);
            }
            m_RootContainer = (Frame) parent;
            // ComManager links this xlet to the servlet: the context is registered, MListener
            // receives its messages and SListener tracks whether the servlet app is active;
            // destroyXlet undoes the three in reverse order.
            if (ComManager.getInstance() != null) {
                // Setup for ComManager
                m_mListener = new MListener();
                m_sListener = new SListener();

                ComManager m = ComManager.getInstance();

                m.registry(m_Context); // register an applica to comManager
                m.addListener(m_Context, this.m_mListener); // register a message listener
                m.addRegStatueListener(Settings.SERVLET_APP, m_sListener);

            }

        } catch (UnavailableContainerException ex) {
            println("state change exception throwing");
            // A missing container is reported to the xlet manager as a failed state change.
            throw new XletStateChangeException();
        }

        /***********************************************************************
         * Setup default action listner
         */

        setupDefaultActionListner();

        // Initialize UI
        initializeGUI();

        println("GUI Initialized");

        println("Setting pu threadgroup + " + m_ThreadGroup);
        println("Setting p threadgroup + " + m_Context.getXletProperty("jp.co.ricoh.dsdk.xlet.threadGroup"));

        // Setup UpdateJobList
        m_UpdateThread = new UpdateJobList(this, this.m_ThreadGroup, "ProcessJobs");
        m_UpdateThread.start();
         
        println("Create tester----------------------------------------------------------------------------------");
        // m_AuthTester is created from the context here and destroyed at the very end of
        // destroyXlet.
        m_AuthTester = new TestAuthListener(m_Context);
        println("Finished tester---------------------------------------------------------------------------------");

        // Runs last because it needs m_LoginWindow from initializeGUI and the running updater
        // thread.
        SetupAuth();

    }

    /**
     * Creates the Authenticator for Settings.PRINTER_APP and subscribes m_LoginListener; on
     * IOException the error is logged and m_Authenticator stays null, so getLoggedInUser falls
     * back to m_AuthenticatedUser.
     */
    private void SetupExternalAuthListener() {
        try {
            m_Authenticator = Authenticator.create(m_Context, Settings.PRINTER_APP);
            m_Authenticator.add(m_LoginListener);
        } catch (IOException e) {
            println("ERROR in SetupExternalAuthListener " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reads the user identifier from the Authenticator's user table; with a null authenticator it
     * returns the empty string, which hasAuthenticatedUser treats as no user.
     */
    private String getUserId(Authenticator auth) {
        String userId = "";
        Hashtable userInfo;
        if (auth != null) {
            userInfo = auth.getUser();
            String theUserId = (String) userInfo.get(Authenticator.USER.IDENTIFIER);
            println("Get UserId " + theUserId);
            userId = theUserId;
        }
        return userId;
    }

    /**
     * Marker prefixed to log lines from full authentication code paths so they stand out in the
     * console.
     */
    private String m_PADDSTRING = "@@@@@@@@@FULL@@@@@@@@@@@@";

    /**
     * Chooses the login wiring from Settings.AUTHENTICATION_STATE. Full authentication registers
     * the module with ExternalAuthManager and uses the system login context; self authentication
     * uses the app's own ExternalAuthLoginContext without registration; both start on the login
     * window. External authentication skips the login window and relies on Authenticator. Any
     * other state only builds m_Module.
     */
    private void SetupAuth() throws XletStateChangeException {

        try {
            println("Register");
            m_Module = new ExternalAuthLoginModule(m_LoginWindow);
            if (Settings.AUTHENTICATION_STATE == AuthenticationState.FULL_AUTHENTICATION) {
                println(m_PADDSTRING + " Register");
                // Registered at index 0; destroyXlet removes it with the same index when the state
                // is still full authentication.
                ExternalAuthManager.addExternalLoginModule(m_Module, (byte) 0);
                // This xlet is passed as the callback handler, so login results come back through
                // handle.
                m_ExternalContext = new ExternalLoginContext(m_Module, this);
                if (m_ExternalContext == null) {
                    throw new LoginException();
                }
                m_LoginWindow.init(m_ExternalContext);
                setCurrentWindow(Settings.LOGIN_WINDOW);
            } else if (Settings.AUTHENTICATION_STATE == AuthenticationState.SELF_AUTHENTICATION) {
                println("Not using Full Authentication");
                m_ExternalAuthContext = new ExternalAuthLoginContext(m_Module, this);
                m_LoginWindow.init(m_ExternalAuthContext);
                setCurrentWindow(Settings.LOGIN_WINDOW);
            } else if (Settings.AUTHENTICATION_STATE == AuthenticationState.EXTERNAL_AUTHENTICATION) {
                SetupExternalAuthListener();
                // Set Auth State to logged in
                setCurrentWindow(Settings.MAIN_WINDOW);
                // Tells the servlet, when it is listening, that the user comes from external
                // authentication.
                sendMessageToServlet("EXTERNAL_LOGGED_IN_USER");
            }

        } catch (LoginException e) {
            // Any setup failure flips the app into the ERROR state and leaves the login window
            // showing.
            setErrorState(e);
        } catch (LoginModuleSetException e) {
            setErrorState(e);
        } catch (InstantiationException e) {
            setErrorState(e);
        }
    }

    /**
     * Logs the exception, sets the global authentication state to ERROR and shows the login
     * window; checks for the FULL state then fail, so lock, unlock and setupExternalUser do
     * nothing afterwards.
     */
    public void setErrorState(Exception e) {
        println("Error Message " + e.getMessage());
        println("Error Reason " + e.getCause());
        e.printStackTrace();
        Settings.AUTHENTICATION_STATE = AuthenticationState.ERROR;
        setCurrentWindow(Settings.LOGIN_WINDOW);
    }

    /**
     * Replaces the list wholesale and redraws; displayJobLines re-clamps m_CurrentPage when the
     * new list has fewer pages.
     */
    public void setJobList(JobList list) {
        m_JobList = list;
        displayJobLines();
    }

    /**
     * Fetches a fresh list from Networking for the current user name, which is empty when nobody
     * is signed in; m_JobList is not touched here.
     */
    public JobList getJobList() {
        return Networking.getJobList(this.getLoggedInUser());
    }

    private boolean hasAuthenticatedUser() {
        return !"".equals(this.getLoggedInUser());
    }


    /**
     * In external mode with an Authenticator the id comes from its user table; otherwise the full
     * name of an authenticated m_AuthenticatedUser is used; an empty string means no user.
     */
    public String getLoggedInUser() {
        if ((Settings.AUTHENTICATION_STATE == AuthenticationState.EXTERNAL_AUTHENTICATION) && m_Authenticator != null) {
            println("Using External Authentication but there isn't a logged in user");
            return getUserId(m_Authenticator);
        } else if (m_AuthenticatedUser != null && m_AuthenticatedUser.isAuthenticated()) {
            return m_AuthenticatedUser.getFullUserName();
        }
        return "";
    }

    // Release selected jobs on this page
    final void releaseJobList(JobEntry[] jobs) {
        // Jobs are handed to Networking and the rows are redrawn from m_JobList as it stands; the
        // list itself changes only when setJobList is called.
        Networking.releaseJobs(jobs);
        displayJobLines();
    }

    // Delete selected jobs on this page
    final void deleteJobList(JobEntry[] jobs) {
        // Same order as releaseJobList: Networking first, then a redraw of the current page.
        Networking.deleteJobs(jobs);
        displayJobLines();
    }

    /**
     * Builds a listener through UserInput with a placeholder description and label; its handler
     * only logs the entered string.
     */
    private void setupDefaultActionListner() {
        m_DefaultButtonActionListener = UserInput.actionListener(m_RootContainer, new Text("Some Description"), false,
                new Label("Some Label"), new UserInput.Handler() {
            public void processInput(String string) {
                println(string);
            }
        });
    }

    /***************************************************************************
     * INITIALIZE THE GUI
     */
    private void initializeGUI() {
        // Layout runs top-down: a header of Settings.getHeaderHeight() across the full width, then
        // the inner body and login window filling the remaining height, then the page label, a
        // bordered white body, the job rows inside it and the button bar.
        int x = 0;
        int y = 0;
        int height;
        int width;
        
        // Setting initial height       
        
        height = m_RootContainer.getHeight();
        width = m_RootContainer.getWidth();
        int headerHeight = Settings.getHeaderHeight();

        int currentY =  y;

        println("Root Container Height " + height + " width " + width + " ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");

        println("MACHINE Height " + Settings.getDispHeight() + " width " + Settings.getDispWidth() + " ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");

        // Header
        Button headerButton;
       
        try{
            AttributeIcon icon = new AttributeIcon();
            // The header icon is loaded as a class resource; any exception while building the icon
            // button falls back to a plain text button.
            icon.setIcon(AttributeType.NONE, new ImageIcon(this.getClass().getResource(Settings.getHeaderIcon())));
            headerButton = new Button(icon);
            headerButton.setLabel("");
            headerButton.setAttributeColor(Helpers.getAttributeColor(Settings.BLUE_COLOR, null));
            headerButton.setShape(Button.Shape.NONE);
        }catch(Exception e1){
            println("Header Icon  Error!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            println(e1.getMessage());
            // fall back to a text header
            headerButton = new Button(new Text("GalriNix"));
        }
        headerButton.setBounds(x, y, width, headerHeight);
        // currentY becomes the header's bottom edge, so the inner body starts right below it; for
        // a root 480 high and a header 60 high the body gets y 60 and height 420.
        currentY += headerButton.getHeight();

        //Create the main inner body
        initInnerBody(x, currentY, width, (height-currentY));

        // Both confirmation dialogs are modal children of the root Frame and hold this xlet, so
        // confirming calls releaseJobList or deleteJobList with every job.
        m_ReleaseAllConfirmDialog = new ReleaseAllConfirmDialog(this, m_RootContainer, true);
        m_ReleaseAllConfirmDialog.setTitle("Are_You_Sure_You_Want_To_Release_All_Jobs");

        m_DeleteAllConfirmDialog = new DeleteAllConfirmDialog(this, m_RootContainer, true);
        m_DeleteAllConfirmDialog.setTitle("Are_You_Sure_You_Want_To_Delete_All_Jobs");

        m_RootContainer.add(headerButton);
        
        int padding = Settings.getPadding();
        
        int pageLabelHeight = Settings.getSectionHeight();
       
        // The page label sits at the top left of the inner body, in window-relative coordinates
        // starting at 0,0.
        initPageLabel( 0, 0, m_MainInnerBodyWindow.getWidth(), pageLabelHeight);

        // NOW Setup the Body
        Label bodyBorder = Helpers.createBorderLabel();
        // The border is inset 2*padding from the window's sides and bottom and starts below the
        // page label; with padding 5, a label height of 30 and a 400x300 window it lands at 10,40
        // sized 380x250.
        bodyBorder.setBounds(padding * 2,  (padding * 2) + pageLabelHeight, m_MainInnerBodyWindow.getWidth() - (padding * 4), m_MainInnerBodyWindow.getHeight() - ((padding * 4)+pageLabelHeight));

        //Body only used for the display
        Label body = new Label();
        body.setAttributeColor(Helpers.getAttributeColor(Settings.WHITE_COLOR, null));
        // The white body sits padding inside the border on every side, so the border shows as a
        // frame around it.
        body.setBounds( bodyBorder.getX()+padding, bodyBorder.getY() + padding, bodyBorder.getWidth()-(padding*2), bodyBorder.getHeight() - (padding*2) );

        m_MainInnerBodyWindow.add(bodyBorder);
        m_MainInnerBodyWindow.add(body);
       
        // NOW Create Job Display PASSING IN THE BODY the Label that we will add
        // to the popup Panel Window
        initJobLines(body);

        // finally now that we have a border we can create the dialog
        this.initSettingsWindow();

        // finally now that we have root we can create the Error Diaolog
        Settings.ERROR_DIALOG = new ErrorDialog(m_RootContainer);

    }

    /**
     * Disposes any earlier settings window before creating a hidden one over the root Frame; the
     * Settings button later shows it and setCurrentWindow hides it.
     */
    private void initSettingsWindow() {
        if (m_SettingsWindow != null) {
            m_SettingsWindow.dispose();
        }
        m_SettingsWindow = new SettingsWindow(m_RootContainer);
        m_SettingsWindow.setVisible(false);
    }

    /**
     * The job window and the login window get identical bounds below the header; setCurrentWindow
     * shows exactly one of them at a time.
     */
    private void initInnerBody(int x, int y, int width, int height){
        m_MainInnerBodyWindow = new Window(m_RootContainer);
        
        m_MainInnerBodyWindow.setAppearance(Window.Appearance.NONE);
        m_MainInnerBodyWindow.setBounds(x, y, width, height);
        m_MainInnerBodyWindow.setWindowBGColor( Settings.GRAY_COLOR );
        
        // Receives the xlet's thread group and must exist before SetupAuth, which hands it to
        // ExternalAuthLoginModule.
        m_LoginWindow = new LoginWindow(m_RootContainer, x, y, width, height, m_ThreadGroup);
        m_LoginWindow.setAppearance(Window.Appearance.NONE);
        m_LoginWindow.setWindowBGColor( Settings.GRAY_COLOR );

    }
    /***************************************************************************
     * Initialize jobs on the main screen
     */
    private void initJobLines(Label body){
        // Lays out the header row, then the m_Entries rows inside a border, with the page arrows
        // to their right and the button bar below.
        int padding = Settings.getPadding();
        int buttonBarHeight =  Settings.getButtonBarHeight();
        // Subtracting 50 plus 3*padding leaves a right-hand column for the 50-pixel-wide page
        // arrows, which initNextPrev places at x = width + 5*padding.
        int width = body.getWidth() - 50 - (padding * 3);// Add padding to the right.
        // The row area excludes the button bar, and this height is what Settings.getLineHeight
        // uses to size each row.
        int height = body.getHeight() - buttonBarHeight;

        int lineHeight = Settings.getLineHeight(height);

        int start = padding + body.getX();
        int currentPos = padding + body.getY();

        Color backColor = Settings.WHITE_COLOR;

        m_Header = new JobEntryDisplay(m_MainInnerBodyWindow, backColor, true);
        println( "******************* " + start + " , " + currentPos + " , " + lineHeight + " , " + width  + " **************************************");
        m_Header.initialize(start + 2, currentPos, lineHeight, width);

        // padding between the header and rows
        currentPos += lineHeight + (padding * 3);

        // The gap below the header is lineHeight + 3*padding; the border top sits there and the
        // first row starts padding further down.
        int borderPos = currentPos;
        currentPos += padding;

        // Arrows go to the right of the rows: previous at the first row's top plus padding, and
        // next 60 pixels below it, both 50x40.
        initNextPrev(width + (padding*5), currentPos + (padding));

        println("Border bounds " + start + " " + currentPos + " " + (height - currentPos) + " " + width);

        Label border = Helpers.createBorderLabel();
        // The border is added now but sized after the loop, once the last row's bottom is known.
        m_MainInnerBodyWindow.add(border);

        // Rows alternate background, even indexes off-white and odd ones white; each row is
        // width-4 wide starting 2 pixels in so it sits inside the border, and rows advance by
        // lineHeight + padding.
        for (int i = 0; i < m_Entries.length; i++) {
            println("******************* " + start + " , " + currentPos + " , " + lineHeight + " , " + width + " **************************************");

            // alternate row colors
            if ((i % 2) == 0) {
                backColor = Settings.OFF_WHITE_COLOR;
            } else {
                backColor = Settings.WHITE_COLOR;
            }

            m_Entries[i] = new JobEntryDisplay(m_MainInnerBodyWindow, backColor);
            m_Entries[i].initialize(start+2, currentPos, lineHeight, width-4);
            currentPos += (lineHeight + padding);
        }
        // The border height runs from borderPos to just past the last row; 10 rows of 20 with
        // padding 5 give 5 + 10*25 = 255.
        border.setBounds(start, borderPos, width, currentPos - borderPos);
        
        // The button bar starts 3*padding below the border.
        currentPos += (padding*3);

        int yPadding = 2;
        int xPadding = 4;
        
        // The bar gets the body's full width; the right-hand buttons are positioned from that
        // width.
        initButtonBar(start, currentPos, body.getWidth(), buttonBarHeight, xPadding, yPadding);
    }

    /**
     * Page Label 1 of 2
     */
    private int initPageLabel(int x, int y, int width, int height){
        // Places the four labels left to right from x+10 with fixed widths 60, 20, 30 and 20, each
        // the full given height, and returns the first label's height.
        AttributeColor ac = Helpers.getAttributeColor(null, Settings.BLUE_COLOR);
        m_PageLabel_Page.setAttributeColor(ac);
        m_PageLabel_Current.setAttributeColor(ac);
        m_PageLabel_Of.setAttributeColor(ac);
        m_PageLabel_Total.setAttributeColor(ac);
        m_PageLabel_Page.setFont( Font.F16);
        m_PageLabel_Current.setFont( Font.F16);
        m_PageLabel_Of.setFont( Font.F16);
        m_PageLabel_Total.setFont( Font.F16);
        
        int currentX = x + 10;
        
        m_PageLabel_Page.setBounds(currentX, y, 60, height);
        
        currentX += m_PageLabel_Page.getWidth();
        m_PageLabel_Current.setBounds(currentX, y, 20, height);
        
        currentX += m_PageLabel_Current.getWidth();
        m_PageLabel_Of.setBounds(currentX, y, 30, height);
        
        currentX += m_PageLabel_Of.getWidth();
        m_PageLabel_Total.setBounds(currentX, y, 20, height);
        
        currentX += m_PageLabel_Total.getWidth();
        
        m_MainInnerBodyWindow.add(m_PageLabel_Page);
        m_MainInnerBodyWindow.add(m_PageLabel_Current);
        m_MainInnerBodyWindow.add(m_PageLabel_Of);
        m_MainInnerBodyWindow.add(m_PageLabel_Total);
        return m_PageLabel_Page.getHeight();
    }
    
    /***************************************************************************
     * NEXT AND PREV BUTTONS
     */

    private void initNextPrev(int x, int y) {
        // Each arrow is an icon button built from an up and a down bitmap; next sits 60 pixels
        // below previous.
        this.m_PrevPage = Helpers.createIconButton(this.getClass().getResource("scroll_north_up.bmp"), this.getClass().getResource("scroll_north_dn.bmp"), x, y, 50, 40);
        this.m_NextPage = Helpers.createIconButton(this.getClass().getResource("scroll_south_up.bmp"), this.getClass().getResource("scroll_south_dn.bmp"), x, y+60, 50, 40);
        
        m_PrevPage.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                // Previous never goes below page 0; the redraw then refreshes the rows and the
                // button states.
                if (m_CurrentPage > 0) {
                    m_CurrentPage--;
                }
                displayJobLines();
            }

        });
        
        m_NextPage.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                // Next increments without a bound check; displayJobLines pulls m_CurrentPage back
                // to the last page if it overshoots, and updateNextPrevButtons disables the button
                // on the last page.
                m_CurrentPage++;
                displayJobLines();
            }

        });
        m_MainInnerBodyWindow.add(m_PrevPage);
        m_MainInnerBodyWindow.add(m_NextPage);


    }

    /**
     * INITIALIZE BUTTONS ON THE BOTTOM OF THE SCREEN
     *
     * @param x
     * @param y
     */
    private void initButtonBar(int x, int y, int width, int height, int xPadding, int yPadding) {

        // The four left buttons share Settings.getButtonWidth() and a height of the bar minus
        // 2*yPadding, each placed xPadding after the previous one's right edge.
        int buttonWidth = Settings.getButtonWidth();

        int currentX = x;
        int currentY = y;

        int buttonHeight = height - (yPadding * 2);

        m_ReleaseSelected = Helpers.createButton("Release", currentX, currentY, buttonWidth, buttonHeight);
        currentX += m_ReleaseSelected.getWidth() + xPadding;
        m_ReleaseSelected.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                println("Release selected jobs Pressed");
                // Acts at once on the jobs ticked in m_JobList, with no confirmation.
                releaseJobList(m_JobList.getSelectedJobs());
            }

        });

        m_ReleaseAll = Helpers.createButton("Release_All", currentX, currentY, buttonWidth, buttonHeight);
        currentX += m_ReleaseAll.getWidth() + xPadding;
        m_ReleaseAll.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                println("Release all jobs Pressed");
                // The all-jobs buttons only open a modal confirmation dialog; the dialog's
                // processConfirmation does the actual release or delete.
                m_ReleaseAllConfirmDialog.show();
            }

        });

        m_DeleteSelected = Helpers.createButton("Delete", currentX, currentY, buttonWidth, buttonHeight);
        currentX += m_DeleteSelected.getWidth() + xPadding;
        m_DeleteSelected.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                println("Delete selected jobs Pressed");
                deleteJobList(m_JobList.getSelectedJobs());
            }

        });

        m_DeleteAll = Helpers.createButton("Delete_All", currentX, currentY, buttonWidth, buttonHeight);
        currentX += m_DeleteAll.getWidth() + xPadding;
        m_DeleteAll.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                println("Delete all jobs Pressed");
                println("Calling Show");
                m_DeleteAllConfirmDialog.show();
                println("Show done");
            }

        });


        // The Settings button is anchored to the right: its x is the bar width minus xPadding and
        // Settings.getRightMargin().
        currentX = width - (xPadding + Settings.getRightMargin());
        
        try{
            ImageIcon imageIcon = new ImageIcon(this.getClass().getResource("Info-Icon_straight_slim.bmp"));
            // If the info icon cannot be loaded, an "ERR" text button of the same size takes its
            // place, so the listener below still has a button.
            m_Settings = Helpers.createIconButton( imageIcon , currentX, currentY, 30, buttonHeight);
        }catch(Exception e1){
            println(e1.getMessage());
            e1.printStackTrace();
            m_Settings = Helpers.createButton("ERR",currentX, currentY,30,buttonHeight);
        }
        m_Settings.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                // Show dialog pane
                m_SettingsWindow.setVisible(true);
                m_SettingsWindow.toFront();
                m_SettingsWindow.repaint();
            }

        });
        
        // Refresh sits one buttonWidth + xPadding to the left of the Settings button's x.
        currentX -= (buttonWidth + xPadding);
        m_Refresh = Helpers.createButton("Refresh",currentX, currentY, buttonWidth,buttonHeight);
        m_Refresh.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                // Only asks the updater thread for a new list; the rows change once setJobList
                // receives one.
                m_UpdateThread.updateJobList();
                println("refresh is called");
            }
        });

        
        
        m_MainInnerBodyWindow.add(m_ReleaseSelected);
        m_MainInnerBodyWindow.add(m_ReleaseAll);
        m_MainInnerBodyWindow.add(m_DeleteSelected);
        m_MainInnerBodyWindow.add(m_DeleteAll);
        m_MainInnerBodyWindow.add(m_Refresh);
        m_MainInnerBodyWindow.add(m_Settings);
    }

    /**
     * Reads the panel mode and the display and banner sizes from MachineDef and logs them; an
     * unparsable number or a missing key is printed and the remaining reads are skipped.
     */
    private void getSize() {
        try {
            String PanelMode = MachineDef.getValue("PanelMode");
            int DispWidth = Integer.parseInt(MachineDef.getValue("DispWidth"));
            int DispHeight = Integer.parseInt(MachineDef.getValue("DispHeight"));
            int BannerHeight = Integer.parseInt(MachineDef.getValue("BannerHeight"));
            println("DispWidth " + DispWidth + " DispHeight " + DispHeight + " Banner Height " + BannerHeight);
            println("Panel Mode " + PanelMode);
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        } catch (MissingResourceException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Index into Helpers.AppearanceList for changeBorder, which applies the current entry and then
     * advances the index.
     */
    int m_AppearanceIndex = 0;

    // Cycles the main window through the available appearances
    private void changeBorder() {
        m_MainInnerBodyWindow.setAppearance(Helpers.AppearanceList[m_AppearanceIndex]);
        m_MainInnerBodyWindow.repaint();
        println("Change Border " + Helpers.AppearanceList[m_AppearanceIndex]);
        m_AppearanceIndex++;
    }
    
    /**
     * Logs the Authenticator user id and every subject the platform AuthContext reports, then each
     * principal of the personal subject with its id and name decoded by createString; an
     * AuthContextException is printed and ends the dump.
     */
    private void checkAuthStuff(){
        
        try {
            println("Get AAA User");

            String userID = getUserId(m_Authenticator);
            println("USERID " + userID);
            AuthContext ac = new AuthContext();

            println("Testing ");

            println("Accounting " + ac.getAccountings());
            println("Personal Subject " + ac.getPersonalSubject());
            println("Accounting Subject " + ac.getAccountingSubject());
            println("User Code Subject " + ac.getUserCodeSubject());
            println("CE Subject " + ac.getCESubject());
            println("Admin Subject " + ac.getAdminSubject());
            AuthSubject s = ac.getPersonalSubject();
            if (s != null) {

                println("AAAACCCCC:" + s.toString());
                Object[] p = s.getPrincipals().toArray();
                println("principals length " + p.length);
                for (int i = 0; i < p.length; i++) {
                    println(i + " " + p[i]);
                    AuthPrincipal ap = (AuthPrincipal) p[i];
                    println("userID char Code " + ap.getUserIDCharCode());
                    println("userID " + ap.getUserID());
                    println("decoded userID " + this.createString(ap.getUserID(), ap.getUserIDCharCode()));

                    println("username charCode " + ap.getUserNameCharCode());
                    println("username " + ap.getUserName());
                    println("username decoded " + this.createString(ap.getUserName(), ap.getUserNameCharCode()));
                    println("password " + ap.getUserPW());

                }
                Object[] test = s.getPublicCredentials().toArray();
                println("cred length " + test.length);
                for (int i = 0; i < test.length; i++) {
                    println(i + " " + test[i]);
                }
            }

        } catch (AuthContextException e) {
            e.printStackTrace();
        }
            
    }

    /**
     * Character code 1 decodes as MS932 and any other code uses the platform default charset; null
     * data gives null, and if MS932 is unsupported the result is the empty string.
     */
    private String createString(byte[] data, short code) {
        if (data == null) {
            return null;
        }
        String newStr = "";
        switch (code) {
            case 1: // MS932
                try {
                    newStr = new String(data, "MS932");
                } catch (UnsupportedEncodingException e) {
                }
                break;
            default:
                newStr = new String(data);
                break;
        }
        return newStr;
    }

    /**
     * Shows or hides all six bar buttons together.
     */
    private void toggleButtonBars(boolean show){
        m_ReleaseSelected.setVisible(show);
        m_ReleaseAll.setVisible(show);
        m_DeleteSelected.setVisible(show);
        m_DeleteAll.setVisible(show);
        m_Refresh.setVisible(show);
        m_Settings.setVisible(show);
    }

    // LOGIN_WINDOW shows the login window, anything else the job list
    private void setCurrentWindow(int window){
        // Any value other than Settings.LOGIN_WINDOW counts as the main window.
        boolean showLogin = (window == Settings.LOGIN_WINDOW);
        println("Set current window to Login = " + window);
        //Set each Window Invisible or visible accordingly.
        m_LoginWindow.setVisible(showLogin);
        m_MainInnerBodyWindow.setVisible(!showLogin);
        if(showLogin){
            
            m_LoginWindow.toFront();
        }else{
            m_MainInnerBodyWindow.toFront();
        }
        // The settings window is closed on every switch, so it never stays over the login screen.
        m_SettingsWindow.setVisible(false);
        if(!showLogin){
            // Switching to the main window requests a fresh job list, so SetupAuth and handle both
            // rely on the updater thread already existing.
            m_UpdateThread.updateJobList();
        }
        m_RootContainer.repaint();
    }

    /**
     * With 10 per page, 23 jobs give 3 pages: if m_CurrentPage is 5 it drops to 2, the offset is
     * 20, rows 0-2 show jobs 20-22 and rows 3-9 are cleared. An empty list gives page 0 with every
     * row cleared.
     */
    public void displayJobLines() {
        m_Header.refresh();
        int maxPages = this.getMaxPages();
        if(maxPages<=0){
            maxPages = 0;
            m_CurrentPage = maxPages;
        }else{
            if(m_CurrentPage >= maxPages ){
                m_CurrentPage = getMaxPages() -1;
            }
        }
        // Setup the current page
        int pageOffset = (m_CurrentPage * m_NumPerPage);

        // step back while the current page starts beyond the end of the list
        while( pageOffset > m_JobList.size() && m_JobList.size() > 0 && m_CurrentPage>0) {
            m_CurrentPage--;
            pageOffset = m_CurrentPage * m_NumPerPage;
        }
        printEntries();
        for (int i = 0; i < m_Entries.length; i++) {
            println("Looping " + i + " list "  + m_JobList.size() );
            println("Page Offset " + pageOffset + " i " + i);

            // Rows past the end of the list are cleared rather than left showing the previous
            // page's jobs.
            if (i + pageOffset >= m_JobList.size()) {
                m_Entries[i].clear();
            } else {
                 println(i+" "+pageOffset  + m_JobList.getJob(i + pageOffset));
                m_Entries[i].setJobEntry(m_JobList.getJob(i + pageOffset));
            }
        }
        this.updateNextPrevButtons();
    }

    /**
     * Each arrow's colour, enabled flag and repaint change only when its enabled state differs
     * from the one shown, so a redraw does not repaint unchanged arrows.
     */
    public void updateNextPrevButtons(){
        int maxPages = this.getMaxPages();
        
        // Set if the prev button is enabled
        boolean enablePrevPage = m_CurrentPage > 0;
        if (enablePrevPage != m_PrevPage.isEnabled()) {
            m_PrevPage.setAttributeType(enablePrevPage ? AttributeType.NONE: AttributeType.GRAY);
            m_PrevPage.setEnabled(enablePrevPage);
            m_PrevPage.repaint();
        }
        
        // The label shows a one-based page number, or 0 of 0 when the list is empty.
        int currentPage = m_JobList.size() > 0 ?  m_CurrentPage+1 : 0;
        this.updatePageLabel(currentPage, maxPages);
        

        if(m_JobList.size() == 0){
            maxPages = 0;
        }else{
            // maxPages now holds the last zero-based index, so next is enabled only below it; with
            // 3 pages next is enabled on pages 0 and 1.
            maxPages = maxPages - 1;
        }
        // Set if the next button is enabled
        boolean enableNextPage = m_CurrentPage < maxPages;
        if (enableNextPage != m_NextPage.isEnabled()) {
            m_NextPage.setAttributeType(enableNextPage ?AttributeType.NONE : AttributeType.GRAY);
            m_NextPage.setEnabled(enableNextPage);
            m_NextPage.repaint();
        }

    }
    
    /**
     * Ceiling of size over the per-page count: at 10 per page, 20 jobs give 2, 21 give 3 and 0
     * gives 0.
     */
    private int getMaxPages(){
        return (int)Math.ceil( (double)m_JobList.size() / (double)Settings.getNumberPerPage() );
    }
    
    /**
     * Makes all four labels visible again, since clearPageLabel may have hidden them, then writes
     * the two numbers.
     */
    private void updatePageLabel(int currentPage, int maxPages){
        
        m_PageLabel_Page.setVisible(true);
        m_PageLabel_Current.setVisible(true);
        m_PageLabel_Of.setVisible(true);
        m_PageLabel_Total.setVisible(true);

        m_PageLabel_Current.setText(Integer.toString(currentPage));
        m_PageLabel_Total.setText(Integer.toString(maxPages));
        
        m_PageLabel_Page.repaint();
        m_PageLabel_Current.repaint();
        m_PageLabel_Of.repaint();
        m_PageLabel_Total.repaint();
        
    }
    
    /**
     * Hides the label group; in this class only updatePageLabel makes it visible again.
     */
    private void clearPageLabel(){
        m_PageLabel_Page.setVisible(false);
        m_PageLabel_Current.setVisible(false);
        m_PageLabel_Of.setVisible(false);
        m_PageLabel_Total.setVisible(false);
        
        m_PageLabel_Page.repaint();
        m_PageLabel_Current.repaint();
        m_PageLabel_Of.repaint();
        m_PageLabel_Total.repaint();
    }

    /**
     * Logs every job in the list, not just the current page; the output appears only with
     * Settings.DEBUG on.
     */
    private void printEntries() {
        for(int i = 0; i < m_JobList.size(); i++) {
            println(m_JobList.getJob(i).print());
        }
    }

    /**
     * Start the Xlet before showing it on main screen.
     *
     * @throws XletStateChangeException
     *             Indicates error in a context or with app state.
     */
    public synchronized void startXlet() throws XletStateChangeException {
        // Start and resumeActive share startupApp, so both apply the same license and lock rules.
        println("Start Xlet Called ************************************************************************************************");      
        this.startupApp();
    }
    
    /**
     * Asks the servlet whether a card reader exists (the answer comes back as HAS_CARD_READER
     * through MListener), then checks the license. With an invalid license nothing else happens:
     * the updater is not resumed and no lock changes. With a valid one the updater resumes and the
     * machine is locked while nobody is signed in; otherwise it is unlocked and the user is sent
     * to the servlet.
     */
    private void startupApp(){
        this.sendMessageToServlet("HAS_CARD_READER");
        boolean licenseValid = Networking.checkLicense();
        if ( licenseValid ) {
            if (m_UpdateThread != null) {
                m_UpdateThread.unPause();
            }
            if (!this.hasAuthenticatedUser()) {
                lock();
            } else {
                unlock();
                setupExternalUser();
            }
        }
    }

    /**
     * Notify the Xlet running state change to paused.
     */
    public synchronized void pauseXlet() {
        println("Pause Xlet Called ************************************************************************************************");      
        // Job polling stops first; then self authentication signs the user out, open dialogs are
        // dismissed and the login window is reset.
        m_UpdateThread.pause();
        
        if(Settings.AUTHENTICATION_STATE == AuthenticationState.SELF_AUTHENTICATION){
            println("Authentication State = " + Settings.AUTHENTICATION_STATE);
            m_LoginWindow.logout();
        } 
            
        cleanup();
        m_LoginWindow.reset();

        // comManager needs to be unregistered in Destroy state.
    }

    /**
     * Notify the Xlet running state change to Suspend
     *
     * @param subState
     *            the parameter enum
     * @throws XletStateChangeException
     *             Indicates error in a context or with app state.
     */
    public synchronized void suspend(XletSubStateEnum subState)
            throws XletStateChangeException {
        println("Suspend state "+subState+" .........................................................................");
        
        // Every mode except external authentication signs the user out on suspend.
        if(Settings.AUTHENTICATION_STATE != AuthenticationState.EXTERNAL_AUTHENTICATION){
            println("Authentication State = " + Settings.AUTHENTICATION_STATE);
            m_LoginWindow.logout();
        } 
        m_LoginWindow.reset();
         
        println("**********************SUSPEND WAS CALLED IN RICOH XLETTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTT");
    }

    /**
     * Notify the Xlet running state active to Resume
     *
     * @throws XletStateChangeException
     *             Indicates error in a context or with app state.
     */
    public synchronized void resumeActive(XletSubStateEnum subState)
            throws XletStateChangeException {
        println("Resume Active state "+subState+" .........");
        println("**********************RESUME WAS CALLED IN RICOH XLETTTTTTTTTTTTTTT................................................................TTTTTTTTTTTTTTTTTTTTTT");
        println("Authentication State = " + Settings.AUTHENTICATION_STATE );
        
        // Repeats the start-up steps, so the license check and the lock state are re-evaluated for
        // whoever is signed in now.
        this.startupApp();

    }

    /**
     * Notify the Xlet running state active to Pause
     *
     * @throws XletStateChangeException
     *             Indicates error in a context or with app state.
     */
    public synchronized void resumePause(XletSubStateEnum subState)
            throws XletStateChangeException {
        // Only logs; nothing is restarted here.
        println("Resume Pause state "+subState+" .........................................................................");
        println("**********************RESUME PAUSE WAS CALLED IN RICOH XLETTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTT");
    }

    /**
     * Notify the Xlet running state appli to
     * destoryXlet(boolean), at this time, dispose the GUI resources.
     *
     * @param unconditional
     *            indicating appli states.
     * @throws XletStateChangeException
     *             Indicates error in a context or with app state.
     */
    public synchronized void destroyXlet(boolean unconditional)
            throws XletStateChangeException {
        // Unlocks first so the machine is not left locked, then signs out, detaches from
        // Authenticator and ComManager, removes the login module, disposes the settings, login,
        // job and root windows, and finally stops the updater and the tester.
        unlock();
        println("Destroy Xlet Called ************************************************************************************************");      
        println("Destroy");
         
        if (Settings.AUTHENTICATION_STATE != AuthenticationState.EXTERNAL_AUTHENTICATION) {

            m_LoginWindow.logout();
        }
            
            if (m_Authenticator != null) {
                // The listener is removed before close; a failed close is logged and teardown
                // continues.
                m_Authenticator.remove(m_LoginListener);
                try {
                    m_Authenticator.close();
                } catch (HttpException e) {
                    println("ERROR closing authenticator");
                    println("ERROR MESSAGE " + e.getLocalizedMessage());
                }
            }
            
            if (ComManager.getInstance() != null) {
                ComManager m = ComManager.getInstance();
                // Reverse of the registration in initXlet: status listener, message listener, then
                // the context.
                m.removeRegStatueListener(Settings.SERVLET_APP, m_sListener);
                m.removeListener(this.m_Context, this.m_mListener);
                m.unregistry(this.m_Context);
            }
            try {

                if (Settings.AUTHENTICATION_STATE == AuthenticationState.FULL_AUTHENTICATION) {
                    println(m_PADDSTRING + " Remove Login Module");
                    println("Remove Login Module");
                    ExternalAuthManager.removeExternalLoginModule(m_Module, (byte) 0);
                }
            } catch (LoginModuleSetException e) {
                e.printStackTrace();
            }
        m_SettingsWindow.dispose();
        m_LoginWindow.removeAll();
        m_LoginWindow.dispose();
        m_MainInnerBodyWindow.removeAll();
        m_MainInnerBodyWindow.dispose();
        m_RootContainer.removeAll();
        m_RootContainer.dispose();
        m_UpdateThread.halt();
        m_AuthTester.destroy();
    }

    /***************************************************************************
     * INTERFACES
     *
     * The authentication module reports its results through
     * ExternalCallbackHandler; the login window passed to the module is used
     * to render the log in screen.
     */
    public void handle(ExternalCallback[] callbacks) throws IOException,
            UnsupportedCallbackException {

        // Callbacks that are not ExternalAuthCallback are ignored. LOGIN_SUCCESS stores the user
        // before setupExternalUser and setCurrentWindow, because the first reads it through
        // getLoggedInUser and the second starts a job refresh. Every other type locks the machine,
        // handles its own case, then clears the user and the job list and returns to the login
        // window.
        println("Callbacks length "+callbacks.length);
        for (int i = 0; i < callbacks.length; i++) {
            // Printed with System.out directly, so it appears even when Settings.DEBUG is off.
            System.out.println("callback " + callbacks[i]);
            if (callbacks[i] instanceof ExternalAuthCallback) {
                ExternalAuthCallback call = ((ExternalAuthCallback) callbacks[i]);
                println("ExternalAuthCallback " + call.GetType() + "*****************************************************************************");
                if(call.GetType() == ExternalAuthCallback.LOGIN_SUCCESS){
                    println("login is successful");
                    sendMessageToServlet("login");

                    this.setAuthenticatedUser(call.GetUser());
                    // unlock acts only in full authentication mode, releasing the locks held while
                    // the login screen was up.
                    unlock();

                    setupExternalUser();
                    setCurrentWindow(Settings.MAIN_WINDOW);
                    m_LoginWindow.reset();

                }else{
                    
                    // Locking comes first so the panel is held for every non-success type,
                    // including unrecognised ones.
                    lock();
                    if(call.GetType() == ExternalAuthCallback.LOGOUT){
                        println("Handle Logout called");
                        sendMessageToServlet("logout");
                        if(Settings.AUTHENTICATION_STATE == AuthenticationState.FULL_AUTHENTICATION){
                            // In full authentication the session properties are replaced by an
                            // empty set, dropping the previous user id.
                            m_SessionProperties = new Properties();
                        }
                        m_LoginWindow.reset();
                    }else if(call.GetType() == ExternalAuthCallback.REGISTER_BADGE){
                        println("Badge Needs Registration");
                        m_LoginWindow.setRegistrationNeeded(true);
                    }else if(call.GetType() == ExternalAuthCallback.CANNOT_REGISTER_BADGE){
                        if(call.GetUser() != null){
                            // Settings.DISABLE_BADGE_REGISTRATION takes the callback user's
                            // ldapExists() result; without a user the flag keeps its value.
                            Settings.DISABLE_BADGE_REGISTRATION = call.GetUser().ldapExists();
                        }
                    }

                    println("Clear authenticated User");
                    this.setAuthenticatedUser(null);
                    // The job list is cleared so the previous user's jobs are not kept for the
                    // next user.
                    m_UpdateThread.clearJoblist();
                    setCurrentWindow(Settings.LOGIN_WINDOW);

                }
            }
        }
    }

    /*
     * With full authentication, sends the logged in user to the servlet.
     */
    private void setupExternalUser() {
        // Only in full authentication: sends a Properties with EXTERNAL_USERID set to
        // getLoggedInUser(), which must already reflect the new user.
        if (Settings.AUTHENTICATION_STATE == AuthenticationState.FULL_AUTHENTICATION) {
            println(m_PADDSTRING + " setupExternalUser");
            m_SessionProperties = new Properties();
            m_SessionProperties.put("EXTERNAL_USERID", this.getLoggedInUser());
            this.sendMessageToServlet(m_SessionProperties);
        }

    }

    /**
     * Also pushes the user, or null on logout, to the settings window, whose logged-in badge the
     * BADGE_SWIPE handler compares against.
     */
    private void setAuthenticatedUser(AuthenticatedUser user) {
        m_AuthenticatedUser = user;
        if(m_SettingsWindow != null){
            m_SettingsWindow.setLoggedInUser(m_AuthenticatedUser);
        }
    }
    
    /***************************************************************************
     * Communication
     */
    
    private void sendMessageToServlet( Properties msg ){
        println("Send Properties To SERVER " + m_sListener.isListening() );
        sendMyMessageToServlet(msg);
    }

    private void sendMessageToServlet( String msg ){
        println("Send Message To SERVER " + m_sListener.isListening());
        sendMyMessageToServlet(msg);
    }

    /**
     * Messages are dropped silently unless SListener has seen the servlet app become active and a
     * ComManager exists; nothing is queued for later.
     */
    private void sendMyMessageToServlet(Object msg) {
        if (m_sListener.isListening() && ComManager.getInstance() != null) {
            ComManager.getInstance().sendMessage(Settings.SERVLET_APP, msg);
        }
    }

    /**
     * Message listener registered with the ComManager.
     */
    private class MListener implements MessageListener {
        /**
         * Process message received from Plugin side.
         *
         * @param message
         *            is message object.
         */
        public void processor(Object message) {
            // Non-string messages skip parsing, and among them only XletState.DESTROYED triggers
            // any action; the outer catch logs any exception, so a bad message never escapes to
            // ComManager.
            try {
                println("MListener processor " + message);
                if (message == null) {
                    println("MListener.processor message IS NULL");
                } else {
                    if (message instanceof String) {
                        // ServerResponse exposes a command and a value; colour commands are
                        // handled first, and every other string goes through the authentication
                        // block and then the general command chain.
                        ServerResponse resp = new ServerResponse(message);
                        if("COLOR".equals(resp.command)){
                            try{
                                println("Set Color " + resp.value);
                                 // COLOR expects three comma-separated integers such as
                                 // "0,128,255"; a short or non-numeric value throws and is only
                                 // logged.
                                 String [] v = resp.value.split(",");
                                 int r = Integer.parseInt(v[0]);
                                 int g = Integer.parseInt(v[1]);
                                 int b = Integer.parseInt(v[2]);
                                 println("r " + r + " g " + g + " b " + b );
                                 Color c = new Color(r,g,b);
                                 setTestColor(c);
                            }catch(Exception e){
                                println("ERROR " + e.getMessage());
                            }
                        } else if("COLORHSB".equals(resp.command)){
                            try{
                                println("Set Color Single " + resp.value);
                                 String [] v = resp.value.split(",");
                                 float h = Float.parseFloat(v[0]);
                                 float s = Float.parseFloat(v[1]);
                                 float b = Float.parseFloat(v[2]);
                                 println("h " + h + " s " + s + " b " + b );
                                 // COLORHSB takes three floats for hue, saturation and brightness,
                                 // which Color.HSBtoRGB converts to a packed RGB int.
                                 Color c = new Color(Color.HSBtoRGB(h,s,b));
                                 setTestColor(c);
                            }catch(Exception e){
                                println("ERROR " + e.getMessage());
                            }
                        } else if("COLORSINGLE".equals(resp.command)){
                            try{
                                 println("Set HSB Color " + resp.value);
                                 // COLORSINGLE takes one decimal integer holding the packed RGB
                                 // value.
                                 int color = Integer.parseInt(resp.value);
                                 println("color " + color);
                                 Color c = new Color(color);
                                 setTestColor(c);
                            } catch (Exception e) {
                                println("ERROR " + e.getMessage());
                            }
                        } else {
                        
                        System.out.println("revceive Message..."
                                + message);

                        // In external mode only EXTERNAL_LOGIN and EXTERNAL_LOGOUT act, setting
                        // m_AuthenticatedUser directly without setAuthenticatedUser, so the
                        // settings window is not updated.
                        if(Settings.AUTHENTICATION_STATE == AuthenticationState.EXTERNAL_AUTHENTICATION){
                            if("EXTERNAL_LOGIN".equals(resp.command)){
                                m_AuthenticatedUser = new AuthenticatedUser(resp.value);
                            }else if("EXTERNAL_LOGOUT".equals(resp.command)){
                                println("External logout");
                                m_AuthenticatedUser = null;
                            }
                        }else{
                            if("BADGE_SWIPE".equals(resp.command)){
                               println("Badge Swipe");

                                //If Swipe Badge is The logged in badge then log out
                                println("Settings Window Badge =" + m_SettingsWindow.getLoggedInBadge() + " swipped badge =" + resp.value);
                               // Swiping the badge that is already signed in acts as a logout; any
                               // other badge is handed to the login window as a sign-in attempt.
                               if(resp.value.equals(m_SettingsWindow.getLoggedInBadge())){
                                   println( m_AuthenticatedUser.getBadge() + " Badge ");
                                   m_LoginWindow.logout();
                               }else{
                                   println("badge swipe");
                                   m_LoginWindow.swipeBadge(resp.value);
                               }

                            }else if ("HAS_CARD_READER".equals(resp.command)) {
                                // Answer to the HAS_CARD_READER query sent by startupApp; only the
                                // exact value "true" enables the badge reader.
                                m_LoginWindow.setHasBadgeReader("true".equals(resp.value));
                            }else if ("LOGIN_LOGOUT_PRESSED".equals(resp.command)) {
                                println("Responding to the command LOGIN_LOGOUT_PRESSED");
                                // The login/logout key signs out a present user; otherwise it
                                // resets the login screen and asks Networking for focus.
                                if(hasAuthenticatedUser()){
                                    m_LoginWindow.logout();
                                }else{
                                    m_LoginWindow.reset();
                                    Networking.attemptToGetFocus();
                                }
                            }
                        }if("PRINT_SETTINGS".equalsIgnoreCase(resp.command)){
                            // This chain runs after the authentication block for every non-colour
                            // string, so authentication commands reach it too and are logged as
                            // unmatched.
                            Settings.print();
                        }else if("COMMAND".equalsIgnoreCase(resp.command)){
                            //We execute this command
                            println("Command = " + resp.value);
                            // COMMAND carries a nested message whose own command is parsed; only
                            // refresh is recognised, and it repaints the root Frame.
                            ServerResponse sr = new ServerResponse(resp.value);
                            if ("refresh".equalsIgnoreCase(sr.command)) {
                                println("repaint");
                                m_RootContainer.repaint();
                            }
                        }else if("DEBUG_SETTINGS".equalsIgnoreCase(resp.command)){
                            // Any value other than "true" (case-insensitive) turns debug logging
                            // off, which silences println.
                            Settings.DEBUG = "true".equalsIgnoreCase(resp.value);
                            println("Set debug to " + Settings.DEBUG);
                        
                        }else{
                            println(resp.command + " Didn't match anything");
                        
                        }
                    }
                        
                    }

                    // A DESTROYED state from ComManager tears the xlet down unconditionally and
                    // then reports destruction to the context even if destroyXlet threw.
                    if (message instanceof XletState
                            && ((XletState) message)
                                    .equals(XletState.DESTROYED)) {

                        try {
                            System.out.println("trying destory xlet......");
                            destroyXlet(true);
                        } catch (XletStateChangeException e) {
                            e.printStackTrace();
                        }
                        m_Context.notifyDestroyed();
                    }

                }

            } catch (Exception ex) {
                println("ERROR " + ex.getLocalizedMessage());
                ex.printStackTrace();
            }

        }

        /**
         * Recolours only the inner job window's background, leaving the other windows alone.
         */
        private void setTestColor(Color c){

            m_MainInnerBodyWindow.setWindowBGColor( c );
            m_MainInnerBodyWindow.repaint();

        }

    }

    /**
     * Tracks whether the servlet app is running: ComManager calls activeProcess and stopProcess,
     * and sendMyMessageToServlet reads the flag, which starts false.
     */
    private class SListener implements StatueListener {
        private boolean bMsgListening = false;

        public boolean isListening() {
            return bMsgListening;
        }

        public void activeProcess() {
            System.out.println("[SListener.java] activeProcess()");
            bMsgListening = true;
        }

        public void stopProcess() {
            System.out.println("[SListener.java] stopProcess()");
            bMsgListening = false;
        }
    }

    /***************************************************************************
     * MISC Methods
     */
    private void cleanup(){
        // Dismisses both confirmation dialogs and the shared error dialog when they exist, so none
        // stays up across a pause.
        if(m_DeleteAllConfirmDialog != null) m_DeleteAllConfirmDialog.getRidOfMe();
        if(m_ReleaseAllConfirmDialog != null) m_ReleaseAllConfirmDialog.getRidOfMe();
        if(Settings.ERROR_DIALOG != null) Settings.ERROR_DIALOG.getRidOfMe();
    }

    /**
     * Only in full authentication: blocks application switching and, when Settings.VERSION is
     * below 10, panel release; each lock is taken only if not already held, so repeated calls do
     * not lock twice.
     */
    private void lock(){
        if (Settings.AUTHENTICATION_STATE == AuthenticationState.FULL_AUTHENTICATION) {
            println("*_*_*_*_*_*Lock application*+*+*+*+*+*+*+*" + Settings.SDK_VERSION + " " + Settings.VERSION);
            LockMachineState lms = LockMachineState.getInstance();
            if (!lms.isLockAppliChange()) {
                lms.lockAppliChange(m_Context);
            }

            if (Settings.VERSION < 10) {
                if (!lms.isLockedPanelRelease()) {
                    lms.lockPanelRelease(m_Context);
                }
            }
        }
    }

    /**
     * Mirror of lock: each lock is released only if it is currently held, under the same version
     * condition.
     */
    private void unlock(){
        if (Settings.AUTHENTICATION_STATE == AuthenticationState.FULL_AUTHENTICATION) {
            println("*+*+*+*+*+*+*+*Unlock application*_*_*_*_*_*" + Settings.SDK_VERSION + " " + Settings.VERSION);
            LockMachineState lms = LockMachineState.getInstance();
            if (lms.isLockAppliChange()) {
                lms.unlockAppliChange(m_Context);
            }

            if (Settings.VERSION < 10) {
                if (lms.isLockedPanelRelease()) {
                    lms.unlockPanelRelease(m_Context);
                }
            }
        }
    }


    /**
     * local Console logs
     */
    final void println(String s) {
        // All console logging here goes through this method and depends on Settings.DEBUG, which
        // the DEBUG_SETTINGS message can switch at run time.
        if(Settings.DEBUG){
            System.out.println("[RicohXletPL] " + s);
        }
    }
}
