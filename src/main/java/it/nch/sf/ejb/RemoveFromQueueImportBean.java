package it.nch.sf.ejb;

import it.nch.cbi.common.flowmanager.domain.services.FlowManagerService;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class RemoveFromQueueImportBean implements SessionBean {
    private SessionContext context;
    protected static Logger log;
    public static final String ROOT_APPLICATION_CONTEXT_BEAN = "flowmanager-application-context";
    public static final String XML_APPLICATION_CONTEXT = "classpath:application-context.xml";

    static {
        // inizializza il logger con il nome della classe MdbBpiolImportBean
        log = Logger.getLogger(MdbBpiolImportBean.class.getName());
    }

    /**
     * Set the session context
     */
    public void setSessionContext(SessionContext newContext) throws EJBException {

        this.context = newContext;
    }

    /**
     * Removes session bean.
     */
    public void ejbRemove() throws EJBException, RemoteException {
    }

    /**
     * Activates bean.
     */
    public void ejbActivate() throws EJBException, RemoteException {
    }

    /**
     * Passivates bean.
     */
    public void ejbPassivate() throws EJBException, RemoteException {
    }

    /**
     * Create the ejb implementation class.
     */
    public void ejbCreate() throws CreateException {
    }

	/**
	 * Any failure reaches the caller as an EJBException, because importazioneFlusso rethrows it.
	 */
	public void go(String id) throws EJBException {
        importazioneFlusso(id);
    }

    /**
     * Restituisce il path del file xml di configurazione.
     *
     * @return array di stringhe descrittivo del path del file xml
     */
    protected static String[] getConfigLocations() {

        // This is a single Spring resource, and the classpath: prefix resolves it through the
        // class loader.
        return new String[] { XML_APPLICATION_CONTEXT };
    }

    static ConfigurableApplicationContext loadContextLocations(String[] locations) {
        return new ClassPathXmlApplicationContext(locations);
    }

    /**
     * Importo il flusso
     */
    public void importazioneFlusso(String idF) {
        // Builds a new Spring context on every call and closes it at the end. The file must define
        // flowmanager-application-context as an ApplicationContext that holds flowManagerService.
        // A missing bean or a wrong type ends in the catch below.
        ConfigurableApplicationContext context = null;
        try {
            System.out.println(new Date()+"ejb/RemoveFromQueue.acquisciFlussoCBI_1");
            // Carica Application Context
            context = loadContextLocations(getConfigLocations());
            System.out.println(new Date()+"ejb/RemoveFromQueue.acquisciFlussoCBI_2");
            // acquisisce il root application context
            ApplicationContext rootContext = (ApplicationContext) context.getBean(ROOT_APPLICATION_CONTEXT_BEAN);
            System.out.println(new Date()+"ejb/RemoveFromQueue.acquisciFlussoCBI_3");
            // acquisisce il service "flowManagerService"
            FlowManagerService service = (FlowManagerService) rootContext.getBean("flowManagerService");
            System.out.println(new Date()+"ejb/RemoveFromQueue.acquisciFlussoCBI_4");
            // A null map makes logMap throw, which is also caught below.
            Map outputMap = service.acquisciFlussoCBI(idF);
            System.out.println(new Date()+"ejb/RemoveFromQueue.acquisciFlussoCBI_5");
            logMap(outputMap);
            System.out.println(new Date()+"ejb/RemoveFromQueue.acquisciFlussoCBI_6");
        }
        catch (Throwable t) {
            // Errors are caught too; each failure is printed and thrown to the caller.
            t.printStackTrace();
            throw new EJBException(t instanceof Exception ? (Exception) t : new Exception(t));
        }
        finally {
            if (context != null) {
                context.close();
            }
        }
    }
    /**
     * Prints each entry as a KEY line followed by a VALUE line, in the map's own iteration order.
     */
    void logMap(Map outputMap) {
        Iterator it = outputMap.keySet().iterator();
        while(it.hasNext()) {
            String key = it.next().toString();
            Object value = outputMap.get(key);
            System.out.println("KEY             "+key);
            System.out.println("VALUE           "+value);
        }
    }
}
