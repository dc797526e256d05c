/*
 * Defines a Binder interface of six calls and both of its ends. Proxy turns each call into a
 * Parcel holding the descriptor token, the arguments and a transaction code, sends it with
 * transact and reads back a possible exception and then the string result; Stub.onTransact checks
 * the token, reads the same fields in the same order, calls the concrete implementation and writes
 * the reply. asInterface hands back the local object when it lives in the same process and a Proxy
 * otherwise. Callback objects cross as binders and are rebuilt through
 * IVivoPayRemoteServiceCallback.Stub.asInterface.
 */
package com.vivo.wallet.pay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVivoPay extends IInterface {

	@SuppressWarnings("UnusedDeclaration")
	public abstract static class Stub extends Binder implements IVivoPay {

		static class Proxy implements IVivoPay {

			private IBinder remote;

			Proxy(final IBinder remoteObj) {
				this.remote = remoteObj;
			}

			public String execute(final String requestData) throws RemoteException {
				// Both parcels come from a pool and go back in finally, even when transact or
				// readException throws.
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					// The token must match the Stub's DESCRIPTOR, since enforceInterface on the
					// receiving side rejects any other.
					_data.writeInterfaceToken("com.vivo.wallet.pay.IVivoPay");
					_data.writeString(requestData);
					// Flags of 0 make this a blocking two-way call that waits for the reply.
					remote.transact(TRANSACTION_execute, _data, _reply, 0);
					// readException must come before readString: it rethrows an error the service
					// side wrote in place of a result.
					_reply.readException();
					return _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public IBinder asBinder() {
				return remote;
			}

			public String getResult() throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.vivo.wallet.pay.IVivoPay");
					remote.transact(TRANSACTION_getResult, _data, _reply, 0);
					_reply.readException();
					return _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void registerCallback(IVivoPayRemoteServiceCallback callback) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.vivo.wallet.pay.IVivoPay");
					// A null callback is written as a null binder, and Stub.asInterface turns it
					// back into null for the implementation.
					_data.writeStrongBinder((callback != null ? callback.asBinder() : null));
					remote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterCallback(IVivoPayRemoteServiceCallback callback) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.vivo.wallet.pay.IVivoPay");
					_data.writeStrongBinder((callback != null ? callback.asBinder() : null));
					remote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public String query(String requestData) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.vivo.wallet.pay.IVivoPay");
					_data.writeString(requestData);
					remote.transact(TRANSACTION_query, _data, _reply, 0);
					_reply.readException();
					return _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void bindToken(IBinder token, String bindsystem) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.vivo.wallet.pay.IVivoPay");
					// Binder first, then string; onTransact reads them in this same order.
					_data.writeStrongBinder(token);
					_data.writeString(bindsystem);
					remote.transact(TRANSACTION_bindToken, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		private static final String DESCRIPTOR = "com.vivo.wallet.pay.IVivoPay";

		/**
		 * Both ends number the six calls from FIRST_CALL_TRANSACTION upward, offsets 0 to 5; a
		 * peer with other numbers would run the wrong method.
		 */
		private static final int TRANSACTION_execute = IBinder.FIRST_CALL_TRANSACTION;

		private static final int TRANSACTION_getResult = IBinder.FIRST_CALL_TRANSACTION + 1;

		private static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 2;

		private static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 3;

		private static final int TRANSACTION_query = IBinder.FIRST_CALL_TRANSACTION + 4;

		private static final int TRANSACTION_bindToken = IBinder.FIRST_CALL_TRANSACTION + 5;

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			// Registering this object with its descriptor lets queryLocalInterface find it, which
			// asInterface relies on.
			this .attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.vivo.wallet.pay.IVivoPay
		 * interface,
		 * generating a proxy if needed.
		 */
		public static IVivoPay asInterface(final IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			final IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// In the same process the object itself is returned, so calls skip parceling and run
			// as plain method calls.
			if (((iin != null) && (iin instanceof IVivoPay))) {
				return ((IVivoPay) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
			switch (code) {
				// Answers the descriptor query every Binder supports, without checking a token.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_execute: {
					data.enforceInterface(DESCRIPTOR);
					final String _result = this .execute(data.readString());
					// writeNoException goes before the result so the proxy's readException reads a
					// clean header first.
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_getResult: {
					data.enforceInterface(DESCRIPTOR);
					final String _result = this .getResult();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_registerCallback: {
					data.enforceInterface(DESCRIPTOR);
					// For a caller in another process this yields a callback Proxy around its
					// binder.
					final IVivoPayRemoteServiceCallback callback = IVivoPayRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
					registerCallback(callback);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_unregisterCallback: {
					data.enforceInterface(DESCRIPTOR);
					final IVivoPayRemoteServiceCallback callback = IVivoPayRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
					unregisterCallback(callback);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_query: {
					data.enforceInterface(DESCRIPTOR);
					final String params = data.readString();
					final String result = query(params);
					reply.writeNoException();
					reply.writeString(result);
					return true;
				}
				case TRANSACTION_bindToken: {
					data.enforceInterface(DESCRIPTOR);
					final IBinder iBinder = data.readStrongBinder();
					final String bindsystem = data.readString();
					bindToken(iBinder, bindsystem);
					reply.writeNoException();
					return true;
				}
			}
			// Codes not listed here go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}

	String execute(String requestData) throws RemoteException;

	String getResult() throws RemoteException;

	void registerCallback(IVivoPayRemoteServiceCallback callback) throws RemoteException;

	void unregisterCallback(IVivoPayRemoteServiceCallback callback) throws RemoteException;

	String query(String requestData) throws RemoteException;

	void bindToken(IBinder token, String bindsystem) throws RemoteException;
}
