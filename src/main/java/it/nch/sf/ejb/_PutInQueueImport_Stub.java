/*
 * Acts as the client-side RMI-IIOP proxy for the PutInQueueImport remote interface, forwarding
 * each EJBObject operation and putInQueue to a bean either across the ORB or in-process. Every
 * method first asks Util.isLocal which path to take. On the remote path it opens a request named
 * after the operation, writes arguments, invokes, reads the reply and releases it in a finally
 * block, turning CORBA exceptions into RemoteException subclasses. On the local path it brackets a
 * direct servant call with _servant_preinvoke and _servant_postinvoke and copies arguments,
 * results and throwables through the ORB. The methods share lazily filled static Class fields and
 * retry by calling themselves when the ORB asks for a remarshal or withholds the servant.
 */
package it.nch.sf.ejb;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Extends the portable Stub base class, which supplies _request, _invoke, _releaseReply, _orb and
 * the servant pre/post hooks that each method here combines in the same fixed pattern.
 */
public class _PutInQueueImport_Stub
    extends Stub
    implements PutInQueueImport {

    /**
     * Repository ids returned by _ids(); the ORB checks a narrow or type query against these, with
     * the most specific interface listed before EJBObject.
     */
    final private static String[] _type_ids = new String[]{
        "RMI:it.nch.sf.ejb.PutInQueueImport:0000000000000000"
        , "RMI:javax.ejb.EJBObject:0000000000000000"
    };

    // Loads a class by name; callers cache the result in the static fields below
    static Class classForName(String paramString)
        {
        try
            {
            return Class.forName(paramString);
            }
        catch (ClassNotFoundException localClassNotFoundException)
            {
            // Turns the checked exception into an Error so the inline cache expressions in every
            // method can call classForName without their own try/catch; only the message of the
            // original exception is kept.
            throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
            }
        }

    @Override
    public String[] _ids()
        {
        // Hands out the shared static array itself, so callers must not modify it.
        return _PutInQueueImport_Stub._type_ids;
        }

    @Override
    public EJBHome getEJBHome()
        throws RemoteException
        {
        // Util.isLocal is true only when the target servant lives in this ORB's process; false
        // selects CORBA marshalling over the wire.
        if (!Util.isLocal(this))
            {
            try
                {
                // Holds the repository id of a user exception read from an exception reply; it is
                // only assigned in the ApplicationException branch.
                String str = null;
                InputStream localInputStream = null;
                try
                    {
                    // The "_get_" prefix is how an IDL attribute read is named on the wire; the
                    // true flag asks for a reply, which the result needs.
                    localInputStream = _invoke(_request("_get_EJBHome", true));
                    // The reply carries a generic object reference, so narrow checks it against
                    // EJBHome and converts it; the Class is loaded once and then reused from
                    // ejbHomeClass.
                    return (EJBHome) PortableRemoteObject.narrow(localInputStream.read_Object(),
                                                                 _PutInQueueImport_Stub.ejbHomeClass != null ?
                                                                         _PutInQueueImport_Stub.ejbHomeClass : (
                                                                         _PutInQueueImport_Stub.ejbHomeClass = _PutInQueueImport_Stub.classForName(
                                                                                 "javax.ejb.EJBHome")));
                    }
                catch (ApplicationException localApplicationException)
                    {
                    // An ApplicationException means the server raised a declared user exception,
                    // and the first item in its reply stream is that exception's repository id
                    // string.
                    localInputStream = localApplicationException.getInputStream();
                    str = localInputStream.read_string();
                    // getEJBHome declares no checked exception beyond RemoteException, so any user
                    // exception id is reported as UnexpectedException carrying that id.
                    throw new UnexpectedException(str);
                    }
                catch (RemarshalException localRemarshalException)
                    {
                    // RemarshalException is the ORB's signal to send the request again, for
                    // example after being redirected; the recursive call re-runs the isLocal check
                    // before retrying.
                    return this.getEJBHome();
                    }
                finally
                    {
                    // Runs on success and on every exception path so the reply stream is handed
                    // back to the ORB in all cases.
                    _releaseReply(localInputStream);
                    }
                }
            catch (SystemException localSystemException)
                {
                // Util.mapSystemException returns the RemoteException that corresponds to the
                // CORBA system exception, so callers only ever see the RMI exception hierarchy.
                throw Util.mapSystemException(localSystemException);
                }
            }
        // _servant_preinvoke returns the colocated servant for this operation, or null when the
        // ORB will not allow an in-process call; the expected interface class is cached in
        // putInQueueImportClass.
        final ServantObject localServantObject = _servant_preinvoke("_get_EJBHome",
                                                                    _PutInQueueImport_Stub.putInQueueImportClass !=
                                                                    null ? _PutInQueueImport_Stub.putInQueueImportClass : (
                                                                             _PutInQueueImport_Stub.putInQueueImportClass =
                                                                                     _PutInQueueImport_Stub.classForName(
                                                                                             "it.nch.sf.ejb.PutInQueueImport")));
        if (localServantObject == null)
            {
            // With no servant available the method restarts, and the new isLocal check may now
            // send it down the remote path.
            return this.getEJBHome();
            }
        try
            {
            final EJBHome home = ((PutInQueueImport) localServantObject.servant).getEJBHome();
            // The result is copied through the ORB so the caller gets the same by-value semantics
            // as a remote call and shares no mutable state with the servant.
            return (EJBHome) Util.copyObject(home, _orb());
            }
        catch (Throwable t)
            {
            // The throwable is copied for the same reason as results, then Util.wrapException
            // converts it into the exception a remote caller would receive.
            Throwable copied = (Throwable) Util.copyObject(t, _orb());
            throw Util.wrapException(copied);
            }
        finally
            {
            // Must pair with the successful _servant_preinvoke above, whether the servant call
            // returned or threw.
            _servant_postinvoke(localServantObject);
            }
        }

    public Handle getHandle()
        throws RemoteException
        {
        if (!Util.isLocal(this))
            {
            try
                {
                String str = null;
                // The CORBA 2.3 stream type is needed because a Handle travels as an abstract
                // interface, which the older InputStream cannot read.
                org.omg.CORBA_2_3.portable.InputStream localInputStream = null;
                try
                    {
                    localInputStream = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_request("_get_handle", true));
                    // read_abstract_interface yields either an object reference or a value,
                    // depending on what the server wrote, and the cast expects it to implement
                    // Handle.
                    return (Handle) localInputStream.read_abstract_interface();
                    }
                catch (ApplicationException localApplicationException)
                    {
                    localInputStream = (org.omg.CORBA_2_3.portable.InputStream) localApplicationException
                            .getInputStream();
                    str = localInputStream.read_string();
                    throw new UnexpectedException(str);
                    }
                catch (RemarshalException localRemarshalException)
                    {
                    return this.getHandle();
                    }
                finally
                    {
                    _releaseReply(localInputStream);
                    }
                }
            catch (SystemException localSystemException)
                {
                throw Util.mapSystemException(localSystemException);
                }
            }
        // Same local path as getEJBHome, with the operation named "_get_handle" to match the
        // attribute name used on the remote path.
        final ServantObject localServantObject = _servant_preinvoke("_get_handle",
                                                                    _PutInQueueImport_Stub.putInQueueImportClass !=
                                                                    null ? _PutInQueueImport_Stub.putInQueueImportClass : (
                                                                            _PutInQueueImport_Stub.putInQueueImportClass =
                                                                                    _PutInQueueImport_Stub.classForName(
                                                                                            "it.nch.sf.ejb.PutInQueueImport")));
        if (localServantObject == null)
            {
            return this.getHandle();
            }
        try
            {
            final Handle handle = ((PutInQueueImport) localServantObject.servant).getHandle();
            return (Handle) Util.copyObject(handle, _orb());
            }
        catch (Throwable t)
            {
            Throwable copied = (Throwable) Util.copyObject(t, _orb());
            throw Util.wrapException(copied);
            }
        finally
            {
            _servant_postinvoke(localServantObject);
            }
        }

    @Override
    public Object getPrimaryKey()
        throws RemoteException
        {
        if (!Util.isLocal(this))
            {
            try
                {
                String str = null;
                InputStream localInputStream = null;
                try
                    {
                    localInputStream = _invoke(_request("_get_primaryKey", true));
                    // The primary key is declared as Object, so it is sent as a CORBA any and
                    // Util.readAny rebuilds whatever type the server wrote.
                    return Util.readAny(localInputStream);
                    }
                catch (ApplicationException localApplicationException)
                    {
                    localInputStream = localApplicationException.getInputStream();
                    str = localInputStream.read_string();
                    throw new UnexpectedException(str);
                    }
                catch (RemarshalException localRemarshalException)
                    {
                    return this.getPrimaryKey();
                    }
                finally
                    {
                    _releaseReply(localInputStream);
                    }
                }
            catch (SystemException localSystemException)
                {
                throw Util.mapSystemException(localSystemException);
                }
            }
        final ServantObject localServantObject = _servant_preinvoke("_get_primaryKey",
                                                                    _PutInQueueImport_Stub.putInQueueImportClass !=
                                                                    null ? _PutInQueueImport_Stub.putInQueueImportClass : (
                                                                            _PutInQueueImport_Stub.putInQueueImportClass =
                                                                                    _PutInQueueImport_Stub.classForName(
                                                                                            "it.nch.sf.ejb.PutInQueueImport")));
        if (localServantObject == null)
            {
            return this.getPrimaryKey();
            }
        try
            {
            final Object primaryKey = ((PutInQueueImport) localServantObject.servant).getPrimaryKey();
            // Copied so that the caller cannot mutate the key object held by the servant.
            return Util.copyObject(primaryKey, _orb());
            }
        catch (Throwable t)
            {
            Throwable copied = (Throwable) Util.copyObject(t, _orb());
            throw Util.wrapException(copied);
            }
        finally
            {
            _servant_postinvoke(localServantObject);
            }
        }

    @Override
    public boolean isIdentical(EJBObject paramEJBObject)
        throws RemoteException
        {
        if (!Util.isLocal(this))
            {
            try
                {
                String str = null;
                InputStream localInputStream = null;
                try
                    {
                    // Unlike the getters, this operation has an argument, so the request stream is
                    // kept to write it before invoking.
                    org.omg.CORBA.portable.OutputStream localOutputStream = _request("isIdentical", true);
                    // The EJBObject argument is written as a remote object reference rather than
                    // by value, so the server compares references.
                    Util.writeRemoteObject(localOutputStream, paramEJBObject);
                    localInputStream = _invoke(localOutputStream);
                    // The reply body is a single boolean with the comparison result.
                    return localInputStream.read_boolean();
                    }
                catch (ApplicationException localApplicationException)
                    {
                    localInputStream = localApplicationException.getInputStream();
                    str = localInputStream.read_string();
                    throw new UnexpectedException(str);
                    }
                catch (RemarshalException localRemarshalException)
                    {
                    return this.isIdentical(paramEJBObject);
                    }
                finally
                    {
                    _releaseReply(localInputStream);
                    }
                }
            catch (SystemException localSystemException)
                {
                throw Util.mapSystemException(localSystemException);
                }
            }
        final ServantObject localServantObject = _servant_preinvoke("isIdentical",
                                                                    _PutInQueueImport_Stub.putInQueueImportClass !=
                                                                    null ? _PutInQueueImport_Stub.putInQueueImportClass : (
                                                                            _PutInQueueImport_Stub.putInQueueImportClass =
                                                                                    _PutInQueueImport_Stub.classForName(
                                                                                            "it.nch.sf.ejb.PutInQueueImport")));
        if (localServantObject == null)
            {
            return this.isIdentical(paramEJBObject);
            }
        try
            {
            // Here the argument is copied before the call, so the servant receives its own copy
            // just as it would from a remote caller.
            final EJBObject localEJBObject = (EJBObject) Util.copyObject(paramEJBObject, _orb());
            return ((PutInQueueImport) localServantObject.servant).isIdentical(localEJBObject);
            }
        catch (Throwable t)
            {
            Throwable copied = (Throwable) Util.copyObject(t, _orb());
            throw Util.wrapException(copied);
            }
        finally
            {
            _servant_postinvoke(localServantObject);
            }
        }

    @Override
    public void remove()
        throws RemoteException, RemoveException
        {
        if (!Util.isLocal(this))
            {
            try
                {
                String str = null;
                org.omg.CORBA_2_3.portable.InputStream localInputStream = null;
                try
                    {
                    // remove returns nothing, so the reply of _invoke is not read.
                    _invoke(_request("remove", true));
                    return;
                    }
                catch (ApplicationException localApplicationException)
                    {
                    localInputStream = (org.omg.CORBA_2_3.portable.InputStream) localApplicationException
                            .getInputStream();
                    str = localInputStream.read_string();
                    // Only the exact repository id of RemoveException is accepted; any other user
                    // exception id becomes UnexpectedException.
                    if (!str.equals("IDL:javax/ejb/RemoveEx:1.0"))
                        {
                        throw new UnexpectedException(str);
                        }
                    // The rest of the reply holds the exception as a value type, read with the
                    // cached RemoveException class and rethrown as the declared checked exception.
                    throw (RemoveException) localInputStream.read_value(_PutInQueueImport_Stub.removeExceptionClass !=
                                                                        null ? _PutInQueueImport_Stub.removeExceptionClass : (_PutInQueueImport_Stub.removeExceptionClass = _PutInQueueImport_Stub.classForName(
                                                                                "javax.ejb.RemoveException")));
                    }
                catch (RemarshalException localRemarshalException)
                    {
                    // Retries the whole removal, including a fresh isLocal check.
                    this.remove();
                    }
                finally
                    {
                    _releaseReply(localInputStream);
                    }
                }
            catch (SystemException localSystemException)
                {
                throw Util.mapSystemException(localSystemException);
                }
            }
        else
            {
            // The remote path returns or throws in every branch, so this local path is written as
            // an else block.
            final ServantObject localServantObject = _servant_preinvoke("remove",
                                                                        _PutInQueueImport_Stub.putInQueueImportClass !=
                                                                        null ?
                                                                                _PutInQueueImport_Stub.putInQueueImportClass : (_PutInQueueImport_Stub.putInQueueImportClass = _PutInQueueImport_Stub.classForName(
                                                                                        "it.nch.sf.ejb.PutInQueueImport")));
            if (localServantObject == null)
                {
                // With no servant granted the method restarts and may take the remote path; the
                // explicit return stops execution reaching the servant call below.
                this.remove();
                return;
                }
            try
                {
                ((PutInQueueImport) localServantObject.servant).remove();
                return;
                }
            catch (Throwable t)
                {
                Throwable copied = (Throwable) Util.copyObject(t, _orb());
                // RemoveException is declared by remove, so its copy is thrown as is; every other
                // throwable is passed to Util.wrapException.
                if (copied instanceof RemoveException)
                    {
                    throw (RemoveException) copied;
                    }
                throw Util.wrapException(copied);
                }
            finally
                {
                _servant_postinvoke(localServantObject);
                }
            }
        }

    @Override
    public void putInQueue(final String connFactory, final String queue, final String id)
        throws RemoteException
        {
        if (!Util.isLocal(this))
            {
            try
                {
                String str = null;
                org.omg.CORBA_2_3.portable.InputStream localInputStream = null;
                try
                    {
                    // The cast to the CORBA 2.3 output stream gives access to write_value, used to
                    // send each String as a value type.
                    final org.omg.CORBA_2_3.portable.OutputStream localOutputStream = (org.omg.CORBA_2_3.portable.OutputStream)
                            _request("putInQueue", true);
                    // The three strings are written in parameter order, connFactory, queue, id,
                    // and the receiving side must read them in that same order.
                    localOutputStream.write_value(connFactory, _PutInQueueImport_Stub.stringClass != null ?
                            _PutInQueueImport_Stub.stringClass : (_PutInQueueImport_Stub.stringClass = _PutInQueueImport_Stub.classForName(
                                    "java.lang.String")));
                    localOutputStream.write_value(queue, _PutInQueueImport_Stub.stringClass != null ?
                            _PutInQueueImport_Stub.stringClass : (_PutInQueueImport_Stub.stringClass = _PutInQueueImport_Stub.classForName(
                                    "java.lang.String")));
                    localOutputStream.write_value(id, _PutInQueueImport_Stub.stringClass != null ?
                            _PutInQueueImport_Stub.stringClass : (_PutInQueueImport_Stub.stringClass = _PutInQueueImport_Stub.classForName(
                                    "java.lang.String")));
                    // putInQueue is void, so the reply stream is not kept or read.
                    _invoke(localOutputStream);
                    }
                catch (ApplicationException localApplicationException)
                    {
                    localInputStream = (org.omg.CORBA_2_3.portable.InputStream) localApplicationException
                            .getInputStream();
                    str = localInputStream.read_string();
                    // Apart from RemoteException no checked exception is declared, so every user
                    // exception id ends up as UnexpectedException.
                    throw new UnexpectedException(str);
                    }
                catch (RemarshalException localRemarshalException)
                    {
                    this.putInQueue(connFactory, queue, id);
                    }
                finally
                    {
                    _releaseReply(localInputStream);
                    }
                }
            catch (SystemException localSystemException)
                {
                throw Util.mapSystemException(localSystemException);
                }
            }
        else
            {
            // Local path for putInQueue; the String arguments are passed to the servant without
            // copying.
            final ServantObject localServantObject = _servant_preinvoke("putInQueue",
                                                                        _PutInQueueImport_Stub.putInQueueImportClass !=
                                                                        null ?
                                                                                _PutInQueueImport_Stub.putInQueueImportClass : (_PutInQueueImport_Stub.putInQueueImportClass = _PutInQueueImport_Stub.classForName(
                                                                                        "it.nch.sf.ejb.PutInQueueImport")));
            if (localServantObject == null)
                {
                // No servant was granted, so the call restarts and may go through the remote path
                // instead.
                this.putInQueue(connFactory, queue, id);
                return;
                }
            try
                {
                ((PutInQueueImport) localServantObject.servant).putInQueue(connFactory, queue, id);
                return;
                }
            catch (Throwable t)
                {
                // Copied and wrapped like the other local calls, since putInQueue declares no
                // checked exception for it to throw directly.
                Throwable copied = (Throwable) Util.copyObject(t, _orb());
                throw Util.wrapException(copied);
                }
            finally
                {
                _servant_postinvoke(localServantObject);
                }
            }
        }

    /**
     * Class caches filled on first use by the inline null checks; there is no locking, so
     * concurrent first calls may each run classForName and store the same Class.
     */
    static Class putInQueueImportClass;
    static Class removeExceptionClass;
    static Class ejbHomeClass;
    static Class stringClass;
    }
