package user

import com.dorvedor.mon.presentation.workflow.authentication.login.LoginRepository
import unnamed.PreferencesStore

/** Who is signed in. */
class UserInfo(val email: String?)

/** The signed-in user's data, as the sign-in stored it. */
class UserDataSource {
    private val preferences = PreferencesStore()

    fun getUserInfo(): UserInfo = UserInfo(preferences.getString(LoginRepository.LAST_LOGGED_IN_USER, null))
}
