/*
 * Binder interface with one call, getCustomInfo, which returns a Bundle across processes. Stub is
 * the serving side: it registers itself under DESCRIPTOR, and onTransact checks the token and
 * writes the reply. Proxy is the calling side: it writes the token, blocks on transact and reads
 * the reply back in the same layout. asInterface chooses between them, giving the local object
 * when the binder lives in this process.
 */
package com.rallano.octopus.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The host app's info, asked for by the engine (AIDL interface, written out). */
public interface ICustomInfoGettable extends IInterface {
    Bundle getCustomInfo() throws RemoteException;

    abstract class Stub extends Binder implements ICustomInfoGettable {
        static final String DESCRIPTOR = "com.rallano.octopus.api.ICustomInfoGettable";
        static final int TRANSACTION_getCustomInfo = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local object skips parcelling entirely.
         */
        public static ICustomInfoGettable asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICustomInfoGettable) {
                return (ICustomInfoGettable) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers INTERFACE_TRANSACTION with the descriptor, so a caller can check what the
            // binder implements.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_getCustomInfo) {
                // enforceInterface throws SecurityException when the parcel's token is not this
                // DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                Bundle result = getCustomInfo();
                // Reply layout: the no-exception header, then either 1 followed by the Bundle, or
                // a lone 0 for null.
                reply.writeNoException();
                if (result != null) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, 0);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy implements ICustomInfoGettable {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle getCustomInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCustomInfo, data, reply, 0);
                    // Rethrows any error the serving side wrote, before the result is read.
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
