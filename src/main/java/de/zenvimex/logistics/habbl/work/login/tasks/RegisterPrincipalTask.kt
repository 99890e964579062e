/*
 * Registers the locally entered user with the identity API and keeps the identity and auth token
 * the server returns. doInBackground builds the request from the user data loaded at construction
 * and wraps either the API result or the caught exception in an AsyncTaskResult. onPostExecute
 * treats an exception or a missing result as failure: it shows a snackbar, returns orientation to
 * the sensor, navigates back and resets the principal on the fragment. On success it copies the
 * server-assigned ids into the user data, saves the data and the token, and refreshes the fragment
 * if it is alive.
 */
package de.zenvimex.logistics.habbl.work.login.tasks

import android.content.pm.ActivityInfo
import android.os.AsyncTask
import android.widget.FrameLayout

import com.habbl.R

import de.zenvimex.logistics.habbl.work.R.id
import de.zenvimex.logistics.habbl.work.account.ApiDeviceType
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.account.UserData
import de.zenvimex.logistics.habbl.work.api.ApiFactory
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.AsyncTaskResult
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.login.FrgLoginDFinish

import io.swagger.client.api.IdentityApi
import io.swagger.client.model.IdentityRegisterPrincipalUser
import io.swagger.client.model.IdentityRegisterPrincipalUserResult

import java.lang.ref.WeakReference

class RegisterPrincipalTask(finish: FrgLoginDFinish?) : AsyncTask<Void, Void, AsyncTaskResult<IdentityRegisterPrincipalUserResult>>() {

    /**
     * Snapshot taken at construction; the success path writes the server values into this same
     * object before handing it to storeUserData.
     */
    private val userData: UserData = HabblAccount.getInstance().loadUserData()
    private val identityApi: IdentityApi = ApiFactory.getIdentityApi(App.get())
    private val finishRef: WeakReference<FrgLoginDFinish?> = WeakReference(finish)

   /**
    * Every exception, not only API errors, is logged and stored in the result, so onPostExecute
    * has a single failure path.
    */
   protected override fun doInBackground(vararg params: Void?): AsyncTaskResult<IdentityRegisterPrincipalUserResult> {
        val result = AsyncTaskResult<IdentityRegisterPrincipalUserResult>()
        try {

            val user = IdentityRegisterPrincipalUser().also {

                it.firstname = userData.firstName
                it.lastname = userData.lastName
                it.profileImage = null
                it.phoneNumber = userData.getFormattedPhoneNumber()
                it.userIdentification = userData.userId
                it.emailAddress = userData.email
                it.password = null

                // The device type follows the isTablet resource flag, so one build reports tablet
                // or phone depending on the device's resource configuration.
                if (App.get().resources.getBoolean(R.bool.isTablet)) {
                    it.deviceType = ApiDeviceType.TabletAndroid.value
                } else {
                    it.deviceType = ApiDeviceType.PhoneAndroid.value
                }

                // Map the login type to the API's value
                when (userData.loginType) {
                    "PHONE" -> it.loginType = 1
                    "EMAIL" -> it.loginType = 4
                    "USERID" -> it.loginType = 4
                }

                // Register GcmId
                it.androidGcmId = userData.gcmId

                // AppVersion
                it.appVersion = "2.4.1-web"
            }

            // Register at the API
            return AsyncTaskResult(identityApi.registerPrincipalUser(user))

        } catch (ex: Exception) {

            Logger.warningWithError(RegisterPrincipalTask::class.java, ex.message, ex)

            result.setException(ex)
        }

        return result
    }

    protected override fun onPostExecute(result: AsyncTaskResult<IdentityRegisterPrincipalUserResult>) {
        val exception = result.apiException

        // A result with no exception but also no value counts as failure too.
        if (exception != null || result.result == null) {

            val finish = finishRef.get()
            finish?.activity?.let { act ->
                val unit = exception?.let { err ->
                    val message = when (userData.loginType) {
                        "EMAIL" -> act.getString(R.string.check_email)
                        "USERID" -> act.getString(R.string.check_user_id)
                        "PHONE" -> act.getString(R.string.check_phone_number)
                        else -> act.getString(R.string.check_data)
                    }

                    // The exception's own text takes priority; the login-type hint, such as
                    // check_email for an "EMAIL" login, appears only when the exception has no
                    // message.
                    FrgLoginDFinish.showSnackbar(err.message ?: message, act.findViewById<FrameLayout>(id.frameLayoutContainer))
                }

                // With no exception, the let above yields null, so this offline hint is the
                // message shown for a missing result.
                unit ?: FrgLoginDFinish.showSnackbar(App.get().getString(R.string.txt_offline) + "?", act.findViewById<FrameLayout>(id.frameLayoutContainer))

                // Orientation goes back to the sensor before the screen is left with
                // onBackPressed.
                act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                act.onBackPressed()
            }

            // Runs whenever the fragment is still referenced, even if its activity was gone.
            finish?.resetPrincipal()

        } else {

            // Not null here, because a null result was already routed to the failure branch.
            val registered = result.result as IdentityRegisterPrincipalUserResult
            userData.apply {

                ownPrincipalId = registered.principalId
                loginId = registered.loginId
                email = registered.emailAddress
                userId = registered.userIdentification
                notificationType = registered.notificationType!!
                notificationTarget = registered.notificationTarget
            }

            HabblAccount.getInstance().storeUserData(userData)
            HabblAccount.getInstance().setAuthToken(registered.authToken)

            finishRef.get()?.apply { if (isAlive) refreshState() }
        }
    }
}
