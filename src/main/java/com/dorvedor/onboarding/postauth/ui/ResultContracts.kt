/*
 * Result types and ActivityResultContracts for three post-auth screens. Each contract starts its
 * activity with a plain intent that carries no input, then reads the result back from the extra
 * under the contract's own RESULT_KEY, typed by the result class. The result types are
 * Serializable so they can travel in that intent. The started activity has to put its result under
 * the same key, or the caller gets null.
 */
package com.dorvedor.onboarding.postauth.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.IntentCompat
import java.io.Serializable
import result.PostAuthResult

/** The result of the activation-code screen. */
data class ValidationResult(val status: ValidationStatus) : Serializable {
    /**
     * From ValidateActivationCodeViewModel: Success comes from an accepted code, Failed from any
     * other server refusal, and Cancelled from back. Invalid and expired codes give no result.
     */
    enum class ValidationStatus { Success, Cancelled, Failed }
}

/** The result of the HIPAA status screen, with what goes with it (the server's message on Cancelled). */
data class HipaaStatusResult(val status: Status, val message: Any?) : Serializable {
    /**
     * From HipaaStatusViewModel: Accepted follows a successful acceptance, Completed a tap on an
     * already accepted consent, and Cancelled a refused request, which carries the server's
     * message.
     */
    enum class Status { Accepted, Completed, Dismissed, Cancelled }
}

/** Starts a post-auth screen and reads its result back from the extra under [key]. */
abstract class ScreenResultContract<O : Serializable>(
    private val screen: Class<out Activity>,
    private val resultClass: Class<O>,
    private val key: String
) : ActivityResultContract<Unit, O?>() {
    /**
     * A Unit input means the started screen gets nothing but its class.
     */
    override fun createIntent(context: Context, input: Unit) = Intent(context, screen)

    /**
     * The result code is not read. A null intent, or an intent without the extra, gives null, so
     * callers have to handle a missing result.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): O? =
        intent?.let { IntentCompat.getSerializableExtra(it, key, resultClass) }
}

class PostAuthResultContract : ScreenResultContract<PostAuthResult>(PostAuthActivity::class.java, PostAuthResult::class.java, RESULT_KEY) {
    companion object {
        /**
         * Each contract has its own key, so the three results never share an extra name.
         */
        const val RESULT_KEY = "com.dorvedor.onboarding.postauth.ui.PostAuthResultContract.RESULT_KEY"
    }
}

class ValidateActivationCodeContract :
    ScreenResultContract<ValidationResult>(ValidateActivationCodeActivity::class.java, ValidationResult::class.java, RESULT_KEY) {
    companion object {
        const val RESULT_KEY = "com.dorvedor.onboarding.postauth.ui.ValidateActivationCodeContract.RESULT_KEY"
    }
}

class HipaaStatusResultContract :
    ScreenResultContract<HipaaStatusResult>(HipaaStatusActivity::class.java, HipaaStatusResult::class.java, RESULT_KEY) {
    companion object {
        const val RESULT_KEY = "com.dorvedor.onboarding.postauth.ui.HipaaStatusResultContract.RESULT_KEY"
    }
}
