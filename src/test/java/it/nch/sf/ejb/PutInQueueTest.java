package it.nch.sf.ejb;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.BeforeClass;
import org.junit.Test;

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

    @BeforeClass
    public static void boot() throws Exception {
        FLOWS = Files.createTempDirectory("flows");
        System.setProperty("flowmanager.dir", FLOWS.toString());
        Properties p = new Properties();
        p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
        p.put("openejb.jndiname.format", "ejb/{ejbName}");
        p.put("Default JMS Resource Adapter.BrokerXmlConfig", "broker:(vm://localhost)?useJmx=false&persistent=false");
        initCtx = new InitialContext(p);
    }

    static PutInQueueImport importBean() throws Exception {
        Object ref = initCtx.lookup(PutInQueueImportHome.JNDI_NAME);
        return ((PutInQueueImportHome) PortableRemoteObject.narrow(ref, PutInQueueImportHome.class)).create();
    }

    static String flow(String id) throws Exception {
        Files.write(FLOWS.resolve(id), "record 1\n\nrecord 2\n".getBytes());
        return id;
    }

    static void awaitMoved(String id, String folder) throws Exception {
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
    public void wrongQueueAndMissingFlowLeaveTheJobServing() throws Exception {
        PutInQueueImport bean = importBean();
        bean.putInQueue(CONN_FACTORY, "java:comp/env/jms/NoSuchQueue", flow("unqueued"));
        bean.putInQueue(CONN_FACTORY, IMPORT_QUEUE, "no-such-flow");
        bean.putInQueue(CONN_FACTORY, IMPORT_QUEUE, flow("after-missing"));
        awaitMoved("after-missing", "acquisiti");
        assertTrue(Files.exists(FLOWS.resolve("unqueued")));
    }
}
