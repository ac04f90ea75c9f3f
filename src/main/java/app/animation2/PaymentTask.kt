/*
 * Runs one of several unrelated actions chosen by taskId, reading its inputs from four untyped
 * slots that each case casts to the types it needs. Cases 0 to 3 update animation, bottom-sheet
 * and composer state. Cases 4 to 7 build an XML request, post it through SettingsState and turn
 * the response into a result object. Case 8 reports an authentication failure, and any other id
 * updates a chart state. Every case that returns no object yields Unit.
 */
package app.animation2

import ch.datatrans.payment.exception.AuthenticationException
import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.paymentmethods.Card
import ch.datatrans.payment.paymentmethods.CardExpiryDate
import ch.datatrans.payment.paymentmethods.PaymentMethodType

import app.sheet.BottomSheetState
import app.sheet.SheetBlock
import app.sheet.SheetPosition

import java.net.URL

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import app.backend.SettingsState
import app.changes.ChangeList
import app.config.AuthenticationHandler
import app.config.ConfigurationProvider
import app.content.AliasBody
import app.coroutines.Builders
import app.coroutines.TaskScope
import app.core4.HexEncoder
import app.core4.RequestMapper
import app.core4.XmlTags
import app.dispatch3.ComposerCore
import app.dispatch3.MovableContentRef
import app.dispatch3.SlotTableReader
import app.dispatch3.SnapshotState
import app.handlers.CompletionAction
import app.model.DisplayItem
import app.payment.AliasRequest
import app.payment.AliasResponse
import app.payment.CardAliasResult
import app.payment.ClientConfig
import app.payment.PaymentRequest
import app.payment.PaymentState
import app.payment.PaymentViewModel
import app.payment.RedirectOptions
import app.payment.RequestBody
import app.payment.ResponseParseException
import app.payment.SdkRuntimeException
import app.payment.TokenResponse
import app.payment.TwintAlias
import app.payment.WalletInfo
import app.payment.WalletRequest
import app.payment.XmlProtocol
import app.payment.XmlWriter
import app.shared.SharedHelpers
import app.tasks.SuspendBlock
import app.ui.ChartState

/**
 * The slots carry no types, so arguments in a shape a case does not expect fail with
 * ClassCastException only when invoke runs.
 */
class PaymentTask(
    val receiver: Any?,
    val argument: Any?,
    val target: Any?,
    val extra: Any?,
    val taskId: Int,
) : () -> Any? {

    /**
     * Shortcut for case 0 that places targetValue in argument and the state in target, the order
     * in which case 0 reads them back.
     */
    constructor(initialValue: Number, state: TargetState, targetValue: Number, specSource: SpecSource) :
        this(initialValue, targetValue, state, specSource, 0)

    override fun invoke(): Any? {
        when (taskId) {
            // Restarts the target animation only when either endpoint differs. Number comparison
            // is boxed equals, so an initial value of 1 against a stored 1.0f counts as a change.
            0 -> {
                val initialValue = receiver as Number
                val state = target as TargetState
                val targetValue = argument as Number
                val specSource = extra as SpecSource
                if (initialValue != state.initialValue || targetValue != state.targetValue) {
                    state.initialValue = initialValue
                    state.targetValue = targetValue
                    val converter = state.typeConverter
                    // A fresh animation is built from the new endpoints, then the flags are set so
                    // the state reads as running, unfinished and retargeted.
                    state.animation = TargetAnimation(specSource, converter, initialValue, targetValue, null)
                    state.playState.isRunning.value = true
                    state.finished = false
                    state.targetChanged = true
                }
                return Unit
            }

            // Stores the three specs on the sheet state and falls through to the final return
            // Unit.
            1 -> {
                val sheetState = receiver as BottomSheetState
                val showSpec = argument as ColorScheme
                val hideSpec = target as ColorScheme
                val settleSpec = extra as ColorScheme
                sheetState.showSpec = showSpec
                sheetState.hideSpec = hideSpec
                sheetState.settleSpec = settleSpec
            }

            // Hides the sheet. An expanded sheet whose anchors include PartiallyExpanded gets two
            // launches, one on the animatable and one SheetBlock, and returns without calling
            // onHidden. Every other sheet gets a different SheetBlock launch whose completion
            // calls onHidden.
            2 -> {
                val sheetState = receiver as BottomSheetState
                val scope = argument as TaskScope
                val animatable = target as FlipAnimation
                val onHidden = extra as () -> Any?
                if ((sheetState.anchoredState.currentValue as SnapshotState).value as SheetPosition == SheetPosition.Expanded) {
                    val anchors = sheetState.anchoredState.anchors()
                    val partiallyExpanded = SheetPosition.PartiallyExpanded
                    if (anchors.positions.containsKey(partiallyExpanded)) {
                        Builders.launch(scope, null, SuspendBlock(animatable, null, 9), 3)
                        Builders.launch(scope, null, SheetBlock(sheetState, null, 0), 3)
                        return Unit
                    }
                }
                Builders.launch(scope, null, SheetBlock(sheetState, null, 1), 3)
                    .invokeOnCompletion(CompletionAction(onHidden, 1))
                return Unit
            }

            // Runs movable content against the given reader and change list, with node counts
            // cleared and the writer inactive, then puts back each swapped field in reverse order
            // through the nested try blocks.
            3 -> {
                val composerCore = receiver as ComposerCore
                val changeList = argument as ChangeList
                val reader = target as SlotTableReader
                val contentRef = extra as MovableContentRef
                val writer = composerCore.changeListWriter
                val savedChangeList = writer.changeList
                // Every swapped composer field is restored even when the content throws
                try {
                    writer.changeList = changeList
                    // Saved before being cleared so that the outer composition's reader and node
                    // counts come back after the content runs.
                    val savedReader = composerCore.slotReader
                    val savedNodeCounts = composerCore.nodeCounts
                    val savedNodeCountMap = composerCore.nodeCountMap
                    composerCore.nodeCounts = null
                    composerCore.nodeCountMap = null
                    try {
                        composerCore.slotReader = reader
                        val savedActive = writer.active
                        try {
                            // The writer stays inactive only for the duration of invokeContent,
                            // and its earlier flag is restored right after.
                            writer.active = false
                            composerCore.invokeContent(contentRef.content, contentRef.locals, contentRef.parameter, true)
                        } finally {
                            writer.active = savedActive
                        }
                    } finally {
                        composerCore.slotReader = savedReader
                        composerCore.nodeCounts = savedNodeCounts
                        composerCore.nodeCountMap = savedNodeCountMap
                    }
                } finally {
                    writer.changeList = savedChangeList
                }
            }

            // Posts a wallet transaction request and maps the reply to an AliasResponse.
            4 -> {
                val client = receiver as SettingsState
                val walletInfo = argument as WalletInfo
                val walletRequest = target as WalletRequest
                val paymentMethod = extra as PaymentMethodType
                val config = client.config as ClientConfig
                val url: URL
                when (config.mode) {
                    0 -> url = config.serviceUrl("XML_WalletTransactionService.jsp")
                    else -> url = config.serviceUrl("XML_WalletTransactionService.jsp")
                }
                // The properties are copied into a LinkedHashMap, which keeps their iteration
                // order for the request body.
                val properties = LinkedHashMap((client.provider as ConfigurationProvider).properties())
                val writer = XmlWriter()
                // Writes a walletTransactionService root with version 3, whose children come from
                // RequestBody.
                XmlWriter.element(
                    writer, "walletTransactionService", mapOf("version" to 3), null,
                    RequestBody(walletRequest, paymentMethod, walletInfo, properties, 0), 12
                )
                val requestXml = writer.output.toString()
                // Failures from the post itself happen before the try below and are not wrapped.
                val response = SettingsState.post(client, url, requestXml, "text/xml", false, 120)
                try {
                    XmlProtocol.checkResponse(response)
                    // A missing uppTransactionId yields null, and the !! on the return line then
                    // throws a NullPointerException that the generic catch wraps as
                    // ResponseParseException.
                    val transactionId = XmlTags.read(response, "uppTransactionId", false)
                    // parseBoolean returns false for a missing tag, as well as for any text other
                    // than true, ignoring case.
                    val isTokenized = java.lang.Boolean.parseBoolean(XmlTags.read(response, "isTokenized", true))
                    // A non-numeric expm or expy makes toInt throw NumberFormatException, which
                    // ends up wrapped. An expiry date is built only when both values are present.
                    val expiryMonth = XmlTags.read(response, "expm", true)?.toInt()
                    val expiryYear = XmlTags.read(response, "expy", true)?.toInt()
                    val lastDigits = XmlTags.read(response, "last4", true)
                    val expiryDate = if (expiryMonth != null && expiryYear != null) {
                        CardExpiryDate(expiryMonth, expiryYear)
                    } else {
                        null
                    }
                    val methodId = XmlTags.read(response, "pmethod", true)
                    val methodType = if (methodId != null) PaymentMethodType.fromIdentifier(methodId) else null
                    val aliasCC = XmlTags.read(response, "aliasCC", true)
                    val maskedCC = XmlTags.read(response, "maskedCC", true)
                    return AliasResponse(transactionId!!, isTokenized, expiryDate, methodType, aliasCC, maskedCC, lastDigits)
                } catch (e: BackendException) {
                    throw e
                } catch (e: ResponseParseException) {
                    throw e
                } catch (e: Exception) {
                    throw ResponseParseException("The wallet service response cannot be parsed.", e)
                }
            }

            // Starts a payment: posts the mapped request to the payment service URL and returns
            // the transaction id, the token and, for one method type, the payment method
            // categories.
            5 -> {
                val client = receiver as SettingsState
                val paymentRequest = argument as PaymentRequest
                val paymentMethod = target as PaymentMethodType
                val options = extra as RedirectOptions
                val url = (client.config as ClientConfig).paymentServiceUrl()
                val properties = LinkedHashMap((client.provider as ConfigurationProvider).properties())
                val response = SettingsState.post(
                    client,
                    url,
                    XmlProtocol.buildRequest(properties, RequestMapper.map(paymentRequest, null), paymentMethod, options, null),
                    "text/xml",
                    false,
                    120
                )
                try {
                    XmlProtocol.checkResponse(response)
                    // Both transactionId and token must be present; a missing one throws from !!
                    // and is wrapped by the generic catch.
                    val transactionId = XmlTags.read(response, "uppTransactionId", false)!!
                    val token = XmlTags.read(response, "token", false)!!
                    // Categories are read only for the method type compared here and stay null for
                    // every other method.
                    val categories = if (paymentMethod == PaymentMethodType.KLARNA) {
                        XmlTags.read(response, "paymentMethodCategories", true)
                    } else {
                        null
                    }
                    return TokenResponse(transactionId, token, categories)
                } catch (e: BackendException) {
                    throw e
                } catch (e: ResponseParseException) {
                    throw e
                } catch (e: Exception) {
                    throw ResponseParseException("The status response cannot be parsed.", e)
                }
            }

            // Checks a registration status and returns the alias once the service reports
            // CONFIRMED.
            6 -> {
                val client = receiver as SettingsState
                val aliasRequest = argument as AliasRequest
                val transactionId = target as String
                val merchantProperties = extra as Map<*, *>
                val config = client.config as ClientConfig
                val url: URL
                // In mode 0, baseUrl is a String.format pattern filled with "api", and the path is
                // appended without a leading slash. Other modes append a slash-prefixed path to
                // baseUrl as it is.
                when (config.mode) {
                    0 -> {
                        val address = String.format(config.baseUrl, "api") +
                            "upp/services/v1/twintRegistration/monitorRegistration"
                        url = URL(address)
                    }
                    else -> {
                        val address = SharedHelpers.appendAll(
                            StringBuilder(), config.baseUrl,
                            "/upp/services/v1/twintRegistration/monitorRegistration"
                        )
                        url = URL(address)
                    }
                }
                val properties = LinkedHashMap((client.provider as ConfigurationProvider).properties())
                val writer = XmlWriter()
                XmlWriter.element(
                    writer, "MonitorRegistrationRequest", null, null,
                    ContentBuilder(aliasRequest, transactionId, properties, merchantProperties, 4), 14
                )
                val requestXml = writer.output.toString()
                val response = SettingsState.post(client, url, requestXml, "application/xml", false, 120)
                try {
                    XmlProtocol.checkResponse(response)
                    val status = XmlTags.read(response, "status", false)
                    // Any status other than CONFIRMED throws, including a missing one, which shows
                    // as null in the message. Unless SdkRuntimeException is one of the two
                    // rethrown types, the generic catch wraps it.
                    if ("CONFIRMED" != status) {
                        throw SdkRuntimeException("Registration has not been completed (status: $status)")
                    }
                    // The alias is required; a missing value throws from !! and is wrapped.
                    val alias = XmlTags.read(response, "alias", false)!!
                    return TwintAlias(alias)
                } catch (e: BackendException) {
                    throw e
                } catch (e: ResponseParseException) {
                    throw e
                } catch (e: Exception) {
                    throw ResponseParseException("The status response cannot be parsed.", e)
                }
            }

            // Requests a card alias. It signs signaturePrefix followed by the card number with
            // HmacMD5 and sends the hex-encoded signature with the card details.
            7 -> {
                val client = receiver as SettingsState
                val signaturePrefix = argument as String?
                val card = target as Card
                val merchantProperties = extra as Map<*, *>
                val config = client.config as ClientConfig
                val url: URL
                when (config.mode) {
                    0 -> url = config.serviceUrl("XML_AliasGateway.jsp")
                    else -> url = config.serviceUrl("XML_AliasGateway.jsp")
                }
                val properties = LinkedHashMap((client.provider as ConfigurationProvider).properties())
                // A null signaturePrefix turns into the text null in front of the number, since
                // String?.plus converts null that way.
                val stringToSign = signaturePrefix + card.number
                val key = XmlProtocol.signingKey
                val bytes = stringToSign.toByteArray(Charsets.UTF_8)
                // Any failure while creating or running the Mac is rethrown as a RuntimeException
                // carrying the cause.
                val signature = try {
                    val spec = SecretKeySpec(key, "HmacMD5")
                    val mac = Mac.getInstance("HmacMD5")
                    mac.init(spec)
                    mac.doFinal(bytes)
                } catch (e: Exception) {
                    throw RuntimeException("Unable to create HmacMD5 signature.", e)
                }
                val signatureHex = HexEncoder.encode(signature)
                val writer = XmlWriter()
                XmlWriter.element(
                    writer, "aliasCCService", mapOf("version" to 1), null,
                    AliasBody(signaturePrefix, card, signatureHex, properties, merchantProperties, 3), 12
                )
                val requestXml = writer.output.toString()
                val response = SettingsState.post(client, url, requestXml, "text/xml", false, 120)
                try {
                    XmlProtocol.checkResponse(response)
                    val aliasCC = XmlTags.read(response, "aliasCC", false)
                    val maskedCC = XmlTags.read(response, "maskedCC", false)
                    // Both aliasCC and maskedCC are required; a missing one throws from !! and
                    // ends up wrapped.
                    return CardAliasResult(aliasCC!!, maskedCC!!)
                } catch (e: BackendException) {
                    throw e
                } catch (e: ResponseParseException) {
                    throw e
                } catch (e: Exception) {
                    throw ResponseParseException("The card alias response cannot be parsed.", e)
                }
            }

            // Ends the payment with an AuthenticationException. The pending action is cleared
            // first. Then the current payment method type, which must be non-null or !! throws, is
            // attached with info and details.
            8 -> {
                val handler = receiver as AuthenticationHandler
                val backendException = argument as BackendException
                val info = target as String?
                val details = extra as String?
                val viewModel = handler.viewModel as PaymentViewModel
                viewModel.setPendingAction(null)
                val paymentMethod = (handler.state as PaymentState).paymentMethodType!!
                viewModel.finishWithError(AuthenticationException(backendException, paymentMethod, info, details))
            }

            else -> {
                // Every taskId not matched above lands here and writes the selection and both
                // lists, each possibly null, into the chart state.
                val chartState = receiver as ChartState
                val selection = argument as DisplayItem?
                val items = target as List<*>?
                val extras = extra as List<*>?
                chartState.selection.value = selection
                chartState.items.value = items
                chartState.extras.value = extras
            }
        }
        return Unit
    }
}
