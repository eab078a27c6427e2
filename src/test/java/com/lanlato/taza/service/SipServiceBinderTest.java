/*
 * Checks that every SipService method survives a round trip through the proxy and the stub. setUp
 * wraps an anonymous Binder whose onTransact hands the parcels to a RecordingStub, and asInterface
 * on that binder returns a proxy. Each proxy call writes its arguments into a parcel, the stub
 * reads them back and calls its matching i* method, and any result returns through the reply
 * parcel. Tests compare the returned value and the stub's record of the call, joined into one
 * string per assertion.
 */
package com.lanlato.taza.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SipService calls cross a binder through SipServiceProxy and SipServiceStub with their
 * arguments and results, in parcel order for each type; a local binder is used directly.
 */
@RunWith(RobolectricTestRunner.class)
public class SipServiceBinderTest {

    /** Keeps the last call as its name and arguments and answers a fixed value per method. */
    private static class RecordingStub extends SipServiceStub {
        /**
         * Overwritten on every call, so each test reads it right after the single call it checks;
         * it holds the name and arguments as Arrays.toString prints them, e.g. [mode, 11].
         */
        String last;

        /**
         * Records the call and returns answer unchanged. Void methods pass null and drop it, while
         * int, boolean and float answers are boxed here and unboxed by the caller's return type.
         */
        private <T> T call(T answer, Object... nameAndArgs) {
            last = Arrays.toString(nameAndArgs);
            return answer;
        }

        /**
         * Takes ten arguments of mixed types, so a swapped or skipped parcel slot shows up as a
         * value in the wrong place in the recorded string.
         */
        public void iConfigure(String a, String b, String c, String d, String e, int f, String g, String h, boolean i, boolean j) {
            call(null, "configure", a, b, c, d, e, f, g, h, i, j);
        }
        public void iRelease() { call(null, "release"); }
        /**
         * Every int method returns a different value (3 to 6, 29 to 33), so a result read from
         * another method's reply would fail the match.
         */
        public int iGetStatus() { return call(3, "status"); }
        public int iPlaceCall(String n, boolean c, boolean p) { return call(4, "place", n, c, p); }
        public int iDial(String n, boolean c, String cb) { return call(5, "dial", n, c, cb); }
        public int iAccept(String x, boolean a) { return call(6, "accept", x, a); }
        public void iSetMode(int m) { call(null, "mode", m); }
        public void iSetFlag(int f, boolean e) { call(null, "flag", f, e); }
        public String iGetPeerName(int c) { return call("Alice", "peer", c); }
        public void iRemoveCall(int c) { call(null, "remove", c); }
        public boolean iLogin(String u, String p, String d, String h) { return call(true, "login", u, p, d, h); }
        public boolean iAuthenticate(String u, String p, String d, String h, String t) { return call(true, "auth", u, p, d, h, t); }
        public void iSendMessage(int c, String m, int t) { call(null, "message", c, m, t); }
        public void iSetMuted(int c, boolean m) { call(null, "muted", c, m); }
        public void iSetSpeaker(int c, boolean s) { call(null, "speaker", c, s); }
        public void iResumeCall(int c) { call(null, "resume", c); }
        public void iHoldCall(int c) { call(null, "hold", c); }
        public void iSetLabel(int c, String l) { call(null, "label", c, l); }
        public void iSetVolume(int s, int v) { call(null, "volume", s, v); }
        public float iGetLevel(int s) { return call(0.75f, "level", s); }
        public void iSetEnabled(int f, boolean e) { call(null, "enabled", f, e); }
        public boolean iIsActive(int c) { return call(true, "active", c); }
        public void iSetAutoStart(boolean a) { call(null, "autoStart", a); }
        public boolean iIsRegistered() { return call(true, "registered"); }
        public void iSetRunning(boolean r) { call(null, "running", r); }
        public void iSetPriority(int p) { call(null, "priority", p); }
        public void iSetServer(String s) { call(null, "server", s); }
        public void iSetRange(String n, int min, int max) { call(null, "range", n, min, max); }
        public int iFindId(int t, String v) { return call(29, "find", t, v); }
        public int iLookup(String n, boolean s) { return call(30, "lookup", n, s); }
        public int iCheck(String n, boolean c) { return call(31, "check", n, c); }
        public int iGetIndex(String n) { return call(32, "index", n); }
        public int iGetCount(String n) { return call(33, "count", n); }
    }

    /**
     * One instance both answers the remote binder and holds last, so assertions read exactly what
     * came through the parcels.
     */
    private final RecordingStub stub = new RecordingStub();
    private SipService service;

    @Before
    public void setUp() {
        // A binder with no local interface: asInterface must wrap it, and each call is parcelled
        // and read back by the stub.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Binder.transact on the stub runs the stub's own onTransact with these same data
                // and reply parcels, which is where the arguments are read back.
                return stub.transact(code, data, reply, flags);
            }
        };
        // This binder has no local interface attached, so the result is a proxy rather than the
        // stub.
        service = SipServiceStub.asInterface(remote);
    }

    @Test
    public void callsCrossTheBinderAndALocalBinderIsUsedDirectly() throws RemoteException {
        // Given the stub itself, asInterface returns it unchanged, so in-process callers skip
        // parcelling.
        assertSame(stub, SipServiceStub.asInterface(stub));
        assertNotSame(stub, service);

        service.iConfigure("Bob", "100", "dom", "auth", "pw", 2, "host", "5070", true, false);
        // The int 2 and the two booleans cross as typed values yet print the same as text, in the
        // order they were passed.
        assertEquals("[configure, Bob, 100, dom, auth, pw, 2, host, 5070, true, false]", stub.last);
        // The result comes first, then the record; 4 is the stub's fixed answer for place.
        assertEquals("4 [place, sip:200@h, true, false]", service.iPlaceCall("sip:200@h", true, false) + " " + stub.last);
    }

    @Test
    public void intResultsComeBackAfterTheirArguments() throws RemoteException {
        assertEquals("3 [status]", service.iGetStatus() + " " + stub.last);
        assertEquals("5 [dial, 200, true, 555]", service.iDial("200", true, "555") + " " + stub.last);
        // An XML-like string passes through the parcel unchanged.
        assertEquals("6 [accept, <x/>, false]", service.iAccept("<x/>", false) + " " + stub.last);
        assertEquals("29 [find, 7, v]", service.iFindId(7, "v") + " " + stub.last);
        assertEquals("30 [lookup, 201, true]", service.iLookup("201", true) + " " + stub.last);
        assertEquals("31 [check, 202, false]", service.iCheck("202", false) + " " + stub.last);
        assertEquals("32 [index, 203]", service.iGetIndex("203") + " " + stub.last);
        assertEquals("33 [count, 204]", service.iGetCount("204") + " " + stub.last);
    }

    @Test
    public void booleanResultsComeBackAfterTheirArguments() throws RemoteException {
        assertEquals("true [login, u, p, d, h]", service.iLogin("u", "p", "d", "h") + " " + stub.last);
        assertEquals("true [auth, u, p, d, h, t]", service.iAuthenticate("u", "p", "d", "h", "t") + " " + stub.last);
        assertEquals("true [active, 8]", service.iIsActive(8) + " " + stub.last);
        assertEquals("true [registered]", service.iIsRegistered() + " " + stub.last);
    }

    @Test
    public void floatAndStringResultsComeBack() throws RemoteException {
        // The float 0.75f prints as 0.75 after crossing the reply parcel.
        assertEquals("0.75 [level, 9]", service.iGetLevel(9) + " " + stub.last);
        assertEquals("Alice [peer, 10]", service.iGetPeerName(10) + " " + stub.last);
    }

    @Test
    public void voidCallsArriveWithTheirArgumentsInOrder() throws RemoteException {
        // Void calls return nothing, so only last is checked, and it is checked after each call
        // because the next call overwrites it.
        service.iRelease();
        assertEquals("[release]", stub.last);
        service.iSetMode(11);
        assertEquals("[mode, 11]", stub.last);
        service.iSetFlag(12, true);
        assertEquals("[flag, 12, true]", stub.last);
        service.iRemoveCall(13);
        assertEquals("[remove, 13]", stub.last);
        service.iSendMessage(14, "hi", 15);
        assertEquals("[message, 14, hi, 15]", stub.last);
        service.iSetMuted(16, false);
        assertEquals("[muted, 16, false]", stub.last);
        service.iSetSpeaker(17, true);
        assertEquals("[speaker, 17, true]", stub.last);
        service.iResumeCall(18);
        assertEquals("[resume, 18]", stub.last);
        service.iHoldCall(19);
        assertEquals("[hold, 19]", stub.last);
        service.iSetLabel(20, "work");
        assertEquals("[label, 20, work]", stub.last);
        service.iSetVolume(21, 22);
        assertEquals("[volume, 21, 22]", stub.last);
        service.iSetEnabled(23, false);
        assertEquals("[enabled, 23, false]", stub.last);
        service.iSetAutoStart(true);
        assertEquals("[autoStart, true]", stub.last);
        service.iSetRunning(false);
        assertEquals("[running, false]", stub.last);
        service.iSetPriority(24);
        assertEquals("[priority, 24]", stub.last);
        service.iSetServer("sip.example");
        assertEquals("[server, sip.example]", stub.last);
        service.iSetRange("ports", 25, 26);
        assertEquals("[range, ports, 25, 26]", stub.last);
    }
}
