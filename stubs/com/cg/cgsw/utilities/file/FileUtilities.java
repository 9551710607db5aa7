// Stand-in for the maker's file library class, written from its callers in this project.
package com.cg.cgsw.utilities.file;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import com.cg.cgsw.utilities.logger.Logger;

public class FileUtilities {

	/**
	 * @return whether the file or folder was renamed
	 */
	public boolean renameFile(String oldName, String newName) {
		return new File(oldName).renameTo(new File(newName));
	}

	/**
	 * removes a folder tree
	 * 
	 * @param directory	the folder
	 * @param deleteDirectory	whether the folder itself goes too, or only its contents
	 */
	public void deleteTree(File directory, boolean deleteDirectory) {
		try {
			if (deleteDirectory)
				FileUtils.deleteDirectory(directory);
			else if (directory.isDirectory())
				FileUtils.cleanDirectory(directory);
		} catch (IOException e) {
			Logger.getInstance().warn(this, "Could not delete " + directory, e);
		}
	}
}
