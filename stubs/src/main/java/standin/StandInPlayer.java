// Stand-in for the host: a player of the stand-in server. What is sent to the player is printed with
// the player's name, without colour codes, and kept in messages.
package standin;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class StandInPlayer implements Player {
	private final StandInServer server;
	private final String name;
	InetSocketAddress address;
	boolean online;
	public final List<String> messages = new ArrayList<String>();

	StandInPlayer(StandInServer server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	/** An op has every permission; any other player has none. */
	public boolean hasPermission(String permission) {
		return server.isOp(name);
	}

	public void sendMessage(String message) {
		String text = message.replaceAll("\u00A7.", "");
		messages.add(text);
		System.out.println("[to " + name + "] " + text);
	}

	public void kickPlayer(String message) {
		online = false;
		System.out.println(name + " was kicked: " + message);
	}

	public boolean isOnline() {
		return online;
	}
}
