/*
 * Single callback for each log entry; attributes and tags arrive as raw, untyped Map and Set.
 */
package app.handler;

import java.util.Map;
import java.util.Set;

/**
 * Receives each log that LogDispatcher hands on, with the merged attributes and the tags.
 */
public interface LogHandler {
    void handle(int level, String message, Throwable throwable, Map attributes, Set tags);
}
