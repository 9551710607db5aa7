// Stand-in for the maker's GUI library class, written from its callers in this project.
package com.cg.cgsw.domain.gui;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * JOptionPane with the confirm dialog under the name the tool calls.
 */
@SuppressWarnings("serial")
public class OptionPane extends JOptionPane {

	/**
	 * @return the option the user chose, as JOptionPane.showConfirmDialog returns it
	 */
	public static int getConfirmDialog(Component parent, Object message, String title, int optionType) {
		return showConfirmDialog(parent, message, title, optionType);
	}
}
