/*
 * LAX is the only constant, so no other SameSite value can be expressed.
 */
package cookie

/**
 * A cookie's SameSite attribute; Cookie writes it as "samesite=lax".
 */
enum class SameSite {
    LAX,
}
