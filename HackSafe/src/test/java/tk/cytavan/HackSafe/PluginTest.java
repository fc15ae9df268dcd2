/*
 * Each test gets a wiped plugins folder, an emptied HsetPlayers and a handler that copies every
 * record of the Minecraft logger into logged as level and message. enable builds a StandInServer
 * without a clock and loads the plug-in from the test class path, so repeating tasks run only when
 * a test calls runTasks. The helpers type console lines, return what a player was sent and read or
 * write files in UTF-8.
 */
package tk.cytavan.HackSafe;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Before;

import standin.StandInServer;

/** Starts each test in an empty plugins/ folder; enable() loads the plug-in into a stand-in server. */
public abstract class PluginTest {
	/**
	 * The logger StandInServer reports handler and command exceptions to, at SEVERE.
	 */
	private static final Logger log = Logger.getLogger("Minecraft");
	protected final List<String> logged = new ArrayList<String>();
	protected StandInServer server;

	@Before
	public void emptyFolder() throws IOException {
		delete(new File("plugins"));
		// The field is static, so without this an entry from one test would carry into the next.
		HackSafe.HsetPlayers.clear();
		log.addHandler(new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getLevel() + " " + record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		});
	}

	protected void enable() throws Exception {
		server = new StandInServer(false);
		server.load(getClass().getClassLoader());
	}

	/** Types lines at the server's console. */
	protected void type(String... lines) {
		for (String line : lines) {
			server.console(line);
		}
	}

	protected List<String> messages(String player) {
		// The live list, so clearing it changes later assertions; a name that has never joined
		// gives null from player, and this throws.
		return server.player(player).messages;
	}

	protected static String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	protected static void write(String path, String text) throws IOException {
		// Parent folders are made so files can be placed before enable creates them.
		new File(path).getParentFile().mkdirs();
		Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static void delete(File file) {
		// Children go first because File.delete fails on a non-empty folder; listFiles gives null
		// for a plain file or a missing path, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
