/*
 * Lets a client call a remote PutInQueueImportHome over RMI-IIOP, choosing per call between a
 * remote request through the ORB and a direct call on a servant in the same process. Each method
 * first asks Util.isLocal; on the remote path it writes the operation name and arguments, invokes,
 * then reads the result or maps the reply's exception id to a Java exception. On the local path it
 * borrows the servant between _servant_preinvoke and _servant_postinvoke and copies arguments,
 * results and exceptions through the ORB so both paths pass values the same way. Both paths retry
 * the whole call by recursion when the ORB says the request must be sent again or no local servant
 * is available.
 */
package it.nch.sf.ejb;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

public class _PutInQueueImportHome_Stub extends Stub implements PutInQueueImportHome {
   /**
    * Repository ids reported by _ids(), naming the home interface first and the EJBHome base type
    * second.
    */
   private static final String[] _type_ids = new String[]{"RMI:it.nch.sf.ejb.PutInQueueImportHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000"};
   /**
    * These Class fields start null and are filled by classForName the first time a method needs
    * them, then reused by later calls.
    */
   static Class removeExceptionClass;
   static Class homeClass;
   static Class ejbMetaDataClass;
   static Class importClass;
   static Class createExceptionClass;

   public String[] _ids() {
      return _type_ids;
   }

   /**
    * Turns a checked ClassNotFoundException into an Error, so the methods that call it need no
    * extra throws clause.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public PutInQueueImport create() throws CreateException, RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream stream = null;

            try {
               // The second argument tells the ORB a reply is expected, so _invoke blocks until
               // the result or exception stream arrives.
               OutputStream request = this._request("create", true);
               stream = (InputStream)this._invoke(request);
               // The reply carries an object reference; narrow checks and converts it to
               // PutInQueueImport before it is returned.
               return (PutInQueueImport)PortableRemoteObject.narrow(stream.read_Object(), importClass == null ? (importClass = classForName("it.nch.sf.ejb.PutInQueueImport")) : importClass);
            } catch (ApplicationException e) {
               stream = (InputStream)e.getInputStream();
               // A user exception reply begins with its repository id string, and the exception
               // value follows it on the same stream.
               String id = stream.read_string();
               // Only the CreateException id is turned back into that type; any other id becomes
               // an UnexpectedException carrying the id.
               if (id.equals("IDL:javax/ejb/CreateEx:1.0")) {
                  throw (CreateException)stream.read_value(createExceptionClass == null ? (createExceptionClass = classForName("javax.ejb.CreateException")) : createExceptionClass);
               } else {
                  throw new UnexpectedException(id);
               }
            } catch (RemarshalException e) {
               // RemarshalException means the ORB wants the request sent again, so the call
               // repeats from the start through the isLocal check.
               return this.create();
            } finally {
               // Runs on every exit, including the returns above. stream stays null when no reply
               // was read.
               this._releaseReply(stream);
            }
         } catch (SystemException e) {
            // CORBA system exceptions from the ORB reach callers as the matching RemoteException
            // subtype.
            throw Util.mapSystemException(e);
         }
      } else {
         // A non-null ServantObject lends the local servant for one call; it must be handed back
         // in the finally block below.
         ServantObject servantObject = this._servant_preinvoke("create", homeClass == null ? (homeClass = classForName("it.nch.sf.ejb.PutInQueueImportHome")) : homeClass);
         if (servantObject == null) {
            // With no servant available the call starts over, and it may then take the remote
            // path.
            return this.create();
         } else {
            try {
               PutInQueueImport putInQueueImport = ((PutInQueueImportHome)servantObject.servant).create();
               // The result is copied through the ORB so the caller never shares an object with
               // the servant, as if it had crossed the wire.
               return (PutInQueueImport)Util.copyObject(putInQueueImport, this._orb());
            } catch (Throwable t) {
               // The thrown value is copied too; a CreateException is rethrown as declared, and
               // anything else goes to wrapException to get its client-side form.
               Throwable copied = (Throwable)Util.copyObject(t, this._orb());
               if (copied instanceof CreateException) {
                  throw (CreateException)copied;
               } else {
                  throw Util.wrapException(copied);
               }
            } finally {
               this._servant_postinvoke(servantObject);
            }
         }
      }
   }

   public EJBMetaData getEJBMetaData() throws RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream stream = null;

            try {
               OutputStream request = this._request("_get_EJBMetaData", true);
               stream = (InputStream)this._invoke(request);
               // EJBMetaData comes back as a serialized value, read with the class loaded on first
               // use.
               return (EJBMetaData)stream.read_value(ejbMetaDataClass == null ? (ejbMetaDataClass = classForName("javax.ejb.EJBMetaData")) : ejbMetaDataClass);
            } catch (ApplicationException e) {
               stream = (InputStream)e.getInputStream();
               String id = stream.read_string();
               // This operation declares no application exception, so every user exception id
               // becomes an UnexpectedException.
               throw new UnexpectedException(id);
            } catch (RemarshalException e) {
               return this.getEJBMetaData();
            } finally {
               this._releaseReply(stream);
            }
         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("_get_EJBMetaData", homeClass == null ? (homeClass = classForName("it.nch.sf.ejb.PutInQueueImportHome")) : homeClass);
         if (servantObject == null) {
            return this.getEJBMetaData();
         } else {
            try {
               EJBMetaData data = ((PutInQueueImportHome)servantObject.servant).getEJBMetaData();
               return (EJBMetaData)Util.copyObject(data, this._orb());
            } catch (Throwable t) {
               Throwable copied = (Throwable)Util.copyObject(t, this._orb());
               throw Util.wrapException(copied);
            } finally {
               this._servant_postinvoke(servantObject);
            }
         }
      }
   }

   public HomeHandle getHomeHandle() throws RemoteException {
      if (!Util.isLocal(this)) {
         try {
            InputStream stream = null;

            try {
               OutputStream request = this._request("_get_homeHandle", true);
               stream = (InputStream)this._invoke(request);
               // The handle is read as an abstract interface, so it arrives either as an object
               // reference or as a value.
               return (HomeHandle)stream.read_abstract_interface();
            } catch (ApplicationException e) {
               stream = (InputStream)e.getInputStream();
               String id = stream.read_string();
               throw new UnexpectedException(id);
            } catch (RemarshalException e) {
               return this.getHomeHandle();
            } finally {
               this._releaseReply(stream);
            }
         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("_get_homeHandle", homeClass == null ? (homeClass = classForName("it.nch.sf.ejb.PutInQueueImportHome")) : homeClass);
         if (servantObject == null) {
            return this.getHomeHandle();
         } else {
            try {
               HomeHandle handle = ((PutInQueueImportHome)servantObject.servant).getHomeHandle();
               return (HomeHandle)Util.copyObject(handle, this._orb());
            } catch (Throwable t) {
               Throwable copied = (Throwable)Util.copyObject(t, this._orb());
               throw Util.wrapException(copied);
            } finally {
               this._servant_postinvoke(servantObject);
            }
         }
      }
   }

   /**
    * Returns nothing on success; only the exception paths and the retries need special handling.
    */
   public void remove(Object o) throws RemoteException, RemoveException {
      if (!Util.isLocal(this)) {
         try {
            InputStream stream = null;

            try {
               OutputStream request = this._request("remove__java_lang_Object", true);
               // writeAny encodes the Object argument together with its runtime type, so any
               // serializable key can travel.
               Util.writeAny(request, o);
               this._invoke(request);
            } catch (ApplicationException e) {
               stream = (InputStream)e.getInputStream();
               String id = stream.read_string();
               // Any id other than the RemoveException id becomes an UnexpectedException here,
               // before the value is read.
               if (!id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                  throw new UnexpectedException(id);
               }

               // The matching case decodes the RemoveException sent by the server and rethrows it
               // to the caller.
               throw (RemoveException)stream.read_value(removeExceptionClass == null ? (removeExceptionClass = classForName("javax.ejb.RemoveException")) : removeExceptionClass);
            } catch (RemarshalException e) {
               // The retry's result is discarded, since the method returns nothing; if the retry
               // throws, its exception propagates.
               this.remove(o);
            } finally {
               this._releaseReply(stream);
            }

         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("remove__java_lang_Object", homeClass == null ? (homeClass = classForName("it.nch.sf.ejb.PutInQueueImportHome")) : homeClass);
         if (servantObject == null) {
            this.remove(o);
         } else {
            try {
               // The argument is copied before the servant sees it, so the servant cannot change
               // the caller's object.
               o = Util.copyObject(o, this._orb());
               ((PutInQueueImportHome)servantObject.servant).remove(o);
            } catch (Throwable t) {
               Throwable copied = (Throwable)Util.copyObject(t, this._orb());
               if (copied instanceof RemoveException) {
                  throw (RemoveException)copied;
               }

               throw Util.wrapException(copied);
            } finally {
               this._servant_postinvoke(servantObject);
            }

         }
      }
   }

   public void remove(Handle handle) throws RemoteException, RemoveException {
      if (!Util.isLocal(this)) {
         try {
            InputStream stream = null;

            try {
               OutputStream request = this._request("remove__javax_ejb_Handle", true);
               // A Handle is written as an abstract interface, matching how the remote path of
               // getHomeHandle reads handles.
               Util.writeAbstractObject(request, handle);
               this._invoke(request);
            } catch (ApplicationException e) {
               stream = (InputStream)e.getInputStream();
               String id = stream.read_string();
               if (!id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                  throw new UnexpectedException(id);
               }

               throw (RemoveException)stream.read_value(removeExceptionClass == null ? (removeExceptionClass = classForName("javax.ejb.RemoveException")) : removeExceptionClass);
            } catch (RemarshalException e) {
               this.remove(handle);
            } finally {
               this._releaseReply(stream);
            }

         } catch (SystemException e) {
            throw Util.mapSystemException(e);
         }
      } else {
         ServantObject servantObject = this._servant_preinvoke("remove__javax_ejb_Handle", homeClass == null ? (homeClass = classForName("it.nch.sf.ejb.PutInQueueImportHome")) : homeClass);
         if (servantObject == null) {
            this.remove(handle);
         } else {
            try {
               // As with the Object overload, the handle is copied first, and a RemoveException
               // from the servant comes back to the caller as itself after copying.
               handle = (Handle)Util.copyObject(handle, this._orb());
               ((PutInQueueImportHome)servantObject.servant).remove(handle);
            } catch (Throwable t) {
               Throwable copied = (Throwable)Util.copyObject(t, this._orb());
               if (copied instanceof RemoveException) {
                  throw (RemoveException)copied;
               }

               throw Util.wrapException(copied);
            } finally {
               this._servant_postinvoke(servantObject);
            }

         }
      }
   }
}
