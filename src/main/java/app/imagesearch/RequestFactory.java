/*
 * Builds a LogHandler for a client context. With no ProcessingError it logs through LogHelper and
 * returns a ProfileInstallerFacade; otherwise it returns a DefaultLogHandler configured from the
 * error and this factory's fixed settings.
 */
package app.imagesearch;

import app.context.ClientContext;
import app.handler.DefaultLogHandler;
import app.handler.LogHandler;
import app.logging.LogTarget;
import app.pipeline.ScaleValue;
import app.pipeline.SizedProvider;
import app.processing.ProcessingError;
import app.registry.ClientRegistry;
import app.util.LogHelper;

import profile.installer.ProfileInstallerFacade;

public final class RequestFactory {
    public final boolean cacheEnabled;
    public boolean enabled;
    public final boolean logEnabled;
    public final float maxScale;
    public final int maxSize;
    /**
     * Looked up from ClientRegistry with a null argument once per instance, when the field is
     * initialized.
     */
    public final ClientContext store = (ClientContext) ClientRegistry.get(null);

    public RequestFactory() {
        // These four values do not change after construction and are copied into every
        // DefaultLogHandler that createRequest builds.
        this.cacheEnabled = true;
        this.logEnabled = true;
        this.maxScale = 100.0F;
        this.maxSize = -1;
    }

    public final LogHandler createRequest(ClientContext clientContext, ProcessingError processingError) {
        if (processingError == null) {
            LogHelper.log(clientContext.getLogger(), 5, LogTarget.USER, HostComponent.MESSAGE, null, false, 56);
            return new ProfileInstallerFacade(25);
        }
        // The context's provider is wrapped in a SizedProvider with 20, and maxScale is boxed into
        // a ScaleValue; name and config come from the error.
        return new DefaultLogHandler(processingError.name, new SizedProvider(clientContext.getProvider(), 20), clientContext, processingError.config, this.cacheEnabled, logEnabled, new ScaleValue(this.maxScale), maxSize);
    }
}
