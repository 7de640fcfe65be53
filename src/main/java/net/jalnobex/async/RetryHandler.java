/*
 * Decides whether a failed request is retried, and AsyncHttpClient installs one instance on its
 * client. While the execution count is at most 5, whitelisted types qualify, blacklisted ones
 * don't, and all others do. A retry blocks the calling thread for 1500 ms before returning true,
 * and a refusal prints the stack trace.
 */
package net.jalnobex.async;

import K9.q_2;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;

import javax.net.ssl.SSLException;

public final class RetryHandler implements M9.c_2 {
    /**
     * Checked before the blacklist, so an exception matching both sets is retried.
     */
    public static final HashSet exceptionWhitelist;
    public static final HashSet exceptionBlacklist;

    static {
        HashSet companionThing = new HashSet();
        HashSet aUnprompted = companionThing;
        aUnprompted.add(q_2.class);
        aUnprompted.add(UnknownHostException.class);
        aUnprompted.add(SocketException.class);
        exceptionWhitelist = aUnprompted;

        HashSet bUnprompted = new HashSet();
        bUnprompted.add(InterruptedIOException.class);
        bUnprompted.add(SSLException.class);
        exceptionBlacklist = bUnprompted;
    }

    @Override
    public final boolean a(IOException exception, int existingExecutionCount, na.c_2 context) {

        // Exceptions in neither list are retried until the execution limit is passed
        boolean retryRequired = true;

        Boolean b = (Boolean) context.a("http.request_sent");
        if (b != null) {
            b.booleanValue();
        }
        // A SocketException on execution 3 is retried and an SSLException on execution 1 is not. A
        // SocketTimeoutException, which is an InterruptedIOException but not a SocketException, is
        // not retried, and no exception is retried on execution 6.
        if (existingExecutionCount <= 5) {
            Iterator iterator;
            Class current;
            boolean retryValid = false;
            iterator = exceptionWhitelist.iterator();
            while (iterator.hasNext()) {
                current = (Class) iterator.next();
                if (current.isInstance(exception)) {
                    retryValid = true;
                    break;
                }
            }
            if (!retryValid) {
                iterator = exceptionBlacklist.iterator();
                while (iterator.hasNext()) {
                    current = (Class) iterator.next();
                    if (current.isInstance(exception)) {
                        retryRequired = false;
                        break;
                    }
                }
            }
        } else {
            retryRequired = false;
        }
        // A retry that qualifies still returns false at once, without sleeping or printing, when
        // the context has no "http.request" attribute.
        if (retryRequired) {
            O9.e_2 request = (O9.e_2) context.a("http.request");
            if (request == null) {
                return false;
            }
        }
        if (retryRequired) SystemClock.sleep(1500);
        else exception.printStackTrace();
        return retryRequired;
    }
}
