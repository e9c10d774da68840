package it.nch.sf.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

public class PutInQueueImportBean implements SessionBean {
    private SessionContext context;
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
     * Looks up the factory and the queue by the JNDI names given, then sends one message for id.
     * Any failure, including a failed cast of a looked-up object, is printed and thrown to the
     * caller as an EJBException.
     */
    public void putInQueue(String connFactory, String queue, String id) throws EJBException {
        System.out.println("putInQueue.version->0.2");
        System.out.println("putInQueue.connFactory->" + connFactory);
        System.out.println("putInQueue.queue->" + queue);
        System.out.println("putInQueue.id->" + id);

        try {
            InitialContext initCtx = new InitialContext();

            System.out.println("putInQueue.ConnectionFactory...");
            ConnectionFactory connectionFactory = (ConnectionFactory) initCtx.lookup(connFactory);

            System.out.println("putInQueue.Connection...");
            // Sending does not need connection.start(), which only matters for receiving.
            Connection connection = connectionFactory.createConnection();
            try {
                System.out.println("putInQueue.Destination...");
                Destination destination = (Destination) initCtx.lookup(queue);

                System.out.println("putInQueue.send...");
                send(connection, destination, id);
                System.out.println("putInQueue.esco");
            }
            finally {
                // Closed whatever happens, so the pooled connection goes back to the factory.
                connection.close();
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
            throw new EJBException(ex);
        }
    }

    /**
     * Sends one text message with an empty body. Its only payload is the string property "id", so
     * receivers must read that property. The session asks for no transaction and for auto
     * acknowledgement.
     */
    static void send(Connection connection, Destination destination, String id) throws Exception {
        Session session = null;
        MessageProducer queueSender = null;
        TextMessage outMessage = null;

        System.out.println("Session");
        session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        System.out.println("ok");
        queueSender = session.createProducer(destination);
        outMessage = session.createTextMessage();
        outMessage.setStringProperty("id",id);
        outMessage.setJMSDestination(destination);
        queueSender.send(outMessage);
        System.out.println("ejb_send completed-->" + id);
    }


}
