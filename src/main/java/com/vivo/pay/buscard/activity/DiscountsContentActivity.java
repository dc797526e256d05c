/*
 * Shows a static discounts content screen; onCreate only inflates its layout and holds no other
 * state or behavior.
 */
package com.vivo.pay.buscard.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.vivo.pay.buscard.R;

public class DiscountsContentActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discounts_content);
    }
}
