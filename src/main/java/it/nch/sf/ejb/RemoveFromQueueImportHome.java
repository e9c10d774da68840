/*
 * Home interface whose create yields a RemoveFromQueueImport remote reference or throws
 * CreateException.
 */
package it.nch.sf.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface RemoveFromQueueImportHome extends EJBHome {

  /**
   * JNDI_NAME prefixed with java:comp/env, the component's local naming environment.
   */
  String COMP_NAME = "java:comp/env/ejb/RemoveFromQueueImport";
  String JNDI_NAME = "ejb/RemoveFromQueueImport";

  RemoveFromQueueImport create() throws CreateException, RemoteException;

}
