/*
 * Stand-in for the application server's IIOP side: the servant of the PutInQueueImport home over
 * IIOP. It delegates to the container's home and answers the other EJBHome members as a server
 * would.
 */
package appserver.iiop;

import it.nch.sf.ejb.PutInQueueImport;
import it.nch.sf.ejb.PutInQueueImportHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

public class HomeServant implements PutInQueueImportHome {
    private final PutInQueueImportHome home;
    final PutInQueueImportHome stub;

    HomeServant(PutInQueueImportHome home) throws RemoteException {
        this.home = home;
        this.stub = (PutInQueueImportHome) IiopService.export(this);
    }

    /**
     * Creates the bean in the container and hands back its EJB object exported over IIOP.
     */
    public PutInQueueImport create() throws CreateException, RemoteException {
        return new ObjectServant(home.create(), stub).stub;
    }

    public EJBMetaData getEJBMetaData() throws RemoteException {
        return new IiopMetaData(home.getEJBMetaData(), stub);
    }

    public HomeHandle getHomeHandle() {
        return new IiopHomeHandle(stub);
    }

    /**
     * A session bean has no primary key: the container's home refuses it.
     */
    public void remove(Object primaryKey) throws RemoteException, RemoveException {
        home.remove(primaryKey);
    }

    public void remove(Handle handle) throws RemoteException, RemoveException {
        handle.getEJBObject().remove();
    }
}
