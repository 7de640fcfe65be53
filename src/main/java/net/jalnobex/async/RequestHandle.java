/*
 * Handle for a submitted HttpRequestTask, held weakly so the handle never keeps the task alive.
 */
package net.jalnobex.async;

import java.lang.ref.WeakReference;

public final class RequestHandle {
    public final WeakReference request;

    public RequestHandle(HttpRequestTask requestTask) {
        this.request = new WeakReference<>(requestTask);
    }
}
