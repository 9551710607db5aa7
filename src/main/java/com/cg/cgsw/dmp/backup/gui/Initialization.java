package com.cg.cgsw.dmp.backup.gui;

/**
 * Static, because Application.launch creates the view itself, so main passes the tab index through
 * this class.
 */
class Initialization {
	
	private static int startPanel = 0;

	/**
	 * @param startPanel the startPanel to set
	 */
	public static void setStartPanel(int startPanel) {
		Initialization.startPanel = startPanel;
	}

	/**
	 * @return the startPanel
	 */
	public static int getStartPanel() {
		return startPanel;
	}
}
