/*
 * Declares the client-side context: accessors for name, deadline, entries, storage, config,
 * policy, properties, analytics, metrics and named features, setters for token, data, session id
 * and delay, factories for named executors, and registration of handlers, listeners and values.
 */
package app.context;

import app.analytics.Analytics;

import crashreport.EventSender;

import app.functions.UnaryFunction;

import app.handlers.ClientHandler;
import app.handlers.ClientListener;

import app.metrics.Metrics;

import app.options.ClientConfig;
import app.options.ClientPolicy;
import app.options.ClientStorage;

import app.values.EmptyValue;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public interface ClientContext {
    EmptyValue getCoroutineScope();
    String getName();
    String getToken();
    void setToken(String token);
    Long getDeadline();
    List getEntries();
    ClientStorage getStorage();
    /**
     * Handlers are attached by name here, and listeners without a name through addHandler.
     */
    void registerHandler(String name, ClientHandler handler);
    boolean isEnabled();
    ScheduledExecutorService newScheduledExecutor(String name);
    ExecutorService newExecutor(String name);
    ClientConfig getConfig();
    void putValue(String key, UnaryFunction value);
    ClientPolicy getPolicy();
    Map getProperties();
    void setData(byte[] data);
    void setSessionId(UUID sessionId);
    /**
     * Read and write one long delay; no unit is given.
     */
    long getDelay();
    void setDelay(long delay);
    Analytics getAnalytics();
    Metrics getMetrics();
    EventSender getFeature(String name);
    void addHandler(ClientListener handler);
}
