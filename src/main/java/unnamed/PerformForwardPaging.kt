package unnamed

import androidx.compose.foundation.pager.PagerState

/**
 * Suspend function that pages page forward, if possible.
 */
public suspend fun performForwardPaging(pagerState: PagerState) {
    // Does nothing on the last page; scrollToPage jumps without animation.
    if (pagerState.currentPage + 1 < pagerState.pageCount) {
        pagerState.scrollToPage(pagerState.currentPage + 1)
    }
}
