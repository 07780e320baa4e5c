/*
 * Adds nothing to PostAuthStepFragment but the step number 1 it passes.
 */
package firststep

import com.dorvedor.onboarding.postauth.ui.PostAuthStepFragment

class FirstStepFragment : PostAuthStepFragment(1)
