/* Stand-in of the Replicode host (not the real host): only the members that draberel.management calls. */
package replicode.host.logging;

import java.util.logging.Level;

/** The host's system log, handed to java.util.logging under the logger "replicode.host". */
public class Logger {

    public enum LogLevel {
        LOG_INFO(Level.INFO);

        private final Level level;

        LogLevel(Level level) {
            this.level = level;
        }
    }

    public static void sysLog(String msg, LogLevel level) {
        java.util.logging.Logger.getLogger("replicode.host").log(level.level, msg);
    }
}
