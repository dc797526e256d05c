/*
 * Receives WeChat payment results, forwards them to NetPayManager and then closes. Both onCreate
 * and onNewIntent pass their intent to handleIntent and finish at once when it returns false;
 * otherwise the SDK calls onResp. Only pay-type responses are forwarded, and requests are ignored.
 */
package com.vivo.health.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.wallet.pay.log.Logger;
import com.vivo.wallet.pay.log.LoggerFactory;
import com.vivo.wallet.pay.netpay.NetPayManager;
import com.vivo.wallet.pay.presenter.CashierPayPresenter;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private Logger mLogger = LoggerFactory.getLogger(CashierPayPresenter.class);

    private IWXAPI mApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //请在activity onCreate方法中执行createWXAPI(...)
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
        mLogger.info("WXPayEntryActivity onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest launch when this
        // instance is reused.
        setIntent(intent);
        if (!mApi.handleIntent(intent, this)) {
            finish();
        }
        mLogger.info("WXPayEntryActivity onNewIntent");
    }

    @Override
    public void onResp(BaseResp resp) {
        mLogger.debug("onPayFinish, errCode = " + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                // Code 0 counts as success and is reported as "1". Codes -1 and -2 pass their own
                // value, so -2 becomes "-2" with success false. Any other code skips
                // notifyPayResult.
                case 0:
                    NetPayManager.getInstance(this).notifyPayResult("1", resp.errStr, true);
                    break;
                case -1:
                case -2:
                    NetPayManager.getInstance(this).notifyPayResult(String.valueOf(resp.errCode), resp.errStr, false);
                    break;
                default:
                    break;
            }
            // This call runs for every pay response, including codes the switch skips.
            NetPayManager.getInstance(this).dispatchNfcWechatResult(resp);
        }
        finish();
    }

    @Override
    public void onReq(BaseReq req) {

    }
}
