/*
 * Acts as a splash screen. It shows the loader for two seconds, then opens Root as a fresh task
 * when a token is already stored. Otherwise it reveals the bottom layout, whose buttons lead to
 * Register or Login.
 */
package com.welvatia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.welvatia.app.R;
import com.welvatia.app.ui.BaseActivity;
import com.victor.loading.rotate.RotateLoading;

public class MainActivity extends BaseActivity {

    //view
    LinearLayout bottomLayout;

    //RotateLoading
    RotateLoading rotateLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        rotateLoading =(RotateLoading)findViewById(R.id.rotateProgress);

        rotateLoading.start();

        // Posting on the loader view delays the check by 2000 ms and runs it on the main thread,
        // so the token lookup and navigation happen there.
        rotateLoading.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back during the delay finishes the splash, which then opens nothing.
                if (isFinishing()) return;
                rotateLoading.stop();
                if(getApp().localDB().getTokenResponse() != null){
                    startActivityAndClear(Root.class);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 2000);
    }

    /**
     * signup
     */
    public void signup(View v) {
        startActivity(Register.class, new Bundle());
    }

    /**
     * login
     */
    public void login(View v) {
        startActivity(Login.class, new Bundle());
    }


}
