package com.cg.cgsw.dmp.backup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Helpers for the backup tests
 */
public class BackupTestSupport {

	/**
	 * @return a database folder with one file in a subfolder
	 */
	public static File createDatabase(File directory) throws IOException {
		File file = new File(directory, "seg0/c10.dat");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), "data");
		return directory;
	}

	/**
	 * @return the one zip in the folder
	 */
	public static File onlyZip(File directory) {
		File[] zips = directory.listFiles((dir, name) -> name.endsWith(".zip"));
		assertEquals(1, zips.length);
		return zips[0];
	}

	/**
	 * @return the content of the database file in the zip
	 */
	public static String readDatabaseFile(File zip) throws IOException {
		try (ZipFile zipFile = new ZipFile(zip)) {
			ZipEntry entry = zipFile.getEntry("seg0/c10.dat");
			assertNotNull(entry);
			return new String(zipFile.getInputStream(entry).readAllBytes());
		}
	}
}
