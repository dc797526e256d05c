/*
 * Carries the settings of one password verification between Android components as a Parcelable:
 * the business scene code, whether the user and the business allow fingerprint, and the
 * fingerprint registration data. The Parcel constructor and writeToParcel must keep the same field
 * order, because the Parcel stores values by position and not by name.
 */
package com.vivo.wallet.common.verifypwd.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.wallet.common.model.RegisterFpData;

public class VerifyParams implements Parcelable {

    private int mBusinessScene;
    private boolean mIsUserSupportFp;
    /**
     * Set to true for objects built with the scene constructor. An object rebuilt from a Parcel
     * takes whatever value was written.
     */
    private boolean mIsBusinessSupportFp = true;
    private RegisterFpData mRegisterFpData;

    public VerifyParams(int businessScene) {
        mBusinessScene = businessScene;
    }

    /**
     * Reads an int, a byte, a byte and a parcelable in exactly the order writeToParcel writes
     * them. Reordering either side shifts every later field. A byte of 0 becomes false and any
     * other value becomes true.
     */
    protected VerifyParams(Parcel in) {
        mBusinessScene = in.readInt();
        mIsUserSupportFp = in.readByte() != 0;
        mIsBusinessSupportFp = in.readByte() != 0;
        mRegisterFpData = in.readParcelable(RegisterFpData.class.getClassLoader());
    }

    public static final Creator<VerifyParams> CREATOR = new Creator<VerifyParams>() {
        @Override
        public VerifyParams createFromParcel(Parcel in) {
            return new VerifyParams(in);
        }

        @Override
        public VerifyParams[] newArray(int size) {
            return new VerifyParams[size];
        }
    };

    @Override
    public String toString() {
        return "VerifyParams{"
                + "mBusinessScene=\'" + mBusinessScene + '\''
                + ", mIsUserSupportFp=" + mIsUserSupportFp
                + "\', mIsBusinessSupportFp=" + mIsBusinessSupportFp
                + "\', mRegisterFpData=" + mRegisterFpData
                + '}';
    }

    public int getBusinessScene() {
        return mBusinessScene;
    }

    public void setBusinessScene(int businessScene) {
        mBusinessScene = businessScene;
    }

    public boolean isUserSupportFp() {
        return mIsUserSupportFp;
    }

    public void setIsUserSupportFp(boolean hasOpenFp) {
        mIsUserSupportFp = hasOpenFp;
    }

    public boolean isBusinessSupportFp() {
        return mIsBusinessSupportFp;
    }

    public void setIsBusinessSupportFp(boolean businessSupportFp) {
        mIsBusinessSupportFp = businessSupportFp;
    }

    public RegisterFpData getRegisterFpData() {
        return mRegisterFpData;
    }

    public void setRegisterFpData(RegisterFpData registerFpData) {
        mRegisterFpData = registerFpData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mBusinessScene);
        // Each boolean is written as a single byte, 1 for true and 0 for false, which the != 0
        // test on the reading side matches.
        dest.writeByte((byte) (mIsUserSupportFp ? 1 : 0));
        dest.writeByte((byte) (mIsBusinessSupportFp ? 1 : 0));
        // A null mRegisterFpData is written as a null marker, so the reading side gets null back.
        dest.writeParcelable(mRegisterFpData, flags);
    }
}
