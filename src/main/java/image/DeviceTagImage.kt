/*
 * Draws the machine tag picture from the model's drawable resource at full width, with the model's
 * comment as its screen reader description. Callers choose how it is aligned and scaled within
 * that width.
 */
package image

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import model.ImageUiModel

/** The picture of the machine's tag, where its serial and device numbers are printed. */
@Composable
fun DeviceTagImage(deviceImageTagUiModel: ImageUiModel, alignment: Alignment, contentScale: ContentScale) {
    Image(
        painter = painterResource(deviceImageTagUiModel.deviceTagImage),
        contentDescription = deviceImageTagUiModel.comment,
        modifier = Modifier.fillMaxWidth(),
        alignment = alignment,
        contentScale = contentScale,
    )
}
