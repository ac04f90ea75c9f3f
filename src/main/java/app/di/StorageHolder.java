/*
 * Holds one ProviderFactory passed in at construction, stored final.
 */
package app.di;

public final class StorageHolder {
    public final ProviderFactory provider;

    public StorageHolder(ProviderFactory provider) {
        this.provider = provider;
    }
}
