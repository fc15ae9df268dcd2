/*
 * Keeps plugins/HackSafe/PlayerMessageTo.txt, one player name per line, for players waiting for a
 * warning. create makes the file empty when it is absent, writePlayer appends a name and
 * removePlayer rewrites the file without one.
 */
package tk.cytavan.HackSafe;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Scanner;

public class OflineMessage {

	public void create() throws FileNotFoundException {
		File file = new File("plugins/HackSafe/PlayerMessageTo.txt");
		if (!file.exists()) {
			Formatter formatter = new Formatter("plugins/HackSafe/PlayerMessageTo.txt");
			formatter.close();
		}
	}
	/**
	 * Appends without checking for an existing entry, so a player kicked twice is listed twice.
	 */
	public void writePlayer(String playerName) throws IOException {
		FileWriter fileWriter = new FileWriter("plugins/HackSafe/PlayerMessageTo.txt", true);
		BufferedWriter out = new BufferedWriter(fileWriter);
		out.write(playerName);
		out.newLine();
		out.close();
	}
	/**
	 * Loads every token into a set, so duplicates collapse, and rewrites the file only when the
	 * name is present. The rewritten order follows the set's iteration, not the file. A missing
	 * file throws FileNotFoundException to the caller.
	 */
	public void removePlayer(String playerName) throws IOException {
		HashSet<String> Hset = new HashSet<String>();
		Scanner scan = new Scanner(new File("plugins/HackSafe/PlayerMessageTo.txt"));
		while (scan.hasNext()){
			String name = scan.next();
			Hset.add(name);
		}
		scan.close();
		if (Hset.contains(playerName)) {
			Hset.remove(playerName);
			FileWriter fileWriter = new FileWriter("plugins/HackSafe/PlayerMessageTo.txt");
			BufferedWriter out = new BufferedWriter(fileWriter);
			Iterator<String> itr = Hset.iterator();
		    while (itr.hasNext()) {
		        out.write(itr.next());
		        out.newLine();
		    }
		    out.close();
		}
	}
}
