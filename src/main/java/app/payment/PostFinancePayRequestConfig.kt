package app.payment

/**
 * Request configuration for PostFinance Pay; the app is always reported as installed.
 */
class PostFinancePayRequestConfig(
  val appCallbackUrl: String?
) {
  /**
   * Equality uses only appCallbackUrl, since isAppInstalled is fixed to true for every instance.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PostFinancePayRequestConfig) return false
    return appCallbackUrl == other.appCallbackUrl
  }

  /**
   * Mixes in the constant true so the hash matches a layout with both fields; a null url
   * contributes 0.
   */
  override fun hashCode(): Int = (appCallbackUrl?.hashCode() ?: 0) * 31 + true.hashCode()

  override fun toString(): String =
    "PostFinancePayRequestConfig(appCallbackUrl=$appCallbackUrl, isAppInstalled=true)"
}
