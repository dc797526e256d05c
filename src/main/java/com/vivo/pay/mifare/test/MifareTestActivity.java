/*
 * A debug screen whose buttons send BLE Mifare requests (update, read, delete, card switch, config
 * list check) and show a short result text. The read button chains three requests: a read with a
 * random id, then, on success or error, a cancel of that read, a read-exit and an update.
 * readFakeData parses a fixed hex payload with MessagePack into MifareCardData without any device.
 * The aid used by delete and switch starts at a default and follows the edit text.
 */
package com.vivo.pay.mifare.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.pay.base.ble.bean.BleCardInfo;
import com.vivo.pay.base.ble.bean.MifareCardData;
import com.vivo.pay.base.ble.bean.MifareSelector;
import com.vivo.pay.base.ble.bean.ReadMifareExitRequest;
import com.vivo.pay.base.ble.bean.ReadMifareRequest;
import com.vivo.pay.base.ble.manager.CheckConfigInfoBle;
import com.vivo.pay.base.ble.manager.SendRequestManager;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.SeCardMgmt;
import com.vivo.pay.base.mifare.engine.MifareBleEngine;
import com.vivo.pay.base.secard.bean.SeResult;
import com.vivo.pay.base.secard.biz.CardSwitchBle;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.mifare.R;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class MifareTestActivity extends AppCompatActivity {

    private final static String logTag = "MifareTestActivity";
    private Button updateButton;
    private Button readButton;
    private Button readExitButton;
    private Button readFakeButton;
    private Button deleteButton;
    private Button otherButton;
    private Button switchCardButton;
    private Button checkConfigButton;
    private TextView resultView;
    private EditText aidEdit;
    /**
     * Kept so finishReadFlow can cancel the last read once its callback fires.
     */
    private ReadMifareRequest readRequest = null;
    /**
     * Default aid for the delete and switch buttons until the edit text changes it.
     */
    private String aid = "A0000053424D344D5F434F4D4D000000";
    private LinearLayout otherLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_ble);

        updateButton = findViewById(R.id.update);
        readButton = findViewById(R.id.read);
        readExitButton = findViewById(R.id.read_exit);
        readFakeButton = findViewById(R.id.read_fake_data);
        deleteButton = findViewById(R.id.delete);
        otherButton = findViewById(R.id.other);
        switchCardButton = findViewById(R.id.switch_card);
        checkConfigButton = findViewById(R.id.check_config_list);
        resultView = findViewById(R.id.result_test);
        aidEdit = findViewById(R.id.tx_edit);
        otherLayout = findViewById(R.id.other_layout);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMifare();
            }
        });

        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextInt(99) returns 0 to 98, so adding 1 gives ids 1 to 99; for example 0
                // becomes 1 and 98 becomes 99.
                int readId = new Random().nextInt(99) + 1;
                Logger.d(logTag, "onClick: read id = " + readId);
                readRequest = new ReadMifareRequest(readId);
                MifareBleEngine.readMifare(readRequest, new MifareBleEngine.IRequestCallback<MifareCardData<List<MifareSelector>>>() {
                    @Override
                    public void onSuccess(MifareCardData<List<MifareSelector>> data) {
                        Logger.d(logTag, "requestSucceed: readMifare data = " + data);
                        showResult("readMifare requestSucceed");
                        // Success and error both run the same teardown, so every read ends with
                        // cancel, exit and update.
                        finishReadFlow();
                    }

                    @Override
                    public void onError(int code) {
                        Logger.d(logTag, "requestFail: readMifare");
                        showResult("readMifare requestFail");
                        finishReadFlow();
                    }
                });
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing a null callback means no result text is shown for a delete.
                MifareBleEngine.deleteMifareCard(aid, null);
            }
        });

        otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the extra button row between hidden and shown.
                if (otherLayout.getVisibility() == View.GONE) {
                    otherLayout.setVisibility(View.VISIBLE);
                } else {
                    otherLayout.setVisibility(View.GONE);
                }
            }
        });

        readFakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readFakeData();
            }
        });

        aidEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit replaces aid with the trimmed text; clearing the field leaves an empty
                // aid.
                aid = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        switchCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs synchronously on the UI thread with an empty byte array; the result data is
                // cast to String only for display.
                SeResult result = CardSwitchBle.exec(aid, new byte[0]);
                String msg = "retCode = " + result.getCode() + ", aid = " + (String) result.getData();
                showResult(msg);
            }
        });

        checkConfigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both list fetches are called for their effects only; their return values are
                // discarded before the config check is sent.
                SeCardMgmt.getInstance().getMifareInstallCardList();
                SeCardMgmt.getInstance().getInstallCardList();
                if (getApplicationContext() != null) {
                    // Success or failure of the config request is shown through showResult, which
                    // moves the text update onto the UI thread.
                    CheckConfigInfoBle.checkConfigListInforSend(301, new SendRequestManager.RequestManagerCallback() {
                        @Override
                        public void onSuccess(int requestCode) {
                            Logger.d(logTag, "requestSucceed: checkConfigListInforSend");
                            showResult("checkConfigListInforSend requestSucceed");
                        }

                        @Override
                        public void onError(int requestCode) {
                            Logger.d(logTag, "requestFail: checkConfigListInforSend");
                            showResult("checkConfigListInforSend requestFail");
                        }
                    });
                }
            }
        });
    }

    private void updateMifare() {
        // Uses its own fixed aid, name and asset image path, so the aid edit field has no effect
        // on updates.
        BleCardInfo bleCardInfo = new BleCardInfo("A0000053424D344D5F434F4D4D000002", "门禁卡02",
                "file:///android_asset/mifare-bg/watch_mifare_card_style_1.png");
        MifareBleEngine.updateMifare(bleCardInfo, new MifareBleEngine.IRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                Logger.d(logTag, "requestSucceed: updateMifare");
                showResult("updateMifare requestSucceed");
            }

            @Override
            public void onError(int code) {
                Logger.d(logTag, "requestFail: updateMifare");
                showResult("updateMifare requestFail");
            }
        }, null);
    }

    private void finishReadFlow() {
        // Cancels the stored read first, then sends the exit request, then re-sends the update, in
        // that order.
        if (null != readRequest) {
            Logger.d(logTag, "requestSucceed: request canceling----------");
            MifareBleEngine.mifareCancelSendMessage(readRequest);
        }
        Logger.d(logTag, "requestSucceed: read exiting----------");
        // The exit request is built with a short value of 0.
        MifareBleEngine.readMifareExit(new ReadMifareExitRequest((short) 0));
        Logger.d(logTag, "requestSucceed: card updating----------");
        updateMifare();
    }

    /**
     * The fixed hex string becomes bytes through ByteUtil and is parsed into the same data object,
     * which is returned; the button handler ignores the return value.
     */
    public static MifareCardData<List<MifareSelector>> readFakeData() {
        List<MifareSelector> selectors = new LinkedList<>();
        MifareCardData<List<MifareSelector>> data = new MifareCardData<>(selectors);
        String payload = "00C404C3F8397EDC00100001C440B3CC59DEF8880400C8210020000000160000000000000000000000000000000000000000000000000000000000000000FFFFFFFFFFFFFF078069FFFFFFFFFFFF0101C440012345678901234501234567890123450123456789012345012345678901234501234567890123450123456789012345FFFFFFFFFFFFFF078069FFFFFFFFFFFF0201C440AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAABBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCFFFFFFFFFFFFFF078069FFFFFFFFFFFF0301C440012345678901234501234567890123450000000000000000000000000000000000000000000000000000000000000000EEEEEEEEEEEEFF078069EEEEEEEEEEEE0400C4000500C4000600C4000700C4000800C4000900C4000A00C4000B00C4000C00C4000D00C4000E00C4000F00C40000CC80";
        byte[] bytes = ByteUtil.toByteArray(payload);
        data = parseMifarePayload(bytes, data);
        return data;
    }

    /**
     * Reads the MessagePack stream strictly in sequence: a short return code, a binary uid, an
     * array of selectors each made of an index byte, a type byte and binary data, then a flag byte
     * and a short card type.
     */
    private static MifareCardData<List<MifareSelector>> parseMifarePayload(byte[] bytes, MifareCardData<List<MifareSelector>> data) {
        final int offset = 0;
        final int limit = bytes.length;
        final MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(bytes, offset, limit);
        try {
            //大端模式，返回码
            short ret = unpacker.unpackShort();
            //uid数据长度
            int uLen = unpacker.unpackBinaryHeader();
            //uid数据内容
            data.uid = new byte[uLen];
            // Fills the whole uid array, whose length came from the binary header just read.
            unpacker.readPayload(data.uid);
            Logger.d(logTag, "parsePayload: ret = " + ret + ", uidLen = " + uLen + ", uid = " + ByteUtil.toHexString(data.uid));
            //选择器个数
            int sLen = unpacker.unpackArrayHeader();
            // The loop count comes from the array header, so a zero-length array leaves selectors
            // empty; each selector is inserted at its own index, so indexes must arrive within the
            // list's current size.
            for (int i = 0; i < sLen; ++ i) {
                MifareSelector selector = new MifareSelector();
                //选择器序号
                selector.index = unpacker.unpackByte();
                //选择器类型
                selector.type = unpacker.unpackByte();
                //选择器的值
                int sDataLen = unpacker.unpackBinaryHeader();
                // readPayload with a length returns a new array of exactly that many bytes.
                selector.selectorData = unpacker.readPayload(sDataLen);
                //填充到数组的第index个位置
                data.selectors.add(selector.index, selector);
                Logger.d(logTag, "parsePayload: index = " + selector.index + ", type = " + selector.type + ", selector = " + ByteUtil.toHexString(selector.selectorData));
            }

            // The flag is true only when the byte equals 1; any other value reads as false.
            data.encryptFlag = unpacker.unpackByte() == 1;
            data.cardType = unpacker.unpackShort();
            Logger.d(logTag, "parsePayload: encrypt = " + data.encryptFlag + ", cardType = " + data.cardType);
            // The unpacker is closed only when every field was read without an exception.
            unpacker.close();
        }catch (IOException e){
            // On an IOException the partly filled data object is still returned, with fields past
            // the failure point left at their defaults.
            Logger.e(logTag, "Exception:" + e.getMessage());
        }

        return data;
    }

    /**
     * 显示结果
     */
    private void showResult(final String result) {
        // A null result throws at once on the calling thread, before anything is posted.
        Objects.requireNonNull(result);
        // BLE callbacks can arrive off the main thread, so the text update is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resultView.setText(result);
            }
        });
    }
}
