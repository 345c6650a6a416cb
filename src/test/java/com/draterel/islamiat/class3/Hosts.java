package com.draterel.islamiat.class3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.TextbookServer;

/** The host parts the tests share: the textbook server on drawn pages, and waiting for the app's threads. */
class Hosts {

    static TextbookServer serve(int chapters, int pages) throws Exception {
        // A fresh temp folder under target for each server keeps each test's drawn pages apart.
        File root = Files.createTempDirectory(new File("target").toPath(), "pages").toFile();
        TextbookServer.drawPages(root, chapters, pages);
        TextbookServer server = new TextbookServer(root);
        server.start();
        return server;
    }

    /** Runs the main looper while background threads work, until the condition holds (10 s at most). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s; each round advances both the looper clock and real
        // time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
