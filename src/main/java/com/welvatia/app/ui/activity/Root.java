/*
 * Hosts the app's main screen: a five-page ViewPager driven by a bottom navigation bar, with an
 * account spinner above it for switching between stored school accounts. init builds the views and
 * the fragment list, binds a badge to one navigation item, reports the device token to analytics
 * when one is stored, and sends it to the server through checkToken. A navigation tap moves the
 * pager and asks the matching fragment to reload. Choosing another account rewrites the stored
 * school code, token and school data, then restarts this activity so everything is rebuilt from
 * them. The static badgeCount is shared state: BADGE_UPDATE broadcasts, home-tab taps and badge
 * drags all redraw the badge from it.
 */
package com.welvatia.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.welvatia.app.R;
import com.welvatia.app.network.request.TokenBody;
import com.welvatia.app.network.response.Account;
import com.welvatia.app.network.response.Accounts;
import com.welvatia.app.network.response.MessageResponse;
import com.welvatia.app.ui.BaseActivity;
import com.welvatia.app.ui.BaseFragment;
import com.welvatia.app.ui.adapter.AccountAdapter;
import com.welvatia.app.ui.adapter.TabAdapter;
import com.welvatia.app.ui.fragment.CalendarFragment;
import com.welvatia.app.ui.fragment.GeneralMessageFragment;
import com.welvatia.app.ui.fragment.HomeFragment;
import com.welvatia.app.ui.fragment.NewsUpdateFragment;
import com.welvatia.app.ui.fragment.NoticeBoardFragment;
import com.welvatia.app.util.Logger;
import com.welvatia.app.util.NetworkChangeReceiver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Root extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemSelectedListener, NetworkChangeReceiver.NetworkChangeListener {

    private BottomNavigationViewEx bottomNavigationViewEx;
    private ViewPager viewPager;
    private ArrayList<BaseFragment> baseFragmentArrayList;
    private TabAdapter tabAdapter;
    private NetworkChangeReceiver receiver;
    private IntentFilter intentFilter;
    private AccountAdapter accountAdapter;
    Spinner accountSpinner;
    private Accounts accounts;
    /**
     * Static, so every instance shares it. addBadge always draws this value, and both the home tab
     * and a badge drag reset it to 0.
     */
    public static int badgeCount = 0;
    /**
     * Action name for local broadcasts. While the activity is resumed, each such broadcast makes
     * mMessageReceiver redraw the badge.
     */
    public final static String BADGE_UPDATE = "badge_update";
    /**
     * Stays false until onUserInteraction first fires. Without it, the spinner selection that
     * setUpAccountSpinner makes during init would count as an account switch and restart the
     * activity again and again.
     */
    private boolean userIsInteracting;
    /**
     * Null until init builds it; addBadge checks for that.
     */
    public Badge qBadgeView;
    private Tracker mTracker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);
        init();
    }

    private void init() {
        accountSpinner = (Spinner) findViewById(R.id.accountSchoolData);
        accountSpinner.setOnItemSelectedListener(this);
        // Fills the spinner and preselects the current account before the user has touched
        // anything; see userIsInteracting.
        setUpAccountSpinner(getApp().localDB().getAccounts());

        // Connectivity changes reach onNetworkChange through receiver, which is registered only
        // between onResume and onPause.
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetworkChangeReceiver(this);
        bottomNavigationViewEx = (BottomNavigationViewEx) findViewById(R.id.bottom_navigation);
        bottomNavigationViewEx.enableAnimation(true);
        bottomNavigationViewEx.enableItemShiftingMode(false);
        bottomNavigationViewEx.setTextVisibility(true);
        bottomNavigationViewEx.enableShiftingMode(false);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // onNavigationItemSelected relies on this order: index 0 home, 1 notice board, 2 calendar,
        // 3 news, 4 messages. If the list is reordered and the switch is not, the instanceof
        // checks fail and the reloads are silently skipped.
        baseFragmentArrayList = new ArrayList<>();
        baseFragmentArrayList.add(HomeFragment.getInstance());
        baseFragmentArrayList.add(NoticeBoardFragment.getInstance());
        baseFragmentArrayList.add(CalendarFragment.getInstance());
        baseFragmentArrayList.add(NewsUpdateFragment.getInstance());
        baseFragmentArrayList.add(GeneralMessageFragment.getInstance());

        FragmentManager fragmentManager = getSupportFragmentManager();
        tabAdapter = new TabAdapter(fragmentManager, baseFragmentArrayList);
        viewPager.setAdapter(tabAdapter);
        bottomNavigationViewEx.setupWithViewPager(viewPager, false);
        // Set after setupWithViewPager, and onNavigationItemSelected sets the pager page itself
        // for every tab.
        bottomNavigationViewEx.setOnNavigationItemSelectedListener(this);
        // The badge starts at 0 and is attached to the home navigation item (index 0). Any
        // drag-state change clears it. If the home page is showing, the drag also reloads the home
        // list and resets badgeCount, the same as a tap on the home tab.
        qBadgeView = new QBadgeView(this)
                .setBadgeNumber(0)
                .setGravityOffset(12, 2, true)
                .bindTarget(bottomNavigationViewEx.getBottomNavigationItemView(0))
                .setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
                    @Override
                    public void onDragStateChanged(int dragState, Badge badge, View targetView) {
                        badge.setBadgeNumber(0);
                        if (viewPager != null && viewPager.getCurrentItem() == 0) {
                            if (baseFragmentArrayList.get(0) instanceof HomeFragment) {
                                ((HomeFragment) baseFragmentArrayList.get(0)).loadListing();
                                badgeCount = 0;
                                addBadge();
                            }
                        }
                    }
                });
        // studentId is the stored mobile number, sent as the analytics label.
        String deviceToken = getApp().localDB().getDeviceToken();
        String studentId = getApp().localDB().getMobile();

        // Analytics runs only when a device token is stored. The token's first 10 characters serve
        // as both the event action and the tracker's client id.
        if (deviceToken.length() > 0) {
            mTracker = getApp().getDefaultTracker();
            mTracker.send(new HitBuilders.EventBuilder().setCategory("Action Root").setAction(deviceToken.substring(0, 10)).setLabel(studentId).build());
            mTracker.setClientId(deviceToken.substring(0, 10));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        // Runs on every creation, including each restart after an account switch, so the token is
        // sent again with the newly stored school code.
        checkToken();

    }

    /**
     * Sends the stored school code and device token to the API asynchronously. Neither callback
     * acts on the outcome, so the app treats success and failure the same way.
     */
    private void checkToken() {
        TokenBody tokenBody = new TokenBody();
        tokenBody.setSchoolCode(getApp().localDB().getSchoolCode());
        tokenBody.setAndroiddeviceid(getApp().localDB().getDeviceToken());

        getApp().apiClient().addToken(tokenBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.showLogE("On activity result ...." + requestCode);
        // If the current tab's fragment has child fragments, the last one in its child manager
        // gets the result; with two children, for example, index 1 receives it. Any exception here
        // falls back to passing the result to super again.
        try {
            if (tabAdapter != null) {
                // Forward the result to the top child fragment of the current tab
                FragmentManager fragmentManager = tabAdapter.getItem(viewPager.getCurrentItem()).getChildFragmentManager();
                int size = fragmentManager.getFragments().size();
                if (size > 0) {
                    fragmentManager.getFragments().get(size - 1).onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it opens Settings.
     */
    public void setting(View view) {
        startActivity(Settings.class);
    }

    /**
     * Sets up the account spinner. It selects the first account whose school code
     * matches the stored one, ignoring case: with stored "abc" and accounts "XYZ", "ABC", index 1
     * is selected. If nothing matches, no selection call is made.
     */
    public void setUpAccountSpinner(Accounts accounts) {
        accountAdapter = new AccountAdapter(this, R.layout.item_spinner, accounts.getAccounts());
        accountSpinner.setAdapter(accountAdapter);
        for (int i = 0; i < accounts.getAccounts().size(); i++) {
            if (accounts.getAccounts().get(i).getSchoolCode().equalsIgnoreCase(getApp().localDB().getSchoolCode())) {
                accountSpinner.setSelection(i);
                break;
            }
        }
    }


    /**
     * Each known item moves the pager to its page, then asks that page's fragment to reload, and
     * returns true to mark the item handled. An unknown id returns false. Only the home tab also
     * clears the shared badge count.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {

            case R.id.all:
                viewPager.setCurrentItem(0);
                BaseFragment baseFragment = baseFragmentArrayList.get(0);
                if (baseFragment instanceof HomeFragment) {
                    ((HomeFragment) baseFragment).loadListing();
                    badgeCount = 0;
                    addBadge();
                }
                return true;

            case R.id.notice:
                viewPager.setCurrentItem(1);
                BaseFragment baseFragment1 = baseFragmentArrayList.get(1);
                if (baseFragment1 instanceof NoticeBoardFragment) {
                    ((NoticeBoardFragment) baseFragment1).loadListing();
                }
                return true;


            case R.id.calender:
                viewPager.setCurrentItem(2);
                BaseFragment baseFragment2 = baseFragmentArrayList.get(2);
                if (baseFragment2 instanceof CalendarFragment) {
                    ((CalendarFragment) baseFragment2).loadEvents();
                }
                return true;


            case R.id.news:
                viewPager.setCurrentItem(3);
                BaseFragment baseFragment3 = baseFragmentArrayList.get(3);
                if (baseFragment3 instanceof NewsUpdateFragment) {
                    ((NewsUpdateFragment) baseFragment3).loadListing();
                }
                return true;


            case R.id.message:
                viewPager.setCurrentItem(4);
                BaseFragment baseFragment4 = baseFragmentArrayList.get(4);
                if (baseFragment4 instanceof GeneralMessageFragment) {
                    ((GeneralMessageFragment) baseFragment4).loadListing();

                }

                return true;

            default:

                return false;

        }
    }

    /**
     * Marks the given message as read (setReaded(1)) when a message with the same id already
     * exists in the stored school messages, and saves the stored copy marked read too. Any
     * exception is dropped.
     */
    public void updateDataBase(MessageResponse messageResponse) {
        try {
            List<MessageResponse> messageResponses = getApp().localDB().getSchoolMessages().getMessage();
            for (int i = 0; i < messageResponses.size(); i++) {
                if (messageResponses.get(i).getMessageid().equals(messageResponse.getMessageid())) {
                    messageResponses.get(i).setReaded(1);
                    messageResponse.setReaded(1);
                }
            }
            getApp().localDB().saveMessages(messageResponses);
        } catch (Exception e) {

        }
    }


    /**
     * Acts only after the user has interacted. It finds the stored account whose school code
     * matches the chosen one, ignoring case, and saves that account's code, token response and
     * school data as current. It then restarts this activity through startActivityAndClear, so
     * every page reloads for that school. The loop stops at the first match.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (userIsInteracting) {
            try {
                Account account = (Account) accountSpinner.getItemAtPosition(position);
                Logger.showLogE("" + account.getSchoolCode());
                accounts = getApp().localDB().getAccounts();
                for (int i = 0; i < accounts.getAccounts().size(); i++) {
                    Account storedAccount = accounts.getAccounts().get(i);
                    if (storedAccount.getSchoolCode().equalsIgnoreCase(account.getSchoolCode())) {
                        getApp().localDB().saveSchoolCode(storedAccount.getSchoolCode());
                        getApp().localDB().saveTokenResponse(storedAccount.getTokenResponse());
                        getApp().localDB().saveSchoolData(storedAccount.getSchoolData());
                        startActivityAndClear(Root.class);
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.showLogE(e.getMessage());
            }
        }

    }


    /**
     * Only redraws the badge and never changes badgeCount, so it shows whatever value the static
     * field holds when the broadcast arrives.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            addBadge();
        }
    };

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Android calls this for touch, key and trackball events sent to the activity, and that is
     * what enables account switching in onItemSelected.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userIsInteracting = true;
    }

    /**
     * Both receivers are registered here and removed in onPause, so badge updates and connectivity
     * notices arrive only while the screen is in the foreground. The two methods must stay paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(receiver, intentFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(BADGE_UPDATE));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onPause();
    }


    /**
     * Does nothing until init has created the badge.
     */
    public void addBadge() {
        if (qBadgeView != null) {
            qBadgeView.setBadgeNumber(badgeCount);
        }
    }

    @Override
    public void onNetworkChange(String message) {
        // Only the "NOT_CONNECT" message shows a notice; every other message is ignored.
        if (message.equalsIgnoreCase("NOT_CONNECT")) {
            showSnackbarLong("No Internet Connection");
        }

    }

}
