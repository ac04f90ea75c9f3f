/*
 * Reports whether each optional payment SDK can be loaded, and holds lazily built values that are
 * computed once, on first access. Each check tries to load one SDK class by name without
 * initializing it, and maps a missing class to false.
 */
package app.payment

import com.klarna.mobile.sdk.api.payments.KlarnaPaymentView
import com.samsung.android.sdk.samsungpay.v2.SamsungPay
import initializers.ValueInitializer
import io.card.payment.CardIOActivity
import lib.android.paypal.com.magnessdk.MagnesSDK

// Checks whether optional payment SDKs are present on the classpath.
object SdkAvailability {
    /**
     * Lazy with no mode given is synchronized, so concurrent first reads still build the value
     * only once.
     */
    @JvmField
    val cardIoLazy: Lazy<Any?> = lazy(ValueInitializer(16))

    @JvmField
    val klarnaLazy: Lazy<Any?> = lazy(ValueInitializer(17))

    @JvmField
    val magnesLazy: Lazy<Any?> = lazy(ValueInitializer(18))

    @JvmField
    val samsungPayLazy: Lazy<Any?> = lazy(ValueInitializer(19))

    @JvmField
    val dataLazy: Lazy<Any?> = lazy(ValueInitializer(20))

    @JvmField
    val infoLazy: Lazy<Any?> = lazy(ValueInitializer(21))

    @JvmStatic
    fun isCardIoAvailable(): Boolean = try {
        // Referencing CardIOActivity::class already fails with NoClassDefFoundError when the SDK
        // is absent, which is why that error is caught alongside ClassNotFoundException. The other
        // three checks follow the same pattern.
        Class.forName(CardIOActivity::class.qualifiedName!!, false, CardIOActivity::class.java.classLoader)
        true
    } catch (e: NoClassDefFoundError) {
        false
    } catch (e: ClassNotFoundException) {
        false
    }

    @JvmStatic
    fun isKlarnaAvailable(): Boolean = try {
        Class.forName(KlarnaPaymentView::class.qualifiedName!!, false, KlarnaPaymentView::class.java.classLoader)
        true
    } catch (e: NoClassDefFoundError) {
        false
    } catch (e: ClassNotFoundException) {
        false
    }

    @JvmStatic
    fun isMagnesAvailable(): Boolean = try {
        Class.forName(MagnesSDK::class.qualifiedName!!, false, MagnesSDK::class.java.classLoader)
        true
    } catch (e: NoClassDefFoundError) {
        false
    } catch (e: ClassNotFoundException) {
        false
    }

    @JvmStatic
    fun isSamsungPayAvailable(): Boolean = try {
        Class.forName(SamsungPay::class.qualifiedName!!, false, SamsungPay::class.java.classLoader)
        true
    } catch (e: NoClassDefFoundError) {
        false
    } catch (e: ClassNotFoundException) {
        false
    }
}
