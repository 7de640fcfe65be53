/*
 * Runs each request to completion on the calling thread after calling d(true) on the handler. It
 * returns a handle with no task, so the Context argument is ignored and nothing is tracked.
 */
package net.jalnobex.async;

import android.content.Context;

public final class SyncHttpClient extends AsyncHttpClient {
    @Override
    public final RequestHandle sendRequest(ea.g_2 client, na.g_2 httpContext, GetRequest request, H2.b_2 responseHandler, Context context) {
        responseHandler.d(true);
        new HttpRequestTask(client, httpContext, request, responseHandler).run();
        return new RequestHandle(null);
    }
}
