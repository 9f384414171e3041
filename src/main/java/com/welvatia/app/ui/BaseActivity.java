/*
 * Shared base for the app's activities. It wraps activity launches with fixed transition
 * animations, swaps fragments into a container, and routes the back button through a two-level
 * search of fragment back stacks. handleBackTab pops the activity's own back stack first. When
 * that stack is empty, handleBackStack looks for a visible fragment whose child back stack can be
 * popped, and finishes the activity only if none is found. The snackbar and keyboard helpers
 * swallow their exceptions.
 */
package com.welvatia.app.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;

import com.welvatia.app.JumpStart;
import com.welvatia.app.R;
import com.welvatia.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    public static final String ALREADY_REGISTER = "-3";
    public static final String ALREADY_EXIST = "mobile no already register";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void startActivity(Class pClass) {
        startActivity(new Intent(this, pClass));
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }


    /**
     * The bundle is nested under the extra key "bundle", so the started activity must read
     * getBundleExtra("bundle") rather than its top-level extras.
     */
    public void startActivity(Class pClass, Bundle bundle) {
        Intent intent = new Intent(this, pClass);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void startActivityAndClear(Class pClass) {
        Intent intent = new Intent(this, pClass);
        // Clearing the task and adding NEW_TASK leaves the started activity as the only one in its
        // task, so back from it does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    public void startFragment(int pContainer, Fragment pFragment, boolean pIsBackStack, String pTag) {
        FragmentManager fm = getFragmentManagerInstance();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        ft.replace(pContainer, pFragment, pTag);
        if (pIsBackStack)
            ft.addToBackStack(pTag);
        // Allowing state loss lets the swap run even after state has been saved.
        // executePendingTransactions then applies it at once, so the new fragment is attached when
        // this method returns.
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so all back handling, including finishing, goes
        // through the fragment logic below.
        handleBackTab();
    }

    public boolean isSmsPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    public FragmentManager getFragmentManagerInstance() {
        return getSupportFragmentManager();
    }


    /**
     * Only the first visible top-level fragment with a non-empty child stack is considered. Within
     * it, the first visible child triggers one pop, and that child manager is passed to
     * refreshBackStack. If nothing matches, the activity finishes.
     */
    public void handleBackStack() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();
            for (Fragment fragment : fragmentList) {
                FragmentManager childManager = fragment.getChildFragmentManager();
                if ((fragment.isVisible()) && (childManager.getBackStackEntryCount() > 0)) {
                    Logger.showLogE("getBackStackEntryCount " + childManager.getBackStackEntryCount());
                    for (int i = 0; i < childManager.getFragments().size(); i++) {
                        Fragment childFragment = childManager.getFragments().get(i);
                        if (childFragment.isVisible()) {
                            childManager.popBackStack();
                            refreshBackStack(childManager);
                            return;
                        }
                    }
                }
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("RestrictedApi")
    public void handleBackTab() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                List<Fragment> fragmentList = fragmentManager.getFragments();
                // One pop if any fragment in the list is visible. If none is, nothing is popped
                // and the activity does not finish.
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

    public void refreshBackStack(FragmentManager fragmentManager) {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // Picks the fragment at position count-1 of the fragment list (a count of 2 selects
            // index 1) and re-enables its menu if it is visible.
            Fragment fragment = fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount() - 1);
            if (fragment.isVisible())
                fragment.setMenuVisibility(true);
        }
    }

    public void showSnackbar(final String message) {
        hideSoftKeyboard();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                }
            }
        }, 300L);
    }

    public void showSnackbarLong(final String message) {
        hideSoftKeyboard();
        try {
            Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
        } catch (Exception ignored) {
        }
    }


    public void hideSoftKeyboard() {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }


    public JumpStart getApp() {
        return (JumpStart) getApplication();
    }


    public ArrayList<String> errorList() {
        // Builds a new list of the three texts on every call.
        ArrayList<String> errorList = new ArrayList();
        errorList.add("This School Is Not Exists....");
        errorList.add("This Parent Not Exists In DB.");
        errorList.add("Invalid Login");
        return errorList;
    }
}
