package app.defaults;

import app.metrics.MetricsDefaults;

import app.transactions.TransactionInfo;

/**
 * Holds a shared default {@link TransactionInfo}.
 */
public abstract class AnalyticsDefaults {

    /**
     * The default value taken from {@link MetricsDefaults}.
     */
    public static final TransactionInfo DEFAULT_CONFIG = MetricsDefaults.defaultConfig;
}
