/*
 * Tests BackupManager on real folders under a JUnit temp directory: a backup zips a database
 * folder into a target folder, and a recovery unzips that zip back into the database folder. The
 * constructor that takes a BackupView finds the database path in property.xml instead.
 * writePropertyFile points the program-directory system property at tmp/program and writes
 * property.xml beside it in tmp. The after-each hook clears that property again. Results are read
 * back through BackupTestSupport's onlyZip and readDatabaseFile.
 */
package com.cg.cgsw.dmp.backup;

import static com.cg.cgsw.dmp.backup.BackupTestSupport.createDatabase;
import static com.cg.cgsw.dmp.backup.BackupTestSupport.onlyZip;
import static com.cg.cgsw.dmp.backup.BackupTestSupport.readDatabaseFile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertThrowsExactly;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cg.cgsw.addon.backup.BackupException;
import com.cg.cgsw.dmp.backup.gui.BackupView;
import com.cg.cgsw.utilities.path.EPathManager;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownServiceException;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BackupManagerTest {

	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards, so zips from one test never
	 * reach onlyZip in another.
	 */
	@TempDir
	File tmp;

	@AfterEach
	void clearProgramDirectory() {
		// System properties are shared by the whole JVM, so a program folder set by one test would
		// otherwise stay set for later tests.
		System.clearProperty(EPathManager.PROGRAM_DIRECTORY_PROPERTY);
	}

	/**
	 * writes property.xml into the parent of the program folder
	 */
	private void writePropertyFile(String server, String path) throws IOException {
		File programDirectory = new File(tmp, "program");
		programDirectory.mkdirs();
		System.setProperty(EPathManager.PROGRAM_DIRECTORY_PROPERTY, programDirectory.getPath());
		// Files.writeString replaces an existing file, so a second call overwrites the host and
		// path written by the first.
		Files.writeString(new File(tmp, "property.xml").toPath(),
				"<property><server>" + server + "</server><path>" + path + "</path></property>");
	}

	private static String localHost() throws IOException {
		// property.xml must name this host name for the manager to accept the database path.
		return InetAddress.getLocalHost().getHostName();
	}

	@Test
	void backupZipsTheDatabaseFolder() throws Exception {
		File database = createDatabase(new File(tmp, "db"));
		File target = new File(tmp, "target");

		// The target folder is never created here, so the test expects backupDatabase to create it
		// and leave exactly one zip in it.
		new BackupManager(database.getPath()).backupDatabase(target.getPath(), false);

		assertEquals("data", readDatabaseFile(onlyZip(target)));
	}

	@Test
	void backupRejectsAFileAsTargetAndAMissingDatabase() throws Exception {
		File database = createDatabase(new File(tmp, "db"));
		File plainFile = new File(tmp, "plain");
		plainFile.createNewFile();
		String target = new File(tmp, "target").getPath();

		// A target that is an existing plain file must be refused.
		assertThrows(IllegalArgumentException.class,
				() -> new BackupManager(database.getPath()).backupDatabase(plainFile.getPath(), false));
		// The database folder "missing" does not exist, which must also be refused.
		assertThrows(IllegalArgumentException.class,
				() -> new BackupManager(new File(tmp, "missing").getPath()).backupDatabase(target, false));
	}

	@Test
	void windowBackupGoesThroughTheTempFolderAndRefusesASecondOne() throws Exception {
		File database = createDatabase(new File(tmp, "db"));
		File target = new File(tmp, "target");
		writePropertyFile(localHost(), database.getPath());
		// The cast picks the constructor that reads property.xml; a bare null would also match the
		// String constructor.
		BackupManager manager = new BackupManager((BackupView) null);
		File tmpDirectory = new File(manager.getTmpDirectory());

		// An existing temp folder means a backup is already running, so a BackupException is
		// expected.
		tmpDirectory.mkdir();
		assertThrows(BackupException.class, () -> manager.backupDatabase(target.getPath(), false));

		tmpDirectory.delete();
		manager.backupDatabase(target.getPath(), false);
		assertEquals("data", readDatabaseFile(onlyZip(target)));
		// After a successful backup the temp folder must be gone again.
		assertFalse(tmpDirectory.exists());
	}

	@Test
	void propertyFileGivesTheDatabaseOnlyOnThisHost() throws Exception {
		String database = new File(tmp, "db").getPath();

		// The stored path ends in a backslash. The manager is expected to drop it: tmp/db\ gives
		// tmp/db as the database and tmp/dbTEMP as the temp folder.
		writePropertyFile(localHost(), database + "\\");
		BackupManager manager = new BackupManager((BackupView) null);
		assertEquals(database, manager.databaseDirectory);
		assertEquals(database + "TEMP", manager.getTmpDirectory());

		writePropertyFile("another-host", database);
		assertThrows(UnknownServiceException.class, () -> new BackupManager((BackupView) null));

		new File(tmp, "property.xml").delete();
		// assertThrowsExactly is used because UnknownServiceException is itself an IOException, so
		// assertThrows could not tell a missing file apart from a wrong host.
		assertThrowsExactly(IOException.class, () -> new BackupManager((BackupView) null));
	}

	@Test
	void recoveryBringsADeletedDatabaseBack() throws Exception {
		File database = createDatabase(new File(tmp, "db"));
		File target = new File(tmp, "target");
		BackupManager manager = new BackupManager(database.getPath());
		manager.backupDatabase(target.getPath(), false);

		// deleteDatabase must report success and remove the whole folder before recovery recreates
		// it.
		assertTrue(manager.deleteDatabase());
		assertFalse(database.exists());
		manager.recoverDatabase(onlyZip(target).getPath());

		assertEquals("data", Files.readString(new File(database, "seg0/c10.dat").toPath()));
	}

	@Test
	void recoveryRejectsANameThatIsNoZipAndAMissingZip() {
		BackupManager manager = new BackupManager(new File(tmp, "db").getPath());

		// A name that does not end in .zip must be refused.
		assertThrows(IllegalArgumentException.class, () -> manager.recoverDatabase(new File(tmp, "backup.txt").getPath()));
		// A .zip name whose file does not exist must also be refused.
		assertThrows(IllegalArgumentException.class, () -> manager.recoverDatabase(new File(tmp, "missing.zip").getPath()));
	}
}
