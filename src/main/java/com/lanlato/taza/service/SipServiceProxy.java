/*
 * Turns each SipService method into one synchronous binder transaction on the wrapped IBinder.
 * Every method follows the same steps: obtain a data parcel that already holds the interface
 * token, obtain an empty reply parcel, and write the arguments in parameter order. It then calls
 * transact with a fixed code and lets readException rethrow any error reported by the other side.
 * Finally it reads the result if there is one and recycles both parcels in finally. Codes run from
 * 1 to 33 in the order the methods are declared in SipService, and booleans cross as ints 1 or 0.
 */
package com.lanlato.taza.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the ISipService binder interface: each call is written to a parcel in the order
 * SipServiceStub reads it and sent under the stub's transaction code for that method.
 */
class SipServiceProxy implements SipService {
    /**
     * Written first into every request by obtainData; the receiving side reads it before any
     * argument, so it must stay identical to the name the service expects.
     */
    private static final String DESCRIPTOR = "com.lanlato.taza.service.ISipService";

    /**
     * The binder of the service; every call goes through it, and asBinder hands this same object
     * back.
     */
    private final IBinder remote;

    SipServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** Obtains a parcel for the call's arguments, starting with the interface token. */
    private static Parcel obtainData() {
        // Parcels come from a shared pool, which is why every method recycles them in finally.
        Parcel data = Parcel.obtain();
        // The token must precede the arguments; writing it later would shift every field the other
        // side reads.
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    @Override
    public void iConfigure(String displayName, String userName, String domain, String authName, String password, int transport, String host, String port, boolean srvRecords, boolean rportDisabled) throws RemoteException {
        Parcel data = obtainData();
        // Obtained outside try, so finally always has both parcels to recycle even when transact
        // throws RemoteException.
        Parcel reply = Parcel.obtain();
        try {
            // Five strings, then transport, then two strings, then the two flags; a parcel holds
            // no field names, so the other side must read in this exact order.
            data.writeString(displayName);
            data.writeString(userName);
            data.writeString(domain);
            data.writeString(authName);
            data.writeString(password);
            data.writeInt(transport);
            data.writeString(host);
            data.writeString(port);
            // Booleans are sent as ints: srvRecords true and rportDisabled false become 1 and 0.
            data.writeInt(srvRecords ? 1 : 0);
            data.writeInt(rportDisabled ? 1 : 0);
            // Flag 0 makes a two-way call that blocks the calling thread until the reply is filled
            // in.
            remote.transact(1, data, reply, 0);
            // Rethrows on this side an exception the service reported; for void methods this is
            // the only thing read from the reply.
            reply.readException();
        } finally {
            // Reply before data; both go back to the pool whether the call returned normally or
            // threw.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void iRelease() throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            // Sends only the interface token, since code 2 carries no arguments.
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int iGetStatus() throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(3, data, reply, 0);
            reply.readException();
            // Read only after readException, because the exception header comes first in the
            // reply.
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int iPlaceCall(String number, boolean conference, boolean parking) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            // Example: iPlaceCall("123", true, false) writes the token, "123", 1 and 0 in that
            // order and sends code 4.
            data.writeString(number);
            data.writeInt(conference ? 1 : 0);
            data.writeInt(parking ? 1 : 0);
            remote.transact(4, data, reply, 0);
            reply.readException();
            // The int returned is whatever the service wrote, passed through unchanged.
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int iDial(String number, boolean conference, String callbackNumber) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            // Unlike iPlaceCall, the third argument is a string, so the reading side must take a
            // string here, not an int.
            data.writeString(number);
            data.writeInt(conference ? 1 : 0);
            // callbackNumber may be null; writeString records null and the other side gets null
            // back.
            data.writeString(callbackNumber);
            remote.transact(5, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int iAccept(String xml, boolean acceptPermit) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            // A long xml string travels whole inside this one parcel, so its length counts toward
            // the binder transaction size limit.
            data.writeString(xml);
            data.writeInt(acceptPermit ? 1 : 0);
            remote.transact(6, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void iSetMode(int mode) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            // A single int and no result; the call still waits for the reply so that readException
            // can report a failure.
            data.writeInt(mode);
            remote.transact(7, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void iSetFlag(int flag, boolean enabled) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInt(flag);
            // enabled becomes 1 or 0 after the flag value, the same int pair layout as iSetEnabled
            // uses under code 21.
            data.writeInt(enabled ? 1 : 0);
            remote.transact(8, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String iGetPeerName(int callId) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInt(callId);
            remote.transact(9, data, reply, 0);
            reply.readException();
            // Can return null if the service wrote a null string for this call id.
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void iRemoveCall(int callId) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            // The methods with codes 9, 10, 13 to 18 and 22 all write callId as the first int
            // after the token.
            data.writeInt(callId);
            remote.transact(10, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean iLogin(String userName, String password, String domain, String host) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            // Four strings in the order user name, password, domain, host; swapping two of them
            // would not fail, it would just send the wrong values.
            data.writeString(userName);
            data.writeString(password);
            data.writeString(domain);
            data.writeString(host);
            remote.transact(11, data, reply, 0);
            reply.readException();
            // Any nonzero int means true, and zero means false.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean iAuthenticate(String userName, String password, String domain, String host, String token) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            data.writeString(userName);
            data.writeString(password);
            data.writeString(domain);
            data.writeString(host);
            // Same first four strings as iLogin, with the token appended as a fifth, so the two
            // layouts agree up to the last field.
            data.writeString(token);
            remote.transact(12, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void iSendMessage(int callId, String message, int type) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            // The layout is int, string, int for callId, message and type; nothing is read back
            // but the exception header.
            data.writeInt(callId);
            data.writeString(message);
            data.writeInt(type);
            remote.transact(13, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void iSetMuted(int callId, boolean muted) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInt(callId);
            // Two ints: callId, then 1 for muted or 0 for unmuted.
            data.writeInt(muted ? 1 : 0);
            remote.transact(14, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void iSetSpeaker(int callId, boolean speakerOn) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInt(callId);
            // Same layout as iSetMuted under a different code, 15; only the code tells the two
            // apart.
            data.writeInt(speakerOn ? 1 : 0);
            remote.transact(15, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void iResumeCall(int callId) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInt(callId);
            // Resume and hold send identical data, callId alone; codes 16 and 17 are what
            // distinguish them, so swapping the codes would swap the actions.
            remote.transact(16, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void iHoldCall(int callId) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInt(callId);
            remote.transact(17, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void iSetLabel(int callId, String label) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInt(callId);
            // label may be null, which writeString carries as a null string.
            data.writeString(label);
            remote.transact(18, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void iSetVolume(int stream, int volume) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInt(stream);
            // Stream first, volume second; both are plain ints with no range check on this side,
            // so the service sees whatever the caller passed.
            data.writeInt(volume);
            remote.transact(19, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public float iGetLevel(int stream) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInt(stream);
            remote.transact(20, data, reply, 0);
            reply.readException();
            // The only float result in the interface, so it must be read with readFloat; readInt
            // would misread the four bytes.
            return reply.readFloat();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void iSetEnabled(int feature, boolean enabled) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInt(feature);
            data.writeInt(enabled ? 1 : 0);
            remote.transact(21, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean iIsActive(int callId) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInt(callId);
            remote.transact(22, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void iSetAutoStart(boolean autoStart) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            // A lone boolean still takes a whole int in the parcel: true goes as 1.
            data.writeInt(autoStart ? 1 : 0);
            remote.transact(23, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean iIsRegistered() throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            // No arguments, so the data parcel carries only the token; the result is one int read
            // as a boolean.
            remote.transact(24, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void iSetRunning(boolean running) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInt(running ? 1 : 0);
            remote.transact(25, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void iSetPriority(int priority) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInt(priority);
            remote.transact(26, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void iSetServer(String server) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            // server may be null; the reading side then receives null rather than an empty string.
            data.writeString(server);
            remote.transact(27, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void iSetRange(String name, int min, int max) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            // name, min, max in that order; min is not compared with max here, so iSetRange("x",
            // 10, 5) sends 10 and 5 as they are.
            data.writeString(name);
            data.writeInt(min);
            data.writeInt(max);
            remote.transact(28, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int iFindId(int type, String value) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            // type precedes value, the reverse of iLookup and iCheck, where the string comes
            // first.
            data.writeInt(type);
            data.writeString(value);
            remote.transact(29, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int iLookup(String number, boolean subscribe) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            data.writeString(number);
            // subscribe true becomes 1 after the number, sent under code 30.
            data.writeInt(subscribe ? 1 : 0);
            remote.transact(30, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int iCheck(String number, boolean conference) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            data.writeString(number);
            // Same string-then-flag layout as iLookup, under code 31.
            data.writeInt(conference ? 1 : 0);
            remote.transact(31, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int iGetIndex(String number) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            // One string in and one int out, as in iGetCount; only codes 32 and 33 separate the
            // two.
            data.writeString(number);
            remote.transact(32, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int iGetCount(String number) throws RemoteException {
        Parcel data = obtainData();
        Parcel reply = Parcel.obtain();
        try {
            data.writeString(number);
            // Last code in the sequence; a method added to SipService would take code 34 here and
            // needs a matching branch on the serving side.
            remote.transact(33, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
