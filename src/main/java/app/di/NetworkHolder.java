/*
 * Holds one ProviderFactory given at construction; the field is final.
 */
package app.di;

public final class NetworkHolder {
    public final ProviderFactory provider;

    public NetworkHolder(ProviderFactory switchingProvider) {
        this.provider = switchingProvider;
    }
}
