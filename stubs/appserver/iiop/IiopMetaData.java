/*
 * Stand-in for the application server's IIOP side: the serializable metadata of the
 * PutInQueueImport home served over IIOP. It names the interfaces that the container gives and
 * holds the home's IIOP stub.
 */
package appserver.iiop;

import java.io.Serializable;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;

public class IiopMetaData implements EJBMetaData, Serializable {
    private final EJBHome home;
    private final Class homeInterfaceClass;
    private final Class remoteInterfaceClass;
    private final boolean session;
    private final boolean statelessSession;

    IiopMetaData(EJBMetaData container, EJBHome home) {
        this.home = home;
        this.homeInterfaceClass = container.getHomeInterfaceClass();
        this.remoteInterfaceClass = container.getRemoteInterfaceClass();
        this.session = container.isSession();
        this.statelessSession = container.isStatelessSession();
    }

    public EJBHome getEJBHome() {
        return home;
    }

    public Class getHomeInterfaceClass() {
        return homeInterfaceClass;
    }

    public Class getRemoteInterfaceClass() {
        return remoteInterfaceClass;
    }

    /**
     * Only the session bean PutInQueueImport is served, and a session bean has no primary key.
     */
    public Class getPrimaryKeyClass() {
        throw new UnsupportedOperationException("a session bean has no primary key");
    }

    public boolean isSession() {
        return session;
    }

    public boolean isStatelessSession() {
        return statelessSession;
    }
}
