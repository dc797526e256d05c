/*
 * Defines a Binder IPC contract for posting, updating, cancelling, removing, clearing and querying
 * tips, with a Stub on the service side and a Proxy on the client side. A client calls asInterface
 * on an IBinder: in the same process it gets the local object back directly, otherwise it gets a
 * Proxy. The Proxy writes the interface token and the arguments into a Parcel and calls transact
 * with a transaction code. Stub.onTransact matches that code, checks the token, reads the
 * arguments in the order they were written, calls the abstract method and writes the reply. Both
 * sides must agree on each code and on field order, including the 1/0 presence marker before each
 * TipsInfo.
 */
package com.vivo.assistant.compat.tip;

import android.os.RemoteException;

import com.vivo.assistant.services.net.push.TipsInfo;

public interface ITipServiceBinder extends android.os.IInterface
{
  /**
   * Service-side base class: an implementer extends it and supplies the interface methods, and
   * onTransact turns each incoming transaction into one of those calls.
   */
  public static abstract class Stub extends android.os.Binder implements com.vivo.assistant.compat.tip.ITipServiceBinder
  {
    /**
     * Interface token that every Proxy call writes first and that enforceInterface checks in
     * onTransact, so a parcel meant for another interface is refused; asInterface also looks up
     * the local object by this string.
     */
    private static final java.lang.String DESCRIPTOR = "com.vivo.assistant.compat.tip.ITipServiceBinder";
    /**
     * Transaction codes shared by Proxy and onTransact, not in declaration order. A new method
     * needs a code not already used here, and changing a code on one side only makes the other
     * side dispatch to a different method or fall through to super.onTransact.
     */
    static final int TRANSACTION_cancelTip = 4;
    static final int TRANSACTION_clearTips = 6;
    static final int TRANSACTION_getTipCount = 7;
    static final int TRANSACTION_isServiceReady = 9;
    static final int TRANSACTION_isTipEnabled = 8;
    static final int TRANSACTION_postTip = 2;
    static final int TRANSACTION_postTipWithFlag = 1;
    static final int TRANSACTION_removeTipById = 5;
    static final int TRANSACTION_updateTip = 3;
    public Stub()
    {
      // Registers this object under DESCRIPTOR so that queryLocalInterface returns it to callers
      // in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.vivo.assistant.compat.tip.ITipServiceBinder interface,
     * generating a proxy if needed.
     */
    public static ITipServiceBinder asInterface(android.os.IBinder obj)
    {
      if ((obj == null)) {
        return null;
      }
      // queryLocalInterface finds an object only when obj lives in this process, which lets
      // asInterface skip marshalling entirely.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof ITipServiceBinder))) {
        return ((ITipServiceBinder) iin);
      }
      // Remote binder: wrap it so that each interface call becomes a transaction.
      return new ITipServiceBinder.Stub.Proxy(obj);
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException
    {
      switch (code) {
        // Standard descriptor query from the Binder framework, answered with the interface name.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_postTipWithFlag: {
          data.enforceInterface(DESCRIPTOR);
          TipsInfo _arg0;
          // Presence marker: 1 means a TipsInfo follows and is read through CREATOR; 0 means the
          // caller passed null, and null is handed on to the implementation.
          if ((0 != data.readInt())) {
            _arg0 = TipsInfo.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          boolean _arg1;
          // The boolean travels as an int, and any nonzero value reads as true; the Proxy writes 1
          // or 0.
          _arg1 = (0 != data.readInt());
          this.postTipWithFlag(_arg0, _arg1);
          // Writes the no-exception header that Proxy's readException expects before any result.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_postTip: {
          data.enforceInterface(DESCRIPTOR);
          TipsInfo _arg0;
          if ((0 != data.readInt())) {
            _arg0 = TipsInfo.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.postTip(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_updateTip: {
          data.enforceInterface(DESCRIPTOR);
          TipsInfo _arg0;
          if ((0 != data.readInt())) {
            _arg0 = TipsInfo.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.updateTip(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_cancelTip: {
          data.enforceInterface(DESCRIPTOR);
          TipsInfo _arg0;
          if ((0 != data.readInt())) {
            _arg0 = TipsInfo.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.cancelTip(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_removeTipById: {
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          this.removeTipById(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_clearTips: {
          data.enforceInterface(DESCRIPTOR);
          this.clearTips();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getTipCount: {
          data.enforceInterface(DESCRIPTOR);
          int _result = this.getTipCount();
          reply.writeNoException();
          // The result follows the exception header, so the Proxy reads it only after
          // readException returns.
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_isTipEnabled: {
          data.enforceInterface(DESCRIPTOR);
          boolean _result = this.isTipEnabled();
          reply.writeNoException();
          // Booleans go back as 1 or 0, and the Proxy treats any nonzero value as true.
          reply.writeInt(((_result) ? (1) : (0)));
          return true;
        }
        case TRANSACTION_isServiceReady: {
          data.enforceInterface(DESCRIPTOR);
          boolean _result = this.isServiceReady();
          reply.writeNoException();
          reply.writeInt(((_result) ? (1) : (0)));
          return true;
        }
      }
      // Codes not handled above go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    /**
     * Client-side implementation that holds the remote IBinder and turns each call into one
     * synchronous transaction with flags 0, blocking until the reply arrives.
     */
    static class Proxy implements ITipServiceBinder
    {
      private android.os.IBinder remote;

      Proxy(android.os.IBinder remote)
      {
        this.remote = remote;
      }

      @Override
      public android.os.IBinder asBinder()
      {
        return remote;
      }

      @Override
      public void postTipWithFlag(TipsInfo tips, boolean boo) throws RemoteException
      {
        // Both parcels come from the Parcel pool and are recycled in finally, even when transact
        // or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          // The token must be written first, because onTransact's enforceInterface reads it before
          // any argument.
          _data.writeInterfaceToken(DESCRIPTOR);
          // Writes the same 1/0 marker that onTransact reads before it reads the TipsInfo fields.
          if ((tips != null)) {
            _data.writeInt(1);
            tips.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // The flag goes after the TipsInfo, which is the order onTransact reads them in.
          _data.writeInt(((boo) ? (1) : (0)));
          remote.transact(Stub.TRANSACTION_postTipWithFlag, _data, _reply, 0);
          // Rethrows any exception the service reported in the reply header.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void postTip(TipsInfo tip) throws RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((tip != null)) {
            _data.writeInt(1);
            tip.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          remote.transact(Stub.TRANSACTION_postTip, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void updateTip(TipsInfo tips) throws RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((tips != null)) {
            _data.writeInt(1);
            tips.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          remote.transact(Stub.TRANSACTION_updateTip, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void cancelTip(TipsInfo tips) throws RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((tips != null)) {
            _data.writeInt(1);
            tips.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          remote.transact(Stub.TRANSACTION_cancelTip, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void removeTipById(int id) throws RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          remote.transact(Stub.TRANSACTION_removeTipById, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void clearTips() throws RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          remote.transact(Stub.TRANSACTION_clearTips, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public int getTipCount() throws RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          remote.transact(Stub.TRANSACTION_getTipCount, _data, _reply, 0);
          _reply.readException();
          // Read only after readException, since the reply begins with the exception header.
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean isTipEnabled() throws RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          remote.transact(Stub.TRANSACTION_isTipEnabled, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean isServiceReady() throws RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          remote.transact(Stub.TRANSACTION_isServiceReady, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
  }

  /**
   * The tip may be null on any of these calls; the receiving side then gets null instead of an
   * object.
   */
  void postTipWithFlag(TipsInfo tip,boolean boo) throws android.os.RemoteException;

  void postTip(TipsInfo tip) throws android.os.RemoteException;

  void updateTip(TipsInfo tip) throws android.os.RemoteException;

  void cancelTip(TipsInfo tip) throws android.os.RemoteException;

  void removeTipById(int id) throws android.os.RemoteException;

  void clearTips() throws android.os.RemoteException;

  int getTipCount() throws android.os.RemoteException;

  boolean isTipEnabled() throws android.os.RemoteException;

  boolean isServiceReady() throws android.os.RemoteException;
}
