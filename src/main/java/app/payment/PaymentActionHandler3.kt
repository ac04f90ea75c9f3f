/*
 * Handles one callback input for the PayPal fragment, with kind choosing the action: collect
 * metadata, launch PayPal, complete or fail the transaction, or pass completion and result events
 * to the processing dialog's view model. Each kind casts its input to the type it expects, so a
 * mismatched input throws ClassCastException. Kinds 1, 2, 3 and 5 read the transaction model from
 * the PayPal view model and hand it on.
 */
package app.payment

import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.exception.TransactionException

class `PaymentActionHandler3`(val owner: PaymentFragment, val kind: Int) : jp.c_2 {
	override fun b(input: Any?): Any? {
		when (kind) {
			0 -> {
				val authUrl = input as String
				// The collected value is dropped here; only kind 1 stores the id it returns.
				PayPalMetadataCollector.collectMetadata(owner.K(), authUrl)
			}

			1 -> {
				@Suppress("unused")
				val empty = input as Unit
				val context = owner.K()
				val paypalViewModel = owner.viewModel
				val metadataId = PayPalMetadataCollector.collectMetadata(context, null)
				// A null or empty id leaves the model's existing metadataId as it is, but
				// metadataCollected is still signalled in both cases.
				if (!metadataId.isNullOrEmpty())
					(paypalViewModel.value as PayPalViewModel).transactionModel().metadataId = metadataId
				(paypalViewModel.value as PayPalViewModel).metadataCollected.l(null)
			}

			2 -> {
				@Suppress("unused")
				val authUrl = input as String
				val paymentViewModel = owner.paymentViewModel.value as PaymentViewModel2
				val paypalViewModel = owner.viewModel
				val transactionModel = (paypalViewModel.value as PayPalViewModel).transactionModel()
				// The model goes into TransactionRegistry before launchPayPal is called with the
				// same view model.
				TransactionRegistry.setTransactionModel(transactionModel)
				paymentViewModel.launchPayPal(paypalViewModel.value as PayPalViewModel)
			}

			3 -> {
				@Suppress("unused")
				val unit = input as Unit
				val paymentViewModel = owner.paymentViewModel.value as PaymentViewModel2
				val paypalViewModel = owner.viewModel
				val transaction = (paypalViewModel.value as PayPalViewModel).transactionModel()
				paymentViewModel.completeTransaction(transaction)
			}

			4 -> {
				val complete = input as Unit
				val completionEvent = (owner.processingViewModel.value as DialogViewModel).completionEvent
				completionEvent.l(complete)
				// Only this kind returns its input instead of the trailing Unit; since the input
				// is cast to Unit, both results are Unit.
				return complete
			}

			5 -> {
				val transactionException = input as TransactionException
				val paymentViewModel = owner.paymentViewModel.value as PaymentViewModel2
				val transactionModel = (owner.viewModel.value as PayPalViewModel).transactionModel()
				paymentViewModel.failTransaction(transactionModel, transactionException)
			}

			else -> {
				// Both branches post to resultEvent; they differ only in whether the message or
				// null is posted.
				val messageState = input as ErrorState?
				if (messageState != null) {
					val processingViewModel = owner.processingViewModel.value as DialogViewModel
					val resultEvent = processingViewModel.resultEvent
					resultEvent.l(messageState)
				} else {
					val processingViewModel = owner.processingViewModel.value as DialogViewModel
					val resultEvent = processingViewModel.resultEvent
					resultEvent.l(null)
				}
				return Unit
			}
		}
		return Unit
	}
}
