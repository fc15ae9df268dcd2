/*
 * Drives the plug-in's date, time and log commands and its clock task by typing console lines at a
 * StandInServer, then checks each player's replies and the clock as read back through
 * HackSafe.getDate and getTime. JUnit runs the inherited emptyFolder before opJoins, so every test
 * starts with a fresh folder, an enabled plug-in, an op named Op and a non-op Guest online.
 */
package tk.cytavan.HackSafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class ClockAndCommandsTest extends PluginTest {
	/**
	 * The reply StandInServer sends when onCommand returns false: the command's usage from
	 * plugin.yml, sent as written.
	 */
	private static final String USAGE = "/HackSafe log | date D M Y | time H M S | ip HOST | set kick true|false";

	@Before
	public void opJoins() throws Exception {
		enable();
		type("op Op", "join Op op.example", "join Guest guest.example");
		// Op's join notice is dropped so assertions see only command replies; Guest's is kept,
		// which is why dateIsSetOnlyWhenValid reads index 1.
		messages("Op").clear();
	}

	/** Sets the date and time, then runs the clock task once. */
	private String tick(String date, String time) {
		type("Op /hacksafe date " + date, "Op /hacksafe time " + time);
		// With no clock thread, one run stands for one period of the repeating task, which is
		// expected to add one second.
		server.runTasks();
		return HackSafe.getDate() + " " + HackSafe.getTime();
	}

	@Test
	public void theClockCarriesFromAMonthsLastDay() {
		// 31/01 00:00:00 plus one second stays on that day; 30/04 23:59:59 carries to 01/05
		// because April ends on the 30th; 31/12/2013 23:59:59 carries through month and year to
		// 01/01/2014.
		assertEquals("31/01/2013 00:00:01", tick("31 1 2013", "0 0 0"));
		assertEquals("01/05/2013 00:00:00", tick("30 4 2013", "23 59 59"));
		assertEquals("01/01/2014 00:00:00", tick("31 12 2013", "23 59 59"));
	}

	@Test
	public void dateIsSetOnlyWhenValid() {
		// Only the first date is accepted; 31 April, year 2011, month 13, a non-op sender and no
		// arguments are each rejected.
		type("Op /hacksafe date 31 1 2013", "Op /hacksafe date 31 4 2013", "Op /hacksafe date 1 1 2011",
				"Op /hacksafe date 1 13 2013", "Guest /hacksafe date 1 2 2013", "Op /hacksafe");
		// Five Op commands give six lines, so one rejected date draws two replies.
		assertEquals(Arrays.asList("[HackSafe] the date has set to: 31/01/2013",
				"[HackSafe] invailed number. please enter a vailed number.", USAGE, USAGE, USAGE, USAGE), messages("Op"));
		assertEquals("[HackSafe] You don't have the permission for this command", messages("Guest").get(1));
		assertEquals("31/01/2013", HackSafe.getDate());
	}

	@Test
	public void timeTakesZeroButNotTwentyFour() {
		// Hour 24, minute 60 and a negative second each draw the usage, while zero minutes and
		// seconds are accepted.
		type("Op /hacksafe time 12 0 0", "Op /hacksafe time 24 0 0", "Op /hacksafe time 1 60 0", "Op /hacksafe time 1 0 -1");
		assertEquals(Arrays.asList("[HackSafe] the time has set to: 12 hours 0 minutes 0 seconds", USAGE, USAGE, USAGE), messages("Op"));
		assertEquals("12:00:00", HackSafe.getTime());
	}

	@Test
	public void logSendsTheJoinsOfTheDayBefore() {
		// No runTasks here, so the time stays 08:00:00; each log request comes a day after the
		// join it should return, once across the year boundary.
		type("op Ann", "Op /hacksafe date 31 12 2013", "Op /hacksafe time 8 0 0", "join Ann a.example",
				"Op /hacksafe date 1 1 2014", "join Ann b.example", "Ann /hacksafe log",
				"Op /hacksafe date 2 1 2014", "Ann /hacksafe log", "Guest /hacksafe log");
		String off = "[HackSafe] you haven't set it on to kick people on a non-recommended IP.";
		String header = "----------[HackSafe]----------", line = "-----------------------------", version = "Version: Release 1.0";
		// off appears twice, once per join of Ann, who never switched kick on; each log reply is a
		// header, the previous day's entry, a rule, the version and a rule.
		assertEquals(Arrays.asList(off, off, header, "(31/12/2013 08:00:00) a.example", line, version, line,
				header, "(01/01/2014 08:00:00) b.example", line, version, line), messages("Ann"));
		assertTrue(messages("Guest").contains("[HackSafe] You don't have the permission for this command"));
	}
}
