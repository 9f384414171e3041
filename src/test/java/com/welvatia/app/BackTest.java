/*
 * Drives a bare BaseActivity through its back handling while its fragment manager also holds a
 * fragment with no view. Back presses and BaseFragment.handleBackTab are expected to empty the
 * back stack while the activity stays open, and only a press on an empty stack should finish it.
 */
package com.welvatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvatia.app.ui.BaseActivity;
import com.welvatia.app.ui.BaseFragment;

import org.junit.Test;

/* The back button of every screen: BaseActivity and BaseFragment pop the back stack, else finish. */
public class BackTest extends AppTestBase {

    /**
     * Minimal BaseFragment whose view is an empty View, so it can be placed in
     * android.R.id.content and pushed on the back stack.
     */
    public static class Page extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getContext());
        }
    }

    @Test
    public void backPopsStackPastFragmentWithoutViewThenFinishes() {
        BaseActivity activity = start(BaseActivity.class, new Intent(app(), BaseActivity.class));
        FragmentManager fragments = activity.getSupportFragmentManager();
        // commitNow adds the view-less fragment at once and cannot be combined with
        // addToBackStack, so it adds no stack entry; back handling has to pass over it.
        fragments.beginTransaction().add(new Fragment(), "headless").commitNow();
        activity.startFragment(android.R.id.content, new Page(), true, "page");
        activity.onBackPressed();
        idleFor(100);
        assertEquals(0, fragments.getBackStackEntryCount());
        Page page = new Page();
        activity.startFragment(android.R.id.content, page, true, "page");
        page.handleBackTab();
        idleFor(100);
        assertEquals(0, fragments.getBackStackEntryCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
