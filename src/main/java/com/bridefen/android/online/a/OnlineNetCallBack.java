/*
 * Declares a two-call Binder interface, page count and page title, and implements it by hand in
 * the AIDL pattern. A service extends the Stub and implements both methods; onTransact unpacks
 * each incoming call and writes the answer. A client passes the IBinder it receives to
 * asInterface, getting the Stub itself in the same process or a Proxy that packs calls into
 * Parcels otherwise. Proxy and Stub must agree on the descriptor, the transaction codes and the
 * order of values in each Parcel.
 */
package com.bridefen.android.online.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnlineNetCallBack extends IInterface {

    /**
     * 获取页面数目
     */
    int getPageCount() throws RemoteException;

    /**
     * 获取页面的标题
     */
    String getPageTitle(int index) throws RemoteException;

    abstract class OnlineNetCallBackStub extends Binder implements OnlineNetCallBack {

        /**
         * Client side: each call writes the token and arguments, blocks in transact, then reads
         * any remote exception before the value.
         */
        private static class Proxy implements OnlineNetCallBack {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getPageCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getPageCount, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    // Recycled in finally so both parcels go back to the pool even when transact
                    // or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getPageTitle(int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written after the token, matching the readInt in onTransact.
                    _data.writeInt(index);
                    this.remote.transact(TRANSACTION_getPageTitle, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION; the same numbers select the case in onTransact.
         */
        static final int TRANSACTION_getPageCount = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getPageTitle = (IBinder.FIRST_CALL_TRANSACTION + 1);
        private static final String DESCRIPTOR = "com.bridefen.android.online.net.AIDL_OnlineNetCallBack";

        public OnlineNetCallBackStub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface finds
            // it within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static OnlineNetCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof OnlineNetCallBack) {
                return (OnlineNetCallBack) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getPageCount: {
                    // enforceInterface checks the token the proxy wrote and throws a
                    // SecurityException on a mismatch.
                    data.enforceInterface(DESCRIPTOR);
                    int res = this.getPageCount();
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }
                case TRANSACTION_getPageTitle: {
                    data.enforceInterface(DESCRIPTOR);
                    String title = this.getPageTitle(data.readInt());
                    reply.writeNoException();
                    reply.writeString(title);
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
