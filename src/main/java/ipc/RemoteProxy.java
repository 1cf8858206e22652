/*
 * Client side of a raw Binder interface. newRequest starts a Parcel that carries the descriptor's
 * interface token, and transact sends it under a code and returns the reply. transact always
 * recycles the request, so a request Parcel must not be used after the call. On success the caller
 * owns the reply and must recycle it. If the remote side reports an exception, readException
 * throws it; the reply is then recycled and the exception rethrown.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface
{
    public final IBinder remote;
    public final String descriptor;

    public RemoteProxy(final IBinder remote, final String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final Parcel newRequest() {
        final Parcel request = Parcel.obtain();
        request.writeInterfaceToken(descriptor);
        return request;
    }

    public final Parcel transact(final int code, final Parcel request)
            throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, request, reply, 0);
            reply.readException();
        } catch (RuntimeException | RemoteException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
        return reply;
    }
}
