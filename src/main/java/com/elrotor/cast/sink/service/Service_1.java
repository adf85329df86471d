/*
 * Defines a one-method Binder interface that returns a service's name, with a Stub base class for
 * the serving side and a Proxy for callers in other processes. asInterface returns the local
 * object when the binder lives in the same process and wraps it in a Proxy otherwise. Proxy and
 * Stub share the interface descriptor and transaction code. A caller-set default implementation
 * answers when the remote side does not handle the call. Default returns null from both methods.
 */
package com.elrotor.cast.sink.service;

import android.os.IBinder;
import android.os.RemoteException;

public interface Service_1 extends android.os.IInterface {
    public String getName() throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements com.elrotor.cast.sink.service.Service_1 {
        private static final java.lang.String DESCRIPTOR = "com.elrotor.cast.sink.service.Service_1";

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it within the
            // same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.elrotor.cast.sink.service.Service_1 interface,
         * generating a proxy if needed.
         */
        public static com.elrotor.cast.sink.service.Service_1 asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only when obj is a Stub in this process; calls then go straight to it
            // without parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.elrotor.cast.sink.service.Service_1))) {
                return ((com.elrotor.cast.sink.service.Service_1) iin);
            }
            return new com.elrotor.cast.sink.service.Service_1.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's query for which interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getName: {
                    // Throws SecurityException if the caller's token differs from DESCRIPTOR, so
                    // data meant for another interface is rejected before getName runs.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default: {
                    // Binder handles the framework's own codes and returns false for any others.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.elrotor.cast.sink.service.Service_1 {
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
            public java.lang.String getName() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // transact returns false when the remote side does not recognize the code; the
                    // call is answered locally only in that case, and only if a default is set.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getName, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getName();
                    }
                    // Rethrows any exception the Stub wrote into the reply before the string is
                    // read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Parcels come from a pool and are returned here whether or not the call
                    // succeeded, including on the default-implementation path.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public static com.elrotor.cast.sink.service.Service_1 sDefaultImpl;
        }

        /**
         * The first application-defined code; it must match on both sides of the call.
         */
        static final int TRANSACTION_getName = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * The default may be set only once: any call after a non-null impl has been stored throws,
         * and a null impl is rejected with false.
         */
        public static boolean setDefaultImpl(com.elrotor.cast.sink.service.Service_1 impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            else if ((impl != null)) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }

            return false;
        }

        public static com.elrotor.cast.sink.service.Service_1 getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    class Default implements Service_1 {
        @Override
        public String getName() throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
