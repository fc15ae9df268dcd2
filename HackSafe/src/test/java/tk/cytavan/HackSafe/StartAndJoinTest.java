/*
 * Checks what enabling on an empty folder creates, with the enable message as the only log record,
 * and that each join appends a line to that player's log, stamped with the plug-in's own date and
 * time, and creates an empty options file.
 */
package tk.cytavan.HackSafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class StartAndJoinTest extends PluginTest {
	@Test
	public void enableOnAnEmptyFolderMakesTheFoldersAndFiles() throws Exception {
		enable();
		assertTrue(new File("plugins/HackSafe/PlayerLogs").isDirectory());
		assertTrue(new File("plugins/HackSafe/PlayerOptions").isDirectory());
		assertEquals("Admin:", read("plugins/HackSafe/options.txt"));
		assertEquals("", read("plugins/HackSafe/PlayerMessageTo.txt"));
		// Exactly one record, so enabling must log nothing else.
		assertEquals(Arrays.asList("INFO [HackSafe] Version: Release 1.0 is now enabled"), logged);
	}

	@Test
	public void eachJoinIsLoggedWithThePluginClock() throws Exception {
		enable();
		// Op joins before being opped, which works because op status is checked only when a
		// command runs; with no runTasks both later joins read the same moment, zero-padded as
		// 05/03/2013 09:05:07.
		type("join Op op.example", "op Op", "Op /hacksafe date 5 3 2013", "Op /hacksafe time 9 5 7",
				"join Alice home.example", "join Bob work.example");
		assertEquals("(05/03/2013 09:05:07) home.example" + System.lineSeparator(), read("plugins/HackSafe/PlayerLogs/AliceLog.txt"));
		assertEquals("(05/03/2013 09:05:07) work.example" + System.lineSeparator(), read("plugins/HackSafe/PlayerLogs/BobLog.txt"));
		assertEquals("", read("plugins/HackSafe/PlayerOptions/Alice.txt"));
		assertEquals("", read("plugins/HackSafe/PlayerOptions/Bob.txt"));
		assertEquals("[HackSafe] you haven't set it on to kick people on a non-recommended IP.", messages("Bob").get(0));
		// StandInServer logs at SEVERE when a join handler throws; the record list is the failure
		// message so it shows what went wrong.
		assertFalse(logged.toString(), logged.toString().contains("SEVERE"));
	}
}
