/*
 * Feeds a ViewPager with one zoomable page per attachment url. instantiateItem inflates a page,
 * starts a Glide load into its PinchToZoomImageView, adds the page to the container and returns
 * the page view itself as the key. isViewFromObject matches by that same view, and destroyItem
 * removes it when it leaves the pager's range.
 */
package com.welvatia.app.ui.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welvatia.app.R;
import com.welvatia.app.network.response.MessageDetailResponse;
import com.welvatia.app.util.PinchToZoomImageView;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter {


    ArrayList<MessageDetailResponse.Messageurl> messageurlArrayList;
    private LayoutInflater inflater;
    private Context context;


    public SlidingImage_Adapter(Context context, ArrayList<MessageDetailResponse.Messageurl> messageurlArrayList) {
        this.context = context;
        this.messageurlArrayList = messageurlArrayList;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return messageurlArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.activity_image_viewer, view, false);

        PinchToZoomImageView imageView = imageLayout.findViewById(R.id.imageView);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(R.drawable.placeholder);
        // Only an error drawable is set, so the page stays blank until the image arrives and shows
        // the placeholder if loading fails.
        Glide.with(context).load(messageurlArrayList.get(position).getUrl()).apply(requestOptions).into(imageView);


        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * The adapter contributes no saved state: saveState returns null and restoreState ignores
     * whatever it is given.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
