package user

import com.dorvedor.backend.SignInService
import java.util.Date
import com.dorvedor.mon.presentation.workflow.authentication.login.LoginRepository
import unnamed.PreferencesStore

/** Who is signed in. */
class UserInfo(val email: String?)

/** The signed-in user's data, as the sign-in stored it. */
class UserDataSource {
    private val preferences = PreferencesStore()

    private var savedUser: User? = null

    fun getUserInfo(): UserInfo = UserInfo(preferences.getString(LoginRepository.LAST_LOGGED_IN_USER, null))

    /** The signed-in user as last saved, or as the session names them; null when nobody is signed in. */
    val cachedUser: User?
        get() = getUser(false)

    @Synchronized
    fun getUser(force: Boolean): User? {
        val session = SignInService.currentSession ?: return null
        val saved = savedUser?.takeIf { !force && it.userId == session.email }
        return saved ?: User(session.email, Credentials(session.accessToken, session.idToken, session.refreshToken)).also { savedUser = it }
    }

    @Synchronized
    fun saveUser(user: User): Boolean {
        savedUser = user
        return true
    }
}

class Credentials(val accessToken: String, val idToken: String, val refreshToken: String)

/** A machine the user paired over Bluetooth; address is null until the pairing completes. */
class PairedDevice(val serial: String, val address: String?)

/** The signed-in user. */
data class User(
    val userId: String,
    val credentials: Credentials?,
    val coachingSyncTime: Date? = null,
    val pairedDevices: List<PairedDevice> = emptyList()
)
