/*
 * Defines the five calls the plugin service answers and the Binder code that carries them. Stub
 * decodes each incoming transaction and dispatches it to its own abstract methods, while Proxy
 * packs a caller's arguments into a parcel and sends them under the matching code. asInterface
 * chooses between the two for a given IBinder. The codes, the descriptor and the order in which
 * each argument is written and read must agree on both sides, or values land in the wrong
 * parameters.
 */
package com.hpplay.component.plugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.hpplay.component.plugin.api.PluginDataCallbackListener;

/**
 * Binder interface of PluginProcessService: starts, feeds and ends the plugin app, usable in the
 * same process or across processes.
 */
public interface ZenlerenPluginInterface extends IInterface {

    boolean sendDataToPlugin(int code, String data) throws RemoteException;

    boolean exitPlugin() throws RemoteException;

    void init(String soDir, String pluginDir) throws RemoteException;

    boolean startPlugin(String pluginApkPath, String appInfos) throws RemoteException;

    void setPluginCallbackDataListener(PluginDataCallbackListener listener) throws RemoteException;

    abstract class Stub extends Binder implements ZenlerenPluginInterface {

        /**
         * The interface token that Proxy writes and enforceInterface checks; a different string on
         * either side makes every call fail.
         */
        private static final String DESCRIPTOR = "com.hpplay.component.plugin.ZenlerenPluginInterface";

        /**
         * These codes must match in Stub and Proxy and stay at or above
         * IBinder.FIRST_CALL_TRANSACTION, which is 1; renumbering one side sends calls to the
         * wrong method.
         */
        static final int TRANSACTION_sendDataToPlugin = 1;
        static final int TRANSACTION_exitPlugin = 2;
        static final int TRANSACTION_init = 3;
        static final int TRANSACTION_startPlugin = 4;
        static final int TRANSACTION_setPluginCallbackDataListener = 5;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it when the binder lives in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ZenlerenPluginInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A same-process binder yields the Stub itself, so calls skip parceling; a binder from
            // another process gets a Proxy wrapper, and null stays null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ZenlerenPluginInterface) {
                return (ZenlerenPluginInterface) iin;
            }
            return new ZenlerenPluginInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without enforceInterface, since that
                // query carries no token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendDataToPlugin: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in Proxy's write order, int then string; the result
                    // travels as 1 or 0 after the no-exception marker.
                    boolean result = sendDataToPlugin(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_exitPlugin: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = exitPlugin();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_init: {
                    data.enforceInterface(DESCRIPTOR);
                    // The first string read is soDir and the second is pluginDir, matching the
                    // order Proxy.init writes them.
                    String soDir = data.readString();
                    init(soDir, data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startPlugin: {
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    boolean result = startPlugin(path, data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setPluginCallbackDataListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as a binder and is turned back into a
                    // PluginDataCallbackListener that the service can call.
                    setPluginCallbackDataListener(PluginDataCallbackListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's own handling, which returns false for codes it does not
            // know.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ZenlerenPluginInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean sendDataToPlugin(int code, String data) throws RemoteException {
                // This parcel holds only the arguments; transact puts the interface token in front
                // and recycles it afterwards, so it must not be used after the call.
                Parcel in = Parcel.obtain();
                in.writeInt(code);
                in.writeString(data);
                return transact(TRANSACTION_sendDataToPlugin, in, true);
            }

            @Override
            public boolean exitPlugin() throws RemoteException {
                // An empty argument parcel is still obtained because transact always appends and
                // recycles one.
                return transact(TRANSACTION_exitPlugin, Parcel.obtain(), true);
            }

            @Override
            public void init(String soDir, String pluginDir) throws RemoteException {
                Parcel in = Parcel.obtain();
                in.writeString(soDir);
                in.writeString(pluginDir);
                // With hasResult false, no int is read from the reply, matching onTransact, which
                // writes none for init.
                transact(TRANSACTION_init, in, false);
            }

            @Override
            public boolean startPlugin(String pluginApkPath, String appInfos) throws RemoteException {
                Parcel in = Parcel.obtain();
                in.writeString(pluginApkPath);
                in.writeString(appInfos);
                return transact(TRANSACTION_startPlugin, in, true);
            }

            @Override
            public void setPluginCallbackDataListener(PluginDataCallbackListener listener) throws RemoteException {
                Parcel in = Parcel.obtain();
                // A null listener is sent as a null binder.
                in.writeStrongBinder(listener == null ? null : listener.asBinder());
                transact(TRANSACTION_setPluginCallbackDataListener, in, false);
            }

            /**
             * Sends the arguments written after the interface token; both parcels are recycled.
             */
            private boolean transact(int code, Parcel args, boolean hasResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must come first because enforceInterface on the Stub side reads it
                    // before any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Copies every byte of args after the token, for example an int and a string
                    // for sendDataToPlugin.
                    data.appendFrom(args, 0, args.dataSize());
                    // Flags 0 make the call synchronous: it blocks until the service has filled
                    // reply.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception that the service side recorded in the reply in place
                    // of writeNoException.
                    reply.readException();
                    // Methods with a result read one int, and any nonzero value is true.
                    return hasResult && reply.readInt() != 0;
                } finally {
                    // All three parcels are recycled even when transact or readException throws,
                    // so once args is passed in, this method owns it.
                    args.recycle();
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
