package app.core4

import app.serial.SerialDecoder
import app.serial.json.JsonDecoder
import app.serial.json.JsonEncoder

/**
 * Only a guard: it returns nothing and throws IllegalStateException unless the receiver is a
 * JsonEncoder.
 */
fun SerialEncoder.requireJsonEncoder() {
	this as? JsonEncoder
		?: throw IllegalStateException("This serializer can be used only with Json format." +
				"Expected Encoder to be JsonEncoder, got ${this::class}")
}

/**
 * Returns the receiver cast to JsonDecoder, or throws IllegalStateException.
 */
fun SerialDecoder.requireJsonDecoder(): JsonDecoder {
	return this as? JsonDecoder
		?: throw IllegalStateException("This serializer can be used only with Json format." +
				"Expected Decoder to be JsonDecoder, got ${this::class}")
}
