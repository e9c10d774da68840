/*
 * Stand-in for the application server's IIOP side: the servant of one PutInQueueImport EJB
 * object over IIOP. It delegates to the container's EJB object and answers the other EJBObject
 * members as a server would.
 */
package appserver.iiop;

import it.nch.sf.ejb.PutInQueueImport;
import it.nch.sf.ejb.PutInQueueImportHome;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.PortableRemoteObject;

public class ObjectServant implements PutInQueueImport {
    private final PutInQueueImport bean;
    private final PutInQueueImportHome home;
    final PutInQueueImport stub;

    ObjectServant(PutInQueueImport bean, PutInQueueImportHome home) throws RemoteException {
        this.bean = bean;
        this.home = home;
        this.stub = (PutInQueueImport) IiopService.export(this);
    }

    public void putInQueue(String connFactory, String queue, String id) throws RemoteException {
        bean.putInQueue(connFactory, queue, id);
    }

    /**
     * Removes the container's EJB object, then takes this one off the ORB.
     */
    public void remove() throws RemoteException, RemoveException {
        bean.remove();
        PortableRemoteObject.unexportObject(this);
    }

    public EJBHome getEJBHome() {
        return home;
    }

    public Handle getHandle() {
        return new IiopHandle(stub);
    }

    public Object getPrimaryKey() throws RemoteException {
        return bean.getPrimaryKey();
    }

    public boolean isIdentical(EJBObject other) {
        return ((org.omg.CORBA.Object) stub)._is_equivalent((org.omg.CORBA.Object) other);
    }
}
