/*
 * Carries a status code, key bytes, a version, an alias, an IV and flags as an immutable
 * Parcelable. The CREATOR rebuilds an instance through the protected parcel constructor, which
 * reads the fields back in exactly the order writeToParcel writes them.
 */
package com.vivo.services.cipher.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class VivoSecurityKeyResult implements Parcelable {
    public static final Parcelable.Creator<VivoSecurityKeyResult> CREATOR = new Parcelable.Creator<VivoSecurityKeyResult>() {
        public VivoSecurityKeyResult createFromParcel(Parcel param1Parcel) {
            return new VivoSecurityKeyResult(param1Parcel);
        }

        public VivoSecurityKeyResult[] newArray(int param1Int) {
            return new VivoSecurityKeyResult[param1Int];
        }
    };

    public int describeContents() {
        return 0;
    }

    public final int flags;

    public final byte[] iv;

    public final byte[] keyBytes;

    public final int status;

    public final java.lang.String alias;

    public final int version;

    /**
     * Reads status, keyBytes, version, alias, iv and flags in the same order writeToParcel writes
     * them. Adding or reordering a field on only one side shifts every later read and corrupts the
     * rebuilt object.
     */
    protected VivoSecurityKeyResult(Parcel p1) {
        super();

        this.status = p1.readInt();
        this.keyBytes = p1.createByteArray();
        this.version = p1.readInt();
        this.alias = p1.readString();
        this.iv = p1.createByteArray();
        this.flags = p1.readInt();
    }

    /**
     * A null parcel writes nothing at all, and the flags argument is not used.
     */
    public void writeToParcel(Parcel p1, int p2) {
        if (p1 != null) {
            p1.writeInt(this.status);
            p1.writeByteArray(this.keyBytes);
            p1.writeInt(this.version);
            p1.writeString(this.alias);
            p1.writeByteArray(this.iv);
            p1.writeInt(this.flags);
        }
    }
}
