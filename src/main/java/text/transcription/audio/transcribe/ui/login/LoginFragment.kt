/*
 * Hosts the login screen as a Hilt-aware fragment that renders Compose UI and runs Google sign-in.
 * signIn launches the sign-in intent through googleSignInLauncher. An OK result is either
 * relaunched through activityResultLauncher or resolved directly, and both paths end in
 * onGoogleSignInResult. That method writes IS_LOGGED_IN and navigates home on success. On failure
 * it uses the view model's back-iteration counter to retry once, and the cancel branch reads the
 * same counter to decide whether to warn. onResume navigates home when the user is already logged
 * in or has skipped, and reapplies the stored locale.
 */
package text.transcription.audio.transcribe.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.edit
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.activity.result.contract.ActivityResultContracts

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

import app.login.LoginViewModel
import app.theme.AppTheme

import text.transcription.audio.transcribe.R

import app.transcript.jobs.TranscriptViewModel

import app.dispatch.NavigationUtils

import timber.log.Timber

class LoginFragment : Fragment(), GeneratedComponentManager<Any> {

    private val viewModel: LoginViewModel by viewModels()
    private val transcriptViewModel: TranscriptViewModel by activityViewModels()
    /**
     * Created lazily; generatedComponent and the Hilt factory below let viewModels and
     * activityViewModels build Hilt-provided view models.
     */
    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Lazy because getString needs an attached context, which property initializers at
     * construction do not have. Only the first entry, server_client_id, is used.
     */
    private val lazyClientIds by lazy {
        listOf(getString(R.string.server_client_id), getString(R.string.client_id))
    }

    private val lazyHeader by lazy {
        getString(R.string.login_welcome_message)
    }

    private val lazyFooter by lazy {
        getString(R.string.login_welcome_message_footer)
    }

    private val lazyScopes by lazy {
        listOf(
            "https://www.googleapis.com/auth/drive.appdata",
            "https://www.googleapis.com/auth/drive.file"
        )
    }

    /**
     * Result launchers must be registered during construction, before the fragment is created.
     * This one resolves the account from the returned data whatever the result code is.
     */
    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(it.data)
        onGoogleSignInResult(task)
    }

    private val googleSignInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // The Task returned from this call is always completed, no need to attach
        // a listener.
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                val intent = result.data
                // A null intent falls back to Context.MODE_PRIVATE, which is 0, so the mask is 0
                // and the else branch runs. Flags containing FILL_IN_ACTION send the intent
                // through activityResultLauncher instead.
                when ((intent?.flags ?: Context.MODE_PRIVATE) and Intent.FILL_IN_ACTION) {
                    Intent.FILL_IN_ACTION -> {
                        activityResultLauncher.launch(intent)
                    }
                    else -> {
                        //login with existing account
                        val accountTask = GoogleSignIn.getSignedInAccountFromIntent(intent)
                        onGoogleSignInResult(accountTask)
                    }
                }
            }
            Activity.RESULT_CANCELED -> {
                // A value of 1 means the automatic retry from onGoogleSignInResult was already
                // made, so cancelling it shows the error toast. Any other value cancels silently.
                when (viewModel.getBackIteration().value) {
                    1 -> {
                        Timber.e(
                            Exception("SIGN_IN_FAILED_STEP_2")
                        )
                        Toast.makeText(
                            context, getString(R.string.google_sign_in_error), Toast.LENGTH_SHORT
                        ).show()
                    }
                    else -> {}
                }
                viewModel.setBackIteration()
            }
            else -> {
                // Result codes other than OK and CANCELED log SIGN_IN_FAILED and show a different
                // message from the cancel path.
                Timber.e(
                    Exception(
                        "SIGN_IN_FAILED"
                    )
                )
                Toast.makeText(context, getString(R.string.google_sign_in_void), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val preferences =
            requireActivity().getSharedPreferences(
                "text.transcription.audio.transcribe", Context.MODE_PRIVATE
            )
        return ComposeView(requireContext()).apply {
            // Makes fragment transitions animate the ComposeView as a single unit.
            isTransitionGroup = true
            // Dispose of the Composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    // onSkip stores IS_SKIPPED so later onResume calls go straight home.
                    // setLanguage applies the chosen tags app-wide through AppCompatDelegate.
                    LoginActivityUI(
                        header = lazyHeader,
                        footer = lazyFooter,
                        image = R.mipmap.app_icon_monotone,
                        clientId = lazyClientIds.first(),
                        onSignIn = { signIn() },
                        onSkip = {
                            viewModel.prefs.prefs.edit().putBoolean("IS_SKIPPED", true).apply()
                            NavigationUtils.navigate(
                                this@LoginFragment,
                                LoginFragmentDirections.actionLoginFragmentToHomeFragment("null", false)
                            )
                        },
                        setLanguage = {
                            AppCompatDelegate.setApplicationLocales(
                                LocaleListCompat.forLanguageTags(it)
                            )
                        }
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Either flag triggers navigation, and the locale step below still runs afterwards.
        if (viewModel.prefs.prefs.getBoolean("IS_LOGGED_IN", false) ||
            viewModel.prefs.prefs.getBoolean("IS_SKIPPED", false)
        ) {
            NavigationUtils.navigate(
                this,
                LoginFragmentDirections.actionLoginFragmentToHomeFragment("null", false)
            )
        }
        // A missing selection becomes an empty tag rather than skipping the call, so
        // setApplicationLocales is called on every resume.
        val localeTag = viewModel.prefs.getSelectedLanguage() ?: ""
        val appLocale = LocaleListCompat.forLanguageTags(localeTag)
        AppCompatDelegate.setApplicationLocales(appLocale)

    }

    fun signIn() {
        // requestIdToken with the server client id makes the returned account carry an ID token
        // for that server, and requestEmail adds the email address.
        val googleClient =
            GoogleSignIn.getClient(
                requireContext(),
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(getString(R.string.server_client_id))
                    .build(),
            )
        googleSignInLauncher.launch(googleClient.signInIntent)
    }

    private fun onGoogleSignInResult(task: Task<GoogleSignInAccount>) {
        // getResult throws the ApiException when sign-in failed, and runCatching routes it to
        // onFailure.
        kotlin.runCatching {
            task.getResult(ApiException::class.java)
        }.onSuccess {
            viewModel.setBackIteration()
            requireActivity().getSharedPreferences(
                "shared_prefs", Context.MODE_PRIVATE
            ).edit { putBoolean("IS_LOGGED_IN", true) }
            NavigationUtils.navigate(
                this,
                LoginFragmentDirections.actionLoginFragmentToHomeFragment("null", false)
            )
        }.onFailure {
            Timber.e(
                Exception("SIGN_IN_FAILED_STEP_1", it)
            )
            // Example: the first failure sees 0, sets 1 and calls signIn again. A second failure
            // sees 1, sets 2 and stops retrying. At 2 or any other value nothing more happens.
            when (viewModel.getBackIteration().value) {
                0 -> {
                    viewModel.setBackIteration(1)
                    signIn()
                }
                1 -> {
                    viewModel.setBackIteration(2)
                }
            }
        }
    }
}
