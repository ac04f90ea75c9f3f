/*
 * Forwards a log event to a LogHandler after merging fixed extras with per-call parameters and
 * snapshotting the listener set. The dispatcher holds the sink, the shared extras map and the
 * listeners, and the static dispatchLog reads all three.
 */
package app.imagesearch;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import app.handler.LogHandler;

public final class LogDispatcher {
    public final LogHandler sink;
    public final ConcurrentHashMap extras;
    public final CopyOnWriteArraySet listeners;

    public LogDispatcher(LogHandler logHandler) {
        this.sink = logHandler;
        this.extras = new ConcurrentHashMap();
        this.listeners = new CopyOnWriteArraySet();
    }

    public static void dispatchLog(LogDispatcher logDispatcher, int level, String message, Throwable throwable, Map params) {
        // Dereferences the dispatcher, so a null argument throws NullPointerException before
        // anything is copied.
        logDispatcher.getClass();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.putAll(logDispatcher.extras);
        // Params are added after extras, so a key present in both keeps the params value; e.g.
        // extras {a=1} and params {a=2} give {a=2}.
        linkedHashMap.putAll(params);
        HashSet listeners = new HashSet(logDispatcher.listeners);
        logDispatcher.sink.handle(level, message, throwable, linkedHashMap, listeners);
    }
}
