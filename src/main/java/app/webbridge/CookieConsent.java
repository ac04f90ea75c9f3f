/*
 * Serializable value pairing a consent flag with a version number, compared and hashed field by
 * field.
 */
package app.webbridge;

import kotlinx.serialization.Serializable;

@Serializable
public final class CookieConsent {
    public static final SerializerCompanionK Companion = new SerializerCompanionK();
    public final boolean consentGiven;
    public final double version;

    /**
     * i marks which fields were present; 3 covers both, so i = 1 gives 1 & 3 = 1 and throws a
     * missing-field error.
     */
    public CookieConsent(int i, boolean z, double d) {
        // both fields are required
        if (3 != (i & 3)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(i, 3, CookieConsentSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.consentGiven = z;
        this.version = d;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CookieConsent)) {
            return false;
        }
        CookieConsent cookieConsent = (CookieConsent) obj;
        if (this.consentGiven != cookieConsent.consentGiven) {
            return false;
        }
        // Double.compare keeps equals consistent with Double.hashCode, treating NaN as equal to
        // NaN.
        return Double.compare(this.version, cookieConsent.version) == 0;
    }

    @Override
    public final int hashCode() {
        // Computed as hash(version) + 31 * hash(consentGiven).
        return Double.hashCode(this.version) + (Boolean.hashCode(this.consentGiven) * 31);
    }

    @Override
    public final String toString() {
        return "CookieConsent(consentGiven=" + this.consentGiven + ", version=" + this.version + ")";
    }
}
