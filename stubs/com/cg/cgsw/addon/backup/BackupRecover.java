// Stand-in for the maker's backup library class, written from its callers in this project.
package com.cg.cgsw.addon.backup;

import java.io.File;
import java.io.IOException;

import com.cg.cgsw.utilities.logger.Logger;
import com.cg.cgsw.utilities.zip.ZipManager;

/**
 * Unzips a backup into the database folder.
 */
public class BackupRecover extends Thread {

	private final String databaseDirectory;
	private final String zipPath;

	public BackupRecover(String databaseDirectory, String zipPath) {
		this.databaseDirectory = databaseDirectory;
		this.zipPath = zipPath;
	}

	/**
	 * @throws IllegalArgumentException	the zip cannot be read
	 */
	@Override
	public void run() {
		try {
			new ZipManager().unzip(new File(zipPath), new File(databaseDirectory));
			Logger.getInstance().info(this, "Database recovered from " + zipPath);
		} catch (IOException e) {
			Logger.getInstance().error(this, "Could not recover database from " + zipPath, e);
			throw new IllegalArgumentException(zipPath + " is not a DMP backup", e);
		}
	}
}
