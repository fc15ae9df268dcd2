/*
 * Checks how the plug-in treats each join using a player's options file under PlayerOptions, which
 * holds a recommended IP and a kick switch set by commands only an op may use. A join from another
 * host while kick is on disconnects the player and appends the name to PlayerMessageTo.txt. At
 * that owner's next join the owner and the admin named in options.txt are each warned once and the
 * name is removed; with no admin the warning is logged. Files are written before enable so the
 * plug-in reads them at start.
 */
package tk.cytavan.HackSafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class KickAndWarningTest extends PluginTest {
	/**
	 * Expected file contents use the platform line separator, which the plug-in is expected to
	 * write.
	 */
	private static final String N = System.lineSeparator();

	@Test
	public void recommendedIpAndKickSwitchDecideEachJoin() throws Exception {
		enable();
		type("op Alice", "op Bob", "join Alice home.example", "join Bob work.example",
				"Alice /hacksafe ip home.example", "Alice /hacksafe set kick true",
				"Bob /hacksafe set kick true", "join Bob work.example", "Bob /hacksafe ip work.example");
		// Each options file holds the IP line before the kick line, even for Bob, who switched
		// kick on before setting his IP.
		assertEquals("Recommended IP: home.example" + N + "Non-Recommended IP kick: true", read("plugins/HackSafe/PlayerOptions/Alice.txt"));
		assertEquals("Recommended IP: work.example" + N + "Non-Recommended IP kick: true", read("plugins/HackSafe/PlayerOptions/Bob.txt"));
		assertTrue(messages("Alice").contains("[HackSafe] you changed it to true"));
		assertTrue(messages("Bob").contains("[HackSafe] you didn't set a recommended IP! NOReIP"));

		messages("Alice").clear();
		type("join Alice home.example");
		// A join from the recommended host gives exactly one reply and queues no warning.
		assertEquals(Arrays.asList("[HackSafe] your IP is equal to your recommended IP (:"), messages("Alice"));
		assertEquals("", read("plugins/HackSafe/PlayerMessageTo.txt"));

		type("join Alice elsewhere.example");
		// StandInPlayer.kickPlayer sets online to false, so this shows the join from another host
		// was refused.
		assertFalse(server.player("Alice").isOnline());
		// The kicked name is appended with a line separator, to be read back at Alice's next join.
		assertEquals("Alice" + N, read("plugins/HackSafe/PlayerMessageTo.txt"));
	}

	@Test
	public void onlyAPlayerWithThePermissionSetsIpAndKick() throws Exception {
		enable();
		// StandInPlayer grants a permission only to ops and Alice is never opped, so neither
		// command takes effect and the options file stays as the join created it, empty.
		type("join Alice home.example", "Alice /hacksafe ip home.example", "Alice /hacksafe set kick true");
		assertEquals("", read("plugins/HackSafe/PlayerOptions/Alice.txt"));
		String refused = "[HackSafe] You don't have the permission for this command";
		// The join notice, then one refusal per command.
		assertEquals(Arrays.asList("[HackSafe] you haven't set it on to kick people on a non-recommended IP.", refused, refused), messages("Alice"));
	}

	@Test
	public void theOwnerAndTheAdminAreWarnedOnceAtTheOwnersNextJoin() throws Exception {
		// Two names wait for a warning; only Alice joins, so Carol's line must survive.
		write("plugins/HackSafe/PlayerMessageTo.txt", "Alice" + N + "Carol" + N);
		write("plugins/HackSafe/options.txt", "Admin: Root");
		enable();
		// Root joins first so the admin is online to receive the warning when Alice joins.
		type("join Root admin.example", "join Alice home.example");
		String hacker = "[HackSafe][HACKER] Someone tried to login on your server but wasn't on the recommended IP";
		String warning = "[HackSafe] Someone has tried to login on Alice's Account but got kiked because he wasn't the owner.";
		assertTrue(messages("Alice").contains(hacker));
		assertTrue(messages("Root").contains(warning));
		assertEquals("Carol" + N, read("plugins/HackSafe/PlayerMessageTo.txt"));
		assertEquals("Admin: Root", read("plugins/HackSafe/options.txt"));

		type("join Alice home.example");
		// Alice's second join repeats neither line, so the first join consumed her entry.
		assertEquals(1, messages("Alice").stream().filter(hacker::equals).count());
		assertEquals(1, messages("Root").stream().filter(warning::equals).count());
	}

	@Test
	public void withNoAdminTheWarningIsLogged() throws Exception {
		// No options.txt is written beforehand, so no admin is named and Alice's pending warning
		// goes to the log instead.
		write("plugins/HackSafe/PlayerMessageTo.txt", "Alice" + N);
		enable();
		type("join Alice home.example");
		assertTrue(logged.contains("INFO [HackSafe] Ther isn't been set an admin"));
	}
}
