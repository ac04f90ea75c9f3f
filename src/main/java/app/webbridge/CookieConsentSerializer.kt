/*
 * Hand-written serializer for CookieConsent: two indexed elements, a decode loop that sets one bit
 * per element read and hands that mask to CookieConsent, and an encoder that writes both elements.
 */
package app.webbridge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/** The JSON form of CookieConsent: its two fields, both required (CookieConsent checks the mask). */
object CookieConsentSerializer : KSerializer<CookieConsent> {
    /**
     * Indices 0 and 1 come from this element order and are hard-coded in both methods below.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("app.webbridge.CookieConsent") {
        element<Boolean>("consentGiven")
        element<Double>("version")
    }

    /**
     * A missing element keeps false or 0.0; with only consentGiven present the mask is 1 shl 0 =
     * 1, and with both it is 0b11 = 3.
     */
    override fun deserialize(decoder: Decoder): CookieConsent = decoder.decodeStructure(descriptor) {
        var mask = 0
        var consentGiven = false
        var version = 0.0
        while (true) {
            val index = decodeElementIndex(descriptor)
            when (index) {
                0 -> consentGiven = decodeBooleanElement(descriptor, 0)
                1 -> version = decodeDoubleElement(descriptor, 1)
                // The loop exits on DECODE_DONE before the mask update, so the sentinel never sets
                // a bit.
                CompositeDecoder.DECODE_DONE -> break
                else -> error("Unexpected index $index")
            }
            // Bit n marks field n as read.
            mask = mask or (1 shl index)
        }
        CookieConsent(mask, consentGiven, version)
    }

    /**
     * Both elements are always written, so re-reading the output gives mask 3.
     */
    override fun serialize(encoder: Encoder, value: CookieConsent) = encoder.encodeStructure(descriptor) {
        encodeBooleanElement(descriptor, 0, value.consentGiven)
        encodeDoubleElement(descriptor, 1, value.version)
    }
}
