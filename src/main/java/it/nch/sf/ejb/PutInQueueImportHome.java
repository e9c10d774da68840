/*
 * Home interface whose create yields a PutInQueueImport remote reference.
 */
package it.nch.sf.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface PutInQueueImportHome extends EJBHome {

  /**
   * JNDI_NAME prefixed with java:comp/env, the component's local naming environment.
   */
  String COMP_NAME = "java:comp/env/ejb/PutInQueueImport";
  String JNDI_NAME = "ejb/PutInQueueImport";

  PutInQueueImport create() throws CreateException, RemoteException;

}
