/*
 * Lazily creates two process-wide single-thread executors under the class lock. Every call returns
 * the same instance, so tasks given to one executor run one at a time in submission order.
 */
package com.ixtenix.funnetworks.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class O7Executors {

    private static ExecutorService network;
    private static ExecutorService io;

    public static synchronized ExecutorService singleNetwork() {
        if (network == null) {
            network = Executors.newSingleThreadExecutor();
        }
        return network;
    }

    public static synchronized ExecutorService singleIO() {
        if (io == null) {
            io = Executors.newSingleThreadExecutor();
        }
        return io;
    }
}
