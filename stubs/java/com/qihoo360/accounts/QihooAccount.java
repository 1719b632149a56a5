// Stand-in for the maker's account SDK (cannot be had): an account known on this device.
package com.qihoo360.accounts;

import android.os.Parcel;
import android.os.Parcelable;

public class QihooAccount implements Parcelable {

    public final String account;
    public final String qid;
    public final String q;
    public final String t;

    public QihooAccount(String account, String qid, String q, String t) {
        this.account = account;
        this.qid = qid;
        this.q = q;
        this.t = t;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(account);
        out.writeString(qid);
        out.writeString(q);
        out.writeString(t);
    }

    public static final Parcelable.Creator<QihooAccount> CREATOR = new Parcelable.Creator<QihooAccount>() {
        @Override
        public QihooAccount createFromParcel(Parcel in) {
            return new QihooAccount(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public QihooAccount[] newArray(int size) {
            return new QihooAccount[size];
        }
    };
}
