/*
 * Reports a failed security apk lookup by posting status 0 to the download view model, then logs
 * the error message under that model's tag.
 */
package com.vivo.pay.base.bank.viewmodel;

import com.vivo.pay.base.common.util.Logger;

import io.reactivex.functions.Consumer;

class SecurityApkErrorConsumer implements Consumer<Throwable> {
    DownLoadSecurityApkViewModel viewModel;

    @Override
    public void accept(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    public void handleError(final Throwable throwable) {
        viewModel.getDownloadStatus().postValue(0);
        Logger.i(DownLoadSecurityApkViewModel.TAG, "\u8bf7\u6c42\u5931\u8d25:\u3000" + throwable.getMessage());
    }
}
