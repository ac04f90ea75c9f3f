/*
 * Hand-written kotlinx.serialization serializer for BadgeInfo with four elements in a fixed index
 * order. Decoding accepts the elements in whatever order the decoder yields them, sets one mask
 * bit per index read and passes the mask with the values to BadgeInfo; encoding writes all four.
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

/** The JSON form of BadgeInfo: its four fields, all required (BadgeInfo checks the mask). */
object BadgeInfoSerializer : KSerializer<BadgeInfo> {
    /**
     * This element order fixes the indices 0 to 3 that deserialize and serialize hard-code, so
     * reordering it breaks both.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("app.webbridge.BadgeInfo") {
        element<Boolean>("isInitialLoad")
        element<Double>("listsItemCount")
        element<Double>("shoppingCartItemCount")
        element<Boolean>("showProfileBadge")
    }

    /**
     * Fields that never arrive keep false or 0.0, and only the mask tells them apart from values
     * actually sent; for example, input with only listsItemCount gives mask 1 shl 1 = 2, and all
     * four give 0b1111 = 15.
     */
    override fun deserialize(decoder: Decoder): BadgeInfo = decoder.decodeStructure(descriptor) {
        var mask = 0
        var isInitialLoad = false
        var listsItemCount = 0.0
        var shoppingCartItemCount = 0.0
        var showProfileBadge = false
        while (true) {
            val index = decodeElementIndex(descriptor)
            when (index) {
                0 -> isInitialLoad = decodeBooleanElement(descriptor, 0)
                1 -> listsItemCount = decodeDoubleElement(descriptor, 1)
                2 -> shoppingCartItemCount = decodeDoubleElement(descriptor, 2)
                3 -> showProfileBadge = decodeBooleanElement(descriptor, 3)
                // DECODE_DONE is -1, and breaking here keeps it out of the mask, where 1 shl -1
                // would set bit 31.
                CompositeDecoder.DECODE_DONE -> break
                else -> error("Unexpected index $index")
            }
            // Bit n marks field n as read.
            mask = mask or (1 shl index)
        }
        BadgeInfo(mask, isInitialLoad, listsItemCount, shoppingCartItemCount, showProfileBadge)
    }

    /**
     * Every field is written, so a value that goes through serialize and then deserialize comes
     * back with all four mask bits set.
     */
    override fun serialize(encoder: Encoder, value: BadgeInfo) = encoder.encodeStructure(descriptor) {
        encodeBooleanElement(descriptor, 0, value.isInitialLoad)
        encodeDoubleElement(descriptor, 1, value.listsItemCount)
        encodeDoubleElement(descriptor, 2, value.shoppingCartItemCount)
        encodeBooleanElement(descriptor, 3, value.showProfileBadge)
    }
}
