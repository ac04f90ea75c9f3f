/*
 * Immutable value that records, for each of the functional, marketing and performance cookie
 * categories, whether it was accepted and which consent version applies. Equality, hashing and the
 * text form all cover the same six fields.
 */
package app.analytics.snowplow;

public final class CookieConsent {
    public final boolean functional;
    public final int functionalVersion;
    public final boolean marketing;
    public final int marketingVersion;
    public final boolean performance;
    public final int performanceVersion;

    public CookieConsent(boolean functional, int functionalVersion, boolean marketing, int marketingVersion, boolean performance, int performanceVersion) {
        this.functional = functional;
        this.functionalVersion = functionalVersion;
        this.marketing = marketing;
        this.marketingVersion = marketingVersion;
        this.performance = performance;
        this.performanceVersion = performanceVersion;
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
        // Two consents are equal only when all six flags and versions match, so a changed version
        // alone makes them differ.
        return this.functional == cookieConsent.functional && this.functionalVersion == cookieConsent.functionalVersion && this.marketing == cookieConsent.marketing && this.marketingVersion == cookieConsent.marketingVersion && this.performance == cookieConsent.performance && this.performanceVersion == cookieConsent.performanceVersion;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order as h = h * 31 + fieldHash, the same fields equals
        // compares, so equal consents always hash alike; Boolean.hashCode yields 1231 for true and
        // 1237 for false.
        int hashBoolean = ((Integer.hashCode(this.functionalVersion) + Boolean.hashCode(this.functional) * 31) * 31 + Boolean.hashCode(this.marketing)) * 31;
        int hashBoolean2 = ((Integer.hashCode(this.marketingVersion) + hashBoolean) * 31 + Boolean.hashCode(this.performance)) * 31;
        return Integer.hashCode(this.performanceVersion) + hashBoolean2;
    }

    @Override
    public final String toString() {
        // Produces text such as CookieConsent(functional=true, functionalVersion=1,
        // marketing=false, marketingVersion=0, performance=true, performanceVersion=1).
        StringBuilder sb = new StringBuilder("CookieConsent(functional=");
        sb.append(this.functional);
        sb.append(", functionalVersion=");
        sb.append(this.functionalVersion);
        sb.append(", marketing=");
        sb.append(this.marketing);
        sb.append(", marketingVersion=");
        sb.append(this.marketingVersion);
        sb.append(", performance=");
        sb.append(this.performance);
        sb.append(", performanceVersion=");
        sb.append(this.performanceVersion);
        sb.append(")");
        return sb.toString();
    }
}
