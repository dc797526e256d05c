/*
 * Shows a test screen with a MAC input field and buttons that open login, personal info and scan
 * screens through ARouter. onCreateView binds the annotated views, then attaches a plain listener
 * to the scan view; onDestroyView unbinds them.
 */
package com.vivo.health.main.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.fragment.BaseFragment;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.main.R;
import com.vivo.health.main.R2;

public class UserFragment extends BaseFragment {
    private final String TAG = "UserFragment";
    Unbinder unbinder;
    @BindView(R2.id.mac_input)
    EditText mEditText;


    public static UserFragment newInstance() {
        UserFragment fragment = new UserFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        //测试扫描界面
        view.findViewById(R.id.scan).setOnClickListener(v -> openScanPage(v));
        return view;

    }

    private static void openScanPage(View v) {
        ARouter.getInstance().build("/main/scan").navigation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateView having set unbinder; ButterKnife throws if the same binding is
        // unbound twice.
        unbinder.unbind();
    }


    @OnClick(R2.id.btn_personal_info)
    public void goPersonalInfo() {
        // Starts login when the user is not logged in; otherwise it shows the open id in a toast
        // and then opens the personal info page.
        IAccountService accountService = ARouter.getInstance().
                navigation(IAccountService.class);
        if (!accountService.isLogin()) {
            accountService.login(getActivity());
        } else {
            ToastUtil.showToast(accountService.getOpenId());
            ARouter.getInstance().build("/moduleMine/personal/info").navigation();
        }
    }


    @OnClick(R2.id.ok)
    public void onViewClicked() {
    }

    @OnClick(R2.id.device_scan)
    public void connectDevice() {
        ARouter.getInstance().build("/main/scan_test").navigation();
    }
}
