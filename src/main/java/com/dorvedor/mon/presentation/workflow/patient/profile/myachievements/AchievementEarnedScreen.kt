/*
 * Shows the screen for an earned achievement: a badge image with a one-shot fireworks animation,
 * the name, an optional description and an optional earned date. The flag isFromServerNotification
 * picks between two modes. In notification mode the screen shows a close icon, a fixed title and a
 * Done button, and the fireworks start at once. Otherwise the badge joins a shared-element
 * transition keyed by achievementId, the title is the achievement name, and the fireworks wait for
 * a short delay. Two previews render each mode inside SharedTransitionScope and AnimatedContent
 * with sample data.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.myachievements

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.google.android.gms.internal.measurement.e2_2
import kotlinx.coroutines.delay
import java.time.LocalDate

/**
 * Null data still draws an empty full-screen Surface, and onScreenDisplayed still fires, because
 * the effect runs before the null check.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun SharedTransitionScope.AchievementEarnedScreen(
    data: AchievementData?,
    isFromServerNotification: Boolean,
    onScreenDisplayed: () -> Unit,
    onDoneButtonTap: () -> Unit,
    onBackPress: () -> Unit,
    animatedVisibilityScope: AnimatedVisibilityScope,
) {
    // This starts true in notification mode so the fireworks appear on the first frame. It is
    // remembered without keys, so a later change of isFromServerNotification does not reset it.
    var isTransitionFinished by remember { mutableStateOf(isFromServerNotification) }

    // Keyed on Unit, so this runs once each time the screen enters composition. If the screen
    // leaves during the 200 ms delay, the coroutine is cancelled and onScreenDisplayed is never
    // called.
    LaunchedEffect(Unit) {
        // Add some delay after the animation start
        if (!isFromServerNotification) {
            delay(FireworksAnimationDelay)
            // Flipping this state recomposes the Box and adds the Lottie animation behind the
            // badge.
            isTransitionFinished = true
        }
        // In notification mode this runs immediately. Otherwise it runs only after the delay, so
        // callers see it about 200 ms later.
        onScreenDisplayed()
    }

    // This is a var so the shared-element modifier can be chained on conditionally; the base size
    // is 176 dp.
    var imageModifier = Modifier.size(AchievementBadgeSize.dp)
    // Compose animates only between elements registered under an equal key. So the shared element
    // is set up only for in-app navigation with non-null data, using achievementId as the key.
    if (!isFromServerNotification && data != null) {
        // The bounds move with a 400 ms tween, which roughly overlaps the 200 ms fireworks delay.
        imageModifier = imageModifier.sharedElement(
            state = rememberSharedContentState(key = data.achievementId),
            animatedVisibilityScope = animatedVisibilityScope,
            boundsTransform = { _, _ -> tween(AchievementBadgeDisplayAnimationDuration) },
        )
    }

    // The empty semantics block adds a node without merging its children, and the test tag lets UI
    // tests find the screen.
    Surface(
        Modifier
            .fillMaxSize()
            .semantics(mergeDescendants = false) {}
            .testTag("AchievementEarnedScreen"),
    ) {
        // This returns only from the Surface lambda, so the effect above has already been
        // launched.
        if (data == null) return@Surface

        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding(),
            topBar = {
                val title: String
                val actions: @Composable (RowScope.() -> Unit) = {}
                val navigationIcon: ImageVector?
                val navigationButtonDescription: String?

                if (isFromServerNotification) {
                    // Notification mode uses a fixed string title because the user did not
                    // navigate here from a list.
                    title = stringResource(R.string.pl1960)
                    navigationIcon = Icons.Filled.Close
                    navigationButtonDescription = null
                } else {
                    // In-app mode titles the bar with the achievement name and gives the back
                    // arrow an accessibility description.
                    title = data.name
                    navigationIcon = Icons.AutoMirrored.Filled.ArrowBack
                    navigationButtonDescription = stringResource(R.string.commonBack)
                }

                PagedNavigationTopBar(
                    onNavigationBack = onBackPress,
                    actions = actions,
                    title = title,
                    navigationIcon = navigationIcon,
                    navigationButtonDescription = navigationButtonDescription,
                )
            },
            bottomBar = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = DownloadDataSpacing.horizontalPadding,
                            vertical = DownloadDataSpacing.verticalPadding,
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The line appears only when earnedDate is non-null, and its text comes from
                    // earnedDateDisplayText rather than the raw value.
                    data.earnedDate?.let {
                        Text(
                            stringResource(
                                R.string.achievEarnedOn,
                                data.earnedDateDisplayText(),
                            ),
                            style = ThemeTypography.caption.themeTextStyle(
                                role = TextRole.INSTRUCTIONAL,
                            ),
                        )
                    }
                    // Only notification mode has a Done button; in-app mode leaves the screen
                    // through the back arrow.
                    if (isFromServerNotification) {
                        Button(
                            text = stringResource(R.string.paged_common_done),
                            onClick = onDoneButtonTap,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(DownloadDataSpacing.buttonPadding),
                        )
                    }
                }
            },
            containerColor = MaterialTheme.colorScheme.surface,
        ) { paddingValues ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // When imageUrl is null the whole item is skipped, so the fireworks never show
                // without an image.
                data.imageUrl?.let {
                    item {
                        // The Box is 250 dp tall, and clipToBounds crops the Lottie animation,
                        // which is scaled by 1.4.
                        Box(
                            modifier = Modifier
                                .padding(DownloadDataSpacing.buttonPadding)
                                .height(FireworksAnimationSize.dp)
                                .fillMaxWidth()
                                .clipToBounds(),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The animation is composed before the image, so it draws behind the
                            // badge; it plays once at 1.2x speed.
                            if (isTransitionFinished) {
                                LottieAnimation(
                                    composition = LottieCompositionSpec.RawRes(R.raw.fireworks_animation),
                                    modifier = Modifier
                                        .size(FireworksAnimationSize.dp)
                                        .scale(FireworksAnimationScale),
                                    iterations = 1,
                                    speed = FireworksAnimationSpeed,
                                )
                            }
                            // In in-app mode imageModifier carries the shared element, so this
                            // image is the one that travels during the transition.
                            AsyncImage(
                                model = data.imageUrl,
                                contentDescription = data.name,
                                modifier = imageModifier,
                                contentScale = ContentScale.Fit,
                            )
                        }
                    }
                }
                // The name is always shown, so the list has at least one item even without an
                // image or description.
                item {
                    Text(
                        data.name,
                        style = ThemeTypography.title.themeTextStyle(),
                    )
                }
                // The description is centred and padded, and it is emitted only when non-null.
                data.description?.let {
                    item {
                        Text(
                            it,
                            modifier = Modifier.padding(DownloadDataSpacing.verticalPadding),
                            textAlign = TextAlign.Center,
                            style = ThemeTypography.body.themeTextStyle(role = TextRole.INSTRUCTIONAL),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Notification mode: the fireworks show immediately and the shared element is not applied.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Preview
@Composable
private fun PreviewAchievementEarnedFromServerNotificationScreen(
    @PreviewParameter(AppThemePreviewProvider::class) variant: PreviewVariant?,
) {
    ThemePreviewWrapper(variant = variant ?: DefaultPreviewVariant) {
        SharedTransitionScope {
            // AnimatedContent supplies the AnimatedVisibilityScope, passed in as this, which the
            // screen's signature requires.
            AnimatedContent(targetState = getAchievementData()) {
                AchievementEarnedScreen(it, true, {}, {}, {}, this)
            }
        }
    }
}

/**
 * In-app mode: the shared element is registered, and the fireworks appear after the delay.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Preview
@Composable
private fun PreviewAchievementEarnedNotFromServerNotificationScreen(
    @PreviewParameter(AppThemePreviewProvider::class) variant: PreviewVariant?,
) {
    ThemePreviewWrapper(variant = variant ?: DefaultPreviewVariant) {
        SharedTransitionScope {
            AnimatedContent(targetState = getAchievementData()) {
                AchievementEarnedScreen(it, false, {}, {}, {}, this)
            }
        }
    }
}

/**
 * Sample data for previews only; earnedDate is built from today's date through e2_2.h.
 */
private fun getAchievementData(): AchievementData =
    AchievementData(
        achievementId = "first_night_achievement",
        achievementType = "compliance_day_1",
        name = "First night badge",
        description = "Congratulations! You completed your first night on CPAP therapy.",
        imageUrl = "",
        earnedDate = e2_2.h(LocalDate.now()),
    )

/**
 * Duration of the badge bounds tween, in milliseconds.
 */
const val AchievementBadgeDisplayAnimationDuration = 400
private const val FireworksAnimationSpeed = 1.2f
private const val FireworksAnimationScale = 1.4f
/**
 * Delay in milliseconds before the fireworks start in in-app mode.
 */
private const val FireworksAnimationDelay = 200L
/**
 * Used as both the Box height and the Lottie size, in dp.
 */
internal const val FireworksAnimationSize = 250f
private const val AchievementBadgeSize = 176f
