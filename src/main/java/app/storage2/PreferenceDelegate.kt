/*
 * Keeps three untyped slots whose meaning depends on which constructor ran. The forms are: a
 * preference key, reader and writer for property delegation; a weak view reference, a root-shared
 * metrics holder and a state list; a work database, an in-use flag and a lazily compiled
 * statement; or a primitive class, a factory map and the first factory's class. Each method casts
 * the slots to the shape of one form, so calling it on an object built by another constructor
 * fails with ClassCastException. Statement users pair primitive with release, and preference users
 * go through getValue and setValue.
 */
package app.storage2

import android.content.SharedPreferences
import android.view.Choreographer
import android.view.View
import androidx.work.impl.WorkDatabase
import com.galaxusapp.R
import com.google.crypto.tink.shaded.protobuf.a_2
import com.google.crypto.tink.shaded.protobuf.c0_2
import com.google.crypto.tink.shaded.protobuf.i_2
import crypto.PrimitiveFactory
import keydata.MaterialType
import keys.Helper
import metrics.FrameStates
import metrics.FrameTracker
import metrics.MetricsStateHolder
import sqlite.Statement
import java.lang.ref.WeakReference
import java.security.GeneralSecurityException
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KProperty

/**
 * Shared base for several helpers that keep their state in three untyped slots:
 * a shared-preference delegate, a per-view metrics state holder, a lazily compiled
 * database statement and a key manager that maps primitive classes to factories.
 */
abstract class PreferenceDelegate {
    /**
     * Target holds the key, the WeakReference, the database or the primitive class, and reader and
     * writer change type the same way.
     */
    @JvmField
    val target: Any?

    @JvmField
    val reader: Any?

    @JvmField
    val writer: Any?

    constructor(
        key: String?,
        reader: ((SharedPreferences, String) -> Any?)?,
        setter: (SharedPreferences.Editor, String, Any) -> Unit,
    ) {
        target = key
        this.reader = reader
        writer = setter
    }

    constructor(
        tracker: FrameTracker,
        view: View,
    ) {
        // Held weakly, so this object does not keep the view reachable.
        target = WeakReference(view)
        Choreographer.getInstance()
        val rootView = view.rootView
        // The state holder is shared by the whole view hierarchy through a tag on the root view.
        var tag = rootView.getTag(R.id.metricsStateHolder)
        // Only the first helper built for a hierarchy creates the holder; later ones find it on
        // the root view and share it.
        if (tag == null) {
            tag = MetricsStateHolder()
            rootView.setTag(R.id.metricsStateHolder, tag)
        }
        reader = tag as MetricsStateHolder
        val states = ArrayList<Any?>()
        writer = states
        FrameStates(states)
    }

    constructor(database: WorkDatabase) {
        target = database
        // False means the cached statement is free to hand out.
        reader = AtomicBoolean(false)
        writer = lazy { createStatement() }
    }

    constructor(
        primitiveClass: Class<*>,
        vararg primitiveFactories: PrimitiveFactory,
    ) {
        target = primitiveClass
        val factories = HashMap<Class<*>, PrimitiveFactory>()
        for (factory in primitiveFactories) {
            val clazz = factory.primitiveClass
            if (factories.containsKey(clazz)) {
                // Two factories for the same primitive class are rejected, so each class maps to
                // exactly one factory.
                throw IllegalArgumentException(
                    "KeyTypeManager constructed with duplicate factories for primitive " + clazz.canonicalName
                )
            }
            factories[clazz] = factory
        }
        // With no factories, the writer slot holds Void's class.
        writer = if (primitiveFactories.size > 0) {
            primitiveFactories[0].primitiveClass
        } else {
            Void::class.java
        }
        reader = Collections.unmodifiableMap(factories)
    }

    /** Hands out the cached statement while it is free, otherwise compiles a new one. */
    open val primitive: Statement
        get() {
            (target as WorkDatabase).a()
            // Only the caller that flips the flag from false to true gets the shared statement;
            // until release clears it, every other caller gets a freshly compiled one.
            if ((reader as AtomicBoolean).compareAndSet(false, true)) {
                return (writer as Lazy<*>).value as Statement
            }
            return createStatement()
        }

    /**
     * Compiles sql against the writable database, so each call returns a newly compiled statement.
     */
    open fun createStatement(): Statement {
        val query = sql
        val database = target as WorkDatabase
        database.a()
        database.b()
        return database.h()
            .writableDatabase
            .compileStatement(query)
    }

    abstract val sql: String

    open fun version(): Int = 1

    abstract fun typeName(): String

    @Throws(GeneralSecurityException::class)
    open fun createPrimitive(key: a_2, primitiveClass: Class<*>): Any? {
        // An unregistered class gives null from the map and is turned into
        // IllegalArgumentException before any factory runs.
        val factory = (reader as Map<*, *>)[primitiveClass] as PrimitiveFactory?
            ?: throw IllegalArgumentException(
                "Requested primitive class " + primitiveClass.canonicalName + " not supported."
            )
        return factory.getPrimitive(key)
    }

    @Suppress("UNCHECKED_CAST")
    open operator fun getValue(
        thisRef: SharedPreferences,
        property: KProperty<*>,
    ): Any? {
        return (reader as (SharedPreferences, String?) -> Any?)
            .invoke(thisRef, target as String?)
    }

    abstract fun materialType(): MaterialType

    abstract fun helper(): Helper

    @Throws(c0_2::class)
    abstract fun parse(input: i_2): a_2

    open fun release(statement: Statement) {
        // Identity, not equality, decides this, so releasing a freshly compiled statement leaves
        // the flag set.
        if (statement === (writer as Lazy<*>).value) {
            (reader as AtomicBoolean).set(false)
        }
    }

    @Suppress("UNCHECKED_CAST")
    open operator fun setValue(
        thisRef: SharedPreferences,
        property: KProperty<*>,
        value: Any?,
    ) {
        val key = target as String?
        if (value == null) {
            val editor = thisRef.edit()
            editor.remove(key)
            editor.apply()
            return
        }
        val editor = thisRef.edit()
        (writer as (SharedPreferences.Editor, String?, Any) -> Unit)
            .invoke(editor, key, value)
        editor.apply()
    }

    @Throws(GeneralSecurityException::class)
    abstract fun validateKey(key: a_2)

    companion object {
        @JvmField
        var unsetValue: Long = -1L
    }
}
