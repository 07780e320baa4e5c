/*
 * Draws a Material 3 button whose colours, shape, border, padding and accessibility label are
 * worked out from a ButtonStyle, a ButtonColorSet and a few flags. Each nullable colour in the set
 * falls back to a value from LocalAppColors. The chosen style then decides which derived colours
 * go to the container, the content and the border. Text and an optional 16 dp icon are drawn in
 * one computed content colour, and the whole button is exposed to accessibility as a single node.
 */
package button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.Dimens
import theme.LocalAppColors
import theme.Palette

@Composable
fun AppButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    buttonStyle: ButtonStyle = ButtonStyle.PRIMARY,
    colorSet: ButtonColorSet = ButtonColorSet(
        LocalAppColors.current.background,
        LocalAppColors.current.primary,
        LocalAppColors.current.primary,
        LocalAppColors.current.primary.copy(alpha = 0.3f),
        Palette.buttonBackground,
        LocalAppColors.current.background,
    ),
    icon: ButtonIcon? = null,
    enabled: Boolean = true,
    isTinted: Boolean = true,
    hasPadding: Boolean = true,
    contentDescription: String? = null,
) {
    val enabledBackground = colorSet.backgroundColor ?: LocalAppColors.current.background
    // Content colour with alpha set to 0.3. BASE and OUTLINE pass it to ButtonColors as the
    // content colour for both the enabled and disabled states.
    val enabledTint = (colorSet.contentColor ?: LocalAppColors.current.primary).copy(alpha = 0.3f)

    val disabledColor = colorSet.disabledBackgroundColor
        ?: LocalAppColors.current.background
    val borderColor = colorSet.borderColor
        ?: LocalAppColors.current.background
    val disabledBorderColor = colorSet.disabledBorderColor
        ?: borderColor.copy(alpha = 0.3f)

    val buttonColors: ButtonColors
    when (buttonStyle) {
        ButtonStyle.BASE, ButtonStyle.OUTLINE -> {
            buttonColors =
                ButtonDefaults.buttonColors(
                    enabledBackground, enabledTint, disabledColor, enabledTint.copy(alpha = 0.3f)
                )
        }

        // PRIMARY fills the container with the border colour, or with the disabled border colour
        // when isTinted is false, and uses the background colour for content.
        ButtonStyle.PRIMARY -> {
            buttonColors =
                ButtonDefaults.buttonColors(
                    containerColor = if (isTinted) borderColor else disabledBorderColor,
                    contentColor = enabledBackground,
                    disabledContainerColor = disabledBorderColor,
                    disabledContentColor = enabledBackground.copy(alpha = 0.3f)
                )
        }
    }

    // PRIMARY text takes colorSet.disabledButtonContentColor, falling back to the theme
    // background, whether or not the button is enabled.
    val enabledText = colorSet.disabledButtonContentColor ?: LocalAppColors.current.background
    val tintedEnabledText = colorSet.contentColor ?: LocalAppColors.current.primary

    // Text and icon receive this colour explicitly, so it is what they show in both the enabled
    // and disabled states.
    val contentColor = when (buttonStyle) {
        ButtonStyle.BASE, ButtonStyle.OUTLINE -> {
            if (isTinted) tintedEnabledText else tintedEnabledText.copy(alpha = 0.3f)
        }
        ButtonStyle.PRIMARY -> {
            enabledText
        }
    }

    // Only OUTLINE draws a stroke. It is Dimens.borderWidth wide and uses the content colour, at
    // alpha 0.3 when isTinted is false.
    val border = when (buttonStyle) {
        ButtonStyle.BASE, ButtonStyle.PRIMARY -> {
            null
        }
        ButtonStyle.OUTLINE -> {
            BorderStroke(
                Dimens.borderWidth,
                if (isTinted) contentColor else contentColor.copy(alpha = 0.3f)
            )
        }
    }

    // Merging descendants makes the button and its text one accessibility node, labelled with
    // contentDescription or, when that is null, with the button text.
    val modifierWithContentDesc = modifier.semantics(mergeDescendants = true) {
        this.contentDescription = contentDescription ?: text
    }

    val padding = if (hasPadding) ButtonDefaults.ContentPadding else PaddingValues(0.dp)

    Button(
        onClick = onClick,
        modifier = modifierWithContentDesc,
        enabled = enabled,
        shape = RoundedCornerShape(if (buttonStyle == ButtonStyle.BASE) 15 else 50),
        colors = buttonColors,
        border = border,
        contentPadding = padding,
    ) {
        icon?.let {
            IconContent(it, contentColor)
            Spacer(modifier = Modifier.width(12.dp))
        }
        Text(
            text = text,
            textAlign = TextAlign.Center,
            color = contentColor
        )
    }
}

@Composable
private fun IconContent(
    icon: ButtonIcon,
    contentColor: Color
) {
    // The icon has no description of its own, because the enclosing button already carries a
    // merged label.
    Icon(
        painter = icon.painter(),
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = contentColor
    )
}
