package com.vivo.framework.utils;

/**
 * Log back end with levels V, D, I, W, E and wtf; every method returns the back end's result. Only
 * d and e overload a Throwable form. The other Throwable variants have their own names, so
 * implementations map them by name. LogWriterImp records wtf as E.
 */
public interface ILogger {
    /**
     * 输出V原始日志
     *
     * @param tag 标签
     * @param msg 打印信息
     * @return 打印结果
     */
    int v(String tag, String msg);

    /**
     * 输出W原始日志
     *
     * @param tag 标签
     * @param msg 打印信息
     * @return 打印结果
     */
    int w(String tag, String msg);

    /**
     * 输出D原始日志
     *
     * @param tag 标签
     * @param msg 打印信息
     * @return 打印结果
     */
    int d(String tag, String msg);

    /**
     * 输出E原始日志
     *
     * @param tag 标签
     * @param msg 打印信息
     * @return 打印结果
     */
    int e(String tag, String msg);

    /**
     * 输出I原始日志
     *
     * @param tag 标签
     * @param msg 打印信息
     * @return 打印结果
     */
    int i(String tag, String msg);

    /**
     * 输出D原始日志
     *
     * @param tag 标签
     * @param msg 打印信息
     * @param e 异常对象
     * @return 打印结果
     */
    int d(String tag, String msg, Throwable e);

    /**
     * 输出E原始日志
     *
     * @param tag 标签
     * @param msg 打印信息
     * @param e 异常对象
     * @return 打印结果
     */
    int e(String tag, String msg, Throwable e);

    /**
     * 输出W原始日志
     *
     * @param tag 标签
     * @param msg 打印信息
     * @param e 异常对象
     * @return 打印结果
     */
    int warnWithThrowable(String tag, String msg, Throwable e);

    /**
     * 输出E原始日志
     *
     * @param tag 标签
     * @param msg 打印信息
     * @return 打印结果
     */
    int wtf(String tag, String msg);

    /**
     * 输出E原始日志
     *
     * @param tag 标签
     * @param msg 打印信息
     * @param tr 异常对象
     * @return 打印结果
     */
    int wtfWithThrowable(String tag, String msg, Throwable tr);


    /**
     * 输出V原始日志
     *
     * @param tag 标签
     * @param msg 打印信息
     * @param e 异常对象
     * @return 打印结果
     */
    int verboseWithThrowable(String tag, String msg, Throwable e);

    /**
     * 输出I原始日志
     *
     * @param tag 标签
     * @param msg 打印信息
     * @param e 异常对象
     * @return 打印结果
     */
    int infoWithThrowable(String tag, String msg, Throwable e);
}
