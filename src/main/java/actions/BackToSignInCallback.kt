package actions

import androidx.fragment.app.Fragment

/** The alert's button when the account is frozen: back to the sign-in screen. The number picks the variant, of which there is one. */
class BackToSignInCallback(private val variant: Int, private val fragment: Fragment) : () -> Unit {
    override fun invoke() {
        fragment.parentFragmentManager.popBackStack()
    }
}
