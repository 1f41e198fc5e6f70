package com.norrirex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import stubs.StubServers;

/** Starts the replacement servers once per JVM and waits for the app's background work. */
final class Servers {

    private Servers() {
    }

    static void start() throws Exception {
        StubServers.start();
        // Resolved once for the whole run (sun.net.inetaddr.ttl=-1 in pom.xml), as a device's
        // resolver keeps them: reading stubs/hosts fails on a thread that Cancelar has interrupted.
        for (String host : StubServers.NAMES) {
            InetAddress.getByName(host);
        }
    }

    /** Runs the main looper until done holds, as the app's threads post their results to it. */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
