// A stand-in for the app's registration server, which can't be had here.
// It keeps users, numbers and codes in memory and prints the e-mails and SMS
// it would send instead of sending them.
//
// Run: java stubs/server/RegistrationServer.java [port] [sip-domain]
// (default port 8080, default SIP domain localhost; binds 127.0.0.1)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class RegistrationServer {

    private static final String SIP_PORT = "5060";
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    static class IdAccount {
        String password;
        String email;
        String offNetPassword;
    }

    static class NumberAccount {
        String onNetLogin;
        String onNetPassword;
        String offNetLogin;
        String offNetPassword;
    }

    private final String domain;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, IdAccount> ids = new HashMap<>();
    private final Set<String> activationCodes = new HashSet<>();
    private final Map<String, NumberAccount> numbers = new HashMap<>();
    /** The SMS code sent to each number that is not confirmed yet. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> smsSent = new HashSet<>();

    RegistrationServer(String domain) {
        this.domain = domain;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String domain = args.length > 1 ? args[1] : "localhost";
        RegistrationServer server = new RegistrationServer(domain);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        System.out.println("Registration stand-in on http://127.0.0.1:" + port + " (SIP domain " + domain + ")");
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = Map.of();
        String answer;
        try {
            params = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer = answer(path, params);
        } catch (Exception e) {
            e.printStackTrace(System.out);
            answer = "500";
        }
        if (answer == null) {
            log(path, params, "HTTP 404");
            send(exchange, 404, "not found");
        } else {
            log(path, params, answer);
            send(exchange, 200, answer);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void log(String path, Map<String, String> params, String answer) {
        System.out.println(path + " " + params + " -> " + answer);
    }

    // ---- dispatch; returns the answer body, or null for an unknown path ----

    private synchronized String answer(String path, Map<String, String> params) {
        return switch (path) {
            case "/register.ashx", "/spn.ashx" -> register(params);
            case "/authorize.ashx" -> authorize(get(params, "un"), get(params, "up"));
            case "/aa.ashx" -> activate(get(params, "ac"));
            case "/ds.ashx" -> smsState(get(params, "udid"));
            case "/nc.ashx" -> feedback(params);
            default -> null;
        };
    }

    private String register(Map<String, String> params) {
        String code = get(params, "code");
        // Step two is checked first: its code is whatever the user typed.
        if (params.containsKey("p")) {
            return confirmNumber(get(params, "pn"), code, get(params, "p"));
        }
        if (code.equals("-3")) {
            return registerId(get(params, "un"), get(params, "up"), get(params, "em"));
        }
        if (code.equals("0")) {
            return numberLogin(get(params, "pn"));
        }
        return requestSms(get(params, "pn"), get(params, "udid"));
    }

    // ---- id accounts ----

    private String registerId(String id, String password, String email) {
        if (!email.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) {
            return "410";
        }
        if (ids.containsKey(id)) {
            return "408";
        }
        for (IdAccount other : ids.values()) {
            if (other.email.equals(email)) {
                return "409";
            }
        }
        IdAccount account = new IdAccount();
        account.password = password;
        account.email = email;
        account.offNetPassword = randomAlnum(8);
        ids.put(id, account);
        String code = newActivationCode();
        activationCodes.add(code);
        System.out.println("E-MAIL to " + email + ": activate your id " + id + ": taza://activate?code=" + code);
        return "201";
    }

    private String newActivationCode() {
        String code;
        do {
            code = String.format("%010x", random.nextLong() & 0xFFFFFFFFFFL);
        } while (activationCodes.contains(code));
        return code;
    }

    private String authorize(String id, String password) {
        IdAccount account = ids.get(id);
        if (account == null || !account.password.equals(password)) {
            return "406";
        }
        return "{\"on-net\":{\"l\":" + json(id) + ",\"p\":" + json(password) + "},"
                + "\"off-net\":" + offNet(id, account.offNetPassword) + "}";
    }

    private String activate(String code) {
        return activationCodes.remove(code) ? "200" : "404";
    }

    // ---- number accounts ----

    private String requestSms(String pn, String udid) {
        if (!pn.matches("\\d{8,15}")) {
            return "436";
        }
        if (numbers.containsKey(pn)) {
            return "421";
        }
        String smsCode = String.format("%04d", random.nextInt(10000));
        smsCodes.put(pn, smsCode);
        smsSent.add(udid);
        System.out.println("SMS to +" + pn + ": your code is " + smsCode);
        return "201";
    }

    private String confirmNumber(String pn, String smsCode, String devicePassword) {
        if (!smsCode.equals(smsCodes.get(pn))) {
            return "405";
        }
        NumberAccount account = new NumberAccount();
        account.onNetLogin = pn;
        account.onNetPassword = devicePassword;
        account.offNetLogin = pn;
        account.offNetPassword = randomAlnum(8);
        numbers.put(pn, account);
        smsCodes.remove(pn);
        return "{\"on-net\":{\"l\":" + json(pn) + "},"
                + "\"off-net\":" + offNet(account.offNetLogin, account.offNetPassword) + "}";
    }

    private String numberLogin(String pn) {
        NumberAccount account = numbers.get(pn);
        if (account == null) {
            return "500";
        }
        return "{\"on-net\":{\"l\":" + json(account.onNetLogin) + ",\"p\":" + json(account.onNetPassword) + "},"
                + "\"off-net\":" + offNet(account.offNetLogin, account.offNetPassword) + "}";
    }

    private String smsState(String udid) {
        return smsSent.contains(udid) ? "{\"s\":\"sent\",\"c\":0}" : "{\"s\":\"unknown\",\"c\":4}";
    }

    private String feedback(Map<String, String> params) {
        System.out.println("FEEDBACK from " + get(params, "em") + " about +" + get(params, "pn")
                + ": no SMS came; os=" + get(params, "os") + " osvn=" + get(params, "osvn")
                + " d=" + get(params, "d") + " vvn=" + get(params, "vvn") + " udid=" + get(params, "udid"));
        return "200";
    }

    // ---- helpers ----

    private String offNet(String login, String password) {
        return "{\"l\":" + json(login) + ",\"p\":" + json(password) + ",\"d\":" + json(domain)
                + ",\"o\":" + json(SIP_PORT) + "}";
    }

    private String randomAlnum(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        }
        return sb.toString();
    }

    private static String get(Map<String, String> params, String key) {
        return params.getOrDefault(key, "");
    }

    private static String json(String value) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> {
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
            }
        }
        return sb.append('"').toString();
    }
}
