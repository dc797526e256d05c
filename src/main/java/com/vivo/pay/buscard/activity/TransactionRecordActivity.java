/*
 * Shows a card's transaction records in a fragment, unless the eSE core service is reported
 * running, in which case it shows a toast and closes. In either case it reports a page event with
 * the card number and name taken from the intent.
 */
package com.vivo.pay.buscard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.vivo.pay.base.BaseActivity;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.buscard.helper.EseCoreUtils;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.fragment.TransactionRecordFragment;

import java.util.HashMap;
import java.util.Map;

public class TransactionRecordActivity extends BaseActivity{
    private Toolbar toolbar;
    private String cardNo;
    private String busCardName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_transaction_record);
        initToolbar();
        Intent intent = getIntent();
        String appcodOrAid = intent.getStringExtra("key_appcode_or_aid");
        cardNo = intent.getStringExtra("cardNo");
        busCardName = intent.getStringExtra("busCardName");
        // finish() does not end onCreate, so the report below still runs on this path.
        if(EseCoreUtils.isServiceWorked(VivoNfcPayApplication.getInstance().getVivoPayApplication(),"com.vivo.pay.base.service.ese.EseCoreService")) {
            Toast.makeText(this, R.string.ese_service_work_now, Toast.LENGTH_LONG).show();
            finish();
        }else if(savedInstanceState == null){
            Bundle bundle = new Bundle();
            bundle.putString("key_appcode_or_aid",appcodOrAid);
            TransactionRecordFragment fragment = TransactionRecordFragment.newInstance();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.container,fragment).commitNow();
        }
        // Sent on every onCreate, including recreation and the finishing path.
        Map<String,String> params = new HashMap<String,String>();
        params.put("card_id",cardNo);
        params.put("card_name",busCardName);
        VivoDataReportUtil.traceReport("A89|16|1|7",params,2);
    }

    /**
     * The back icon just finishes; there is no back interception here.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
