/*
 * Lists messages with sender name, text, formatted time, a read or sent icon and a label for
 * notice, news or homework. Binding an unread notice also reports it as read to the server through
 * hitReadAPI. On a successful reply, the message is handed back to the Root activity to update its
 * stored copy. The constructor casts the context to Root to reach the app object, whose local
 * database supplies the school code and whose api client sends the request, so the adapter must be
 * created from a Root activity.
 */
package com.welvatia.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvatia.app.JumpStart;
import com.welvatia.app.R;
import com.welvatia.app.network.request.MarkReadBody;
import com.welvatia.app.network.response.MessageResponse;
import com.welvatia.app.ui.activity.MessageDetail;
import com.welvatia.app.ui.activity.Root;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    Context context;
    ArrayList<MessageResponse> messageResponses;
    JumpStart jumpStart;

    public MessageAdapter(Context context, ArrayList<MessageResponse> messageResponses) {

        this.context = context;
        this.messageResponses = messageResponses;
        jumpStart = ((Root) context).getApp();
    }

    @NonNull
    @Override
    public MessageAdapter.MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message, parent, false);

        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageAdapter.MessageViewHolder holder, int position) {

        final MessageResponse messageResponse = messageResponses.get(position);

        holder.name.setText(messageResponse.getName());
        holder.messageTxt.setText(messageResponse.getMessage());

        try {
            // The timestamp must match the pattern yyyy-MM-dd'T'HH:mm:ss and is reshown as
            // two-digit day, month and year with a 12-hour clock and an AM/PM marker. Any parse
            // failure or null value blanks the date instead.
            String date = messageResponse.getDateofmessage();

            TimeZone tz = TimeZone.getTimeZone(Calendar.getInstance().getTimeZone().getID());

            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            input.setTimeZone(tz);
            Date messageDate = input.parse(date);   // parse input
            SimpleDateFormat output = new SimpleDateFormat("dd-MM-yy, hh:mm a");

            date = output.format(messageDate);
            holder.dateTxt.setText(date);

        } catch (Exception e) {
            holder.dateTxt.setText("");
        }

        // readed equal to 1 shows the read icon. Any other value shows the sent icon, and only a
        // notice (type 1) with readed exactly 0 triggers the read report.
        if(messageResponse.getReaded()==1) {
            holder.attachment.setImageResource(R.drawable.read);
        } else {
            holder.attachment.setImageResource(R.drawable.sent);
            if (messageResponse.getMessagetype()==1&&messageResponse.getReaded()==0) {
                hitReadAPI(messageResponse);
            }
        }


        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Notices do not open on tap. Other types launch MessageDetail with request code
                // 2, so the result returns to the hosting activity's onActivityResult.
                if (messageResponse.getMessagetype()!=1) {
                    Intent intent = new Intent(context, MessageDetail.class);
                    intent.putExtra("message", messageResponse);
                    ((Activity) context).startActivityForResult(intent, 2);
                    ((Activity) context).overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                }
            }
        });

        setMessageLabel(holder, messageResponse);

    }

    /**
     * Sends the school code and the message id, as a string, to the mark-read endpoint
     * asynchronously; the callback runs after the bind has already returned.
     */
    private void hitReadAPI(final MessageResponse messageResponse) {

        MarkReadBody markReadBody = new MarkReadBody();
        markReadBody.setSchoolCode(jumpStart.localDB().getSchoolCode());
        markReadBody.setMessageId(""+messageResponse.getMessageid());

        jumpStart.apiClient().markRead(markReadBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // A null body, unreadable JSON or a missing success key all throw here and are
                    // only printed, so the local record stays unchanged.
                    JSONObject resp = new JSONObject(response.body().string());

                    // Only success equal to 1 counts. Any other value leaves the database
                    // untouched, and a network failure in onFailure is likewise just printed.
                    if (resp.getInt("success") == 1) {

                       ((Root)context).updateDataBase(messageResponse);

                    }

                }catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });



    }

    /**
     * Maps message types 1, 2 and 3 to the notice, news and homework icon and caption; other types
     * set neither view.
     */
    private void setMessageLabel(MessageViewHolder holder, MessageResponse messageResponse) {
        switch (messageResponse.getMessagetype()){
            case 1:
                holder.messageLabel.setImageResource(R.drawable.notice_board);
                holder.messageType.setText("Notice");
                break;
            case 2:
                holder.messageLabel.setImageResource(R.drawable.news);
                holder.messageType.setText("News");
                break;
            case 3:
                holder.messageLabel.setImageResource(R.drawable.message_page_icon);
                holder.messageType.setText("Homework");
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return messageResponses.size();
    }

    /**
     * Caches the row's views once per inflated item_message layout. attachment holds the read or
     * sent icon, and rootView receives the tap.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView name,messageTxt,dateTxt;
        ImageView attachment;
        RelativeLayout rootView;
        ImageView messageLabel;
        TextView messageType;

        public MessageViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            messageTxt = itemView.findViewById(R.id.messageTxt);
            dateTxt = itemView.findViewById(R.id.date);
            attachment = itemView.findViewById(R.id.attach);
            rootView = itemView.findViewById(R.id.rootView);
            messageLabel = itemView.findViewById(R.id.messageLabel);
            messageType = itemView.findViewById(R.id.msgType);


        }
    }
}
