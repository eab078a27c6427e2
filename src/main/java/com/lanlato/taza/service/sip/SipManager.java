/*
 * Keeps two static AccountInfo records, the user account and the reseller account, and turns app
 * settings and call requests into PJSIPWrapper calls. init pushes network, user-agent and security
 * settings, starts the stack and only then sets the flag; release clears the flag and removes
 * every account the stack lists before releasing it. register replaces the user account and then
 * always attempts the reseller account, so a reseller failure throws after the user account is
 * already registered. Call, message and presence methods build SIP URIs from the stored account's
 * host, port and transport, and turn nonzero statuses or negative ids into SipException. Most
 * public methods are synchronized on the class, so the shared account state changes under one
 * lock.
 */
package com.lanlato.taza.service.sip;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lanlato.taza.R;
import com.lanlato.taza.VippieApplication;
import com.lanlato.taza.registration.DeviceIdentifier;
import com.lanlato.taza.settings.AppSettings;
import com.lanlato.taza.sip.SipUtils;
import com.voipswitch.config.AccountSettings;
import com.voipswitch.config.SecurityMode;
import com.voipswitch.config.TransportMode;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;
import com.voipswitch.util.Logger;

/**
 * Static facade over the native SIP stack; the stack calls check the initialized flag, so calls
 * before init or after release become logged no-ops (createWrapper and the tunnel setters reach the
 * stack regardless).
 */
public class SipManager {
    /**
     * The primary account: init sets its transport and registerAccount sets its other fields.
     * Calls, transfers, info and presence use its id and URIs.
     */
    private static AccountInfo userAccount;

    /**
     * Used for termination calls and for messages to numbers SipUtils.isInternalNumber accepts;
     * while its id is -1, makeTerminationCall throws.
     */
    private static AccountInfo resellerAccount;

    /**
     * Read by buildUserAgent and the CA list lookup. It is set only through setContext, not from
     * init's ctx argument.
     */
    protected static Context context;

    /**
     * Reset to -1 before each account registration; getActiveId returns it once the user account
     * has an id.
     */
    static int defaultId;

    /**
     * Set only after both the stack's init and main return 0, and cleared first in release; most
     * stack calls check it.
     */
    private static boolean initialized;

    static {
        // Both records exist from class load with accountId -1, so removeAccount calls made before
        // any registration do nothing.
        userAccount = new AccountInfo();
        resellerAccount = new AccountInfo();
    }

    public static void setContext(final Context ctx) {
        context = ctx;
    }

    public static int createWrapper() {
        return PJSIPWrapper.create();
    }

    /**
     * The listener and settings reach the stack before PJSIPWrapper.init, and initialized is set
     * only if init and main both return 0. A thrown SipException therefore leaves the manager
     * uninitialized. ctx goes only to the stack; setContext must already have run, because
     * applySettings builds the user agent from the static context.
     */
    public static synchronized void init(final Context ctx) throws SipException {
        final AppSettings appSettings = VippieApplication.getSettings();
        final int transportMode = appSettings.getTransportMode();

        Logger.info("SipService: Transport mode: " + TransportMode.describe(transportMode));

        // Stored on the user account so every later URI from buildUri and formatUri carries this
        // transport.
        userAccount.transport = transportMode;

        final boolean appendTransport = true;
        final boolean srvRecordsTxt = appSettings.isSrvRecordsTxtEnabled();
        final boolean tlsEnabled = appSettings.isTlsEnabled();

        // TLS is switched app-wide before the stack starts, separately from the transport mode
        // chosen above.
        if (tlsEnabled) {
            VippieApplication.enableTls();
        } else {
            VippieApplication.disableTls();
        }

        // Only logged; the init call below passes null directly.
        final String srvRecordsDomain = null;

        Logger.debug("PJSIPManager.init: transport=" + TransportMode.describe(transportMode) + " ,srvRecordsDomain=" + srvRecordsDomain);
        // Registered before the stack starts; release sets it back to null after releasing.
        PJSIPWrapper.setListener(new SipListener());

        applySettings(appSettings);

        final int status = PJSIPWrapper.init(ctx, userAccount.transport, null, srvRecordsTxt, tlsEnabled, appendTransport);
        if (status != 0) {
            throw new SipException("PJSIPWrapper.init: " + status);
        }
        // main runs only after a successful init; a nonzero status from either one aborts without
        // setting initialized.
        final int mstatus = PJSIPWrapper.main();
        if (mstatus != 0) {
            throw new SipException("PJSIPWrapper.main(): " + mstatus);
        }
        initialized = true;
    }

    /**
     * Order: network options first, then the user agent, then transport security, all before the
     * stack's init.
     */
    private static void applySettings(final AppSettings appSettings) {
        applyNetworkSettings(appSettings);
        applyUserAgent();
        applySecuritySettings(appSettings);
    }

    private static void applyNetworkSettings(final AppSettings appSettings) {
        applyProxySettings(appSettings);
        applyStunSettings(appSettings);
        applyIceSettings(appSettings);
        applyTurnSettings(appSettings);
    }

    private static void applyProxySettings(final AppSettings appSettings) {
        final boolean hasSipProxy = !isEmpty(appSettings.getSipProxy());
        String sipProxyAddress = null;

        // Without a proxy configured the stack receives null, meaning no outbound proxy.
        if (hasSipProxy) {
            sipProxyAddress = appSettings.getSipProxy();
            // A bare address such as "host:5070" becomes "sip:host:5070;lr;transport=tcp" under
            // transport 1. An address that already starts with sip: is passed through without a
            // transport suffix.
            if (!isEmpty(sipProxyAddress) && !sipProxyAddress.startsWith("sip:")) {
                sipProxyAddress = buildUri("sip:" + sipProxyAddress, userAccount.transport);
            }
        }
        Logger.debug("PJSipManager.setOutboundProxy=" + sipProxyAddress);
        PJSIPWrapper.setOutboundProxy(sipProxyAddress);
    }

    private static void applyStunSettings(final AppSettings appSettings) {
        String stunAddress = appSettings.getStunAddress();

        // Mode 1 uses the default STUN address, mode 2 keeps the configured one and any other mode
        // disables STUN. An empty result is also sent as null.
        switch (appSettings.getStunMode()) {
            case 1:
                stunAddress = appSettings.getDefaultStunAddress();
                break;
            case 2:
                break;
            default:
                stunAddress = null;
                break;
        }

        if (isEmpty(stunAddress)) {
            stunAddress = null;
        }

        Logger.debug("PJSipManager.setStunServer=" + stunAddress);
        PJSIPWrapper.setStunServer(stunAddress);
    }

    private static void applyIceSettings(final AppSettings appSettings) {
        final boolean iceEnabled = appSettings.isIceEnabled();

        Logger.debug("PJSipManager.setIceEnabled=" + iceEnabled);
        PJSIPWrapper.setIceEnabled(iceEnabled);
    }

    /**
     * When TURN is disabled, setTurnServer is not called at all, rather than being passed
     * enabled=false.
     */
    private static void applyTurnSettings(final AppSettings appSettings) {
        final boolean turnEnabled = appSettings.isTurnEnabled();
        if (turnEnabled) {
            final String turnServer = appSettings.getTurnServer();
            final String realm = appSettings.getTurnRealm();
            final String username = appSettings.getTurnUsername();
            final String password = appSettings.getTurnPassword();

            // The log shows *** for the password; only setTurnServer receives the real value.
            Logger.debug(String.format("PJSipManager.setTurnServer enabled=%b,turnServer=%s,realm=%s,username=%s,password=%s", turnEnabled, turnServer, realm, username, "***"));
            PJSIPWrapper.setTurnServer(turnEnabled, turnServer, realm, username, password);
        }
    }

    private static void applySecuritySettings(final AppSettings appSettings) {
        final int transportSecurity = appSettings.getTransportSecurity();
        // Secure signal mode is fixed at 1 whatever the settings say.
        final int secureSignalMode = 1;

        Logger.debug(String.format("PJSIPManager.security transport stream encription: %s, secureSignalMode: %d", SecurityMode.describe(transportSecurity), secureSignalMode));

        // Only transport security 3 needs a CA file. getCaListFile uses the static context, so
        // context must be set in that case.
        final String caList = transportSecurity == 3 ? appSettings.getCaListFile(context).getAbsolutePath() : "";

        PJSIPWrapper.setTransportSecurity(transportSecurity, secureSignalMode, caList);
    }

    private static void applyUserAgent() {
        PJSIPWrapper.setUserAgent(buildUserAgent());
    }

    /**
     * customUserAgent is always empty, so the result is always "<app_name>/<versionName> (Android
     * <release>)<model>" with no space before the model, e.g. "App/1.2 (Android 13)Model". This
     * dereferences context, so setContext must have been called.
     */
    public static String buildUserAgent() {
        final String customUserAgent = "";
        String userAgent = "";

        if (!"".equals(customUserAgent)) {
            userAgent = customUserAgent;
        } else {
            userAgent = context.getString(R.string.app_name) + "/" +
                    VippieApplication.getVersionName() + " (Android " + Build.VERSION.RELEASE + ")" + Build.MODEL;
        }
        Logger.debug("PJSIPManager.init: userAgent=" + userAgent);
        return userAgent;
    }

    /**
     * The flag is cleared first, so a failing stack release still leaves the manager uninitialized
     * and a second release returns early. The listener is detached even when the stack release
     * returns an error.
     */
    public static synchronized void release() throws SipException {
        if (!initialized) {
            Logger.info("PJSIPManager release ignored - already released");
            return;
        }
        initialized = false;
        removeAllAccounts();
        final int status = PJSIPWrapper.release();
        PJSIPWrapper.setListener(null);
        if (status != 0) {
            throw new SipException("PJSIPWrapper.release(): " + status);
        }
    }

    /**
     * port is a string passed to Integer.parseInt, so a non-numeric port throws
     * NumberFormatException after the old user account has already been removed. A reseller
     * registration failure throws SipException even though the new user account is registered.
     */
    public static synchronized void register(final String displayName, final String userName, final String domain, final String authName, final String password, int transport, final String host, final String port, final boolean srvRecords, final boolean rportDisabled) throws SipException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring register");
            return;
        }
        removeAccount(userAccount.accountId);

        // STUN mode 1 is treated as the reseller case and sets transport to 0, but transport is not
        // read after this: the user account's URIs take the transport set in init.
        boolean isReseller = VippieApplication.getSettings().getStunMode() == 1;
        VippieApplication.isWifiExternalNetwork();

        if (isReseller) {
            transport = 0;
        }

        // A negative id from the stack is stored as is, then reported by the exception below.
        userAccount.accountId = registerAccount(userName, domain, host, Integer.parseInt(port), authName, displayName, srvRecords, rportDisabled);
        Logger.debug("PJSIPManager: register: id=" + userAccount.accountId);

        if (userAccount.accountId < 0) {
            throw new SipException("PJSIPWrapper.register(): accountId=" + userAccount.accountId);
        }

        registerResellerAccount(domain, authName, host, port, srvRecords);
    }

    /**
     * Removes the previous reseller account, then registers one built from the settings' reseller
     * host with port 5060 and transport 0. An id from the stack outside 0..10000 is reset to -1
     * and thrown.
     */
    private static void registerResellerAccount(String domain, final String authName, final String host, final String port, final boolean srvRecords) throws SipException {
        removeAccount(resellerAccount.accountId);

        final AccountSettings appSettings = VippieApplication.getSettings();

        resellerAccount.host = appSettings.getResellerHost();

        // An empty reseller host fails before the new account is sent to the stack, leaving the id
        // at -1.
        if ("".equals(resellerAccount.host)) {
            resellerAccount.accountId = -1;
            throw new SipException("PJSIPWrapper.registerResellerTerminationAccountWithUDP(): resellerTerminationAccountId=" + resellerAccount.accountId);
        }

        // resellerAccount.userName receives the domain argument and resellerAccount.domain
        // receives authName.
        resellerAccount.userName = domain;
        resellerAccount.domain = authName;
        // Port 5060 and transport 0 make formatUri leave out the port and the suffix. displayName
        // is never set here, so host h with userName d gives "sip:d@h".
        resellerAccount.port = 5060;
        resellerAccount.transport = 0;

        final String sipUri = formatUri(resellerAccount);

        if (userAccount.port != 5060) {
            String.format("sip:%s:%d", resellerAccount.host, resellerAccount.port);
        } else {
            String.format("sip:%s", resellerAccount.host);
        }
        // Transport 0 leaves the URI unchanged, so regUri is "sip:" plus the host, and
        // hiddenRegUri adds ";hide".
        final String regUri = buildUri(String.format("sip:%s", resellerAccount.host), resellerAccount.transport);

        String hiddenRegUri = regUri;
        boolean sipHide = true;
        if (sipHide) {
            hiddenRegUri = regUri + ";hide";
        }

        defaultId = -1;

        Logger.debug(String.format("SIP registerResellerAccount: uri=%s reguri=%s", sipUri, regUri));
        final String realm = "*";
        resellerAccount.accountId = PJSIPWrapper.registerResellerTerminationAccount(sipUri, realm, resellerAccount.userName, resellerAccount.domain, hiddenRegUri, resellerAccount.transport, srvRecords);

        if (resellerAccount.accountId < 0 || resellerAccount.accountId > 10000) {
            resellerAccount.accountId = -1;
            throw new SipException("PJSIPWrapper.registerResellerTerminationAccountWithUDP(): resellerTerminationAccountId=" + resellerAccount.accountId);
        }
    }

    /**
     * Dials through the reseller account. The number is used as the URI unchanged, with no
     * transport suffix, and the fourth makeCall argument is fixed at true. The method returns -1
     * only when uninitialized; any other failure throws.
     */
    public static synchronized int makeTerminationCall(final String number, final boolean conference) throws SipException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring call");
            return -1;
        }

        if (resellerAccount.accountId < 0) {
            throw new SipException("PJSIPWrapper.makeTerminationCall: Reseller Account not registered");
        }

        Logger.debug(String.format("PJSIPManager make termination call - number: %s", number));
        final String uri = number;
        Logger.debug(String.format("PJSIPManager make termination call - uri: %s", uri));
        final boolean notify = true;
        final int callId = PJSIPWrapper.makeCall(resellerAccount.accountId, uri, conference, notify);

        if (callId < 0) {
            throw new SipException("PJSIPWrapper.makeTerminationCall: callId=" + callId);
        }

        return callId;
    }

    /**
     * Removes both accounts without throwing; removeAccount skips ids that are already -1.
     */
    public static synchronized void unregister() {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring unregister");
            return;
        }

        removeAccount(userAccount.accountId);
        removeAccount(resellerAccount.accountId);
    }

    /**
     * Only the transport suffix is added to number, e.g. "1234" with transport 2 becomes
     * "1234;lr;transport=tls"; no sip: prefix or host is added.
     */
    public static synchronized int makeCall(final String number, final boolean conference, final boolean parking) throws SipException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring call");
            return -1;
        }

        if (userAccount.accountId < 0) {
            throw new SipException("PJSIPWrapper.makeCall: Account not registered");
        }

        Logger.debug(String.format("PJSIPManager make call - number: %s", number));
        final String uri = buildUri(number, userAccount);
        Logger.debug(String.format("PJSIPManager make call - uri: %s", uri));

        final int callId = PJSIPWrapper.makeCall(userAccount.accountId, uri, conference, parking);
        if (callId < 0) {
            throw new SipException("PJSIPWrapper.makeCall: callId=" + callId);
        }

        return callId;
    }

    /**
     * Same checks and URI building as makeCall; callback_number is passed through to the stack
     * unchanged.
     */
    public static synchronized int makeCallToParking(final String number, final boolean conference, final String callback_number) throws SipException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring call");
            return -1;
        }

        if (userAccount.accountId < 0) {
            throw new SipException("PJSIPWrapper.makeCall: Account not registered");
        }

        Logger.debug(String.format("PJSIPManager make call - number: %s", number));
        String uri = buildUri(number, userAccount);
        Logger.debug(String.format("PJSIPManager make call - uri: %s", uri));

        int callId = PJSIPWrapper.makeCallToParking(userAccount.accountId, uri, conference, callback_number);
        if (callId < 0) {
            throw new SipException("PJSIPWrapper.makeCall: callId=" + callId);
        }

        return callId;
    }

    /**
     * A negative id is ignored with a warning instead of being sent to the stack; a nonzero status
     * throws.
     */
    public static synchronized void hangupCall(final int callId) throws SipException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring release call");
            return;
        }

        if (callId < 0) {
            Logger.warn("PJSIPManager releasing call with id < 0 ignored");
            return;
        }

        final int status = PJSIPWrapper.hangupCall(callId);

        if (status != 0) {
            throw new SipException("PJSIPWrapper.makeCall: status=" + status);
        }
        Logger.warn("PJSIPManager releasing call with id < 0 ignored");
    }

    /**
     * Answers with SIP 200. Negative ids are dropped here, before answerCall.
     */
    public static synchronized void acceptCall(final int callId, final boolean conference) throws SipException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring accept call");
            return;
        }

        if (callId < 0) {
            Logger.warn("PJSIPManager answering call with id < 0 ignored");
            return;
        }

        answerCall(callId, 200, conference);
    }

    /**
     * Answers with 486, the SIP Busy Here response, never as a conference.
     */
    public static synchronized void rejectCall(final int callId) throws SipException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring reject call");
            return;
        }

        if (callId < 0) {
            Logger.warn("PJSIPManager rejecting call with id < 0 ignored");
            return;
        }

        answerCall(callId, 486, false);
    }

    /**
     * Shared by acceptCall and rejectCall, which both filter out negative ids first; a nonzero
     * status throws.
     */
    private static synchronized void answerCall(final int callId, final int statusCode, final boolean conference) throws SipException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring answer call");
            return;
        }

        final int status = PJSIPWrapper.answerCall(callId, statusCode, conference);
        if (status != 0) {
            throw new SipException("PJSIPWrapper.answerCall: status=" + status);
        }
    }

    /**
     * There is no negative-id check here; the id, digits and duration go straight to the stack.
     */
    public static synchronized void dialDTMF(final int callId, final String digits, final int durationMs) throws SipException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring dial DTMF");
            return;
        }
        final int status = PJSIPWrapper.dialDTMF(callId, digits, durationMs);
        if (status != 0) {
            throw new SipException("PJSIPWrapper.dialDTMF: status=" + status);
        }
    }

    public static synchronized void setCallHold(final int callId, final boolean onHold) throws SipException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring call hold");
            return;
        }

        final int status = PJSIPWrapper.setCallHold(callId, onHold);

        if (status != 0) {
            throw new SipException("PJSIPWrapper.setCallHold: status=" + status);
        }
    }

    public static synchronized void setCallVideo(final int callId, final boolean onVideo) throws SipException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring call set video");
            return;
        }

        final int status = PJSIPWrapper.setCallVideo(callId, onVideo);

        if (status != 0) {
            throw new SipException("PJSIPWrapper.setCallVideo: status=" + status);
        }
    }

    public static synchronized void addToConference(final int callId) {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring add to conference");
            return;
        }
        PJSIPWrapper.addToConference(callId);
    }

    public static synchronized void removeFromConference(final int callId) {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring remove from conference");
            return;
        }
        PJSIPWrapper.removeFromConference(callId);
    }

    /**
     * The target gets only the user account's transport suffix, the same as in makeCall.
     */
    public static synchronized void transferCall(final int callId, final String number) throws SipException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring transfer call");
            return;
        }
        final String uri = buildUri(number, userAccount);
        final int status = PJSIPWrapper.transferCall(callId, uri);

        if (status != 0) {
            throw new SipException("PJSIPWrapper.transferCall: status=" + status);
        }
    }

    /**
     * Both ids go to the stack unchecked; a nonzero status throws.
     */
    public static synchronized void transferCalls(final int callId, final int replacingCallId) throws SipException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring transfers calls");
            return;
        }
        final int status = PJSIPWrapper.transferCalls(callId, replacingCallId);

        if (status != 0) {
            throw new SipException("PJSIPWrapper.transferCalls: status=" + status);
        }
    }

    /**
     * message must be non-null, because its length is read before the null-guarded log expression.
     */
    public static synchronized void sendInfo(final String message, final String toNumber, final String dataType, final String callId) throws SipException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - send info");
            return;
        }

        // The full user account address from formatUri, e.g. "\"Name\"
        // <sip:u@h:5070;lr;transport=tcp>" when a display name is set.
        final String from = formatUri(userAccount);

        // Single-character bodies are padded with a space.
        String body = message;
        if (message.length() == 1) {
            body = message + " ";
        }

        final String uri = buildUri(toNumber, userAccount);
        Logger.debug(String.format("PJSIPManager - send info - uri: %s from: %s number: %s callId: %smessage: %d char(s)",
                uri, from, toNumber, callId, (message != null ? message.length() : -1)));

        final int status = PJSIPWrapper.sendInfo(userAccount.accountId, body, uri, from, dataType, callId);
        Logger.debug(String.format("PJSIPWrapper send info - status: %d uri: %s", status, uri));

        if (status != 0) {
            throw new SipException("PJSIPWrapper.sendInfo: status=" + status);
        }
    }

    public static synchronized void sendMessage(final String message, final String toNumber, final String contentType, final String contentCharset, final String confirmationId) throws SipException {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - send message");
            return;
        }

        // Internal numbers go through the reseller account and other numbers through the user
        // account. The chosen account supplies the id, the From URI and the transport suffix.
        final AccountInfo account = SipUtils.isInternalNumber(toNumber) ? resellerAccount : userAccount;
        final String from = formatUri(account);

        // Single-character bodies are padded with a space.
        String body = message;
        if (message.length() == 1) {
            body = message + " ";
        }

        final String uri = buildUri(toNumber, account);
        Logger.debug(String.format("PJSIPManager - send message - uri: %s from: %s number: %s message: %d char(s) confirmationId: %s",
                uri, from, toNumber, (message != null ? message.length() : -1), confirmationId));

        final int status = PJSIPWrapper.sendSMS(account.accountId, body, uri, from, contentType, contentCharset, confirmationId);
        Logger.debug(String.format("PJSIPWrapper sendSMS - status: %d uri: %s", status, uri));

        if (status != 0) {
            throw new SipException("PJSIPWrapper.sendMessage: status=" + status);
        }
    }

    public static synchronized void setCodecPriority(final String codecId, final int priority, final int clockRate) {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring set codec priority");
            return;
        }
        PJSIPWrapper.setCodecPriority(codecId, priority, clockRate);
    }

    public static synchronized void setTunnelPort(final int port) {
        PJSIPWrapper.setTunnelPort(port);
    }

    public static synchronized void setTunnelIP(final String ip) {
        PJSIPWrapper.setTunnelIP(ip);
    }

    /**
     * Returns the stack's result directly; -1 is returned when uninitialized.
     */
    public static synchronized int publishMyPresence(final int presence, final String status) {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring publishMyPresence");
            return -1;
        }

        return PJSIPWrapper.publishMyPresence(userAccount.accountId, presence, status);
    }

    /**
     * Unlike the other presence calls, this one passes no account id; the URI is the number plus
     * the transport suffix.
     */
    public static synchronized int subscribeForPresence(final String number, final boolean subscribe) {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring subscribeForPresence");
            return -1;
        }

        final String uri = buildUri(number, userAccount.transport);

        Logger.warn(String.format("PJSIPManager subscribe to presence:%s subscribe:%b", uri, subscribe));

        return PJSIPWrapper.subscribeForPresence(uri, subscribe);
    }

    public static synchronized int sendPresenceResponse(final String xml, final boolean acceptPermit) {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring sendPresenceSubscribeRequestResponse");
            return -1;
        }
        return PJSIPWrapper.sendPresenceSubscribeRequestResponse(userAccount.accountId, xml, acceptPermit);
    }

    /**
     * Fills userAccount, then builds three strings: the account URI via formatUri, the registrar
     * URI from host and port (the port is left out at 5060) with the transport suffix, and that
     * URI plus ";hide" as the proxy. E.g. host h, port 5070 and transport 1 give reguri
     * "sip:h:5070;lr;transport=tcp". Publishing is always on, and the instance id carries the
     * device UUID.
     */
    private static int registerAccount(final String userName, final String domain, final String host, final int port, final String authName, final String displayName, final boolean srvRecords, final boolean rportDisabled) {
        userAccount.host = host;
        // An empty display name becomes null so formatUri uses the bare form; an empty authName
        // falls back to userName.
        userAccount.displayName = isEmpty(displayName) ? null : displayName;
        userAccount.userName = userName;
        userAccount.authName = !isEmpty(authName) ? authName : userName;
        userAccount.domain = domain;
        userAccount.port = port;

        final String uri = formatUri(userAccount);

        String reguri;
        if (userAccount.port != 5060) {
            reguri = String.format("sip:%s:%d", userAccount.host, userAccount.port);
        } else {
            reguri = String.format("sip:%s", userAccount.host);
        }

        reguri = buildUri(reguri, userAccount.transport);

        String regProxy = reguri;
        boolean sipHide = true;
        if (sipHide) {
            regProxy = reguri + ";hide";
        }

        boolean publishing = true;

        defaultId = -1;

        final String instanceId = createInstanceId();
        Logger.debug(String.format("SIP register: uri=%s reguri=%s instance=%s", uri, reguri, instanceId));
        final String realm = "*";
        return PJSIPWrapper.registerAccount(uri, reguri, realm, userAccount.userName, userAccount.domain, regProxy, publishing, srvRecords, rportDisabled, instanceId);
    }

    /**
     * Wraps the device UUID as "<urn:uuid:...>".
     */
    private static String createInstanceId() {
        final String uuid = DeviceIdentifier.getDeviceUuid();
        return String.format("<urn:uuid:%s>", uuid);
    }

    /**
     * A negative id does nothing. Whichever record holds the id is reset to -1 before the stack
     * call, and the second argument tells the stack whether the user account was the one removed.
     * The stack's status is only logged.
     */
    private static void removeAccount(final int accountId) {
        if (accountId >= 0) {
            boolean defAccRemoved = false; // is default account deleted ? 
            if (userAccount.accountId == accountId) {
                userAccount.accountId = -1;
                defAccRemoved = true;
            }
            if (resellerAccount.accountId == accountId) {
                resellerAccount.accountId = -1;
            }
            final int status = PJSIPWrapper.removeAccount(accountId, defAccRemoved);

            Logger.debug("PJSIPManager: removeAccount: id=" + accountId + " status=" + status);
        }
    }

    /**
     * Removes every id the stack reports, including ids held by neither record.
     */
    private static void removeAllAccounts() {
        final int[] accounts = PJSIPWrapper.getAccounts();
        for (int i = 0; i < accounts.length; i++) {
            removeAccount(accounts[i]);
        }
    }

    private static String buildUri(final String address, final AccountInfo account) {
        return buildUri(address, account.transport);
    }

    /**
     * Leaves out the port at 5060 and appends the transport suffix. E.g. userName u, host h, port
     * 5070 and transport 2 give "sip:u@h:5070;lr;transport=tls", or "\"D\"
     * <sip:u@h:5070;lr;transport=tls>" with display name D.
     */
    private static String formatUri(final AccountInfo account) {
        final String hostPort;
        if (account.port != 5060) {
            hostPort = account.host + ":" + account.port;
        } else {
            hostPort = account.host;
        }
        if (account.displayName != null) {
            return String.format("\"%s\" <sip:%s@%s%s>", account.displayName, account.userName, hostPort, buildUri("", account.transport));
        } else {
            return String.format("sip:%s@%s%s", account.userName, hostPort, buildUri("", account.transport));
        }
    }

    private static boolean isEmpty(final String value) {
        return (value == null) || value.equals("");
    }

    /**
     * Returns 0 while the user account has no id, otherwise defaultId.
     */
    public static int getActiveId() {
        return userAccount.accountId < 0 ? 0 : defaultId;
    }

    /**
     * The intent is dropped when no context has been set.
     */
    private final static void broadcast(final Intent intent) {
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    /**
     * Transport 1 appends the loose-routing flag and TCP, transport 2 the loose-routing flag and
     * TLS, and any other value leaves the address unchanged; e.g. "sip:h" with 1 gives
     * "sip:h;lr;transport=tcp".
     */
    private static String buildUri(String uri, final int transport) {
        switch (transport) {
            case 1:
                uri = uri + ";lr;transport=tcp";
                break;
            case 2:
                uri = uri + ";lr;transport=tls";
                break;
            default:
                break;
        }
        return uri;
    }

    /**
     * Returns -1 when uninitialized, otherwise the stack's result; the list URI gets the transport
     * suffix.
     */
    public static synchronized int rlmiSubscribeToList(final String number) {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring rlmiSubscribeToList");
            return -1;
        }

        final String uri = buildUri(number, userAccount.transport);

        Logger.warn(String.format("PJSIPManager rlmi subscribe to presence list:%s", uri));

        return PJSIPWrapper.rlmiSubscribeToList(userAccount.accountId, uri);
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * The user string goes to the stack as given, without buildUri.
     */
    public static synchronized int rlmiUnsubscribeFromList(final String user) {
        if (!initialized) {
            Logger.warn("PJSIPManager not inited - ignoring rlmiUnsubscribeFromList");
            return -1;
        }
        return PJSIPWrapper.rlmiUnsubscribeFromList(userAccount.accountId, user);
    }
}
