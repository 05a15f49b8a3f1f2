/*
 * Client proxy for a remote OAID service with a single call. getOaid writes an interface token,
 * sends transaction code 3 and reads one string from the reply.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

public interface IdentifierService extends IInterface {
    String getOaid();

    final class IdentifierServiceProxy implements IdentifierService {

        private IBinder remote;

        public IdentifierServiceProxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String oaid = null;
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 19));

                remote.transact(3, data, reply, 0);
                reply.readException();
                oaid = reply.readString();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            data.recycle();
            reply.recycle();
            return oaid;
        }
    }

}
