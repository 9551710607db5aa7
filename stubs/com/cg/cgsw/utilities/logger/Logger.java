// Stand-in for the maker's logger library class, written from its callers in this project.
package com.cg.cgsw.utilities.logger;

import java.util.logging.Level;

/**
 * Logs through java.util.logging, one logger per source class.
 */
public class Logger {

	private static final Logger INSTANCE = new Logger();

	public static Logger getInstance() {
		return INSTANCE;
	}

	public void info(Object source, String message) {
		log(source, Level.INFO, message, null);
	}

	public void warn(Object source, String message) {
		log(source, Level.WARNING, message, null);
	}

	public void warn(Object source, String message, Throwable throwable) {
		log(source, Level.WARNING, message, throwable);
	}

	public void error(Object source, String message) {
		log(source, Level.SEVERE, message, null);
	}

	public void error(Object source, String message, Throwable throwable) {
		log(source, Level.SEVERE, message, throwable);
	}

	public void debug(Object source, String message) {
		log(source, Level.FINE, message, null);
	}

	public void debug(Object source, Throwable throwable) {
		log(source, Level.FINE, String.valueOf(throwable), throwable);
	}

	private void log(Object source, Level level, String message, Throwable throwable) {
		String sourceClass = (source instanceof Class ? (Class<?>) source : source.getClass()).getName();
		java.util.logging.Logger.getLogger(sourceClass).logp(level, sourceClass, null, message, throwable);
	}
}
