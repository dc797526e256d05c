/*
 * Binder interface for the opposite direction: an object registered through
 * IVivoPay.registerCallback is built on a Stub and reached from another process through Proxy,
 * which can report a pay result or error, ask whether the operation is cancelled and fetch an
 * order id and a package name. Each Proxy method writes the descriptor token and its arguments,
 * makes a blocking transact, then reads the exception header and any result; Stub.onTransact reads
 * and writes in the same order.
 */
package com.vivo.wallet.pay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVivoPayRemoteServiceCallback extends IInterface {

	@SuppressWarnings("UnusedDeclaration")
	abstract static class Stub extends Binder implements IVivoPayRemoteServiceCallback {

		static class Proxy implements IVivoPayRemoteServiceCallback {

			private IBinder remote;

			Proxy(final IBinder remoteObj) {
				this.remote = remoteObj;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void onPayResult(String orderId, String responseData) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					// Uses the same DESCRIPTOR the Stub enforces, so a token mismatch is rejected
					// on arrival.
					_data.writeInterfaceToken(DESCRIPTOR);
					// orderId is written before responseData and read in that order; swapping
					// either side would silently swap the two strings.
					_data.writeString(orderId);
					_data.writeString(responseData);
					remote.transact(TRANSACTION_onPayResult, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onPayError(String errMsg) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(errMsg);
					remote.transact(TRANSACTION_onPayError, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean isCancelled() throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_isCancelled, _data, _reply, 0);
					_reply.readException();
					// Booleans travel as ints: the Stub writes 1 or 0, and any nonzero value reads
					// as true.
					return (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public String getOrderId() throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_getOrderId, _data, _reply, 0);
					_reply.readException();
					return _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public String getPackageName() throws RemoteException {
				// Same pattern as the other methods, with the parcels simply named without
				// underscores.
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_getPackageName, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		private static final String DESCRIPTOR = "com.vivo.wallet.pay.IVivoPayRemoteServiceCallback";

		/**
		 * Codes run from FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION + 4 and must agree on
		 * both ends.
		 */
		static final int TRANSACTION_onPayResult = FIRST_CALL_TRANSACTION;

		static final int TRANSACTION_onPayError = FIRST_CALL_TRANSACTION + 1;

		static final int TRANSACTION_isCancelled = FIRST_CALL_TRANSACTION + 2;

		static final int TRANSACTION_getOrderId = FIRST_CALL_TRANSACTION + 3;

		static final int TRANSACTION_getPackageName = FIRST_CALL_TRANSACTION + 4;

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			// Attaching under DESCRIPTOR lets asInterface return this object directly within one
			// process.
			this .attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.vivo.wallet.pay.
		 * IVivoPayRemoteServiceCallback interface,
		 * generating a proxy if needed.
		 */
		public static IVivoPayRemoteServiceCallback asInterface(final IBinder obj) {
			// A null binder yields null, so a null callback stays null.
			if ((obj == null)) {
				return null;
			}
			final IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// A local match is returned as is, skipping parcels; any other binder is wrapped in a
			// Proxy.
			if (((iin != null) && (iin instanceof IVivoPayRemoteServiceCallback))) {
				return ((IVivoPayRemoteServiceCallback) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_onPayResult: {
					data.enforceInterface(DESCRIPTOR);
					// Reads orderId then responseData, mirroring the Proxy's write order.
					final String orderId = data.readString();
					final String responseData = data.readString();
					onPayResult(orderId, responseData);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onPayError: {
					data.enforceInterface(DESCRIPTOR);
					final String errMsg = data.readString();
					onPayError(errMsg);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_isCancelled: {
					data.enforceInterface(DESCRIPTOR);
					// The answer is written after writeNoException, as 1 for true and 0 for false.
					final boolean isCancelled = isCancelled();
					reply.writeNoException();
					reply.writeInt((isCancelled ? 1 : 0));
					return true;
				}
				case TRANSACTION_getOrderId: {
					data.enforceInterface(DESCRIPTOR);
					final String orderId = getOrderId();
					reply.writeNoException();
					reply.writeString(orderId);
					return true;
				}
				case TRANSACTION_getPackageName: {
					data.enforceInterface(DESCRIPTOR);
					final String result = getPackageName();
					reply.writeNoException();
					reply.writeString(result);
					return true;
				}
			}
			// Unlisted codes fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}

	void onPayResult(String orderId, String responseData) throws RemoteException;

	void onPayError(String errMsg) throws RemoteException;

	boolean isCancelled() throws RemoteException;

	String getOrderId() throws RemoteException;

	String getPackageName() throws RemoteException;
}
