/*
 * Stand-in for the CountryCodePicker view (not served): shows the selected country's calling code
 * as "+code", the default given by the layout's text; a tap offers a short list of codes.
 */
package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

public class CountryCodePicker extends AppCompatTextView {

    private static final String[] CODES = {"+1", "+44", "+61", "+91", "+971"};

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getContext()).setItems(CODES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setText(CODES[which]);
                    }
                }).show();
            }
        });
    }

    public String getSelectedCountryCode() {
        return getText().toString().replace("+", "").trim();
    }
}
