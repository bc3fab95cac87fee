/*
 * Carries the data for one share page between components as a Parcelable. Defaults set at
 * construction stand until a caller overwrites them; ShareLauncher fills only tag and label. The
 * Parcel constructor and writeToParcel move the same fields in the same order, and CREATOR lets
 * Android rebuild an instance from a Parcel.
 */
package app.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.text.codec.strings.StringDecoder2;
import app.common.text.codec.strings.StringDecoder;

public class ShareData implements Parcelable {
    /**
     * Title and url start from decoded constants; the others start as fixed numbers, empty text or
     * null.
     */
    public String      title        = StringDecoder2.decode(new byte[]{-68}, 140);
    public int         state        = 0;
    public int         flag         = 1;
    public int         index        = 0;
    public int         priority     = 1;
    public int         level        = 1;
    public String      url          = StringDecoder.decode(new byte[]{}, 115);
    public String	   description  = "";
    public String	   extra        = "";
    public String      tag          = null;
    public String      label;
    public Bitmap      icon         = null;
    public String	   path	        = null;
    public int         version      = 1;

    public ShareData() {
    }

    /**
     * Reads fields strictly in the order writeToParcel wrote them, so level comes before priority
     * here too; adding a field means adding it at the same position in both methods.
     */
    public ShareData(Parcel source) {
        title = source.readString();
        url = source.readString();
        state = source.readInt();
        flag = source.readInt();
        index = source.readInt();
        level = source.readInt();
        priority = source.readInt();
        description = source.readString();
        extra = source.readString();
        tag = source.readString();
        label = source.readString();
        path = source.readString();
        // The icon may be null, since writeParcelable writes a null marker that reads back as
        // null.
        icon = source.readParcelable(Bitmap.class.getClassLoader());
        version = source.readInt();
    }

    @Override
    public int describeContents() {
       // Zero tells Android the parcel carries no file descriptors.
       return 0;
    }

    // Must mirror the read order of ShareData(Parcel).
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(state);
        dest.writeInt(flag);
        dest.writeInt(index);
        dest.writeInt(level);
        dest.writeInt(priority);
        dest.writeString(description);
        dest.writeString(extra);
        dest.writeString(tag);
        dest.writeString(label);
        dest.writeString(path);
        dest.writeParcelable(icon, 0);
        dest.writeInt(version);
    }

    /**
     * Android looks up this static field by name to rebuild ShareData from an Intent extra or
     * Bundle.
     */
    public static final Parcelable.Creator<ShareData> CREATOR = new Parcelable.Creator<ShareData>() {
        @Override
        public ShareData createFromParcel(Parcel source) {
            return new ShareData(source);
        }

        @Override
        public ShareData[] newArray(int size) {
            return new ShareData[size];
        }
    };
}
