/*
 * Produces one of many objects chosen by an integer index given at construction, so a single
 * Supplier class can stand in for many different providers. Depending on the index, invoke creates
 * a new state, default or factory object, returns a shared instance, or builds an enum factory
 * from a qualified class name and that enum's values. Other indexes report whether an optional
 * dependency is present, build a JSON mapper that knows the saved payment method serializers,
 * build a view model factory, or throw at once. Indexes with no case of their own return
 * DefaultProvider.instance.
 */
package app.payment.flow

import ch.datatrans.payment.paymentmethods.CardExpiryDate
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.SavedBoncard
import ch.datatrans.payment.paymentmethods.SavedCard
import ch.datatrans.payment.paymentmethods.SavedGooglePay
import ch.datatrans.payment.paymentmethods.SavedPayPal
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import ch.datatrans.payment.paymentmethods.SavedPostFinanceCard
import ch.datatrans.payment.paymentmethods.SavedPostFinancePay
import ch.datatrans.payment.paymentmethods.SavedReka
import ch.datatrans.payment.paymentmethods.SavedSEPA
import ch.jalnomex.app.shop.presentation.DGTabBar
import app.adapters.AdapterFactories
import app.adapters.DateAdapter
import app.adapters.DateKind
import app.adapters.SingleTypeFactory
import app.errors.DefaultProviderException
import app.factories.ViewModelCreator
import app.foundation.DefaultFlowConfig
import app.foundation.ElementFactory
import app.foundation.FlowDefaults
import app.foundation.FoundationLocals
import app.functions.Supplier
import app.http.HttpClient
import app.json.GsonBuilderCompat
import app.json.JsonMapper
import app.main.MainViewModel
import app.metrics.SizeDefaults
import app.payment.SdkAvailability
import app.providers.DefaultProvider
import app.providers.EmptyProvider
import app.providers.NoOpProvider
import app.runtime.Logger
import app.serialization.EnumFactory
import app.serialization.ProviderCache
import app.sql.SqlTypes
import app.state.PaymentFlowState
import app.payment.ProcessingAction
import app.viewmodel.ViewModelFactoryBuilder
import app.wallet.WalletClient
import app.webbridge.AppTab
import app.webbridge.GooglePayPaymentMethod
import app.webbridge.ZendaViaCloseAction
import app.webbridge.PushNotificationTopic
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashMap

class ServiceFactory(val factoryIndex: Int) : Supplier {

    /**
     * Indexes 0, 1, 2, 4, 6 and 7 build a new object on each call, while 3 and 27 onward return
     * shared instances.
     */
    override fun invoke(): Any? = when (factoryIndex) {
        0 -> PaymentSheetState()
        1 -> SheetLayoutState()
        2 -> ProcessingAction(0)
        3 -> PaymentFlowState.instance
        4 -> ActionSheet()
        5 -> {
            FoundationLocals.localValue
            DefaultFlowConfig.instance
        }
        6 -> FlowDefaults()
        7 -> ElementFactory(0)
        // Cases 8 and 12 wrap their enum factory in a ProviderCache, while cases 9 to 11 return
        // the bare factory; cases 10 and 11 build the same AppTab factory.
        8 -> ProviderCache(EnumFactory.create("ch.jalnomex.app.shared.appcontract.GooglePayPaymentMethod", GooglePayPaymentMethod.values()), 0)
        9 -> EnumFactory.create("ch.jalnomex.app.shared.appcontract.ZendaViaCloseAction", ZendaViaCloseAction.values())
        10 -> EnumFactory.create("ch.jalnomex.app.shared.appcontract.AppTab", AppTab.values())
        11 -> EnumFactory.create("ch.jalnomex.app.shared.appcontract.AppTab", AppTab.values())
        12 -> ProviderCache(EnumFactory.create("ch.jalnomex.app.shared.appcontract.PushNotificationTopic", PushNotificationTopic.values()), 0)
        13 -> {
            SizeDefaults.defaultSize
            java.lang.Boolean.TRUE
        }
        14 -> {
            // The error is logged before the exception is thrown, so any caller that reaches index
            // 14 gets both a log line and a DefaultProviderException.
            Logger.error("Unexpected call to default provider")
            throw DefaultProviderException()
        }
        15 -> throw IllegalStateException("CompositionLocal Fragment not present: are you sure your composable is within a navigation-fragment-compose provided ComposableFragment?")
        16 -> SdkAvailability.isCardIoAvailable()
        // Reports whether the class can be loaded.
        17 -> {
            try {
                // Passing false for initialize loads the class without running its static
                // initializers, and either a missing class or a failed link gives false instead of
                // an error.
                Class.forName(HttpClient::class.qualifiedName!!, false, HttpClient::class.java.classLoader)
                true
            } catch (e: NoClassDefFoundError) { false } catch (e: ClassNotFoundException) { false }
        }
        18 -> SdkAvailability.isKlarnaAvailable()
        19 -> {
            try {
                Class.forName(WalletClient::class.qualifiedName!!, false, WalletClient::class.java.classLoader)
                true
            } catch (e: NoClassDefFoundError) { false } catch (e: ClassNotFoundException) { false }
        }
        20 -> SdkAvailability.isMagnesAvailable()
        21 -> SdkAvailability.isSamsungPayAvailable()
        // Builds the mapper that knows the saved payment method serializers.
        22 -> {
            // Each saved payment method type and the card expiry date get their own serializer
            // before the builder's state is read below.
            val serializer = GsonBuilderCompat()
            serializer.register(PaymentMethodType::class.java, PaymentMethodType.PaymentMethodTypeSerializer())
            serializer.register(SavedPaymentMethod::class.java, SavedPaymentMethod.SavedPaymentMethodSerializer())
            serializer.register(SavedCard::class.java, SavedCard.SavedCardSerializer())
            serializer.register(CardExpiryDate::class.java, CardExpiryDate.CardExpiryDateSerializer())
            serializer.register(SavedReka::class.java, SavedReka.SavedRekaSerializer())
            serializer.register(SavedPostFinanceCard::class.java, SavedPostFinanceCard.SavedPostFinanceCardSerializer())
            serializer.register(SavedSEPA::class.java, SavedSEPA.SavedSEPASerializer())
            serializer.register(SavedPayPal::class.java, SavedPayPal.SavedPayPalSerializer())
            serializer.register(SavedBoncard::class.java, SavedBoncard.SavedBoncardSerializer())
            serializer.register(SavedGooglePay::class.java, SavedGooglePay.SavedGooglePaySerializer())
            serializer.register(SavedPostFinancePay::class.java, SavedPostFinancePay.SavedPostFinancePaySerializer())
            val factories = serializer.factories
            val hierarchyFactories = serializer.hierarchyFactories
            // The extra 3 slots leave room for the date, timestamp and SQL date factories that may
            // be appended below; for example, 11 plain factories and no hierarchy factories give a
            // capacity of 14.
            val list = ArrayList<Any?>(hierarchyFactories.size + factories.size + 3)
            list.addAll(factories)
            // After both reversals the list holds the plain factories newest first, followed by
            // the hierarchy factories newest first.
            Collections.reverse(list)
            val reversedHierarchy = ArrayList<Any?>(hierarchyFactories)
            Collections.reverse(reversedHierarchy)
            list.addAll(reversedHierarchy)
            val sqlSupported = SqlTypes.supported
            val dateStyle = serializer.dateStyle
            val timeStyle = serializer.timeStyle
            // Date factories are added only when the date style or the time style differs from 2;
            // when both are 2, nothing is appended here.
            if (dateStyle != 2 || timeStyle != 2) {
                val dateAdapter = DateAdapter(DateKind.defaultKind, dateStyle, timeStyle)
                AdapterFactories.instance
                val dateFactory = SingleTypeFactory(Date::class.java, dateAdapter, 0)
                var timestampFactory: SingleTypeFactory? = null
                var sqlDateFactory: SingleTypeFactory? = null
                // The timestamp and SQL date factories are built only when SqlTypes reports
                // support; otherwise both stay null and are never added.
                if (sqlSupported) {
                    val timestampKind = SqlTypes.timestampKind
                    val timestampAdapter = DateAdapter(timestampKind, dateStyle, timeStyle)
                    timestampFactory = SingleTypeFactory(timestampKind.dateClass, timestampAdapter, 0)
                    val sqlDateKind = SqlTypes.sqlDateKind
                    val sqlDateAdapter = DateAdapter(sqlDateKind, dateStyle, timeStyle)
                    sqlDateFactory = SingleTypeFactory(sqlDateKind.dateClass, sqlDateAdapter, 0)
                }
                // The factories are appended in a fixed order: the date factory first, then the
                // timestamp factory, then the SQL date factory.
                list.add(dateFactory)
                if (sqlSupported) {
                    list.add(timestampFactory)
                    list.add(sqlDateFactory)
                }
            }
            JsonMapper.defaultConfig
            // The instance creators are copied into a new HashMap, so the mapper holds its own map
            // rather than the builder's.
            val instanceCreators = HashMap(serializer.instanceCreators)
            ArrayList(factories)
            ArrayList(hierarchyFactories)
            val reflectionFilters = ArrayList(serializer.reflectionFilters)
            JsonMapper(
                serializer.excluder,
                serializer.namingStrategy,
                instanceCreators,
                serializer.serializeNulls,
                serializer.strictness,
                serializer.useJdkUnsafe,
                serializer.longPolicy,
                list,
                serializer.objectToNumberStrategy,
                serializer.numberToNumberStrategy,
                reflectionFilters
            )
        }
        23 -> androidx.lifecycle.e1_2()
        24 -> {
            // The resulting factory knows only MainViewModel, created through the ViewModelCreator
            // chosen by index 10.
            val builder = ViewModelFactoryBuilder(0)
            val creator = ViewModelCreator(10)
            builder.add(MainViewModel::class, creator)
            builder.build()
        }
        25 -> "MainActivityViewModel"
        26 -> {
            DGTabBar.h
            Unit
        }
        27 -> EmptyProvider.instance
        28 -> NoOpProvider.instance
        else -> DefaultProvider.instance
    }
}
