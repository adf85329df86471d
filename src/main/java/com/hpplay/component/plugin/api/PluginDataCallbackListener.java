/*
 * Defines a Binder interface that carries one callback, an int code plus a string, across
 * processes. asInterface hands back the local Stub when the binder is in the same process, or else
 * a Proxy that packs the token, int and string into a Parcel and transacts. Stub.onTransact on the
 * receiving side checks the token, reads the int and then the string, and calls onDataCallback, so
 * write and read order must stay in step.
 */
package com.hpplay.component.plugin.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PluginDataCallbackListener extends IInterface {
    void onDataCallback(int what,String extra) throws RemoteException;


    abstract  class Stub extends Binder implements PluginDataCallbackListener{

        /**
         * Token written by Proxy and checked by enforceInterface; a mismatch on either side makes
         * the transaction fail.
         */
        private static final String DESCRIPTOR = "com.hpplay.component.plugin.api.PluginDataCallbackListener";

        /**
         * Shared by Proxy.transact and onTransact; 1 equals IBinder.FIRST_CALL_TRANSACTION, the
         * lowest user code.
         */
        static final int TRANSACTION_onDataCallback = 1;

        public Stub(){
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this
            // object, so in-process callers skip the Parcel round trip.
            this.attachInterface(this, DESCRIPTOR);
        }


        public static PluginDataCallbackListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof PluginDataCallbackListener))) {
                return ((PluginDataCallbackListener) iin);
            }
            return new PluginDataCallbackListener.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onDataCallback: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    // Reads the int before the string, the order Proxy wrote them; swapping these
                    // reads would corrupt both values.
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.onDataCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }


        @Override
        public android.os.IBinder asBinder() {
            return this;

        }

        private static class Proxy implements PluginDataCallbackListener{

            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onDataCallback(int what, String extra) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(what);
                    data.writeString(extra);
                    // Flags 0 make a two-way call that waits for the reply, so readException can
                    // rethrow an error raised on the far side.
                    mRemote.transact(Stub.TRANSACTION_onDataCallback, data, reply, 0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
