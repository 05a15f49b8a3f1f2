/*
 * Defines a Binder interface for querying OAID and VAID values, either for the device or for a
 * given package, and supplies both ends of the IPC. On the service side,
 * DeviceIdentifierStub.asInterface turns an IBinder into a usable interface, and onTransact
 * decodes an incoming transaction code, calls the matching abstract method and writes the result
 * to the reply parcel. On the client side, each DeviceIdentifierProxy method writes an interface
 * token and any argument, sends a fixed transaction code and reads back the result. Both sides use
 * the same numbering and parcel layout.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public interface DeviceIdentifierService extends IInterface {

    String getOaid();

    String getVaid();

    boolean isSupported();

    /**
     * @param packageName 包名
     * @return oaid or null
     */
    String getOaidByPackage(String packageName);

    /**
     * @param packageName 包名
     * @return vaid or null
     */
    String getVaidByPackage(String packageName);

    abstract class DeviceIdentifierStub extends Binder implements DeviceIdentifierService {

        /**
         * The codes are consecutive offsets from FIRST_CALL_TRANSACTION: getOaid is +0 and
         * getVaidByPackage is +4. The proxy and onTransact both use these constants, so
         * renumbering them changes both sides together.
         */
        static final int TRANSACTION_getOaid = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getVaid = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_isSupported = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getOaidByPackage = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getVaidByPackage = (IBinder.FIRST_CALL_TRANSACTION + 4);

        /**
         * Returns null for a null binder. If the binder lives in this process and
         * queryLocalInterface yields a DeviceIdentifierService, returns that local object.
         * Otherwise returns a proxy that marshals each call across processes.
         */
        public static DeviceIdentifierService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 52));
            if (((iin != null) && (iin instanceof DeviceIdentifierService))) {
                return ((DeviceIdentifierService) iin);
            }
            return new DeviceIdentifierProxy(obj);
        }

        /**
         * Handles one incoming call. INTERFACE_TRANSACTION is answered with the descriptor. Each
         * known code checks the caller's interface token with enforceInterface before calling the
         * implementation. Unknown codes go to Binder's default handling. writeNoException comes
         * before every result, so the proxy's readException finds a clean header before it reads
         * the value.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            java.lang.String descriptor = StringDecoder.decode(new byte[]{}, 57);
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getOaid: {
                    data.enforceInterface(descriptor);
                    java.lang.String _result = this.getOaid();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getVaid: {
                    data.enforceInterface(descriptor);
                    java.lang.String _result = this.getVaid();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isSupported: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isSupported();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; the proxy treats any
                    // non-zero value as true.
                    reply.writeInt(((_result) ? 1 : 0));
                    return true;
                }
                case TRANSACTION_getOaidByPackage: {
                    data.enforceInterface(descriptor);
                    // The package name is the only argument. It is read from data in the same
                    // position where the proxy writes it, right after the token.
                    java.lang.String pkName = data.readString();
                    java.lang.String _result = this.getOaidByPackage(pkName);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getVaidByPackage: {
                    data.enforceInterface(descriptor);
                    java.lang.String pkName = data.readString();
                    java.lang.String _result = this.getVaidByPackage(pkName);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }


        public static class DeviceIdentifierProxy implements DeviceIdentifierService {
            private android.os.IBinder mRemote;

            public DeviceIdentifierProxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return null;
            }

            @Override
            public java.lang.String getOaid() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 28));
                    mRemote.transact(TRANSACTION_getOaid, _data, _reply, 0);
                    // readException rethrows an exception the service wrote into the reply. The
                    // catch below turns it into a null result instead of passing it to the caller.
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getVaid() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 11));
                    mRemote.transact(TRANSACTION_getVaid, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isSupported() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 15));
                    mRemote.transact(TRANSACTION_isSupported, _data, _reply, 0);
                    _reply.readException();
                    int _tmp = _reply.readInt();
                    _result = (0 != _tmp);
                } catch (Throwable t) {
                    _result = false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getOaidByPackage(java.lang.String pkgName) {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 157));
                    // The argument follows the interface token, which is the order onTransact
                    // reads them in.
                    _data.writeString(pkgName);
                    mRemote.transact(TRANSACTION_getOaidByPackage, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getVaidByPackage(java.lang.String pkgName) {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 2));
                    // Same layout as getOaidByPackage: token, then package name, then the
                    // transaction. A null result means either the call failed or the service
                    // returned null.
                    _data.writeString(pkgName);
                    mRemote.transact(TRANSACTION_getVaidByPackage, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
