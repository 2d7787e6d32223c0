package galrinix;

import jp.co.ricoh.dsdk.panel.Frame;

/**
 * A modal dialog with only an OK button, whose info text is set once at construction.
 */
public class ErrorDialog extends ConfirmationDialog
{
    /**
     * Field initialisers run after super() returns, so this is set before setInfo uses it below.
     */
    private String m_Title = "Please_Contact_Your_Administrator";

    public ErrorDialog( Frame parent )
    {
        super( parent, true, true );
        setInfo( m_Title );
    }

    String getTitle()
    {
        return m_Title;
    }

    /**
     * Only logs; the base listener still disposes the dialog after this returns.
     */
    @SuppressWarnings("rawtypes")
    void processConfirmation()
    {
        // Do nothing in confirmation except for clear the text
        println( "Do nothing in confirmation except for clear the text" );
    }

    /**
     * Simple function to print to the console
     * 
     * @param msg
     *            String to print
     */
    private void println( String msg )
    {
        System.out.println( "[ErrorDialog]" + msg );
    }
}
