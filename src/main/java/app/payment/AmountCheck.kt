/*
 * Supplies one of two results, depending on which constructor built it. The payment-payload form
 * returns whether the JSON calls for more than aliasing. The channel form emits Unit when its flag
 * is set and returns Unit.
 */
package app.payment

import app.channel.ChannelHolder
import app.functional.Supplier
import app.util.JsonUtils

internal class AmountCheck private constructor(
    private val variant: Int,
    private val flag: Boolean,
    private val payload: Any
) : Supplier<Any> {

    override fun invoke(): Any {
        when (variant) {
            0 -> {
                payload as PaymentPayload
                // Example: amount 0, useAlias absent, no aliasCC and flag false gives false; the
                // same input with flag true gives true.
                val amount = payload.json.getInt("amount")
                val json = payload.json
                val useAlias = JsonUtils.optBoolean(json, "useAlias")
                val aliasCC = JsonUtils.optString(json, "aliasCC")
                // an amount is due, aliasing is switched off, or no alias setting is given
                // but an alias card or the flag is present
                return amount > 0 ||
                        useAlias == false ||
                        useAlias == null && (aliasCC != null || flag)
            }

            else -> {
                payload as ChannelHolder
                // A null channel skips the emission.
                if (flag) payload.channel()?.emit(Unit)
                return Unit
            }
        }
    }

    constructor(payload: PaymentPayload, flag: Boolean) : this(0, flag, payload)

    constructor(flag: Boolean, payload: ChannelHolder) : this(1, flag, payload)
}
