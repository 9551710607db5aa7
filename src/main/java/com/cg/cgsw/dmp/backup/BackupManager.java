package com.cg.cgsw.dmp.backup;

import com.cg.cgsw.addon.backup.BackupCreator;
import com.cg.cgsw.addon.backup.BackupRecover;
import com.cg.cgsw.dmp.backup.gui.BackupView;
import com.cg.cgsw.utilities.file.FileUtilities;
import com.cg.cgsw.utilities.logger.Logger;
import com.cg.cgsw.utilities.path.EPathManager;
import com.cg.cgsw.utilities.xml.IXmlHandler;
import com.cg.cgsw.utilities.xml.XmlHandler;
import com.cg.cgsw.utilities.zip.ZipManager;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownServiceException;

import org.apache.commons.io.FileUtils;
import org.jdom2.Document;
import org.jdom2.Element;

/**
 * Manages the creation and recovery of database backups including the
 * file operation
 */
public class BackupManager {
	
	//the extracted backup
	String tmpDirectory			= null;

	//the directory where the database lies
	String databaseDirectory	= "";
	
	/**
	 * Parent directory of the DMP-ASSIST path; property.xml is looked up in it.
	 */
	File dmpFile				= null;
	
	FileUtilities fileUtilities	= new FileUtilities();
	ZipManager zipManager		= new ZipManager();
	
	private BackupView backupView = null;
	
	/**
	 * constructor
	 * 
	 * @param backupView	the backup view
	 * @throws IOException
	 * @throws UnknownServiceException
	 */
	public BackupManager(BackupView backupView) throws IOException, UnknownServiceException {
		super();
		
		this.backupView = backupView;
		// Must be set before readPropertyFile, which builds the property.xml path from it.
		dmpFile = new File(EPathManager.PATH_DMP_ASSIST_DIRECTORY.getPath()).getParentFile();
		
		readPropertyFile();
		
		// Derived after readPropertyFile strips one trailing backslash, so "D:\Data\" becomes
		// "D:\DataTEMP", a sibling of the database rather than a subfolder.
		tmpDirectory = databaseDirectory +"TEMP";
	}
	
	/**
	 * constructor for console mode
	 * 
	 * @param databaseDirectory
	 */
	public BackupManager(String databaseDirectory) {
		super();
		// No property file or host check happens here, and tmpDirectory is not derived, so it
		// stays null.
		this.databaseDirectory = databaseDirectory;
	}
	
	/**
	 * reads server and database path from property.xml
	 * 
	 * @throws IOException	the property file does not exist
	 * @throws UnknownServiceException	the program is not started on the configured server
	 */
	private void readPropertyFile() throws IOException, UnknownServiceException {
		IXmlHandler xmlHandler = new XmlHandler();
		File propertyFile = new File(dmpFile + File.separator +"property.xml");
		
		Logger.getInstance().info(this, "property.xml: " + propertyFile.getAbsolutePath());
		
		if (!propertyFile.exists())
			throw new IOException("property file not found");
		
		Document document = xmlHandler.readDocument(propertyFile);
		
		String server = ((Element)xmlHandler.readXpathElement(document, "/property/server")).getValue();
		databaseDirectory = ((Element)xmlHandler.readXpathElement(document, "/property/path")).getValue();
		// Only one trailing backslash is removed, so the "TEMP" and "Tmp" suffixes extend the
		// directory name itself.
		if (databaseDirectory.endsWith("\\"))
			databaseDirectory = databaseDirectory.substring(0, databaseDirectory.length() -1);
		
		Logger.getInstance().info(this, "Server: " +server);
		Logger.getInstance().info(this, "Database: " +databaseDirectory);
		
		// Host names are compared case-insensitively; a mismatch stops construction, and the
		// controller then ends the process.
		if (!server.equalsIgnoreCase(InetAddress.getLocalHost().getHostName()))
			throw new UnknownServiceException("This program is not started from the client");
	}
	
	/**
	 * backup DMP-ASSIST
	 * 
	 * @param backupPath	the backup destination path
	 * @throws IllegalArgumentException	the directory does not exist or is no directory
	 */
	public void backupDatabase(String backupPath, boolean automatic) throws IllegalArgumentException {
		Cursor hourglassCursor	= new Cursor(Cursor.WAIT_CURSOR);
		Cursor normalCursor		= new Cursor(Cursor.DEFAULT_CURSOR);
		// The view is null in console mode, so every cursor change is guarded.
		if(backupView != null){
			backupView.getMainFrame().setCursor(hourglassCursor);
		}
		
		Logger.getInstance().info(this, "Backup called. Path: " +backupPath);
		
		File backupPathFile = new File(backupPath);
		// The mkdirs result is not checked; the isDirectory test below catches both a failed
		// create and an existing plain file.
		if (!backupPathFile.exists())
			backupPathFile.mkdirs();
		
		// The cursor is reset before each throw because the exception leaves the method before the
		// reset at its end.
		if (!backupPathFile.isDirectory()) {
			if(backupView != null){
				backupView.getMainFrame().setCursor(normalCursor);
			}
			throw new IllegalArgumentException(backupPath +" is no directory");
		}
		
		File database = new File(databaseDirectory);
		if (!database.isDirectory() || !database.exists()) {
			if(backupView != null){
				backupView.getMainFrame().setCursor(normalCursor);
			}
			throw new IllegalArgumentException(databaseDirectory +" not found or no directory");
		}
		
		//start creating the backup
		Thread backupThread = null;
		BackupCreator.EBackupType backupType = BackupCreator.EBackupType.MANUALLY;
		if(automatic){
			backupType = BackupCreator.EBackupType.AUTOMATIC;
		}
		// BackupCreator is a Thread; run() makes the backup in this thread, so this method returns
		// when the backup has finished, and a failure reaches the caller as a BackupException.
		backupThread = new BackupCreator(tmpDirectory, databaseDirectory, backupPath, backupType);
		backupThread.run();
		
		if(backupView != null){
			backupView.getMainFrame().setCursor(normalCursor);
		}
	}
	
	/**
	 * recover DMP-ASSIST
	 * 
	 * @param databaseToRecover	the database to recover
	 * @throws IllegalArgumentException database to recover is a directory or is no DMP backup
	 */
	public void recoverDatabase(String databaseToRecover) throws IllegalArgumentException {
		Logger.getInstance().info(this, "Recover called. Path: " +databaseToRecover);
		
		File databaseToRecoverFile = new File(databaseToRecover);
    	// Only the name is checked, and case-sensitively: "backup.ZIP" is rejected, while a
    	// missing "x.zip" passes.
    	if (databaseToRecoverFile.isDirectory() || !databaseToRecover.endsWith(".zip"))
    		throw new IllegalArgumentException(databaseToRecover +" is not a DMP backup");
		
		// Recovery runs in this thread, so this call returns once it has finished; a zip that
		// cannot be read ends it with an IllegalArgumentException.
		BackupRecover recoverThread = new BackupRecover(databaseDirectory, databaseToRecover);
		recoverThread.run();
	}
	
	/**
	 * @return the tmpDirectory
	 */
	public String getTmpDirectory() {
		return tmpDirectory;
	}
	
	/**
	 * deletes the database on the file system
	 * (renamed before it is deleted)
	 * 
	 * @return	successful
	 */
	public boolean deleteDatabase() {
		// A missing database counts as deleted and returns true.
		File database = new File(databaseDirectory);
		if (!database.exists()) {
			Logger.getInstance().warn(this, databaseDirectory +" does not exist, so cannot be deleted");
			return true;
		}
		
		// Renaming first frees the original path even if the following delete fails partway; only
		// a failed rename returns false, and a failed delete is just logged.
		String newDbName = databaseDirectory +"Tmp";
		if (fileUtilities.renameFile(databaseDirectory, newDbName)) {
			Logger.getInstance().info(this, "Database renamed to: " +newDbName);
			try {
				FileUtils.deleteDirectory(new File(newDbName));
			} catch (IOException e) {
				Logger.getInstance().warn(this, "Could not remove database: " +newDbName, e);
			}
		}
		else {
			Logger.getInstance().error(this, "Could not rename database: " +databaseDirectory);
			return false;
		}
		
		return true;
	}
 
}
