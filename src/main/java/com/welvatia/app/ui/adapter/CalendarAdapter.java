/*
 * Shows a RecyclerView of events, each row giving the event name and its date reformatted for
 * display. The adapter reads a list it holds by reference. setData swaps in a new list and
 * removeData empties the current one, and both follow up with a full refresh through
 * notifyDataSetChanged.
 */
package com.welvatia.app.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatia.app.R;
import com.welvatia.app.network.response.EventResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.ViewHolder> {

    List<EventResponse> eventResponseList;

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView eventTxt,dateTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            eventTxt = itemView.findViewById(R.id.eventTxt);
            dateTxt = itemView.findViewById(R.id.date);

        }
    }

    public CalendarAdapter(List<EventResponse> eventResponseList) {
        this.eventResponseList = eventResponseList;
    }


    @NonNull
    @Override
    public CalendarAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_calendar, parent, false);

        return new CalendarAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarAdapter.ViewHolder holder, int position) {

        EventResponse eventResponse = eventResponseList.get(position);
        holder.eventTxt.setText(eventResponse.getEventname());

        // The event date must match the pattern yyyy-MM-dd'T'HH:mm:ss and is redrawn as day, short
        // month name and year. Anything that fails to parse, including a null date, blanks the
        // date text instead of ending the bind with an exception.
        try {
            String date = eventResponse.getEventdate();

            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date eventDate = input.parse(date);   // parse input
            SimpleDateFormat output = new SimpleDateFormat("dd MMM, yyyy");

            date = output.format(eventDate);
            holder.dateTxt.setText(date);

        } catch (Exception e) {
            holder.dateTxt.setText("");
        }


    }

    @Override
    public int getItemCount() {
        return eventResponseList.size();
    }




    public void setData(ArrayList<EventResponse> eventResponseList){

        this.eventResponseList = eventResponseList;
        notifyDataSetChanged();
    }

    /**
     * Clears the held list object in place, so any caller still holding that same list also sees
     * it empty.
     */
    public void removeData(){
        eventResponseList.clear();
        notifyDataSetChanged();
    }

}
