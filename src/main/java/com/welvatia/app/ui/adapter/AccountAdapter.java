/*
 * Backs a list widget with Account rows, each showing the school name and address from the
 * account's school data, rendered as HTML. The list is held by reference from the constructor, so
 * count and item lookups always reflect the caller's current contents. getView delegates to
 * createItemView, which builds each row from mResource.
 */
package com.welvatia.app.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatia.app.R;
import com.welvatia.app.network.response.Account;

import java.util.List;

public class AccountAdapter extends BaseAdapter {
    private final List<Account> accountList;
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int mResource;

    /**
     * The raw List is stored without a copy or type check, so it must contain only Account
     * objects; otherwise the implicit cast in createItemView throws.
     */
    public AccountAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List objects) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        accountList = objects;
    }

    @Override
    public int getCount() {
        return accountList.size();
    }

    @Override
    public Object getItem(int position) {
        return accountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it; the list widget adds the returned view itself.
        final View view = mInflater.inflate(mResource, parent, false);
        TextView schoolName = (TextView) view.findViewById(R.id.schoolName);
        TextView cityName = (TextView) view.findViewById(R.id.cityName);
        Account account = accountList.get(position);
        schoolName.setText(Html.fromHtml(account.getSchoolData().getSchoolname()));
        cityName.setText(Html.fromHtml(account.getSchoolData().getAddress()));
        return view;
    }
}
