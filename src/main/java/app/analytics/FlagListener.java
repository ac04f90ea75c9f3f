/*
 * Callback that receives a flag's key and its new boolean value.
 */
package app.analytics;

public interface FlagListener {
    public void onFlagChanged(String flagKey, boolean value);
}
