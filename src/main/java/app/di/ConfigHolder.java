/*
 * Holds a single ProviderFactory, set once at construction and never reassigned.
 */
package app.di;

public final class ConfigHolder {
    public final ProviderFactory provider;

    public ConfigHolder(ProviderFactory provider) {
        this.provider = provider;
    }
}
