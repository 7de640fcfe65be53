/*
 * Runs one of sixteen small jobs, picked by the kind code, against two untyped payloads (first and
 * second). Each branch casts those payloads to the types it needs, so a kind paired with the wrong
 * payloads throws ClassCastException when run() executes rather than when the object is built. The
 * branches cover several jobs: running a runnable and then signalling or releasing something,
 * handing stream messages, headers and close status to a stream object, restarting streams when
 * reachability changes, completing a TaskCompletionSource, and passing a value to a callback.
 */
package app.dispatch

import Ca.Y_2
import Ca.a0_2
import Ca.d0_2
import Ca.s0_2
import L0.t0_2
import android.content.Intent
import android.graphics.Typeface
import android.util.LongSparseArray
import android.widget.TextView
import com.google.android.gms.tasks.TaskCompletionSource
import g4.N_2
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.Callable
import u6.H0

class DispatchRunnable(val kind: Int, val first: Any?, val second: Any?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Any kind outside 0 to 15 falls through to the last branch, which treats first as a
        // function of t0_2 and calls it with second.
        when (kind) {
            0 -> {
                val runnable = second as Runnable
                val a = first as D2.A_2
                try {
                    runnable.run()
                } finally {
                    // a.a() is in the finally block, so it runs even when the runnable throws; the
                    // exception still propagates afterwards.
                    a.a()
                }
            }
            1 -> {
                val v = first as Q.v_2
                val b = v.b as k8.b_2
                // The format string gets the stream object's identity hash as hex and the received
                // message before that message is handed to b.e.
                C0.c_2.k(1, b.javaClass.simpleName, "(%x) Stream received: %s", System.identityHashCode(b), second)
                b.e(second as com.google.protobuf.a_2)
            }
            2 -> {
                val v = first as Q.v_2
                var map: HashMap<String, String>? = null
                var metadata: Set<String>
                val d0 = second as d0_2
                // With a header count d0.b of zero an empty set is used. Otherwise each key is
                // read from its bytes into a HashSet sized to the count and wrapped read-only.
                // Keys that decode to the same string collapse into one.
                metadata = if (d0.b == 0) Collections.emptySet() else {
                    val set = HashSet<String>(d0.b)
                    // Each byte maps directly to one char (high byte 0).
                    for (i in 0 until d0.b) set.add(String(d0.e(i), Charsets.ISO_8859_1))
                    Collections.unmodifiableSet(set)
                }
                for (s in metadata) {
                    // A name is kept only if its lowercase form appears in k8.g_2.e. Lowercasing
                    // uses Locale.ENGLISH, so the result does not depend on the device locale. The
                    // map is created lazily on the first match.
                    if (k8.g_2.e.contains(s.lowercase(Locale.ENGLISH))) {
                        val c = d0_2.d
                        val j = a0_2.d
                        val value = d0.c(Y_2(s, c)) as String
                        if (map == null) map = HashMap()
                        map[s] = value
                    }
                }
                // When no header name matched, map is still null and nothing is passed on.
                if (map != null && !map.isEmpty()) {
                    val b = v.b as k8.b_2
                    C0.c_2.k(1, b.javaClass.simpleName, "(%x) Stream received headers: %s", System.identityHashCode(b), map)
                }
            }
            3 -> {
                val v = first as Q.v_2
                val s0 = second as s0_2
                val b = v.b as k8.b_2
                // s0.e() picks the plain "closed" message through c_2.i; otherwise the status
                // itself goes into the message through c_2.E.
                if (s0.e()) {
                    C0.c_2.i(b.javaClass.simpleName, "(%x) Stream closed.", System.identityHashCode(b))
                } else {
                    C0.c_2.E(b.javaClass.simpleName, "(%x) Stream closed with status: %s.", System.identityHashCode(b), s0)
                }
                // b.d() and the message go to wb.a_2.C before b.a receives k8.t_2.Error and the
                // close status.
                wb.a_2.C(b.d(), "Can't handle server close on non-started stream!")
                b.a(k8.t_2.Error, s0)
            }
            4 -> {
                val s = first as k8.s
                val state = second as k8.f_2
                // A change to REACHABLE is ignored when D.j_2.b matches s.e.a with 2, and a change
                // to UNREACHABLE is ignored when it matches with 3. Streams restart only if
                // neither holds and s.f is true. For example, REACHABLE while s.e.a already
                // matches 2 gives no restart.
                val alreadyReachable = (state == k8.f_2.REACHABLE) && D.j_2.b(s.e.a, 2)
                val alreadyUnreachable = (state == k8.f_2.UNREACHABLE) && D.j_2.b(s.e.a, 3)
                if (!alreadyReachable && !alreadyUnreachable && s.f) {
                    C0.c_2.k(1, "RemoteStore", "Restarting streams for network reachability change.")
                    s.c()
                }
            }
            5 -> {
                val e = first as l4.e_2
                val client = e.d
                // client.t must be non-null whenever this branch is taken, or the !! throws. The
                // result of client.f is stored in e.b, and e is added to client.n.
                if (client.p != 0 && !e.c) {
                    val looper = client.t!!
                    e.b = client.f(looper, e.a, second as N_2, false)
                    client.n.add(e)
                }
            }
            6 -> {
                val source = first as TaskCompletionSource<Any>
                val callable = second as Callable<Any>
                try {
                    // A failure is recorded on the task and then rethrown wrapped in
                    // RuntimeException, so it also surfaces on the thread running this runnable.
                    source.setResult(callable.call())
                } catch (ex: Exception) {
                    source.setException(ex)
                    throw RuntimeException(ex)
                }
            }
            7 -> {
                val g = first as l8.g_2
                (second as Runnable).run()
                // The release happens only after the runnable returns normally; if the runnable
                // throws, g.a.release() is not reached.
                g.a.release()
            }
            8 -> {
                val j = first as l8.j_2
                // The timestamp, in milliseconds, is taken before the runnable runs, so it is set
                // even if the runnable throws.
                j.g = Date().time
                (second as Runnable).run()
            }
            9 -> {
                val l1 = first as l8.l
                (second as Runnable).run()
                // As in kind 7, the release is skipped if the runnable throws.
                l1.b.release()
            }
            10 -> n0.b_2.a(first as n0.d_2, second as LongSparseArray<*>)
            11 -> {
                val f = first as t9.f_2
                val str = second as String
                val player = f.a as x9.g_2
                // Each listener gets the player instance and the string, in list order.
                for (listener in player.listeners) {
                    listener.e(player.instance, str)
                }
            }
            12 -> {
                H0.a(second as Intent)
            }
            13 -> {
                val source = second as TaskCompletionSource<Any>
                val k = first as w8.k_2
                try {
                    // Unlike kind 6, a failure from k.a() is only recorded on the task and not
                    // rethrown.
                    source.setResult(k.a())
                } catch (ex: Exception) {
                    source.setException(ex)
                }
            }
            14 -> {
                val b = first as y1.b_2
                b.i(second as Typeface)
            }
            15 -> {
                val textView: TextView = second as ya.a_2
                // The line count is read when this runs; TextView reports 0 if it has no layout
                // yet.
                val lineCount = textView.lineCount
                (first as (Int) -> Any?).invoke(lineCount)
            }
            else -> {
                (first as (t0_2) -> Any?).invoke(second as t0_2)
            }
        }
    }
}
