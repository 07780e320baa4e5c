/*
 * A PostAuthStepFragment constructed with the number 2.
 */
package secondstep

import com.dorvedor.onboarding.postauth.ui.PostAuthStepFragment

class SecondStepFragment : PostAuthStepFragment(2)
