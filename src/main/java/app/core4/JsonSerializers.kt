/*
 * Guards for serializers that work only with kotlinx Json: each checks the encoder or decoder type
 * and otherwise throws IllegalStateException naming the actual class.
 */
package app.core4

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

fun Encoder.requireJsonEncoder() {
	this as? JsonEncoder
		?: throw IllegalStateException("This serializer can be used only with Json format." +
				"Expected Encoder to be JsonEncoder, got ${this::class}")
}

fun Decoder.requireJsonDecoder(): JsonDecoder {
	return this as? JsonDecoder
		?: throw IllegalStateException("This serializer can be used only with Json format." +
				"Expected Decoder to be JsonDecoder, got ${this::class}")
}
