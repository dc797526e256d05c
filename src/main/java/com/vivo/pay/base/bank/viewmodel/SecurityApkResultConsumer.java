/*
 * Starts the security apk download from a lookup response. Only a code of "0" with a non-empty
 * download URL proceeds: it posts the match flag and apk name, then calls downloadApk with the URL
 * and expected MD5; any other case posts status 0.
 */
package com.vivo.pay.base.bank.viewmodel;

import android.text.TextUtils;

import com.vivo.pay.base.bank.bean.SecurityApkResult;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

class SecurityApkResultConsumer implements Consumer<ReturnMsg<SecurityApkResult>> {
    DownLoadSecurityApkViewModel viewModel;

    @Override
    public void accept(ReturnMsg<SecurityApkResult> result) throws Exception {
        handleResult(result);
    }

    public void handleResult(ReturnMsg<SecurityApkResult> result) {
        Logger.i(DownLoadSecurityApkViewModel.TAG, "accept >> " + result);
        if (result != null && "0".equals(result.code)) {
            SecurityApkResult securityApkResult = result.data;
            if (securityApkResult != null && !TextUtils.isEmpty(securityApkResult.getDownloadUrl())) {
                // verified is true only when isMatch is exactly "0"; a null isMatch gives false.
                viewModel.getVerified().postValue("0".equals(securityApkResult.getIsMatch()));
                viewModel.getApkName().postValue(securityApkResult.getIcon());
                viewModel.downloadApk(securityApkResult.getDownloadUrl(), securityApkResult.getMd5());
            }  else {
                viewModel.getDownloadStatus().postValue(0);
            }
        } else {
            viewModel.getDownloadStatus().postValue(0);
        }
    }
}
