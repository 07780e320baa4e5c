/*
 * Applies window insets to a bottom sheet view. It reads two inset groups, stores values on the
 * behavior, and rewrites the view's left, right and bottom padding and its margins according to
 * the behavior's boolean switches. Padding for an enabled side is rebuilt from the initial padding
 * captured by the helper, not from the current padding, so repeated inset passes do not add up.
 * The insets object is returned unchanged to the caller.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetInsetsListener implements ViewInsetsHelper.InsetsListener {

    public final BottomSheetBehavior behavior;
    public final boolean imeInsetsEnabled;

    public BottomSheetInsetsListener(BottomSheetBehavior behavior, boolean imeInsetsEnabled) {
        this.behavior = behavior;
        this.imeInsetsEnabled = imeInsetsEnabled;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, ViewInsetsHelper.InitialPadding initialPadding) {
        WindowInsetsCompat.InsetsBuilder insetsBuilder = insets.builder;
        Insets systemBarsInsets = insetsBuilder.getInsets(519);
        Insets imeInsets = insetsBuilder.getInsets(32);
        BottomSheetBehavior bottomSheetBehavior = this.behavior;
        bottomSheetBehavior.S = systemBarsInsets.top;
        // In right-to-left layouts the initial left and right padding swap roles; e.g. RTL with
        // initial right padding 16 and a left system inset of 24 gives a left padding of 40.
        boolean isLayoutRtl = ViewInsetsHelper.isRtl(view);
        // Sides whose switch is off keep the view's current padding.
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        if (bottomSheetBehavior.K) {
            // The IME height is stored on the behavior and added to the initial bottom padding,
            // e.g. initial 8 plus a 300 px keyboard gives 308.
            bottomSheetBehavior.R_2 = insets.getImeHeight();
            paddingBottom = initialPadding.bottom + bottomSheetBehavior.R_2;
        }
        if (bottomSheetBehavior.L) {
            paddingLeft = (isLayoutRtl ? initialPadding.right : initialPadding.left) + systemBarsInsets.left;
        }
        if (bottomSheetBehavior.M) {
            paddingRight = (isLayoutRtl ? initialPadding.left : initialPadding.right) + systemBarsInsets.right;
        }
        // The cast needs layout params that support margins; any other params type throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean layoutChanged = false;
        if (bottomSheetBehavior.O && marginLayoutParams.leftMargin != systemBarsInsets.left) {
            marginLayoutParams.leftMargin = systemBarsInsets.left;
            layoutChanged = true;
        }
        if (bottomSheetBehavior.P && marginLayoutParams.rightMargin != systemBarsInsets.right) {
            marginLayoutParams.rightMargin = systemBarsInsets.right;
            layoutChanged = true;
        }
        if (bottomSheetBehavior.Q && marginLayoutParams.topMargin != systemBarsInsets.top) {
            marginLayoutParams.topMargin = systemBarsInsets.top;
            layoutChanged = true;
        }
        // setLayoutParams runs only when a margin really changed, so matching margins do not
        // trigger another layout request.
        if (layoutChanged) {
            view.setLayoutParams(marginLayoutParams);
        }
        // Top padding is never rewritten here.
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        if (this.imeInsetsEnabled) {
            bottomSheetBehavior.I = imeInsets.bottom;
        }
        // P() runs only when K or imeInsetsEnabled is set, that is, when one of the IME-derived
        // values above was written.
        if (bottomSheetBehavior.K || this.imeInsetsEnabled) {
            bottomSheetBehavior.P();
        }
        return insets;
    }
}
