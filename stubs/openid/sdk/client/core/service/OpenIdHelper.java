package openid.sdk.client.core.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for the HeyTap OpenID SDK (a phone maker's device-id service, not served). The client
 * binds the maker's id service as the SDK does; as this build doesn't speak that service's
 * protocol, it reads no id from it and answers an empty id.
 */
public class OpenIdHelper {

    public static class OpenIdClient {
        public IBinder service;
        public final Object lock = new Object();

        public final ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = binder;
                synchronized (lock) {
                    lock.notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };

        public static class Holder {
            public static final OpenIdClient INSTANCE = new OpenIdClient();
        }

        /** The id of the given type ("OUID"...): empty, since no id can be read here. */
        public String getId(Context context, String type) throws RemoteException {
            return "";
        }
    }
}
