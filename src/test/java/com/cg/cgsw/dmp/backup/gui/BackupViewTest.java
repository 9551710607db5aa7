/*
 * Drives BackupView.main in console mode, with the arguments /console, /m: for the mode, /d: for
 * the database folder and /p: for the path. It backs up a database into a target folder and then
 * recovers the zip into a new folder.
 */
package com.cg.cgsw.dmp.backup.gui;

import static com.cg.cgsw.dmp.backup.BackupTestSupport.createDatabase;
import static com.cg.cgsw.dmp.backup.BackupTestSupport.onlyZip;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BackupViewTest {

	@TempDir
	File tmp;

	@Test
	void consoleModeBacksUpAndRecovers() throws Exception {
		File database = createDatabase(new File(tmp, "db"));
		File target = new File(tmp, "target");
		File restored = new File(tmp, "restored");

		BackupView.main(new String[] { "/console", "/m:backup", "/d:" + database, "/p:" + target });
		// In recover mode, /d: names a folder that does not exist yet, and /p: names the zip that
		// the backup run made.
		BackupView.main(new String[] { "/console", "/m:recover", "/d:" + restored, "/p:" + onlyZip(target) });

		assertEquals("data", Files.readString(new File(restored, "seg0/c10.dat").toPath()));
	}

	@Test
	void consoleModeRejectsAWrongArgumentCountAndAnUnknownMode() {
		// Only two arguments are given, so the console mode must refuse the count.
		assertThrows(IllegalArgumentException.class, () -> BackupView.main(new String[] { "/console", "/m:backup" }));
		// The count is right, but "copy" is not a known mode.
		assertThrows(IllegalArgumentException.class,
				() -> BackupView.main(new String[] { "/console", "/m:copy", "/d:db", "/p:target" }));
	}
}
