/*
 * Turns an endpoint, response headers, raw body bytes and request context into an ApiResult.
 */
package app.network2;

import java.util.List;

import app.api.ApiEndpoint;
import app.request.RequestContext;

public interface ResultFactory {
    ApiResult create(ApiEndpoint endpoint, List headers, byte[] body, RequestContext context);
}
