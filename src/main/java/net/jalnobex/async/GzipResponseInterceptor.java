/*
 * Replaces a response's entity with a GzipDecodingEntity when any element of the header that the
 * entity returns equals "gzip", ignoring case. Responses with no entity or no header are left
 * untouched.
 */
package net.jalnobex.async;

import K9.o_2;

// Handles GZIP Response encoding.
public final class GzipResponseInterceptor implements o_2 {
    @Override
    public final void b(la.f_2 response, na.c_2 context) {
        K9.e_2 entity = response.E;
        if (entity == null) {
            return;
        }

        K9.b_2 header = entity.f();
        if (header == null) {
            return;
        }

        for (la.b_2 element : header.a()) {
            if (element.a_3.equalsIgnoreCase("gzip")) {
                response.E = new GzipDecodingEntity(entity);
                return;
            }
        }
    }
}
