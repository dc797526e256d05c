/*
 * Base for commands sent by a web page as a JSON string: parse reads the string, hands the
 * relevant JSON object to the subclass's doParse, then posts doExcute to the main thread.
 * Subclasses store what they read in doParse and use it in doExcute, which usually reports to the
 * OnCommandExcuteCallback. doParse runs on the caller's thread before the post, so its fields are
 * set before doExcute reads them.
 */
package com.vivo.wallet.common.webjs.web;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.webjs.utils.JsonParser;

import org.json.JSONObject;

/**
 * @Desciption java和js交互命令
 */
public abstract class BaseCommand {
    private static final String TAG = "BaseCommand";

    protected static final String KEY_APP_INFO = "appInfo";

    protected static final String CALLBACK_FUNCTION = "callback";
    // h5控制统计数据
    protected static final String KEY_STATISTIC = "statistic";
    // js执行trace方法
    protected static final String KEY_TRACE = "trace";

    private static final String KEY_INFO = "info";

    protected Context mContext;

    /**
     * Set only in the default mode when the JSON has both "info" and "callback" keys; otherwise it
     * stays null.
     */
    protected String mFunctionName;

    protected OnCommandExcuteCallback mOnCommandExcuteCallback;

    /**
     * Bound to the context's main looper, so doExcute runs on the main thread whichever thread
     * called parse.
     */
    private Handler mHandler;

    /**
     * When true, doParse gets the whole JSON object instead of its "info" member, and "callback"
     * is not read.
     */
    private boolean mNotCompatibility;

    public BaseCommand(Context context,
                       OnCommandExcuteCallback onCommandExcuteCallback) {
        this(context, onCommandExcuteCallback, false);
    }

    /**
     * Package-private, so only classes in this package can choose whole-object parsing.
     */
    BaseCommand(Context context,
                OnCommandExcuteCallback onCommandExcuteCallback, boolean notCompatibility) {
        mContext = context;
        mOnCommandExcuteCallback = onCommandExcuteCallback;
        mHandler = new Handler(context.getMainLooper());
        mNotCompatibility = notCompatibility;
    }

    /**
     * 根据网页返回的数据转换成解析对象; subclass need to do some specified
     * parsing
     */
    public void parse(String parameters) throws Exception {

        // With null or empty input, doParse is skipped but the command still executes with its
        // fields at their defaults.
        if (TextUtils.isEmpty(parameters)) {
            VLog.d(TAG, "doParse, parameters is null");
            excute();
            return;
        }

        // Malformed JSON throws here, so neither doParse nor doExcute runs.
        JSONObject jsonObject = new JSONObject(parameters);

        //mNotCompatibility  true时不解析INFO，直接解析整个对象
        if (mNotCompatibility) {
            doParse(jsonObject);
        } else {
            // Example: {"info":{"jumpUri":"x"},"callback":"cb"} gives doParse {"jumpUri":"x"} and
            // sets mFunctionName to "cb"; without "info", doParse is skipped but execution still
            // happens.
            if (jsonObject.has(KEY_INFO)) {
                doParse(JsonParser.getJsonObject(jsonObject, KEY_INFO));

                if (jsonObject.has(CALLBACK_FUNCTION)) {
                    mFunctionName = JsonParser.getString(jsonObject,
                            CALLBACK_FUNCTION);
                }
            }
        }


        excute();
    }

    protected abstract void doParse(JSONObject jsonObject);

    /**
     * 在主线程执行命令
     */
    private void excute() {
        // The post is queued even when already on the main thread, so parse returns before
        // doExcute runs.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                doExcute();
            }
        });
    }

    protected abstract void doExcute();

    /**
     * 命令执行接口
     */
    public interface OnCommandExcuteCallback {
        /**
         * 去跳转
         *
         * @param jumpUri
         */
        void onJumpToCommand(String jumpUri);

        /**
         * web调用客户端显示toast信息
         *
         * @param toast
         */
        void onWebToastShowCommand(String toast);

        /**
         * 网页要求捕获错误
         */
        void catchErrorByLocal();

        /**
         * 返回上一页
         */
        void onGoBackCommand();

        /**
         * 关闭当前页面
         */
        void onClosePageCommand();

    }
}
