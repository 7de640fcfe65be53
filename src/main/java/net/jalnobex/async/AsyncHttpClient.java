/*
 * Builds one shared HTTP client and runs GET requests as HttpRequestTask jobs on a cached thread
 * pool. The constructor sets up the http and https schemes, connection limits and timeouts,
 * registers Q9.b_2, the gzip interceptor and Q9.e_2(5), and installs a RetryHandler. get
 * normalises the URL and passes a GetRequest to sendRequest, which submits the task and returns a
 * RequestHandle. When a Context is given, its handles are kept in a list that is pruned of
 * finished, cancelled or collected tasks on each send. SyncHttpClient overrides sendRequest to run
 * on the caller's thread instead.
 */
package net.jalnobex.async;

import K9.p_2;

import U2.u_2;

import android.content.Context;

import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import la.n_2;

public class AsyncHttpClient {
    public static final int NONE = 0;
    public final ea.g_2 httpClient;
    public final na.g_2 httpContext;
    /**
     * Keys are held weakly, so a Context's handle list drops out once nothing else references that
     * Context; sendRequest also locks the map for its get-or-create step.
     */
    public final Map contextRequests = Collections.synchronizedMap(new WeakHashMap());
    public final HashMap attributes;
    public final ExecutorService threadPool;
    public final boolean urlDecoding;
    /**
     * Starting values that the constructor copies into the client parameters; changing these
     * fields later has no effect unless they are written again, as setTimeouts does.
     */
    public int connectTimeout = 10000;
    public int socketTimeout = 10000;

    /**
     * Raises both timeouts to 30000 and rewrites the connection-manager, connection and socket
     * timeout keys on the parameters object taken from the client, so requests sent after this
     * call pick up the new values.
     */
    public final void setTimeouts() {
        connectTimeout = 30000;
        ea.g_2 client = httpClient;
        ma.a_2 params = client.x();
        long connManagerTimeout = connectTimeout;
        u_2.L(params, "HTTP parameters");
        params.d(connManagerTimeout, "http.conn-manager.timeout");
        params.d(connectTimeout, "http.connection.timeout");
        socketTimeout = 30000;
        ma.a_2 socketParams = client.x();
        int timeout = socketTimeout;
        u_2.L(socketParams, "HTTP parameters");
        socketParams.d(timeout, "http.socket.timeout");
    }

    /**
     * Registers http on port 80 and https on port 443, allows at most 10 connections per route and
     * 10 in total, and sets no TCP delay and a buffer size of 8192. Field initialisers run before
     * this body, so the timeouts are already 10000 when they are copied into params.
     */
    public AsyncHttpClient() {
        X9.c_2 sslSocketFactory = X9.c_2.f();
        W9.g_2 schemeRegistry = new W9.g_2();
        schemeRegistry.b(new W9.c_2("http", new Z6.e_2(12), 80));
        schemeRegistry.b(new W9.c_2("https", sslSocketFactory, 443));
        this.urlDecoding = true;

        ma.b_2 params = new ma.b_2();
        params.d((long) connectTimeout, "http.conn-manager.timeout");
        params.d(new U9.d_2(10), "http.conn-manager.max-per-route");
        params.d(10, "http.conn-manager.max-total");
        params.d(socketTimeout, "http.socket.timeout");
        params.d(connectTimeout, "http.connection.timeout");
        params.d(Boolean.TRUE, "http.tcp.nodelay");
        params.d(8192, "http.socket.buffer-size");
        params.d(p_2.f, "http.protocol.version");
        ga.e_2 cm = new ga.e_2(params, schemeRegistry);
        this.threadPool = Executors.newCachedThreadPool();
        this.attributes = new HashMap<>();
        this.httpContext = new na.g_2(new c3.e_2((c3.e_2) null));
        ea.g_2 client = new ea.g_2();
        ea.g_2.class.toString();
        Z6.e_2 logger = new Z6.e_2(ea.g_2.class);
        client.a = logger;
        client.b = params;
        client.d = cm;
        this.httpClient = client;
        Q9.b_2 interceptor1 = new Q9.b_2(this);
        // Each interceptor change, and the retry handler assignment below, holds the client's lock
        // so it cannot interleave with other code synchronized on the same client.
        synchronized (httpClient) {
            httpClient.o().c(interceptor1);
            httpClient.H = null;
        }
        GzipResponseInterceptor interceptor2 = new GzipResponseInterceptor();
        synchronized (httpClient) {
            httpClient.o().b.add(interceptor2);
            httpClient.H = null;
        }

        Q9.e_2 interceptor3 = new Q9.e_2(5);
        synchronized (httpClient) {
            httpClient.o().a.add(0, interceptor3);
            httpClient.H = null;
        }

        RetryHandler retryHandler = new RetryHandler();
        synchronized (httpClient) {
            httpClient.I = retryHandler;
        }
    }

    public final void get(Context context, String url, H2.b_2 responseHandler) {
        if (url != null && urlDecoding) {
            try {
                String decodedUrl = URLDecoder.decode(url, "UTF-8");
                URL handler = new URL(decodedUrl);
                String protocol = handler.getProtocol();
                String userInfo = handler.getUserInfo();
                String host = handler.getHost();
                int port = handler.getPort();
                String path = handler.getPath();
                String query = handler.getQuery();
                String ref = handler.getRef();
                url = new URI(protocol, userInfo, host, port, path, query, ref).toASCIIString();
            } catch (Exception e) {
                U8.a_2.F("AsyncHttpClient", "getUrlWithQueryString encoding URL", e);
            }
        }
        GetRequest request = new GetRequest();
        URI uri = URI.create(url);
        request.f = uri;
        sendRequest(httpClient, httpContext, request, responseHandler, context);
    }

    /**
     * Rejects a handler whose b flag is set while c is clear. The task is submitted before the
     * handle exists or the Context list is updated, so it may already be running or finished by
     * then.
     */
    public RequestHandle sendRequest(ea.g_2 client, na.g_2 httpContext, GetRequest request, H2.b_2 responseHandler, Context context) {
        if (responseHandler.b && !responseHandler.c) {
            throw new IllegalArgumentException("Synchronous ResponseHandler used in AsyncHttpClient. You should create your response handler in a looper thread or use SyncHttpClient instead.");
        }
        ((n_2) request.a).a();
        HttpRequestTask requestTask = new HttpRequestTask(client, httpContext, request, responseHandler);
        threadPool.submit(requestTask);
        RequestHandle requestHandle = new RequestHandle(requestTask);
        if (context != null) {
            List<RequestHandle> requestList;
            // Locking the synchronized map itself makes get-or-create atomic, so two threads
            // sending for the same Context share one list instead of one replacing the other's.
            synchronized (contextRequests) {
                requestList = (List<RequestHandle>) contextRequests.get(context);
                if (requestList == null) {
                    requestList = Collections.synchronizedList(new LinkedList<>());
                    contextRequests.put(context, requestList);
                }
            }
            requestList.add(requestHandle);
            // Each send sweeps the whole list and drops any handle whose task was collected,
            // cancelled or finished, after clearing its reference. The handle just added stays
            // unless its task has already ended.
            Iterator<RequestHandle> iterator = requestList.iterator();
            while (iterator.hasNext()) {
                RequestHandle existingRequestHandle = iterator.next();
                boolean shouldBeGarbageCollected;
                HttpRequestTask existingRequest = (HttpRequestTask) existingRequestHandle.request.get();
                HttpRequestTask currentRequest;
                if (existingRequest != null && !existingRequest.isCancelled()
                        && (currentRequest = (HttpRequestTask) existingRequestHandle.request.get()) != null
                        && !currentRequest.isCancelled() && !currentRequest.finished) {
                    shouldBeGarbageCollected = false;
                } else {
                    shouldBeGarbageCollected = true;
                }
                if (shouldBeGarbageCollected) {
                    existingRequestHandle.request.clear();
                }
                if (shouldBeGarbageCollected) {
                    iterator.remove();
                }
            }
        }
        return requestHandle;
    }
}
