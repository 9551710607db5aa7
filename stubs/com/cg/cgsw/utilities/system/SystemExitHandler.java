// Stand-in for the maker's system library class, written from its callers in this project.
package com.cg.cgsw.utilities.system;

public class SystemExitHandler {

	/**
	 * ends the process with the given exit code
	 */
	public static void exit(int code) {
		System.exit(code);
	}
}
