/*
 * Stand-in for the badge library's Badge (not served): a count shown on a target view.
 */
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    int STATE_SUCCEED = 5;

    Badge setBadgeNumber(int number);

    int getBadgeNumber();

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge bindTarget(View targetView);

    Badge setOnDragStateChangedListener(OnDragStateChangedListener listener);

    interface OnDragStateChangedListener {
        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
