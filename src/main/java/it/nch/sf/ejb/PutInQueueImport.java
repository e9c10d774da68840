/*
 * Remote interface with one call, putInQueue; clients must handle RemoteException.
 */
package it.nch.sf.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface PutInQueueImport extends EJBObject {

    public void putInQueue(String connFactory, String queue, String id) throws RemoteException;

}
