// Stand-in for the Play Store's in-app billing service interface (v3)
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken)
            throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one overrides no onTransact, so calls from another
     * process are not dispatched.
     */
    abstract class Stub extends Binder implements IInAppBillingService {

        // Same-process binders only; anything else is not a billing service here
        public static IInAppBillingService asInterface(IBinder b) {
            return b instanceof IInAppBillingService ? (IInAppBillingService) b : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
