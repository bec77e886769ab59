/*
 * Runs a file of requests through the normal startup and prints each answer for manual inspection;
 * it asserts nothing.
 */
package cn.norrovia;

import cn.norrovia.base.NorroViaManager;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The start: -Drequests=FILE, one JsonAPI request a line. */
public class StartGame extends GameRun {

    @Test
    public void run() throws Exception {
        start();
        for (String request : Files.readAllLines(Paths.get(System.getProperty("requests")))) {
            System.out.println(request + "\nanswer: " + NorroViaManager.JsonAPI(request));
            // Always waits the full 50 rounds, about a second, so asynchronous messages to the
            // game print before the next request.
            await(50, () -> false);
        }
    }
}
