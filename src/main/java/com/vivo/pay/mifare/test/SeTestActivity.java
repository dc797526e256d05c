/*
 * Debug screen whose buttons run secure-element operations through SeCardSdk on a shared
 * background thread and show the result as text. The sedebugpage system property picks the layout.
 * A value of 1 gives a full page with a city grid, whose tap chooses the AID for the detail,
 * transaction, switch and list calls, and results appear as Gson JSON. Any other value gives a
 * simple page that fetches the CPLC and copies it to the clipboard. The handlers are public
 * methods taking a View, the shape Android needs for onClick attributes in layouts. Background
 * work returns its text to the main thread through showResult.
 */
package com.vivo.pay.mifare.test;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.blebiz.bean.LiteRFConfig;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.SeCardMgmt;
import com.vivo.pay.base.secard.SeCardSdk;
import com.vivo.pay.base.secard.bean.CardDetailBean;
import com.vivo.pay.base.secard.bean.CardStatus;
import com.vivo.pay.base.secard.bean.CardTransactionBean;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.bean.SeResult;
import com.vivo.pay.base.secard.nfc.NfcRFAdapter;
import com.vivo.pay.base.secard.util.BgThreadUtil;
import com.vivo.pay.base.secard.util.PropertyUtils;
import com.vivo.pay.mifare.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@Route(path = "/nfctest/setestactivity")
public class SeTestActivity extends AppCompatActivity {

    @SuppressWarnings("FieldCanBeLocal")
    private TextView resultView = null;
    /**
     * Assigned in onCreate. Most button handlers post their work here instead of running it on the
     * main thread.
     */
    private BgThreadUtil bgThreadUtil = null;
    @SuppressWarnings("FieldCanBeLocal")
    private TextView aidView;
    @SuppressWarnings("FieldCanBeLocal")
    private GridView aidGridView;
    @SuppressWarnings("FieldCanBeLocal")
    private LinearLayout moreLayout;
    /**
     * Its parity decides whether onMoreClick shows or hides the extra layout.
     */
    private int moreClickCount = 0;

    /**
     * Read once in onCreate. It decides the layout there, and in onGetCplc it decides whether the
     * whole SeResult or only its data is shown.
     */
    private String debugPageFlag;

    /**
     * cityNames, cityLabels and aidList are parallel arrays of 21 entries, where index i of each
     * belongs to the same city; for example, index 0 is beijing, its label and the first AID.
     */
    private String[] cityNames = {
            "beijing" ,
            "chongqing" ,
            "guangxi" ,
            "haerbing" ,
            "hainan" ,
            "hebei" ,
            "hefei" ,
            "jilin" ,
            "linnantong" ,
            "lvchengtong" ,
            "nantong" ,
            "qingdao" ,
            "shanghai" ,
            "shenzhen" ,
            "suzhoutongMOT" ,
            "taizhoutong" ,
            "taizhoutongMOT" ,
            "wuhan" ,
            "xiamen" ,
            "xian" ,
            "yongchengtong" ,
    };

    private String[] cityLabels = {
            "北京" ,
            "重庆" ,
            "广西" ,
            "哈尔滨" ,
            "海南" ,
            "河北" ,
            "合肥" ,
            "吉林" ,
            "岭南" ,
            "绿城" ,
            "南通" ,
            "青岛" ,
            "上海" ,
            "深圳" ,
            "苏州MOT" ,
            "台州" ,
            "台州MOT" ,
            "武汉" ,
            "厦门" ,
            "西安" ,
            "甬城" ,
    };

    /**
     * A tap at grid position i selects aidList[i]. This array must therefore match cityLabels in
     * length and order, or a tap selects the wrong AID or runs past the end.
     */
    private String[] aidList = {
            "A00000063201010510009156000014A1" ,
            "4351515041592E5359533331" ,
            "A00000063201010553004755414E4758" ,
            "A0000000031500869807010000000000" ,
            "A00000063201010557004841494E414E" ,
            "A0000006320101053000004845424549" ,
            "A0000000032300869807010000000000" ,
            "A0000006320101051320004A494C494E" ,
            "A0000006320101055800022058100000" ,
            "A0000053425A5A4854" ,
            "A00000063201010522604E414E544F4E" ,
            "A0000000032660869807010000000000" ,
            "A000005348414E47484149544F4E4701" ,
            "A0000006320101050113581058000000" ,
            "A000000632010105215053555A484F55" ,
            "A0000000033180869807010000000000" ,
            "A00000063201010531805441495A484F" ,
            "A0000053425748544B" ,
            "A0000000033610869807010000000000" ,
            "A0000000037100869807010000000000" ,
            "A0000000033150869807010000000000" ,
    };

    /**
     * Starts equal to aidList[0], the entry for the first label, so the calls have an AID before
     * any grid tap. The simple layout never changes it.
     */
    private String selectedAid = "A00000063201010510009156000014A1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        debugPageFlag = PropertyUtils.get("persist.vivo.sedebugpage","");
        bgThreadUtil = BgThreadUtil.get();
        // Only the exact string 1 opens the full page. An empty or missing property falls back to
        // the simple page.
        if ("1".equals(debugPageFlag)){
            setContentView(R.layout.activity_se_test);
            resultView = (TextView) findViewById(R.id.tv_result);
            aidView = (TextView) findViewById(R.id.aid);
            aidGridView = (GridView) findViewById(R.id.gv);
            moreLayout = (LinearLayout) findViewById(R.id.se_test_layout);

            // The grid shows cityLabels; the matching AID is looked up by position on tap.
            ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1,cityLabels);
            aidGridView.setAdapter(arrayAdapter);
            aidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                     selectedAid = aidList[position];
                    aidView.setText(selectedAid);
                }
            });
        }else {
            setContentView(R.layout.activity_se_test_simple);
            resultView = (TextView) findViewById(R.id.textView);
            // On the simple page this button copies the fetched CPLC data to the clipboard.
            Button button = (Button) findViewById(R.id.button6);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onGetCplc fills cplcResult on the background thread. Until that has
                    // happened, the button only asks the user to fetch first.
                    if (cplcResult == null ) {
                        Toast.makeText(SeTestActivity.this,"请先点击获取CPLC",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only data of exactly 84 characters is copied. Empty or other-length data
                    // asks for another fetch instead.
                    if (TextUtils.isEmpty(cplcResult.getData()) || cplcResult.getData().length() != 84 ){
                        Toast.makeText(SeTestActivity.this,"CPLC非法,请再次点击获取CPLC",Toast.LENGTH_SHORT).show();
                        return ;
                    }
                    try {
                        ClipboardManager cmb = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip label is empty. Any exception from the clipboard service is
                        // caught and reported with a toast.
                        cmb.setPrimaryClip(ClipData.newPlainText("", cplcResult.getData()));
                        Toast.makeText(getBaseContext(), "复制成功" + cplcResult.getData(), Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        Toast.makeText(getBaseContext(), "复制失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * Written by onGetCplc on the background thread and read on the main thread by the copy button
     * and by the next onGetCplc.
     */
    SeResult<String> cplcResult;
    public void onGetCplc(View view) {
        // A result whose data already has 84 characters is kept and not fetched again. Shorter,
        // null or missing data triggers a new fetch.
        if (cplcResult != null && cplcResult.getData() != null && cplcResult.getData().length() == 84){
            Toast.makeText(this,"已成功获取了,点击复制",Toast.LENGTH_SHORT).show();
            return;
        }

        bgThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                cplcResult = SeCardSdk.getCplc();
                Gson gson = new Gson();
                // The full page shows the whole SeResult as JSON; the simple page shows only its
                // data string.
                if (debugPageFlag.equals("1")){
                    showResult(gson.toJson(cplcResult));
                }else {
                    showResult(cplcResult.getData());
                }

            }
        });
    }

    public void onGetDetail(View view) {
        bgThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // selectedAid is read when the task runs, so the query uses the AID selected at
                // that moment, not at the click.
                SeResult<CardDetailBean> result = SeCardSdk.fetchCardDetail(selectedAid,null);
                Gson gson = new Gson();
                showResult(gson.toJson(result));
            }
        });

    }


    public void onGetTransaction(View view) {
        bgThreadUtil.post(new Runnable() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void run() {
                SeResult<List<CardTransactionBean>> result = SeCardSdk.fetchConsumeData(selectedAid);
                Gson gson = new Gson();
                showResult(gson.toJson(result));
            }
        });

    }

    public void onCardSwitch(View view) {
        bgThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                SeResult<String> result = SeCardSdk.switchAIDFromWatch(selectedAid);
                Gson gson = new Gson();
                showResult(gson.toJson(result));
            }
        });

    }

    public void onCardList(View view) {
        bgThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // Wraps the single selected AID in a one-element list for the list-based status
                // check.
                SeResult<List<CardStatus>> result = SeCardSdk.checkCardList(Arrays.asList(selectedAid));
                Gson gson = new Gson();
                showResult(gson.toJson(result));
            }
        });
    }

    public void onApduOta(View view) {
        bgThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // A fixed command sequence goes out in one apduTransmitKeep call. The first
                // command contains the same hex as the default selectedAid, not the grid
                // selection.
                List<String> apdu = Arrays.asList(
                        "00A4040010A00000063201010510009156000014A1",
                        "00A4000002ADFA",
                        "00B0950008",
                        "00B0950A0A",
                        "00B0951408",
                        "00B0950901",
                        "805C030204",
                        "00A4000002ADF1",
                        "00B2011414");

                SeResult<Content> result = SeCardSdk.apduTransmitKeep(new Content(apdu));
                Gson gson = new Gson();
                showResult(gson.toJson(result));
            }
        });
    }

    public void onApduClose(View view) {
        bgThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown for this call; its return value is not used.
                SeCardSdk.apduClose();
            }
        });
    }

    public void onTest(View view) {
        // Unlike the other handlers, this runs on the main thread. It shows the config read from
        // the named file as JSON.
        LiteRFConfig liteRFConfig = NfcRFAdapter.getRFConfigFromPath(this, "libnfc-nci-Transmit.conf");
        Gson gson = new Gson();
        showResult(gson.toJson(liteRFConfig));
    }

    public void onBusTest(View view){
        bgThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // The navigation is issued from the background thread, through the ARouter path of
                // the bus test page.
                ARouter.getInstance().build("/nfcbus/bustestactivity").navigation();
            }
        });
    }

    public void onMifareTest(View view){
        bgThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // The activity is started from the background thread with an explicit intent.
                Intent intent = new Intent(SeTestActivity.this,MifareTestActivity.class);
                startActivity(intent);
            }
        });
    }

    public void onRfClick(View view){
        bgThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // Only called for its effect; the returned instance is discarded.
                SeCardMgmt.getInstance();
                String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                Logger.d("SeTestActivity","SeTestActivity run: dirPath = " + dirPath);
                // The config file path is the external storage root plus a fixed file name, and it
                // is applied with the application context.
                String fileName = dirPath + File.separator + "PD1924shanghaitong-20190904.conf";
                Logger.d("SeTestActivity","SeTestActivity run: fileName = " + fileName);
                NfcRFAdapter.get().applyRFConfigFromPath(VivoNfcPayApplication.getInstance().getVivoPayApplication(), fileName);

            }
        });
    }

    public void onMoreClick(View view){
        // Even counts show the extra layout and odd counts hide it. The first click (count 0)
        // shows it, and the second (count 1) hides it.
        if (moreClickCount % 2 == 0){
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            moreLayout.setVisibility(View.GONE);
        }
        moreClickCount++;
    }

    /**
     * Opens NfcConfigActivity for config index 1 with its display name. NfcConfigDebug2 does the
     * same for index 2.
     */
    public void NfcConfigDebug1(View view) {
        bgThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SeTestActivity.this,NfcConfigActivity.class);
                intent.putExtra("config_index",1);
                intent.putExtra("config_name","大表");
                startActivity(intent);
            }
        });
    }

    /**
     * Same as NfcConfigDebug1, but with config index 2 and its own display name.
     */
    public void NfcConfigDebug2(View view) {
        bgThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SeTestActivity.this,NfcConfigActivity.class);
                intent.putExtra("config_index",2);
                intent.putExtra("config_name","小表");
                startActivity(intent);
            }
        });
    }


    /**
     * Background tasks call this method. The text is set on the main thread through runOnUiThread.
     */
    private void showResult(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resultView.setText(text);
            }
        });
    }
}
