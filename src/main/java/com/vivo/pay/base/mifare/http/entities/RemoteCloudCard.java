package com.vivo.pay.base.mifare.http.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A card kept in the cloud for the user (a door card that can be recovered onto the watch), or a
 * card of a shift result: its applet id, source code, name, number (uid), picture, status and
 * sector data, and the error that stopped it. The Parcel constructor and writeToParcel must
 * handle the same fields in the same order.
 */
public class RemoteCloudCard implements Parcelable {

    /**
     * cardStatus of a card that can be recovered.
     */
    public static final int STATUS_RECOVERABLE = 1;

    /**
     * cardStatus of a card whose recovery was started and can be continued.
     */
    public static final int STATUS_RECOVERING = 3;

    public String aid;
    public String cardCode;
    public String cardName;
    public String cardNo;
    public String cardPicUrl;
    public int cardStatus;
    public String sectorDataUuid;
    public String errorMessage;

    public RemoteCloudCard() {
    }

    protected RemoteCloudCard(Parcel in) {
        aid = in.readString();
        cardCode = in.readString();
        cardName = in.readString();
        cardNo = in.readString();
        cardPicUrl = in.readString();
        cardStatus = in.readInt();
        sectorDataUuid = in.readString();
        errorMessage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aid);
        dest.writeString(cardCode);
        dest.writeString(cardName);
        dest.writeString(cardNo);
        dest.writeString(cardPicUrl);
        dest.writeInt(cardStatus);
        dest.writeString(sectorDataUuid);
        dest.writeString(errorMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RemoteCloudCard> CREATOR = new Creator<RemoteCloudCard>() {
        @Override
        public RemoteCloudCard createFromParcel(Parcel in) {
            return new RemoteCloudCard(in);
        }

        @Override
        public RemoteCloudCard[] newArray(int size) {
            return new RemoteCloudCard[size];
        }
    };

    /**
     * The same card: the same number, applet id, source and name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RemoteCloudCard)) {
            return false;
        }
        RemoteCloudCard that = (RemoteCloudCard) o;
        return Objects.equals(cardNo, that.cardNo) && Objects.equals(aid, that.aid)
                && Objects.equals(cardCode, that.cardCode) && Objects.equals(cardName, that.cardName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cardNo, aid, cardCode, cardName);
    }

    @Override
    public String toString() {
        return "RemoteCloudCard{aid='" + aid + "', cardCode='" + cardCode + "', cardName='" + cardName
                + "', cardStatus=" + cardStatus + ", errorMessage='" + errorMessage + "'}";
    }
}
