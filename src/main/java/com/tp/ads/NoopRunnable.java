/*
 * Holds nothing and does nothing; both constructor arguments are discarded.
 */
package com.tp.ads;

public final class NoopRunnable implements Runnable {

    public NoopRunnable(long offset, long total) {
    }

    @Override
    public final void run() {
    }
}
