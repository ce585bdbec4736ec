/*
 * Binder interface for four one-way callbacks about a script: start, finish with a state code,
 * error with a message, and a window move with two ints. Each callback has its own transaction
 * code, counting up from FIRST_CALL_TRANSACTION in declaration order. Proxy writes the interface
 * token, then a flag and the ScriptEntry, then the call's extra value. Stub.onTransact reads the
 * same fields in the same order. Every call goes out with FLAG_ONEWAY, so no reply is written or
 * awaited.
 */
package com.rallano.octopus.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.rallano.octopus.api.pub.pojo.ScriptEntry;

/** The running state of a script, sent by the engine (AIDL interface, written out; oneway). */
public interface IOnScriptRunningStateListener extends IInterface {
    void onScriptStart(ScriptEntry scriptInfo) throws RemoteException;

    void onScriptFinished(ScriptEntry scriptInfo, int finishedState) throws RemoteException;

    void onScriptError(ScriptEntry scriptInfo, String error) throws RemoteException;

    void onWindowMoved(int y, int x) throws RemoteException;

    abstract class Stub extends Binder implements IOnScriptRunningStateListener {
        static final String DESCRIPTOR = "com.rallano.octopus.api.IOnScriptRunningStateListener";
        /**
         * Both sides must use the same codes. Changing the offsets would route a call to the wrong
         * method.
         */
        static final int TRANSACTION_onScriptStart = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onScriptFinished = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onScriptError = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onWindowMoved = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOnScriptRunningStateListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder in this process is used directly, and no Proxy is made.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IOnScriptRunningStateListener) {
                return (IOnScriptRunningStateListener) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * A leading 0 stands for a null entry. Otherwise the entry follows and is rebuilt through
         * ScriptEntry.CREATOR.
         */
        private static ScriptEntry readEntry(Parcel p) {
            return p.readInt() != 0 ? ScriptEntry.CREATOR.createFromParcel(p) : null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onScriptStart:
                    // Each case first checks the token, and enforceInterface throws
                    // SecurityException on a mismatch.
                    data.enforceInterface(DESCRIPTOR);
                    onScriptStart(readEntry(data));
                    return true;
                case TRANSACTION_onScriptFinished: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reading the entry into a local first keeps the parcel order: the flag and
                    // entry, then the finished state.
                    ScriptEntry e = readEntry(data);
                    onScriptFinished(e, data.readInt());
                    return true;
                }
                case TRANSACTION_onScriptError: {
                    data.enforceInterface(DESCRIPTOR);
                    // The message string follows the entry, in the order Proxy.onScriptError
                    // writes them.
                    ScriptEntry e = readEntry(data);
                    onScriptError(e, data.readString());
                    return true;
                }
                case TRANSACTION_onWindowMoved: {
                    data.enforceInterface(DESCRIPTOR);
                    // y is read before x, matching the order Proxy writes them. The method takes
                    // (y, x) in that order.
                    int y = data.readInt();
                    onWindowMoved(y, data.readInt());
                    return true;
                }
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class Proxy implements IOnScriptRunningStateListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Starts a parcel with the token and the entry, written as 1 plus the entry or a lone
             * 0 for null, matching readEntry.
             */
            private Parcel begin(ScriptEntry e) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                if (e != null) {
                    data.writeInt(1);
                    e.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                return data;
            }

            /**
             * Sends one-way and recycles the parcel even if transact throws. The parcel must not
             * be used after this call.
             */
            private void send(int code, Parcel data) throws RemoteException {
                try {
                    remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onScriptStart(ScriptEntry scriptInfo) throws RemoteException {
                send(TRANSACTION_onScriptStart, begin(scriptInfo));
            }

            @Override
            public void onScriptFinished(ScriptEntry scriptInfo, int finishedState) throws RemoteException {
                // The state is written after the entry, where onTransact expects it.
                Parcel data = begin(scriptInfo);
                data.writeInt(finishedState);
                send(TRANSACTION_onScriptFinished, data);
            }

            @Override
            public void onScriptError(ScriptEntry scriptInfo, String error) throws RemoteException {
                // The error text is written after the entry, where onTransact reads it.
                Parcel data = begin(scriptInfo);
                data.writeString(error);
                send(TRANSACTION_onScriptError, data);
            }

            @Override
            public void onWindowMoved(int y, int x) throws RemoteException {
                // A window move carries no entry, so this parcel is built here without begin(),
                // and the handler reads just the two ints.
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(y);
                data.writeInt(x);
                send(TRANSACTION_onWindowMoved, data);
            }
        }
    }
}
