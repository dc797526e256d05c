/*
 * Defines a five-callback listener for search results, counts and data changes that is carried
 * over Binder IPC. On the receiving side, Stub.onTransact checks the interface token, unpacks each
 * call's arguments from the Parcel and calls the matching abstract method. On the sending side,
 * Proxy packs the same arguments in the same order and calls transact on the remote binder.
 * asInterface chooses between the two: an in-process object is used directly, and any other binder
 * is wrapped in a Proxy. A process-wide fallback, set once through setDefaultImpl, receives calls
 * that the remote binder does not handle, and Default gives do-nothing implementations.
 */
package com.vivo.globalsearch.openinterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenSearchListener extends IInterface {
    void onQueryResult(boolean isSuccess, String errorMsg, String backData1, String metaStr, int backGroundColor);

    void onSearchFinished(boolean isSearchSuccess, String errorMsg, String backData1, String searchKey, String openSearchChannel, int backGroundColor);

    void onAppResult(boolean isSuccess, String errorMsg, String backData1, String openSearchChannel, String protocolJsonStr, int backGroundColor);

    void onCountChanged(boolean isSuccess, String errorMsg, int totalCount, String openSearchChannel, int backGroundColor);

    void onDataChanged(boolean isSuccess, String errorMsg, String backData1, int messageCount, String protocolJsonStr, int backGroundColor);

    public static abstract class Stub extends Binder implements IOpenSearchListener {
        /**
         * The descriptor is written as the first token of every outgoing call and checked on
         * arrival, so both sides must use this exact string.
         */
        private static final String DESCRIPTOR = "com.vivo.globalsearch.openinterface.IOpenSearchListener";
        /**
         * Each code pairs one Proxy method with its onTransact branch, so sender and receiver must
         * agree on the values. A new method needs a code that is not yet taken.
         */
        static final int TRANSACTION_onCountChanged = 2;
        static final int TRANSACTION_onDataChanged = 4;
        static final int TRANSACTION_onAppResult = 3;
        static final int TRANSACTION_onSearchFinished = 5;
        static final int TRANSACTION_onQueryResult = 1;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface finds it when
            // caller and listener share a process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IOpenSearchListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so the object is
            // returned without any parcel round trip.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && (queryLocalInterface instanceof IOpenSearchListener)) {
                return (IOpenSearchListener) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // INTERFACE_TRANSACTION is the framework's descriptor query; answering with
                    // the descriptor tells the caller which interface this binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onQueryResult:
                    // enforceInterface reads the token the Proxy wrote and throws a
                    // SecurityException if it is not this descriptor, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints. Any non-zero value counts as true, while the Proxy
                    // writes exactly 1 or 0.
                    boolean onQueryResult = data.readInt() != 0;
                    // Java evaluates arguments left to right, so the reads happen in the order
                    // errorMsg, backData1, metaStr, backGroundColor, which matches the Proxy's
                    // write order. Reordering the parameters on only one side would mix up the
                    // values.
                    onQueryResult(onQueryResult, data.readString(), data.readString(), data.readString(), data.readInt());
                    // An empty exception header tells the Proxy's readException that the call
                    // succeeded.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCountChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // Here the third argument is an int, so the reads go boolean, string, int,
                    // string, int, exactly as the Proxy's onCountChanged writes them.
                    onCountChanged(data.readInt() != 0, data.readString(), data.readInt(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onAppResult:
                    data.enforceInterface(DESCRIPTOR);
                    boolean isSuccess = data.readInt() != 0;
                    onAppResult(isSuccess, data.readString(), data.readString(), data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onDataChanged:
                    data.enforceInterface(DESCRIPTOR);
                    isSuccess = data.readInt() != 0;
                    onDataChanged(isSuccess, data.readString(), data.readString(), data.readInt(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onSearchFinished:
                    data.enforceInterface(DESCRIPTOR);
                    isSuccess = data.readInt() != 0;
                    onSearchFinished(isSuccess, data.readString(), data.readString(), data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder, which handles only the framework's own codes and
                    // otherwise returns false. On the calling side, that false is what routes a
                    // Proxy call to sDefaultImpl.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * 通过 Binder 把回调转发到远端
         */
        public static class Proxy implements IOpenSearchListener {
            /**
             * Shared by every Proxy in the process and set at most once, through
             * Stub.setDefaultImpl.
             */
            public static IOpenSearchListener sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onQueryResult(boolean isSuccess, String errorMsg, String backData1, String metaStr, int backGroundColor) {
                // Both parcels come from the framework pool and are handed back in finally, also
                // on the early return through the fallback.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isSuccess ? 1 : 0);
                    data.writeString(errorMsg);
                    data.writeString(backData1);
                    data.writeString(metaStr);
                    data.writeInt(backGroundColor);
                    // Flags 0 makes this a blocking two-way call that waits for the reply. A false
                    // return means the remote side did not handle the code; if a fallback is
                    // registered, it then receives the call locally and the reply is not read.
                    if (!mRemote.transact(TRANSACTION_onQueryResult, data, reply, 0) && sDefaultImpl != null) {
                        sDefaultImpl.onQueryResult(isSuccess, errorMsg, backData1, metaStr, backGroundColor);
                        return;
                    }
                    // Rethrows on this thread an exception that the remote side wrote into the
                    // reply.
                    reply.readException();
                } catch (RemoteException e) {
                    // A RemoteException, for example when the remote process has died, is rethrown
                    // unchecked because the interface methods declare no checked exceptions.
                    throw new RuntimeException(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSearchFinished(boolean isSearchSuccess, String errorMsg, String backData1, String searchKey, String openSearchChannel, int backGroundColor) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The write order must match the reads in the TRANSACTION_onSearchFinished
                    // branch: token, boolean as int, four strings, then the colour int.
                    data.writeInt(isSearchSuccess ? 1 : 0);
                    data.writeString(errorMsg);
                    data.writeString(backData1);
                    data.writeString(searchKey);
                    data.writeString(openSearchChannel);
                    data.writeInt(backGroundColor);
                    if (!mRemote.transact(TRANSACTION_onSearchFinished, data, reply, 0) && sDefaultImpl != null) {
                        sDefaultImpl.onSearchFinished(isSearchSuccess, errorMsg, backData1, searchKey, openSearchChannel, backGroundColor);
                        return;
                    }
                    reply.readException();
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onAppResult(boolean isSuccess, String errorMsg, String backData1, String openSearchChannel, String protocolJsonStr, int backGroundColor) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isSuccess ? 1 : 0);
                    data.writeString(errorMsg);
                    data.writeString(backData1);
                    data.writeString(openSearchChannel);
                    data.writeString(protocolJsonStr);
                    data.writeInt(backGroundColor);
                    if (!mRemote.transact(TRANSACTION_onAppResult, data, reply, 0) && sDefaultImpl != null) {
                        sDefaultImpl.onAppResult(isSuccess, errorMsg, backData1, openSearchChannel, protocolJsonStr, backGroundColor);
                        return;
                    }
                    reply.readException();
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCountChanged(boolean isSuccess, String errorMsg, int totalCount, String openSearchChannel, int backGroundColor) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isSuccess ? 1 : 0);
                    data.writeString(errorMsg);
                    // totalCount is written as an int between two strings, and onTransact reads an
                    // int in that same slot.
                    data.writeInt(totalCount);
                    data.writeString(openSearchChannel);
                    data.writeInt(backGroundColor);
                    if (!mRemote.transact(TRANSACTION_onCountChanged, data, reply, 0) && sDefaultImpl != null) {
                        sDefaultImpl.onCountChanged(isSuccess, errorMsg, totalCount, openSearchChannel, backGroundColor);
                        return;
                    }
                    reply.readException();
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDataChanged(boolean isSuccess, String errorMsg, String backData1, int messageCount, String protocolJsonStr, int backGroundColor) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isSuccess ? 1 : 0);
                    data.writeString(errorMsg);
                    data.writeString(backData1);
                    // messageCount sits between backData1 and protocolJsonStr, and the receiving
                    // branch reads an int at that point.
                    data.writeInt(messageCount);
                    data.writeString(protocolJsonStr);
                    data.writeInt(backGroundColor);
                    if (!mRemote.transact(TRANSACTION_onDataChanged, data, reply, 0) && sDefaultImpl != null) {
                        sDefaultImpl.onDataChanged(isSuccess, errorMsg, backData1, messageCount, protocolJsonStr, backGroundColor);
                        return;
                    }
                    reply.readException();
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Once a fallback is registered, any further call throws, even one passing null. Passing
         * null before that returns false and changes nothing.
         */
        public static boolean setDefaultImpl(IOpenSearchListener opensearchListener) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (opensearchListener != null) {
                Proxy.sDefaultImpl = opensearchListener;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns the registered fallback, or null if setDefaultImpl has not yet succeeded.
         */
        public static IOpenSearchListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * 默认空实现
     */
    class Default implements IOpenSearchListener {
        /**
         * As a member of an interface, Default is implicitly public and static. Its asBinder
         * returns null, so it has no Binder to hand to another process.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onQueryResult(boolean isSuccess, String errorMsg, String backData1, String metaStr, int backGroundColor) {
        }

        @Override
        public void onSearchFinished(boolean isSearchSuccess, String errorMsg, String backData1, String searchKey, String openSearchChannel, int backGroundColor) {
        }

        @Override
        public void onAppResult(boolean isSuccess, String errorMsg, String backData1, String openSearchChannel, String protocolJsonStr, int backGroundColor) {
        }

        @Override
        public void onCountChanged(boolean isSuccess, String errorMsg, int totalCount, String openSearchChannel, int backGroundColor) {
        }

        @Override
        public void onDataChanged(boolean isSuccess, String errorMsg, String backData1, int messageCount, String protocolJsonStr, int backGroundColor) {
        }
    }
}
