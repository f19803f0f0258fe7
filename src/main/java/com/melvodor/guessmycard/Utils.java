/*
 * Sleeps the calling thread and, if it is interrupted, sets the interrupt flag again instead of
 * throwing.
 */
package com.melvodor.guessmycard;

public class Utils {
    public static void sleep(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
