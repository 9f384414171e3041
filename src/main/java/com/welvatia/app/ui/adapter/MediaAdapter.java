/*
 * Binds message attachments as thumbnails, choosing by each entry's url type between an image
 * preview and a video frame with a play button. Tapping an image opens ImageViewer with the whole
 * attachment list and the tapped position, so the viewer can page through all of them. Tapping the
 * play button opens VideoPlayerActivity for that one url. The constructor's context starts both
 * activities and is cast to Activity for the transition animation, so it must be an Activity.
 */
package com.welvatia.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welvatia.app.R;
import com.welvatia.app.network.response.MessageDetailResponse;
import com.welvatia.app.ui.activity.ImageViewer;
import com.welvatia.app.ui.activity.VideoPlayerActivity;
import com.welvatia.app.util.Utility;

import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MessageViewHolder> {

    Context context;
    ArrayList<MessageDetailResponse.Messageurl> messageurlArrayList;


    public MediaAdapter(Context context,
                        ArrayList<MessageDetailResponse.Messageurl> messageurlArrayList) {

        this.context = context;
        this.messageurlArrayList = messageurlArrayList;

    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image, parent, false);

        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, final int position) {

        final MessageDetailResponse.Messageurl messageurl = messageurlArrayList.get(position);

        // Url type 1 is treated as an image and 2 as a video; any other value falls through and
        // binds nothing.
        if (messageurl.getUrltype() == 1) {

            holder.playBtn.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);

            // A spinning progress drawable serves as the placeholder while Glide loads, and the
            // placeholder drawable replaces it if the load fails.
            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(holder.imageView.getContext());
            circularProgressDrawable.setStrokeWidth(5f);
            circularProgressDrawable.setCenterRadius(50f);
            circularProgressDrawable.start();

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(R.drawable.placeholder);
            requestOptions.placeholder(circularProgressDrawable);
            requestOptions.centerCrop();
            Glide.with(holder.imageView.getContext()).load(messageurl.getUrl()).apply(requestOptions).into(holder.imageView);

            Animation animation = AnimationUtils.loadAnimation(holder.imageView.getContext(), android.R.anim.fade_in);
            holder.imageView.startAnimation(animation);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, ImageViewer.class);
                    intent.putExtra("url", messageurl.getUrl());
                    intent.putExtra("position", position);
                    // The list goes through the Serializable overload of putExtra, since ArrayList
                    // is Serializable, so its Messageurl entries must also serialize for the
                    // intent to be delivered.
                    intent.putExtra("list", messageurlArrayList);

                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_up, R.anim.slide_down);


                }
            });

        } else if (messageurl.getUrltype() == 2) {

            try {
                // Frame extraction is delegated to Utility. Any Throwable it raises is printed and
                // swallowed, so the play button is still shown and wired.
                Utility.retriveVideoFrameFromVideo(holder.imageView, messageurl.getUrl());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            holder.playBtn.setVisibility(View.VISIBLE);
            holder.imageView.setOnClickListener(null);

            holder.playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    intent.putExtra("path", messageurl.getUrl());
                    context.startActivity(intent);
                }
            });

        }


    }

    @Override
    public int getItemCount() {
        return messageurlArrayList.size();
    }

    /**
     * Holds the thumbnail view and the play overlay, looked up once per inflated item_image row.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView, playBtn;

        public MessageViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            playBtn = itemView.findViewById(R.id.play_button);


        }
    }


}
