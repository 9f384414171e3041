/*
 * Shared base for fragments. It places child fragments into its own containers and repeats the
 * activity's back-button logic against the host activity's fragment manager. Back handling pops
 * the activity's back stack if it has entries. Otherwise it pops the child stack of a visible
 * fragment and refreshes menu visibility, finishing the host only when nothing can be popped.
 * While the fragment is detached, getActivity is null: the guarded helpers then do nothing, but
 * getApp throws.
 */
package com.welvatia.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.inputmethod.InputMethodManager;

import com.welvatia.app.JumpStart;
import com.welvatia.app.util.Logger;

import java.util.List;

public abstract class BaseFragment extends Fragment {

    /**
     * Adds on top of whatever the container already holds, so earlier children stay attached
     * underneath. launchChildFragment below replaces them instead.
     */
    public void startChildFragment(int container, Fragment fragment, boolean isBackStack, String tag) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.add(container, fragment, tag);
        if (isBackStack)
            fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commitAllowingStateLoss();
        // Runs the commit at once so the child is attached when this method returns.
        fragmentManager.executePendingTransactions();
    }

    public void launchChildFragment(int container, Fragment fragment, boolean isBackStack, String tag) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.replace(container, fragment, tag);
        if (isBackStack)
            fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @SuppressLint("RestrictedApi")
    public void handleBackTab() {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                List<Fragment> fragmentList = fragmentManager.getFragments();
                // As in the activity version, one pop if any fragment in the list is visible.
                // When none is, nothing happens.
                for (int i = 0; i < fragmentList.size(); i++) {
                    Fragment fragment = fragmentList.get(i);
                    if (fragment.isVisible()) {
                        fragmentManager.popBackStack();
                        return;
                    }
                }
            } else
                handleBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleBackStack() {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();
            for (Fragment fragment : fragmentList) {
                FragmentManager childManager = fragment.getChildFragmentManager();
                if ((fragment.isVisible()) && (childManager.getBackStackEntryCount() > 0)) {
                    Logger.showLogE("getBackStackEntryCount " + childManager.getBackStackEntryCount());
                    for (int i = 0; i < childManager.getFragments().size(); i++) {
                        Fragment childFragment = childManager.getFragments().get(i);
                        if (childFragment.isVisible()) {
                            childManager.popBackStack();
                            // Unlike the activity version, this takes no manager and rescans all
                            // fragments to find the visible child to refresh.
                            refreshBackStack();
                            return;
                        }
                    }
                }
            }
            // Reached only when no visible fragment had a visible child to pop, and it closes the
            // host activity.
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshBackStack() {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();
            for (Fragment fragment : fragmentList) {
                FragmentManager childManager = fragment.getChildFragmentManager();
                if ((fragment.isVisible()) && (childManager.getBackStackEntryCount() > 0)) {
                    for (int i = 0; i < childManager.getFragments().size(); i++) {
                        Fragment childFragment = childManager.getFragments().get(i);
                        if (childFragment.isVisible()) {
                            // Only the first visible child has its menu re-enabled. The others
                            // keep their current menu visibility.
                            childFragment.setMenuVisibility(true);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Drawable changeDrawableColor(Context context, int iconId, int newColor) {
        // mutate gives this drawable its own state, so the colour filter does not tint other
        // drawables loaded from the same resource.
        Drawable mDrawable = ContextCompat.getDrawable(context, iconId).mutate();
        // SRC_IN keeps the icon's shape and alpha but replaces its colour with newColor.
        mDrawable.setColorFilter(new PorterDuffColorFilter(newColor, PorterDuff.Mode.SRC_IN));
        return mDrawable;
    }


    public JumpStart getApp() {
        // Not wrapped in a try, so calling it while detached throws on the null activity.
        return (JumpStart) getActivity().getApplication();
    }


    public void showSnackbar(String message) {
        try {
            hideSoftKeyboard();
            // Always uses the long duration and shows at once, unlike the activity's delayed short
            // snackbar.
            Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
        } catch (Exception ignored) {
        }
    }


    public void hideSoftKeyboard() {
        try {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }
}
