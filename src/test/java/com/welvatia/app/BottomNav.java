/*
 * Finds Root's bottom navigation view by id and clicks the item at a zero-based index, so tests
 * switch tabs as a user tap would.
 */
package com.welvatia.app;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.welvatia.app.ui.activity.Root;

/* Taps Root's bottom navigation items. */
final class BottomNav {

    static BottomNavigationViewEx of(Root root) {
        return (BottomNavigationViewEx) root.findViewById(R.id.bottom_navigation);
    }

    static void click(Root root, int index) {
        of(root).getBottomNavigationItemView(index).performClick();
    }
}
