/*
 * Keeps per-player settings in a two-line text file under plugins/HackSafe/PlayerOptions, and one
 * admin name in plugins/HackSafe/options.txt. Each writer first reads the player's file, then
 * rewrites the whole file and carries over the line it does not own. The readers parse fixed
 * tokens into fields, which the getters return. A player's file must exist before any read or
 * write, because a Scanner on a missing file throws FileNotFoundException.
 */
package tk.cytavan.HackSafe;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Formatter;
import java.util.Scanner;

public class Options {
	private String recommendedIP;
	/**
	 * Only readKBO and readReIP change these two fields, so a fresh instance reports no kick and
	 * no recommended IP.
	 */
	private boolean kickOn = false;
	private boolean hasReIP = false;

	private String admin;

	/**
	 * Makes an empty file only when none exists, so an existing file keeps its content.
	 */
	public void create(String playerName) throws FileNotFoundException {
		// First line: recommended IP, second line: non-recommended IP kick value
		File playerOptionsFile = new File(
				"plugins/HackSafe/PlayerOptions/" + playerName + ".txt");

		if (!playerOptionsFile.exists()) {
			Formatter formatter = new Formatter(playerOptionsFile);
			formatter.close();
		}
	}

	public void writeReIP(String IP, String playerName) throws IOException {
		boolean hasSecondLine = false;
		String line1 = "";

		Scanner scan = new Scanner(new File(
				"plugins/HackSafe/PlayerOptions/" + playerName + ".txt"));

		// Skips line one and saves line two, because FileWriter truncates the file and line two
		// would be lost otherwise.
		if (scan.hasNextLine()) {
			scan.nextLine();
			if (scan.hasNextLine()) {
				hasSecondLine = true;
				line1 = scan.nextLine();
			}
		}
		scan.close();

		FileWriter fileWriter = new FileWriter(
				"plugins/HackSafe/PlayerOptions/" + playerName + ".txt");
		BufferedWriter out = new BufferedWriter(fileWriter);

		if (hasSecondLine) {
			out.write("Recommended IP: " + IP);
			out.newLine();
			out.write(line1);
		} else {
			out.write("Recommended IP: " + IP);
		}
		out.close();
	}

	public void writeKBO(boolean kick, String playerName) // Kick/Non-rec IP
															// options
			throws IOException {
		boolean hasFirstLine = false;
		String line = "";

		Scanner scan = new Scanner(new File(
				"plugins/HackSafe/PlayerOptions/" + playerName + ".txt"));

		if (scan.hasNextLine()) {
			line = scan.nextLine();
			hasFirstLine = true;
		}
		scan.close();

		FileWriter fileWriter = new FileWriter(
				"plugins/HackSafe/PlayerOptions/" + playerName + ".txt");
		BufferedWriter out = new BufferedWriter(fileWriter);

		// With an empty file a blank first line is written, which keeps the kick value on line two
		// where readKBO looks for it.
		if (hasFirstLine) {
			out.write(line);
			out.newLine();
			out.write("Non-Recommended IP kick: " + kick);
		} else {
			out.newLine();
			out.write("Non-Recommended IP kick: " + kick);

		}
		out.close();

	}

	public void readReIP(String playerName) throws FileNotFoundException {
		Scanner scan = new Scanner(new File(
				"plugins/HackSafe/PlayerOptions/" + playerName + ".txt"));

		if (scan.hasNext()) {
			String data = scan.next();
			if (data.equals("Recommended") && scan.hasNext()) {
				String data2 = scan.next();
				if (data2.equals("IP:")) {
					recommendedIP = scan.next();
					hasReIP = true;
				}
			}
		}
		scan.close();
	}

	public void readKBO(String playerName) throws FileNotFoundException {
		Scanner scan = new Scanner(new File(
				"plugins/HackSafe/PlayerOptions/" + playerName + ".txt"));

		// Skips line one, then needs "Non-Recommended IP kick: true" or "false". Any other shape
		// leaves kickOn as it was.
		if (scan.hasNextLine()) {
			scan.nextLine();
			if (scan.hasNext()) {
				String data = scan.next();
				if (data.equals("Non-Recommended") && scan.hasNext()) {
					String data2 = scan.next();
					if (data2.equals("IP") && scan.hasNext()) {
						String data3 = scan.next();
						if (data3.equals("kick:") && scan.hasNextBoolean()) {
							kickOn = scan.nextBoolean();
						}
					}
				}
			}
		}
		scan.close();
	}

	/**
	 * Returns the sentinel "NOReIP" until readReIP has found an address.
	 */
	public String getReIP() {
		if (hasReIP) {
			return recommendedIP;
		}
		return "NOReIP";
	}

	public boolean getKickOn() {
		return kickOn;
	}

	/**
	 * An existing file is left as it is, so an admin name stored there stays; a missing one is
	 * created holding only "Admin:".
	 */
	public void create() throws IOException {
		File optionsFile = new File("plugins/HackSafe/options.txt");

		if (!optionsFile.exists()) {
			Formatter formatter = new Formatter(optionsFile);

			formatter.close();
			write();
		}
	}

	public void read() throws FileNotFoundException {
		File optionsFile = new File("plugins/HackSafe/options.txt");

		if (optionsFile.exists()) {
			Scanner scanner = new Scanner(optionsFile);

			if (scanner.hasNext()) {
				String key = scanner.next();
				if (key.equals("Admin:") && scanner.hasNext()) {
					admin = scanner.next();
				}
			}
			scanner.close();
		}
	}

	/**
	 * Uses the cached name if there is one, else reads the file once. A file holding only "Admin:"
	 * still yields "NOADMIN".
	 */
	public String getAdmin() throws FileNotFoundException {
		if (admin != null) {
			return admin;
		}
		read();
		if (admin != null) {
			return admin;
		}
		return "NOADMIN";
	}

	/**
	 * Overwrites options.txt with just the key, which drops any stored admin name.
	 */
	public void write() throws IOException {
		FileWriter fileWriter = new FileWriter("plugins/HackSafe/options.txt");
		BufferedWriter out = new BufferedWriter(fileWriter);
		out.write("Admin:");
		out.close();
	}
}
