package app.viewfinder

/**
 * Request for a viewfinder surface with the given size.
 */
public data class ViewfinderSurfaceRequest(
    /**
     * The requested width.
     */
    public val width: Int,

    /**
     * The requested height.
     */
    public val height: Int,

    /**
     * The requested implementation mode, if any.
     */
    public val implementationMode: ImplementationMode?,

    /**
     * Identifier of the request, if any.
     */
    public val requestId: String?
)
