/*
 * Handles SMS Retriever broadcasts. On a successful retrieval it shows the SMS text in a toast,
 * looks for a six-digit code and saves it as the activation code in the stored user data. It then
 * posts SmsReceived on the default EventBus. The post follows every successful status, whether or
 * not a code was found or the message was empty.
 */
package de.zenvimex.logistics.habbl.work.login.tasks

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.events.ActionEnum

import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus

class SMSBroadcastReceiver : BroadcastReceiver() {

    /**
     * Holds the most recently matched code for this receiver instance.
     */
    private var smsCode: String? = null

    override fun onReceive(context: Context, intent: Intent) {

        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {

            val extras = intent.extras

            if (extras != null) {

                val status = extras.get(SmsRetriever.EXTRA_STATUS) as Status?

                if (status?.statusCode == CommonStatusCodes.SUCCESS) {

                    val message = extras.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String
                    if (!TextUtils.isEmpty(message)) {

                        val toast = Toast.makeText(context, "SMS-Text: ".plus(message), Toast.LENGTH_LONG)
                        toast.setGravity(Gravity.CENTER, 0, 0)
                        toast.show()

                        // Splitting on single spaces means the code must stand as its own token:
                        // in "Code 123456" the token "123456" matches, but "123456." does not,
                        // because matches() needs the whole token.
                        val messageArray = message.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()

                        for (strings in messageArray) {

                            val matcher = Pattern.compile("[0-9]{6}").matcher(strings)

                            if (matcher.matches()) {

                                // Each matching token is stored in turn, so when an SMS holds two
                                // six-digit tokens the later one becomes the activation code.
                                smsCode = matcher.group()

                                val userData = HabblAccount.getInstance().loadUserData().apply {

                                    activationCode = smsCode
                                }

                                HabblAccount.getInstance().storeUserData(userData)
                            }
                        }
                    }

                    EventBus.getDefault().post(ActionEnum.SmsReceived)
                }
            }
        }
    }
}
