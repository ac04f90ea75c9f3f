/*
 * Hashes a byte array with SHA-256's padding, message schedule and 64 compression rounds, using
 * round constants and initial values stored XOR-masked and unmasked when used. The no-argument
 * constructor unmasks the 32 longs into 64 int round keys held in state, and sha256 reads them
 * from there. sha256 needs an instance built that way, because it casts state to IntArray; the
 * other constructor stores a CoroutineScopeHolder instead. A companion suspend function requests a
 * card DCC service call and passes its result to a callback.
 */
package app.payment

import app.storage.CoroutineScopeHolder
import ch.datatrans.payment.paymentmethods.PaymentMethodType

class Sha256 {

	companion object {
		// Round constants, XOR-masked, two 32-bit words per entry
		@JvmField
		val roundConstants = longArrayOf(
			-3003896733343505914L, 2385455903904644402L, -5941112033576683674L, 496995657181149250L,
			5538731372441419158L, -5698274054190818476L, -1845225449451202711L, 1082599943525767139L,
			8088822888457806097L, -7270021974475061413L, -5101733810603990467L, -4005242055997231539L,
			929004985614344442L, 2655166129046329680L, 5925091955675133904L, -7921744747867877392L,
			-5517711313994332241L, -2740931089490646140L, -1022212549664838612L, 1520217078884190738L,
			3919755584730530012L, 6237950846521423668L, 4992456068047364275L, 6977230084424287975L,
			-8250896503135368545L, -5507239328585262558L, -5925011988140438307L, -3510865967485580956L,
			-2281725633664350728L, 1158080803585582239L, 316610647334685308L, 3036428601401319013L
		)

		// Initial hash values, XOR-masked, two 32-bit words per entry
		@JvmField
		val initVector = longArrayOf(
			-84501687036131310L, -6290157327259397203L,
			-4191586600210624997L, -8405416864778474610L
		)

		@JvmStatic
		@Suppress("unused")
		suspend fun requestDccService(
			instance: Sha256, dccData: CreditCardDCCData, type: PaymentMethodType,
			cardInfo: String, paymentInfo: String, event: PaymentEvent,
			onResult: Function2<CreditCardDccResult, PaymentEvent, Unit>
		) {
			// Returns without calling onResult when there is no merchant id or the type is not
			// enabled.
			if (dccData.merchantId == null || !dccData.isEnabledFor(type))
				return
			val service = ErrorReporter.apiService()
			val result = service.requestCreditDccService(
				DccServiceRequest(service, dccData.merchantId, type, cardInfo, paymentInfo, 0),
				"Unable to request card dcc service request."
			)
			// The service result is cast to CreditCardDccResult and passed along with the original
			// event.
			onResult.invoke(result as CreditCardDccResult, event)
		}

		@JvmStatic
		fun rotateRight(value: Int, distance: Int): Int {
			// Minus binds tighter than shl, so this is (value shl (32 - distance)) or (value ushr
			// distance); distance 8 turns 0x000000FF into 0xFF000000.
			return value shl 32 - distance or value.ushr(distance)
		}
	}

	val state: Any

	constructor(holder: CoroutineScopeHolder) {
		state = holder
	}

	constructor() {
		val constants = LongArray(32)

		for (i in 0 until 32)
			// The round constants and the initial values are unmasked with the same 64-bit key.
			constants[i] = roundConstants[i] xor -0x6b25d3b195d21969L

		val roundKeys = IntArray(32 shl 1)
		for (i in 0 until 32) {
			val value = constants[i]
			// Each long gives two round keys: its high 32 bits at index 2i and its low 32 bits at
			// 2i+1.
			roundKeys[i shl 1] = (value shr 32 and 0xFFFFFFFFL).toInt()
			roundKeys[(i shl 1) + 1] = (value and 0xFFFFFFFFL).toInt()
		}
		this.state = roundKeys
	}

	fun sha256(input: ByteArray): ByteArray {
		val initValues = LongArray(4)
		for (i in 0 until 4)
			initValues[i] = initVector[i] xor -0x6b25d3b195d21969L

		val hash = IntArray(4 shl 1)
		for (i in 0 until 4) {
			val value = initValues[i]
			hash[i shl 1] = (value shr 32 and 0xFFFFFFFFL).toInt()
			hash[(i shl 1) + 1] = (value and 0xFFFFFFFFL).toInt()
		}

		// Pad the message into big-endian 32-bit words
		val length = input.size
		// Rounds up to whole 64-byte blocks, with room for the 0x80 marker and 8 length bytes: 55
		// bytes gives (63/64+1)*64/4 = 16 words, while 56 bytes gives 32.
		val wordCount = ((length + 8) / 64 + 1) * 64 / 4
		val words = IntArray(wordCount)
		for (i in 0 until length)
			// Packs bytes big-endian, so byte i lands in word i/4, shifted by 24, 16, 8 or 0 bits.
			words[i / 4] = words[i / 4] or ((input[i].toInt() and 0xFF) shl (24 - i % 4 * 8))
		// Sets the 0x80 marker bit right after the last input byte.
		words[length / 4] = words[length / 4] or (128 shl (24 - length % 4 * 8))
		// Only the low 32 bits of the bit length are written, into the last word; the word before
		// it stays zero.
		words[wordCount - 1] = length * 8

		val blockCount = wordCount / 16
		for (block in 0 until blockCount) {
			val chunk = IntArray(16)
			for (j in 0 until 16)
				chunk[j] = words[block * 16 + j]

			val schedule = IntArray(64)
			for (j in 0 until 16)
				schedule[j] = chunk[j]
			for (j in 16 until 64) {
				val previous15 = schedule[j - 15]
				val sigma0 = rotateRight(previous15, 7) xor rotateRight(previous15, 18) xor (previous15 ushr 3)
				val previous2 = schedule[j - 2]
				val rotated = rotateRight(previous2, 17) xor rotateRight(previous2, 19)
				val sigma1 = (previous2 ushr 10) xor rotated
				// Words 16 to 63 are built from words j-16, j-15, j-7 and j-2, with Int additions
				// wrapping modulo 2^32.
				schedule[j] = schedule[j - 16] + sigma0 + schedule[j - 7] + sigma1
			}

			var a = hash[0]
			var b = hash[1]
			var c = hash[2]
			var d = hash[3]
			var e = hash[4]
			var f = hash[5]
			var g = hash[6]
			var h = hash[7]
			var round = 0
			while (round < 64) {
				// The choice term is (not e and g) xor (e and f), and round keys come from state
				// in round order.
				val temp1 = h + (rotateRight(e, 6) xor rotateRight(e, 11) xor rotateRight(e, 25)) +
					((e.inv() and g) xor (e and f)) + (state as IntArray)[round] + schedule[round]
				val temp2 = (rotateRight(a, 2) xor rotateRight(a, 13) xor rotateRight(a, 22)) +
					((a and b) xor (a and c) xor (b and c))
				round++
				h = g
				g = f
				f = e
				e = d + temp1
				d = c
				c = b
				b = a
				a = temp1 + temp2
			}
			// Adds this block's result into the running hash, which then seeds the next block.
			hash[0] += a
			hash[1] += b
			hash[2] += c
			hash[3] += d
			hash[4] += e
			hash[5] += f
			hash[6] += g
			hash[7] += h
		}

		val digest = ByteArray(32)
		for (i in 0 until 8) {
			val offset = i * 4
			val word = hash[i]
			// Writes each word most significant byte first, giving a 32-byte big-endian digest.
			digest[offset] = (word shr 24 and 0xFF).toByte()
			digest[offset + 1] = (word shr 16 and 0xFF).toByte()
			digest[offset + 2] = (word shr 8 and 0xFF).toByte()
			digest[offset + 3] = (word and 0xFF).toByte()
		}
		return digest
	}
}
