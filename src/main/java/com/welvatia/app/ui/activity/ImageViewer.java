/*
 * Shows a message's media as swipeable pages. The caller passes a parcelable list of Messageurl
 * entries under "list" and a start index under "position", and the list is handed to a
 * SlidingImage_Adapter set on the ViewPager.
 */
package com.welvatia.app.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.welvatia.app.R;
import com.welvatia.app.network.response.MessageDetailResponse;
import com.welvatia.app.ui.BaseActivity;
import com.welvatia.app.ui.adapter.SlidingImage_Adapter;

import java.util.ArrayList;

public class ImageViewer extends BaseActivity {
    ArrayList<MessageDetailResponse.Messageurl> messageurlArrayList;
    private ViewPager mPager;
    private int currentPage = 0;
    private int NUM_PAGES = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageview);
        // Both extras come from the launching screen, and "position" falls back to 0 when it is
        // absent.
        messageurlArrayList = getIntent().getParcelableArrayListExtra("list");
        currentPage = getIntent().getIntExtra("position", 0);
        NUM_PAGES = messageurlArrayList.size();
        init();
    }


    private void init() {
        mPager = (ViewPager) findViewById(R.id.pager);
        // The adapter gets this activity as its context and the same list instance that onCreate
        // read from the intent.
        mPager.setAdapter(new SlidingImage_Adapter(ImageViewer.this, messageurlArrayList));
        mPager.setCurrentItem(currentPage);
    }
}
