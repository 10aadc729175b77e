/*
 * Computes the screen position for a popup next to an anchor view, right-aligned to the screen
 * edge.
 */
package app.callshow.helper;

import android.view.View;

public class PopupPositioner {

    public static int[] calculatePopupPosition(View anchorView, View popupView) {
        int[] position = new int[2];
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        int anchorHeight = anchorView.getHeight();
        int screenHeight = DimenUtils.getScreenHeight(anchorView.getContext());
        int screenWidth = DimenUtils.getScreenWidth(anchorView.getContext());

        // UNSPECIFIED lets the popup report its full natural size before it is shown.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = popupView.getMeasuredHeight();
        int popupWidth = popupView.getMeasuredWidth();

        // The popup goes above when the space below the anchor is too small. For example, screen
        // height 1920, anchor top 1700 and height 100 leave 120 below, so a 300-high popup gets y
        // = 1400.
        boolean onTop = (screenHeight - location[1] - anchorHeight < popupHeight);

        if (onTop) {
            position[0] = screenWidth - popupWidth;
            position[1] = location[1] - popupHeight;
        } else {
            position[0] = screenWidth - popupWidth;
            position[1] = location[1] + anchorHeight;
        }

        return position;
    }
}
