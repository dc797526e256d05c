/*
 * Checked exception carrying one ResultCodeDef: getCode returns its number, getMessage returns its
 * description text, and both printStackTrace overloads print that text before the usual trace.
 */
package com.vivo.bio.auth;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * 抛出的异常为BioAuthException
 *   要获取错误码，用getCode()方法
 *   要错误码对应提示信息，用getMessage()方法
 */
public class BioAuthException extends Exception {

    /**
     * A null code makes getMessage and getCode throw NullPointerException.
     */
    private BioConstantDef.ResultCodeDef mCode;

    public BioAuthException(BioConstantDef.ResultCodeDef code) {
        mCode = code;
    }


    @Override
    public String getMessage() {
        return mCode.disc();
    }


    /**
     * 错误码
     */
    public int getCode() {
        return mCode.value();
    }


    public void printStackTrace(PrintStream s) {
        s.println("Error:" + getMessage());
        super.printStackTrace(s);
    }


    public void printStackTrace(PrintWriter s) {
        s.println("Error: " + getMessage());
        super.printStackTrace(s);
    }

}
