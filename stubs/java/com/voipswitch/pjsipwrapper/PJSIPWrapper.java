// A stand-in for the native SIP stack library, which can't be had here. It keeps in memory what the
// stack would and makes no network traffic.
package com.voipswitch.pjsipwrapper;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * In-memory stand-in for the native SIP stack. Calls answer 0 when done and -1 for an unknown
 * account or call id or when the stack is not initialised; new ids count up from 0 after each
 * init. The public static fields hold what the stack was given, for tests to read.
 */
public class PJSIPWrapper {
    private static final int ERROR = -1;

    /** One registered account and the values it was registered with. */
    public static class Account {
        public boolean reseller, publishing, srvRecords, rportDisabled;
        public String uri, regUri, realm, userName, domain, regProxy, instanceId;
        /** Only the reseller account is registered with a transport; -1 otherwise. */
        public int transport = -1;
        public int presence;
        public String presenceStatus;
        /** The last answer given to a presence subscribe request. */
        public String presenceResponseXml;
        public boolean presenceResponseAccepted;
        public final Set<String> rlmiLists = new HashSet<>();
    }

    /** One call and its state; answerStatusCode stays 0 until the call is answered. */
    public static class Call {
        public int accountId, answerStatusCode;
        public String uri, callbackNumber, transferredTo;
        public boolean parking, held, video, inConference;
        public String dtmfDigits = "";
    }

    /** One INFO (info true) or MESSAGE sent; id is the call id or the confirmation id. */
    public static class Message {
        public boolean info;
        public int accountId;
        public String body, uri, from, contentType, contentCharset, id;
    }

    /** initCalled is set by init; initialized needs main after it. */
    public static boolean initCalled, initialized;
    public static Object listener;

    public static int transport = -1;
    public static String srvRecordsDomain;
    public static boolean srvRecordsTxt, tlsEnabled, appendTransport;

    public static String outboundProxy, stunServer, userAgent;
    public static boolean iceEnabled, turnEnabled;
    public static String turnServer, turnRealm, turnUsername, turnPassword;
    public static int transportSecurity, secureSignalMode;
    public static String caList;
    public static int tunnelPort;
    public static String tunnelIp;
    /** Codec priorities keyed by "codecId/clockRate". */
    public static final Map<String, Integer> codecPriorities = new HashMap<>();

    public static int defaultAccountId = -1;
    public static final Map<Integer, Account> accounts = new LinkedHashMap<>();
    public static final Map<Integer, Call> calls = new LinkedHashMap<>();
    /** Messages sent since the last init. */
    public static final List<Message> messages = new ArrayList<>();
    /** Presence subscriptions, by uri. */
    public static final Set<String> presenceSubscriptions = new HashSet<>();

    private static int nextAccountId;
    private static int nextCallId;

    public static synchronized int create() {
        return 0;
    }

    public static synchronized void setListener(final Object listener) {
        PJSIPWrapper.listener = listener;
    }

    public static synchronized int init(final Context ctx, final int transport, final String srvRecordsDomain, final boolean srvRecordsTxt, final boolean tlsEnabled, final boolean appendTransport) {
        forget();
        messages.clear();
        nextAccountId = 0;
        nextCallId = 0;
        PJSIPWrapper.transport = transport;
        PJSIPWrapper.srvRecordsDomain = srvRecordsDomain;
        PJSIPWrapper.srvRecordsTxt = srvRecordsTxt;
        PJSIPWrapper.tlsEnabled = tlsEnabled;
        PJSIPWrapper.appendTransport = appendTransport;
        initCalled = true;
        return 0;
    }

    public static synchronized int main() {
        if (!initCalled) {
            return ERROR;
        }
        initialized = true;
        return 0;
    }

    /** Forgets accounts, calls, subscriptions and settings; answers -1 if the stack was not initialised. */
    public static synchronized int release() {
        final boolean wasInitialized = initialized;
        forget();
        outboundProxy = stunServer = userAgent = turnServer = turnRealm = turnUsername = turnPassword = caList = tunnelIp = null;
        iceEnabled = turnEnabled = false;
        transportSecurity = secureSignalMode = tunnelPort = 0;
        codecPriorities.clear();
        return wasInitialized ? 0 : ERROR;
    }

    private static void forget() {
        accounts.clear();
        calls.clear();
        presenceSubscriptions.clear();
        defaultAccountId = -1;
        initCalled = false;
        initialized = false;
    }

    public static synchronized void setOutboundProxy(final String sipProxyAddress) {
        outboundProxy = sipProxyAddress;
    }

    public static synchronized void setStunServer(final String stunAddress) {
        stunServer = stunAddress;
    }

    public static synchronized void setIceEnabled(final boolean iceEnabled) {
        PJSIPWrapper.iceEnabled = iceEnabled;
    }

    public static synchronized void setTurnServer(final boolean turnEnabled, final String turnServer, final String realm, final String username, final String password) {
        PJSIPWrapper.turnEnabled = turnEnabled;
        PJSIPWrapper.turnServer = turnServer;
        turnRealm = realm;
        turnUsername = username;
        turnPassword = password;
    }

    public static synchronized void setTransportSecurity(final int transportSecurity, final int secureSignalMode, final String caList) {
        PJSIPWrapper.transportSecurity = transportSecurity;
        PJSIPWrapper.secureSignalMode = secureSignalMode;
        PJSIPWrapper.caList = caList;
    }

    public static synchronized void setUserAgent(final String userAgent) {
        PJSIPWrapper.userAgent = userAgent;
    }

    public static synchronized void setTunnelPort(final int port) {
        tunnelPort = port;
    }

    public static synchronized void setTunnelIP(final String ip) {
        tunnelIp = ip;
    }

    public static synchronized int setCodecPriority(final String codecId, final int priority, final int clockRate) {
        if (!initialized || codecId == null) {
            return ERROR;
        }
        codecPriorities.put(codecId + "/" + clockRate, priority);
        return 0;
    }

    /** The user account; it becomes the default account. */
    public static synchronized int registerAccount(final String uri, final String regUri, final String realm, final String userName, final String domain, final String regProxy, final boolean publishing, final boolean srvRecords, final boolean rportDisabled, final String instanceId) {
        final Account account = newAccount(uri, realm, userName, domain, regProxy, srvRecords);
        account.regUri = regUri;
        account.publishing = publishing;
        account.rportDisabled = rportDisabled;
        account.instanceId = instanceId;
        final int accountId = addAccount(account);
        if (accountId >= 0) {
            defaultAccountId = accountId;
        }
        return accountId;
    }

    public static synchronized int registerResellerTerminationAccount(final String uri, final String realm, final String userName, final String domain, final String regProxy, final int transport, final boolean srvRecords) {
        final Account account = newAccount(uri, realm, userName, domain, regProxy, srvRecords);
        account.reseller = true;
        account.transport = transport;
        return addAccount(account);
    }

    private static Account newAccount(final String uri, final String realm, final String userName, final String domain, final String regProxy, final boolean srvRecords) {
        final Account account = new Account();
        account.uri = uri;
        account.realm = realm;
        account.userName = userName;
        account.domain = domain;
        account.regProxy = regProxy;
        account.srvRecords = srvRecords;
        return account;
    }

    private static int addAccount(final Account account) {
        if (!initialized || account.uri == null) {
            return ERROR;
        }
        accounts.put(nextAccountId, account);
        return nextAccountId++;
    }

    /** defAccRemoved tells the stack the default account is gone, leaving it without one. */
    public static synchronized int removeAccount(final int accountId, final boolean defAccRemoved) {
        if (account(accountId) == null) {
            return ERROR;
        }
        accounts.remove(accountId);
        if (defAccRemoved || defaultAccountId == accountId) {
            defaultAccountId = -1;
        }
        return 0;
    }

    public static synchronized int[] getAccounts() {
        return accounts.keySet().stream().mapToInt(Integer::intValue).toArray();
    }

    public static synchronized int makeCall(final int accountId, final String uri, final boolean conference, final boolean parking) {
        return newCall(accountId, uri, conference, parking, null);
    }

    public static synchronized int makeCallToParking(final int accountId, final String uri, final boolean conference, final String callbackNumber) {
        return newCall(accountId, uri, conference, true, callbackNumber);
    }

    private static int newCall(final int accountId, final String uri, final boolean conference, final boolean parking, final String callbackNumber) {
        if (account(accountId) == null || isEmpty(uri)) {
            return ERROR;
        }
        final Call call = new Call();
        call.accountId = accountId;
        call.uri = uri;
        call.inConference = conference;
        call.parking = parking;
        call.callbackNumber = callbackNumber;
        calls.put(nextCallId, call);
        return nextCallId++;
    }

    /** A call that is hung up is forgotten. */
    public static synchronized int hangupCall(final int callId) {
        if (call(callId) == null) {
            return ERROR;
        }
        calls.remove(callId);
        return 0;
    }

    public static synchronized int answerCall(final int callId, final int statusCode, final boolean conference) {
        return withCall(callId, call -> {
            call.answerStatusCode = statusCode;
            call.inConference |= conference;
        });
    }

    public static synchronized int dialDTMF(final int callId, final String digits, final int durationMs) {
        return isEmpty(digits) ? ERROR : withCall(callId, call -> call.dtmfDigits += digits);
    }

    public static synchronized int setCallHold(final int callId, final boolean onHold) {
        return withCall(callId, call -> call.held = onHold);
    }

    public static synchronized int setCallVideo(final int callId, final boolean onVideo) {
        return withCall(callId, call -> call.video = onVideo);
    }

    public static synchronized int addToConference(final int callId) {
        return withCall(callId, call -> call.inConference = true);
    }

    public static synchronized int removeFromConference(final int callId) {
        return withCall(callId, call -> call.inConference = false);
    }

    public static synchronized int transferCall(final int callId, final String uri) {
        return isEmpty(uri) ? ERROR : withCall(callId, call -> call.transferredTo = uri);
    }

    /** Attended transfer: the call is transferred to the party of the replacing call. */
    public static synchronized int transferCalls(final int callId, final int replacingCallId) {
        final Call replacing = call(replacingCallId);
        if (replacing == null || callId == replacingCallId) {
            return ERROR;
        }
        return withCall(callId, call -> call.transferredTo = replacing.uri);
    }

    public static synchronized int sendInfo(final int accountId, final String body, final String uri, final String from, final String dataType, final String callId) {
        return send(true, accountId, body, uri, from, dataType, null, callId);
    }

    public static synchronized int sendSMS(final int accountId, final String body, final String uri, final String from, final String contentType, final String contentCharset, final String confirmationId) {
        return send(false, accountId, body, uri, from, contentType, contentCharset, confirmationId);
    }

    private static int send(final boolean info, final int accountId, final String body, final String uri, final String from, final String contentType, final String contentCharset, final String id) {
        if (account(accountId) == null || isEmpty(uri)) {
            return ERROR;
        }
        final Message message = new Message();
        message.info = info;
        message.accountId = accountId;
        message.body = body;
        message.uri = uri;
        message.from = from;
        message.contentType = contentType;
        message.contentCharset = contentCharset;
        message.id = id;
        messages.add(message);
        return 0;
    }

    public static synchronized int publishMyPresence(final int accountId, final int presence, final String status) {
        return withAccount(accountId, account -> {
            account.presence = presence;
            account.presenceStatus = status;
        });
    }

    /** Unsubscribing from a uri that is not subscribed answers -1. */
    public static synchronized int subscribeForPresence(final String uri, final boolean subscribe) {
        if (!initialized || uri == null) {
            return ERROR;
        }
        if (subscribe) {
            presenceSubscriptions.add(uri);
            return 0;
        }
        return presenceSubscriptions.remove(uri) ? 0 : ERROR;
    }

    public static synchronized int sendPresenceSubscribeRequestResponse(final int accountId, final String xml, final boolean acceptPermit) {
        return withAccount(accountId, account -> {
            account.presenceResponseXml = xml;
            account.presenceResponseAccepted = acceptPermit;
        });
    }

    public static synchronized int rlmiSubscribeToList(final int accountId, final String uri) {
        return uri == null ? ERROR : withAccount(accountId, account -> account.rlmiLists.add(uri));
    }

    /** Unsubscribing from a list the account is not subscribed to answers -1. */
    public static synchronized int rlmiUnsubscribeFromList(final int accountId, final String user) {
        final Account account = account(accountId);
        return account != null && account.rlmiLists.remove(user) ? 0 : ERROR;
    }

    /** The account with this id, or null if there is none or the stack is not initialised. */
    private static Account account(final int accountId) {
        return initialized ? accounts.get(accountId) : null;
    }

    private static Call call(final int callId) {
        return initialized ? calls.get(callId) : null;
    }

    /** Applies the change to the account and answers 0, or answers -1 if there is no such account. */
    private static int withAccount(final int accountId, final Consumer<Account> change) {
        final Account account = account(accountId);
        if (account == null) {
            return ERROR;
        }
        change.accept(account);
        return 0;
    }

    /** Applies the change to the call and answers 0, or answers -1 if there is no such call. */
    private static int withCall(final int callId, final Consumer<Call> change) {
        final Call call = call(callId);
        if (call == null) {
            return ERROR;
        }
        change.accept(call);
        return 0;
    }

    private static boolean isEmpty(final String value) {
        return value == null || value.isEmpty();
    }
}
