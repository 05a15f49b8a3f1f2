/*
 * The proxy a_2 reaches a remote service through four calls. a() asks with transaction code 2 and
 * returns the boolean reply. b() fetches a string with code 3. d() sends code 6 and reads no
 * result. c() answers false locally, with no transaction. Each remote call writes only the
 * interface token, blocks on transact and swallows errors: a() then returns false, b() returns
 * null and d() just returns.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public interface g extends IInterface {

    abstract class a extends Binder implements g {

        public static class a_2 implements g {

            private IBinder remote;

            public a_2(IBinder remote) {
                this.remote = remote;
            }


            @Override
            public boolean a() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Starting at false means both a zero reply and any exception give false.
                boolean issupport = false;
                try {
                    _data.writeInterfaceToken(ByteStringDecoder.decode(new byte[]{}, 227));
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // a non-zero reply (the usual encoding of true) counts as true; the parcels are only recycled in that case
                    if (_reply.readInt() != 0) {
                        _reply.recycle();
                        _data.recycle();
                        issupport = true;
                    }
                } catch (Throwable e) {
                    _reply.recycle();
                    _data.recycle();
                    e.printStackTrace();
                }
                return issupport;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * This method never touches the remote binder, so it returns false even when the
             * service is reachable.
             */
            @Override
            public boolean c() {
                return false;
            }

            @Override
            public String b() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String result = null;
                try {
                    _data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 135));
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readString();
                } catch (Throwable e) {
                    _reply.recycle();
                    _data.recycle();
                    return null;
                }
                _reply.recycle();
                _data.recycle();
                return result;
            }

            @Override
            public void d() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 209));
                    // Nothing is read past the exception header, so the caller learns nothing
                    // about the outcome beyond the fact that no exception was thrown.
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } catch (Throwable e) {
                    _reply.recycle();
                    _data.recycle();
                    return;
                }
                _reply.recycle();
                _data.recycle();
            }

        }
    }

    boolean a() ;
    boolean c();
    String b();
    void d();
}
