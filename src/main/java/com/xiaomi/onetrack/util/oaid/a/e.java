/*
 * Same binder conversion and proxy pattern as d_2, for a separate interface e with its own
 * descriptor strings. a(IBinder) returns null, an in-process e, or a new a_2 proxy. a_2.a sends
 * id, packageName and did as transaction code 1 and returns the reply string.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public interface e extends IInterface {

    abstract class a extends Binder implements e {

        public static e a(IBinder service) {
            if (service == null) {
                return null;
            } else {
                // queryLocalInterface gives non-null only when the binder lives in this process
                // and was attached under this descriptor. Calls then skip parceling entirely.
                IInterface localInterface = service.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 137));
                if ((localInterface != null && (localInterface instanceof e))) {
                    return (e) localInterface;
                } else {
                    return new a_2(service);
                }
            }
        }

        public static class a_2 implements e {

            public IBinder a;

            public a_2(IBinder remote) {
                this.a = remote;
            }

            public IBinder asBinder() {
                return this.a;
            }

            public String a(String id, String packageName, String did) {
                Parcel _request = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _request.writeInterfaceToken(ByteStringDecoder.decode(new byte[]{}, 99));
                    _request.writeString(id);
                    _request.writeString(packageName);
                    _request.writeString(did);
                    this.a.transact(1, _request, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    _request.recycle();
                    _reply.recycle();
                }
                return null;
            }
        }
    }
}
