/*
 * Shows the settings screen: one clickable row per stored account, a logout confirmation and a way
 * to add another account. Tapping a row makes that account current in local storage and restarts
 * Root, the same switch Root performs from its spinner. Logout clears all local data only after
 * the user confirms, then restarts at MainActivity.
 */
package com.welvatia.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatia.app.R;
import com.welvatia.app.network.response.Account;
import com.welvatia.app.network.response.Accounts;
import com.welvatia.app.ui.BaseActivity;

public class Settings extends BaseActivity {
    LinearLayout accountLayout;
    Accounts accounts;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        accountLayout = (LinearLayout) findViewById(R.id.accountLayout);
        accounts = getApp().localDB().getAccounts();
        setUpAccount(accounts);

    }

    /**
     * Stored data is cleared before MainActivity starts, so nothing from the old session is
     * present when it loads. Choosing No only closes the dialog.
     */
    public void logout(View view){
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage("Are you sure you want to logout?");
        alertBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                getApp().localDB().clearData();
                dialog.dismiss();
                startActivityAndClear(MainActivity.class);
            }

        });

        alertBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }

        });
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    /**
     * Inflates one row per account with no parent and adds the rows in list order. Each click
     * handler captures its own final schoolCode instead of the loop index.
     */
    public void setUpAccount(Accounts accounts){
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        for (int i=0; i < accounts.getAccounts().size();i++) {
            View view = layoutInflater.inflate(R.layout.item_account,null,false);
            TextView schoolCodeName = (TextView) view.findViewById(R.id.schoolCodeName);
            schoolCodeName.setText(accounts.getAccounts().get(i).getSchoolCode());
            final String  schoolCode = accounts.getAccounts().get(i).getSchoolCode();
            schoolCodeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  loadAccount(schoolCode);
                }
            });
            accountLayout.addView(view);

        }

    }

    /**
     * Uses the accounts field loaded in onCreate and matches school codes ignoring case. If
     * nothing matches, nothing is saved and this screen stays open.
     */
    private void loadAccount(String schoolCode){
        for (int i = 0; i < accounts.getAccounts().size(); i++) {
            Account account = accounts.getAccounts().get(i);
            if (account.getSchoolCode().equalsIgnoreCase(schoolCode)) {
                getApp().localDB().saveSchoolCode(account.getSchoolCode());
                getApp().localDB().saveTokenResponse(account.getTokenResponse());
                getApp().localDB().saveSchoolData(account.getSchoolData());
                startActivityAndClear(Root.class);
                break;
            }
        }
    }

    /**
     * Opens Register with an "addAccount" extra set to true.
     */
    public void addAccount(View view){
        Bundle bundle =  new Bundle();
        bundle.putBoolean("addAccount",true);
        startActivity(Register.class,bundle);
    }
}
