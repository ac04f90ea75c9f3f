package ch.jalnomex.app.notification

import app.lambda.MainDispatcher
import app.di.AppComponent
import inject.EntryPointLookup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import messaging.BaseMessagingService

class DGMessagingService : BaseMessagingService() {
    interface ServiceEntryPoint

    override fun onNewToken(token: String) {
        val entryPoint = EntryPointLookup.get(
            this, ServiceEntryPoint::class.java
        )

        // The cast only succeeds when the component that implements ServiceEntryPoint is an
        // AppComponent.
        val checkoutProvider = (entryPoint as AppComponent).checkoutProvider
        val checkoutAction = checkoutProvider.get()

        // The scope is never cancelled, so the launched work is not bound to this service.
        CoroutineScope(MainDispatcher.main).launch {
            checkoutAction.crossSellInformation(token)
        }
    }
}
