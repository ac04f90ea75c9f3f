/*
 * Builds a device label by kind: kind 0 joins brand and model, and any other kind passes the
 * dot-split version to vo.n_2.A.
 */
package app.device

class DisplayNameSupplier(val source: DisplayName, val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> {
            val brand = source.brand()
            val name = source.model
            // The check is case-sensitive: when the model already contains the brand, or the brand
            // is blank, the model is returned alone.
            if (brand.isBlank() || name.contains(source.brand(), false)) name else source.brand() + " " + name
        }

        else -> vo.n_2.A(source.version.split('.')) as String
    }
}
