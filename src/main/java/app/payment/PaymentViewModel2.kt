/*
 * Loads the payment methods for a session and turns the server's initial transaction response into
 * settings on the shared `PaymentFormState`. `start` sets the submit flag and launches a flow
 * coroutine on `viewModelScope`, and `showConnectionError` posts a retry handler that calls
 * `start` again. `loadPaymentMethods` requests the raw response, builds wallet and app providers
 * to find which method types are not installed, and copies many optional JSON keys into
 * `config.config`. It then fills the method lists and publishes the same mutated `config` object
 * through `uiState`. Results reach the UI only through the LiveData fields.
 */
package app.payment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.coroutine2.PaymentFlowCoroutine
import app.postfinance.PostFinanceStepUp
import app.payment.lambdas.DispatchingLambda
import app.util.AddressParser
import app.util.ParamUtils
import app.util.ProviderFactory
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import com.galaxusapp.R
import kotlinx.coroutines.launch

class PaymentViewModel2(application: Application, val config: PaymentFormState) : AndroidViewModel(application) {
    /**
     * Only set by `showConnectionError`, carrying the retry handler.
     */
    val errorEvent = MutableLiveData<ClickHandler>()
    val paymentMethodList = MutableLiveData<List<PaymentMethodProvider>>()
    val savedCardList = MutableLiveData<List<SavedPaymentMethod>>()
    /**
     * Receives the same `config` instance that `loadPaymentMethods` mutates, not a copy.
     */
    val uiState = MutableLiveData<PaymentFormState>()
    val submitEnabled = MutableLiveData<Boolean>()

    fun start() {
        // True only when no Vipps info is configured; `loadPaymentMethods` may later set it to
        // false but never back to true.
        submitEnabled.value = config.config.vippsInfo == null
        viewModelScope.launch(block = PaymentFlowCoroutine(this, null, 22))
    }

    fun showConnectionError() {
        val reporter = ErrorReporter.reporter
        // The retry action is `start` itself, so retrying resets `submitEnabled` and relaunches
        // the flow coroutine.
        val retry = ClickHandler(R.string.datatrans_sdk_error_message_connection_retry, ::start, ResetAction(this, 1))
        errorEvent.value = retry
    }

    /**
     * Must run inside a coroutine, as `start` arranges on `viewModelScope`; the request result is
     * cast to `String`, so any other result type throws `ClassCastException` before any state
     * changes.
     */
    suspend fun loadPaymentMethods() {
        val httpClient = ErrorReporter.httpClient()
        val mobileToken = config.mobileToken
        val response = httpClient.request(
            DispatchingLambda(httpClient, mobileToken, config.sessionId, 6),
            "Unable to request initial transaction request."
        ) as String
        val c = config
        val application = getApplication<Application>()
        val token = c.mobileToken
        val booleanValue = c.rememberCard.value
        // The remember-card value is read once here, so later changes to `rememberCard` do not
        // affect this request object.
        val init = TransactionRequest(response, token, booleanValue)
        val h = c.config
        // Google Pay and Samsung Pay providers exist only when their config is set; otherwise they
        // are null and `listOfNotNull` drops them.
        val googlePay = h.googlePayConfig?.let { googlePay -> ProviderFactory.create(WalletInstallChecker(application, googlePay, h.testMode), init) }
        val samsungPay = h.samsungPayConfig?.let { samsungPay -> ProviderFactory.create(WalletInstallChecker(application, samsungPay, h.testMode), init) }
        val card = ProviderFactory.create(AppInstallChecker(application, h.testMode, 1), init)
        val wallet = ProviderFactory.create(AppInstallChecker(application, h.testMode, 0), init)
        val providers = listOfNotNull(googlePay, samsungPay, card, wallet)
        // types whose provider reports them as not installed; these are left out below
        val unavailable = providers.mapNotNull { provider ->
            val type = provider.getPaymentMethodType()
            if (provider.isInstalled()) null else type
        }
        val options = c.config
        val json = init.json
        options.paymentOptions = init.paymentOptions.value
        options.rememberFlag = init.rememberFlag.value
        options.enabledFlag = init.enabledFlag.value
        // Language is overwritten only when the key is present, while the `easy*` and
        // `paysafecard` fields below are reset to null when their keys are absent.
        ParamUtils.string(json, "language")?.let { options.language = it }
        options.easyDescription = ParamUtils.string(json, "easyDescription")
        options.easyPaymentInfo = ParamUtils.string(json, "easyPaymentInfo")
        options.easyTitle = ParamUtils.string(json, "easyTitle")
        options.paysafecardMerchantClientId = ParamUtils.string(json, "paysafecardMerchantClientId")
        // A customer is always assigned, even when every `uppCustomer` key is missing, giving an
        // `Address` built entirely from nulls.
        options.customer =
            Address(
                AddressParser.parse(json, "uppCustomer"),
                ParamUtils.string(json, "uppCustomerBirthDate")?.let { DirectoryConfig(it, 1) },
                ParamUtils.string(json, "uppCustomerCellPhone"),
                ParamUtils.string(json, "uppCustomerCompanyRegisterNumber"),
                ParamUtils.string(json, "uppCustomerEmail"),
                ParamUtils.string(json, "uppCustomerFax"),
                ParamUtils.string(json, "uppCustomerGender"),
                ParamUtils.string(json, "uppCustomerId"),
                ParamUtils.string(json, "uppCustomerIpAddress"),
                ParamUtils.string(json, "uppCustomerLanguage"),
                ParamUtils.string(json, "uppCustomerMobile"),
                ParamUtils.string(json, "uppCustomerPhone"),
                ParamUtils.string(json, "uppCustomerType")
            )
        // Intrum options are built only if at least one `IntrumKey` key exists in the JSON;
        // otherwise the field is cleared.
        options.intrumOptions = if (IntrumKey.values().any { json.has(it.key) }) {
            IntrumOptions(
                ParamUtils.string(json, "sub_pmethod"),
                ParamUtils.boolean(json, "intrumCustomerEmailConfirmed"),
                ParamUtils.string(json, "intrumCustomerInfo1"),
                ParamUtils.string(json, "intrumCustomerInfo2"),
                ParamUtils.string(json, "intrumDeliveryMethod"),
                ParamUtils.string(json, "intrumDeviceFingerprintId"),
                ParamUtils.boolean(json, "intrumPaperInvoice"),
                ParamUtils.integer(json, "intrumRepaymentType"),
                ParamUtils.string(json, "intrumRiskOwner"),
                ParamUtils.string(json, "intrumSiteID"),
                ParamUtils.string(json, "intrumVerifiedDocument1Type"),
                ParamUtils.string(json, "intrumVerifiedDocument1Number"),
                ParamUtils.string(json, "intrumVerifiedDocument1Issuer"),
                buildList { for (i in 1..10) add(ParamUtils.string(json, "intrumCustomData_${i}_")) }
                    .filterNotNull()
                    .takeIf { it.isNotEmpty() },
                ParamUtils.integer(json, "intrumFirstRateAmount")
            )
        } else {
            null
        }
        val swissCard = ParamUtils.string(json, "swisspassCard")
        // The zip is read only when a card is present, and SwissPass info needs both values; for
        // example, a card without a zip gives null.
        val swissZip = swissCard?.let { ParamUtils.string(json, "swisspassZip") }
        options.swissPass = if (swissCard != null && swissZip != null) SwissPassPaymentInfo(swissCard, swissZip) else null
        options.paycard = ParamUtils.string(json, "cardno")?.let { PaycardPaymentInfo(it) }
        // indexed keys such as "a[0].b" are flattened to "a_0_b"
        val extraParams = LinkedHashMap<String, String>()
        // Only keys containing "[" are collected, and `LinkedHashMap` keeps the order in which the
        // JSON iterator yields them.
        for (key in json.keys().asSequence().filter { it.contains("[") }) {
            extraParams[key.replace("].", "_").replace("[", "_")] = json.optString(key)
        }
        val customParams = CustomParams(extraParams)
        // An empty map yields null rather than an empty `CustomParams`.
        options.extraParams = if (extraParams.isEmpty()) null else customParams
        // articles are numbered from 1; the first index without any field ends the list
        val articles = buildList {
            var i = 1
            while (true) {
                val prefix = "uppArticle_${i}_"
                val priceGross = ParamUtils.integer(json, prefix + "PriceGross")
                val price = ParamUtils.integer(json, prefix + "Price")
                val priceWithoutVat = ParamUtils.integer(json, prefix + "PriceWithoutVat")
                val quantity = ParamUtils.integer(json, prefix + "Quantity")
                val id = ParamUtils.string(json, prefix + "Id")
                val description = ParamUtils.string(json, prefix + "Description")
                val name = ParamUtils.string(json, prefix + "Name")
                val tax = ParamUtils.string(json, prefix + "Tax")
                val taxAmount = ParamUtils.string(json, prefix + "TaxAmount")
                val type = ParamUtils.string(json, prefix + "Type")
                var article: Article? = Article(priceGross, price, priceWithoutVat, quantity, type, id, description, name, tax, taxAmount)
                // All ten fields must be absent for the loop to stop; for example, if articles 1
                // and 3 exist but 2 is empty, only article 1 is kept.
                if (priceGross == null && price == null && priceWithoutVat == null && quantity == null && type == null &&
                    id == null && description == null && name == null && tax == null && taxAmount == null
                ) {
                    article = null
                }
                if (article == null) {
                    break
                }
                add(article)
                i++
            }
        }
        val shipping = AddressParser.parse(json, "uppShipping")
        val taxAmount = ParamUtils.string(json, "uppTaxAmount")
        val discountAmount = ParamUtils.string(json, "uppDiscountAmount")
        val shippingAmount = ParamUtils.string(json, "uppShippingAmount")
        options.orderInfo =
            if (articles.isEmpty() && shipping == null && taxAmount == null) null
            else OrderInfo(articles, shipping, taxAmount, discountAmount, shippingAmount)
        // Vipps config is always set and reuses the customer mobile key read above for the
        // customer.
        options.vipps = VippsInitialConfig(ParamUtils.string(json, "vippsPaymentText"), ParamUtils.string(json, "uppCustomerMobile"))
        val settings = init.settings
        val stepUp = ParamUtils.boolean(json, "postfinancePayStepUp")
        // PostFinance step-up exists only when its flag key is present; simulation falls back to
        // false when settings are null or lack the key.
        options.postFinance = if (stepUp != null) {
            val simulation = settings?.let { ParamUtils.boolean(it, "simulation") } ?: false
            val postFinance = PostFinanceStepUp()
            postFinance.stepUp = stepUp
            postFinance.simulation = simulation
            postFinance
        } else {
            null
        }
        // When the show flag is set, selection data is copied and either the stored saved method
        // or the filtered default methods are used; otherwise only alias-capable, installed
        // methods are offered together with pending info.
        if (init.showFlag.value) {
            c.selectedFlag = init.selected.value
            c.selectedProviders = init.selectedList.value
            c.availableProviders = init.availableList.value
            val saved = c.savedMethod
            if (saved != null) {
                // A stored saved method narrows the filtered list to its own type alone, and the
                // install check is not applied to it here.
                c.addSaved(saved)
                c.addFiltered(listOf(saved.type))
                c.isSaved = true
            } else {
                val list = init.methods.value.filter { !unavailable.contains(it) }
                c.addFiltered(list)
                c.addSaved(init.defaultSavedMethod.value)
                c.isSaved = init.defaultSavedMethod.value != null
            }
        } else {
            c.pending = init.pendingInfo.value
            val list = init.methods.value.filter { it.hasAliasSupport() && !unavailable.contains(it) }
            c.addFiltered(list)
        }
        // Saved cards of uninstalled types are dropped in both branches.
        c.savedCards = c.savedCards.filter { !unavailable.contains(it.type) }
        // With neither a card nor a selected saved method, submit is turned off; otherwise the
        // value from `start` stays.
        if (c.card == null && c.selectedSavedMethod == null) {
            submitEnabled.value = false
        }
        // Setting this last means observers see the config only after every field above is filled.
        uiState.value = c
    }
}
