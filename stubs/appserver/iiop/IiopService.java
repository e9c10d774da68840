/*
 * Stand-in for the application server's IIOP side, which OpenEJB does not have: started by the
 * OpenEJB server as the service "iiop", it runs a GlassFish ORB on a loopback port with a name
 * service on that port, and binds there, under PutInQueueImportHome.JNDI_NAME, the container's
 * PutInQueueImport home exported over IIOP.
 */
package appserver.iiop;

import it.nch.sf.ejb.PutInQueueImportHome;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.apache.openejb.server.SelfManaging;
import org.apache.openejb.server.ServerService;
import org.apache.openejb.server.ServiceException;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

import com.sun.corba.ee.impl.naming.cosnaming.TransientNameService;

public class IiopService implements ServerService, SelfManaging {
    /** The server's ORB, which co-located callers share. */
    public static ORB orb;
    private String bind;
    private int port;

    public void init(Properties props) {
        bind = props.getProperty("bind", "127.0.0.1");
        port = Integer.parseInt(props.getProperty("port", "3700"));
    }

    /**
     * Starts the ORB and its name service, then exports the container's home and binds it.
     */
    public void start() throws ServiceException {
        try {
            Properties orbProps = new Properties();
            orbProps.put("com.sun.corba.ee.ORBServerHost", bind);
            orbProps.put("com.sun.corba.ee.ORBServerPort", String.valueOf(port));
            orb = ORB.init(new String[0], orbProps);
            new TransientNameService((com.sun.corba.ee.spi.orb.ORB) orb);

            Properties ctxProps = new Properties();
            ctxProps.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
            Object ref = new InitialContext(ctxProps).lookup(PutInQueueImportHome.JNDI_NAME);
            HomeServant home = new HomeServant((PutInQueueImportHome) PortableRemoteObject.narrow(ref, PutInQueueImportHome.class));

            NamingContextExt names = NamingContextExtHelper.narrow(orb.resolve_initial_references("NameService"));
            names.bind_new_context(names.to_name("ejb"));
            names.rebind(names.to_name(PutInQueueImportHome.JNDI_NAME), (org.omg.CORBA.Object) home.stub);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    public void stop() {
        orb.shutdown(false);
    }

    /**
     * Exports a servant through the ORB's reflective tie and gives its IIOP stub.
     */
    static Remote export(Remote servant) throws RemoteException {
        Tie tie = com.sun.corba.ee.spi.orb.ORB.getPresentationManager().getDynamicStubFactoryFactory().getTie(servant.getClass());
        Util.registerTarget(tie, servant);
        tie.orb(orb);
        return PortableRemoteObject.toStub(servant);
    }

    public void service(InputStream in, OutputStream out) throws IOException {
        throw new UnsupportedOperationException("the ORB serves its own port");
    }

    public void service(Socket socket) throws IOException {
        throw new UnsupportedOperationException("the ORB serves its own port");
    }

    public String getName() {
        return "iiop";
    }

    public String getIP() {
        return bind;
    }

    public int getPort() {
        return port;
    }
}
