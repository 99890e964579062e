/*
 * Sends the stored activation code to the identity API off the main thread, then updates the login
 * finish screen with the outcome. The user data, and with it the code, is read from HabblAccount
 * when the task is built, so the code must be stored before construction. A null background result
 * counts as success: the principal is marked active, the data is saved, an initial refresh starts
 * and the fragment refreshes. An ApiException instead becomes a snackbar chosen by its HTTP code,
 * after which loading stops and the code input is reset.
 */
package de.zenvimex.logistics.habbl.work.login.tasks

import android.os.AsyncTask
import android.view.View
import android.widget.TextView

import com.habbl.R

import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.account.UserData
import de.zenvimex.logistics.habbl.work.api.ApiFactory
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic
import de.zenvimex.logistics.habbl.work.enums.PrincipalState
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.AsyncTaskResult
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.login.CodeInputView
import de.zenvimex.logistics.habbl.work.login.FrgLoginDFinish

import io.swagger.client.ApiException

import java.lang.ref.WeakReference
import java.net.HttpURLConnection

class ActivateUserTask(view: View?, etActivationCode: CodeInputView, tvSupportHint: TextView, private val taskId: Int, frgLoginDFinish: FrgLoginDFinish) : AsyncTask<Void, Void, AsyncTaskResult<ApiException>?>() {

    /**
     * Views and the fragment are held weakly so the running task does not keep them from being
     * collected, and each use copes with them being gone.
     */
    private val viewWeakReference: WeakReference<View?> = WeakReference(view)
    /**
     * Loaded once at construction, so the code sent and the state saved on success both come from
     * this snapshot.
     */
    private val userData: UserData = HabblAccount.getInstance().loadUserData()
    private val codeInputWeakReference: WeakReference<CodeInputView?> = WeakReference(etActivationCode)
    private val finishFragmentWeakReference: WeakReference<FrgLoginDFinish?> = WeakReference(frgLoginDFinish)
    private val supportHintViewWeakReference: WeakReference<TextView?> = WeakReference(tvSupportHint)

    /**
     * Returns the wrapped ApiException when the API rejects the call, and null for every other
     * outcome, including any other caught exception.
     */
    protected override fun doInBackground(vararg params: Void?): AsyncTaskResult<ApiException>? {
        try {

            ApiFactory.getIdentityApi(App.get()).activatePrincipal(HabblAccount.getInstance().authToken2, userData.activationCode)

        } catch (ex: ApiException) {

            Logger.warningWithError(ActivateUserTask::class.java, ex.message, ex)

            return AsyncTaskResult(ex)

        } catch (ex: Exception) {

            Logger.warningWithError(ActivateUserTask::class.java, ex.message, ex)
        }

        return null
    }

    protected override fun onPostExecute(apiException: AsyncTaskResult<ApiException>?) {

        if (apiException == null) {

            userData.principalState = PrincipalState.Active
            HabblAccount.getInstance().storeUserData(userData)

            IdentityLogic.InitialRefreshTask().start()
            finishFragmentWeakReference.get()?.apply {
                if (isAlive) {
                    refreshState()
                }
            }

        } else {

            viewWeakReference.get()?.also {

                // Picks the message by status code: for example a 404 shows the
                // invalid-activation-code text, while an unlisted code such as 500 shows the
                // server message, or empty text if there is none.
                when (apiException.apiException?.code) {
                    HttpURLConnection.HTTP_BAD_REQUEST -> {
                        FrgLoginDFinish.showSnackbar(it.context.getString(R.string.missing_required_parameter), it)
                    }

                    HttpURLConnection.HTTP_UNAUTHORIZED -> {
                        FrgLoginDFinish.showSnackbar(it.context.getString(R.string.auth_token_invalid), it)
                    }

                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        // This text comes from the fragment, so if the fragment is gone an empty
                        // message is shown even though the view still exists.
                        FrgLoginDFinish.showSnackbar(finishFragmentWeakReference.get()?.getString(R.string.activation_code_invalid)
                                ?: "", it)
                    }
                    else -> {
                        FrgLoginDFinish.showSnackbar(apiException.apiException?.message
                                ?: "", it)
                    }
                }
            }

            // Runs whether or not the view was still present, so the screen leaves its loading
            // state and the code can be typed again.
            finishFragmentWeakReference.get()?.setLoading(false)
            codeInputWeakReference.get()?.clearAll()
            codeInputWeakReference.get()?.showHintForEmptyField()
        }
    }
}
