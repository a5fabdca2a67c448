/**
 * Stand-in for the translation services the app calls (translate.google.com, translate.google.cn,
 * fanyi.baidu.com, api.fanyi.baidu.com), which cannot be reached here: one HTTPS server on
 * 127.0.0.1:443 answering their reachability pages, Google's /translate_a/single, Baidu's
 * /api/trans/vip/translate and /langdetect. It translates word by word from words.tsv and detects
 * the language by script. Started by start.sh:
 *   java stubs/service/TranslationService.java [keystore.p12] [storepass] [words.tsv] [baiduKey]
 * (the Baidu key may also come from -Dbaidu.key; default "YOUR_BAIDU_SECRET_KEY").
 */
import static java.lang.Character.UnicodeScript.*;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TranslationService {
    /** Google's codes for the word list's (Baidu) codes. */
    static final Map<String, String> GOOGLE = Map.of("zh", "zh-CN", "jp", "ja", "kor", "ko", "fra", "fr",
            "spa", "es", "en", "en", "de", "de", "it", "it", "pt", "pt", "ru", "ru");
    static final Set<Character.UnicodeScript> CJK = EnumSet.of(HAN, HIRAGANA, KATAKANA, HANGUL);
    static final Map<String, String> BAIDU = new HashMap<>();
    static List<String> langs;
    static final List<String[]> rows = new ArrayList<>();
    /** Language code (or "auto": any column) -> lower-case word -> row. */
    static final Map<String, Map<String, Integer>> index = new HashMap<>();
    static int maxLen;
    static String baiduKey;

    public static void main(String[] args) throws Exception {
        String store = args.length > 0 ? args[0] : "target/standin/keystore.p12";
        char[] pass = (args.length > 1 ? args[1] : "standin").toCharArray();
        List<String> lines = Files.readAllLines(Paths.get(args.length > 2 ? args[2] : "stubs/service/words.tsv"));
        baiduKey = args.length > 3 ? args[3] : System.getProperty("baidu.key", "YOUR_BAIDU_SECRET_KEY");

        langs = Arrays.asList(lines.get(0).split("\t"));
        GOOGLE.forEach((baidu, google) -> BAIDU.put(google, baidu));
        for (String line : lines.subList(1, lines.size())) {
            String[] row = line.split("\t");
            rows.add(row);
            for (int c = 0; c < row.length; c++) {
                String w = row[c].toLowerCase(Locale.ROOT);
                index.computeIfAbsent(langs.get(c), k -> new HashMap<>()).put(w, rows.size() - 1);
                index.computeIfAbsent("auto", k -> new HashMap<>()).putIfAbsent(w, rows.size() - 1);
                maxLen = Math.max(maxLen, w.length());
            }
        }

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", TranslationService::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("translation stand-in on https://127.0.0.1:443, " + rows.size() + " words");
    }

    /**
     * One server answers for all four hosts by path alone; the Host header is read only to title
     * the short page served at the root, where the real sites serve their own pages.
     */
    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
        String body = null;
        if (path.equals("/translate_a/single")) {
            body = google(p);
        } else if (path.equals("/api/trans/vip/translate")) {
            body = baidu(p);
        } else if (path.equals("/langdetect") && ex.getRequestMethod().equals("POST")) {
            String q = parse(new String(ex.getRequestBody().readAllBytes(), UTF_8)).get("query");
            body = q == null || q.trim().isEmpty() ? "{\"error\":1,\"msg\":\"query is empty\"}"
                    : "{\"error\":0,\"msg\":\"success\",\"lan\":" + json(detect(q)) + "}";
        } else if (path.equals("/")) {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            body = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + host + "</title></head><body><h1>"
                    + host + "</h1><p>Local stand-in for " + host + ": it translates word by word from a small"
                    + " word list (translate_a/single, api/trans/vip/translate) and detects languages by"
                    + " script (langdetect).</p></body></html>";
        }
        int status = body != null ? 200 : path.equals("/translate_a/single") ? 400 : 404;
        body = body != null ? body : status == 400 ? "Bad Request" : "Not Found";
        String type = body.startsWith("<") ? "text/html"
                : body.matches("(?s)[\\[{].*") ? "application/json" : "text/plain";
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        byte[] bytes = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Google's [[[dst, src, null, null, 1], ...], null, sourceLang], one segment per line; null = bad request. */
    static String google(Map<String, String> p) {
        // Each line is glossed word by word from the word list rather than translated as a
        // sentence the way Google does, and sl and tl must be codes the word list maps.
        String sl = p.get("sl"), q = p.get("q"), tk = p.get("tk");
        String from = "auto".equals(sl) ? "auto" : BAIDU.get(sl);
        String to = BAIDU.get(p.get("tl"));
        if (from == null || to == null || q == null || tk == null || tk.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder("[[");
        String[] lines = q.split("(?<=\n)");
        for (int i = 0; i < lines.length; i++) {
            String src = lines[i];
            String nl = src.endsWith("\n") ? "\n" : "";
            String dst = translate(src.substring(0, src.length() - nl.length()), from, to) + nl;
            sb.append(i > 0 ? "," : "").append('[').append(json(dst)).append(',').append(json(src))
                    .append(",null,null,1]");
        }
        String source = from.equals("auto") ? GOOGLE.get(detect(q)) : sl;
        return sb.append("],null,").append(json(source)).append(']').toString();
    }

    /** Baidu's {"from", "to", "trans_result": [{src, dst}, ...]}, one entry per non-empty line, or its error_code. */
    static String baidu(Map<String, String> p) {
        String q = p.get("q"), from = p.get("from"), to = p.get("to"), salt = p.get("salt"), sign = p.get("sign");
        String appid = p.get("appid");
        if (q == null || from == null || to == null || appid == null || salt == null || sign == null) {
            return "{\"error_code\":\"54000\",\"error_msg\":\"PARAM_FROM_TO_OR_Q_EMPTY\"}";
        }
        // Any appid passes: only the sign, built with the one key given at start, is checked,
        // whereas Baidu also rejects an unknown appid with 52003.
        if (!md5(appid + q + salt + baiduKey).equalsIgnoreCase(sign)) {
            return "{\"error_code\":\"54001\",\"error_msg\":\"Invalid Sign\"}";
        }
        if (!index.containsKey(from) || !langs.contains(to)) {
            return "{\"error_code\":\"58001\",\"error_msg\":\"INVALID_TO_PARAM\"}";
        }
        StringBuilder sb = new StringBuilder();
        for (String line : q.split("\n")) {
            if (!line.trim().isEmpty()) {
                sb.append(sb.length() > 0 ? "," : "").append("{\"src\":").append(json(line))
                        .append(",\"dst\":").append(json(translate(line, from, to))).append('}');
            }
        }
        String source = from.equals("auto") ? detect(q) : from;
        return "{\"from\":" + json(source) + ",\"to\":" + json(to) + ",\"trans_result\":[" + sb + "]}";
    }

    /** Word by word; unknown words, punctuation and the source's spacing pass through; no spaces for zh/jp. */
    static String translate(String line, String from, String to) {
        // Letter runs in CJK scripts are cut by greedy longest match against the list, so there is
        // no real segmentation or reordering, and words missing from the list stay as written.
        Map<String, Integer> dict = index.get(from);
        int col = langs.indexOf(to);
        boolean spaced = !to.equals("zh") && !to.equals("jp");
        StringBuilder out = new StringBuilder();
        boolean lastWord = false;
        int i = 0;
        while (i < line.length()) {
            int j = i;
            while (j < line.length() && Character.isLetter(line.charAt(j))) {
                j++;
            }
            if (j == i) {
                char c = line.charAt(i++);
                if (spaced || !Character.isWhitespace(c)) {
                    out.append(c);
                }
                lastWord = false;
                continue;
            }
            List<String> words = new ArrayList<>();
            String run = line.substring(i, j);
            if (run.codePoints().noneMatch(c -> CJK.contains(Character.UnicodeScript.of(c)))) {
                words.add(run);
            } else {
                String unknown = "";
                for (int k = 0; k < run.length(); ) {
                    int n = Math.min(maxLen, run.length() - k);
                    while (n > 0 && !dict.containsKey(run.substring(k, k + n).toLowerCase(Locale.ROOT))) {
                        n--;
                    }
                    if (n == 0) {
                        unknown += run.charAt(k++);
                        continue;
                    }
                    if (!unknown.isEmpty()) {
                        words.add(unknown);
                        unknown = "";
                    }
                    words.add(run.substring(k, k + n));
                    k += n;
                }
                if (!unknown.isEmpty()) {
                    words.add(unknown);
                }
            }
            for (String w : words) {
                Integer row = dict.get(w.toLowerCase(Locale.ROOT));
                String t = row == null ? w : rows.get(row)[col];
                if (row != null && Character.isUpperCase(w.charAt(0))) {
                    t = t.substring(0, 1).toUpperCase(Locale.ROOT) + t.substring(1);
                }
                out.append(lastWord && spaced ? " " : "").append(t);
                lastWord = true;
            }
            i = j;
        }
        return out.toString();
    }

    /** By script: kana -> jp, Hangul -> kor, Han -> zh, Cyrillic -> ru, otherwise en. */
    static String detect(String s) {
        // Only the script is looked at, so any Latin text is reported as en and any Han text
        // without kana or Hangul as zh, unlike Baidu's detector.
        boolean han = false, hangul = false, cyrillic = false;
        for (int c : s.codePoints().toArray()) {
            Character.UnicodeScript script = Character.UnicodeScript.of(c);
            if (script == HIRAGANA || script == KATAKANA) {
                return "jp";
            }
            han |= script == HAN;
            hangul |= script == HANGUL;
            cyrillic |= script == CYRILLIC;
        }
        return hangul ? "kor" : han ? "zh" : cyrillic ? "ru" : "en";
    }

    static Map<String, String> parse(String raw) {
        Map<String, String> m = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) {
                m.put(URLDecoder.decode(kv.substring(0, e), UTF_8),
                        URLDecoder.decode(kv.substring(e + 1), UTF_8));
            }
        }
        return m;
    }

    static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String json(String s) {
        s = s.replace("\\", "\\\\").replace("\"", "\\\"");
        return "\"" + Pattern.compile("[\\x00-\\x1f]").matcher(s)
                .replaceAll(m -> String.format("\\\\u%04x", (int) m.group().charAt(0))) + "\"";
    }
}
