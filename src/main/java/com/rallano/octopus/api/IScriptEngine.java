/*
 * Carries the script engine's calls across a binder, with the marshalling written out for both
 * ends. Stub.asInterface gives the Stub itself inside the engine's own process, and elsewhere a
 * Proxy that writes the token and arguments into a parcel, transacts synchronously and reads the
 * result. Stub.onTransact checks the token, reads the arguments in the same order, calls the
 * implementation and writes a no-exception marker before any result. Both ends must agree on codes
 * and argument order; a ScriptEntry crosses as a presence flag followed by its own fields.
 */
package com.rallano.octopus.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.util.List;

/**
 * The script engine's service interface, which ScriptEngine binds to (AIDL interface, written out).
 * The engine is a separate program; the client only talks to it through this binder.
 */
public interface IScriptEngine extends IInterface {
    /** Starts the engine for the host; returns ScriptEntry.ENGINE_START_*. */
    int init(ICustomInfoGettable customInfo) throws RemoteException;

    /**
     * The scripts the engine holds for the package; the reply is a typed list, so a null list
     * written by the engine reads back as null.
     */
    List<ScriptEntry> getScriptList(String pkgName) throws RemoteException;

    /** Runs the entry; the engine reports start, log lines and finish (or an error) to the listeners. */
    void startScript(ScriptEntry entry, IOnScriptRunningStateListener listener, ILogListener log) throws RemoteException;

    void stopScript(ScriptEntry entry) throws RemoteException;

    /** 0 ready, 2 broken (its files are missing), 3 downloading. */
    int getScriptStatus(ScriptEntry entry) throws RemoteException;

    void updateScriptEntry(ScriptEntry entry) throws RemoteException;

    /** The path of the engine's newer package, or null when it has none. */
    String updateHostApk(int type, String source) throws RemoteException;

    /**
     * The flag crosses as an int, 1 for true and 0 for false.
     */
    void setRetina(String pkgName, boolean on) throws RemoteException;

    /**
     * Engine-side base: the service subclasses it and implements the eight methods, and the
     * constructor registers the object under DESCRIPTOR so queryLocalInterface finds it in the
     * same process.
     */
    abstract class Stub extends Binder implements IScriptEngine {
        static final String DESCRIPTOR = "com.rallano.octopus.api.IScriptEngine";
        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION, init first and setRetina eighth; the
         * proxy and onTransact share them, so changing one sends calls to a different method.
         */
        static final int T_init = IBinder.FIRST_CALL_TRANSACTION;
        static final int T_getScriptList = T_init + 1;
        static final int T_startScript = T_init + 2;
        static final int T_stopScript = T_init + 3;
        static final int T_getScriptStatus = T_init + 4;
        static final int T_updateScriptEntry = T_init + 5;
        static final int T_updateHostApk = T_init + 6;
        static final int T_setRetina = T_init + 7;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the Stub itself when the binder is local (so calls skip
         * parceling), and otherwise a Proxy around the remote binder.
         */
        public static IScriptEngine asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IScriptEngine) {
                return (IScriptEngine) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Writes 1 and the entry's fields, or only 0 for null; readEntry reads the flag first and
         * the fields only when it is non-zero, so both must change together.
         */
        static void writeEntry(Parcel p, ScriptEntry e) {
            if (e != null) {
                p.writeInt(1);
                e.writeToParcel(p, 0);
            } else {
                p.writeInt(0);
            }
        }

        static ScriptEntry readEntry(Parcel p) {
            return p.readInt() != 0 ? ScriptEntry.CREATOR.createFromParcel(p) : null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The interface query is answered with the descriptor and reads no arguments.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside T_init..T_setRetina go to Binder's own handling, so the switch below
            // sees only this interface's codes.
            if (code < T_init || code > T_setRetina) {
                return super.onTransact(code, data, reply, flags);
            }
            // Checks the token Proxy.call wrote first; a mismatch throws before any argument is
            // read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case T_init: {
                    int r = init(ICustomInfoGettable.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(r);
                    return true;
                }
                case T_getScriptList: {
                    List<ScriptEntry> r = getScriptList(data.readString());
                    reply.writeNoException();
                    reply.writeTypedList(r);
                    return true;
                }
                case T_startScript: {
                    // Reads in the Proxy's writing order: entry, then the state listener, then the
                    // log listener.
                    ScriptEntry e = readEntry(data);
                    IOnScriptRunningStateListener l = IOnScriptRunningStateListener.Stub.asInterface(data.readStrongBinder());
                    startScript(e, l, ILogListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case T_stopScript:
                    stopScript(readEntry(data));
                    reply.writeNoException();
                    return true;
                case T_getScriptStatus: {
                    int r = getScriptStatus(readEntry(data));
                    reply.writeNoException();
                    reply.writeInt(r);
                    return true;
                }
                case T_updateScriptEntry:
                    updateScriptEntry(readEntry(data));
                    reply.writeNoException();
                    return true;
                case T_updateHostApk: {
                    int type = data.readInt();
                    String r = updateHostApk(type, data.readString());
                    reply.writeNoException();
                    reply.writeString(r);
                    return true;
                }
                // Only T_setRetina reaches the default, since the range check admits no other
                // code; any non-zero int counts as true.
                default: {
                    String pkg = data.readString();
                    setRetina(pkg, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
            }
        }

        /**
         * Client end: each method is one synchronous transaction, so the calling thread blocks
         * until the engine answers or the binder fails.
         */
        static final class Proxy implements IScriptEngine {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private interface Writer {
                void write(Parcel data);
            }

            /**
             * Transacts with flags 0 so it waits for the reply, and returns that reply unread for
             * the caller to read and recycle; the data parcel is recycled in every case, the reply
             * only when an exception is rethrown.
             */
            private Parcel call(int code, Writer w) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (w != null) {
                        w.write(data);
                    }
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception the engine wrote instead of writeNoException, so a
                    // result is read only after success.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private int callInt(int code, Writer w) throws RemoteException {
                Parcel reply = call(code, w);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int init(final ICustomInfoGettable customInfo) throws RemoteException {
                // Listeners cross as binders; a null one sends a null binder.
                return callInt(T_init, d -> d.writeStrongBinder(customInfo == null ? null : customInfo.asBinder()));
            }

            @Override
            public List<ScriptEntry> getScriptList(final String pkgName) throws RemoteException {
                Parcel reply = call(T_getScriptList, d -> d.writeString(pkgName));
                try {
                    return reply.createTypedArrayList(ScriptEntry.CREATOR);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void startScript(final ScriptEntry entry, final IOnScriptRunningStateListener listener, final ILogListener log) throws RemoteException {
                // Void calls still wait for the reply so an engine exception reaches the caller;
                // the reply is recycled at once since it carries nothing else.
                call(T_startScript, d -> {
                    writeEntry(d, entry);
                    d.writeStrongBinder(listener == null ? null : listener.asBinder());
                    d.writeStrongBinder(log == null ? null : log.asBinder());
                }).recycle();
            }

            @Override
            public void stopScript(final ScriptEntry entry) throws RemoteException {
                call(T_stopScript, d -> writeEntry(d, entry)).recycle();
            }

            @Override
            public int getScriptStatus(final ScriptEntry entry) throws RemoteException {
                return callInt(T_getScriptStatus, d -> writeEntry(d, entry));
            }

            @Override
            public void updateScriptEntry(final ScriptEntry entry) throws RemoteException {
                call(T_updateScriptEntry, d -> writeEntry(d, entry)).recycle();
            }

            @Override
            public String updateHostApk(final int type, final String source) throws RemoteException {
                Parcel reply = call(T_updateHostApk, d -> {
                    d.writeInt(type);
                    d.writeString(source);
                });
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void setRetina(final String pkgName, final boolean on) throws RemoteException {
                call(T_setRetina, d -> {
                    d.writeString(pkgName);
                    d.writeInt(on ? 1 : 0);
                }).recycle();
            }
        }
    }
}
