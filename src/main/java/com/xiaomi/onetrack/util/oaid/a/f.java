/*
 * Binder interface f with one call, a(), which takes no arguments and returns a string. The stub b
 * registers itself under a descriptor when it is built, so that in-process lookups find it. Its
 * a(IBinder) reuses a local f or wraps the binder in the proxy f.a. The proxy sends transaction
 * code 1 carrying only the interface token and reads a string reply.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public interface f extends IInterface {

    abstract class b extends Binder implements f {
        public b() {
            attachInterface(this, StringDecoder2.decode(new byte[]{}, 246));
        }

        public f a(IBinder service) {
            if (service == null) {
                return null;
            }
            IInterface iin = service.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 58));
            if (iin instanceof f) {
                return (f) iin;
            }
            return new f.a(service);
        }

    }

    class a implements f {

        private IBinder remote;

        public a(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public String a() {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            String result = null;
            try {
                _data.writeInterfaceToken(ByteStringDecoder.decode(new byte[]{}, 57));
                remote.transact(1, _data, _reply, 0);
                _reply.readException();
                result = _reply.readString();
            } catch (Throwable e) {
                _reply.recycle();
                _data.recycle();
                e.printStackTrace();
                return null;
            }
            _reply.recycle();
            _data.recycle();
            return result;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

    }

    String a();

}
