/*
 * Stand-in for the app's own server, which cannot be had: a small HTTP server (the JDK's) that
 * answers every path the app calls under /mpos/ from state kept in memory, starting with one demo
 * agent and demo data. Answers carry {"code":"0","msg":...,"body":...}; any other code is a
 * failure, with its reason in msg. SMS codes are printed to standard output, and GET
 * /mpos/stub/smsCode?phone=... answers the last code sent to a phone.
 *
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer [-Dexec.args=PORT]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {

    public static final int DEFAULT_PORT = 8082;

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    final State state;
    final File uploadDir;

    private StubServer(int port) throws IOException {
        state = new State();
        uploadDir = Files.createTempDirectory("stub-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/mpos/", this::handle);
    }

    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(port);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    public State getState() {
        return state;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mpos/";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer stub = start(port);
        System.out.println("Stand-in server at " + stub.baseUrl() + " - demo agent "
                + State.DEMO_ACCOUNT + " / " + State.DEMO_PASSWORD);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().substring("/mpos/".length());
            if (path.equals("download/app_release.apk")) {
                // The published package: the stand-in serves a few placeholder bytes.
                byte[] apk = "stand-in package".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, apk.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(apk);
                }
                return;
            }
            if (path.startsWith("img/")) {
                serveImage(exchange, path.substring("img/".length()));
                return;
            }
            if (path.startsWith("upload/")) {
                serveFile(exchange, new File(uploadDir, path.substring("upload/".length())));
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            if (path.equals("stub/smsCode")) {
                // What the SMS would have told the user: the last code sent to the phone.
                String code = state.lastSmsCode(params.get("phone"));
                byte[] out = (code == null ? "" : code).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Object answer;
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                answer = upload(body, contentType);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
                answer = new Api(state, baseUrl()).call(path, params);
            }
            byte[] out = (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".html") ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] out = gson.toJson(Api.fail("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
    }

    private void serveFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(data);
        }
    }

    /**
     * The demo data's pictures: a plain picture in a colour that the name picks, but for an
     * agent's registration QR code (register_qr_ID.png), which encodes the link that signs up a
     * new agent under that one.
     */
    private void serveImage(HttpExchange exchange, String name) throws IOException {
        BufferedImage image;
        if (name.startsWith("register_qr_")) {
            image = qrCode(baseUrl() + "wx/register.do?pid=" + name.replaceAll("\\D", ""));
        } else {
            image = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, out.size());
        try (OutputStream os = exchange.getResponseBody()) {
            out.writeTo(os);
        }
    }

    private static BufferedImage qrCode(String text) {
        try {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            return image;
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    /** wx/uploadImg.do: keeps each file of the key "files"; body is its URL without ".jpg". */
    private Map<String, Object> upload(byte[] body, String contentType) throws IOException {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String url = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.contains("name=\"files\"")) {
                continue;
            }
            String content = part.substring(headerEnd + 4, part.lastIndexOf("\r\n"));
            String name = "img" + state.nextId() ;
            Files.write(new File(uploadDir, name + ".jpg").toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
            url = baseUrl() + "upload/" + name;
        }
        return url == null ? Api.fail("没有收到图片") : Api.ok(url);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
