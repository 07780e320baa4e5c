/*
 * Adds nothing to PostAuthStepFragment but the step number 5 it passes.
 */
package fifthstep

import com.dorvedor.onboarding.postauth.ui.PostAuthStepFragment

class FifthStepFragment : PostAuthStepFragment(5)
