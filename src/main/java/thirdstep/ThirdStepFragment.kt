/*
 * A PostAuthStepFragment constructed with the number 3.
 */
package thirdstep

import com.dorvedor.onboarding.postauth.ui.PostAuthStepFragment

class ThirdStepFragment : PostAuthStepFragment(3)
