/*
 * Gives subclasses a hashCode and toString that depend on the variant field, and has a companion
 * parser that builds a zg.c4_2 from a JSON object. variant is a val fixed at 1, so toString
 * returns the runtime class's simple name and hashCode hashes that name. As a result, all
 * instances of the same subclass share one hash code.
 */
package app.core4

import gm.JsonObject
import gm.JsonParseException

abstract class CiTestJsonParser {
    // Selects which implementation of hashCode and toString applies.
    @JvmField
    val variant: Int = 1

    override fun hashCode(): Int {
        return when (variant) {
            1 -> toString().hashCode()
            else -> super.hashCode()
        }
    }

    override fun toString(): String {
        return when (variant) {
            // The !! throws for a class with no simple name, such as an anonymous subclass.
            1 -> this::class.simpleName!!
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun parseCiTest(t: JsonObject): zg.c4_2 {
            try {
                // test_execution_id is the only field read. Any failure to read it as a string
                // leaves as JsonParseException.
                val testExecutionId = t.get("test_execution_id").asString
                val ciTest = zg.c4_2(testExecutionId)
                return ciTest
            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type CiTest", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type CiTest", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type CiTest", e)
            }
        }
    }
}
