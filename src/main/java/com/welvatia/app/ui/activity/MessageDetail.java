/*
 * Displays one message passed in the "message" extra. Its text, a formatted date, an icon for its
 * type and the stored school's name and address fill the header at once, while an asynchronous
 * detail request fetches attached media for the RecyclerView. The request is built from the same
 * message's fields plus the locally stored school code. It is also kept for deleteAPI, which reads
 * its message id. Deleting asks for confirmation first and, once any response arrives, reopens
 * Root as a fresh task.
 */
package com.welvatia.app.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatia.app.R;
import com.welvatia.app.network.request.DeleteBody;
import com.welvatia.app.network.request.MessageDetailRequest;
import com.welvatia.app.network.response.MessageDetailResponse;
import com.welvatia.app.network.response.MessageResponse;
import com.welvatia.app.network.response.SchoolData;
import com.welvatia.app.ui.BaseActivity;
import com.welvatia.app.ui.adapter.MediaAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageDetail extends BaseActivity {

    MessageResponse messageResponse;
    MediaAdapter mediaAdapter;
    RecyclerView dataLayout;
    ImageView messageLabel;
    TextView messageTxt, dateTxt, schoolName, cityName;
    ImageView deleteIcon;
    MessageDetailRequest messageDetailRequest;
    MessageDetailResponse messageDetailResponse;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set; every later step uses this object, so the activity
        // expects it in the intent.
        messageResponse = getIntent().getParcelableExtra("message");
        setContentView(R.layout.activity_message_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        dataLayout = (RecyclerView) findViewById(R.id.dataLayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        dataLayout.setLayoutManager(linearLayoutManager);

        messageLabel = (ImageView) findViewById(R.id.messageLabel);
        schoolName = (TextView) findViewById(R.id.schoolName);
        cityName = (TextView) findViewById(R.id.cityName);
        messageTxt = (TextView) findViewById(R.id.messageTxt);
        messageTxt.setText(messageResponse.getMessage());
        deleteIcon = (ImageView) findViewById(R.id.deleteIcon);

        // Nothing is deleted until the user taps Yes; No only closes the dialog.
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MessageDetail.this);
                alertDialog.setMessage("Do you want to delete this message");
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        deleteAPI();
                    }
                });

                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                AlertDialog dialog = alertDialog.create();
                dialog.show();
            }
        });
        dateTxt = (TextView) findViewById(R.id.dateTxt);

        // Parses the yyyy-MM-dd'T'HH:mm:ss timestamp and reformats it as day-month-two-digit-year
        // with a 12-hour clock, so a time of 14:30:00 shows as 02:30 PM. Any parse error,
        // including a null date string, leaves the field empty.
        try {
            String dateInString = messageResponse.getDateofmessage();
            String timeZone = Calendar.getInstance().getTimeZone().getID();
            TimeZone tz = TimeZone.getTimeZone(timeZone);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            sdf.setTimeZone(tz);
            Date date = sdf.parse(dateInString);
            String dateString = new SimpleDateFormat("dd-MM-yy, hh:mm a").format(date);
            dateTxt.setText(dateString);
        } catch (Exception e) {
            dateTxt.setText("");
        }

        String schoolCode = getApp().localDB().getSchoolCode();
        messageDetailRequest = new MessageDetailRequest();
        messageDetailRequest.setSchoolcode(schoolCode);
        messageDetailRequest.setMessageId(messageResponse.getMessageid());

        messageDetailRequest.setDateofmessage(messageResponse.getDateofmessage());
        messageDetailRequest.setMessage(messageResponse.getMessage());
        messageDetailRequest.setMessagetype(messageResponse.getMessagetype());
        // The detail request always sends read as "0", and the send/receive value becomes a string
        // by appending an empty string.
        messageDetailRequest.setRead("0");
        messageDetailRequest.setSendreceive(messageResponse.getSendreceive()+"");
        messageDetailRequest.setParentid(messageResponse.getParentid());

        // loadMessage returns at once; the media list appears only when the callback later calls
        // updateData.
        loadMessage(messageDetailRequest);
        setMessageLabel(messageLabel, messageResponse);


        SchoolData schoolData = getApp().localDB().getSchoolData();
        if (schoolData != null) {
            schoolName.setText(schoolData.getSchoolname());
            cityName.setText(schoolData.getAddress());
        }
    }

    /**
     * Uses messageDetailRequest, which onCreate fills before the delete icon can be tapped, so the
     * id sent matches the message on screen.
     */
    private void deleteAPI() {
        DeleteBody deleteBody = new DeleteBody();
        deleteBody.setSchoolCode(getApp().localDB().getSchoolCode());
        deleteBody.setMessageId(messageDetailRequest.getMessageId() + "");

        getApp().apiClient().deleteMessage(deleteBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Any delivered response, whether its HTTP status is a success or an error, leads
                // back to Root. A network failure is ignored and the screen stays open.
                if (response != null) {
                    startActivityAndClear(Root.class);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }


    /**
     * Types 1, 2 and 3 map to the notice, news and message icons; any other type leaves whatever
     * image the layout sets.
     */
    private void setMessageLabel(ImageView imageView, MessageResponse messageResponse) {
        switch (messageResponse.getMessagetype()) {
            case 1:
                imageView.setImageResource(R.drawable.notice_board);
                break;
            case 2:
                imageView.setImageResource(R.drawable.news);
                break;
            case 3:
                imageView.setImageResource(R.drawable.message_page_icon);
                break;
        }
    }


    private void loadMessage(MessageDetailRequest messageDetailRequest) {
        getApp().apiClient().getMessageDetail(messageDetailRequest).enqueue(new Callback<MessageDetailResponse>() {
            @Override
            public void onResponse(Call<MessageDetailResponse> call, Response<MessageDetailResponse> response) {

                // On an HTTP error body() is null, which updateData treats as nothing to show. A
                // network failure never reaches updateData, so no media appear.
                messageDetailResponse = response.body();
                updateData();

            }

            @Override
            public void onFailure(Call<MessageDetailResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Sets the adapter only for a non-null reply with at least one media entry. The list is cast
     * to ArrayList for MediaAdapter, so the parsed list must actually be an ArrayList.
     */
    private void updateData() {
        if (messageDetailResponse != null) {
            List<MessageDetailResponse.Messageurl> messageList = messageDetailResponse.getMessageurl();
            if (messageList.size() > 0) {
                mediaAdapter = new MediaAdapter(this, (ArrayList<MessageDetailResponse.Messageurl>)messageList);
                dataLayout.setAdapter(mediaAdapter);
            }
        }
    }
}
