/*
 * Drives SipManager and reads back what reached the SIP stack from PJSIPWrapper's static fields:
 * the init flags, the accounts map keyed by account id, the calls map keyed by call id and the
 * messages list. Each test stores settings through SettingsEditor before SipManager.init, because
 * the asserted values follow from what init reads. It then registers, acts and checks. setUp gives
 * every test the context and a reseller host, and tearDown releases the stack. Loops that call
 * init more than once release at the end of each pass, before the next init.
 */
package com.lanlato.taza.service.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import com.lanlato.taza.R;
import com.lanlato.taza.VippieApplication;
import com.lanlato.taza.settings.SettingsEditor;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;
import com.voipswitch.pjsipwrapper.PJSIPWrapper.Account;
import com.voipswitch.pjsipwrapper.PJSIPWrapper.Call;
import com.voipswitch.pjsipwrapper.PJSIPWrapper.Message;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * SIP set-up, accounts, calls, messages, presence and settings: SipManager hands them to the SIP
 * stack; then the rules they rest on (URIs, reseller account, STUN mode).
 */
@RunWith(RobolectricTestRunner.class)
public class SipManagerTest {
    /** Ids the stack gives after init: the user account first, then the reseller account. */
    private static final int USER = 0;
    /**
     * In the test with an empty reseller host, the accounts map holds USER alone.
     */
    private static final int RESELLER = 1;

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The context is handed to SipManager before any test calls init. A reseller host is
        // stored so that register can add the reseller account; one test blanks it.
        SipManager.setContext(context);
        set("reseller_host", "reseller.example");
    }

    @After
    public void tearDown() throws SipException {
        // Runs even in tests that already released the stack themselves.
        SipManager.release();
    }

    /** Stores settings_key_* values; "true" is stored as a boolean, the rest as strings. */
    private static void set(String... keysAndValues) {
        SettingsEditor editor = VippieApplication.getSettings().edit();
        // Keys and values come in pairs; an odd count reads past the end of the array and throws.
        // Only the exact string true is stored as a boolean, so "false" or a number stays a
        // string. Everything is saved once, after the loop.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            SettingsEditor.Setting setting = editor.get("settings_key_" + keysAndValues[i]);
            if ("true".equals(keysAndValues[i + 1])) {
                setting.set(true);
            } else {
                setting.set(keysAndValues[i + 1]);
            }
        }
        editor.save();
    }

    private static void register(String displayName) throws SipException {
        // Uses fixed account details with port 5060 and transport 1, so only the display name
        // varies.
        SipManager.register(displayName, "100", "dom.example", "auth", "secret", 1, "h.example", "5060", true, false);
    }

    @Test
    public void initHandsTheSettingsToTheStackAndReleaseStopsIt() throws SipException {
        set("transport_mode", "1", "srv_records_txt", "true", "sip_proxy", "proxy.example",
                "stun_mode", "2", "stun_address", "stun.example:3478", "ice", "true", "turn", "true",
                "turn_server", "turn.example", "turn_realm", "realm", "turn_username", "tu",
                "turn_password", "tp", "transport_security", "3");
        // With transport_mode 1 the outbound proxy becomes sip:proxy.example;lr;transport=tcp, and
        // stun_mode 2 selects the configured stun_address.
        SipManager.init(context);

        assertTrue(PJSIPWrapper.initialized);
        assertEquals(1, PJSIPWrapper.transport);
        assertTrue(PJSIPWrapper.srvRecordsTxt);
        assertFalse(PJSIPWrapper.tlsEnabled);
        assertEquals("sip:proxy.example;lr;transport=tcp", PJSIPWrapper.outboundProxy);
        assertEquals("stun.example:3478", PJSIPWrapper.stunServer);
        assertTrue(PJSIPWrapper.iceEnabled);
        assertTrue(PJSIPWrapper.turnEnabled);
        assertEquals("turn.example realm tu tp", PJSIPWrapper.turnServer + " " + PJSIPWrapper.turnRealm
                + " " + PJSIPWrapper.turnUsername + " " + PJSIPWrapper.turnPassword);
        assertEquals(3, PJSIPWrapper.transportSecurity);
        assertEquals(new File(context.getFilesDir(), "ca_list.pem").getAbsolutePath(), PJSIPWrapper.caList);
        // The user agent is built from the platform release and the device model.
        assertEquals("Taza/1.0 (Android " + Build.VERSION.RELEASE + ")" + Build.MODEL, PJSIPWrapper.userAgent);

        SipManager.release();
        assertFalse(PJSIPWrapper.initialized);
        assertNull(PJSIPWrapper.listener);
        // Ignored: reaching the released stack would throw.
        register("Bob");
    }

    @Test
    public void registerSendsTheUserAndResellerAccountsAndUnregisterRemovesThem() throws SipException {
        set("transport_mode", "1");
        SipManager.init(context);
        // Port 5070 differs from 5060, so it stays in every user URI. The display name is quoted
        // in front of the URI, and regProxy adds ;hide to the registrar URI.
        SipManager.register("Bob", "100", "dom.example", "auth", "secret", 1, "h.example", "5070", true, false);

        Account user = PJSIPWrapper.accounts.get(USER);
        assertEquals(USER, PJSIPWrapper.defaultAccountId);
        assertEquals("\"Bob\" <sip:100@h.example:5070;lr;transport=tcp>", user.uri);
        assertEquals("sip:h.example:5070;lr;transport=tcp", user.regUri);
        assertEquals("sip:h.example:5070;lr;transport=tcp;hide", user.regProxy);
        assertEquals("100", user.userName);
        assertEquals("dom.example", user.domain);
        assertTrue(user.srvRecords);
        assertFalse(user.rportDisabled);
        assertTrue(user.instanceId.matches("<urn:uuid:\\p{XDigit}{8}(-\\p{XDigit}{4}){3}-\\p{XDigit}{12}>"));

        // The reseller account uses the third register argument (dom.example) as its user name at
        // the reseller host and the fourth (auth) as its domain. It has transport 0 and no lr or
        // transport parameters.
        Account reseller = PJSIPWrapper.accounts.get(RESELLER);
        assertTrue(reseller.reseller);
        assertEquals("sip:dom.example@reseller.example", reseller.uri);
        assertEquals("sip:reseller.example;hide", reseller.regProxy);
        assertEquals("dom.example", reseller.userName);
        assertEquals("auth", reseller.domain);
        assertEquals(0, reseller.transport);

        SipManager.unregister();
        assertTrue(PJSIPWrapper.accounts.isEmpty());
    }

    @Test
    public void callsAreMadeAnsweredAndHandled() throws SipException {
        set("transport_mode", "1");
        SipManager.init(context);
        register("Bob");
        Map<Integer, Call> calls = PJSIPWrapper.calls;

        // Plain and parking calls go through the user account and gain the transport suffix. The
        // termination call goes through the reseller account, and its URI is left unchanged.
        int call = SipManager.makeCall("sip:200@h.example", false, false);
        int parked = SipManager.makeCallToParking("sip:201@h.example", false, "555");
        int termination = SipManager.makeTerminationCall("sip:300@reseller.example", false);
        assertEquals(USER, calls.get(call).accountId);
        assertEquals("sip:200@h.example;lr;transport=tcp", calls.get(call).uri);
        assertTrue(calls.get(parked).parking);
        assertEquals("555", calls.get(parked).callbackNumber);
        assertEquals(RESELLER, calls.get(termination).accountId);
        assertEquals("sip:300@reseller.example", calls.get(termination).uri);

        // Accepting with true puts the call into conference; accept records status 200 and reject
        // records 486.
        SipManager.acceptCall(call, true);
        assertTrue(calls.get(call).inConference);
        SipManager.removeFromConference(call);
        SipManager.addToConference(termination);
        SipManager.rejectCall(parked);
        SipManager.dialDTMF(call, "12#", 100);
        SipManager.setCallHold(call, true);
        SipManager.setCallVideo(call, true);
        SipManager.transferCall(termination, "sip:400@h.example");
        // The parked call is transferred to the first call's URI, while transferCall adds the
        // transport suffix to a plain target.
        SipManager.transferCalls(parked, call);
        assertEquals(200, calls.get(call).answerStatusCode);
        assertFalse(calls.get(call).inConference);
        assertTrue(calls.get(termination).inConference);
        assertEquals(486, calls.get(parked).answerStatusCode);
        assertEquals("12#", calls.get(call).dtmfDigits);
        assertTrue(calls.get(call).held);
        assertTrue(calls.get(call).video);
        assertEquals("sip:400@h.example;lr;transport=tcp", calls.get(termination).transferredTo);
        assertEquals(calls.get(call).uri, calls.get(parked).transferredTo);

        // Hanging up removes the call from the calls map.
        SipManager.hangupCall(termination);
        assertFalse(calls.containsKey(termination));
    }

    @Test
    public void infoAndMessagesGoThroughTheAccountTheNumberChooses() throws SipException {
        set("transport_mode", "1");
        SipManager.init(context);
        register("Bob");
        // The info body gains a trailing space (5 becomes "5 ") and is sent from the user URI,
        // with the suffix added to the target. A bare number (+48600) goes through the reseller
        // account untouched, while a sip: URI goes through the user account.
        SipManager.sendInfo("5", "sip:200@h.example", "application/dtmf-relay", "call-1");
        SipManager.sendMessage("hi", "+48600", "text/plain", "utf-8", "c1");
        SipManager.sendMessage("hello", "sip:200@h.example", "text/plain", "utf-8", "c2");

        Message info = PJSIPWrapper.messages.get(0);
        assertTrue(info.info);
        assertEquals(USER, info.accountId);
        assertEquals("5 ", info.body);
        assertEquals("sip:200@h.example;lr;transport=tcp", info.uri);
        assertEquals("\"Bob\" <sip:100@h.example;lr;transport=tcp>", info.from);
        assertEquals("application/dtmf-relay", info.contentType);
        assertEquals("call-1", info.id);

        Message internal = PJSIPWrapper.messages.get(1);
        assertEquals(RESELLER, internal.accountId);
        assertEquals("+48600", internal.uri);
        assertEquals("sip:dom.example@reseller.example", internal.from);
        assertEquals("hi text/plain utf-8 c1", internal.body + " " + internal.contentType + " "
                + internal.contentCharset + " " + internal.id);

        Message external = PJSIPWrapper.messages.get(2);
        assertEquals(USER, external.accountId);
        assertEquals(info.uri, external.uri);
    }

    @Test
    public void presenceCodecAndTunnelReachTheStack() throws SipException {
        SipManager.init(context);
        // An empty display name is passed here; each presence call below reports 0.
        register("");
        assertEquals(0, SipManager.publishMyPresence(2, "away"));
        assertEquals(0, SipManager.sendPresenceResponse("<presence/>", true));
        assertEquals(0, SipManager.subscribeForPresence("sip:200@h.example", true));
        assertEquals(0, SipManager.rlmiSubscribeToList("sip:friends@h.example"));
        Account user = PJSIPWrapper.accounts.get(USER);
        assertEquals(2, user.presence);
        assertEquals("away", user.presenceStatus);
        assertEquals("<presence/>", user.presenceResponseXml);
        assertTrue(user.presenceResponseAccepted);
        assertTrue(PJSIPWrapper.presenceSubscriptions.contains("sip:200@h.example"));
        assertTrue(user.rlmiLists.contains("sip:friends@h.example"));

        // Unsubscribing from the list empties rlmiLists; only that removal is checked.
        assertEquals(0, SipManager.subscribeForPresence("sip:200@h.example", false));
        assertEquals(0, SipManager.rlmiUnsubscribeFromList("sip:friends@h.example"));
        assertTrue(user.rlmiLists.isEmpty());

        // Codec priorities are keyed by name and clock rate, here PCMU/8000.
        SipManager.setCodecPriority("PCMU", 200, 8000);
        SipManager.setTunnelPort(4443);
        SipManager.setTunnelIP("127.0.0.1");
        assertEquals(Integer.valueOf(200), PJSIPWrapper.codecPriorities.get("PCMU/8000"));
        assertEquals(4443, PJSIPWrapper.tunnelPort);
        assertEquals("127.0.0.1", PJSIPWrapper.tunnelIp);
    }

    @Test
    public void urisCarryTheTransportAndAnyPortOtherThan5060() throws SipException {
        // Transport 0 adds no parameters, 1 adds tcp and 2 adds tls. Only the 5070 port of pass 1
        // appears in the host, because 5060 is left out. Call URIs get the same suffix.
        String[] suffixes = {"", ";lr;transport=tcp", ";lr;transport=tls"};
        String[] ports = {"5060", "5070", "5060"};
        for (int transport = 0; transport < 3; transport++) {
            set("transport_mode", String.valueOf(transport));
            SipManager.init(context);
            SipManager.register("", "100", "d", "", "secret", transport, "h", ports[transport], false, false);
            String host = transport == 1 ? "h:5070" : "h";
            String suffix = suffixes[transport];
            assertEquals("sip:100@" + host + suffix, PJSIPWrapper.accounts.get(USER).uri);
            assertEquals("sip:" + host + suffix, PJSIPWrapper.accounts.get(USER).regUri);
            int call = SipManager.makeCall("sip:200@h", false, false);
            assertEquals("sip:200@h" + suffix, PJSIPWrapper.calls.get(call).uri);
            SipManager.release();
        }
    }

    @Test
    public void withoutResellerHostTheResellerAccountFailsAndStaysUnset() throws SipException {
        set("reseller_host", "");
        SipManager.init(context);
        // With no reseller host, register throws but the user account stays, and a termination
        // call throws without adding a call.
        assertThrows(SipException.class, () -> register("Bob"));
        assertEquals(1, PJSIPWrapper.accounts.size());
        assertFalse(PJSIPWrapper.accounts.get(USER).reseller);
        assertThrows(SipException.class, () -> SipManager.makeTerminationCall("sip:300@x", false));
        assertTrue(PJSIPWrapper.calls.isEmpty());
    }

    @Test
    public void stunModeChoosesTheDefaultTheConfiguredOrNoServer() throws SipException {
        // Mode 1 takes the default address from resources, mode 2 takes the configured
        // stun.example, and mode 0 sets no server.
        String[][] modes = {{"1", context.getString(R.string.default_stun_address)}, {"2", "stun.example"}, {"0", null}};
        set("stun_address", "stun.example");
        for (String[] mode : modes) {
            set("stun_mode", mode[0]);
            SipManager.init(context);
            assertEquals(mode[1], PJSIPWrapper.stunServer);
            SipManager.release();
        }
    }
}
