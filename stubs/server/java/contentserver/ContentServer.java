/*
 * ContentServer: the stand-in for the app's content server, for the start command and the tests.
 *
 * Plain JDK HTTP (com.sun.net.httpserver) on 127.0.0.1. It reads the data file
 * stubs/server/data/content.json (another directory through the system property
 * "contentserver.data") and answers the app's ApiService from it, every answer as
 * BaseResult JSON {"code": 200, "message": ..., "data": ...}:
 *   GET  home                       loop entries and home sections
 *   GET  app/update?type=           the current app version for that platform (data null if none)
 *   GET  chapter/list?bookId=&sortType=   the book's chapters, sortType 1 in data order, 2 reversed
 *   GET  book/details?bookId=       one book (code 404 if unknown)
 *   POST book/browse   bookId       counted, see browseCount
 *   POST feedback      content, contact   stored, see feedbacks
 *   GET  book/recommend             the recommended books
 *   POST chapter/play  chapterId    counted, see playCount
 * It also serves img/<name> (PNG files of data/img/) and audio/<audioId>.wav (mono 8 kHz 16-bit PCM,
 * made from the chapter's seconds). URLs in answers are built from baseUrl().
 * Tests can make one endpoint answer HTTP 500, a FAIL code, an empty 204 or 3 s late with fault(path, Fault).
 *
 * Use: ContentServer.start(0) (0 = a free port), baseUrl(), stop(); or run main [port] to serve until killed.
 */
package contentserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ContentServer {

    /** What a faulted endpoint answers instead of its data (SLOW: its data, 3 s late, as on a slow network). */
    public enum Fault { HTTP_500, FAIL_CODE, EMPTY, SLOW }

    public static final int SUCCESS_CODE = 200;
    public static final int FAIL_CODE = 1001;
    private static final int SAMPLE_RATE = 8000;

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Path dataDir;
    private final ContentData data;
    private final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<>());
    private final Map<Integer, Integer> browseCounts = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> playCounts = new ConcurrentHashMap<>();
    private final Map<String, Fault> faults = new ConcurrentHashMap<>();

    private ContentServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataDir.resolve("content.json")), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, ContentData.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static ContentServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("contentserver.data", "stubs/server/data")));
    }

    public static ContentServer start(int port, Path dataDir) throws IOException {
        return new ContentServer(port, dataDir);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The data the answers are computed from; tests may change it (e.g. the offered version code). */
    public ContentData data() {
        return data;
    }

    /** Feedback received, each with the fields the app sent (content, contact). */
    public List<Map<String, String>> feedbacks() {
        synchronized (feedbacks) {
            return new ArrayList<>(feedbacks);
        }
    }

    public int browseCount(int bookId) {
        return browseCounts.getOrDefault(bookId, 0);
    }

    public int playCount(int chapterId) {
        return playCounts.getOrDefault(chapterId, 0);
    }

    /** Makes the endpoint at path (e.g. "chapter/list") answer with the fault; null restores it. */
    public void fault(String path, Fault fault) {
        if (fault == null) {
            faults.remove(path);
        } else {
            faults.put(path, fault);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        Fault fault = faults.get(path);
        if (fault == Fault.HTTP_500) {
            send(exchange, 500, "text/plain", ("server error on " + path).getBytes(StandardCharsets.UTF_8));
            return;
        } else if (fault == Fault.EMPTY) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        } else if (fault == Fault.FAIL_CODE) {
            sendResult(exchange, FAIL_CODE, "request refused: " + path, null);
            return;
        } else if (fault == Fault.SLOW) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (path.startsWith("img/")) {
            Path file = dataDir.resolve("img").resolve(path.substring(4));
            if (Files.isRegularFile(file)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }
        if (path.startsWith("audio/") && path.endsWith(".wav")) {
            ContentData.Chapter chapter = data.chapter(Integer.parseInt(path.substring(6, path.length() - 4)));
            if (chapter != null) {
                send(exchange, 200, "audio/wav", wav(chapter));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }
        switch (path) {
            case "home":
                sendResult(exchange, SUCCESS_CODE, "success", home());
                break;
            case "app/update":
                sendResult(exchange, SUCCESS_CODE, "success", update(Integer.parseInt(params.get("type"))));
                break;
            case "chapter/list":
                sendResult(exchange, SUCCESS_CODE, "success",
                        chapterList(Integer.parseInt(params.get("bookId")), Integer.parseInt(params.get("sortType"))));
                break;
            case "book/details": {
                ContentData.Book book = data.book(Integer.parseInt(params.get("bookId")));
                if (book == null) {
                    sendResult(exchange, 404, "book not found", null);
                } else {
                    sendResult(exchange, SUCCESS_CODE, "success", bookVO(book));
                }
                break;
            }
            case "book/browse": {
                int bookId = Integer.parseInt(params.get("bookId"));
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("bookId", bookId);
                answer.put("browseCount", browseCounts.merge(bookId, 1, Integer::sum));
                sendResult(exchange, SUCCESS_CODE, "success", answer);
                break;
            }
            case "feedback": {
                Map<String, Object> answer = new LinkedHashMap<>();
                synchronized (feedbacks) {
                    feedbacks.add(params);
                    answer.put("id", feedbacks.size());
                }
                sendResult(exchange, SUCCESS_CODE, "success", answer);
                break;
            }
            case "book/recommend": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (int bookId : data.recommend) {
                    list.add(bookVO(data.book(bookId)));
                }
                sendResult(exchange, SUCCESS_CODE, "success", list);
                break;
            }
            case "chapter/play": {
                int chapterId = Integer.parseInt(params.get("chapterId"));
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("chapterId", chapterId);
                answer.put("playCount", playCounts.merge(chapterId, 1, Integer::sum));
                sendResult(exchange, SUCCESS_CODE, "success", answer);
                break;
            }
            default:
                send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private Map<String, Object> home() {
        List<Map<String, Object>> loop = new ArrayList<>();
        for (ContentData.Loop l : data.loop) {
            ContentData.Book book = l.loopType == 1 ? data.book(l.id) : null;
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("id", l.id);
            vo.put("loopImg", imgUrl(l.loopImg));
            vo.put("loopLink", l.loopLink);
            vo.put("loopTitle", l.loopTitle);
            vo.put("loopType", l.loopType);
            vo.put("bookTitle", book == null ? "" : book.bookTitle);
            vo.put("bookImg", book == null ? "" : imgUrl(book.bookImg));
            loop.add(vo);
        }
        List<Map<String, Object>> activityList = new ArrayList<>();
        for (ContentData.Section s : data.sections) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (ContentData.Item item : s.items) {
                Map<String, Object> vo = new LinkedHashMap<>();
                if (item.type == 0) {
                    ContentData.Book book = data.book(item.bookId);
                    vo.put("bookImg", imgUrl(book.bookImg));
                    vo.put("bookTitle", book.bookTitle);
                } else {
                    vo.put("bookImg", imgUrl(item.img));
                    vo.put("bookTitle", item.title);
                }
                vo.put("bookId", item.bookId);
                vo.put("type", item.type);
                list.add(vo);
            }
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("activityId", s.activityId);
            vo.put("activityTitle", s.activityTitle);
            vo.put("activityType", s.activityType);
            vo.put("isShowMore", s.isShowMore);
            vo.put("list", list);
            activityList.add(vo);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("loop", loop);
        result.put("activityList", activityList);
        return result;
    }

    private Map<String, Object> update(int platform) {
        for (ContentData.Update u : data.updates) {
            if (u.platform == platform) {
                Map<String, Object> vo = new LinkedHashMap<>();
                vo.put("code", u.code);
                vo.put("content", u.content);
                vo.put("title", u.title);
                vo.put("type", u.type);
                vo.put("url", baseUrl() + u.url);
                return vo;
            }
        }
        return null;
    }

    private List<Map<String, Object>> chapterList(int bookId, int sortType) {
        ContentData.Book book = data.book(bookId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (ContentData.Chapter c : data.chapters) {
            if (c.bookId == bookId) {
                Map<String, Object> vo = new LinkedHashMap<>();
                vo.put("audioId", c.audioId);
                vo.put("audioTitle", c.audioTitle);
                vo.put("audioUrl", baseUrl() + "audio/" + c.audioId + ".wav");
                vo.put("bookId", c.bookId);
                vo.put("bookTitle", book.bookTitle);
                vo.put("bookImg", imgUrl(book.bookImg));
                vo.put("size", 44 + c.seconds * SAMPLE_RATE * 2);
                vo.put("time", String.format("%02d:%02d", c.seconds / 60, c.seconds % 60));
                vo.put("status", 0);
                vo.put("completeSize", 0);
                vo.put("insertDate", 0L);
                list.add(vo);
            }
        }
        if (sortType == 2) {
            Collections.reverse(list);
        }
        return list;
    }

    private Map<String, Object> bookVO(ContentData.Book book) {
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("bookId", book.bookId);
        vo.put("bookImg", imgUrl(book.bookImg));
        vo.put("bookTitle", book.bookTitle);
        return vo;
    }

    private String imgUrl(String name) {
        return baseUrl() + "img/" + name;
    }

    /** A tone of the chapter's length, its pitch from the audio id, as a 16-bit mono PCM WAV. */
    private static byte[] wav(ContentData.Chapter chapter) {
        int samples = chapter.seconds * SAMPLE_RATE;
        double frequency = 220 + (chapter.audioId % 10) * 55;
        ByteBuffer buffer = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            buffer.putShort((short) (8000 * Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE)));
        }
        return buffer.array();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private void sendResult(HttpExchange exchange, int code, String message, Object data) throws IOException {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("message", message);
        result.put("data", data);
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        new CountDownLatch(1).await();
    }
}
