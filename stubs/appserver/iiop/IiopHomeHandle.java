/*
 * Stand-in for the application server's IIOP side: the serializable handle of the PutInQueueImport
 * home served over IIOP. It holds the home's IIOP stub.
 */
package appserver.iiop;

import it.nch.sf.ejb.PutInQueueImportHome;

import javax.ejb.EJBHome;
import javax.ejb.HomeHandle;

public class IiopHomeHandle implements HomeHandle {
    private final PutInQueueImportHome home;

    IiopHomeHandle(PutInQueueImportHome home) {
        this.home = home;
    }

    public EJBHome getEJBHome() {
        return home;
    }
}
