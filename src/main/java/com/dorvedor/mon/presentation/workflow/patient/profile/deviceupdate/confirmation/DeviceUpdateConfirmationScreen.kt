/*
 * Renders a confirmation screen listing one card per device, each card showing a machine image, a
 * logo, and model and serial-number rows, with an update button pinned at the bottom. The caller
 * supplies all the data, the button text and both callbacks, and the loading flag disables the
 * button and the top bar's scrim state. Expandable cards start collapsed and toggle on tap, while
 * non-expandable cards are fixed in the expanded layout. Each toggle animates the image offsets,
 * the image weights, the row spacing and the slide and fade of the label/value rows together, all
 * driven by one per-card expanded flag.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.deviceupdate.confirmation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import button.AppButton
import com.dorvedor.mon.R
import resources.StringResources
import theme.Dimens
import theme.LocalAppTypography
import theme.TypographyVariant
import theme.dividerColor
import theme.regular
import theme.withVariant
import com.dorvedor.mon.presentation.ui.compose.ToolbarType
import topbar.TopBar

/**
 * Because the Scaffold sets testTagsAsResourceId, UI automation can find this tag as a resource id
 * as well as a Compose test tag.
 */
internal const val DeviceUpdateConfirmationScreenTestTag: String =
  "DeviceUpdateConfirmationScreenTestTag"

internal const val DeviceUpdateConfirmationButtonTestTag: String =
  "DeviceUpdateConfirmationButtonTestTag"

/**
 * Weight the machine image gets when a card is expanded, set against the logo's fixed 0.7, so the
 * machine takes 2/2.7, or about 74%, of the row width left after spacing.
 */
private const val FULL_DEVICE_VIEW = 2F
/**
 * Collapsed machine weight, giving the machine 1.3/2.0, or 65%, of that width beside the 0.7 logo.
 */
private const val MEDIUM_DEVICE_VIEW = 1.3F
/**
 * Header line count at which label rows switch from centred to top alignment; the header Text caps
 * itself at this same count, so only a header that fills all three lines triggers it.
 */
private const val NUM_LINES_THRESHOLD = 3

/**
 * Fixed height of the image row, applied after fillMaxSize so the row stays full width but never
 * grows taller than this.
 */
private val MachineImageSize = 115.dp

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun DeviceUpdateConfirmationScreen(
  isLoading: Boolean,
  onBackPressed: () -> Unit,
  deviceInformationExpandable: List<DeviceInformationExpandableData>,
  buttonText: String,
  onUpdateButtonClicked: () -> Unit,
) {
  Scaffold(
    modifier = Modifier
      .fillMaxSize()
      .systemBarsPadding()
      .semantics { testTagsAsResourceId = true }
      .testTag(DeviceUpdateConfirmationScreenTestTag),
    topBar = {
      TopBar(
        modifier = Modifier,
        title = R.string.device_update_confirmation_title,
        navigationIcon = rememberVectorPainter(Icons.AutoMirrored.Filled.ArrowBack),
        onNavigationIconAction = onBackPressed,
        toolbarType = ToolbarType.SECONDARY,
        stateDisabledScrim = isLoading,
      )
    },
    bottomBar = {
      Column(
        modifier = Modifier
          .fillMaxWidth()
          .background(color = MaterialTheme.colorScheme.surface),
      ) {
        // Disabled while loading, so the update action cannot be sent again until the caller
        // clears isLoading.
        AppButton(
          text = buttonText,
          onClick = onUpdateButtonClicked,
          modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.CenterHorizontally)
            .padding(
              start = Dimens.horizontalMargin,
              end = Dimens.horizontalMargin,
              bottom = Dimens.bottomMargin,
            )
            .testTag(DeviceUpdateConfirmationButtonTestTag),
          enabled = !isLoading,
        )
      }
    },
    containerColor = MaterialTheme.colorScheme.surface,
  ) { innerPadding ->
    LazyColumn(
      modifier = Modifier.padding(innerPadding),
    ) {
      // Each card keeps its own remembered expanded state, so expanding one card has no effect on
      // the others.
      items(deviceInformationExpandable) { item ->
        DeviceInformationExpandable(
          data = item,
        )
      }
    }
  }
}

@Composable
private fun DeviceInformationExpandable(data: DeviceInformationExpandableData) {
  // A non-expandable card starts expanded, and because its clickable is disabled it stays in the
  // expanded layout for good.
  var expanded by remember { mutableStateOf(!data.isExpandable) }
  // Fraction of the row width the machine image is shifted right; for example, a 1000 px row moves
  // it 150 px when expanded and back to 0 when collapsed.
  val machineFraction by animateFloatAsState(
    targetValue = if (expanded) 0.15F else 0F,
    animationSpec = tween(easing = FastOutSlowInEasing),
  )
  // At 1 the logo is shifted a full row width to the right, which moves it past the row's right
  // edge while the card is expanded.
  val logoFraction by animateFloatAsState(
    targetValue = if (expanded) 1F else 0F,
    animationSpec = tween(easing = FastOutSlowInEasing),
  )
  BoxWithConstraints(
    modifier = Modifier
      .fillMaxWidth(1F)
      .clickable(enabled = data.isExpandable) { expanded = !expanded }
      .padding(Dimens.contentPadding),
  ) {
    // Width in pixels inside the card padding, and the base both translation fractions multiply.
    val rowWidth = constraints.maxWidth.toFloat()
    Column(
      verticalArrangement = Arrangement.spacedBy(Dimens.sectionSpacing),
    ) {
      Row(
        modifier = Modifier
          .fillMaxWidth(1F),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
      ) {
        Text(
          text = StringResources.get(data.header),
          style = LocalAppTypography.current.body.regular(),
        )
        // The chevron is drawn only for expandable cards, matching the clickable flag and the
        // divider below.
        if (data.isExpandable) {
          Icon(
            imageVector = ImageVector.vectorResource(
              id = if (expanded) {
                R.drawable.ic_chevron_up
              } else {
                R.drawable.ic_device_expand
              },
            ),
            contentDescription = null,
          )
        }
      }
      Row(
        modifier = Modifier
          .fillMaxSize()
          .height(MachineImageSize),
        horizontalArrangement = Arrangement.spacedBy(Dimens.contentPadding),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Image(
          painter = painterResource(id = data.machineImageRes),
          contentDescription = null,
          modifier = Modifier
            .weight(if (expanded) FULL_DEVICE_VIEW else MEDIUM_DEVICE_VIEW)
            .graphicsLayer {
              // Set in graphicsLayer, so the shift is applied at draw time without re-measuring,
              // and the weighted layout slot stays where it is.
              translationX = machineFraction * rowWidth
            },
        )
        Image(
          painter = painterResource(id = data.machineLogoRes),
          contentDescription = null,
          modifier = Modifier
            .weight(0.7F)
            .graphicsLayer {
              translationX = logoFraction * rowWidth
            },
        )
      }
      // Collapsed cards use tighter spacing between the model and serial rows, and the gap changes
      // together with the expanded flag.
      Column(
        verticalArrangement = Arrangement.spacedBy(
          if (!expanded) Dimens.collapsedSectionSpacing else Dimens.sectionSpacing,
        ),
      ) {
        MyEquipmentRowAnimated(
          header = StringResources.get(R.string.patient_summary_model_label),
          description = data.model,
          expanded = expanded,
        )
        MyEquipmentRowAnimated(
          header = StringResources.get(R.string.patient_summary_serial_number_label),
          description = data.serialNumber,
          expanded = expanded,
        )
      }
    }
  }
  // Only expandable cards get a divider; it is emitted after the card box, outside the clickable
  // area.
  if (data.isExpandable) {
    HorizontalDivider(
      thickness = Dimens.dividerThickness,
      color = dividerColor(),
    )
  }
}

@Composable
private fun MyEquipmentRowAnimated(
  header: String,
  description: String,
  expanded: Boolean,
) {
  // Filled in from the header's text layout and read during composition, so a new line count
  // triggers a recomposition that can flip the row alignment.
  val linesOfText = remember { mutableIntStateOf(0) }
  // Header and description widths come from onGloballyPositioned, so they hold the previous
  // layout's sizes and start at 0 until the first layout.
  var headerWidth by remember { mutableIntStateOf(0) }
  var descriptionWidth by remember { mutableIntStateOf(0) }
  BoxWithConstraints(
    modifier = Modifier
      .fillMaxWidth(1F),
  ) {
    val parentWidth = constraints.maxWidth
    // Half of the space left over after both slots; for example, parent 1000 with header 400 and
    // description 500 gives offset 50, so the header slides in from 50 px to the right.
    val offset = (parentWidth - (descriptionWidth + headerWidth)) / 2
    // Mirror of offset, so the same example gives -50 and the description slides from the left;
    // integer division truncates toward zero, so the two values are always exact negatives.
    val descriptionOffset = (descriptionWidth + headerWidth - parentWidth) / 2
    // animateContentSize smooths the height change as the rows appear or disappear on toggle.
    Row(
      modifier = Modifier
        .fillMaxSize()
        .animateContentSize(),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = if (linesOfText.intValue >= NUM_LINES_THRESHOLD) {
        Alignment.Top
      } else {
        Alignment.CenterVertically
      },
    ) {
      AnimatedVisibility(
        visible = expanded,
        modifier = Modifier
          .weight(0.4F)
          .fillMaxWidth(1F)
          .onGloballyPositioned { headerWidth = it.size.width },
        enter = slideInHorizontally(
          animationSpec = tween(easing = FastOutSlowInEasing),
          initialOffsetX = { offset },
        ) + fadeIn(animationSpec = tween(easing = FastOutSlowInEasing)),
        exit = slideOutHorizontally(
          animationSpec = tween(easing = FastOutSlowInEasing),
          targetOffsetX = { offset },
        ) + fadeOut(animationSpec = tween(easing = FastOutSlowInEasing)),
      ) {
        // Limited to three lines, so lineCount reported below never exceeds NUM_LINES_THRESHOLD.
        Text(
          text = header,
          style = LocalAppTypography.current.body.withVariant(TypographyVariant.INSTRUCTIONAL),
          maxLines = 3,
          onTextLayout = { layoutResult ->
            linesOfText.intValue = layoutResult.lineCount
          },
        )
      }
      AnimatedVisibility(
        visible = expanded,
        modifier = Modifier
          .weight(0.6F)
          .fillMaxWidth(1F)
          .onGloballyPositioned { descriptionWidth = it.size.width },
        enter = slideInHorizontally(
          animationSpec = tween(easing = FastOutSlowInEasing),
          initialOffsetX = { descriptionOffset },
        ) + fadeIn(animationSpec = tween(easing = FastOutSlowInEasing)),
        exit = slideOutHorizontally(
          animationSpec = tween(easing = FastOutSlowInEasing),
          targetOffsetX = { descriptionOffset },
        ) + fadeOut(animationSpec = tween(easing = FastOutSlowInEasing)),
      ) {
        // End-aligned, so values sit against the right edge of their 0.6-weight slot opposite the
        // left-aligned header.
        Text(
          text = description,
          textAlign = TextAlign.End,
          style = LocalAppTypography.current.body.regular(),
        )
      }
    }
  }
}
