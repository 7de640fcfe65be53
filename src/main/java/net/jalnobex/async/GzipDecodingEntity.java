/*
 * Wraps a response entity so that its content is GZIP-decoded only when the first two bytes carry
 * the GZIP signature; all other bodies come back unchanged.
 */
package net.jalnobex.async;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.GZIPInputStream;

// Handles GZIP decoding for responses.
public final class GzipDecodingEntity extends aa.d_2 {
    public InputStream originalStream;
    public PushbackInputStream pushbackStream;

    public GzipDecodingEntity(K9.e_2 entity) {
        super(entity);
    }

    /**
     * Reads up to two bytes through a pushback stream and unreads them on every path, so the
     * returned stream starts at the first byte. A body shorter than two bytes is returned raw, and
     * a read error pushes back what was read before rethrowing.
     */
    @Override
    public final InputStream e() throws IOException {
        originalStream = a_3.e();
        pushbackStream = new PushbackInputStream(originalStream, 2);

        byte[] signature = new byte[2];
        int signatureBytes = 0;
        while (signatureBytes < 2) {
            int remaining = 2 - signatureBytes;
            int bytesRead;
            try {
                bytesRead = pushbackStream.read(signature, signatureBytes, remaining);
            } catch (Throwable th) {
                pushbackStream.unread(signature, 0, signatureBytes);
                throw th;
            }
            if (bytesRead < 0) {
                pushbackStream.unread(signature, 0, signatureBytes);
                return pushbackStream;
            } else {
                signatureBytes += bytesRead;
            }
        }
        pushbackStream.unread(signature, 0, signatureBytes);

        // Check for GZIP magic bytes (0x1F8B)
        int magic = (signature[0] & 0xFF) | ((signature[1] << 8) & 0xFF00);
        // magic puts the first byte in the low 8 bits and the second in the high 8 bits, the same
        // layout that GZIP_MAGIC uses.
        if (magic == GZIPInputStream.GZIP_MAGIC) {
            return new GZIPInputStream(pushbackStream);
        }
        return pushbackStream;
    }

    @Override
    public final long i() {
        K9.e_2 wrapped = a_3;
        return wrapped == null ? 0L : wrapped.i();
    }
}
