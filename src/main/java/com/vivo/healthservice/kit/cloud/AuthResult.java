/*
 * Carries the authorization code back from the health service as a Parcelable holding a single
 * string. CREATOR rebuilds it through the private Parcel constructor, which reads the one string
 * that writeToParcel wrote.
 */
package com.vivo.healthservice.kit.cloud;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to a cloud authorization: the authorization code the app's server exchanges.
 */
public final class AuthResult implements Parcelable {
    private final String authCode;

    public AuthResult(String authCode) {
        this.authCode = authCode;
    }

    private AuthResult(Parcel in) {
        authCode = in.readString();
    }

    public String getAuthCode() {
        return authCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AuthResult> CREATOR = new Creator<AuthResult>() {
        @Override
        public AuthResult createFromParcel(Parcel in) {
            return new AuthResult(in);
        }

        @Override
        public AuthResult[] newArray(int size) {
            return new AuthResult[size];
        }
    };

    @Override
    public String toString() {
        // Masks the code as *** so a logged result shows only whether a code is present, never its
        // value.
        return "AuthResult{authCode=" + (authCode == null ? "null" : "***") + '}';
    }
}
