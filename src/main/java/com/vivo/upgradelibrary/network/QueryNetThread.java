/*
 * Runs one update query on its own thread: it builds the request URL, fetches the response with up
 * to three attempts, parses it through JsonPraserManager and posts the result to a Handler. run
 * calls the steps in a fixed order. tryToDoGetRequest sets mResponseRawData and mState,
 * handleRequestState reads them and may parse and post, and release then drops the URL and
 * context. stopQueryThread may be called from another thread; it only sets an atomic flag that
 * ends the retry loop and turns a successful fetch into QUIT, which posts nothing. getEncryptUrl
 * and setHasEncrypt set mHasEncrypt, which later tells the parser whether to decrypt the response.
 */
package com.vivo.upgradelibrary.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evmerel.appstore.download.BspatchApk;
import com.vivo.security.SecurityCipher;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.report.ReportBean;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.NetWorkHelperUtils;
import com.vivo.upgradelibrary.utils.NetworkConnectivityException;
import com.vivo.upgradelibrary.utils.SystemUpgradeUtil;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class QueryNetThread extends Thread implements QueryNetThreadInter {
    public static final String TAG = "QueryNetThread";
    /**
     * Upper bound on request attempts per run, copied into mTryNums.
     */
    private static final int DEFAULT_TRY_NUM = 3;
    private static final int HTTP_OK = 200;

    private String mUrl = null;
    private Context mContext = null;
    private int mTryNums = DEFAULT_TRY_NUM;
    private boolean mSupportPatch = false; //whether to support using patch
    private boolean mCheckByUser = false; // whether user check by manual
    /**
     * Raw mode flags, copied into each parsed AppUpdateInfo as modeFlag. Only the flags
     * constructor sets them; otherwise they stay zero.
     */
    private int mFlags = 0;

    private CollectNetRequestParamsManager.RequestType mRequestType = null;
    /**
     * Echoed back in arg1 of result messages; -1 by default.
     */
    private int mToken = -1;

    /**
     * Lifecycle of the query. Its ordinal becomes the what field of the posted message, so
     * reordering QueryState changes the codes receivers see.
     */
    private QueryState mState = null;
    private Object mResponseObj = null;
    /**
     * Receives results; when it is null, no message is sent.
     */
    private Handler mQuitHandler = null;

    /**
     * Written by stopQueryThread from other threads and read by the worker loop. It is atomic so
     * the loop sees the write.
     */
    private AtomicBoolean mStopFlag = new AtomicBoolean(false);
    //json原始数据, 来判断是否需要去进行parse
    private String mResponseRawData = null;
    /**
     * True when the request URL was encrypted, so the response is decrypted before parsing. It is
     * set by getEncryptUrl or setHasEncrypt.
     */
    private boolean mHasEncrypt;

    public QueryNetThread(Context context, String url, CollectNetRequestParamsManager.RequestType requestType, Handler queryHandler,
                          int flags, int token) throws NetworkConnectivityException {
        mContext = context;
        mUrl = url;
        mQuitHandler = queryHandler;
        mRequestType = requestType;
        // Flag bit 2 enables patch support and bit 67108864 marks a manual check; both are tested
        // with containsFlag.
        mSupportPatch = UpgrageModleHelper.containsFlag(flags, 2);
        mCheckByUser = UpgrageModleHelper.containsFlag(flags, 67108864);
        mFlags = flags;
        mToken = token;
        // The null check runs before the network check, so a bad argument never reaches
        // NetWorkHelperUtils.
        if (mContext == null || mRequestType == null) {
            throw new NullPointerException("QueryNetThread context RequestType can't be null");
        }
        // If this check throws, construction fails and there is no thread to start.
        NetWorkHelperUtils.checkNetwork(mContext);
    }

    /**
     * @param supportPatch : whether to support using patch
     * @param checkByUser  : whether user check by manual
     * @param token        : passed back in arg1 of the result message
     */
    public QueryNetThread(Context context, String url, CollectNetRequestParamsManager.RequestType requestType, Handler queryHandler,
                          boolean supportPatch, boolean checkByUser, int token) throws NetworkConnectivityException {
        mContext = context;
        mUrl = url;
        mQuitHandler = queryHandler;
        mRequestType = requestType;
        mSupportPatch = supportPatch;
        mCheckByUser = checkByUser;
        mToken = token;
        if (mContext == null || mRequestType == null) {
            throw new NullPointerException("QueryNetThread context RequestType can't be null");
        }
        NetWorkHelperUtils.checkNetwork(mContext);
    }

    /**
     * @param supportPatch : whether to support using patch
     * @param checkByUser  : whether user check by manual
     */
    public QueryNetThread(Context context, String url, CollectNetRequestParamsManager.RequestType requestType, boolean supportPatch, boolean checkByUser) throws NetworkConnectivityException {
        // Without a handler the query still runs, but no result message is posted.
        this(context, url, requestType, null, supportPatch, checkByUser, -1);
    }

    /**
     * Stop query thread.
     */
    public void stopQueryThread() {
        if (null == mStopFlag) {
            return;
        }
        mStopFlag.set(true);
        LogPrinter.print(TAG, "stopQueryThread", "mStopFlag is set");
    }

    @Override
    public void run() {
        //请求去下载数据, 并通知请求结果
        tryToDoGetRequest();
        //去处理请求结果
        handleRequestState();
        // release runs only after handleRequestState, because parsing there still needs mContext.
        release();
    }

    public int getToken() {
        return mToken;
    }

    /**
     * 请求数据，同时保存mResponseRawData&mState的值
     */
    private void tryToDoGetRequest() {
        mState = QueryState.START;

        if (mRequestType != null) {
            // Query parameters are added once, before the first attempt, so every retry uses the
            // same URL.
            mUrl = getUrl(mUrl);
        }

        int tryTimes = 0;
        boolean shouldRetry = true; //是否允许重试
        do {
            tryTimes++;
            int responseCode = -1;
            String failReason = "";
            HttpURLConnection conn = null;
            try {
                conn = DefaultUrlConnectionHelper.getURLConnection(mUrl);

                if (conn != null) {
                    conn.setRequestProperty("Host", "appupgrade.example");
                    // getResponseCode performs the request. If no connection was made the code
                    // stays -1, which counts as retryable.
                    responseCode = conn.getResponseCode();
                }
                LogPrinter.print(TAG, "doHttpGetRequest responseCode =", responseCode, " thread id:", getId());
                if (responseCode == HTTP_OK) {
                    mResponseRawData = DefaultUrlConnectionHelper.getResponseData(conn);
                } else { //响应失败、重试
                    // 4xx and 5xx codes stop the retry loop; other codes allow another try.
                    shouldRetry = shouldRetry(responseCode);
                    LogPrinter.print(TAG, "doHttpGetRequest response code not ok, return null");
                    mResponseRawData = null;
                    failReason = String.valueOf(responseCode);
                }
            } catch (Exception e) {
                VLog.e(TAG, e.getMessage(), e);
                LogPrinter.print(TAG, "doHttpGetRequest Exception");
                failReason = e.getMessage();
            } finally {
                LogPrinter.print(TAG, "doHttpGetRequest response data:", mResponseRawData);
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // Each failed attempt is reported separately after a 30-second delay, with the
            // response code as the fail type (-1 if the exception came before a code). An
            // exception without a message leaves failReason empty, so that attempt is not
            // reported.
            if (!TextUtils.isEmpty(failReason)) {
                UpgrageModleHelper.getInstance().getReportImpl().delayReport(mContext, new ReportBean.ReportBeanBuilder()
                        .setOrigin(105)
                        .setUpgradeInfo(UpgrageModleHelper.getInstance().getAppUpdateInfo()).setRequestUrl(mUrl).setFailType(String.valueOf(responseCode)).setFailReason(failReason).build(), 30 * 1000L);
                LogPrinter.print(TAG, "upgradeRequest is fail , responseCode is " + responseCode + " error info is " + failReason);
            }
            LogPrinter.print(TAG, "tryToDoGetRequest tryTimes:" + tryTimes, "ResponseRawData:", mResponseRawData == null ? "null" : "not null", " thread id:", getId());
            //停止条件
        } while (mResponseRawData == null && shouldRetry && tryTimes < mTryNums && !mStopFlag.get());

        if (mResponseRawData == null) {
            mState = QueryState.FAILED;
        } else {
            // Data fetched before a stop request is kept in the field, but QUIT means it is
            // neither parsed nor posted.
            if (mStopFlag.get()) { //其中出现停止的标识，所以，直接退出
                mState = QueryState.QUIT;
            } else {
                mState = QueryState.DONE;
            }
        }
    }


    private void handleRequestState() {
        LogPrinter.print(TAG, "handleRequestState", mState);
        switch (mState) {
            case FAILED:
                // A failed fetch posts a message with no object.
                sendMessage(null, mToken);
                break;
            case DONE:
                handleQueryDone();
                break;
            case QUIT:
                LogPrinter.print(TAG, "handleRequestState", "query stopped");
                break;
        }

        mState = null;
        mRequestType = null;
    }

    /**
     * 处理request完成后，根据请求的类型解析数据并通知结果
     */
    private void handleQueryDone() {
        // mHasEncrypt decides whether to decrypt. A null result, such as an empty body or a
        // decrypt failure, makes the state FAILED, but a message is still posted below.
        mResponseObj = JsonPraserManager.parseData(mContext, mRequestType, mResponseRawData, mHasEncrypt);
        if (mResponseObj == null) {
            mState = QueryState.FAILED;
        } else {
            switch (mRequestType) {
                case QueryAppUpdateServer:
                    // Request-side settings are copied onto the parsed info before posting, so the
                    // receiver finds them on the object.
                    if (null != mResponseObj && mResponseObj instanceof AppUpdateInfo) {
                        //将mCheckByUser复制给userMode
                        ((AppUpdateInfo) mResponseObj).userMode = mCheckByUser;
                        ((AppUpdateInfo) mResponseObj).modeFlag = mFlags;
                        ((AppUpdateInfo) mResponseObj).setCanJumpToAppStore(mContext);

                        // 若有patch升级, 检查库的加载状态.
                        if (!TextUtils.isEmpty(((AppUpdateInfo) mResponseObj).patch)) {
                            // The load status is only logged; the decision uses
                            // UpgrageModleHelper.sIsSupportPatch.
                            int loadStatus = BspatchApk.getLoadStatus();
                            LogPrinter.print(TAG, "patch update, get library load status:" + loadStatus);
                            // 不支持patch时置空patch属性, 改为全量升级
                            if (!UpgrageModleHelper.sIsSupportPatch) {
                                LogPrinter.print(TAG, "load library failed, reset patchProperties");
                                ((AppUpdateInfo) mResponseObj).patchProperties = null;
                                // The raw patch string stays on the object while the parsed patch
                                // data is cleared.
                                UpgrageModleHelper.removePatchUpdate();
                            }
                        }
                    }
                    break;
                case QuerySystemUpdateServer:
                    break;
                default:
                    VLog.e(TAG, "handleQueryDone error");
                    break;
            }
            // A parsed result is posted as PRASE_DONE rather than DONE.
            mState = QueryState.PRASE_DONE;
        }
        sendMessage(mResponseObj, mToken);
    }

    private void sendMessage() {
        sendMessage(null);
    }

    private void sendMessage(Object obj) {
        sendMessage(obj, -1);
    }

    private void sendMessage(Object obj, int token) {
        if (mQuitHandler == null) return;
        // The what field is the state ordinal, so FAILED arrives as 2 and PRASE_DONE as 3.
        Message msg = mQuitHandler.obtainMessage(mState.ordinal(), obj);
        msg.arg1 = token;
        // Zero delay still queues the message, so the handler's thread gets the result
        // asynchronously.
        mQuitHandler.sendMessageDelayed(msg, 0);
    }


    /**
     * 得到查询升级的URL
     */
    @Override
    public String getUrl(String url) {
        LogPrinter.print(TAG, "orignURL : ", url);
        String myAppUrl = url;
        int type = -1;
        // Type 1 marks an app query and 0 a system query; any other request type passes -1.
        if (mRequestType == CollectNetRequestParamsManager.RequestType.QueryAppUpdateServer) {
            type = 1;
        } else if (mRequestType == CollectNetRequestParamsManager.RequestType.QuerySystemUpdateServer) {
            type = 0;
        }
        Map<String, String> params = CollectNetRequestParamsManager.collectParams(mRequestType, mContext, type, mSupportPatch, mCheckByUser);
        // When url is null, the combined string itself becomes the request URL.
        String queryParams = new CombineUrl(url, params).getCombineUrl();

        if (url != null) {
            // SystemUpgradeUtil gets the combined query plus this object as its
            // QueryNetThreadInter.
            myAppUrl = SystemUpgradeUtil.checkSysOrAppUpgrade(url, queryParams, this);
        } else {
            myAppUrl = queryParams;
        }
        return myAppUrl;
    }

    @Override
    public void setHasEncrypt(boolean encrypted) {
        mHasEncrypt = encrypted;
    }

    @Override
    public String getEncryptUrl(String url) {
        // Reset first so every early return leaves the response treated as plain text.
        mHasEncrypt = false;
        if (!UpgrageModleHelper.isSecurityInit) {
            return url;
        }
        SecurityCipher securityCipher = new SecurityCipher(UpgrageModleHelper.getContext());
        String encryptUrl;
        try {
            encryptUrl = securityCipher.encodeUrl2(url);
            // Only a non-null result that differs from the input counts as encrypted. An unchanged
            // string means the response will not be decrypted.
            if (encryptUrl != null && url != null && !encryptUrl.equals(url)) {
                mHasEncrypt = true;
                return encryptUrl;
            } else {
                LogPrinter.print(TAG, "getEncryptUrl() error");
                return url;
            }
        } catch (Throwable e) {
            LogPrinter.print(TAG, "getEncryptUrl() encode url failed, return original url.", e);
        }
        return url;
    }

    /**
     * Clears references held by this thread.
     */
    private void release() {
        // Drops the context and URL so the finished thread no longer holds them.
        mUrl = null;
        mContext = null;
    }

    private boolean shouldRetry(int responseCode) {

        // True for any code outside 400–599, so 302 or -1 allows a retry while 404 and 503 do not.
        if ((responseCode < 400 || responseCode > 499) && (responseCode < 500 || responseCode > 599)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only FAILED and PRASE_DONE ever reach the handler; START, DONE and QUIT stay internal.
     */
    public enum QueryState {
        START, DONE, FAILED, PRASE_DONE, QUIT,
    }
}
