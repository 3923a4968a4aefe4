package com.zentavio.ad;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;

/**
 * Reads the device's advertising id from the system advertising-id service. Blocks, so it must
 * run off the main thread; throws where the device has no such service.
 */
public final class AdvertisingIdProvider {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private AdvertisingIdProvider() {
    }

    public static AdIdentity getAdvertisingIdInfo(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("called on the main thread");
        }
        ServiceBinderWaiter connection = new ServiceBinderWaiter();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("no advertising id service");
        }
        try {
            IBinder binder = connection.takeBinder();
            return new AdIdentity(readId(binder), readLimitAdTracking(binder));
        } finally {
            context.unbindService(connection);
        }
    }

    private static String readId(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private static boolean readLimitAdTracking(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(1);
            binder.transact(2, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
