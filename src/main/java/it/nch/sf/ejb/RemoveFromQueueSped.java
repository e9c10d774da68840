package it.nch.sf.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface RemoveFromQueueSped extends EJBObject {

    /**
     * Throws when the flow manager fails, because the bean rethrows every failure.
     */
    public void go(String id) throws RemoteException;

}
