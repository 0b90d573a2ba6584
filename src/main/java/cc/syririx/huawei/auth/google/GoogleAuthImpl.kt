/*
 * Runs Google sign-in for an activity and sends the resulting ID token to the backend through
 * AuthViewModel, either to register or to log in. The client and the result observer are built
 * once in init. start then either reuses the last signed-in account or launches the sign-in
 * intent, whose result comes back through handleGoogleSignInResult. Both paths meet in
 * authGoogleAccount, which observes the view model request and either shows an error or hands the
 * result to RegisterActivity. The optional button is kept as state so the error and success paths
 * can re-enable it.
 */
package cc.syririx.huawei.auth.google

import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.auth.AuthViewModel
import cc.syririx.huawei.auth.RegisterActivity
import cc.syririx.huawei.extensions.showError
import cc.syririx.huawei.managers.error.ErrorManager
import cc.syririx.huawei.repository.ResultWrapper
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GoogleAuthImpl(val activity: AppCompatActivity) : GoogleAuth, KoinComponent {

    private lateinit var googleSignInClient: GoogleSignInClient

    private lateinit var googleIntentLifecycleObserver: GoogleAuthIntentLifecycleObserver

    private val viewModel: AuthViewModel by inject()

    private val errorManager: ErrorManager by inject()

    private var imageButton: ImageButton? = null

    /**
     * Stored as a field because the sign-in result callback reads it later, after start has
     * returned.
     */
    private var register: Boolean = false

    init {
        prepareGoogleClient()
    }

    override fun start(imageButton: ImageButton?, register: Boolean) {
        this.imageButton = imageButton
        this.register = register

        val account = GoogleSignIn.getLastSignedInAccount(activity)

        // Reuse the last signed-in account, otherwise launch the sign-in flow
        if (account != null) authGoogleAccount(account, register)
        else
            googleIntentLifecycleObserver.start(googleSignInClient)
    }

    override fun logout() {
        googleSignInClient.signOut()
    }

    private fun prepareGoogleClient() {

        // Requesting the ID token for the server client ID is needed for account.idToken to be
        // filled when authGoogleAccount reads it.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(activity.getString(R.string.server_client_id))
            .requestEmail()
            .build()

        googleSignInClient =
            GoogleSignIn.getClient(activity, gso)

        googleIntentLifecycleObserver =
            GoogleAuthIntentLifecycleObserver(activity.activityResultRegistry) { result ->
                val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                // Reads the register field, so the mode set by the latest start call applies when
                // the result arrives.
                handleGoogleSignInResult(task, register)
            }
    }

    private fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>?, register: Boolean) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, and the catch
            // then only logs and re-enables the button.
            val account = completedTask?.getResult(ApiException::class.java)
            if (account != null) {
                print("success $account")
                authGoogleAccount(account, register)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            imageButton?.isEnabled = true
        }
    }

    private fun authGoogleAccount(account: GoogleSignInAccount, register: Boolean) {
        val idToken = account.idToken

        if (idToken == null) {
            activity.showError(activity.getString(R.string.google_auth_error))
            imageButton?.isEnabled = true
            return
        }

        val request =
            if (register) viewModel.registerWithGoogle(idToken)
            else viewModel.loginWithGoogle(idToken)

        // Observing with the activity as owner ties delivery to its lifecycle, and each call adds
        // a fresh observer to the returned request; result cases other than the two below change
        // nothing here.
        request.observe(activity) {
            when {
                it is ResultWrapper.GenericError -> {
                    activity.showError(errorManager.errorMessage(it.error))
                    imageButton?.isEnabled = true
                    // Signing out clears the cached account, so the next start shows the sign-in
                    // screen instead of retrying the same account.
                    logout()
                }
                it is ResultWrapper.Success -> {
                    // A null value counts as invalid, and on success loginCallback runs only when
                    // the host activity is a RegisterActivity.
                    if (it.value?.isValid == true) {
                        (activity as? RegisterActivity)?.loginCallback(it.value, "google")
                    } else {
                        activity.showError(activity.getString(R.string.google_auth_error))
                    }
                    imageButton?.isEnabled = true
                }
            }
        }
    }
}
