/*
 * Reads the device's advertising ID by binding to the Google Play services identifier service and
 * talking to it over a raw Binder. getAdvertisingId is the non-blocking entry: it returns a cached
 * value or starts a thread that calls fetchAdInfo. fetchAdInfo binds, waits for the binder through
 * AdIdConnection, makes its calls through AdIdBinder and unbinds. The result is kept in the static
 * cachedId for later calls.
 */
package com.da.config.net;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AdIdProvider {
    /**
     * Empty until a background fetch succeeds; getAdvertisingId treats empty as not known yet.
     */
    private static String cachedId = "";

    /**
     * Hand-written proxy: each call writes the interface token and arguments into a Parcel,
     * transacts with a fixed code and reads the reply.
     */
    private final static class AdIdBinder implements IInterface {
        private IBinder binder;

        public AdIdBinder(IBinder iBinder) {
            this.binder = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return this.binder;
        }

        public String getId() throws RemoteException {
            String str;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(1, data, reply, 0);
                // readException rethrows an exception reported by the remote side before any reply
                // data is read.
                reply.readException();
                str = reply.readString();
                return str;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        public boolean isLimitAdTrackingEnabled(boolean flag) throws RemoteException {
            boolean result = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean travels as an int, 1 for true and 0 for false; any non-zero reply
                // int means true.
                data.writeInt(!flag ? 0 : 1);
                this.binder.transact(2, data, reply, 0);
                reply.readException();
                if (reply.readInt() != 0) {
                    result = true;
                }
                return result;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    public final static class AdIdInfo {
        private final String advertisingId;

        AdIdInfo(String str, boolean limitAdTracking) {
            this.advertisingId = str;
        }
    }

    /**
     * Hands the binder from the connection callback to the waiting fetch thread through a one-slot
     * queue.
     */
    private final static class AdIdConnection implements ServiceConnection {
        boolean bound;
        private final LinkedBlockingQueue<IBinder> binderQueue;

        AdIdConnection() {
            this.bound = false;
            this.binderQueue = new LinkedBlockingQueue<>(1);
        }

        public IBinder takeBinder() throws InterruptedException {
            // The guard allows one takeBinder per connection; a second call throws
            // IllegalStateException.
            if (this.bound) {
                throw new IllegalStateException();
            }
            this.bound = true;
            // Blocks until onServiceConnected puts the binder; service callbacks arrive on the
            // main thread, which is why fetchAdInfo refuses to run there.
            return this.binderQueue.take();
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                this.binderQueue.put(iBinder);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    }


    /**
     * Returns the cached ID when known, "" when the Play Store package is not installed, and
     * otherwise the literal string "null" while a new thread fetches the ID. Every call made
     * before a fetch succeeds starts another thread, and a failed fetch only prints its stack
     * trace.
     */
    public static String getAdvertisingId(final Context context) {
        if (!TextUtils.isEmpty(cachedId)) {
            return cachedId;
        }
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            return "";
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    cachedId = fetchAdInfo(context).advertisingId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return "null";
    }

    public static AdIdInfo fetchAdInfo(Context context) {
        // Waiting on the main thread would block the very thread that must deliver
        // onServiceConnected.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            AdIdConnection connection = new AdIdConnection();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            // A false return means the service could not be bound; that is reported as an
            // IOException.
            if (context.bindService(intent, connection, 1)) {
                try {
                    AdIdBinder adIdBinder = new AdIdBinder(connection.takeBinder());
                    return new AdIdInfo(adIdBinder.getId(), adIdBinder.isLimitAdTrackingEnabled(true));
                } catch (Exception e) {
                    throw e;
                } finally {
                    // Unbinding in finally releases the connection whether the calls succeed or
                    // throw.
                    context.unbindService(connection);
                }
            } else {
                throw new IOException("Google Play connection failed");
            }
        } catch (Exception e2) {
            // Checked exceptions leave through sneakyThrow, so callers can get IOException,
            // RemoteException or InterruptedException without a throws clause.
            throw sneakyThrow(e2);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
