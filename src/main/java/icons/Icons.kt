package icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.dorvedor.mon.R

/** The icon of a row, with what it says to a screen reader. */
class RowIcon(val contentDescription: String?, val icon: Int)

/** The back arrow of a top bar. */
@Composable
fun MenuBack(): Painter = painterResource(R.drawable.ic_arrow_back)
