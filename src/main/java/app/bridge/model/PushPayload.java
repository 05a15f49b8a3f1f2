/*
 * Carries the fields of a page or notification request between components as a Parcelable, such as
 * the url and extra that Router puts into an Intent. The no-argument constructor fills defaults,
 * the Parcel constructor reads fields back and writeToParcel writes them. Both sides must keep the
 * same field order and types, or values shift into the wrong fields. CREATOR lets Android rebuild
 * instances and arrays from a Parcel.
 */
package app.bridge.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

public class PushPayload implements Parcelable {
    public String type;
    public String title;
    public int mode;
    public int version;
    public int flag;
    public int enabled;
    public int level;
    public String body;
    public String subtitle;
    public String url;
    public String extra;
    public String label;
    public Bitmap icon;
    public int priority;

    /**
     * Defaults are 0 for mode and flag, 1 for version, level, enabled and priority, and empty
     * strings for body and subtitle. extra is never set here and stays null.
     */
    public PushPayload() {
        type = StringDecoder.decode(new byte[]{-26}, 214);
        mode = 0;
        version = 1;
        flag = 0;
        level = 1;
        enabled = 1;
        title = ByteStringDecoder.decode(new byte[0], 178);
        body = "";
        subtitle = "";
        url = null;
        icon = null;
        label = null;
        priority = 1;
    }

    /**
     * Reads in exactly the order writeToParcel wrote: type, title, five ints, five strings, the
     * icon, then priority.
     */
    public PushPayload(Parcel in) {
        type = in.readString();
        title = in.readString();
        mode = in.readInt();
        version = in.readInt();
        flag = in.readInt();
        enabled = in.readInt();
        level = in.readInt();
        body = in.readString();
        subtitle = in.readString();
        url = in.readString();
        extra = in.readString();
        label = in.readString();
        // Bitmap's class loader lets the parcelled icon be rebuilt; a null icon comes back as
        // null.
        icon = (Bitmap) in.readParcelable(Bitmap.class.getClassLoader());
        priority = in.readInt();
    }

    public static final Creator<PushPayload> CREATOR = new Creator<PushPayload>() {
        @Override
        public PushPayload createFromParcel(Parcel in) {
            return new PushPayload(in);
        }

        @Override
        public PushPayload[] newArray(int size) {
            return new PushPayload[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0, declaring that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeInt(mode);
        dest.writeInt(version);
        dest.writeInt(flag);
        dest.writeInt(enabled);
        dest.writeInt(level);
        dest.writeString(body);
        dest.writeString(subtitle);
        dest.writeString(url);
        dest.writeString(extra);
        dest.writeString(label);
        // Written with flags 0. A null icon is allowed and reads back as null in the Parcel
        // constructor.
        dest.writeParcelable(icon, 0);
        dest.writeInt(priority);
    }
}
