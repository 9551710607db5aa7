// Stand-in for the maker's help viewer, written from its callers in this project: it shows
// the topic in a message dialog.
package com.cg.cgsw.communication.help;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class Help {

	private static final Help INSTANCE = new Help();

	public static Help getInstance() {
		return INSTANCE;
	}

	/**
	 * the button shows the topic
	 */
	public void enableHelp(AbstractButton button, String topic) {
		button.addActionListener(e -> showTopic(button, topic));
	}

	/**
	 * F1 in the window shows the topic
	 */
	@SuppressWarnings("serial")
	public void enableHelpKey(JRootPane rootPane, String topic) {
		rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "help");
		rootPane.getActionMap().put("help", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showTopic(rootPane, topic);
			}
		});
	}

	private void showTopic(JComponent parent, String topic) {
		JOptionPane.showMessageDialog(parent, "Hilfethema: " + topic, "Hilfe", JOptionPane.INFORMATION_MESSAGE);
	}
}
