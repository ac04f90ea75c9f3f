/*
 * Two parsing helpers. One settles which argument type a typed value must have. The other builds a
 * Container from a JSON object and rethrows common JSON access errors as JsonParseException.
 */
package app.util

import android.util.TypedValue
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import models.Container
import models.ContainerTypes
import navigation.ArgumentType
import org.xmlpull.v1.XmlPullParserException

@Throws(XmlPullParserException::class)
public fun pickExpectedType(
    value: TypedValue,
    currentExpectedType: ArgumentType?,
    desiredType: ArgumentType,
    currentType: String,
    desiredTypeName: String,
): ArgumentType {
    // Uses identity comparison. The first type seen is adopted, and a later value must bring that
    // same instance or parsing stops with both type names and the raw data.
    return if (currentExpectedType == null || currentExpectedType === desiredType) {
        desiredType
    } else {
        throw XmlPullParserException(
            "Type is $currentType but found $desiredTypeName: ${value.data}",
        )
    }
}

public fun parseContainer(jsonObject: JsonObject): Container {
    try {
        val viewProp = ViewParser.parse(jsonObject.get("view").asJsonObject)
        // A missing member gives null and fails with NullPointerException, while an element of the
        // wrong kind throws IllegalStateException; both are caught below.
        val source = jsonObject.get("source").asString

        return Container(
            view = viewProp,
            source = ContainerTypes.values().first { it.jsonValue == source },
        )
    } catch (e: IllegalStateException) {
        throw JsonParseException("Unable to parse json into type Container", e)
    } catch (e: NumberFormatException) {
        throw JsonParseException("Unable to parse json into type Container", e)
    } catch (e: NullPointerException) {
        throw JsonParseException("Unable to parse json into type Container", e)
    }
}
