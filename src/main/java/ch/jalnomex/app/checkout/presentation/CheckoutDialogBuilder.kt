/*
 * Defines the checkout screen's alert dialogs as functions that fill in a
 * MaterialAlertDialogBuilder and return that same builder, so CheckoutFragment.buildDialogAndShow
 * can apply any of them before showing. Each variant reads its texts through the fragment it
 * holds, so it must be invoked while that fragment is attached to a context. The three missing-app
 * variants differ only in title and message, and each closes with one acknowledge button that just
 * dismisses.
 */
package ch.jalnomex.app.checkout.presentation

import com.galaxusapp.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import webui.navigateBack

/**
 * Extending the function type lets an instance be passed wherever a builder-receiver lambda is
 * expected.
 */
sealed class CheckoutDialogBuilder : (MaterialAlertDialogBuilder) -> MaterialAlertDialogBuilder {
    abstract override fun invoke(builder: MaterialAlertDialogBuilder): MaterialAlertDialogBuilder

    class NoExternalAppInstalled(private val fragment: CheckoutFragment) : CheckoutDialogBuilder() {
        override fun invoke(builder: MaterialAlertDialogBuilder) =
            builder.apply {
                setTitle(fragment.getString(R.string.no_external_app_title))
                setMessage(fragment.getString(R.string.no_external_app_body))
                setPositiveButton(R.string.no_app_installed_acknowledge_button) { dialog, _ -> dialog.dismiss() }
            }
    }

    class NoPostfinanceAppInstalled(private val fragment: CheckoutFragment) : CheckoutDialogBuilder() {
        override fun invoke(builder: MaterialAlertDialogBuilder) =
            builder.apply {
                setTitle(fragment.getString(R.string.no_postfinance_title))
                setMessage(fragment.getString(R.string.no_postfinance_body))
                setPositiveButton(R.string.no_app_installed_acknowledge_button) { dialog, _ -> dialog.dismiss() }
            }
    }

    class NoTwintAppInstalled(private val fragment: CheckoutFragment) : CheckoutDialogBuilder() {
        override fun invoke(builder: MaterialAlertDialogBuilder) =
            builder.apply {
                setTitle(fragment.getString(R.string.no_twint_title))
                // The Twint body uses an Android-specific string, unlike the other two missing-app
                // messages.
                setMessage(fragment.getString(R.string.no_twint_body_android))
                setPositiveButton(R.string.no_app_installed_acknowledge_button) { dialog, _ -> dialog.dismiss() }
            }
    }

    class CircumstantialAlertDialog(private val fragment: CheckoutFragment) : CheckoutDialogBuilder() {
        override fun invoke(builder: MaterialAlertDialogBuilder) =
            builder.apply {
                setTitle(fragment.getString(R.string.checkout_modal_cancel_alert_title))
                setMessage(fragment.getString(R.string.checkout_modal_cancel_alert_body))
                // Confirming cancel closes the checkout, back to the shop below it.
                setPositiveButton(fragment.getString(R.string.checkout_modal_cancel_alert_yes)) { _, _ -> fragment.navigateBack() }
                // Declining only dismisses the dialog and leaves the checkout screen as it was.
                setNegativeButton(fragment.getString(R.string.checkout_modal_cancel_alert_no)) { dialog, _ -> dialog.dismiss() }
            }
    }
}
