package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.CryptoHelper;

/**
 * Stand-in for the recharge server, which commands the operators' machines and is not rebuilt
 * here. It listens on 127.0.0.1 at the port it is given and answers the app's two calls from what
 * they hold: POST /request (a new recharge; the reply is encrypted) and POST /req_action (resend,
 * cancel or complite of a request; the reply is plain JSON). KEY_DATA is decrypted with the app's
 * CryptoHelper. A request that holds what it needs gets success 1 and a message, any other success
 * 0 and the reason. Run: java -cp target/classes server.RechargeServer PORT
 */
public class RechargeServer {

    private static final String[] REQUEST_FIELDS = {"KEY_SERVICE", "KEY_NUMBER", "KEY_AMOUNT", "KEY_TYPE"};
    private static final List<String> ACTIONS = List.of("resend", "cancel", "complite");

    private final HttpServer http;
    private final CryptoHelper crypto = new CryptoHelper();

    public RechargeServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/request", exchange -> answer(exchange, true));
        http.createContext("/req_action", exchange -> answer(exchange, false));
    }

    public static void main(String[] args) throws IOException {
        RechargeServer server = new RechargeServer(Integer.parseInt(args[0]));
        server.start();
        System.out.println("Recharge server on 127.0.0.1:" + server.port());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private void answer(HttpExchange exchange, boolean recharge) throws IOException {
        String reply;
        try {
            Map<String, String> form = parse(read(exchange.getRequestBody()), "&", true);
            String json = recharge ? rechargeReply(form) : actionReply(form);
            reply = recharge ? CryptoHelper.encode(crypto.encrypt(json)) : json;
        } catch (Exception e) {
            reply = "{\"success\":0,\"error\":\"Bad request\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String rechargeReply(Map<String, String> form) throws Exception {
        Map<String, String> data = data(form);
        String missing = missing(form, data, REQUEST_FIELDS);
        if (missing != null) {
            return reply(0, missing + " is missing");
        }
        return reply(1, "Request of " + data.get("KEY_AMOUNT") + " to " + data.get("KEY_NUMBER") + " received");
    }

    private String actionReply(Map<String, String> form) throws Exception {
        Map<String, String> data = data(form);
        String missing = missing(form, data, new String[]{"KEY_REQID", "KEY_ACTION"});
        if (missing != null) {
            return reply(0, missing + " is missing");
        }
        if (!ACTIONS.contains(data.get("KEY_ACTION"))) {
            return reply(0, "Unknown action " + data.get("KEY_ACTION"));
        }
        return reply(1, "Request " + data.get("KEY_REQID") + ": " + data.get("KEY_ACTION") + " accepted");
    }

    /** KEY_DATA holds a Map's toString() form, such as {KEY_ACTION=cancel, KEY_REQID=7}. */
    private Map<String, String> data(Map<String, String> form) throws Exception {
        String text = new String(crypto.decrypt(form.getOrDefault("KEY_DATA", "")), StandardCharsets.UTF_8);
        return parse(text.substring(1, text.length() - 1), ", ", false);
    }

    private static String missing(Map<String, String> form, Map<String, String> data, String[] fields) {
        if (form.getOrDefault("KEY_USERKEY", "").isEmpty()) {
            return "KEY_USERKEY";
        }
        for (String field : fields) {
            if (data.getOrDefault(field, "").isEmpty()) {
                return field;
            }
        }
        return null;
    }

    private static String reply(int success, String message) {
        String quoted = message.replace("\\", "\\\\").replace("\"", "\\\"");
        return "{\"success\":" + success + ",\"error\":\"" + quoted + "\"}";
    }

    private static Map<String, String> parse(String text, String separator, boolean urlEncoded) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text.split(separator)) {
            int at = pair.indexOf('=');
            if (at > 0) {
                String value = pair.substring(at + 1);
                values.put(pair.substring(0, at), urlEncoded ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
            }
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
