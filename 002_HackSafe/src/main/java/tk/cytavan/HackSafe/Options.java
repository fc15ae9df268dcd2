/*
 * Keeps per-player settings in plugins/HackSafe/PlayerOptions/<name>.txt as two lines,
 * "Recommended IP: <ip>" then "Non-Recommended IP kick: <boolean>", plus a shared options.txt
 * holding "Admin: <name>". Each writer reads the line it does not own, then truncates and rewrites
 * the whole file with that line kept. Readers split on whitespace and set a field only when every
 * label matches, so the getters otherwise return "NOReIP", false or "NOADMIN". The per-player file
 * must exist before any read or write, since Scanner throws FileNotFoundException on a missing
 * file.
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
	private boolean kickOn=false;
	private boolean hasRecommendedIP = false;
	private String admin;
	
	/**
	 * The file is made empty only when absent, so existing settings survive a repeat call.
	 */
	public void create(String playerName) throws FileNotFoundException {
		File optionsFile = new File(
				"plugins/HackSafe/PlayerOptions/"+playerName+".txt");
		if (!optionsFile.exists()) {
			Formatter formatter = new Formatter(optionsFile);
			formatter.close();
		}
	}
	
	public void writeReIP(String IP, String playerName) throws IOException {
		Scanner scan = new Scanner(new File("plugins/HackSafe/PlayerOptions/"+playerName+".txt") );
		// The second line is captured before FileWriter truncates the file, so the kick setting
		// survives a rewrite of line one.
		String secondLine = "";
		boolean hasSecondLine = false;
		if (scan.hasNextLine()) {
			scan.nextLine();
			if (scan.hasNextLine()) {
				hasSecondLine = true ;
				secondLine = scan.nextLine();
			}
		}
		scan.close();
		FileWriter fileWriter =
				new FileWriter("plugins/HackSafe/PlayerOptions/"+playerName+".txt");

		//Initialize BufferedWriter
		BufferedWriter out = new BufferedWriter(fileWriter);

		if (hasSecondLine) {
			out.write("Recommended IP: " + IP);
			out.newLine();
			out.write(secondLine);
		} else {
			out.write("Recommended IP: " + IP);
		}

		//Close BufferedWriter
		out.close();

	}
	
	public void writeKBO(boolean kickOnValue, String playerName) throws IOException {
		Scanner scan = new Scanner(new File("plugins/HackSafe/PlayerOptions/"+playerName+".txt") );
		// Only the first line is kept, so any older kick line is replaced.
		Boolean hasLine = false;
		String line = "";
		if(scan.hasNextLine()) {
			line = scan.nextLine();
			hasLine = true;
		}
		scan.close();
		FileWriter fileWriter =
				new FileWriter("plugins/HackSafe/PlayerOptions/"+playerName+".txt");
		//Initialize BufferedWriter
		BufferedWriter out = new BufferedWriter(fileWriter);
		if (hasLine) {
			out.write(line);
			out.newLine();
			out.write("Non-Recommended IP kick: " + kickOnValue);
		} else {
			// With no first line, a blank one is written so the kick setting still lands on line
			// two, where readKBO looks for it.
			out.newLine();
			out.write("Non-Recommended IP kick: " + kickOnValue);
		}

		//Close BufferedWriter
		out.close();

	}
	


	
	public void readReIP(String playerName) throws FileNotFoundException {
		Scanner scan = new Scanner(new File("plugins/HackSafe/PlayerOptions/"+playerName+".txt") );
		if (scan.hasNext()) {
			String data = scan.next();
			if (data.equals("Recommended")) {
				if (scan.hasNext()) {
					String data2 = scan.next();
					if (data2.equals("IP:")) {
						recommendedIP = scan.next();
						hasRecommendedIP = true;
					}
				}
			}
		}
		scan.close();
	}
	
	public void readKBO(String playerName) throws FileNotFoundException {
		Scanner scan = new Scanner(new File("plugins/HackSafe/PlayerOptions/"+playerName+".txt") );
		if (scan.hasNextLine()) {
			// Line one is skipped whole, then the tokens Non-Recommended, IP and kick: must
			// appear, and a value that is not a boolean leaves kickOn as it was.
			scan.nextLine();
			if (scan.hasNext()) {
				String data = scan.next();
				if (data.equals("Non-Recommended")) {
					if (scan.hasNext()) {
						String data2 = scan.next();
						if (data2.equals("IP")) {
							if (scan.hasNext()) {
								String data3 = scan.next();
								if (data3.equals("kick:")) {
									if (scan.hasNextBoolean()) {
										kickOn = scan.nextBoolean();
									}
								}
							}
						}
					}
				}
			}
		}
		scan.close();
	}
	
	public String getReIP() {
		if (hasRecommendedIP) {
			return recommendedIP;
		} else {
			return "NOReIP";
		}
	}
	
	public boolean getKickOn() {
		return kickOn;
	}
	
	public void create() throws IOException
	{
		File file = new File("plugins/HackSafe/options.txt");
		//Stuff to be done if the file doesn't exists; an existing one keeps its admin name
		if(!file.exists())
		{
			Formatter formatter = new Formatter(file);
			formatter.close();
			Options temp = new Options();
			temp.write();
		}
	}
	
	public void read() throws FileNotFoundException
	{
		File file = new File("plugins/HackSafe/options.txt");
		if(file.exists())
		{
			Scanner scanner = new Scanner(file);
			if(scanner.hasNext())
			{
				String word = scanner.next();
				if(word.equals("Admin:"))
					if(scanner.hasNext())
						admin = scanner.next();
			}
			scanner.close();
		}
	}
	
	/**
	 * The file is read only while admin is null, so a name once found is cached and later edits to
	 * the file are not seen.
	 */
	public String getAdmin() throws FileNotFoundException
	{
		if(admin != null)
		{
			return admin;
		}
		else 
		{
			read();
			if (admin != null)
			{
				return admin;
			}
			else
			{
				return "NOADMIN";
			}
		}
	}



	public void write() throws IOException
	{
		FileWriter fileWriter =
				new FileWriter("plugins/HackSafe/options.txt");

		//Initialize BufferedWriter
		BufferedWriter out = new BufferedWriter(fileWriter);
		// Only the label is written, so read finds no token after "Admin:" and getAdmin returns
		// "NOADMIN" until a name follows it.
		out.write("Admin:");

		//Close BufferedWriter
		out.close();

	}
}
