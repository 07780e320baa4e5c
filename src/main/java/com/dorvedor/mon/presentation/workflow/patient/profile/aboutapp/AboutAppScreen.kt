/*
 * Shows the about-the-app screen as a full-screen list under a top bar whose back icon calls
 * onBackPressed. The caller supplies the rows as GroupedRowItem values. Each item becomes a
 * GroupedRow inside a Column. The item's isRowWithTextOnly flag sets both the Column background
 * and whether a divider follows the row. Its useNoImagePadding flag sets the row's start inset.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.aboutapp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.compose.ToolbarType
import groupedrow.GroupedRow
import icons.MenuBack
import theme.Dimens
import theme.dividerColor
import topbar.TopBar

/**
 * Start inset used instead of Dimens.rowStartPadding for items whose useNoImagePadding is true.
 */
val NoImagePadding = 52.dp

@Composable
fun AboutAppScreen(
    aboutAppListItems: List<GroupedRowItem>,
    onBackPressed: () -> Unit,
) {
    // Setting isTraversalGroup to false keeps this surface from acting as an accessibility
    // traversal group for its children.
    Surface(
        modifier = Modifier.fillMaxSize().semantics { isTraversalGroup = false },
    ) {
        // The Scaffold hands its padding to the list as contentPadding, so the first rows are not
        // drawn beneath the top bar.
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
                // One row is drawn per item, in list order. An empty list leaves only the top bar
                // and background visible.
                items(aboutAppListItems) { aboutAppListItem ->
                    Column(
                        modifier = Modifier.background(
                            if (aboutAppListItem.isRowWithTextOnly) {
                                // Text-only rows share the screen background, while other rows use
                                // the surface colour to stand apart from it.
                                MaterialTheme.colorScheme.background
                            } else {
                                MaterialTheme.colorScheme.surface
                            }, RectangleShape,
                        ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                      // Each row is passed isLastGroupedRowItem as true, so every row is drawn as
                      // the last item of its group.
                      GroupedRow(
                          header = aboutAppListItem.header,
                          modifier = Modifier.padding(
                              start = if (aboutAppListItem.useNoImagePadding) NoImagePadding else Dimens.rowStartPadding,
                          ),
                          textModifier = Modifier.height(Dimens.rowHeight),
                          isLastGroupedRowItem = true,
                          leadingImageData = aboutAppListItem.primaryImageData,
                          subHeader = aboutAppListItem.subHeader,
                          groupRowType = aboutAppListItem.groupRowType,
                          onAction = aboutAppListItem.onClick
                      )
                        // Only rows that are not text-only get a divider beneath them.
                        if (aboutAppListItem.isRowWithTextOnly.not()) {
                            HorizontalDivider(thickness = Dimens.dividerThickness, color = dividerColor())
                        }
                    }
                }
            }
        }
    }
}
