/*
 * One shared cached pool for background tasks: idle threads are reused, and new ones are made
 * without an upper bound.
 */
package com.zalrilin.qile.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {
    private static final ExecutorService cachedPool = Executors.newCachedThreadPool();

    public static ExecutorService threadCachedPool() {
        return cachedPool;
    }
}
