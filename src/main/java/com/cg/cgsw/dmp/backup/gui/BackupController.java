/*
 * Turns the view's button clicks into calls on a BackupManager and reports each outcome in a
 * German dialog. Each handler in actionPerformed is picked by the button's action command: the
 * path buttons only fill the view's read-only text fields, and the two action buttons read those
 * fields and run a backup, or a safety backup followed by a recovery. The BackupManager is built
 * in the constructor and shared by every handler. As exit listener it removes the manager's
 * temporary directory when the application closes.
 */
package com.cg.cgsw.dmp.backup.gui;

import com.cg.cgsw.addon.backup.BackupException;
import com.cg.cgsw.addon.dal.AdminDerbyConnection;
import com.cg.cgsw.dmp.backup.BackupManager;
import com.cg.cgsw.domain.gui.CustomDayPasswordDialog;
import com.cg.cgsw.domain.gui.OptionPane;
import com.cg.cgsw.utilities.file.FileUtilities;
import com.cg.cgsw.utilities.logger.Logger;
import com.cg.cgsw.utilities.path.EPathManager;
import com.cg.cgsw.utilities.system.SystemExitHandler;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.UnknownServiceException;
import java.util.EventObject;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jdesktop.application.Application;

/**
 * Controller for the backup user interface
 */
public class BackupController implements ActionListener, Application.ExitListener {
	
	/**
	 * Used for the main frame (dialog parent and cursor) and for the two path fields the handlers
	 * read.
	 */
	private BackupView backupView = null;
	/**
	 * Stays null if construction fails; the constructor then exits the program instead of leaving
	 * a controller without a manager.
	 */
	private BackupManager backupManager = null;
	/**
	 * Stops and restarts the database service around a recovery, so the database directory is not
	 * in use while it is deleted and replaced.
	 */
	private AdminDerbyConnection adminDerbyConnection = new AdminDerbyConnection();
	
	private final Cursor normalCursor		= new Cursor(Cursor.DEFAULT_CURSOR);
	private final Cursor hourglassCursor	= new Cursor(Cursor.WAIT_CURSOR);
	
	/**
	 * Constructor
	 * 
	 * @param backupView	the backup view
	 */
	public BackupController(BackupView backupView) {
		super();
		this.backupView = backupView;
		
		// The manager's GUI constructor reads property.xml and compares the configured server with
		// the local host name; the two exceptions below stand for those two checks.
		try {
			backupManager = new BackupManager(backupView);
		} catch (UnknownServiceException e) {
			OptionPane.showMessageDialog(
							backupView.getMainFrame(), 
							"Das BackupTool darf nur vom Server gestartet werden. Bitte rufen Sie es dort erneut auf.", 
							"Fehler", 
							OptionPane.ERROR_MESSAGE);
			SystemExitHandler.exit(-1);
		} catch (IOException e) {
			OptionPane.showMessageDialog(
					backupView.getMainFrame(), 
					"Der Datenbankpfad konnte nicht gelesen werden. Bitte überprüfen Sie, ob die Property.xml im CGM DMP-ASSIST Verzeichnis liegt.", 
					"Fehler", 
					OptionPane.ERROR_MESSAGE);
			SystemExitHandler.exit(-1);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The handlers use separate if statements rather than else-if; each compares with a
		// different command, so at most one runs per event.
		if (e.getActionCommand().equals("btnBackupPath")) {
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setCurrentDirectory(new java.io.File("."));
			fileChooser.setDialogTitle("Bitte einen Ordner auswählen.");
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

			if (fileChooser.showOpenDialog(backupView.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
				backupView.getTxtBackup().setText(fileChooser.getSelectedFile().getAbsolutePath());
			}
		}
		
		// The user must confirm that every workstation has closed the program; choosing Cancel
		// ends the handler with nothing done.
		if(e.getActionCommand().equals("btnActionBackup")){
			if(OptionPane.getConfirmDialog(backupView.getMainFrame(),
					"Bitte beenden Sie bevor Sie fortfahren das Programm CGM DMP-ASSIST an allen Arbeitsplätzen.",
					"Information", 
					OptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION) {
				return;
			}
			
			// The manual backup goes to the path shown in the backup field. The value false marks
			// it as a manual backup rather than an automatic one.
			try {
				// backupDatabase returns once the backup has finished, so the success message
				// follows at that point.
				backupManager.backupDatabase(backupView.getTxtBackup().getText(), false);
				OptionPane.showMessageDialog(
						backupView.getMainFrame(), 
						"Das Backup wurde erfolgreich erstellt.", 
						"Information", 
						OptionPane.INFORMATION_MESSAGE);
			}
			catch (IllegalArgumentException e1) {
				Logger.getInstance().error(this, "Could not backup database", e1);
				OptionPane.showMessageDialog(
						backupView.getMainFrame(), 
						"Die Datensicherung konnte nicht ausgeführt werden.\nBitte überprüfen Sie, ob Ihre Datenbank im CGM DMP-ASSIST Verzeichnis liegt.", 
						"Fehler", 
						OptionPane.ERROR_MESSAGE);
			}catch(BackupException e2){
				Logger.getInstance().debug(this, e2);
				OptionPane.showMessageDialog(
						backupView.getMainFrame(),
						"Das Backup wurde nicht erstellt.\r\n" +e2.getMessage() +".", 
						"Hinweis", 
						OptionPane.ERROR_MESSAGE);
				/*
				 * Wichtig: Wenn backupManager.backupDatabase() in einen BackupException
				 * rennt, kommt man nicht mehr in das backupView.getMainFrame().setCursor(normalCursor).
				 * Falls, dieses Verhalten verändert wird, darf der finally-block nicht entfernt werden!
				 */
			}finally{
				// backupDatabase sets the wait cursor itself but does not reset it when a
				// BackupException ends it, so this reset has to stay in finally.
				backupView.getMainFrame().setCursor(normalCursor);
			}
		}
		
		if (e.getActionCommand().equals("btnRecoverPath")) {
			JFileChooser fileChooser = new JFileChooser();
			
			FileNameExtensionFilter filter = new FileNameExtensionFilter("DMP Backup Dateien", "zip");
			fileChooser.setFileFilter(filter);
			
			fileChooser.setCurrentDirectory(new java.io.File("."));
			fileChooser.setDialogTitle("Bitte eine Datei auswählen.");
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	 
			if (fileChooser.showOpenDialog(backupView.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
				backupView.getTxtRecover().setText(fileChooser.getSelectedFile().getAbsolutePath());
			}
		}
		
		if(e.getActionCommand().equals("btnActionRecover")){
			CustomDayPasswordDialog pwDialog = new CustomDayPasswordDialog("recoverAction");

			// Nothing happens unless the password dialog confirms. The path is then checked with
			// the same rule recoverDatabase uses: not a directory and ending in ".zip". A failing
			// path gets a readable message here before anything is changed.
			if(pwDialog.getResult()){
				final File databaseToRecoverFile = new File(backupView.getTxtRecover().getText());
				if (databaseToRecoverFile.isDirectory() || !backupView.getTxtRecover().getText().endsWith(".zip")){
					OptionPane.showMessageDialog(
							backupView.getMainFrame(),
							"Die ausgewählte Datei ist keine CGM DMP-ASSIST Sicherungsdatei", 
							"Fehler", 
							OptionPane.ERROR_MESSAGE);
		    		return;
				}
				
				// Before the database is replaced, an automatic backup of the current data goes to
				// the archive path. If it fails with an IllegalArgumentException, the failure is
				// only logged and recovery still goes ahead.
				try {
					backupManager.backupDatabase(EPathManager.PATH_BACKUP_ARCHIVE.getPath(), true);
				} catch (IllegalArgumentException e2) {
					Logger.getInstance().warn(this, "Could not backup database", e2);
				}
				
				if (OptionPane.getConfirmDialog(backupView.getMainFrame(), 
						"Bitte beenden Sie das Programm CGM DMP-ASSIST an allen Arbeitsplätzen.\nBei weiterer Erfassung während der Datenwiederherstellung kann es zu Datenverlust kommen.", 
						"CGM DMP-ASSIST beenden", 
						OptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION) {
					return;
				}
				
				// The steps run in this order: stop the service, delete the current database,
				// unpack the backup, then start the service again. Each failure branch below
				// restarts the service and resets the cursor.
				backupView.getMainFrame().setCursor(hourglassCursor);
				
				if (adminDerbyConnection.stopDerby()) {
					try {
						// deleteDatabase returns true when the database is already gone and false
						// only when renaming it fails. On false nothing has been removed, so the
						// service is simply restarted.
						if (backupManager.deleteDatabase()) {
							backupManager.recoverDatabase(backupView.getTxtRecover().getText());
							
							adminDerbyConnection.startDerby();
							
							backupView.getMainFrame().setCursor(normalCursor);
							
							OptionPane.showMessageDialog(
									backupView.getMainFrame(), 
									"Die Datenbank-Wiederherstellung wurde erfolgreich ausgeführt.", 
									"Information", 
									OptionPane.INFORMATION_MESSAGE);
							// After a successful recovery the program ends with status 0 rather
							// than returning to the window.
							SystemExitHandler.exit(0);
						}
						else {
							adminDerbyConnection.startDerby();
							backupView.getMainFrame().setCursor(normalCursor);
							
							OptionPane.showMessageDialog(
									backupView.getMainFrame(), 
									"Die Datenwiederherstellung konnte nicht ausgeführt werden.\nBeenden Sie bitte das Programm an allen Arbeitsplätzen und stoppen danach die CGM DMP-ASSIST Datenbank.",
									"Fehler",
									OptionPane.ERROR_MESSAGE);
						}
					}
					catch (final IllegalArgumentException e1) {
						// recoverDatabase ends this way when the zip cannot be read. The old
						// database has already been deleted at this point.
						adminDerbyConnection.startDerby();
						backupView.getMainFrame().setCursor(normalCursor);
						
						OptionPane.showMessageDialog(
								backupView.getMainFrame(), 
								"Die ausgewählte Datei ist keine CGM DMP-ASSIST Sicherungsdatei", 
								"Fehler", 
								OptionPane.ERROR_MESSAGE);
					}finally{
						backupView.getMainFrame().setCursor(normalCursor);
					}
				}
				else {
					backupView.getMainFrame().setCursor(normalCursor);
					
					OptionPane.showMessageDialog(
							backupView.getMainFrame(), 
							"Der CGM DMP-ASSIST Derby-Dienst konnte nicht beendet werden.", 
							"Fehler", 
							OptionPane.ERROR_MESSAGE);
				}
			}
		}
		
		if (e.getActionCommand().equals("btnExit")) {
			backupView.exit();
		}
	}

	/**
	 * Closing is never blocked.
	 */
	@Override
	public boolean canExit(EventObject event) {
		return true;
	}
	
	/**
	 * The icon is looked up on the class path under the large-image directory. requireNonNull
	 * turns a missing resource into an immediate NullPointerException rather than an icon without
	 * an image.
	 */
	public ImageIcon getIcon(String iconName) {
		return new ImageIcon(
				Objects.requireNonNull(this.getClass().getClassLoader().getResource(EPathManager.PATH_IMAGE_LARGE.getPath() + iconName)));
	}

	@Override
	public void willExit(EventObject event) {
		// Runs as the application closes, so the directory where backups are unpacked does not
		// remain on disk.
		deleteTmpDirectory();
	}
	
	/**
	 * removes temporary files
	 */
	public void deleteTmpDirectory() {
		FileUtilities fileUtilities = new FileUtilities();
		// Uses the same directory the manager passes to BackupCreator: the database path with
		// "TEMP" appended.
		fileUtilities.deleteTree(new File(backupManager.getTmpDirectory()), true);
	}
}
