/*
 * Turns a Gson object into an Account and maps a ConsentLevel to CookieConsent settings.
 * parseAccount requires an "id" string, treats "name" as optional, and rethrows the exceptions it
 * catches as JsonParseException.
 */
package app.core4

import app.analytics.snowplow.CookieConsent
import app.model.Account
import app.portal.config.ConsentLevel
import com.google.gson.JsonObject
import com.google.gson.JsonParseException

fun parseAccount(json: JsonObject): Account {
	return try {
		Account(
			id = json.get("id").asString,
			name = json.get("name")?.asString,
			// Every property that is not one of the known keys is kept as an extra entry
			outputs = json.entrySet()
				.filter { entry -> entry.key !in Account.knownKeys }
				.associate { entry -> entry.key to entry.value }
		)
	} catch (cause: IllegalStateException) {
		// A missing "id" arrives here as NullPointerException, so callers receive
		// JsonParseException with the original cause attached.
		throw JsonParseException("Unable to parse json into type Account", cause)
	} catch (cause: NumberFormatException) {
		throw JsonParseException("Unable to parse json into type Account", cause)
	} catch (cause: NullPointerException) {
		throw JsonParseException("Unable to parse json into type Account", cause)
	}
}

/**
 * Only ALL turns cookies, personalization and analytics on, with expiries 1, 3 and 1; every other
 * listed level turns all three off with expiry 0.
 */
fun ConsentLevel.toConfig(): CookieConsent {
	return when (this) {
		ConsentLevel.ALL -> CookieConsent(
			cookies = true,
			cookiesExpiry = 1,
			personalization = true,
			personalizationExpiry = 3,
			analytics = true,
			analyticsExpiry = 1
		)
		ConsentLevel.ANALYTICS,
		ConsentLevel.FUNCTIONAL,
		ConsentLevel.MARKETING,
		ConsentLevel.PERSONALISATION,
		ConsentLevel.SHOPPING,
		ConsentLevel.TARGETING -> CookieConsent(
			cookies = false,
			cookiesExpiry = 0,
			personalization = false,
			personalizationExpiry = 0,
			analytics = false,
			analyticsExpiry = 0
		)
	}
}
