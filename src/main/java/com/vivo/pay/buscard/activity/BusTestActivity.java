/*
 * Debug screen, reached through an ARouter path, whose buttons each start one card-sync, config or
 * watch file-transfer operation and report the result with a toast. The watch address comes from a
 * system property. connectBt opens the Bluetooth file-transfer link on the shared
 * FileTransferClientManager, and its callback sets btConnected, which the send button checks
 * before it transfers anything. The download and send handlers run on new threads because Glide's
 * future get() blocks. Every callback reports through showToast, which posts to the UI thread. A
 * toggle button shows or hides three of the test buttons, and onCreate ends by calling it once.
 */
package com.vivo.pay.buscard.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.vivo.health.devices.watch.file.FileChannelLocker;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.lib.ble.api.Factory;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.pay.base.ble.bean.BleCardInfo;
import com.vivo.pay.base.ble.bean.BleParseDetail;
import com.vivo.pay.base.ble.bean.BleParserHciEvent;
import com.vivo.pay.base.ble.manager.CheckConfigInfoBle;
import com.vivo.pay.base.ble.manager.SendRequestManager;
import com.vivo.pay.base.blebiz.NfcDeviceModule;
import com.vivo.pay.base.blebiz.NfcFileTransferManager;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.SeCardMgmt;
import com.vivo.pay.base.util.DateUtil;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.utils.SyncBuscardInfoUtils;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

@Route(path = "/nfcbus/bustestactivity")
public class BusTestActivity extends AppCompatActivity {


    /**
     * Filled from a system property in onCreate and empty when the property is unset; connectBt
     * swaps an empty value for a fixed default, and the send handler only uses it after connectBt
     * has run.
     */
    String watchMac;
    Button removeButton;
    Button checkButton;
    Button updateButton;
    Button configGetButton;
    Button fileDownTestButton;
    Button fileSendTestButton;
    Button moreTestButton;
    Button updateAllButton;
    Button nfcFileTransferButton;

    /**
     * Set only by the connection callback in connectBt and read by the send button's worker
     * thread; nothing in this class resets it to false.
     */
    Boolean btConnected = false;
    /**
     * Process-wide singleton set up in onCreate; connectBt and the send handler both configure it
     * with the same locker and MAC.
     */
    FileTransferClientManager fileTransferManager;

    /**
     * Only logs, so it holds no reference to a screen; registered with the shared manager at most
     * once per process.
     */
    private static final IFileTransfer.OnFileTransferListener DEBUG_RECV_LISTENER =
            new IFileTransfer.OnFileTransferListener() {
                @Override
                public void onProgressDetail(FileParam fileParam, int progress, int total) {
                    Log.i("BusTestActivity", "registerDebugRecvListener onProgress: ");

                }
                @Override
                public void onComplete(FileParam fileParam) {
                    Log.i("BusTestActivity", "registerDebugRecvListener onFinish: ");
                }

                @Override
                public void onProgress(FileParam fileParam, int i) {
                    Log.i("BusTestActivity", "registerDebugRecvListener onError: ");

                }
            };
    /**
     * compareAndSet lets only the first thread that flips this flag register the listener, even
     * when two send threads race.
     */
    private static final AtomicBoolean DEBUG_RECV_LISTENER_REGISTERED = new AtomicBoolean(false);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty default means an unset property shows up as an empty string, and connectBt
        // checks for that.
        watchMac = DeviceUtils.getSystemProperties("persist.vivo.nfc.watchmac", "");

        setContentView(R.layout.activity_bus_test);

        removeButton = (Button) findViewById(R.id.send_remove);
        checkButton = (Button) findViewById(R.id.send_check);
        updateButton = (Button) findViewById(R.id.send_update);
        configGetButton = (Button) findViewById(R.id.config_get);
        fileDownTestButton = (Button) findViewById(R.id.file_down_test);
        fileSendTestButton = (Button) findViewById(R.id.file_send_test);
        moreTestButton = (Button) findViewById(R.id.more_test);
        updateAllButton = (Button) findViewById(R.id.update_all);
        nfcFileTransferButton = (Button) findViewById(R.id.nfcfiletransfermanager);

        // The shared client gets the application context, not this activity, so it does not hold a
        // reference to one screen.
        fileTransferManager = FileTransferClientManager.getInstance();
        fileTransferManager.setContext(getApplication());
        fileTransferManager.initCommandBaseClient((IBleClient) null);

        // Connecting must happen before the BT send button does anything, because that handler
        // returns early until btConnected is true.
        findViewById(R.id.connectBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connectBt();
            }
        });

        // Each click flips the visibility of the config, download and send buttons.
        moreTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleTestButtons();
            }
        });

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the literal key "aid"; both outcomes are logged and shown as a toast.
                SyncBuscardInfoUtils.removeCardBusInfo("aid",new SyncBuscardInfoUtils.RequestCallback() {
                    @Override
                    public void onSuccess() {
                        Log.i("BusTestActivity","requestSucceed:removeCardBusInfo ");
                        showToast("requestSucceed:removeCardBusInfo");
                    }

                    @Override
                    public void onError(int errorCode) {
                        Logger.d("BusTestActivity","requestFail: removeCardBusInfo");
                        showToast("requestFail: removeCardBusInfo");

                    }
                });
            }
        });

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a config-list check with the fixed code 302; only success or failure is
                // reported.
                CheckConfigInfoBle.checkConfigListInforSend(302, new SendRequestManager.RequestManagerCallback() {
                    @Override
                    public void onSuccess(int code) {
                        Logger.d("BusTestActivity","requestSucceed: checkConfigListInforSend");
                        showToast("checkConfigListInforSend requestSucceed");
                    }

                    @Override
                    public void onError(int code) {
                        Logger.d("BusTestActivity","requestFail: checkConfigListInforSend");
                        showToast("checkConfigListInforSend requestFail");
                    }
                });
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast appears before the request starts, so the user sees it even if the
                // request fails at once.
                showToast("开始同步哈尔滨的信息");
                // The card info, the parse detail and the HCI event all carry the same AID string,
                // so the update refers to one card.
                BleCardInfo bleCardInfo = new BleCardInfo("A0000000031500869807010000000000", "HRB", "HaErBing","http://test-server.example/nfc/card_bg.png");
                // Sets cardBg to a name string after construction, on top of the URL given to the
                // constructor.
                bleCardInfo.cardBg = "ck_bus_update_card_bg";
                SyncBuscardInfoUtils.updateBuscardInfo(bleCardInfo, new BleParseDetail("A0000000031500869807010000000000"), new BleParserHciEvent("A0000000031500869807010000000000"), new SyncBuscardInfoUtils.RequestCallback() {
                    @Override
                    public void onSuccess() {
                        Log.i("BusTestActivity","requestSucceed:checkBuscardInfoUpdate ");
                        showToast("requestSucceed:updateBuscardInfo");
                    }

                    @Override
                    public void onError(int errorCode) {
                        Logger.d("BusTestActivity","requestFail: removeCardBusInfo");
                        showToast("requestFail: updateBuscardInfo");

                    }
                });
            }
        });
        configGetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("click  mConfigGetv1 ");
                // Asks for no-card info stamped with the current date and time; this screen does
                // not wait for or show any result.
                SeCardMgmt.getInstance().getNoCardInfo(DateUtil.getCurrentDateTime());

            }
        });


        fileDownTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Glide's future get() blocks and must not run on the main thread, so the whole
                // download sequence runs on its own thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Integer.MIN_VALUE is Glide's original-size marker, so the image is
                            // fetched at full size; get() waits for the file in Glide's cache.
                            File cardbgFile = Glide.with(BusTestActivity.this).downloadOnly()
                                    .load("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=1823538361,4118483592&fm=26&gp=0.jpg")
                                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .get();


                            Logger.d("BusTestActivity","Png net download success. buscardInfo.deviceCardUrl = "
                                    + "https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=1823538361,4118483592&fm=26&gp=0.jpg");
                            Logger.d("BusTestActivity", "run: cardbgFile.getAbsolutePath() = " + cardbgFile.getAbsolutePath());
                            // Feeds the cached file's own path back into Glide to check that
                            // loading from a local path also works; a failure in either step lands
                            // in the catch blocks and is only logged.
                            cardbgFile = Glide.with(BusTestActivity.this).downloadOnly()
                                    .load(cardbgFile.getAbsolutePath())
                                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .get();
                            Logger.d("BusTestActivity","Png local download success. buscardInfo.deviceCardUrl = " +
                                    "https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=1823538361,4118483592&fm=26&gp=0.jpg");
                        } catch (InterruptedException e) {
                            Logger.d("BusTestActivity","Png download error. buscardInfo.deviceCardUrl = " +
                                    "https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=1823538361,4118483592&fm=26&gp=0.jpg" + " " + e.getMessage());
                        } catch (ExecutionException e) {
                            Logger.d("BusTestActivity","Png download error. buscardInfo.deviceCardUrl = " +
                                    "https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=1823538361,4118483592&fm=26&gp=0.jpg" + " " + e.getMessage());
                        }
                    }
                }).start();

            }
        });

        fileSendTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Returns with a toast when connectBt has not yet received a connection
                        // callback, before any network work starts.
                        if(!btConnected){
                            showToast("请确认先连接好BT蓝牙");
                            return;
                        }
                        try {
                            File cardbgFile = Glide.with(BusTestActivity.this).downloadOnly()
                                    .load("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=1823538361,4118483592&fm=26&gp=0.jpg")
                                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .get();


                            Logger.d("BusTestActivity","Png net download success. buscardInfo.deviceCardUrl = "
                                    + "https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=1823538361,4118483592&fm=26&gp=0.jpg");

                            // Adds the same locker that connectBt adds, and sets the address
                            // again, so the transfer uses the configured watch even if they were
                            // changed in between.
                            fileTransferManager.addChannelLocker(FileChannelLocker.DIALLocker);

                            fileTransferManager.setMacAddress(watchMac);
                            FileParam param = new FileParam();
                            param.setName(cardbgFile.getName());
                            param.setPath(cardbgFile.getAbsolutePath());
                            // The cast truncates to int, so a file longer than 2,147,483,647 bytes
                            // would give a negative or wrong size.
                            param.setFileSize((int) cardbgFile.length());
                            param.setData(new byte[]{0x55,0x56,0x57});
                            // Sends over the BT channel with priority 20; the three data bytes
                            // travel with the file's path and size.
                            param.setChannel(ChannelType.BT);
                            param.setPriority(20);

                            // A full send can show the success toast twice: once when progress
                            // reaches total and once more in onComplete.
                            fileTransferManager.startTransfer(param, new IFileTransfer.OnFileTransferListener() {

                                @Override
                                public void onProgressDetail(FileParam fileParam, int progress, int total) {
                                    Log.i("BusTestActivity", "FileTransferListener onProgress: progress = " + progress +" total" + total);
                                    // Uses >= rather than == so the toast still fires if a final
                                    // report gives progress past total.
                                    if(progress >= total) {
                                        showToast("文件BT传输到手表成功了");

                                    }
                                }

                                @Override
                                public void onComplete(FileParam fileParam) {
                                    Log.i("BusTestActivity", "FileTransferListener onFinish");
                                    showToast("文件BT传输到手表成功了");
                                }

                                @Override
                                public void onProgress(FileParam fileParam, int i) {
                                    Log.i("BusTestActivity", "FileTransferListener onError: ");
                                }
                            });

                            // Registered once per process; later sends reuse the same debug
                            // listener.
                            if (DEBUG_RECV_LISTENER_REGISTERED.compareAndSet(false, true)) {
                                fileTransferManager.registerDebugRecvListener(DEBUG_RECV_LISTENER);
                            }

                        } catch (InterruptedException  | ExecutionException e) {
                            Logger.e("BusTestActivity","Exception:" + e.getMessage());
                        }
                    }
                }).start();
            }
        });

        nfcFileTransferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on a worker thread for the same blocking Glide download; any exception,
                // including a transfer failure thrown while starting, is logged and not shown to
                // the user.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            File cardbgFile = Glide.with(BusTestActivity.this).downloadOnly()
                                    .load("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=1823538361,4118483592&fm=26&gp=0.jpg")
                                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .get();


                            Logger.d("BusTestActivity","Png net download success. buscardInfo.deviceCardUrl = "
                                    + "https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=1823538361,4118483592&fm=26&gp=0.jpg");

                            // Hands the downloaded file to the NFC transfer singleton, which is
                            // built from the application context; unlike the BT send, this path
                            // does not check btConnected.
                            NfcFileTransferManager.getInstance(getApplication()).sendFile(cardbgFile,new NfcFileTransferManager.OnNfcFileTransferListener() {
                                @Override
                                public void onError(int code) {
                                    showToast("蓝牙连接失败，请重试");
                                    Log.e("BusTestActivity", "onError: mNfcFileTransferManager" );
                                }

                                @Override
                                public void onFinish() {
                                    showToast("传输成功");
                                    Logger.d("BusTestActivity", "onFinish: mNfcFileTransferManager" );
                                }
                            });

                        } catch (Exception e) {
                            Logger.e("BusTestActivity","Exception:" + e.getMessage());
                        }
                    }
                }).start();

            }
        });


        // Registers under this class's name as its key; connect and disconnect events become
        // toasts for as long as the listener stays registered.
        NfcDeviceModule.getInstance().addListener(new NfcDeviceModule.BleStatusListener() {
            @Override
            public void onConnected() {
                Logger.d("BusTestActivity","connected: ble连接成功 ");
                showToast("ble连接成功");
            }

            @Override
            public void onDisconnected() {
                Logger.d("BusTestActivity","connected: ble断开了 ");
                showToast("ble断开了");
            }
        }, BusTestActivity.class.getName());

        // Called once after setup, so the three test buttons start in the opposite state from the
        // layout, hidden if the layout shows them.
        toggleTestButtons();
    }

    /**
     * Safe to call from worker threads and BLE callbacks, because the toast itself is posted to
     * the UI thread.
     */
    public void showToast(String showStr) {
        // A null message fails here on the calling thread, before anything is posted.
        Objects.requireNonNull(showStr);
        // Posts the toast to the UI thread, or runs it at once if the caller is already on it, so
        // background threads can call this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getBaseContext(),showStr, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Uses configGetButton as the only source of truth: if it is visible, all three become
     * INVISIBLE and keep their layout space; otherwise all three become VISIBLE.
     */
    private void toggleTestButtons() {
        if(View.VISIBLE == configGetButton.getVisibility()){
            configGetButton.setVisibility(View.INVISIBLE);
            fileDownTestButton.setVisibility(View.INVISIBLE);
            fileSendTestButton.setVisibility(View.INVISIBLE);
        }else{
            configGetButton.setVisibility(View.VISIBLE);
            fileDownTestButton.setVisibility(View.VISIBLE);
            fileSendTestButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Sets up the locker, the address and the connection callback before starting the connection,
     * so the first state change is not missed.
     */
    private void connectBt() {
        fileTransferManager.addChannelLocker(FileChannelLocker.DIALLocker);
        // An unset system property leaves watchMac empty, so a fixed default address is stored for
        // later sends too.
        if(watchMac.isEmpty()){
            watchMac = "18:E7:77:00:00:29";
            Logger.d("BusTestActivity","connectBt: not set persist.vivo.nfc.watchmac , use default watchmac = " + watchMac);
        }
        Factory.Config config = new Factory.Config();
        config.mac = watchMac;
        Logger.d("BusTestActivity","connectBt: got set watchmac = " + watchMac);

        fileTransferManager.setMacAddress(watchMac);

        // Any call to this callback marks the link as up, whatever state code it reports, and that
        // flag unlocks the send button.
        fileTransferManager.addConnectionCallback(new IConnectionStateChangeCallback() {
            @Override
            public void onConnectionStateChange(int i) {
                btConnected = true;
                Logger.d("BusTestActivity","\n----------------手表BT连接上了--------------------\n");
                showToast("手表BT连接上了");
            }
        });

        // Called last, after the callback is in place, so the callback is already there when the
        // link's first state change is reported.
        fileTransferManager.createFileTransferConnection();
    }


}
