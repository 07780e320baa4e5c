package com.dorvedor.mon.presentation.workflow.patient.profile.aboutapp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dorvedor.mon.R
import com.dorvedor.mon.data.objects.UDI
import com.dorvedor.mon.presentation.ui.compose.ToolbarType
import groupedrow.GroupedRow
import icons.MenuBack
import imagedata.ImageData
import imageview.AppImage
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import theme.AppTheme
import theme.Dimens
import theme.ThemeVariant
import theme.dividerColor
import topbar.TopBar
import variants.AppThemeVariant

val NoImagePadding = 52.dp

@Composable
fun AboutAppScreen(
    aboutAppListItems: List<GroupedRowItem>,
    onBackPressed: () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxSize().semantics { isTraversalGroup = false },
    ) {
        Scaffold(modifier = Modifier.fillMaxSize(), topBar = {
            TopBar(
                modifier = Modifier
                    .fillMaxWidth(),
                title = R.string.about_the_app,
                navigationIcon = MenuBack(),
                onNavigationIconAction = onBackPressed,
                toolbarType = ToolbarType.PRIMARY,
            )
        }, containerColor = MaterialTheme.colorScheme.background) { paddingValues ->
            LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = paddingValues) {
                items(aboutAppListItems) { aboutAppListItem ->
                    Column(
                        modifier = Modifier.background(
                            if (aboutAppListItem.isRowWithTextOnly) {
                                // Text-only rows take the page background, so they blend with the
                                // area outside the list.
                                MaterialTheme.colorScheme.background
                            } else {
                                MaterialTheme.colorScheme.surface
                            }, RectangleShape,
                        ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // When headerImageData is null, no image is drawn and the row starts at
                        // the top of its Column.
                        aboutAppListItem.headerImageData?.let {
                          AppImage(
                              imageData = it,
                              modifier = Modifier
                                  .wrapContentSize()
                                  .padding(
                                      start = Dimens.imagePadding,
                                      top = Dimens.imagePadding,
                                  ),
                              contentScale = ContentScale.Inside,
                          )
                        }
                      GroupedRow(
                          header = aboutAppListItem.header,
                          modifier = Modifier.padding(
                              start = if (aboutAppListItem.useNoImagePadding) NoImagePadding else Dimens.rowStartPadding,
                          ),
                          textModifier = Modifier.height(Dimens.rowHeight),
                          isLastGroupedRowItem = true,
                          leadingImageData = aboutAppListItem.primaryImageData,
                          subHeader = aboutAppListItem.subHeader,
                          trailingImageData = aboutAppListItem.footerImageData,
                          groupRowType = aboutAppListItem.groupRowType,
                          onAction = null
                      )
                        // Only surface-coloured rows get a divider. Text-only rows sit on the page
                        // background and run together without a separator.
                        if (aboutAppListItem.isRowWithTextOnly.not()) {
                            HorizontalDivider(thickness = Dimens.dividerThickness, color = dividerColor())
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun AboutAppScreenIsEuRegulatoryPreview(variant: ThemeVariant?) {
    // A null variant falls back to BROWN_LIGHT.
    AppTheme(variant ?: AppThemeVariant.BROWN_LIGHT) {
        AboutAppScreen(
            aboutAppListItems = getPreviewData(includeExtraItem = true),
            onBackPressed = {},
        )
    }
}

@Composable
private fun AboutAppScreenIsNotEuRegulatoryPreview(variant: ThemeVariant?) {
    AppTheme(variant ?: AppThemeVariant.BROWN_LIGHT) {
        AboutAppScreen(
            aboutAppListItems = getPreviewData(includeExtraItem = false),
            onBackPressed = {},
        )
    }
}

/**
 * This must be composable because stringResource reads resources from the current composition.
 */
@Composable
private fun getPreviewData(includeExtraItem: Boolean): ImmutableList<GroupedRowItem> {
    // One ImageData instance is shared by the our story row and the UDI row.
    val rovyClassIIcon = ImageData(null, icon = R.drawable.ic_rovy_class_ii)
    return mutableListOf<GroupedRowItem>().apply {
        val group1Items = listOf(
            GroupedRowItem(header = stringResource(R.string.about_dorvedor_join_the_revolution_empowering_people_to_thrive)),
            GroupedRowItem(header = stringResource(R.string.about_why_are_your_patient_privacy_and_data_security_important)),
            GroupedRowItem(header = stringResource(R.string.more_about_rovy)),
        )

        // Group 1
        add(
            GroupedRowItem(
                header = stringResource(R.string.about_our_story),
                headerImageData = rovyClassIIcon,
            ),
        )
        // The resulting order is our story, the three group 1 rows, the optional about_rovy row,
        // the disclaimer, then group 2. That gives 8 items when includeExtraItem is true and 7
        // when it is false.
        addAll(group1Items)
        // The first preview passes true and the second passes false, so the two previews differ
        // only by this row.
        if (includeExtraItem) {
            add(GroupedRowItem(header = stringResource(R.string.about_rovy)))
        }
        add(GroupedRowItem(header = stringResource(R.string.disclaimer)))

        // Group 2
        val group2Items = listOf(
            GroupedRowItem(
                header = stringResource(R.string.support_software_version),
                subHeader = "1.0.0",
                useNoImagePadding = true,
            ),
            GroupedRowItem(
                header = stringResource(R.string.support_udi),
                subHeader = UDI().toString(),
                useNoImagePadding = true,
                headerImageData = rovyClassIIcon,
            ),
        )
        addAll(group2Items)
    }.toImmutableList()
}
