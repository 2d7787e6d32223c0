/*
 * Opens an input dialog over the parent window when a panel control is pressed. It writes the
 * entered text back into the label and repaints it, or writes a row of asterisks in password mode.
 * The optional handler then receives the unmasked input.
 */
package galrinix.tools;

import jp.co.ricoh.dsdk.panel.Label;
import jp.co.ricoh.dsdk.panel.Text;
import jp.co.ricoh.dsdk.panel.Window;
import jp.co.ricoh.dsdk.panel.event.ActionEvent;
import jp.co.ricoh.dsdk.panel.event.ActionListener;

import ricoh.dsdk.uiwidgets.UserInput;

public class CustomActionListener implements ActionListener {

	private final Label m_label;
	private final Window m_parent;
	private final Text m_message;
	private final boolean m_password;
	private final UserInput.Handler m_action;

	public CustomActionListener(Label label, Window parent, Text message,
			boolean password, UserInput.Handler action) {
		m_label = label;
		m_parent = parent;
		m_message = message;
		m_password = password;
		m_action = action;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {

		// In password mode the label holds asterisks, so the dialog opens empty instead of
		// prefilled with that masked text.
		String initialInputText = m_password ? "" : m_label.getText();
		UserInput.getInput(m_parent, m_message, initialInputText, m_password,
				new UserInput.Handler() {

					@Override
					public void processInput(String userInput) {
						String text = "";
						if (m_password) {
							// masked text is capped at 26 characters
							for (int i = 0; i < userInput.length()
									&& i < 26; i++)
								text += "*";
						} else
							text = userInput;
						// Example: in password mode a 30-character entry shows 26 asterisks, while
						// the handler below still gets all 30 characters.
						m_label.setText(text);
						m_label.repaint();

						// A null handler is allowed; the label still updates and only this
						// follow-up call is skipped.
						if (m_action != null)
							m_action.processInput(userInput);
					}
				});
	}

}
