package app.storage2

import android.content.SharedPreferences
import com.google.crypto.tink.shaded.protobuf.a_2
import com.google.crypto.tink.shaded.protobuf.i_2
import functions.DefaultedReader
import functions.KeyedReader
import keydata.MaterialType
import keys.Helper

/** Preference delegate whose reader is wrapped around the given getter and key. */
open class KeyedPreferenceDelegate : PreferenceDelegate {
    /**
     * Reads go through KeyedReader with the key; absence is left to the getter.
     */
    constructor(
        key: String,
        getter: (SharedPreferences, String) -> Any?,
        setter: (SharedPreferences.Editor, String, Any) -> Unit,
    ) : super(key, KeyedReader(7, getter, key), setter)

    /**
     * Reads fall back to defaultValue through DefaultedReader.
     */
    constructor(
        key: String,
        defaultValue: Any?,
        getter: (SharedPreferences, String) -> Any?,
        setter: (SharedPreferences.Editor, String, Any) -> Unit,
    ) : super(key, DefaultedReader(getter, key, defaultValue, 3), setter)

    // The members below belong to other users of the base class and are not supported here.
    override val sql: String
        get() = throw UnsupportedOperationException()

    /**
     * These members serve the statement and key-manager forms; calling them on a preference
     * delegate always throws.
     */
    override fun typeName(): String = throw UnsupportedOperationException()

    override fun materialType(): MaterialType = throw UnsupportedOperationException()

    override fun helper(): Helper = throw UnsupportedOperationException()

    override fun parse(input: i_2): a_2 = throw UnsupportedOperationException()

    override fun validateKey(key: a_2): Unit = throw UnsupportedOperationException()
}
