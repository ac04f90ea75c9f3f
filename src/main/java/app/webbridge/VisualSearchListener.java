/*
 * Callback that receives a VisualSearchConfiguration through onVisualSearchConfigured.
 */
package app.webbridge;

import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration;

public interface VisualSearchListener {
    void onVisualSearchConfigured(VisualSearchConfiguration configuration);
}
