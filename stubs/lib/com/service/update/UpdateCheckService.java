package com.service.update;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the store's UpdateCheckService AIDL interface, written as AIDL's generated Java: a
 * Stub that a service implements and returns from onBind, and a Proxy that transacts over the binder.
 */
public interface UpdateCheckService extends IInterface {
    long getVersionCode(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements UpdateCheckService {
        private static final String DESCRIPTOR = "com.service.update.UpdateCheckService";
        static final int TRANSACTION_getVersionCode = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local Stub when the binder is in this process, otherwise a Proxy calling through it. */
        public static UpdateCheckService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof UpdateCheckService) {
                return (UpdateCheckService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getVersionCode) {
                data.enforceInterface(DESCRIPTOR);
                long result = getVersionCode(data.readString());
                reply.writeNoException();
                reply.writeLong(result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UpdateCheckService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public long getVersionCode(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_getVersionCode, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
