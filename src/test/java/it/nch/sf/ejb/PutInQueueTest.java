/*
 * Boots an embedded OpenEJB container over a temporary flow folder and an in-VM broker, then
 * starts the IIOP service on a free port. Each test writes flow files, queues their ids through a
 * home and polls until the file reaches acquisiti or spediti. All tests share the one folder,
 * container and IIOP port, so every test must use flow ids that no other test uses.
 */
package it.nch.sf.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import appserver.iiop.IiopService;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.EJBMetaData;
import javax.ejb.RemoveException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;

/**
 * Queues flows through the module's homes in the embedded container, deployed from its own
 * ejb-jar.xml, and watches the file flow manager move them.
 */
public class PutInQueueTest {
    static final String CONN_FACTORY = "java:comp/env/jms/ConnectionFactory";
    static final String IMPORT_QUEUE = "java:comp/env/jms/ImportQueue";
    static final String SPED_QUEUE = "java:comp/env/jms/SpedQueue";
    static Path FLOWS;
    static InitialContext initCtx;
    static int iiopPort;

    @BeforeClass
    public static void boot() throws Exception {
        FLOWS = Files.createTempDirectory("flows");
        // The flow manager reads flowmanager.dir on every call, so all acquired and sent files end
        // up under this one temporary folder.
        System.setProperty("flowmanager.dir", FLOWS.toString());
        Properties p = new Properties();
        p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
        p.put("openejb.jndiname.format", "ejb/{ejbName}");
        // The broker lives in this JVM only, with no JMX and no persistence, so queued messages
        // vanish with the test run.
        p.put("Default JMS Resource Adapter.BrokerXmlConfig", "broker:(vm://localhost)?useJmx=false&persistent=false");
        initCtx = new InitialContext(p);

        // Binding port 0 lets the system pick a free port; the socket is closed at the end of the
        // block so the ORB can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            iiopPort = free.getLocalPort();
        }
        Properties iiop = new Properties();
        iiop.put("port", String.valueOf(iiopPort));
        // IiopService.start looks up the home through the local context factory, so it has to run
        // after the container has been booted above.
        IiopService service = new IiopService();
        service.init(iiop);
        service.start();
    }

    /**
     * Looks up the home over IIOP through the name service, with this ORB.
     */
    static PutInQueueImportHome iiopHome(ORB orb) throws Exception {
        Properties p = new Properties();
        p.put(Context.INITIAL_CONTEXT_FACTORY, "org.glassfish.jndi.cosnaming.CNCtxFactory");
        p.put(Context.PROVIDER_URL, "iiop://127.0.0.1:" + iiopPort);
        // The ORB chosen here decides the stub's kind: a fresh ORB yields a remote stub, while
        // IiopService.orb yields a co-located one.
        p.put("java.naming.corba.orb", orb);
        Object ref = new InitialContext(p).lookup(PutInQueueImportHome.JNDI_NAME);
        return (PutInQueueImportHome) PortableRemoteObject.narrow(ref, PutInQueueImportHome.class);
    }

    static PutInQueueImport importBean() throws Exception {
        Object ref = initCtx.lookup(PutInQueueImportHome.JNDI_NAME);
        return ((PutInQueueImportHome) PortableRemoteObject.narrow(ref, PutInQueueImportHome.class)).create();
    }

    static String flow(String id) throws Exception {
        // Two non-empty lines and one blank, so acquisciFlussoCBI counts 2 records.
        Files.write(FLOWS.resolve(id), "record 1\n\nrecord 2\n".getBytes());
        return id;
    }

    static void awaitMoved(String id, String folder) throws Exception {
        // 300 polls at 100 ms apart allow about 30 seconds before the test fails.
        for (int i = 0; i < 300; i++) {
            if (Files.exists(FLOWS.resolve(folder).resolve(id))) {
                return;
            }
            Thread.sleep(100);
        }
        fail(id + " never reached " + folder);
    }

    @Test
    public void importFlowsAreAcquiredMoreThanThePoolHolds() throws Exception {
        PutInQueueImport bean = importBean();
        // Twelve flows are queued back to back; the test passes only if every one is moved, in
        // whatever order the listener takes them.
        for (int i = 0; i < 12; i++) {
            bean.putInQueue(CONN_FACTORY, IMPORT_QUEUE, flow("import-" + i));
        }
        for (int i = 0; i < 12; i++) {
            awaitMoved("import-" + i, "acquisiti");
        }
    }

    @Test
    public void spedFlowIsSent() throws Exception {
        Object ref = initCtx.lookup(PutInQueueSpedHome.JNDI_NAME);
        PutInQueueSped bean = ((PutInQueueSpedHome) PortableRemoteObject.narrow(ref, PutInQueueSpedHome.class)).create();
        bean.putInQueue(CONN_FACTORY, SPED_QUEUE, flow("sped-1"));
        awaitMoved("sped-1", "spediti");
    }

    @Test
    public void wrongQueueAndMissingFlowReachTheCallerAndLeaveTheJobServing() throws Exception {
        PutInQueueImport bean = importBean();
        try {
            // This queue name does not resolve, so the call must fail at the caller; the check
            // below proves the file was left in place.
            bean.putInQueue(CONN_FACTORY, "java:comp/env/jms/NoSuchQueue", flow("unqueued"));
            fail("the queue does not exist");
        } catch (RemoteException expected) {
        }
        try {
            ((RemoveFromQueueImportHome) initCtx.lookup(RemoveFromQueueImportHome.JNDI_NAME)).create().go("no-such-flow");
            fail("the flow does not exist");
        } catch (RemoteException expected) {
        }
        try {
            ((RemoveFromQueueSpedHome) initCtx.lookup(RemoveFromQueueSpedHome.JNDI_NAME)).create().go("no-such-flow");
            fail("the flow does not exist");
        } catch (RemoteException expected) {
        }
        // Queued with no file, this id makes the listener fail; onMessage prints and swallows the
        // error, so the next flow must still be acquired.
        bean.putInQueue(CONN_FACTORY, IMPORT_QUEUE, "no-such-flow");
        bean.putInQueue(CONN_FACTORY, IMPORT_QUEUE, flow("after-missing"));
        awaitMoved("after-missing", "acquisiti");
        assertTrue(Files.exists(FLOWS.resolve("unqueued")));
    }

    @Test
    public void importFlowQueuedOverIiopThroughTheStubs() throws Exception {
        PutInQueueImportHome home = iiopHome(ORB.init(new String[0], null));
        PutInQueueImport bean = home.create();
        // With a fresh ORB the lookup returns the generated stub classes, and Util.isLocal
        // confirms the call crosses the ORB.
        assertEquals(_PutInQueueImportHome_Stub.class, home.getClass());
        assertEquals(_PutInQueueImport_Stub.class, bean.getClass());
        assertFalse(Util.isLocal((Stub) bean));
        bean.putInQueue(CONN_FACTORY, IMPORT_QUEUE, flow("iiop-remote"));
        awaitMoved("iiop-remote", "acquisiti");

        // A round trip through the handle gives an equivalent object, while a second create gives
        // a distinct one.
        assertTrue(bean.isIdentical(bean.getHandle().getEJBObject()));
        assertFalse(bean.isIdentical(home.create()));
        assertTrue(bean.getEJBHome() instanceof PutInQueueImportHome);
        assertTrue(home.getHomeHandle().getEJBHome() instanceof PutInQueueImportHome);
        EJBMetaData data = home.getEJBMetaData();
        assertEquals(PutInQueueImport.class, data.getRemoteInterfaceClass());
        assertTrue(data.getEJBHome() instanceof PutInQueueImportHome);
        try {
            // Removing by key is refused by the container's home because a session bean has no
            // primary key.
            home.remove("no key");
            fail("a session bean has no primary key");
        } catch (RemoveException expected) {
        }
        try {
            bean.getPrimaryKey();
            fail("a session bean has no primary key");
        } catch (RemoteException expected) {
        }
        // Removing through the handle unexports the servant, so the next call on the old stub
        // raises NoSuchObjectException.
        home.remove(bean.getHandle());
        try {
            bean.putInQueue(CONN_FACTORY, IMPORT_QUEUE, "removed");
            fail("the object was removed");
        } catch (NoSuchObjectException expected) {
        }
    }

    @Test
    public void colocatedCallerTakesTheInProcessBranch() throws Exception {
        // Using the server's own ORB makes the stub co-located, so calls take the in-process
        // branch.
        PutInQueueImportHome home = iiopHome(IiopService.orb);
        assertTrue(Util.isLocal((Stub) home));
        PutInQueueImport bean = home.create();
        bean.putInQueue(CONN_FACTORY, IMPORT_QUEUE, flow("iiop-local"));
        awaitMoved("iiop-local", "acquisiti");
        try {
            home.remove("no key");
            fail("a session bean has no primary key");
        } catch (RemoveException expected) {
        }
        bean.remove();
        try {
            bean.putInQueue(CONN_FACTORY, IMPORT_QUEUE, "removed");
            fail("the object was removed");
        } catch (NoSuchObjectException expected) {
        }
    }
}
