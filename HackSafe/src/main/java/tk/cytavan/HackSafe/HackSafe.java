/*
 * Runs the plugin side of a login guard. On enable it makes the plugin folders, loads the names
 * waiting for a warning into HsetPlayers, registers JoinEvent and starts a repeating task that
 * moves a clock of its own forward. That clock lives in static fields: JoinEvent reads it through
 * getDate and getTime to stamp log lines, and the /HackSafe date and time subcommands set it.
 * onCommand also passes the log subcommand to JoinEvent.ReadPlayerLog and stores the recommended
 * IP and the kick switch through Options. JoinEvent calls isToBeWarned and sendAdmin when a listed
 * player joins.
 */
package tk.cytavan.HackSafe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Scanner;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class HackSafe extends JavaPlugin {
/**
 * Set to the sender of every onCommand call before any check, so getPlayer returns whoever last
 * ran /HackSafe, console included.
 */
private static CommandSender Player;
/**
 * The clock fields are static, so every HackSafe instance shares them. They start at 0 and change
 * only through the timer task, the date and time subcommands and the setters below. Nothing here
 * reads the system clock.
 */
private static int sec;
private static int min;
private static int hour;
private static int day;
private static int month;
private static int year;
/**
 * Filled in onEnable from plugins/HackSafe/PlayerMessageTo.txt. OflineMessage.writePlayer changes
 * only that file; JoinEvent takes a warned name out of both.
 */
public static HashSet<String> HsetPlayers = new HashSet<String>();

/**
 * Logger named "Minecraft", used for the enable and disable lines and for error lines.
 */
Logger log = Logger.getLogger("Minecraft");
public void onEnable() {
	// JoinEvent gets no reference to this instance; it reaches the shared clock and HsetPlayers
	// through static members.
	this.getServer().getPluginManager().registerEvents(new JoinEvent(), this);
	
	// create the plugin folders
	create();
	// The folders come first because OflineMessage.create writes its file into plugins/HackSafe
	// and the scan below reads that file. If the file is still missing, HsetPlayers just stays
	// empty.
	Options options = new Options();
	try {
		options.create();
	} catch (IOException e1) {
		log.info("[HackSafe] error: " + e1);
	}
	PluginDescriptionFile pdffile = this.getDescription();
	OflineMessage offlineMessage = new OflineMessage();
	try {
		// A FileNotFoundException here is ignored; the scan below then finds no file and also
		// gives up without a message.
		offlineMessage.create();
	} catch (FileNotFoundException e1) {
	}
	
	try {
		// Names are read as whitespace-separated tokens, which matches the one-name-per-line form
		// writePlayer writes. A name repeated in the file is stored once.
		Scanner scan = new Scanner(new File("plugins/HackSafe/PlayerMessageTo.txt"));
		while (scan.hasNext()){
			String Name = scan.next();
			HsetPlayers.add(Name);
		}
		scan.close();
	} catch (FileNotFoundException e) {}
	
	// Create timmer
	this.getServer().getScheduler().scheduleAsyncRepeatingTask(this, new Runnable() {
		// The task runs every 20 ticks after a 20-tick delay, which is once a second at the normal
		// 20 ticks per second, and runs as an async task. Each run adds one second and carries
		// upwards, so 23:59:59 becomes 00:00:00 with day + 1.
		public void run() {
			sec++;
			// minutes
			if (sec == 60) {
				min++;
				sec = 0;
			}
			// hours
			if (min == 60) {
				hour++;
				min = 0;
			}
			// days
			if (hour == 24) {
				day++;
				hour = 0;
			}
			// months
			if (month == 1 && day == 32) {
				// A month ends when day reaches one past its length, so 31 January plus one day
				// gives day 32, which becomes 1 February. While month is 0, as it is until a date
				// is set, no month test matches and day keeps counting up.
				month = 2;
				day = 1;
			}
			// February always has 29 days; the year is not checked for leap years.
			if (month == 2) {
				if (day == 30) {
					month = 3;
					day = 1;
				}
			}else if (month == 3 ) {
				if (day == 32) {
					month = 4;
					day = 1;
				}
			} else if (month == 4) {
				if (day == 31) {
					month = 5;
					day = 1;
				}
			} else if (month == 5) {
				if (day == 32) {
					month = 6;
					day = 1;
				} 
			} else if (month == 6) {
				if (day == 31) {
					month = 7;
					day = 1;
				}
			} else if (month == 7 && day == 32) {
				month = 8;
				day = 1;
			} else if (month == 8) {
				if (day == 32) {
					month = 9;
					day = 1;
				}
			} else if (month == 9) {
				if (day == 31) {
					month = 10;
					day = 1;
				}
			} else if (month == 10) {
				if (day ==32) {
					month = 11;
					day = 1;
				}
			} else if (month == 11) {
				if (day == 31 ) {
					month = 12;
					day = 1;
				}
			} else if (month == 12 && day == 32 ) {
				// Only December rolls into a new year, so 31/12/2013 plus one day gives
				// 01/01/2014.
				month = 1;
				year++;
				day = 1;
			}
			}
		}, 20L, 20L);
	log.info("["+pdffile.getName() +"] Version: " + pdffile.getVersion() +" is now enabled");
}

/**
 * Reads the admin name through Options on every call. Unless the name is "NOADMIN", the
 * failed-login notice goes to each online player whose name equals it exactly. If that admin is
 * offline, nobody is told and nothing is logged.
 */
public void sendAdmin(String PlayerS) throws FileNotFoundException {
	ChatColor GREEN = ChatColor.GREEN;
	ChatColor BLUE = ChatColor.BLUE;
	Options options = new Options();
	options.read();
	String admin = options.getAdmin();
	if (admin.equals("NOADMIN")) {
		Logger.getLogger("Minecraft").info("[HackSafe] Ther isn't been set an admin");
	} else {
		Player[] players = Bukkit.getServer().getOnlinePlayers();
		for (Player player : players) {
			if (player.getName().equals(admin)){
				player.sendMessage(GREEN + "[HackSafe] " + BLUE + "Someone has tried to login on "+ PlayerS +"'s Account but got kiked because he wasn't the owner.");
			}
		}
	}
	
}

/**
 * True only for an exact, case-sensitive match. Because HsetPlayers is static, a new HackSafe
 * created by JoinEvent sees the same names.
 */
public boolean isToBeWarned(String playerName) {
	if (HsetPlayers.contains(playerName)){
		return true;
	} else {
		return false;
	}
}

public void onDisable() {
	PluginDescriptionFile pdffile = this.getDescription();
	log.info("["+pdffile.getName() +"] Version: " + pdffile.getVersion() +" is now disabled");
}
// create folders
public void create() {
	// create the plugin folder and the folders for logs and options
	new File("plugins/HackSafe").mkdir();
	// mkdir creates one level only, so the parent folder must be made first, as above. Folders
	// that already exist are left as they are.
	new File("plugins/HackSafe/PlayerLogs").mkdir();
	new File("plugins/HackSafe/PlayerOptions").mkdir();
}

/**
 * Handles /HackSafe for players only; any other sender gets false. The subcommand is picked with
 * contains() on args[0], tested in the order log, date, time, ip. So "mylog" selects log.
 * Returning false, as for no argument at all, lets Bukkit show the command usage.
 */
public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
	PluginDescriptionFile pdffile = this.getDescription();
	ChatColor BLUE = ChatColor.BLUE;
	ChatColor GREEN = ChatColor.GREEN;
	Player = sender;
	if (cmd.getName().equalsIgnoreCase("HackSafe") && sender instanceof Player && args.length > 0) {
		if (args[0].contains("log")) {
			if (!sender.hasPermission("hacksafe.log")) {
				sender.sendMessage(GREEN + "[" + pdffile.getName() + "] " + BLUE + "You don't have the permission for this command");
				return true;
			}
			// Any extra argument after log falls through to return false.
			if (args.length == 1) {
				JoinEvent joinEvent = new JoinEvent();
				// Shows the sender's own log entries for the day before the current plugin date.
				joinEvent.ReadPlayerLog(sender);
				return true;
			}
			
		} else if (args[0].contains("date")) {
			if (!sender.hasPermission("HackSafe.set.date")) {
				sender.sendMessage(GREEN + "[" + pdffile.getName() + "] " + BLUE + "You don't have the permission for this command");
				return true;
			}
			
			// The arguments are day, month and year, so /HackSafe date 5 3 2013 sets 05/03/2013. A
			// non-numeric argument makes parseInt throw NumberFormatException.
			if (args.length == 4) {
				int days = Integer.parseInt(args[1]);
				int months = Integer.parseInt(args[2]);
				int years = Integer.parseInt(args[3]);
				
				// A year before 2012 or a month above 12 or equal to 0 gets no message and ends at
				// return false. Each day is checked against its month's upper bound, 29 for
				// February as in the timer. A rejected day gets the message and then also reaches
				// return false.
				if (years >= 2012 && months != 0 && months <= 12) {
					if (months == 1 ) {
						if (days <= 31) {
							year = years;
							month = months;
							day = days;
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"the date has set to: " + getDate());
							return true;
						} else {
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"invailed number. please enter a vailed number.");
						}
					} else if (months == 2) {
						if (days <= 29) {
							year = years;
							month = months;
							day = days;
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"the date has set to: " + getDate());
							return true;
						} else {
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"invailed number. please enter a vailed number.");
						}
					} else if (months == 3) {
						if (days <= 31) {
							year = years;
							month = months;
							day = days;
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"the date has set to: " + getDate());
							return true;
						} else {
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"invailed number. please enter a vailed number.");
						}
					} else if (months == 4) {
						if (days <= 30) {
							year = years;
							month = months;
							day = days;
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"the date has set to: " + getDate());
							return true;
						} else {
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"invailed number. please enter a vailed number.");
						}
					} else if (months == 5) {
						if (days <= 31) {
							year = years;
							month = months;
							day = days;
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"the date has set to: " + getDate());
							return true;
						} else {
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"invailed number. please enter a vailed number.");
						}
					} else if (months == 6) {
						if (days <= 30) {
							year = years;
							month = months;
							day = days;
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"the date has set to: " + getDate());
							return true;
						} else {
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"invailed number. please enter a vailed number.");
						}
					} else if (months == 7) {
						if (days <= 31) {
							year = years;
							month = months;
							day = days;
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"the date has set to: " + getDate());
							return true;
						} else {
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"invailed number. please enter a vailed number.");
						}
					} else if (months == 8) {
						if (days <= 31) {
							year = years;
							month = months;
							day = days;
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"the date has set to: " + getDate());
							return true;
						} else {
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"invailed number. please enter a vailed number.");
						}
					} else if (months == 9) {
						if (days <= 30) {
							year = years;
							month = months;
							day = days;
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"the date has set to: " + getDate());
							return true;
						} else {
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"invailed number. please enter a vailed number.");
						}
					} else if (months == 10) {
						if (days <= 31) {
							year = years;
							month = months;
							day = days;
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"the date has set to: " + getDate());
							return true;
						} else {
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"invailed number. please enter a vailed number.");
						}
					} else if (months == 11) {
						if (days <= 30) {
							year = years;
							month = months;
							day = days;
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"the date has set to: " + getDate());
							return true;
						} else {
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"invailed number. please enter a vailed number.");
						}
					} else if (months == 12) {
						if (days <= 31) {
							year = years;
							month = months;
							day = days;
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"the date has set to: " + getDate());
							return true;
						} else {
							sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"invailed number. please enter a vailed number.");
						}
					} else {
						sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"invailed number. please enter a vailed number.");
						
					}
				}
			}
		} else if (args[0].contains("time")) {
			if (!sender.hasPermission("hacksafe.set.time")) {
				sender.sendMessage(GREEN + "[" + pdffile.getName() + "] " + BLUE + "You don't have the permission for this command");
				return true;
			}
			
			// The arguments are hours, minutes and seconds; only the time fields change and the
			// date stays as it is.
			if (args.length == 4) {
				int hours = Integer.parseInt(args[1]);
				int minutes = Integer.parseInt(args[2]);
				int seconds = Integer.parseInt(args[3]);
				// Each rejection returns false without a message. Accepted values are hours 0..23
				// and minutes and seconds 0..59.
				if (seconds < 0) {
					return false;
				}
				if (seconds >= 60) {
					return false;
				}
				if (minutes < 0) {
					return false;
				}
				if (minutes >= 60) {
					return false;
				}
				if (hours < 0) {
					return false;
				}
				if (hours >= 24) {
					return false;
				}
				sec = seconds;
				min = minutes;
				hour = hours;
				sender.sendMessage(GREEN + "[HackSafe] "+BLUE+"the time has set to: " + hours + " hours " + minutes + " minutes " + seconds + " seconds");
				return true;
			}
		} else if (args[0].contains("ip")) {
			if (!sender.hasPermission("hacksafe.ip")) {
				sender.sendMessage(GREEN + "[" + pdffile.getName() + "] " + BLUE + "You don't have the permission for this command");
				return true;
			}
			// Stores args[1] as the sender's recommended IP. JoinEvent compares it by exact string
			// equality with the joining player's host name.
			if (args.length == 2) {
				String PlayerS = sender.getName();
				String IP = args[1];
				Options options = new Options();
				try {
					options.writeReIP(IP, PlayerS);
				} catch (IOException e) {
					sender.sendMessage(GREEN + "[" + pdffile.getName() + "] " + BLUE + "there was a Error 1: " + e);
				}
				return true;
			}
		} else if (args[0].equals("set") && args.length == 3 && args[1].equals("kick")) {
			if (sender.hasPermission("hacksafe.set.kick")) {
				Options options = new Options();
				String PlayerS = sender.getName();
				// parseBoolean gives true only for "true" in any letter case, so any other word
				// turns kicking off.
				boolean kick = Boolean.parseBoolean(args[2]); 
				// The reply is sent before the write, so it appears even when writeKBO then fails.
				sender.sendMessage(GREEN + "[" + pdffile.getName() + "] " + BLUE + "you changed it to " + kick);
				try {
					options.writeKBO(kick, PlayerS);
				} catch (IOException e) {
					sender.sendMessage(GREEN + "[" + pdffile.getName() + "] " + BLUE + "there was a Error 2: " + e);
				}
				return true;
			} else {
				sender.sendMessage(GREEN + "[" + pdffile.getName() + "] " + BLUE + "You don't have the permission for this command");
				return true;
			}
			
		} 
		// Reached when a subcommand matched but its argument count or values did not, or when no
		// subcommand matched at all.
		return false;
	} 
	// Senders that are not players, other command names and a missing argument end here.
	return false;
	
}
public static CommandSender getPlayer() {
	return Player;
}
public void setSec(int seconds) {
	sec = seconds;
}
public void setMin(int minits) {
	min = minits;
}
public void setHour(int Hours) {
	hour = Hours;
}
/**
 * Stored as given, with no range check.
 */
public void setday(int days) {
	day = days;

}
/**
 * Only values 1 to 12 are stored; any other value leaves month unchanged.
 */
public void setmonth(int months) {
	switch (months) {
	case 1:
		month = months;
		break;
	case 2:
		month = months;
		break;
	case 3:
		month = months;
		break;
	case 4:
		month = months;
		break;
	case 5:
		month = months;
		break;
	case 6:
		month = months;
		break;
	case 7:
		month = months;
		break;
	case 8:
		month = months;
		break;
	case 9:
		month = months;
		break;
	case 10:
		month = months;
		break;
	case 11:
		month = months;
		break;
	case 12:
		month = months;
		break;
	}
}
public static void setyear(int years) {
	year = years;
}
public static int getSec() {
	return sec;
}
public static int getMin() {
	
	return min;
}
public static int getHour() {
	return hour;
}
public static int getDay() {
	return day;
}
public static int getMonth() {
	return month;
}
public static int getYear() {
	return year;
}
/**
 * Day and month are padded to two digits and the year is printed as is, e.g. 05/03/2013. JoinEvent
 * writes this form into log lines and rebuilds it to find yesterday's entries.
 */
public static String getDate() {
	return String.format("%02d/%02d/%s", day, month, year);
}
public static String getTime() {
	
	// For example, hour 9, min 7 and sec 5 give 09:07:05.
	return String.format("%02d:%02d:%02d", hour, min, sec);
}

}
