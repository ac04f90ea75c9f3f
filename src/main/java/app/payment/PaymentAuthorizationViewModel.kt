/*
 * Sends a payment authorization to the backend and writes its outcome back into the shared
 * PaymentFormState. startAuthorization runs authorize in viewModelScope. authorize builds one of
 * three XML requests: a saved-method authorization, an authorizationService request, or the
 * authorizationSplit request from requestAuthorizationSplit. Each request is built with
 * XmlElementBuilder and executed by the client from ErrorReporter. The returned transaction id and
 * any new alias are stored in the form state before Unit is passed to resultState, and an
 * AuthorizationException goes to AuthErrorPostAction instead.
 */
package app.payment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.l0_2
import androidx.lifecycle.m0_2
import androidx.lifecycle.viewModelScope
import ch.datatrans.payment.exception.AuthorizationException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.SavedCard
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import ch.datatrans.payment.paymentmethods.SavedSEPA
import kotlinx.coroutines.launch
import mapping.toPaymentData
import org.json.JSONObject

internal class PaymentAuthorizationViewModel(application: Application) : AndroidViewModel(application) {

    val authorizeResult = m0_2<AuthorizationResult>()

    val loadingState = l0_2(1)
    val resultState = l0_2(1)
    val cardState = m0_2<CardInputResult>()
    val processingState = l0_2(1)


    /**
     * Returns at once, because the work runs in a coroutine that is cancelled when the view model
     * is cleared. Only AuthorizationException is caught here, so other exceptions reach the scope.
     */
    fun startAuthorization(model: PaymentFormState) {

        viewModelScope.launch {
            try {
                authorize(model)
            } catch (e: AuthorizationException) {
                // A failed authorization ends with its error, as the SDK's error path posts it.
                AuthErrorPostAction(this@PaymentAuthorizationViewModel, e, 0).invoke()
            }
        }

    }

    /**
     * Uses the alias info when present and otherwise the card data, which must then be non-null or
     * the !! throws. The reference must be set as well. The payment data's refno, refno2 and
     * refno3 fill merchantName, merchantUrl and terminalId.
     */
    private suspend fun requestAuthorizationSplit(formState: PaymentFormState): AuthorizationResult {
        val aliasInfo = formState.aliasInfo
        val paymentData = if (aliasInfo != null) {
            aliasInfo.toPaymentData(null)
        } else {
            val cardData = formState.cardData!!
            PaymentData(
                0,
                cardData.merchantId,
                cardData.currencyCode,
                cardData.refno,
                cardData.refno2,
                cardData.refno3,
                null
            )
        }

        val options = formState.options
        val authRequest = PaymentRequest(
            transactionId = formState.reference!!,
            merchantId = paymentData.merchantId,
            merchantName = paymentData.refno,
            merchantUrl = paymentData.refno2,
            terminalId = paymentData.refno3,
            requestType = options.transactionMode,
            merchantProperties = options.extraParams
        )

        val client = ErrorReporter.client()
        val url = client.endpoints.resolve("XML_authorizeSplit.jsp")
        // The client's parameters are copied into a new mutable map, which is handed to the
        // request writer.
        val properties = client.parameterSource.parameters().toMutableMap()
        val builder = XmlElementBuilder()
        builder.element(
            "authorizationSplit",
            mapOf("version" to 4),
            null,
            RequestElementWriter(authRequest, properties, 1)
        )
        val body = builder.buffer.toString()
        return client.execute(Page(client, url, body, false), "Unable to authorize.")
    }

    /**
     * Chooses the request type. A saved card always uses the saved-method request. With 3-D Secure
     * and DCC both on, card data selects the split request and its absence selects
     * authorizationService. 3-D Secure alone sends nothing. With 3-D Secure off, the split request
     * is used.
     */
    private suspend fun authorize(formState: PaymentFormState) {
        val authorizationResult: AuthorizationResult

        val savedMethod = formState.savedMethod
        // && binds tighter than ||, so a saved non-card method, such as SEPA, qualifies only when
        // useSavedMethod is set and no reference exists yet.
        if (savedMethod != null && (savedMethod.type.isCreditCard || formState.useSavedMethod && formState.reference == null)) {
            // Authorization with the saved payment method
            val options = formState.options
            // When 3-D Secure is on, SPLIT replaces the configured transactionMode.
            val transactionMode =
                if (options.threeDsEnabled) PaymentMode.SPLIT else options.transactionMode
            // Every saved-method authorization needs alias info; the !! throws when it is missing.
            val aliasInfo = formState.aliasInfo!!

            val request = CardAuthorizationRequest(
                reference = formState.reference,
                aliasInfo = aliasInfo,
                savedPaymentMethod = savedMethod,
                transactionMode = transactionMode,
                extraParams = options.extraParams,
                transactionState = options.transactionState,
                securityCode = formState.card?.cvv,
                extraReference = formState.extraReference,
                settings = options.settings,
                returnUrl = options.returnUrl,
                walletState = options.walletState,
                cardData = options.cardData,
                dcc = formState.dcc
            )

            val client = ErrorReporter.client()
            val url = client.endpoints.authorizationUrl()
            val properties = client.parameterSource.parameters().toMutableMap()
            // Month and year stay blank and cardholder stays null unless the saved method is a
            // SavedCard. Only a SavedSEPA supplies a bank code.
            var month = ""
            var year = ""
            var cardholder: String? = null
            if (savedMethod is SavedCard) {
                val cardExpiryDate = savedMethod.cardExpiryDate
                if (cardExpiryDate != null) {
                    month = cardExpiryDate.formattedMonth
                    year = cardExpiryDate.formattedYear
                }
                cardholder = savedMethod.cardholder
            }
            val bankCode = (savedMethod as? SavedSEPA)?.bankCode

            val block = AuthorizeBlock2(
                aliasInfo,
                savedMethod,
                month,
                year,
                properties,
                request,
                bankCode,
                formState.dcc,
                cardholder,
                0
            )

            // The block is invoked with the builder and writes the whole request body into it.
            val builder = XmlElementBuilder()
            block.invoke(builder)
            val body = builder.buffer.toString()
            authorizationResult = client.execute(Page(client, url, body, false), "Unable to authorize.")
        } else {
            val options = formState.options
            if (options.threeDsEnabled && options.dccEnabled) {

                if (formState.cardData != null) {
                    authorizationResult = requestAuthorizationSplit(formState)
                } else {

                    // threeDsEnabled is already true in this branch, so this always yields SPLIT.
                    val transactionMode =
                        if (options.threeDsEnabled) PaymentMode.SPLIT else options.transactionMode

                    val reference = formState.reference
                    // This path needs both aliasInfo and paymentMethodType; either being null
                    // throws.
                    val paymentData = formState.aliasInfo!!.toPaymentData(null)
                    val request =
                        RequestBase(
                            transactionId = reference,
                            paymentData = paymentData,
                            savedPaymentMethod = savedMethod,
                            transactionMode = transactionMode,
                            extraParams = formState.options.extraParams,
                            paymentMethodType = formState.paymentMethodType!!
                        )

                    val client = ErrorReporter.client()
                    val url = client.endpoints.authorizationUrl()
                    val properties = client.parameterSource.parameters().toMutableMap()
                    val builder = XmlElementBuilder()
                    builder.element(
                        "authorizationService",
                        mapOf("version" to 5),
                        null,
                        AuthorizationServiceBlock(paymentData, request, savedMethod, properties, 2)
                    )
                    val body = builder.buffer.toString()
                    authorizationResult = client.execute(Page(client, url, body, false), "Unable to authorize.")
                }
            } else if (options.threeDsEnabled) {
                // No authorization request is sent in this case
                resultState.l(Unit)
                return
            } else {
                authorizationResult = requestAuthorizationSplit(formState)
            }
        }

        // A returned transaction id replaces the form's reference, and a null id keeps the earlier
        // one. Once it is set, the reference == null test above no longer holds for a saved
        // non-card method.
        authorizationResult.transactionId?.let {
            formState.reference = it
        }

        // Store the newly created alias as a saved payment method
        if (formState.savedMethod == null && authorizationResult.alias != null) {
            // Runs only when no method was saved before and the backend returned an alias;
            // paymentMethodType must then be set.
            val paymentMethodType = formState.paymentMethodType!!
            val properties = authorizationResult.responseValues.toMutableMap()
            // The backend's own paymentMethod value takes precedence, and the form's type
            // identifier only fills it in when absent.
            if (!properties.containsKey("paymentMethod")) {
                properties["paymentMethod"] = paymentMethodType.identifier
            }
            // boncardType is kept only for BONCARD payments; for any other type it is dropped even
            // if the form has one.
            val boncardType = formState.boncardType.takeIf { paymentMethodType == PaymentMethodType.BONCARD }
            // Without an aliasCC entry no saved method is built, and null is stored.
            val savedPaymentMethod = if (properties["aliasCC"] != null) {
                val values = if (boncardType != null) {
                    properties + ("boncardType" to boncardType.name)
                } else properties
                SavedPaymentMethod.create(JSONObject(values).toString())
            } else null
            formState.setSavedMethod(savedPaymentMethod)
        }

        // Every branch that sends a request reaches this point after the form state has been
        // updated.
        resultState.l(Unit)
    }
}
