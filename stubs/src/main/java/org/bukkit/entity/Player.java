// Stand-in for the host's API: a player who is online.
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	String getDisplayName();

	InetSocketAddress getAddress();

	void kickPlayer(String message);
}
