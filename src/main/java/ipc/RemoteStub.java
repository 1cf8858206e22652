package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stub base class: subclasses handle calls in dispatchTransact, and onTransact checks the
 * interface token first.
 */
public class RemoteStub extends Binder implements IInterface
{
    public RemoteStub(final String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        // Codes above IBinder.LAST_CALL_TRANSACTION get the default Binder handling first. Unhandled
        // ones reach dispatchTransact without a token check. Lower codes must carry this
        // descriptor's token, otherwise enforceInterface throws.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            final boolean handled = super.onTransact(code, data, reply, flags);
            if (handled)
                return true;
        } else {
            final String descriptor = getInterfaceDescriptor();
            data.enforceInterface(descriptor);
        }
        return dispatchTransact(code, data, reply, flags);
    }

    /**
     * Returning false reports the code as unhandled.
     */
    public boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) { return false; }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
