package app.config;

/**
 * Holds a URL together with its request spec and the optional settings layers.
 */
public final class Profile implements Settings2 {
    public final String url;
    public RequestOverrides overrides;
    public CachePolicy cache;
    public FullSettings full;

    public RequestSpec options;
    /**
     * Client values are resolved through their own parent chain, separate from the other layers.
     */
    public ClientOverrides client;

    public Profile(String url,  RequestSpec options) {
        this.url = url;
        this.options = options;
    }
}
