package text.transcription.audio.transcribe.ui.languageset

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import dagger.hilt.android.AndroidEntryPoint

import databinding.ActivitySetLanguageBinding
import databinding.DialogNoInternetBinding

import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import app.language.LanguageAdapter
import app.language.LanguageViewModel

import text.transcription.audio.transcribe.R

import utils.NetworkUtils

@AndroidEntryPoint
class SetLanguageActivity : AppCompatActivity() {

    private var binding: ActivitySetLanguageBinding? = null
    private val viewModel: LanguageViewModel by viewModels()
    private var languageAdapter: LanguageAdapter? = null
    private lateinit var preferences: SharedPreferences
    private val firebaseAnalytics by lazy { Firebase.analytics }

    /**
     * Clears any progress indicator left from the language fetch before the screen goes away;
     * page_name is passed in the bundle.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        NetworkUtils.hideProgress()
        val bundle = Bundle()
        bundle.putString("page_name", "SetLanguageActivtiy")
        firebaseAnalytics.a(bundle, "page_drop")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no parent given, the root's layout params come from setContentView.
        binding = ActivitySetLanguageBinding.inflate(layoutInflater, null, false)
        setContentView(binding?.root)
        binding?.toolbar?.setTitle(getString(R.string.language_spoken_description))
        binding?.toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.lang_action_bar))
        preferences = getSharedPreferences(
            "text.transcription.audio.transcribe", Context.MODE_PRIVATE
        )

        val isFromSettings = intent.getBooleanExtra("fromSettings", false)

        // Each emission builds a new adapter, so a later list replaces the earlier one rather than
        // being merged.
        viewModel.languageData.asSharedFlow().asLiveData().observe(this) { languages ->
            NetworkUtils.hideProgress()
            languageAdapter = LanguageAdapter(languages, this@SetLanguageActivity)
            binding?.languageList?.adapter = languageAdapter
        }

        // A failed connectivity lookup is treated as being online
        var isConnected = true
        try {
            val conManager =
                this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = conManager.activeNetworkInfo
            // A null activeNetworkInfo means there is no active network, which counts as offline.
            if (networkInfo == null || !networkInfo.isConnected) {
                isConnected = false
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        if (isConnected) {
            NetworkUtils.showProgress(this, true)
            // Runs in the view model's scope, so the fetch keeps going if the activity is
            // recreated.
            viewModel.viewModelScope.launch {
                viewModel.fetchLanguages()
            }
        } else {
            // Recreating the activity runs onCreate again, which repeats the connectivity check.
            val retry = { recreate() }
            val dialogBinding = DialogNoInternetBinding.inflate(layoutInflater, null, false)
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setView(dialogBinding.root)
            // Not cancelable, so the dialog can only close through retry, or through cancel, which
            // finishes the activity.
            alertDialogBuilder.setCancelable(false)

            val alertDialogP = alertDialogBuilder.create()
            alertDialogP.show()
            dialogBinding.retryButton.setOnClickListener {
                alertDialogP.dismiss()
                retry()
            }
            dialogBinding.cancelButton.setOnClickListener {
                this.finish()
            }
        }
        binding?.backButton?.setOnClickListener(View.OnClickListener { v: View? -> this@SetLanguageActivity.finish() })
    }

    /**
     * Drops the references to the views and adapter so they are not held after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding = null
        languageAdapter = null
    }
}
