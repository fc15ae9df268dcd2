// Stand-in for the host: a small server that loads plug-ins from ./plugins, fires join events, runs
// repeating tasks and reads console lines from standard input:
//   join NAME HOST          NAME connects from HOST
//   op NAME                 NAME gets every permission
//   NAME /COMMAND ARGS...   NAME types a command
//   stop                    disables the plug-ins and exits (so does the end of input)
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
	private static final Logger log = Logger.getLogger("Minecraft");
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();
	private final List<Runnable> tasks = new ArrayList<Runnable>();
	private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();
	private final Set<String> ops = new HashSet<String>();
	private final ScheduledExecutorService clock;

	/** With clock false, repeating tasks run only through runTasks. */
	public StandInServer(boolean clock) {
		this.clock = clock ? Executors.newSingleThreadScheduledExecutor() : null;
		new File("plugins").mkdir();
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		StandInServer server = new StandInServer(true);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		Arrays.sort(jars);
		for (File jar : jars) {
			server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			server.console(line);
		}
		server.stop();
	}

	/** Loads and enables the plug-in whose plugin.yml the class loader holds. */
	public void load(ClassLoader loader) throws Exception {
		InputStream yml = loader.getResourceAsStream("plugin.yml");
		PluginDescriptionFile description = new PluginDescriptionFile(yml);
		yml.close();
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, description);
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		if (clock != null) {
			clock.shutdownNow();
		}
	}

	public void console(String line) {
		String[] words = line.trim().split("\\s+");
		if (words.length == 3 && words[0].equals("join")) {
			join(words[1], words[2]);
		} else if (words.length == 2 && words[0].equals("op")) {
			ops.add(words[1]);
			System.out.println(words[1] + " is now an op");
		} else if (words.length >= 2 && words[1].startsWith("/")) {
			command(words[0], words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
		} else if (!words[0].isEmpty()) {
			System.out.println("Type: join NAME HOST | op NAME | NAME /COMMAND ARGS... | stop");
		}
	}

	private void join(String name, String host) {
		StandInPlayer player = player(name);
		if (player == null) {
			player = new StandInPlayer(this, name);
			players.put(name, player);
		}
		player.address = InetSocketAddress.createUnresolved(host, 25565);
		player.online = true;
		System.out.println(name + " joined from " + host);
		PlayerJoinEvent event = new PlayerJoinEvent(player);
		// Every @EventHandler method is handed this PlayerJoinEvent, whatever event type it
		// declares; Bukkit calls a handler only for its own event class.
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			try {
				handler.getKey().invoke(handler.getValue(), event);
			} catch (ReflectiveOperationException e) {
				Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
				log.log(Level.SEVERE, "Could not pass PlayerJoinEvent to " + handler.getKey().getDeclaringClass().getName(), cause);
			}
		}
	}

	private void command(String name, String label, String[] args) {
		StandInPlayer player = player(name);
		if (player == null || !player.online) {
			System.out.println(name + " is not online");
			return;
		}
		for (JavaPlugin plugin : plugins) {
			for (Map.Entry<String, Map<String, Object>> declared : plugin.getDescription().getCommands().entrySet()) {
				// Only command names match and the permission declared in plugin.yml is never
				// checked, whereas Bukkit also matches aliases and refuses a sender without the
				// permission before calling onCommand.
				if (declared.getKey().equalsIgnoreCase(label)) {
					try {
						if (!plugin.onCommand(player, new Command(declared.getKey()), label, args)) {
							// The usage goes out as written, whereas Bukkit replaces <command> in
							// it with the typed label.
							player.sendMessage(String.valueOf(declared.getValue().get("usage")));
						}
					} catch (RuntimeException e) {
						player.sendMessage("An internal error occurred while attempting to perform this command");
						log.log(Level.SEVERE, "Exception executing command '" + label + "' in " + plugin.getDescription().getName(), e);
					}
					return;
				}
			}
		}
		player.sendMessage("Unknown command.");
	}

	public StandInPlayer player(String name) {
		return players.get(name);
	}

	boolean isOp(String name) {
		return ops.contains(name);
	}

	/** Runs each repeating task once, as one period of the clock would. */
	public void runTasks() {
		for (Runnable task : tasks) {
			task.run();
		}
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public Player[] getOnlinePlayers() {
		List<Player> online = new ArrayList<Player>();
		for (StandInPlayer player : players.values()) {
			if (player.online) {
				online.add(player);
			}
		}
		return online.toArray(new Player[0]);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	public int scheduleAsyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(task);
		if (clock != null) {
			clock.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS);
		}
		return tasks.size();
	}
}
