/*
 * Lists the operations a client can invoke on the SIP service through a binder, covering account
 * setup, login, placing calls, per-call controls, volume and lookups by number. Each method may
 * cross a process boundary and so declares RemoteException. SipServiceProxy's transaction codes 1
 * to 33 follow this declaration order, so reordering the methods here without matching codes would
 * send calls to the wrong handler.
 */
package com.lanlato.taza.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The ISipService binder interface, served by SipServiceStub and called through SipServiceProxy.
 */
public interface SipService extends IInterface {
    /**
     * Ten arguments in one call; the two booleans travel as ints, so the other side reads eight
     * values before reaching them.
     */
    void iConfigure(String displayName, String userName, String domain, String authName, String password, int transport, String host, String port, boolean srvRecords, boolean rportDisabled) throws RemoteException;

    void iRelease() throws RemoteException;

    int iGetStatus() throws RemoteException;

    int iPlaceCall(String number, boolean conference, boolean parking) throws RemoteException;

    int iDial(String number, boolean conference, String callbackNumber) throws RemoteException;

    int iAccept(String xml, boolean acceptPermit) throws RemoteException;

    void iSetMode(int mode) throws RemoteException;

    void iSetFlag(int flag, boolean enabled) throws RemoteException;

    /**
     * May return null, since the string written in the reply can be null.
     */
    String iGetPeerName(int callId) throws RemoteException;

    void iRemoveCall(int callId) throws RemoteException;

    /**
     * Boolean results, here and in iAuthenticate, iIsActive and iIsRegistered, come back as an int
     * where nonzero means true.
     */
    boolean iLogin(String userName, String password, String domain, String host) throws RemoteException;

    boolean iAuthenticate(String userName, String password, String domain, String host, String token) throws RemoteException;

    void iSendMessage(int callId, String message, int type) throws RemoteException;

    void iSetMuted(int callId, boolean muted) throws RemoteException;

    void iSetSpeaker(int callId, boolean speakerOn) throws RemoteException;

    void iResumeCall(int callId) throws RemoteException;

    void iHoldCall(int callId) throws RemoteException;

    void iSetLabel(int callId, String label) throws RemoteException;

    void iSetVolume(int stream, int volume) throws RemoteException;

    /**
     * The only method with a float result.
     */
    float iGetLevel(int stream) throws RemoteException;

    void iSetEnabled(int feature, boolean enabled) throws RemoteException;

    boolean iIsActive(int callId) throws RemoteException;

    void iSetAutoStart(boolean autoStart) throws RemoteException;

    boolean iIsRegistered() throws RemoteException;

    void iSetRunning(boolean running) throws RemoteException;

    void iSetPriority(int priority) throws RemoteException;

    void iSetServer(String server) throws RemoteException;

    void iSetRange(String name, int min, int max) throws RemoteException;

    int iFindId(int type, String value) throws RemoteException;

    int iLookup(String number, boolean subscribe) throws RemoteException;

    int iCheck(String number, boolean conference) throws RemoteException;

    int iGetIndex(String number) throws RemoteException;

    int iGetCount(String number) throws RemoteException;
}
