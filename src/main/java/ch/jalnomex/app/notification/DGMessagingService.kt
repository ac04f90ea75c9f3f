/*
 * Forwards each new Firebase messaging token to a SuspendAction from the Hilt singleton graph. The
 * service is not injected itself: onNewToken looks up the entry point through the application,
 * asks the provider for an action, then launches the token sync on the main dispatcher.
 */
package ch.jalnomex.app.notification

import app.resume.SuspendAction
import com.google.firebase.messaging.FirebaseMessagingService
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DGMessagingService : FirebaseMessagingService() {
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ServiceEntryPoint {
        val checkoutProvider: Provider<SuspendAction>
    }

    override fun onNewToken(token: String) {
        val entryPoint = EntryPointAccessors.fromApplication(
            this, ServiceEntryPoint::class.java
        )

        val checkoutProvider = entryPoint.checkoutProvider
        val checkoutAction = checkoutProvider.get()

        // The coroutine is launched in a new scope, so onNewToken returns before syncFirebaseToken
        // completes.
        CoroutineScope(Dispatchers.Main).launch {
            checkoutAction.syncFirebaseToken(token)
        }
    }
}
