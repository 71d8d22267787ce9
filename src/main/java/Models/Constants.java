/*
 * Lazily creates one shared Constants. Its startUpTime is the wall-clock millisecond of the first
 * getInstance call, not of the process start.
 */
package Models;

public class Constants {
    private static Constants instance;
    private final long startUpTime = System.currentTimeMillis();

    public static synchronized Constants getInstance() {
        if (instance == null) instance = new Constants();
        return instance;
    }

    public long getStartUpTime() {
        return startUpTime;
    }
}
