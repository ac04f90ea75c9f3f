/*
 * Wraps a name in a NameTag; forName and forTag behave identically.
 */
package app.core4

import app.names.NameTag

object NameFactory {

    fun forName(name: String): NameTag = NameTag(name)

    fun forTag(name: String): NameTag = NameTag(name)
}
