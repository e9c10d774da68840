/*
 * Takes a flow kind and an id from the command line, picks the JNDI settings for that kind's
 * transport, looks up the matching home, creates a bean and asks it to queue the id. The IIOP
 * branch owns an ORB that it must destroy itself; the other branch needs only the naming
 * properties.
 */
package it.nch.sf.example;

import it.nch.sf.ejb.PutInQueueImportHome;
import it.nch.sf.ejb.PutInQueueSpedHome;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.ORB;

/**
 * Queues one flow on the started server: "import ID" over IIOP, through the PutInQueueImport
 * stubs; "sped ID" through the container's own remote port.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // Both arguments are required; with fewer than two the array access throws, and any kind
        // other than "import" takes the sped branch.
        String kind = args[0];
        String id = args[1];
        Properties props = new Properties();
        if (kind.equals("import")) {
            ORB orb = ORB.init(new String[0], null);
            // The naming context is given this ORB, so the CosNaming lookup and the narrowed stubs
            // all run on it.
            props.put("java.naming.corba.orb", orb);
            props.put(Context.INITIAL_CONTEXT_FACTORY, "org.glassfish.jndi.cosnaming.CNCtxFactory");
            props.put(Context.PROVIDER_URL, "iiop://127.0.0.1:" + System.getProperty("iiop.port", "3700"));
            Object ref = new InitialContext(props).lookup(PutInQueueImportHome.JNDI_NAME);
            PutInQueueImportHome home = (PutInQueueImportHome) PortableRemoteObject.narrow(ref, PutInQueueImportHome.class);
            System.out.println("home: " + home.getClass().getName());
            // The factory and queue are passed as plain strings for the bean to resolve; this
            // client never looks them up.
            home.create().putInQueue("java:comp/env/jms/ConnectionFactory", "java:comp/env/jms/ImportQueue", id);
            orb.destroy();
        } else {
            props.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.client.RemoteInitialContextFactory");
            // Unlike the IIOP branch, this port is fixed.
            props.put(Context.PROVIDER_URL, "ejbd://127.0.0.1:4201");
            Object ref = new InitialContext(props).lookup(PutInQueueSpedHome.JNDI_NAME);
            PutInQueueSpedHome home = (PutInQueueSpedHome) PortableRemoteObject.narrow(ref, PutInQueueSpedHome.class);
            home.create().putInQueue("java:comp/env/jms/ConnectionFactory", "java:comp/env/jms/SpedQueue", id);
        }
        System.out.println(kind + " flow " + id + " queued");
    }
}
