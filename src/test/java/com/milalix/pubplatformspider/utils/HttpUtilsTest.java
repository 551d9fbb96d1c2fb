/*
 * Runs a throwaway local HTTP server that URL-decodes each request body as UTF-8 and echoes it
 * back, so the post helper passes only if it encodes Chinese form values as UTF-8.
 */
package com.milalix.pubplatformspider.utils;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;

public class HttpUtilsTest {

    @Test
    public void postsChineseFormValuesAsUtf8() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII),
                    StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            assertEquals("q=软件学报", HttpUtils.httpPost("http://localhost:" + server.getAddress().getPort() + "/",
                    Collections.singletonMap("q", "软件学报")));
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            server.stop(0);
        }
    }
}
