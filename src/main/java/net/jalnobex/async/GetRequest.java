/*
 * Request type whose d() reports the method name GET.
 */
package net.jalnobex.async;

public final class GetRequest extends O9.b_2 {
    @Override
    public final String d() {
        return "GET";
    }
}
