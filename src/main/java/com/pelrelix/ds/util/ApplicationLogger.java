package com.pelrelix.ds.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The program's logger: one per class, over java.util.logging.
 * Calls come as (message), (message, throwable), (logId, message) and (logId, message, throwable|param);
 * a log id, where given, is written in front of the message.
 */
public class ApplicationLogger {

    /**
     * A concurrent map, so getLogger may be called from any thread. Each name maps to one wrapper.
     */
    private static final Map<String, ApplicationLogger> LOGGERS = new ConcurrentHashMap<>();

    private final Logger logger;

    protected ApplicationLogger(String name) {
        logger = Logger.getLogger(name);
    }

    public static ApplicationLogger getLogger(Class<?> clazz) {
        // A null class maps to the name "", which java.util.logging gives to the root logger.
        return getLogger(clazz == null ? "" : clazz.getName());
    }

    public static ApplicationLogger getLogger(String name) {
        // computeIfAbsent builds the wrapper once per name and returns the cached one on later
        // calls.
        return LOGGERS.computeIfAbsent(name, ApplicationLogger::new);
    }

    /**
     * trace maps to FINER and debug to FINE. warn, below, maps to WARNING.
     */
    public boolean isTraceEnabled() { return logger.isLoggable(Level.FINER); }
    public boolean isDebugEnabled() { return logger.isLoggable(Level.FINE); }
    public boolean isInfoEnabled() { return logger.isLoggable(Level.INFO); }
    public boolean isErrorEnabled() { return logger.isLoggable(Level.SEVERE); }

    public void trace(Object msg) { log(Level.FINER, msg); }
    public void trace(Object a, Object b) { log(Level.FINER, a, b); }
    public void trace(Object a, Object b, Object c) { log(Level.FINER, a, b, c); }

    public void debug(Object msg) { log(Level.FINE, msg); }
    public void debug(Object a, Object b) { log(Level.FINE, a, b); }
    public void debug(Object a, Object b, Object c) { log(Level.FINE, a, b, c); }

    public void info(Object msg) { log(Level.INFO, msg); }
    public void info(Object a, Object b) { log(Level.INFO, a, b); }
    public void info(Object a, Object b, Object c) { log(Level.INFO, a, b, c); }

    public void warn(Object msg) { log(Level.WARNING, msg); }
    public void warn(Object a, Object b) { log(Level.WARNING, a, b); }
    public void warn(Object a, Object b, Object c) { log(Level.WARNING, a, b, c); }

    public void error(Object msg) { log(Level.SEVERE, msg); }
    public void error(Object a, Object b) { log(Level.SEVERE, a, b); }
    public void error(Object a, Object b, Object c) { log(Level.SEVERE, a, b, c); }

    private void log(Level level, Object msg) {
        // The level check comes first, so disabled calls skip building the message text.
        if (!logger.isLoggable(level)) {
            return;
        }
        if (msg instanceof Throwable) {
            // A Throwable on its own logs its message as the text. A null message prints as
            // "null".
            logger.log(level, String.valueOf(((Throwable) msg).getMessage()), (Throwable) msg);
        } else {
            logger.log(level, String.valueOf(msg));
        }
    }

    /** (message, throwable) or (logId, message). */
    private void log(Level level, Object a, Object b) {
        if (!logger.isLoggable(level)) {
            return;
        }
        if (b instanceof Throwable) {
            logger.log(level, String.valueOf(a), (Throwable) b);
        } else {
            // Two plain values are joined with one space: ("A1", "done") logs "A1 done".
            logger.log(level, a + " " + b);
        }
    }

    /** (logId, message, throwable) or (logId, message, parameter). */
    private void log(Level level, Object id, Object msg, Object c) {
        if (!logger.isLoggable(level)) {
            return;
        }
        if (c instanceof Throwable) {
            logger.log(level, id + " " + msg, (Throwable) c);
        } else {
            logger.log(level, id + " " + msg + " " + paramText(c));
        }
    }

    private static String paramText(Object p) {
        // Object arrays print their elements, e.g. [1, 2], instead of the array's identity.
        return p instanceof Object[] ? java.util.Arrays.toString((Object[]) p) : String.valueOf(p);
    }
}
