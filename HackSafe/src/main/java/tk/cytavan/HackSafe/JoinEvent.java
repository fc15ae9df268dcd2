/*
 * Handles each player join. It makes sure the player's options and log file exist and appends the
 * current plugin date, time and host name to the log. If kicking is on and a recommended IP is
 * set, a player whose host name differs is kicked and the name is queued through OflineMessage. On
 * the same join a name found in HsetPlayers is removed from the file and the set, the admin is
 * told through HackSafe.sendAdmin and the player is warned. ReadPlayerLog serves the /HackSafe log
 * subcommand by showing the sender's entries for the previous day.
 */
package tk.cytavan.HackSafe;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Formatter;
import java.util.Scanner;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinEvent implements Listener {
	/**
	 * These are overwritten on every join and read only within the join handler.
	 */
	private Player Player;
	private String PlayerS;
	private String IP;
	/**
	 * Used only for the header and version lines that ReadPlayerLog sends.
	 */
	private String PName = "HackSafe";
	private String PVersion = "Release 1.0";
	
	@EventHandler
	public void PlayerJoinEvent(PlayerJoinEvent event) throws IOException {
		OflineMessage offlineMessage = new OflineMessage();
		HackSafe hackSafe = new HackSafe();
		Options options = new Options();
		Player = event.getPlayer();
		PlayerS = Player.getDisplayName();
		// This host name string is what the log records and what must equal the stored recommended
		// IP.
		IP = Player.getAddress().getHostName();
		ChatColor BLUE = ChatColor.BLUE;
		ChatColor GREEN = ChatColor.GREEN;
		ChatColor RED = ChatColor.RED;
		// The order matters: Create makes the log file and WritePlayerLog appends only when the
		// file exists, so swapping them would skip the line for a first join.
		options.create(PlayerS);
		// create a log file for the player
		Create(PlayerS);
		// Write Player log in their log file
		WritePlayerLog(PlayerS, IP);
		options.readKBO(PlayerS);
		boolean KickOn = options.getKickOn();
		options.readReIP(PlayerS);
		String ReIP = options.getReIP();
		// check if the player ip is equal to the recomended ip
		if (KickOn) {
			if (ReIP.equals("NOReIP")) {
				Player.sendMessage(GREEN + "[HackSafe] " + BLUE + "you didn't set a recommended IP! " + ReIP);
			} else {
				
				if (IP.equals(ReIP)) {
					Player.sendMessage(GREEN + "[HackSafe] " + BLUE + "your IP is equal to your recommended IP (:");
				} else {
					// kick player
					Player.kickPlayer("This is not the recommended IP of this player.");
					// HsetPlayers is filled only at enable, so isToBeWarned sees this name only after
					// the next enable.
					offlineMessage.writePlayer(PlayerS);
					
				}
			}
			
		} else {
			Player.sendMessage(GREEN + "[HackSafe] " + BLUE + "you haven't set it on to kick people on a non-recommended IP.");
		}
		// This check runs even when the player was just kicked above.
		boolean isHacker = hackSafe.isToBeWarned(PlayerS);
		if (isHacker) {
			// The name leaves the file and HsetPlayers, so the warning is sent once.
			offlineMessage.removePlayer(PlayerS);
			HackSafe.HsetPlayers.remove(PlayerS);
			hackSafe.sendAdmin(PlayerS);
			Player.sendMessage(GREEN + "[HackSafe]" + RED + "[HACKER] " + BLUE + "Someone tried to login on your server but wasn't on the recommended IP");
		}
		
	}
	
	/**
	 * Makes an empty log file only when none exists, so earlier lines are kept.
	 */
	public void Create(String playerName) throws FileNotFoundException {
		File file = new File("plugins/HackSafe/PlayerLogs/"+ playerName +"Log.txt");
		if (!file.exists()) {
			Formatter formatter = new Formatter("plugins/HackSafe/PlayerLogs/" + playerName + "Log.txt");
			formatter.close();
		}
		
	}
	/**
	 * Appends one line such as "(05/03/2013 09:07:05) host" ending in the platform line separator.
	 * If the file is missing, nothing is written.
	 */
	public void WritePlayerLog(String playerName, String ip) throws IOException {
		File file = new File("plugins/HackSafe/PlayerLogs/"+ playerName +"Log.txt");	
		if (file.exists()) {
			FileWriter fileWriter = new FileWriter("plugins/HackSafe/PlayerLogs/" + playerName+"Log.txt", true);
			BufferedWriter out = new BufferedWriter(fileWriter);
			String Write = "(" + HackSafe.getDate() + " " + HackSafe.getTime() + ") " + ip + System.getProperty("line.separator");
			out.write(Write);
			out.close();
		}
	}
	
	/**
	 * The file is chosen by sender.getName(). Each line is matched when its first token equals "("
	 * followed by yesterday's date in the getDate form.
	 */
	public void ReadPlayerLog(CommandSender sender) {
		Logger log = Logger.getLogger("Minecraft");
		String playerName = sender.getName();
		int year = HackSafe.getYear();
		int month = HackSafe.getMonth();
		int day = HackSafe.getDay();
		int days = day - 1;
		// Stepping back from the first of a month uses the previous month's length, with February
		// as 29. So 01/03/2013 gives 29/02/2013 and 01/01/2014 gives 31/12/2013.
		if (days <= 0) {
			
			switch (month) {
			case 1 :
				month = 12;
				days = 31;
				year--;
				break;
			case 2 :
				month = 1;
				days = 31;
				break;
			
			case 3 :
				month = 2;
				days = 29;
				break;
			case 4 :
				month = 3;
				days = 31;
				break;
			case 5 :
				month = 4;
				days = 30;
				break;
			case 6 :
				month = 5;
				days = 31;
				break;
			case 7 :
				month = 6;
				days = 30;
				break;
			case 8 :
				month = 7;
				days = 31;
				break;
			case 9 :
				month = 8;
				days = 31;
				break;
			case 10 :
				month = 9;
				days = 30;
				break;
			case 11 :
				month = 10;
				days = 31;
				break;
			case 12 :
				month = 11;
				days = 30;
				break;				
			}
		}
		String yesterday = String.format("(%02d/%02d/%s", days, month, year);
		ChatColor GREEN = ChatColor.GREEN, YELLOW = ChatColor.YELLOW, BLUE = ChatColor.BLUE;
		try {
			boolean found = false;
			Scanner scan = new Scanner(new File("plugins/HackSafe/PlayerLogs/"  + playerName + "Log.txt"));
			sender.sendMessage(YELLOW + "----------" + GREEN + "[" + PName + "]" + YELLOW + "----------");
			// On a match, the first token and the rest of its line are sent together. The loop
			// ends at end of input, or when lines remain but hold no further token; only the
			// second case sends the nothing-found line.
			while (scan.hasNextLine() && !found) {
				if (scan.hasNext()) {
				String Data = scan.next();
					 if (Data.equals(yesterday)) {
					 	String line = scan.nextLine();
					 	sender.sendMessage(BLUE + Data + line);
					 } else {
						 scan.nextLine();
					 }
				} else {
					sender.sendMessage(BLUE + "there is nothing in the log of that day");
					found = true;
				}
			}
			scan.close();
			sender.sendMessage(YELLOW +"-----------------------------");
			sender.sendMessage(GREEN + "Version: " +PVersion );
			sender.sendMessage(YELLOW +"-----------------------------");
		} catch (FileNotFoundException e) {
			// A missing log file sends nothing to the sender, not even the header, because the
			// Scanner is opened before the header is sent; only this log line appears.
			log.info("[HackSafe] Error in reader A: " + e);
		}
	}
}
