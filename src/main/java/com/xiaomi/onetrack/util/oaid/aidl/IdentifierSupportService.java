/*
 * Client proxy for a remote identifier service with two calls: getOaid is sent as transaction 1
 * and read as a string, and isSupported is sent as transaction 2 and read as an int. Each call
 * writes an interface token, performs the transaction, checks the reply for a service-side
 * exception and then recycles its parcels. Failures never reach the caller: getOaid yields null
 * and isSupported yields false.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public interface IdentifierSupportService extends IInterface {
    String getOaid();

    boolean isSupported();

    final class IdentifierSupportServiceProxy implements IdentifierSupportService {
        private IBinder remote;

        public IdentifierSupportServiceProxy(IBinder binder) {
            this.remote = binder;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result = null;
            try {
                data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 65));

                remote.transact(1, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable t) {
                t.printStackTrace();
            }

            data.recycle();
            reply.recycle();
            return result;
        }

        @Override
        public boolean isSupported() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            // Starts as false, so any failure before the int is read reports the service as
            // unsupported.
            boolean result = false;
            int status;
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 42));
                remote.transact(2, data, reply, 0);
                reply.readException();
                status = reply.readInt();
                // a non-zero reply (the usual encoding of true) means supported
                if (0 != status) {
                    result = true;
                }
            } catch (Throwable t) {
                // remote call failed; report as unsupported
            }
            data.recycle();
            reply.recycle();
            return result;

        }

    }

}
