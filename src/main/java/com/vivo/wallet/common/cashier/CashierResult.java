/*
 * Holds the outcome that Cashier.filterResult reads from the cashier screen's result Intent: the
 * response text, a result code and two flags.
 */
package com.vivo.wallet.common.cashier;

public class CashierResult {
    /**
     * These are the values for mResult. A CashierResult built without setResult reads as SUCCESS,
     * because int fields start at 0.
     */
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    public static final int USER_GIVE_UP = 2;
    private String mResponse;
    private boolean mIsOpneFp ;
    private int mResult;
    private boolean mIsNeedDeal;

    @Override
    public String toString() {
        return "CashierResult{" +
                "mResponse='" + mResponse + '\'' +
                ", mIsOpneFp=" + mIsOpneFp +
                ", mResult=" + mResult +
                ", mIsNeedDeal=" + mIsNeedDeal +
                '}';
    }

    public CashierResult(){

    }

    public String getResponse() {
        return mResponse;
    }

    public void setResponse(String response) {
        mResponse = response;
    }

    public boolean isOpneFp() {
        return mIsOpneFp;
    }

    public void setOpneFp(boolean opneFp) {
        mIsOpneFp = opneFp;
    }

    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        mResult = result;
    }

    public boolean isNeedDeal() {
        return mIsNeedDeal;
    }

    public void setNeedDeal(boolean needDeal) {
        mIsNeedDeal = needDeal;
    }
}
