/*
 * Stand-in for the outside services the app reads, which can't be had here: the published
 * spreadsheet query service (spreadsheets.google.com), the form service (docs.google.com) and the
 * bird-photo site (www.wikiaves.com.br, also reached as perfis.example). It computes its answers
 * from stubs/data.txt and serves them on this machine over http (port 80) and https (port 443),
 * with a self-signed certificate that keytool makes in target/stubs.p12 on the first start.
 * stubs/hosts points the host names here. Run from the project's root: java stubs/StubServers.java
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServers {

    static final String KEYSTORE = "target/stubs.p12";
    static final String PASSWORD = "changeit";
    /** The host names it answers for, which stubs/hosts points here. */
    public static final String[] NAMES = {"spreadsheets.google.com", "docs.google.com", "www.wikiaves.com.br", "perfis.example"};
    static final String HOSTS = "dns:" + String.join(",dns:", NAMES);
    /** Records per page of getRegistrosJSON.php. */
    static final int PAGE = 5;
    /** The state code that especies.php and getRegistrosJSON.php take as e=. */
    static final Map<String, String> STATES = Map.of("20", "RS");

    /** Every form submission: "form" holds the form id, the other keys the posted fields. */
    public static final List<Map<String, String>> FORMS = Collections.synchronizedList(new ArrayList<>());

    static final Map<String, List<String[]>> sheets = new LinkedHashMap<>();
    static final List<String[]> users = new ArrayList<>();
    static final List<String[]> species = new ArrayList<>();
    static final List<String[]> records = new ArrayList<>();
    static boolean started;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Serving " + HOSTS + " on ports 80 and 443");
    }

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        for (String line : Files.readAllLines(Path.of("stubs/data.txt"))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t", -1);
            String[] rest = Arrays.copyOfRange(f, 1, f.length);
            switch (f[0]) {
                case "sheet":
                    sheets.computeIfAbsent(f[1], k -> new ArrayList<>()).add(Arrays.copyOfRange(f, 2, f.length));
                    break;
                case "user":
                    users.add(rest);
                    break;
                case "species":
                    species.add(rest);
                    break;
                case "record":
                    records.add(rest);
                    break;
            }
        }
        // The certificate is self-signed and made here by keytool, so a client must be set up to
        // trust target/stubs.p12. The real spreadsheets.google.com and docs.google.com present
        // certificates that chain to publicly trusted authorities.
        if (!new File(KEYSTORE).exists()) {
            new File(KEYSTORE).getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "stubs", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=stubs",
                    "-ext", "SAN=" + HOSTS, "-storetype", "PKCS12", "-keystore", KEYSTORE,
                    "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        InetAddress here = InetAddress.getLoopbackAddress();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(here, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : List.of(HttpServer.create(new InetSocketAddress(here, 80), 0), https)) {
            server.createContext("/", StubServers::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        started = true;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
        String type = "text/html; charset=utf-8";
        String body;
        switch (path) {
            case "/tq":
                type = "text/javascript; charset=utf-8";
                body = sheet(q.get("key"));
                break;
            case "/getUsuariosJSON.php":
                type = "application/json; charset=utf-8";
                body = users(q.getOrDefault("term", ""));
                break;
            case "/especies.php":
                body = speciesPage(q);
                break;
            case "/getRegistrosJSON.php":
                type = "application/json; charset=utf-8";
                body = recordsJson(q);
                break;
            case "/_midia_detalhes.php":
                body = recordPage(q.get("m"));
                break;
            default:
                body = path.startsWith("/forms/d/e/") && path.endsWith("/formResponse")
                        ? form(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        : null;
        }
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static Map<String, String> params(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The visualization answer, whose first nested object is the table; an empty cell is null. */
    static String sheet(String key) {
        List<String[]> rows = sheets.get(key);
        if (rows == null) {
            return null;
        }
        List<String> cols = new ArrayList<>();
        List<String> cells = new ArrayList<>();
        for (String[] row : rows) {
            List<String> c = new ArrayList<>();
            for (String v : row) {
                c.add(v.isEmpty() ? "null" : "{\"v\":" + (v.matches("-?\\d+") ? v : quote(v)) + "}");
            }
            cells.add("{\"c\":[" + String.join(",", c) + "]}");
            while (cols.size() < row.length) {
                cols.add("{\"id\":\"" + (char) ('A' + cols.size()) + "\"}");
            }
        }
        // Columns here carry only an id, and numbers go out as bare integers. The Google
        // Visualization answer also gives each column a label and a type, writes numbers with a
        // formatted "f" text beside "v", and adds reqId and sig.
        return "google.visualization.Query.setResponse({\"version\":\"0.6\",\"status\":\"ok\",\"table\":{\"cols\":["
                + String.join(",", cols) + "],\"rows\":[" + String.join(",", cells) + "]}});";
    }

    static String users(String term) {
        List<String> found = new ArrayList<>();
        for (String[] u : users) {
            if (u[1].toLowerCase().contains(term.toLowerCase())) {
                found.add("{\"id\":" + quote(u[0].split(",")[0]) + ",\"nome\":" + quote(u[1]) + ",\"cid\":" + quote(u[2])
                        + ",\"uf\":" + quote(u[3]) + "}");
            }
        }
        return "[" + String.join(",", found) + "]\n";
    }

    /** The records that t=u&u=ID (a user's) or t=e&e=CODE (a state's) selects, newest first. */
    static List<String[]> selected(Map<String, String> q) {
        List<String[]> out = new ArrayList<>();
        String[] owner = user(q.get("u"));
        for (String[] r : records) {
            boolean in = "u".equals(q.get("t")) ? user(r[1]) == owner
                    : "e".equals(q.get("t")) && r[5].equals(STATES.get(q.get("e")));
            if (in && (!q.containsKey("s") || r[2].equals(q.get("s")))
                    && (!q.containsKey("tm") || q.get("tm").endsWith(r[3]))) {
                out.add(r);
            }
        }
        out.sort(Comparator.comparing((String[] r) -> day(r[7])).thenComparing(r -> Integer.parseInt(r[0])).reversed());
        return out;
    }

    /** The user known under this id, or null. */
    static String[] user(String id) {
        for (String[] u : users) {
            if (Arrays.asList(u[0].split(",")).contains(id)) {
                return u;
            }
        }
        return null;
    }

    static String day(String ddmmyyyy) {
        String[] d = ddmmyyyy.split("/");
        return d[2] + d[1] + d[0];
    }

    /** A species list: one lsp(...) call per species with its photo and sound counts. */
    static String speciesPage(Map<String, String> q) {
        List<String[]> chosen = selected(q);
        List<String> calls = new ArrayList<>();
        for (String[] sp : species) {
            int photos = 0, sounds = 0;
            for (String[] r : chosen) {
                if (r[2].equals(sp[0])) {
                    photos += r[3].equals("f") ? 1 : 0;
                    sounds += r[3].equals("s") ? 1 : 0;
                }
            }
            if (photos + sounds > 0) {
                calls.add("lsp('" + sp[0] + "','" + sp[1] + "','" + sp[2] + "','" + sp[3] + "','" + sp[4] + "',"
                        + photos + "," + sounds + ");");
            }
        }
        StringBuilder page = new StringBuilder("<html><body><span class=\"font-blue-soft\"><b>" + calls.size()
                + "</b></span>\n<table class=\"wa-table-sp\"><script>var lista = [];</script>");
        for (int i = 0; i < calls.size(); i += 4) {
            page.append("<script>").append(String.join("\t", calls.subList(i, Math.min(i + 4, calls.size())))).append("</script>");
        }
        return page.append("</table></body></html>").toString();
    }

    static String recordsJson(Map<String, String> q) {
        List<String[]> chosen = selected(q);
        String p = q.get("p");
        int page = p == null || p.isEmpty() ? 1 : Integer.parseInt(p);
        List<String> items = new ArrayList<>();
        for (String[] r : chosen.subList(Math.min((page - 1) * PAGE, chosen.size()), Math.min(page * PAGE, chosen.size()))) {
            String[] u = user(r[1]);
            items.add("{\"id\":" + r[0] + ",\"tipo\":\"" + r[3] + "\",\"usuario\":{\"id\":" + u[0].split(",")[0]
                    + ",\"nome\":" + quote(u[1]) + "},\"especie\":" + quote(name(r[2])) + ",\"local\":"
                    + quote(r[4] + "/" + r[5]) + ",\"data\":" + quote(r[6]) + "}");
        }
        return "{\"registros\":{\"pagina\":" + page + ",\"total\":" + chosen.size() + ",\"itens\":[" + String.join(",", items) + "]}}";
    }

    static String name(String code) {
        for (String[] sp : species) {
            if (sp[0].equals(code)) {
                return sp[3];
            }
        }
        return "";
    }

    static String recordPage(String id) {
        for (String[] r : records) {
            if (r[0].equals(id)) {
                return "<html><body><h2>" + name(r[2]) + "</h2><p>Autor: " + user(r[1])[1] + "</p><p>Local: " + r[4] + "/"
                        + r[5] + "</p><p>Data do registro: " + r[6] + "</p><p>Publicada em: " + r[7]
                        + " Câmera: não informada</p>" + (r[3].equals("s") ? "<p>Tipo de Som: canto</p>" : "")
                        + "</body></html>";
            }
        }
        return null;
    }

    static String form(String path, String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        // Any form id is accepted and answered with a fixed page, with the body read as a
        // URL-encoded query and no field checked. Google Forms answers an unknown form id with an
        // error.
        fields.put("form", path.substring("/forms/d/e/".length(), path.length() - "/formResponse".length()));
        fields.putAll(params(body));
        FORMS.add(fields);
        System.out.println("form response " + fields);
        return "<html><body>Resposta registrada.</body></html>";
    }
}
