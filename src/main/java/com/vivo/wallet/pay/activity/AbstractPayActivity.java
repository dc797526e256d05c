/*
 * Base for payment screens: on creation it loads a persisted device id, generating and storing one
 * through VivoFingerprint when none is saved and the platform is Android M or later, so subclasses
 * can send it with their requests. It also assembles the result Intent that subclasses hand back
 * to their caller, and closes without a transition animation.
 */
package com.vivo.wallet.pay.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.BaseActivity;
import com.vivo.wallet.common.fingerprint.VivoFingerprint;
import com.vivo.wallet.common.utils.PreferenceManager;

import java.util.Random;

public class AbstractPayActivity extends BaseActivity {
	protected String deviceId;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d("AbstractPayActivity", "nfc----AbstractPayActivity onCreate");
		// An empty value means no id was stored; below Android M it stays empty, because no id is
		// generated there.
		deviceId = PreferenceManager.getInstance().getString("deviceId", "");
		if(TextUtils.isEmpty(deviceId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			Random rand = new Random();
			deviceId = new VivoFingerprint(this).getDeviceID(rand.nextLong());
			PreferenceManager.getInstance().putString("deviceId", deviceId);
		}
		Logger.d("AbstractPayActivity", "nfc----AbstractPayActivity onCreate1");
	}

	@Override
	public boolean isNeedFinishByLogonError() {
		return false;
	}

	/**
	 * Delegates with an empty pay type.
	 */
	protected Intent buildResultIntent(String tradeOrderNo, boolean success,
									   String resultStatus, String errorMsg, String openFp) {
		return buildResultIntent(tradeOrderNo, success, resultStatus, errorMsg, "", openFp);
	}

	/**
	 * Each argument goes under a fixed lowercase extra key; openFp is stored as a string under
	 * issupportfp, not as a boolean.
	 */
	protected Intent buildResultIntent(String tradeOrderNo, boolean success,
									   String resultStatus, String errorMsg, String payType, String openFp) {

		Intent intent = new Intent();
		intent.putExtra("tradeorderno", tradeOrderNo);
		intent.putExtra("success",success);
		intent.putExtra("paystatus", resultStatus);
		intent.putExtra("payerrormsg", errorMsg);
		intent.putExtra("paytype",payType);
		intent.putExtra("issupportfp",openFp);

		return intent;
	}

	protected String getResString(int id) {
		return getResources().getString(id);
	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0 for both animations suppresses the closing transition.
		overridePendingTransition(0, 0);
	}

	@Override
	public String getRequestTag() {
		return "AbstractPayActivity";
	}
}
