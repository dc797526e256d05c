/*
 * Guides the user to open an applet, and first checks once whether cards are already installed.
 * onCreate registers with EventBus. If the "buscard_install_checked" preference is still false, it
 * shows a waiting dialog and asks SeCardMgmt for the installed card list. The answer comes as two
 * events: CheckInstallEvent stores hasCards, and a RequestNetDataEvent with isShow 2 then runs
 * onCheckHidden. onCheckHidden records that the check is done and, if cards exist, reports true to
 * the host and pops this screen. The open button reports false to the host instead.
 */
package com.vivo.pay.buscard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.bean.CheckInstallEvent;
import com.vivo.pay.base.bean.RequestNetDataEvent;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.core.SeCardMgmt;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.utils.Utils;
import com.vivo.wallet.common.component.CommonWaitingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 引导开通Applet的界面
 */
public class GuidanceFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private CommonWaitingDialog waitingDialog = null;
    /**
     * null means no CheckInstallEvent has arrived yet; onCheckHidden acts on the result only once
     * this is set.
     */
    private Boolean hasCards = null;
    private Handler handler;

    public GuidanceFragment() {
        // The Handler is bound to the Looper of the thread that constructs the fragment and is
        // used only for the delayed dialog dismissal.
        handler = new Handler();
    }

    public static GuidanceFragment newInstance(String param1, String param2) {
        GuidanceFragment fragment = new GuidanceFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        checkInstallation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guidance, container, false);
        // 绑定view对象
        view.findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the watch-disconnected dialog is shown, the tap stops there; otherwise the
                // host receives onCheckResult(false).
                if (Utils.checkAndShowWatchDisconnectDialog()) {
                    return;
                }
                notifyCheckResult(false);
                VivoDataReportUtil.traceReport("A89|1|2|10",null,2);
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            Logger.e("GuidanceFragment", "onAttach:" + context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeAllStickyEvents clears sticky events on the default bus for every subscriber, not
        // only this one; clearing waitingDialog below also turns an already posted dismissal into
        // a no-op.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        waitingDialog = null;
        handler = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void notifyCheckResult(boolean hasCard) {
        if (mListener != null) {
            mListener.onCheckResult(hasCard);
        }
    }

    /**
     * 显示等待对话框
     */
    private void showWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = CommonWaitingDialog.create(
                    getContext(), getString(R.string.dialog_wait_check_watch));
        }
        waitingDialog.show();
    }

    /**
     * 检查结果处理回调
     */
    private void onCheckHidden() {
        // The dialog is dismissed one second later rather than at once; the runnable reads
        // waitingDialog again when it runs, so after onDestroy it finds null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (waitingDialog != null) {
                    waitingDialog.dismiss();
                }
            }
        }, 1000);

        // If the hide event comes before any CheckInstallEvent, nothing is recorded and the check
        // runs again the next time the fragment is created.
        if (hasCards == null) {
            return;
        }

        // 标记已完成安装检查
        VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                .put("buscard_install_checked", true);

        // When cards are already installed, the host is told true and this guidance screen is
        // popped; with no cards the screen stays so the user can open one.
        if (hasCards) {
            // 已经开通了
            notifyCheckResult(true);
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        }

    }

    /**
     * 监听事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(RequestNetDataEvent event) {
        if (!isAdded() || event == null) {
            return;
        }
        // isShow 1 shows the waiting dialog and 2 starts the hide handling; any other value is
        // ignored.
        switch (event.isShow) {
            case 1:
                Logger.i("GuidanceFragment", " 接收对话框消息 show");
                showWaitingDialog();
                break;
            case 2:
                Logger.i("GuidanceFragment", " 接收对话框消息 hide");
                onCheckHidden();
                break;
        }
    }

    /**
     * 监听已安装Applet的卡
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(CheckInstallEvent event) {
        if (event == null) {
            return;
        }
        Logger.d("GuidanceFragment", "messageEventBus: hasCards " + event.hasCards);
        // The value is only stored here; it is acted on when the next hide event reaches
        // onCheckHidden.
        hasCards = event.hasCards;
    }

    /**
     * 检查是否已做过安装检查
     */
    private void checkInstallation() {
        boolean isChecked = (boolean) VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                .get("buscard_install_checked", false);

        // The preference is written only after a completed check, so until then each creation of
        // the fragment repeats the query and shows the waiting dialog.
        if (!isChecked) {
            // 开始检查是否已安装
            showWaitingDialog();
            SeCardMgmt.getInstance().getInstallCardList();
        }
    }

    public interface OnFragmentInteractionListener {
        void onCheckResult(boolean hasCard);
    }
}
