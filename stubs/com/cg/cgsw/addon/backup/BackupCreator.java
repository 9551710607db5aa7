// Stand-in for the maker's backup library class, written from its callers in this project.
package com.cg.cgsw.addon.backup;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

import com.cg.cgsw.utilities.logger.Logger;
import com.cg.cgsw.utilities.zip.ZipManager;

/**
 * Zips the database folder into the backup path, by way of a copy in the temp folder where one
 * is given.
 */
public class BackupCreator extends Thread {

	public enum EBackupType { MANUALLY, AUTOMATIC }

	private final String tmpDirectory;
	private final String databaseDirectory;
	private final File zipFile;

	/**
	 * @throws BackupException	a backup is already running: the temp folder exists
	 */
	public BackupCreator(String tmpDirectory, String databaseDirectory, String backupPath, EBackupType backupType) {
		if (tmpDirectory != null && new File(tmpDirectory).exists())
			throw new BackupException("Es läuft bereits eine Datensicherung");
		this.tmpDirectory = tmpDirectory;
		this.databaseDirectory = databaseDirectory;
		String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
		zipFile = new File(backupPath, "Backup_" + backupType + "_" + time + ".zip");
	}

	/**
	 * @throws BackupException	the backup failed
	 */
	@Override
	public void run() {
		try {
			File source = new File(databaseDirectory);
			if (tmpDirectory != null) {
				source = new File(tmpDirectory);
				FileUtils.copyDirectory(new File(databaseDirectory), source);
			}
			new ZipManager().zip(source, zipFile);
			Logger.getInstance().info(this, "Backup created: " + zipFile);
		} catch (IOException e) {
			Logger.getInstance().error(this, "Could not create backup " + zipFile, e);
			throw new BackupException("Die Datenbank konnte nicht gesichert werden");
		} finally {
			if (tmpDirectory != null)
				FileUtils.deleteQuietly(new File(tmpDirectory));
		}
	}
}
