/*
 * Stand-in for the application server's IIOP side: the serializable handle of a PutInQueueImport
 * EJB object served over IIOP. It holds the object's IIOP stub.
 */
package appserver.iiop;

import it.nch.sf.ejb.PutInQueueImport;

import javax.ejb.EJBObject;
import javax.ejb.Handle;

public class IiopHandle implements Handle {
    private final PutInQueueImport object;

    IiopHandle(PutInQueueImport object) {
        this.object = object;
    }

    public EJBObject getEJBObject() {
        return object;
    }
}
