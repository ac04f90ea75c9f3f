/*
 * Wraps a no-argument function; on invoke it runs the function and picks what to return by
 * caseIndex. Most cases return Unit or true, whatever the function gave back. One case hands back
 * the function's result as a list, or an empty list on an SSL peer failure. Another builds a
 * PaymentSession from the registered transaction and the activity that the function returns. Any
 * index outside 0..12 behaves like the Unit cases.
 */
package ch.jalnomex.app.shop.presentation.webview

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import ch.datatrans.payment.api.Transaction
import ch.datatrans.payment.api.TransactionRegistry
import hostui.HostActivity
import payment.PaymentSession
import paymentbrowser.CustomTabsLauncher
import java.util.ArrayList
import javax.net.ssl.SSLPeerUnverifiedException

class SwitchingInvoker(val delegate: () -> Any?, val caseIndex: Int):
        () -> Any? {
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                // Here and in every case that returns Unit or true, the delegate's own result is
                // thrown away; only cases 8 and 10 use it.
                delegate()
                return Unit
            }
            1 -> {
                delegate()
                return Unit
            }
            2 -> {
                delegate()
                return true
            }
            3 -> {
                delegate()
                return true
            }
            4 -> {
                delegate()
                return true
            }
            5 -> {
                delegate()
                return true
            }
            6 -> {
                delegate()
                return true
            }
            7 -> {
                delegate()
                return true
            }
            8 -> {
                val transaction: Transaction = TransactionRegistry.transaction!!
                val useTesting = transaction.options.isTesting
                val activity = delegate() as HostActivity
                val launcher = CustomTabsLauncher(activity, useTesting)
                val packageManager: PackageManager = activity.packageManager
                // The query lists the activities that can open a browsable https link.
                val intent = Intent("android.intent.action.VIEW", Uri.parse("https://www.datatrans.ch"))
                intent.addCategory("android.intent.category.BROWSABLE")
                val activities = packageManager.queryIntentActivities(intent, 0)
                val browserPackages = ArrayList<ResolveInfo>()
                val iter = activities.iterator()
                while (iter.hasNext()) {
                    val s = iter.next() as ResolveInfo
                    val serviceIntent = Intent()
                    serviceIntent.setAction("android.support.customtabs.action.CustomTabsService")
                    serviceIntent.setPackage(s.activityInfo.packageName)
                    // A package is kept only if it also provides a Custom Tabs service, found by
                    // resolving the service action within that package.
                    if (packageManager.resolveService(serviceIntent, 0) != null) {
                        browserPackages.add(s)
                    }
                }
                if (!browserPackages.isEmpty()) { }
                // Custom Tabs are used when at least one such package exists; with none, the flag
                // is false.
                val useCustomTabs = !browserPackages.isEmpty()
                return PaymentSession(transaction, launcher, useCustomTabs)
            }
            9 -> {
                delegate()
                return true
            }
            10 -> {
                return try {
                    // The cast throws ClassCastException if the delegate returns anything other
                    // than a List. Only an SSLPeerUnverifiedException becomes an empty list; other
                    // exceptions propagate.
                    delegate() as List<*>
                } catch (e: SSLPeerUnverifiedException) {
                    emptyList<Any?>()
                }
            }
            11 -> {
                delegate()
                return Unit
            }
            12 -> {
                delegate()
                return Unit
            }
            else -> {
                delegate()
                return Unit
            }
        }
    }
}
