package it.nch.sf.ejb;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

public class MdbBpiolImportBean implements MessageDrivenBean, MessageListener {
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
     * Reads the string property "id" that PutInQueueImportBean.send sets and hands it to
     * RemoveFromQueueImport.go. Any failure is printed and swallowed.
     */
    public void onMessage(Message message) {
        try {
            String id = message.getStringProperty("id");
            System.out.println("onMessage.id->" + id);

            InitialContext initCtx = new InitialContext();
            Object ref = initCtx.lookup(RemoveFromQueueImportHome.COMP_NAME);
            RemoveFromQueueImportHome home = (RemoveFromQueueImportHome) PortableRemoteObject.narrow(ref, RemoveFromQueueImportHome.class);
            home.create().go(id);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
