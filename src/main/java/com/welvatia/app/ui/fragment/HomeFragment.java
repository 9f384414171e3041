/*
 * Fetches all messages for the stored school code from the API, saves the reply to local storage,
 * and shows the whole list unfiltered. init finds the views and starts the first fetch, so loading
 * begins as soon as the view exists. A pull-to-refresh, or a result intent whose data is "DELETE",
 * fetches again. The spinner starts in loadListing and is stopped by whichever callback ends the
 * call. A non-null reply that is saved and shown without error also resets the static
 * Root.badgeCount to 0.
 */
package com.welvatia.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvatia.app.R;
import com.welvatia.app.network.request.SchoolCode;
import com.welvatia.app.network.response.MessageResponse;
import com.welvatia.app.ui.BaseFragment;
import com.welvatia.app.ui.activity.Root;
import com.welvatia.app.ui.adapter.MessageAdapter;
import com.welvatia.app.util.Logger;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView homeItems;
    private RotateLoading rotateLoading;
    private SwipeRefreshLayout swipeToRefresh;
    private LinearLayout emptyLayout;
    /**
     * Holds the adapter for the latest non-empty reply; each new reply replaces it rather than
     * updating it.
     */
    private MessageAdapter messageAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {
        emptyLayout = (LinearLayout) view.findViewById(R.id.emptyLayout);
        rotateLoading = (RotateLoading) view.findViewById(R.id.rotateProgress);
        swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        swipeToRefresh.setOnRefreshListener(this);
        homeItems = (RecyclerView) view.findViewById(R.id.homeItems);
        homeItems.setLayoutManager(new LinearLayoutManager(getContext()));
        // The first fetch runs during view setup, so the swipe layout and spinner must already be
        // found before this call.
        loadListing();
    }


    public void loadListing() {
        swipeToRefresh.setRefreshing(false);
        rotateLoading.start();
        String schoolCode = getApp().localDB().getSchoolCode();
        SchoolCode schoolObject = new SchoolCode(schoolCode);
        // Retrofit's enqueue runs the request in the background and, on Android, delivers these
        // callbacks on the main thread, so the views can be changed inside them.
        getApp().apiClient().getMessages(schoolObject).enqueue(new Callback<List<MessageResponse>>() {
            @Override
            public void onResponse(Call<List<MessageResponse>> call, Response<List<MessageResponse>> response) {

                rotateLoading.stop();
                if (response != null) {
                    try {
                        List<MessageResponse> messageResponses = response.body();
                        // A null body, which Retrofit gives for an unsuccessful HTTP status,
                        // changes nothing on screen; the spinner was already stopped above.
                        if (messageResponses != null) {
                            // The reply is stored before it is shown. Any exception from saving or
                            // showing is caught and reported with the "Please try again" snackbar,
                            // and the badge reset is then skipped.
                            getApp().localDB().saveMessages(response.body());
                            updateMessageList((ArrayList<MessageResponse>) messageResponses);
                            Root.badgeCount = 0;
                        }
                    } catch (Exception e) {
                        showSnackbar("Please try again");
                    }
                } else {
                    showSnackbar("Please try again");
                }
            }

            @Override
            public void onFailure(Call<List<MessageResponse>> call, Throwable t) {
                // A network failure stops the spinner and logs the error; the list keeps whatever
                // it last showed.
                rotateLoading.stop();
                t.printStackTrace();
            }

        });
    }


    /**
     * Null or empty input shows the empty layout. Otherwise a new MessageAdapter replaces the
     * previous one and the list becomes visible.
     */
    private void updateMessageList(ArrayList<MessageResponse> messageResponses) {
        rotateLoading.stop();
        if (messageResponses != null) {
            if (messageResponses.size() > 0) {
                messageAdapter = new MessageAdapter(getActivity(), messageResponses);
                homeItems.setAdapter(messageAdapter);
                emptyLayout.setVisibility(View.GONE);
                homeItems.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                homeItems.setVisibility(View.GONE);
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            homeItems.setVisibility(View.GONE);
        }
    }

    public static BaseFragment getInstance() {
        return new HomeFragment();
    }


    @Override
    public void onRefresh() {
        // Shows the indicator for about 500 ms. loadListing then turns it off and starts the
        // spinner while the request runs.
        swipeToRefresh.setRefreshing(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadListing();
            }
        }, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.showLogE("Fragment " + requestCode);
        // Reloads only when the result intent carries data whose string form equals "DELETE". A
        // null intent, null data or any other value does nothing beyond logging the request code.
        if (data != null && data.getData() != null) {
            if ("DELETE".equals(data.getData().toString())) {
                loadListing();
            }
        }
    }
}
