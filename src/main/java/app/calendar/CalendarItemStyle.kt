/*
 * Gathers small adapters behind several component, animation, theme, module and task interfaces,
 * and most of its instance methods return fixed or passed-in values. The companion reads a style
 * resource into validated offsets and builds ViewModelProviders and typefaces. It also renames
 * on-disk database files, which TaskRunner's event-database branch calls before it creates a
 * namespaced helper.
 */
package app.calendar

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Rect
import android.graphics.Typeface
import android.util.Log
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.animation2.Slot
import app.animation2.ValueFactory
import app.async.LazyState
import app.components.ComponentFactory
import app.files.FileEntry
import app.fonts.FontStyle
import app.modules.OptionalModuleListener
import app.registrar.ComponentRegistrar
import app.services.ServiceRegistrar
import app.styleable.CalendarItemStyleAttrs
import app.support.DefaultRegistry
import app.tasks.SuccessListener
import app.theme.ThemeEnforcer
import app.util.Preconditions
import c7.a_2
import c7.c_2
import crashreport.ReportTarget
import app.storage.b_2
import java.io.File
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.time.LocalDate
import javax.crypto.Mac

class CalendarItemStyle : ComponentRegistrar, ValueFactory, ThemeEnforcer, OptionalModuleListener, ComponentFactory, SuccessListener, ServiceRegistrar {

    constructor(argument: Any?)

    constructor()

    constructor(value: Int)

    override fun registeredComponents(): Any = mutableMapOf<Any?, Any?>()

    override fun report(target: ReportTarget, reportTarget: Int) {
    }

    /**
     * Uses the given provider when one is passed, and otherwise any installed provider that
     * supports the algorithm; both paths throw NoSuchAlgorithmException for an unknown algorithm.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun createMac(algorithm: String?, provider: Provider?): Any = if (provider != null) Mac.getInstance(algorithm, provider) else Mac.getInstance(algorithm)

    /**
     * Ignores the time and the first two slots and hands back nestedNode unchanged.
     */
    override fun updateVelocity(jsonValue: Long, initialValue: Slot, pointerProperty: Slot, nestedNode: Slot): Slot = nestedNode

    override fun create(container: LazyState): Any = DefaultRegistry<Any>()

    /**
     * Chooses by the sign of jsonValue: -1 yields cachedValue, while 0 or 5 yields
     * pointerProperty; node is never used.
     */
    override fun updateValue(jsonValue: Long, cachedValue: Slot, pointerProperty: Slot, node: Slot): Slot = if (jsonValue < 0.toLong()) cachedValue else pointerProperty

    companion object {

        @JvmStatic
        fun isNotClassFile(entry: FileEntry): Boolean = !entry.name.endsWith(".class", ignoreCase = true)

        @JvmStatic
        fun fromAttributes(context: Context, attrs: Int): CalendarItemStyle {
            Preconditions.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", attrs != 0)

            val typedArray: TypedArray = context.obtainStyledAttributes(attrs, CalendarItemStyleAttrs.attrs)
            // Styleable indices are not in side order: 0 is left, 1 is right, 2 is top and 3 is
            // bottom, and each defaults to 0 pixels when unset.
            val left = typedArray.getDimensionPixelOffset(0, 0)
            val top = typedArray.getDimensionPixelOffset(2, 0)
            val right = typedArray.getDimensionPixelOffset(1, 0)
            val bottom = typedArray.getDimensionPixelOffset(3, 0)

            val iterableRect: Rect = Rect(left, top, right, bottom)

            app.util.resolveColorStateList(context, typedArray, 4)
            app.util.resolveColorStateList(context, typedArray, 9)
            app.util.resolveColorStateList(context, typedArray, 7)
            val iterableRect2: Int = typedArray.getDimensionPixelSize(8, 0)

            val iterableCalendarItemStyle: CalendarItemStyle = CalendarItemStyle(0)
            val shapeResId: Int = typedArray.getResourceId(5, 0)
            ShapeStyle.builder(context, shapeResId, typedArray.getResourceId(6, 0)).build()
            typedArray.recycle()

            // Each side must be zero or more, so a style with, say, a left offset of -4px is
            // rejected here.
            Preconditions.checkNonNegative(iterableRect.left)
            Preconditions.checkNonNegative(iterableRect.top)
            Preconditions.checkNonNegative(iterableRect.right)
            Preconditions.checkNonNegative(iterableRect.bottom)

            return iterableCalendarItemStyle
        }

        // Without an explicit factory, the owner's default factory is used when it offers one
        @JvmStatic
        fun createViewModelProvider(
            owner: ViewModelStoreOwner,
            factory: ViewModelProvider.Factory = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelProviderFactory
            } else {
                b_2.a
            }
        ): ViewModelProvider {
            // Extras follow the same owner test as the default factory but are resolved on their
            // own, so a caller-supplied factory still gets the owner's default creation extras.
            val extras: c_2 = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                a_2.b
            }

            return ViewModelProvider(owner.viewModelStore, factory, extras)
        }

        @JvmStatic
        fun createTypeface(fontFamily: String?, fontStyle: FontStyle, textWeight: Int): Typeface {
            // Only the fully default request (weight 0, NORMAL style, no family name)
            // short-circuits to Typeface.DEFAULT; any other combination derives a new typeface.
            return if (textWeight == 0 && fontStyle == FontStyle.NORMAL && (fontFamily == null || fontFamily.length == 0)) {
                Typeface.DEFAULT
            } else {
                // A null family uses the default typeface as the base, and a named family is
                // looked up in its normal style before the requested style is applied.
                val typeface = if (fontFamily == null) {
                    Typeface.DEFAULT
                } else {
                    Typeface.create(fontFamily, Typeface.NORMAL)
                }
                // The final flag is true only when textWeight equals Typeface.BOLD.
                Typeface.create(typeface, fontStyle.typefaceStyle, textWeight == Typeface.BOLD)
            }
        }

        @JvmStatic
        fun today(): LocalDate {
            val localDate = LocalDate.now()
            return localDate
        }

        @JvmStatic
        fun renameDatabaseFiles(context: Context, newDatabaseName: String) {
            // The new names are built in the same directory as the old database, with matching
            // -wal and -shm suffixes.
            val oldDbPath = context.getDatabasePath("snowplowEvents.sqlite")
            val oldDbWalPath = context.getDatabasePath("snowplowEvents.sqlite-wal")
            val oldDbShmPath = context.getDatabasePath("snowplowEvents.sqlite-shm")
            val parentDir = oldDbPath.getParentFile()
            val newDb = File(parentDir, newDatabaseName)
            val newDbWal = File(parentDir, "$newDatabaseName-wal")
            val newDbShm = File(parentDir, "$newDatabaseName-shm")
            if (oldDbPath.renameTo(newDb)) {
                // Only attempted to rename DB wal and shm files if the DB renaming was successful.
                if (oldDbWalPath.renameTo(newDbWal)) {
                    // The shm rename is also chained on the wal rename, so a failure at any step
                    // leaves the later files under their old names, and each failure is silent.
                    oldDbShmPath.renameTo(newDbShm)
                }
            }
        }

    }

    override fun retryCount(): Int = 0
    override fun errorCode(): Int = 0

    override fun onInstallFailed(exception: Exception) {
        // Install failures are only logged and are neither retried nor rethrown.
        Log.e("OptionalModuleUtils", "Failed to request modules install request", exception)
    }
}
