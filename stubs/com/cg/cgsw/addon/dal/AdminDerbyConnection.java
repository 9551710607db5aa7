// Stand-in for the maker's database library class, written from its callers in this project.
package com.cg.cgsw.addon.dal;

import java.io.File;
import java.io.IOException;

import org.apache.derby.drda.NetworkServerControl;

import com.cg.cgsw.utilities.logger.Logger;

/**
 * Stops and starts the Apache Derby network server on this machine. Host and port come from
 * Derby's own properties derby.drda.host and derby.drda.portNumber (localhost:1527 by default).
 */
public class AdminDerbyConnection {

	/**
	 * @return whether the server stopped
	 */
	public boolean stopDerby() {
		try {
			new NetworkServerControl().shutdown();
			Logger.getInstance().info(this, "Derby network server stopped");
			return true;
		} catch (Exception e) {
			Logger.getInstance().error(this, "Could not stop the Derby network server", e);
			return false;
		}
	}

	/**
	 * starts the server in a process of its own, so that it outlives this tool
	 */
	public void startDerby() {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		ProcessBuilder builder = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				"-Dderby.drda.host=" + System.getProperty("derby.drda.host", "localhost"),
				"-Dderby.drda.portNumber=" + System.getProperty("derby.drda.portNumber", "1527"),
				NetworkServerControl.class.getName(), "start");
		try {
			builder.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectErrorStream(true).start();
			Logger.getInstance().info(this, "Derby network server started");
		} catch (IOException e) {
			Logger.getInstance().error(this, "Could not start the Derby network server", e);
		}
	}
}
