/*
 * Holds one cookie's attributes and renders them as a Set-Cookie header value. Equality and
 * hashing compare every field. Because sameSite is fixed at LAX, it never tells two instances
 * apart.
 */
package cookie

class Cookie(
    val domain: String?,
    val name: String,
    val value: String,
    val httpOnly: Boolean,
    val maxAge: Long,
) {

    private val sameSite: SameSite = SameSite.LAX

    /**
     * For example, Cookie(null, "a", "b", false, 60) yields "a=b; path=/; secure; max-age=60;
     * samesite=lax; ", including the trailing separator.
     */
    fun toSetCookieHeader(): String {
        val result = StringBuilder()

        result.append("$name=$value; ")
        // always use secure
        result.append("path=/; secure; ")

        if (httpOnly) {
            result.append("httpOnly; ")
        }

        // A null domain leaves the attribute out entirely.
        domain?.let {
            result.append("domain=$it; ")
        }
        result.append("max-age=$maxAge; ")
        result.append("samesite=lax; ")

        return result.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Cookie) return false
        return domain == other.domain &&
            name == other.name &&
            value == other.value &&
            httpOnly == other.httpOnly &&
            maxAge == other.maxAge &&
            sameSite == other.sameSite
    }

    override fun hashCode(): Int {
        var result = domain?.hashCode() ?: 0
        result = 31 * result + name.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + httpOnly.hashCode()
        result = 31 * result + maxAge.hashCode()
        result = 31 * result + sameSite.hashCode()
        return result
    }

    override fun toString(): String {
        return "Cookie(domain=$domain, name=$name, value=$value, httpOnly=$httpOnly, maxAge=$maxAge, sameSite=$sameSite)"
    }
}
