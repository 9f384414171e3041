/*
 * Shows a month calendar with today marked, and under it a sliding panel that lists the events of
 * one day. loadEvents fetches the events for the school code kept in local storage and keeps the
 * full list in eventResponseArrayList. updateEvents then marks each event's day on the calendar
 * and fills the panel. Tapping a day reruns loadEventList, which filters the full list into
 * eventDateList; that is the same list object handed to the adapter in onViewCreated. loadEvents
 * needs onViewCreated to have run first, because the response path uses calendarView, noMessageTxt
 * and the adapter.
 */
package com.welvatia.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.welvatia.app.R;
import com.welvatia.app.calendar.CurrentDateDecorator;
import com.welvatia.app.calendar.EventDateDecorator;
import com.welvatia.app.network.request.SchoolCode;
import com.welvatia.app.network.response.EventResponse;
import com.welvatia.app.ui.BaseFragment;
import com.welvatia.app.ui.adapter.CalendarAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalendarFragment extends BaseFragment implements OnDateSelectedListener, SlidingUpPanelLayout.PanelSlideListener {

    private MaterialCalendarView calendarView;
    private RecyclerView eventList;
    CalendarAdapter calendarAdapter;
    /**
     * Every event from the last non-empty response; loadEventList filters this list by day.
     */
    ArrayList<EventResponse> eventResponseArrayList = new ArrayList<>();
    /**
     * The chosen day's events. It is created once and given to the adapter, so it is cleared and
     * refilled in place, never replaced.
     */
    ArrayList<EventResponse> eventDateList = new ArrayList<>();
    TextView noMessageTxt;
    ImageView flipBtn;
    SlidingUpPanelLayout slidingUpPanelLayout;


    public static CalendarFragment getInstance() {
        return new CalendarFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_calender, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        calendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        calendarView.addDecorator(new CurrentDateDecorator(getActivity()));
        calendarView.setOnDateChangedListener(this);

        eventList = (RecyclerView) view.findViewById(R.id.list);
        eventList.setLayoutManager(new LinearLayoutManager(getActivity()));
        calendarAdapter = new CalendarAdapter(eventDateList);
        eventList.setAdapter(calendarAdapter);

        noMessageTxt = (TextView) view.findViewById(R.id.noMessageTxt);
        flipBtn = (ImageView) view.findViewById(R.id.flipBtn);
        slidingUpPanelLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
        // Registered so that onPanelStateChanged keeps the arrow rotation in step when the panel
        // is dragged rather than tapped.
        slidingUpPanelLayout.addPanelSlideListener(this);
        flipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than EXPANDED, such as COLLAPSED or ANCHORED, expands the panel.
                // Expanding sets the arrow to 0 degrees and collapsing sets it to 180, the same
                // rule onPanelStateChanged applies.
                if (slidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    flipBtn.setRotation(0);
                } else {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    flipBtn.setRotation(180);
                }
            }
        });
    }


    /**
     * Only a non-null, non-empty body replaces the held events, so an empty reply, a null body or
     * a failed call leaves the calendar and panel as they were.
     */
    public void loadEvents() {
        SchoolCode schoolCode = new SchoolCode();
        schoolCode.setSchoolCode(getApp().localDB().getSchoolCode());
        getApp().apiClient().getAllEvents(schoolCode).enqueue(new Callback<List<EventResponse>>() {
            @Override
            public void onResponse(Call<List<EventResponse>> call, Response<List<EventResponse>> response) {
                if (response != null) {
                    List<EventResponse> eventResponseList = response.body();
                    if (eventResponseList != null && eventResponseList.size() > 0) {
                        eventResponseArrayList.clear();
                        // From here on the field refers to the response list itself, which
                        // loadEventList reads later.
                        eventResponseArrayList = (ArrayList<EventResponse>) eventResponseList;
                        updateEvents(eventResponseList);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<EventResponse>> call, Throwable t) {
            }
        });
    }

    /**
     * Adds one decorator per event, so two events on one day add two decorators for that day. A
     * date that fails to parse throws, is caught, and leaves that event unmarked.
     */
    private void updateEvents(List<EventResponse> eventResponseList) {
        for (int i = 0; i < eventResponseList.size(); i++) {
            String currentDate = eventResponseList.get(i).getEventdate();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                Date date = format.parse(currentDate);
                calendarView.addDecorator(new EventDateDecorator(getActivity(), CalendarDay.from(date)));
            } catch (Exception e) {

            }
        }
        // After marking, the panel is filled for the date getCurrentDate reports, without waiting
        // for a tap.
        loadEventList(calendarView.getCurrentDate());
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        loadEventList(date);
    }

    /**
     * Rebuilds eventDateList by scanning all held events and skips any whose date fails to parse.
     * The label then reads "1 Event Found" for one match, "3 Events Found" for three, and "0 Event
     * Found" for none, in which case the adapter is emptied.
     */
    private void loadEventList(CalendarDay date) {

        eventDateList.clear();
        for (int i = 0; i < eventResponseArrayList.size(); i++) {
            try {
                String dateStr = eventResponseArrayList.get(i).getEventdate();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                Date eventDate = dateFormat.parse(dateStr);
                // Matched by day, as the decorators mark it: "2020-05-04T09:30:00" matches May 4.
                if (CalendarDay.from(eventDate).equals(date)) {
                    eventDateList.add(eventResponseArrayList.get(i));
                }
            } catch (Exception e) {
            }
        }
        if (eventDateList.size() > 0) {
            noMessageTxt.setText(eventDateList.size() > 1 ? eventDateList.size() + " Events Found" : eventDateList.size() + " Event Found");
            calendarAdapter.setData(eventDateList);
        } else {
            noMessageTxt.setText("0 Event Found");
            calendarAdapter.removeData();
        }

    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        // Every state except EXPANDED, including DRAGGING, turns the arrow to 180 degrees.
        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            flipBtn.setRotation(0);
        } else {
            flipBtn.setRotation(180);
        }
    }
}
