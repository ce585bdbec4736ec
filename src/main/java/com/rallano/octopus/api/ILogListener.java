/*
 * Binder interface with a single one-way call, onLog, that carries one string. Stub hands incoming
 * transactions to onLog. Proxy sends them with FLAG_ONEWAY, so the caller does not wait and no
 * reply parcel is used. asInterface returns the local object for an in-process binder and a Proxy
 * otherwise.
 */
package com.rallano.octopus.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** A log line of a running script, sent by the engine (AIDL interface, written out; oneway). */
public interface ILogListener extends IInterface {
    void onLog(String info) throws RemoteException;

    abstract class Stub extends Binder implements ILogListener {
        static final String DESCRIPTOR = "com.rallano.octopus.api.ILogListener";
        static final int TRANSACTION_onLog = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILogListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder in this process is used directly, with no parcelling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ILogListener) {
                return (ILogListener) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onLog) {
                data.enforceInterface(DESCRIPTOR);
                // A one-way call writes no reply, so the handler returns true right after onLog.
                onLog(data.readString());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy implements ILogListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onLog(String info) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(info);
                    // The reply parcel is null with FLAG_ONEWAY. The caller does not wait for
                    // onLog to run, and an exception thrown in onLog does not come back to it.
                    remote.transact(TRANSACTION_onLog, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The data parcel is recycled even when transact throws.
                    data.recycle();
                }
            }
        }
    }
}
