/*
 * Carries a download's record together with a byte count and a length as one parcel, so they can
 * travel in a bundle.
 */
package cn.brivovia.gamemanager.download.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a download event tells the pages: the download's row, and how many of its bytes have come.
 */
public class DownloadEventData implements Parcelable {
    public DownloadRecord downloadRecord;
    public long downloadedBytes;
    public long fileLength;

    public DownloadEventData() {
    }

    /**
     * The byte counts are kept apart from the record's own downloadedBytes and fileLength, and
     * need not match them.
     */
    public DownloadEventData(DownloadRecord record, long downloadedBytes, long fileLength) {
        this.downloadRecord = record;
        this.downloadedBytes = downloadedBytes;
        this.fileLength = fileLength;
    }

    /**
     * Reads in the order writeToParcel writes: record, bytes, length; the record needs
     * DownloadRecord's class loader to be rebuilt.
     */
    protected DownloadEventData(Parcel in) {
        downloadRecord = in.readParcelable(DownloadRecord.class.getClassLoader());
        downloadedBytes = in.readLong();
        fileLength = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(downloadRecord, flags);
        dest.writeLong(downloadedBytes);
        dest.writeLong(fileLength);
    }

    public static final Parcelable.Creator<DownloadEventData> CREATOR = new Parcelable.Creator<DownloadEventData>() {
        @Override
        public DownloadEventData createFromParcel(Parcel source) {
            return new DownloadEventData(source);
        }

        @Override
        public DownloadEventData[] newArray(int size) {
            return new DownloadEventData[size];
        }
    };
}
