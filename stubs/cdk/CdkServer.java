package cdk;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/** Replacement for the CDK server: redeems each held code once. Run: cdk.CdkServer PORT CODE='[rewards]' ... */
public class CdkServer {

    public static HttpServer start(int port, Map<String, String> codes) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/commoncdk/usecdk", exchange -> {
            String rewards = null;
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                if (pair.startsWith("cdkStr=")) {
                    rewards = codes.remove(pair.substring(7));
                }
            }
            byte[] body = (rewards != null ? "{\"code\":\"0\",\"message\":\"" + rewards + "\"}"
                    : "{\"code\":\"2\",\"message\":\"cdk unknown or already used\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> codes = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] code = args[i].split("=", 2);
            codes.put(code[0], code[1]);
        }
        start(Integer.parseInt(args[0]), codes);
    }
}
