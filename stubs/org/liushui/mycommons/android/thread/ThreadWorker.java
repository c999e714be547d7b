// Stand-in for the org.liushui.mycommons library: runs tasks on background threads.
package org.liushui.mycommons.android.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadWorker {
	private static final ExecutorService POOL = Executors.newCachedThreadPool();

	public static void execute(Runnable task) {
		POOL.execute(task);
	}
}
