/*
 * Stand-in for the ad server the norrira library talks to (the real one is not part of this
 * project). It answers bid requests with ads made from what the request asks for, serves their
 * images, redirects clicks to a landing page and records the tracking pings. Start it with
 *   java -cp <compiled classes> com.norrira.standin.AdServer 8030
 * and point the library at it with -Dnorrira.server=http://127.0.0.1:8030 (see ApiUrls).
 */
package com.norrira.standin;

import com.norrira.library.models.rest.NorriraModels;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Paths: POST /adrtb/suplyReq.do (bid), POST /adrtb/androiddeviceinfo.do (activation),
 * GET /img (PNG, w x h pixels), /imp (impression ping), /click (302 to /page), /page (landing page).
 */
public class AdServer {

    private static HttpServer server;
    private static String baseUrl;
    private static final List<String> pings = new ArrayList<>();
    private static final AtomicInteger adCounter = new AtomicInteger();
    private static volatile boolean noFill = false;
    private static volatile NorriraModels.BidRequest lastBidRequest;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8030;
        System.out.println("Ad server stand-in at " + start(port));
    }

    /**
     * Starts on 127.0.0.1 at the given port (0 picks a free one) and returns the base URL to put in
     * the norrira.server property.
     */
    public static synchronized String start(int port) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/adrtb/suplyReq.do", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                bid(exchange);
            }
        });
        server.createContext("/adrtb/androiddeviceinfo.do", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int n = adCounter.incrementAndGet();
                byte[] token = NorriraModels.NorriraToken.newBuilder()
                        .setTokenid("standin-token-" + n).setDamid("standin-device-" + n).build().toByteArray();
                send(exchange, 200, "application/x-protobuf", token);
            }
        });
        server.createContext("/img", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = query(exchange);
                // Unlike a server that stores creatives, this stub draws every image on the fly. A
                // missing or non-numeric w falls back to 64 and h falls back to the width. Parsed
                // values are clamped to 1..2000, so a 300x250 request gives a 300x250 PNG.
                int width = clamp(query.get("w"), 64);
                int height = clamp(query.get("h"), width);
                send(exchange, 200, "image/png", png(width, height));
            }
        });
        server.createContext("/imp", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                record(exchange);
                send(exchange, 200, "text/plain", new byte[0]);
            }
        });
        server.createContext("/click", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                record(exchange);
                exchange.getResponseHeaders().add("Location", baseUrl + "/page?" + exchange.getRequestURI().getRawQuery());
                // A click is only recorded and redirected to this server's own /page, carrying the
                // same query. No advertiser landing page is involved.
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
            }
        });
        server.createContext("/page", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, 200, "text/html; charset=utf-8",
                        "<html><body><h1>广告页</h1></body></html>".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        synchronized (pings) {
            pings.clear();
        }
        noFill = false;
        lastBidRequest = null;
    }

    /**
     * Tracking requests received so far (impressions and clicks), as path?query.
     */
    public static List<String> pings() {
        synchronized (pings) {
            return new ArrayList<>(pings);
        }
    }

    /**
     * While set, every bid is answered 204 (no ad).
     */
    public static void setNoFill(boolean value) {
        noFill = value;
    }

    public static NorriraModels.BidRequest lastBidRequest() {
        return lastBidRequest;
    }

    /**
     * Answers with admaxcount ads of the asked size; 204 when nothing is asked or noFill is set.
     */
    private static void bid(HttpExchange exchange) throws IOException {
        NorriraModels.BidRequest request;
        try {
            request = NorriraModels.BidRequest.parseFrom(readAll(exchange.getRequestBody()));
        } catch (IOException e) {
            send(exchange, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        lastBidRequest = request;
        NorriraModels.DamPosition position = request.getPosition();
        int count = position == null ? 0 : position.getAdmaxcount();
        if (noFill || count <= 0) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        int width = Math.max(position.getWidth(), 1);
        int height = Math.max(position.getHeight(), 1);
        String pos = URLEncoder.encode(position.getPositionid(), "UTF-8");
        NorriraModels.BidResponse.Builder response = NorriraModels.BidResponse.newBuilder().setRespcode(0);
        for (int i = 0; i < count; i++) {
            int n = adCounter.incrementAndGet();
            // Each ad in this stub is generated from the request: its size, its position id and a
            // running number. Its titles are numbered test text, and its image, click and
            // impression links point back to this server. No inventory is consulted.
            response.addAdobjs(NorriraModels.Adobj.newBuilder()
                    .setAdtype(1)
                    .setAdtitle("测试广告 " + n)
                    .setSubtitle("副标题 " + n)
                    .setAdcontent("广告内容 " + n + " (" + position.getPositionid() + ")")
                    .setIconurl(baseUrl + "/img?ad=" + n)
                    .setImgpath(baseUrl + "/img?ad=" + n + "&w=" + width + "&h=" + height)
                    .setCrtimgurl(baseUrl + "/img?ad=" + n + "&w=" + width + "&h=" + height / 2)
                    .setClkurl(baseUrl + "/click?ad=" + n + "&pos=" + pos)
                    .setImpurl(baseUrl + "/imp?ad=" + n + "&pos=" + pos)
                    .build());
        }
        send(exchange, 200, "application/x-protobuf", response.build().toByteArray());
    }

    private static void record(HttpExchange exchange) {
        synchronized (pings) {
            pings.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery());
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> result = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null)
            return result;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                result.putIfAbsent(pair.substring(0, eq), pair.substring(eq + 1)); // the bid's w before the library's
        }
        return result;
    }

    private static int clamp(String value, int fallback) {
        try {
            return Math.min(Math.max(Integer.parseInt(value), 1), 2000);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * A solid blue picture with a lighter band across the middle.
     */
    private static byte[] png(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x4B8BE5));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0xE8F0FC));
        g.fillRect(0, height / 3, width, Math.max(height / 3, 1));
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1)
            out.write(buffer, 0, read);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
