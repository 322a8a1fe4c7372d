/*
 * Shares one cached pool across the app; it creates threads as needed and reuses idle ones.
 */
package com.valvivia.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public static ExecutorService getExecutor() {
		return executor;
	}
}
