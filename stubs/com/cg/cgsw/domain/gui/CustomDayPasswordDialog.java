// Stand-in for the maker's GUI library class, written from its callers in this project.
// The day password is issued by the maker's support and cannot be checked here, so this
// stand-in refuses every entry.
package com.cg.cgsw.domain.gui;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * Modal prompt for the day password of an action.
 */
public class CustomDayPasswordDialog {

	public CustomDayPasswordDialog(String action) {
		JPasswordField passwordField = new JPasswordField(20);
		if (JOptionPane.showConfirmDialog(null, new Object[] { "Bitte geben Sie das Tagespasswort ein:", passwordField }, "Tagespasswort (" + action + ")",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION)
			JOptionPane.showMessageDialog(null, "Das Tagespasswort ist ungültig.", "Fehler", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * @return whether the password was accepted; never here
	 */
	public boolean getResult() {
		return false;
	}
}
