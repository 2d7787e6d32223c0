package galrinix;

import jp.co.ricoh.dsdk.panel.AttributeColor;
import jp.co.ricoh.dsdk.panel.Button;
import jp.co.ricoh.dsdk.panel.Dialog;
import jp.co.ricoh.dsdk.panel.Font;
import jp.co.ricoh.dsdk.panel.Frame;
import jp.co.ricoh.dsdk.panel.Label;
import jp.co.ricoh.dsdk.panel.Text;
import jp.co.ricoh.dsdk.panel.Window;
import jp.co.ricoh.dsdk.panel.event.ActionEvent;
import jp.co.ricoh.dsdk.panel.event.ActionListener;

import galrinix.tools.Helpers;

/**
 * Simple popup that asks the user to confirm, or just acknowledge, a message.
 */
public abstract class ConfirmationDialog extends Dialog
{
    // Flag to avoid showing this window more then once!
    public boolean displaying = false;

    /**
     * Runs from the Yes/OK listener before the dialog is disposed, so an implementation can still
     * read this dialog's state. Being package-private and abstract, it can only be implemented by
     * classes in galrinix.
     */
    @SuppressWarnings("rawtypes")
    abstract void processConfirmation();

    /**
     * Set the information text of the popup
     * 
     * @param msg the string to display
     */
    public void setInfo( String msg )
    {
        println( "Set Info to " + msg );
        m_InfoLabel.setText( new Text( msg ) );
        m_InfoLabel.repaint();
    }

    /*
     * Set's the title of the popup
     * @param msg String to display
     */
    public void setTitle( String msg )
    {
        println( "Set Title to " + msg );
        m_TitleLabel.setText( new Text( msg ) );
        m_TitleLabel.repaint();
    }

    /**
     * Simple function to clear the text on this
     */
    public void clearText()
    {
        println( "ClearText Called" );
        // Clears the info text first, then the title.
        setInfo( "" );
        setTitle( "" );
    }

    // Button Size/location information
    private static final int BUTTON_HEIGHT = 30;
    private Frame m_ParentFrame;
    private Button m_YesButton;
    private Button m_NoButton;
    private Label m_TitleLabel;
    private Label m_InfoLabel;

    @SuppressWarnings("rawtypes")
    private ActionListener m_YesListener;

    @SuppressWarnings("rawtypes")
    private ActionListener m_NoListener;

    /**
     * Constructor for the popup with both an accept and a decline button
     * 
     * @param parent
     *            Frame this belongs to
     * @param modal
     *            Make this modal
     */
    public ConfirmationDialog( Frame parent, boolean modal )
    {
        // Without okOnly, the dialog gets both a Yes and a No button.
        this( parent, modal, false );
    }

    /**
     * Constructor for the popup, if you would like to specify if there is a decline button
     * 
     * @param parent
     *            Frame this belongs to
     * @param modal
     *            Make this modal
     * @param okOnly
     *            Add accept button only
     */
    public ConfirmationDialog( Frame parent, boolean modal, boolean okOnly )
    {
        super( parent, modal );
        m_ParentFrame = parent;
        setAppearance( Window.Appearance.NONE );
        // Only by 100 to make room for my buttons
        int height = m_ParentFrame.getHeight();
        int width = m_ParentFrame.getWidth();
        // Size myself smaller on all size for BG
        setBounds( 50, 50, width - 100, height - 100 );
        AttributeColor ac = Helpers.getAttributeColor( Settings.WHITE_COLOR, Settings.BLUE_COLOR );
        Label body = new Label();
        body.setAttributeColor( ac );
        // Size my body to myself to be my background
        body.setBounds( 5, 5, getWidth() - 10, getHeight() - 10 );
        // Centered within myself
        int labelY = ( body.getHeight() - 30 ) / 2;
        m_InfoLabel = new Label();
        m_InfoLabel.setBounds( 25, labelY - 30, 100, 30 );
        m_InfoLabel.setAttributeColor( ac );
        m_InfoLabel.setFont( Font.F16 );
        m_TitleLabel = new Label();
        m_TitleLabel.setBounds( 25, labelY, 100, 30 );
        m_TitleLabel.setAttributeColor( ac );
        m_TitleLabel.setFont( Font.F16 );
        // make us blue
        setWindowBGColor( Settings.BLUE_COLOR );
        // save my margin off the bottom growing up
        int bottomRow = getHeight() - 30 - BUTTON_HEIGHT;
        add( body );
        add( m_TitleLabel );
        add( m_InfoLabel );
        // The single OK button uses the Yes listener, so OK also runs processConfirmation.
        if( okOnly )
        {
            createYesButton( "OK", bottomRow );
        }
        else
        {
            createYesButton( "Yes", bottomRow );
            createNoButton( "No", bottomRow );
        }
    }// constructor

    /**
     * Make the window Visible
     */
    public void show()
    {
        // Set's this flag to indicate that this is displaying
        displaying = true;
        // The flag is set before the super call so it already reads true while the window is up.
        // In this class only getRidOfMe resets it, so closing by any other path leaves it true.
        super.show();
        toFront();
        m_ParentFrame.repaint();
    }// show

    /**
     * Create the Button and attach an action listener to process.
     * 
     * @param txt button caption
     * @param bottom y position of the button row
     */
    @SuppressWarnings("unchecked")
    private void createYesButton( String txt, int bottom )
    {
        // Yes/OK sits at the left edge (x 20, 110 wide).
        m_YesButton = Helpers.createButton( txt, 20, bottom, 110, BUTTON_HEIGHT );
        // Do I wink
        m_YesButton.setWink( true );
        // Anything I want to do when I am pressed?
        m_YesListener = new ActionListener()
        {
            public void actionPerformed( ActionEvent event )
            {
                println( "Yes Pressed" );
                // Confirmation work runs first; the dialog is torn down only after it returns.
                processConfirmation();
                // I am done now
                getRidOfMe();
            }
        };// m_YesListener
        m_YesButton.addActionListener( m_YesListener );
        add( m_YesButton );
    }// createYesButton

    /**
     * Create the Button and attach an action listener to process.
     * 
     * @param txt button caption
     * @param bottom y position of the button row
     */
    @SuppressWarnings("unchecked")
    private void createNoButton( String txt, int bottom )
    {
        // Starts at the horizontal middle. For a 700 wide dialog that is x 350.
        m_NoButton = Helpers.createButton( txt, getWidth() / 2, bottom, 70, BUTTON_HEIGHT );
        // Do I wink
        m_NoButton.setWink( true );
        // Anything I want to do when I am pressed?
        m_NoListener = new ActionListener()
        {
            public void actionPerformed( ActionEvent event )
            {
                println( "NO Settings window" );
                // No skips processConfirmation and only dismisses.
                getRidOfMe();
            }
        }; // m_NoListener
        m_NoButton.addActionListener( m_NoListener );
        add( m_NoButton );
    }// createNoButton

    /**
     * This is called when I am being taken down nicely
     */
    public void getRidOfMe()
    {
        // Cleared before dispose so the flag is already false once the window goes away.
        displaying = false;
        dispose();
    }// getRidOfMe

    /**
     * Simple function to print to the console
     * 
     * @param msg
     *            String to print
     */
    private void println( String msg )
    {
        System.out.println( "[ConfirmationDialog]" + msg );
    }
}
