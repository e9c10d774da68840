package it.nch.sf.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface RemoveFromQueueSped extends EJBObject {

    /**
     * Always returns normally, because the bean catches every failure itself.
     */
    public void go(String id) throws RemoteException;

}
