// Stand-in for the chat module (an outside chat service that is not in the tree): whether the
// signed-in patient's account has the chat, its states, and a chat panel that can be closed.
package od

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvedor.backend.AccountServer
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.R

sealed interface DawnChatState {
    object Open : DawnChatState
    object Offline : DawnChatState
    object Closed : DawnChatState
}

object DawnChat {
    /** The chat is on for accounts whose data says so. */
    fun isEnabled(): Boolean = AccountServer.getProfile(SignInService.currentSession?.idToken).data?.dawnChat == true
}

/** The chat panel; a chat opened without a valid session is a bad request. */
@Composable
fun DawnChatScreen(onBadRequest: () -> Unit, onClose: () -> Unit) {
    LaunchedEffect(Unit) { if (!DawnChat.isEnabled()) onBadRequest() }
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(stringResource(R.string.chat_open))
            TextButton(onClick = onClose) { Text(stringResource(R.string.chat_close)) }
        }
    }
}
