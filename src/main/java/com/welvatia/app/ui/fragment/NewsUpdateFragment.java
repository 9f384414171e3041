/*
 * Lists the locally stored school messages whose type number is 2, and a pull-to-refresh reloads
 * them after half a second. loadListing filters the stored messages into newsMessages and passes
 * them to updateMessageList, which picks between the list and the empty layout. init only prepares
 * the views and the refresh listener and loads nothing, so the list fills once loadListing runs,
 * for example after a refresh.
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
import com.welvatia.app.network.response.MessageResponse;
import com.welvatia.app.network.response.SchoolMsgResponse;
import com.welvatia.app.ui.BaseFragment;
import com.welvatia.app.ui.adapter.MessageAdapter;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

public class NewsUpdateFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView homeItems;
    private RotateLoading rotateLoading;
    private SwipeRefreshLayout swipeToRefresh;
    private LinearLayout emptyLayout;
    /**
     * Replaced by a fresh list each time loadListing finds stored messages.
     */
    List<MessageResponse> newsMessages;

    public static NewsUpdateFragment getInstance() {
        return new NewsUpdateFragment();
    }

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

    }


    /**
     * Reads only the locally saved copy; if nothing is stored or the message list is null, the
     * empty layout shows.
     */
    public void loadListing() {
        // Turns off the indicator that onRefresh showed. The spinner started next stops again
        // inside updateMessageList during this same synchronous call.
        swipeToRefresh.setRefreshing(false);
        rotateLoading.start();
        SchoolMsgResponse schoolMessages = getApp().localDB().getSchoolMessages();
        if(schoolMessages!=null) {
            List<MessageResponse> messageResponses = schoolMessages.getMessage();
            if (messageResponses != null) {
                newsMessages = new ArrayList<>();
                // Keeps messages whose getMessagetype() is 2 and preserves their stored order. For
                // example, stored types 2, 1, 2 keep the first and third message.
                for (int i = 0; i < messageResponses.size(); i++) {
                    if (messageResponses.get(i).getMessagetype() == 2) {
                        newsMessages.add(messageResponses.get(i));
                    }
                }
                updateMessageList((ArrayList<MessageResponse>) newsMessages);
            } else
                updateMessageList(null);
        } else
            updateMessageList(null);
    }


    /**
     * Shows the list when it has messages and the empty layout when it has none.
     */
    private void updateMessageList(ArrayList<MessageResponse> messageResponses) {

        rotateLoading.stop();
        if (messageResponses != null) {
            if (messageResponses.size() > 0) {
                // Each non-empty load gets a new adapter instead of changing the old one.
                homeItems.setAdapter(new MessageAdapter(getActivity(), messageResponses));
                emptyLayout.setVisibility(View.GONE);
                homeItems.setVisibility(View.VISIBLE);
            } else {
                // When stored messages exist but none has type 2, the result is empty and the
                // empty layout shows, just as for missing data.
                emptyLayout.setVisibility(View.VISIBLE);
                homeItems.setVisibility(View.GONE);
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            homeItems.setVisibility(View.GONE);
        }
    }


    @Override
    public void onRefresh() {
        // The indicator stays visible for roughly 500 ms, until the posted loadListing turns it
        // off. The Handler posts to the looper of the thread that calls onRefresh.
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
    }
}
