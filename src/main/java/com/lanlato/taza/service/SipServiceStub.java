/*
 * Receives incoming Binder transactions for the SipService interface and turns each numbered call
 * into a call on an abstract method that a subclass implements. A client first gets a SipService
 * from asInterface: inside the same process it is this object itself, and otherwise it is a
 * SipServiceProxy around the remote binder. Remote calls then arrive in onTransact, which matches
 * the transaction code, checks the interface token, reads the arguments from the parcel in a fixed
 * order, runs the method and writes the outcome into the reply. The read order for each code must
 * match the order the sending side wrote its values, or the fields will be misread.
 */
package com.lanlato.taza.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Abstract because every SipService method is left to a subclass, and this class only does the
 * Binder encoding and decoding.
 */
public abstract class SipServiceStub extends Binder implements SipService {

    public SipServiceStub() {
        // Registering this object under the descriptor lets queryLocalInterface return it in the
        // same process, so asInterface can hand back the object directly instead of building a
        // proxy.
        attachInterface(this, "com.lanlato.taza.service.ISipService");
    }

    /**
     * A null binder gives null. A binder whose local interface is a SipService is cast and
     * returned. Anything else, such as a binder from another process whose local interface is
     * null, is wrapped in a new SipServiceProxy.
     */
    public static SipService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.lanlato.taza.service.ISipService");
        return (queryLocalInterface == null || !(queryLocalInterface instanceof SipService)) ? new SipServiceProxy(iBinder) : (SipService) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
        // The stub is its own binder, so passing it across processes hands out this object.
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // enforceInterface throws a SecurityException if the caller's token does not match
                // this descriptor, so a parcel meant for another interface is rejected before any
                // argument is read.
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                // Parcel reads run left to right as Java evaluates the arguments. For this code
                // that means five strings, an int, two more strings and then two ints that become
                // booleans, so reordering these reads would shift every later field.
                iConfigure(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0);
                reply.writeNoException();
                return true;
            case 2:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                iRelease();
                reply.writeNoException();
                return true;
            case 3:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                // This call takes no arguments, so only the token is read before it runs, and the
                // reply holds just the header and the int.
                int iGetStatus = iGetStatus();
                reply.writeNoException();
                reply.writeInt(iGetStatus);
                return true;
            case 4:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                // Booleans travel as ints, and any nonzero value counts as true. For example, a 2
                // sent as the second argument still arrives as true.
                int iPlaceCall = iPlaceCall(parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(iPlaceCall);
                return true;
            case 5:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                int iDial = iDial(parcel.readString(), parcel.readInt() != 0, parcel.readString());
                reply.writeNoException();
                reply.writeInt(iDial);
                return true;
            case 6:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                int iAccept = iAccept(parcel.readString(), parcel.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(iAccept);
                return true;
            case 7:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                iSetMode(parcel.readInt());
                reply.writeNoException();
                return true;
            case 8:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                iSetFlag(parcel.readInt(), parcel.readInt() != 0);
                reply.writeNoException();
                return true;
            case 9:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                // The returned string may be null, and writeString carries a null through the
                // reply.
                String iGetPeerName = iGetPeerName(parcel.readInt());
                reply.writeNoException();
                reply.writeString(iGetPeerName);
                return true;
            case 10:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                iRemoveCall(parcel.readInt());
                reply.writeNoException();
                return true;
            case 11:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                boolean iLogin = iLogin(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
                reply.writeNoException();
                // A boolean result goes back as 1 for true or 0 for false, so the reader should
                // treat nonzero as true.
                reply.writeInt(iLogin ? 1 : 0);
                return true;
            case 12:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                boolean iAuthenticate = iAuthenticate(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
                reply.writeNoException();
                reply.writeInt(iAuthenticate ? 1 : 0);
                return true;
            case 13:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                // The int, string, int order here has to match how the sender packed the call,
                // because the two ints are told apart only by their position.
                iSendMessage(parcel.readInt(), parcel.readString(), parcel.readInt());
                reply.writeNoException();
                return true;
            case 14:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                iSetMuted(parcel.readInt(), parcel.readInt() != 0);
                reply.writeNoException();
                return true;
            case 15:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                iSetSpeaker(parcel.readInt(), parcel.readInt() != 0);
                reply.writeNoException();
                return true;
            case 16:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                iResumeCall(parcel.readInt());
                reply.writeNoException();
                return true;
            case 17:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                iHoldCall(parcel.readInt());
                reply.writeNoException();
                return true;
            case 18:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                iSetLabel(parcel.readInt(), parcel.readString());
                reply.writeNoException();
                return true;
            case 19:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                iSetVolume(parcel.readInt(), parcel.readInt());
                reply.writeNoException();
                return true;
            case 20:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                // This is the only code that answers with a float, written with writeFloat, so the
                // reader must use readFloat at that position.
                float iGetLevel = iGetLevel(parcel.readInt());
                reply.writeNoException();
                reply.writeFloat(iGetLevel);
                return true;
            case 21:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                iSetEnabled(parcel.readInt(), parcel.readInt() != 0);
                reply.writeNoException();
                return true;
            case 22:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                boolean iIsActive = iIsActive(parcel.readInt());
                reply.writeNoException();
                reply.writeInt(iIsActive ? 1 : 0);
                return true;
            case 23:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                iSetAutoStart(parcel.readInt() != 0);
                reply.writeNoException();
                return true;
            case 24:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                boolean iIsRegistered = iIsRegistered();
                reply.writeNoException();
                reply.writeInt(iIsRegistered ? 1 : 0);
                return true;
            case 25:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                iSetRunning(parcel.readInt() != 0);
                reply.writeNoException();
                return true;
            case 26:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                iSetPriority(parcel.readInt());
                reply.writeNoException();
                return true;
            case 27:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                iSetServer(parcel.readString());
                reply.writeNoException();
                return true;
            case 28:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                // The string is read first and then the two ints in turn, and the pair keeps the
                // order the sender wrote them in.
                iSetRange(parcel.readString(), parcel.readInt(), parcel.readInt());
                reply.writeNoException();
                return true;
            case 29:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                // The int comes before the string here, the reverse of codes 28, 30 and 31, so
                // each case keeps its own read order rather than a shared pattern.
                int iFindId = iFindId(parcel.readInt(), parcel.readString());
                reply.writeNoException();
                reply.writeInt(iFindId);
                return true;
            case 30:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                int iLookup = iLookup(parcel.readString(), parcel.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(iLookup);
                return true;
            case 31:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                int iCheck = iCheck(parcel.readString(), parcel.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(iCheck);
                return true;
            case 32:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                int iGetIndex = iGetIndex(parcel.readString());
                reply.writeNoException();
                reply.writeInt(iGetIndex);
                return true;
            case 33:
                parcel.enforceInterface("com.lanlato.taza.service.ISipService");
                int iGetCount = iGetCount(parcel.readString());
                reply.writeNoException();
                reply.writeInt(iGetCount);
                return true;
            // It must reply with the descriptor without calling enforceInterface, because callers
            // send it with no token.
            case IBinder.INTERFACE_TRANSACTION:
                // Binder interface query: reply with the descriptor
                reply.writeString("com.lanlato.taza.service.ISipService");
                return true;
            default:
                // Codes not listed above go to Binder, which handles the system transactions it
                // knows and returns false for any other code.
                return super.onTransact(code, parcel, reply, flags);
        }
    }
}
