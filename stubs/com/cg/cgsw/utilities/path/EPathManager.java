// Stand-in for the maker's path library class, written from its callers in this project.
package com.cg.cgsw.utilities.path;

import java.io.File;

/**
 * The paths the backup tool uses. The program folder is the system property
 * {@value #PROGRAM_DIRECTORY_PROPERTY}, by default the working directory.
 */
public enum EPathManager {
	/** the program folder; property.xml lies in its parent folder */
	PATH_DMP_ASSIST_DIRECTORY,
	/** the folder under the program folder that takes the backups */
	PATH_BACKUP_ARCHIVE,
	/** the classpath folder of the large images */
	PATH_IMAGE_LARGE;

	public static final String PROGRAM_DIRECTORY_PROPERTY = "dmp.assist.dir";

	public String getPath() {
		String programDirectory = System.getProperty(PROGRAM_DIRECTORY_PROPERTY, System.getProperty("user.dir"));
		switch (this) {
		case PATH_DMP_ASSIST_DIRECTORY:
			return new File(programDirectory).getAbsolutePath();
		case PATH_BACKUP_ARCHIVE:
			return new File(programDirectory, "Backup").getAbsolutePath();
		default:
			return "com/cg/cgsw/image/large/";
		}
	}
}
