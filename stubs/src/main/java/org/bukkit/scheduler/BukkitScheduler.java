// Stand-in for the host's API: runs a plug-in's tasks; a tick is 50 ms.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public interface BukkitScheduler {
	/** Runs task off the main thread after delay ticks, then every period ticks; returns its id. */
	int scheduleAsyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period);
}
