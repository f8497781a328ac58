package com.mypidion.custommanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the device maker's system "customservice" interface (not the vendor code). Only a
 * service in this process answers; with no such service asInterface gives null, as on a device
 * without it.
 */
public interface ICustomService extends IInterface {
    String DESCRIPTOR = "com.mypidion.custommanager.ICustomService";

    void setBBProperty(String key, String value) throws RemoteException;

    String getBBProperty(String key) throws RemoteException;

    abstract class Stub extends Binder implements ICustomService {
        public static ICustomService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICustomService ? (ICustomService) local : null;
        }
    }
}
