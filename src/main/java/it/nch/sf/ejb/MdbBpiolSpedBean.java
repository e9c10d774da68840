package it.nch.sf.ejb;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

public class MdbBpiolSpedBean implements MessageDrivenBean, MessageListener {
    private MessageDrivenContext context;
    /**
     * Set the message-driven context
     */
    public void setMessageDrivenContext(MessageDrivenContext newContext) throws EJBException {

        this.context = newContext;
    }

    /**
     * Removes message-driven bean.
     */
    public void ejbRemove() throws EJBException {
    }

    /**
     * Create the ejb implementation class.
     */
    public void ejbCreate() {
    }

    /**
     * Reads the string property "id" that PutInQueueSpedBean.send sets and hands it to
     * RemoveFromQueueSped.go. Any failure is printed and swallowed.
     */
    public void onMessage(Message message) {
        try {
            String id = message.getStringProperty("id");
            System.out.println("onMessage.id->" + id);

            InitialContext initCtx = new InitialContext();
            Object ref = initCtx.lookup(RemoveFromQueueSpedHome.COMP_NAME);
            RemoveFromQueueSpedHome home = (RemoveFromQueueSpedHome) PortableRemoteObject.narrow(ref, RemoveFromQueueSpedHome.class);
            home.create().go(id);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
