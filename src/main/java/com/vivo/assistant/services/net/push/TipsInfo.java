/*
 * Holds one tip's id, version, operation, image id, type, start, end and random times, text and
 * button label, and carries it across processes as a Parcelable. writeToParcel and the Parcel
 * constructor handle the fields in the same fixed order (five ints, three longs, two strings), and
 * CREATOR rebuilds objects through that constructor, so the two must change together. Only id,
 * times, content and type have setters; the other fields keep zero or null unless they are filled
 * from a parcel.
 */
package com.vivo.assistant.services.net.push;

import android.os.Parcel;
import android.os.Parcelable;

public class TipsInfo implements Parcelable
{
    private int tipId;
    private int version;
    private int op;
    private int imgId;
    private int type;

    private long startTime;
    private long endTime;
    private long randomTime;

    private String content;
    private String btn;

    public void setTipId(int tipId)
    {
        this.tipId = tipId;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    @Override
    public String toString()
    {
        return "TipsInfo{" +
                "id=" + tipId +
                ", ver=" + version +
                ", op=" + op +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", randomTime=" + randomTime +
                ", content='" + content + '\'' +
                ", btn='" + btn + '\'' +
                ", imgID=" + imgId +
                ", type=" + type +
                '}';
    }

    /**
     * The Binder stub uses CREATOR to read an incoming tip; createFromParcel and newArray delegate
     * to createTips and createTipsArray.
     */
    public static final Parcelable.Creator<TipsInfo> CREATOR = new Parcelable.Creator<TipsInfo>()
    {
        @Override
        public TipsInfo createFromParcel(Parcel source)
        {
            return createTips(source);
        }

        @Override
        public TipsInfo[] newArray(int size)
        {
            return createTipsArray(size);
        }

        public TipsInfo createTips(Parcel source)
        {
            return new TipsInfo(source);
        }

        public TipsInfo[] createTipsArray(int size)
        {
            return new TipsInfo[size];
        }
    };

    @Override
    public int describeContents()
    {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The field order here is the wire format. The Parcel constructor must read the same types
        // in the same order, or every later field is misread.
        dest.writeInt(this.tipId);
        dest.writeInt(this.version);
        dest.writeInt(this.op);
        dest.writeInt(this.imgId);
        dest.writeInt(this.type);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.randomTime);
        dest.writeString(this.content);
        dest.writeString(this.btn);
    }

    /**
     * Creates an empty tip with all numbers zero and both strings null, to be filled through the
     * setters.
     */
    public TipsInfo(){}

    protected TipsInfo(Parcel in){
        this.tipId = in.readInt();
        this.version = in.readInt();
        this.op = in.readInt();
        this.imgId = in.readInt();
        this.type = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.randomTime = in.readLong();
        // Both strings may be null, because writeString and readString carry null across.
        this.content = in.readString();
        this.btn = in.readString();
    }

}
