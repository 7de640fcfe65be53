package app.handler

import android.content.res.Resources
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.MenuItem
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.k0_2
import com.google.android.gms.internal.ads.zzfqw
import f2.H_2
import g4.N_2
import g5.F_2
import g5.G_2
import g5.I_2
import g5.L_2
import java.io.EOFException
import java.io.IOException
import java.util.ConcurrentModificationException
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern
import app.dispatch2.E_2
import p.T0_2
import p.f0_2
import text.transcription.audio.transcribe.data.remote.response.PremiumIAPResponse
import text.transcription.audio.transcribe.ui.login.LoginFragment
import text.transcription.audio.transcribe.ui.main.MainActivity
import text.transcription.audio.transcribe.ui.onboarding_activity.OnBoardingMainActivity
import u6.J_2
import u6.Q_2
import u6.c1_2
import u6.g0_2
import u6.q0_2
import u6.q1_2
import u6.s0_2

/**
 * Each method casts host to the type it needs, so a holder only serves the callbacks that match
 * its host.
 */
class CallbackHolder(var host: Any?) : f5.j_2, G_2, f0_2, o.j_2, p3.h_2, zzfqw,
    h.b_2, Q_2, M3.d_2, app.purchase.StringCallback {

    companion object {

        /**
         * Maps a one-character code to its state; any other input stays uninitialized.
         */
        @JvmStatic
        fun fromCode(code: String?): CallbackHolder {
            var from = s0_2.UNINITIALIZED

            // Null, empty or multi-character codes stay UNINITIALIZED; only code[0] is ever read.
            if (!TextUtils.isEmpty(code) && code!!.length <= 1) {
                from = q0_2.f(code[0])
            }

            return CallbackHolder(from)
        }
    }

    /** Returns the result registry of the fragment's host, or of the fragment itself. */
    fun getResultRegistry(): Any? {
        val fragment = host as f2.y_2
        val fragmentHost = fragment.T
        return if (fragmentHost is h.i) fragmentHost.e.G else fragment.U().G
    }

    override fun F() {
        Ec.c_2.a.b("Billing service disconnected")

    }

    fun onError(error: Exception, details: b9.c_2) {

        (host as c9.b_2).a(error, details)

    }

    override fun a(source: String?, status: Int, error: IOException?, response: ByteArray?, headers: Map<String, List<String>>?): Unit {
        (host as q1_2).l(source, status, error, response, headers)

    }


    override fun b(key: p3.b_2): p3.c_2? {

        return null
    }

    override fun d(code: Int) {

    }

    override fun e(s: String?) {

        val activity = host as OnBoardingMainActivity
        try {
            // Prices arrive as "<price>c;c<period>"
            val purchases = Pattern.compile("c;c").split(s)
            try {
                if (purchases[0] != null) activity.prefs.edit().putString("monthly", purchases[0]).apply()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            try {
                if (purchases[1] != null) activity.prefs.edit()
                    .putString("monthly_period", purchases[1]).apply()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // This is still posted when the period is missing, with the whole split array.
            activity.webView.post(c1_2(12, this, purchases, false))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun getLanguageName(format: N_2): String {
        val language = format.c
        var displayName: String
        if (!TextUtils.isEmpty(language) && "und" != language) {
            val sdkInt = h5.A_2.a
            // Before API 21 the code is taken as a bare language, so a tag such as "pt-BR" is not
            // split into language and region.
            val locale = if (sdkInt >= 21) Locale.forLanguageTag(language) else Locale(language)
            val displayLocale = if (sdkInt >= 24) {
                Locale.getDefault(Locale.Category.DISPLAY)
            } else {
                Locale.getDefault()
            }
            displayName = locale.getDisplayName(displayLocale)
            if (!TextUtils.isEmpty(displayName)) {
                try {
                    // Capitalize the first code point only
                    val offset = displayName.offsetByCodePoints(0, 1)
                    displayName = displayName.substring(0, offset).uppercase(displayLocale) +
                        displayName.substring(offset)
                } catch (e: IndexOutOfBoundsException) {
                    // Keep the name unchanged
                }
            } else {
                displayName = ""
            }
        } else {
            displayName = ""
        }
        // The format label b is used only when the language name and the role labels are both
        // empty.
        var result = joinNonEmpty(displayName, getRoleFlagsLabel(format))
        if (TextUtils.isEmpty(result)) {
            val label = format.b
            result = if (!TextUtils.isEmpty(label)) label else ""
        }
        return result
    }

    override fun g(menu: o.l, item: MenuItem): Boolean {
        val listener = (host as ActionMenuView).b0
        var handled = false
        if (listener != null) {
            val toolbar = (listener as b9.e_2).b as Toolbar
            var consumed = false
            // Iteration runs over a snapshot of the list. If any provider's p() is true, the item
            // is taken as handled and the toolbar's own listener is skipped.
            for (provider in toolbar.h0.c as CopyOnWriteArrayList<*>) {
                if ((provider as H_2).a.p()) {
                    consumed = true
                    break
                }
            }
            val selected: Boolean
            if (consumed) {
                selected = true
            } else {
                val menuListener: T0_2? = toolbar.j0
                selected = if (menuListener != null) {
                    ((menuListener as k0_2).b as E_2).b.onMenuItemSelected(0, item)
                } else {
                    false
                }
            }
            if (selected) {
                handled = true
            }
            return handled
        }
        return handled
    }

        fun getRoleFlagsLabel(format: N_2): String {
            val roleFlags: Int = format.e
            val resources: Resources = host as Resources
            var result: String = ""
            // Labels are appended in a fixed order. Flags 6 give the labels for 2 and 4 joined;
            // 0x440 matches either of two bits with one label.
            if ((roleFlags and 2) != 0) {
                result = resources.getString(2132017329)
            }
            if ((roleFlags and 4) != 0) {
                result = this.joinNonEmpty(result, resources.getString(2132017332))
            }
            if ((roleFlags and 8) != 0) {
                result = this.joinNonEmpty(result, resources.getString(2132017331))
            }
            if ((roleFlags and 0x440) != 0) {
                result = this.joinNonEmpty(result, resources.getString(2132017330))
            }
            return result
        }

    override fun i(result: Any?) {
        val activityResult = result as h.a_2
        val fragment = host as LoginFragment
        try {
            // A failure here turns the loading state off and logs.
            val task = c3.f_2.x(activityResult.b)
            val onSuccess = tc.c_2(fragment, 0)
            task.addOnSuccessListener(O1.b_2(5, onSuccess)).addOnFailureListener(tc.a_2(fragment, 5))
        } catch (e: Exception) {
            fragment.viewModel().setLoading(false)
            Ec.c_2.a.b("Google sign in failed $e")
        }
    }

    override fun j(billingResult: M3.h_2) {
        // Only code 0 starts the queries; any other code is just logged.
        if (billingResult.a == 0) {
            Ec.c_2.a.b("Billing client setup success: " + billingResult.b)
            val activity = host as MainActivity
            try {
                val json = Lb.b_2.d
                val stored = activity.repository().preferences.sharedPreferences.getString("PREMIUM_IAP_FULL", null)
                // Any failure reading or parsing the stored ids skips the product query only. The
                // purchases query below still runs.
                val premiumJson = stored ?: ""
                val companion = PremiumIAPResponse.PremiumIds.Companion
                val ids = json.a(premiumJson, companion.serializer()) as PremiumIAPResponse.PremiumIds
                val storedAgain = activity.repository().preferences.sharedPreferences.getString("PREMIUM_IAP_FULL", null)
                val productId = (json.a(storedAgain ?: "", companion.serializer()) as PremiumIAPResponse.PremiumIds).productId
                val list = Ub.a_2.H(productId ?: "")
                val productList = ArrayList(list)
                val params = Q.v_2()
                params.a = "inapp"
                params.b = productList
                activity.billingClient?.f(params, A8.k_2(19, activity, ids))
            } catch (e: Exception) {
                Ec.c_2.a.b(e.toString())
            }
            val queryParams = M3.r_2()
            queryParams.a = "inapp"
            activity.billingClient?.e(queryParams.a(), uc.b_2(activity))
        } else {
            Ec.c_2.a.b("Billing client setup failed: " + billingResult.b)
        }
    }

    override fun k(key: p3.b_2, bitmap: Bitmap, extras: Map<String, Any>) {
        val size = M2.k_2.q(bitmap)
        (host as p3.i).m(key, bitmap, extras, size)
    }

        /**
         * Empty parts are skipped. Each further part is merged into the text so far through a
         * two-argument format string.
         */
        fun joinNonEmpty(vararg items: String): String {
            var combinedItem = ""
            for (part in items) {
                if (part.length > 0) {
                    if (TextUtils.isEmpty(combinedItem)) {
                        combinedItem = part
                    } else {
                        combinedItem = (host as Resources).getString(2132017325, combinedItem, part)
                    }
                }
            }
            return combinedItem
        }

    override fun m(task: I_2, zError: IOException, errorCount: Int): F_2?
    {
        val delegate = host as Aa.b_2?
        if (delegate != null) {
            val mediaSource = delegate.b as M4.f_2
            h5.a_2.u("DashMediaSource", "Failed to resolve time offset.", zError)
            mediaSource.w(true)
        }
        // This always returns L_2.e, with or without a delegate.
        return L_2.e
    }


    fun buildOverlays()
    {
        val task = Ea.m(this, 29)
        (host as g8.w_2).m(
            "build overlays",
            task
        )
    }

    @Throws(IOException::class)
    fun onSampleDataAvailable(input: m4.h_2, metadata: E4.g_2?): z4.c_2? {
        val scratch = host as h5.t_2
        var id3Metadata: z4.c_2? = null
        var totalMetadataId3Bytes = 0
        while (true) {
            try {
                // EOF while reading a header ends the scan instead of failing.
                input.m(scratch.a, 0, 10, false)
            } catch (e: EOFException) {
                // We've reached the end of the stream.
                break
            }
            scratch.G(0)
            if (scratch.x() != 4801587) {
                // This is not a valid ID3 tag.
                break
            }
            scratch.H(3)
            val framesSize = scratch.u()
            // The 10 header bytes are counted in: 1000 bytes of frames give a tagSize of 1010.
            val tagSize = 10 + framesSize
            if (id3Metadata == null) {
                val id3Data: ByteArray = ByteArray(tagSize)
                // The header already read is copied in front, so the decoder gets the whole tag.
                System.arraycopy(scratch.a, 0, id3Data, 0, 10)
                input.m(id3Data, 10, framesSize, false)
                id3Metadata = E4.i(metadata).Q0(tagSize, id3Data)
            } else {
                // Only the first tag is decoded; later ones are skipped.
                input.c(framesSize, false)
            }
            // Decoded and skipped tags are both counted: tags of 1010 and 20 bytes make 1030 to
            // skip at the end.
            totalMetadataId3Bytes += tagSize
        }
        input.f = 0
        input.c(totalMetadataId3Bytes, false)
        return id3Metadata
    }

    override fun r(menu: o.l)
    {
        val callback = (host as ActionMenuView).T
        callback?.r(menu)
    }

    fun showOrQueue(): Boolean
    {
        val service = host as g0_2
        // This returns true only when b is empty and log.A(3) holds.
        if (TextUtils.isEmpty(service.b)) {
            val log: J_2 = service.G
            g0_2.d(log)
            if (log.A(3)) {
                return true
            }
        }
        return false
    }

    override fun u(source: I_2, elapsedRealtimeMs: Long, loadDurationMs: Long, wasCanceled: Boolean)
    { }

    override fun z(source: I_2, elapsedRealtimeMs: Long, loadDurationMs: Long)
    {
        val delegate = host as Aa.b_2?

        if (delegate != null) {
            // The flag is read under the lock on i. When it is unset, the same time-offset failure
            // as m() is reported instead of calling x().
            val initialized = synchronized(h5.a_2.i) {
                h5.a_2.j
            }
            if (!initialized) {
                val error = IOException(ConcurrentModificationException())
                val mediaSource = delegate.b as M4.f_2
                h5.a_2.u("DashMediaSource", "Failed to resolve time offset.", error)
                mediaSource.w(true)
            } else {
                delegate.x()
            }
        }
    }

    override fun zza(event: Int, startTime: Long)
    {
        (host as r5.f_2).F.zzd(event, System.currentTimeMillis() - startTime)
    }

    override fun zzb(event: Int, startTime: Long, details: String?)
    {
        (host as r5.f_2).F.zze(event, System.currentTimeMillis() - startTime, details)
    }

    /**
     * onSampleDataAvailable needs this h5.t_2 host, and the 10 matches its 10-byte header reads.
     */
    constructor() : this(h5.t_2(10))

    /**
     * host stays null here. The nullable casts in m() and z() then turn those calls into no-ops,
     * while every other method throws.
     */
    constructor(unused: Int) : this(null)
}
