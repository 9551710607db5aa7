/*
 * Runs a backup and recovery tool either as a two-tab Swing window or, with the /console switch,
 * headless from the command line. In window mode, main stores the start tab in Initialization and
 * launches the application framework, which then calls startup. startup creates the controller
 * first, because getPanel registers it on every button. Each tab shows one read-only path field
 * with a change button, a help button, an action button and a close button, and each button's
 * action command selects the controller's handler.
 */
package com.cg.cgsw.dmp.backup.gui;

import com.cg.cgsw.communication.help.Help;
import com.cg.cgsw.dmp.backup.BackupManager;
import com.cg.cgsw.utilities.logger.Logger;
import com.cg.cgsw.utilities.path.EPathManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * GUI for backup and recovery of DMP-ASSIST
 */
public class BackupView extends SingleFrameApplication {
    /**
     * Receives every button event and also acts as the exit listener that removes the temporary
     * files.
     */
    private BackupController controller;

    private static final String LOGO = "Icon.png";
    private JPanel pnlTopPanel;
    private JTextField txtRecover 	= new JTextField();
    private JTextField txtBackup	= new JTextField();
    
    @SuppressWarnings("serial")
	@Override 
    protected void startup() {
    	// If the Windows look and feel cannot be loaded, the exception is swallowed and the
    	// default look stays in place.
    	try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) { }

        getMainFrame().setResizable(false);
        getMainFrame().setSize(553,176);

        // Must come before the getPanel calls: addActionListener ignores null, so buttons built
        // earlier would not react.
        controller = new BackupController(this);	
        addExitListener(controller);
        getMainFrame().setIconImage(controller.getIcon(LOGO).getImage());

        //----- TOP PANEL ---------------------------
        pnlTopPanel = new JPanel();
        pnlTopPanel.setName("pnlTopPanel");
        
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setName("tabbedPane");
        tabbedPane.setOpaque(true);
        
        tabbedPane.addTab("Datensicherung", getPanel("btnActionBackup", "btnBackupPath", "Datensicherung starten", txtBackup, KeyEvent.VK_S, "Zielpfad", "BACKUP"));
        tabbedPane.addTab("Datenwiederherstellung", getPanel("btnActionRecover","btnRecoverPath","Daten wiederherstellen",txtRecover,KeyEvent.VK_W,"Quelle","BACKUP_RESTORE"));
        // The index comes from main: 0 for the backup tab (also the default), 1 for the recovery
        // tab.
        tabbedPane.setSelectedIndex(Initialization.getStartPanel());
        
        pnlTopPanel.add(tabbedPane);
        
        tabbedPane.setPreferredSize(new java.awt.Dimension(551, 139));
        show(pnlTopPanel);
    }
    
    /**
     * Builds one tab and is called once per tab. The path button and the action button send the
     * given commands, which the controller tells apart. The help id links the help button and the
     * F-key help to a topic.
     */
    private Component getPanel(String actionButtonCommand, String pathButtonCommand, String buttonText, JTextField textField,
    						   int buttonMnemonic,String borderText, String help) {
    	JPanel panel = new JPanel(new BorderLayout());
    	panel.setName("panel");
    	
    	JPanel innerPanel = new JPanel(new FlowLayout());
    	innerPanel.setBorder(
				BorderFactory.createTitledBorder(null, borderText,TitledBorder.LEADING,TitledBorder.DEFAULT_POSITION,
				new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11),new java.awt.Color(51, 98, 85)));
    	
    	textField.setEditable(false);
    	textField.setText(System.getProperty("user.dir"));
    	
    	JButton btnPath = new JButton("Ändern");
    	btnPath.setMnemonic(KeyEvent.VK_N);
    	btnPath.setActionCommand(pathButtonCommand);
    	btnPath.addActionListener(controller);
    	
        innerPanel.add(textField);
        
        // Both fields are set up in every call, so after the two calls each field is configured
        // twice with the same values.
        txtBackup.setPreferredSize(new java.awt.Dimension(448, 23));
        txtBackup.setName("txtBackup");
        txtBackup.setText(EPathManager.PATH_BACKUP_ARCHIVE.getPath());
        
        txtRecover.setPreferredSize(new java.awt.Dimension(448, 23));
        txtRecover.setName("txtRecover");
        txtRecover.setText(EPathManager.PATH_BACKUP_ARCHIVE.getPath());
        
        innerPanel.add(btnPath);

        panel.add(innerPanel, BorderLayout.CENTER);
        innerPanel.setOpaque(false);
        innerPanel.setName("innerPanel");
        
        JPanel buttonPanel = new JPanel(new BorderLayout());
        //--- Southwest ---------
        JButton btnHelp = new JButton("Hilfe");
    	Icon helpIcon = new ImageIcon(this.getClass().getClassLoader().getResource("com/cg/cgsw/image/small/help.png"));
    	
    	btnHelp.setActionCommand("btnHelp");
    	btnHelp.setIcon(helpIcon);
    	btnHelp.setMnemonic(KeyEvent.VK_H);
    	btnHelp.addActionListener(controller);
    	
    	// The root-pane help key is set again for each tab, with a different help id each time.
    	Help.getInstance().enableHelp(btnHelp, help);
    	Help.getInstance().enableHelpKey(getMainFrame().getRootPane(), help);
        
        
        //--- South East -------
        JButton btnAction = new JButton(buttonText);
        btnAction.setActionCommand(actionButtonCommand);
        btnAction.setMnemonic(buttonMnemonic);
        btnAction.addActionListener(controller);
        JButton btnExit = new JButton("Schließen");
        btnExit.setActionCommand("btnExit");
        btnExit.setMnemonic(KeyEvent.VK_E);
        btnExit.addActionListener(controller);
        
        JPanel southEastPanel = new JPanel();
        southEastPanel.add(btnAction);
        btnAction.setPreferredSize(new java.awt.Dimension(156, 23));
        southEastPanel.add(btnExit);
        
        buttonPanel.add(btnHelp);
        btnHelp.setBounds(3, 5, 70, 22);
        buttonPanel.add(southEastPanel);
        southEastPanel.setBounds(301, 0, 245, 33);
        southEastPanel.setOpaque(false);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        // buttonPanel has no layout, so the set bounds place its children: help at the left,
        // action and close starting at x 301 in the 542-pixel-wide panel.
        buttonPanel.setLayout(null);
        buttonPanel.setPreferredSize(new java.awt.Dimension(542, 34));
        buttonPanel.setOpaque(false);
    	
    	return panel;
    }
    
    public JTextField getTxtRecover() {
		return txtRecover;
	}

	public JTextField getTxtBackup() {
		return txtBackup;
	}

	/**
	 * Console use is "/console /m:MODE /d:DATABASE /p:PATH" with exactly four arguments in that
	 * order. Any other first argument starts the window.
	 */
	public static void main(String[] args) {
    	if (args.length != 0 && args[0].equals("/console")) {
    		if (args.length != 4)
    			throw new IllegalArgumentException("/m:'backup' or 'recover' and /d:DATABASE and /p:PATH");
    		
    		if (!args[1].startsWith("/m:"))
    			throw new IllegalArgumentException("/m");
    		// substring(3) removes the three-character prefix, so "/m:backup" gives "backup". Each
    		// prefix is checked first, so a missing or misplaced option fails with the option name
    		// as the message.
    		String mode = args[1].substring(3);
    		
    		if (!args[2].startsWith("/d:"))
    			throw new IllegalArgumentException("/d");
    		String databaseDir = args[2].substring(3);
    		
    		if (!args[3].startsWith("/p:"))
    			throw new IllegalArgumentException("/p");
    		String path = args[3].substring(3);
    		
    		File databaseFile = new File(databaseDir);
    		
    		// The console constructor only stores the directory, so no property file or host-name
    		// check takes place here.
    		BackupManager manager = new BackupManager(databaseDir);
    		if (mode.equals("backup")) {
    			// A missing database directory leads only to a debug log entry, not an error, and
    			// the backup is skipped.
    			if (databaseFile.exists())
    				manager.backupDatabase(path, true);
    			else
    				Logger.getInstance().debug(BackupView.class, "databaseDir does not exist: " +databaseDir);
    		}
    		else if (mode.equals("recover")) {
    			manager.recoverDatabase(path);
    		}
    		else
    			throw new IllegalArgumentException("Wrong mode: " +mode);
    			
    	}
    	else {
    		// "backup" or "recover", in any case, picks the start tab; other words are ignored.
    		// The arguments are also passed on to the framework unchanged.
    		if (args.length != 0) {
    			if (args[0].equalsIgnoreCase("backup")) {
    				Initialization.setStartPanel(0);
    			} else if (args[0].equalsIgnoreCase("recover")) {
    				Initialization.setStartPanel(1);
    			}
    		}
    		Application.launch(BackupView.class, args);
    	}

    }
}
