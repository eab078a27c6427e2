/*
 * Tests RegistrationHandler directly, without a screen, against FakeServer. A listener built on
 * NullRegistrationListener turns each callback into a short word in events, so each test checks
 * the whole sequence of outcomes at once. Requests finish in the background and settle waits for
 * them. The SMS state polling is driven by moving the main looper's clock, which pins its delays
 * to the millisecond.
 */
package com.lanlato.taza.registration.flow;

import static com.lanlato.taza.registration.FakeServer.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanlato.taza.VippieApplication;
import com.lanlato.taza.registration.FakeServer;
import com.lanlato.taza.registration.account.AccountCredentials;
import com.lanlato.taza.registration.account.AccountInfo;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of number log-in, number registration and feedback: answer codes, retry schedule and saved state. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationHandlerTest {

    /**
     * Accepts adds from other threads while the test reads it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private FakeServer server;
    private RegistrationHandler handler;

    @Before
    public void setUp() throws Exception {
        server = new FakeServer();
        handler = new RegistrationHandler(VippieApplication.getContext());
        // Each override records one word; a valid answer also records the account's user name and
        // domain.
        handler.listener = new NullRegistrationListener(handler) {
            @Override public void onConnectionError() { events.add("connection"); }
            @Override public void onServerError() { events.add("server"); }
            @Override public void onWaitingForSms() { events.add("waiting"); }
            @Override public void onSmsResult(Boolean sent) { events.add("sms " + sent); }
            @Override public void onAlreadyRegistered() { events.add("registered"); }
            @Override public void onBadNumber() { events.add("bad number"); }
            @Override public void onCodeRequired() { events.add("code required"); }
            @Override public void onCodeAlreadySent() { events.add("code sent"); }
            @Override public void onForbidden() { events.add("forbidden"); }
            @Override public void onUnknownResponse() { events.add("unknown"); }
            @Override public void onStepTwoFailed() { events.add("failed"); }
            @Override public void onRequestTimeout() { events.add("timeout"); }
            @Override public void onNetInfoValid(AccountCredentials c, AccountInfo i, String cc, String pn) {
                events.add("valid " + c.userName + " " + i.domain);
            }
        };
        // udid1 is the id the state checks send, as the polling test asserts.
        handler.initialize("udid1");
    }

    private void register(String number, String code) throws InterruptedException {
        // Always country 255 and no e-mail; the code is passed through as given, -1 in most calls.
        handler.register(number, "255", code, null, false);
        settle();
    }

    @Test
    public void stepOneAnswersReachTheirCallbacks() throws Exception {
        // Read in order by seven registrations: an empty reply counts as no connection, 500 as
        // server error, 436 as bad number, 202 as code required, 403 as forbidden, xyz as unknown,
        // and the JSON as a valid account.
        String[] answers = {"", "500", "436", "202", "403", "xyz", FakeServer.ACCOUNT_JSON};
        server.reply("/register.ashx", answers);
        for (int i = 0; i < answers.length; i++) {
            // Numbers 712345000 to 712345006 all differ, so no saved state answers one from
            // another; the last becomes 255712345006.
            register("71234500" + i, "-1");
        }
        assertEquals(List.of("connection", "server", "bad number", "code required", "forbidden", "unknown",
                "valid alice sip.test"), events);
        assertTrue(handler.isRegistered("255712345006"));
        // The queue is now empty, so the log-in gets an empty reply and reports no connection.
        handler.startLogin("712345678", "255");
        settle();
        assertEquals("connection", events.get(events.size() - 1));
        // Request 7 is the log-in, which is expected to send code 0.
        assertEquals("0", server.requests.get(answers.length).get("code"));
    }

    @Test
    public void pollsTheSmsStateAfterTwoThenFiveSeconds() throws Exception {
        // 201 starts the wait. The first state check sees queued and reports nothing; the second
        // sees sent.
        server.reply("/register.ashx", "201").reply("/ds.ashx", "{\"s\":\"queued\",\"c\":1}", "{\"s\":\"sent\",\"c\":0}");
        register("712345678", "-1");
        assertEquals(List.of("waiting"), events);
        assertFalse(handler.isRegistered("255712345678"));
        // At 1990 ms no check has run yet; 10 ms more reaches the 2 s mark, and the first check
        // goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1990));
        settle();
        assertEquals(1, server.requests.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        settle();
        assertEquals("udid1", server.requests.get(1).get("udid"));
        // The second check comes 5 s after the first: nothing at 4990 ms, then it runs at 7000 ms
        // in all and reports sms true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4990));
        settle();
        assertEquals(2, server.requests.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        settle();
        assertEquals(List.of("waiting", "sms true"), events);
    }

    @Test
    public void tellsOfTheTimeoutWhenTheSmsStateStaysPending() throws Exception {
        server.reply("/register.ashx", "201");
        register("712345678", "-1");
        // With the server gone every state check fails; the failures are expected to report
        // nothing until the timeout.
        server.stop();
        // Fourteen steps of 10 s cover 140 s of looper time, and the test expects the timeout
        // within that span.
        for (int i = 0; i < 14; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            settle();
        }
        assertEquals(List.of("waiting", "timeout"), events);
    }

    @Test
    public void aSavedStateIsResumedWithoutAskingAgain() throws Exception {
        // Only two replies are queued: 421 for 711111111 and 202 for 722222222. The repeats are
        // answered from saved state, and -2 turns the saved code-required answer into code sent,
        // so there are still only two requests.
        server.reply("/register.ashx", "421", "202");
        register("711111111", "-1");
        register("711111111", "-1");
        register("722222222", "-1");
        register("722222222", "-2");
        assertEquals(List.of("registered", "registered", "code required", "code sent"), events);
        assertEquals(2, server.requests.size());
        // clearState drops the saved answers, so the next register goes to the server again.
        handler.clearState();
        register("711111111", "-1");
        assertEquals(3, server.requests.size());
    }

    @Test
    public void stepTwoAndSmsStateAnswersReachTheirCallbacks() throws Exception {
        // Step two gets 412, then an empty reply; the state checks get failed, then taken.
        server.reply("/register.ashx", "412", "").reply("/ds.ashx", "{\"s\":\"failed\",\"c\":4}", "{\"s\":\"taken\",\"c\":9}");
        for (int i = 0; i < 2; i++) {
            handler.startStepTwo("712345678", "255", "1234", false);
            settle();
        }
        for (int i = 0; i < 2; i++) {
            // No settle follows these calls, so the test expects checkState to deliver its
            // callback before it returns.
            new SmsStateCheck(new StateCallback(handler, "255", "712345678", "-1")).checkState("udid1");
        }
        // 412 maps to failed, the empty reply to connection, the failed state to sms false and
        // taken to registered.
        assertEquals(List.of("failed", "connection", "sms false", "registered"), events);
    }
}
