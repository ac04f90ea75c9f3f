/*
 * Holds a single ProviderFactory received at construction, never reassigned.
 */
package app.di;

public final class SessionHolder {
    public final ProviderFactory provider;

    public SessionHolder(ProviderFactory provider) {
        this.provider = provider;
    }
}
