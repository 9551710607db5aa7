// Stand-in for the maker's backup library class, written from its callers in this project.
package com.cg.cgsw.addon.backup;

/**
 * A backup cannot be made; the message is shown to the user.
 */
@SuppressWarnings("serial")
public class BackupException extends RuntimeException {

	public BackupException(String message) {
		super(message);
	}
}
