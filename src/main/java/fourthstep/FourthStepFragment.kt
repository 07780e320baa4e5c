/*
 * Builds its whole screen from PostAuthStepFragment, passing it only the number 4.
 */
package fourthstep

import com.dorvedor.onboarding.postauth.ui.PostAuthStepFragment

class FourthStepFragment : PostAuthStepFragment(4)
