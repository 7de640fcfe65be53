/*
 * Shows a screen for picking a language and starts loading the language list as soon as it is
 * created. Before any load starts, the view model's result flow is wired to a callback observer.
 * Connectivity is checked once during creation. When online, a progress indicator is shown and
 * fetchLanguages runs in the view model's scope. When offline, a blocking dialog offers retry,
 * which recreates the activity, or cancel, which finishes it.
 */
package text.transcription.audio.transcribe.ui.languageset

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.google.firebase.analytics.FirebaseAnalytics

import mainui.BaseActivity

import text.transcription.audio.transcribe.databinding.ActivitySetLanguageBinding
import text.transcription.audio.transcribe.databinding.DialogNoInternetBinding

import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import app.language.LanguageAdapter
import app.language.LanguageButtonListener
import app.language.LanguageCallback
import app.language.LanguageViewModel
import app.language.fetchLanguages
import app.player.FunctionObserver

import text.transcription.audio.transcribe.R

import utils.NetworkUtils

class SetLanguageActivity : BaseActivity() {

    /**
     * Nullable because it is set in onCreate and cleared in onDestroy, which is why every use goes
     * through a safe call.
     */
    var binding: ActivitySetLanguageBinding? = null
    val viewModel: LanguageViewModel by viewModels()
    var languageAdapter: LanguageAdapter? = null
    /**
     * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Created on first use, which in this class happens only in onBackPressed.
     */
    private val firebaseAnalytics by lazy { FirebaseAnalytics.getInstance(this) }

    override fun onBackPressed() {
        super.onBackPressed()
        // Pairs with the showProgress call in onCreate, so leaving during a load does not strand
        // the indicator.
        NetworkUtils.hideProgress()
        val bundle = Bundle()
        bundle.putString("page_name", "SetLanguageActivtiy")
        firebaseAnalytics.logEvent("page_drop", bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySetLanguageBinding.inflate(layoutInflater, null, false)
        setContentView(binding?.root)
        binding?.toolbar?.setTitle(getString(R.string.language_spoken_description))
        binding?.toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.lang_action_bar))
        sharedPreferences = getSharedPreferences(
            "text.transcription.audio.transcribe", Context.MODE_PRIVATE
        )

        val isFromSettings = intent.getBooleanExtra("fromSettings", false)

        // The observer is attached before fetchLanguages is launched, so its result reaches the
        // callback. asLiveData only delivers while this activity is at least started.
        viewModel.resultFlow.asSharedFlow().asLiveData().observe(this, FunctionObserver(0, LanguageCallback(this, 0)))

        // A failed connectivity lookup is treated as being online
        var isConnected = true
        try {
            val conManager =
                this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            // Yields null when there is no active network, which is counted as offline just like a
            // network that is not connected.
            val networkInfo = conManager.activeNetworkInfo
            if (networkInfo == null || !networkInfo.isConnected) {
                isConnected = false
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        if (isConnected) {
            NetworkUtils.showProgress(this, true)
            // Running in viewModelScope means the fetch is cancelled only when the view model is
            // cleared, not on a configuration change.
            viewModel.viewModelScope.launch {
                fetchLanguages(viewModel)
            }
        } else {
            // recreate reruns onCreate, which repeats the connectivity check and either fetches or
            // shows this dialog again.
            val retry = { recreate() }
            val dialogBinding = DialogNoInternetBinding.inflate(layoutInflater, null, false)
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setView(dialogBinding.root)
            // Not cancelable, so the only ways out are the retry and cancel buttons.
            alertDialogBuilder.setCancelable(false)

            val alertDialog = alertDialogBuilder.create()
            alertDialog.show()
            // The dialog is dismissed before recreate or finish so it is not left attached to a
            // window that is going away.
            dialogBinding.retryButton.setOnClickListener {
                alertDialog.dismiss()
                retry()
            }
            dialogBinding.cancelButton.setOnClickListener {
                alertDialog.dismiss()
                this.finish()
            }
        }
        binding?.saveButton?.setOnClickListener(LanguageButtonListener(this, 0))
        binding?.backButton?.setOnClickListener(LanguageButtonListener(this, 1))
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
        languageAdapter = null
    }
}
