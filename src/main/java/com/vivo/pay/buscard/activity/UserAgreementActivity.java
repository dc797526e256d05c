/*
 * Shows the user agreement layout and does nothing else.
 */
package com.vivo.pay.buscard.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.vivo.pay.buscard.R;

public class UserAgreementActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
    }
}
