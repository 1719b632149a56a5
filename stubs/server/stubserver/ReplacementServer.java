// Stand-in for the app's servers (cannot be had): one in-process HTTP server doing their work in memory.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's hosts, answered from what was sent before: app API (api./dev.shop-scan.example:
 * android.php with __secret, upload), account sign-in (account.shop-scan.example/sso/), files
 * and update.ini (res.shop-scan.example/gjb_app/, from the data files in stubs/server/data), map
 * search (maps.), click tracking (stats.), crash reports (crash-report.example) and the product
 * check (barcode.example). The app's URLs stay as they are: start() points the JVM's HTTP proxy
 * at this server, and its SOCKS proxy (for Apache HttpClient, which reads no HTTP proxy setting)
 * at a port that hands each connection to it. Each request is printed as one line: method, host,
 * path, decoded query. Reply status: 0 done, 1 refused (bad or missing values), 401 no session,
 * 403 app version below min_version_code of update.ini, 404 nothing found.
 */
public final class ReplacementServer {

    private static final String[] PROXY_KEYS = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts",
            "socksProxyHost", "socksProxyPort"};
    private static final Pattern GTIN = Pattern.compile("\\d{8}|\\d{12,14}");
    private static final Pattern FILE_NAME = Pattern.compile("[A-Za-z0-9_-][A-Za-z0-9._-]*");
    private static final Pattern VERSION_IN_SRC = Pattern.compile("version_code-(\\d+)");

    private final File dataDir;
    private final HttpServer http;
    private final ServerSocket socks;
    private final ExecutorService pool;
    private final Map<String, String> oldProperties = new HashMap<String, String>();
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    // state, guarded by this
    private final Map<String, User> users = new HashMap<String, User>(); // by "WX:openid", "WB:uid", "QH:account"
    private final Map<String, User> sessions = new HashMap<String, User>(); // by msm_token
    private final Map<String, Account> accounts = new HashMap<String, Account>(); // by account name
    private final Map<String, Account> tickets = new HashMap<String, Account>(); // by T cookie
    private final Set<String> usedCodes = new HashSet<String>();
    private final List<Post> posts = new ArrayList<Post>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>(); // by file name
    private final Map<String, Integer> counts = new HashMap<String, Integer>();
    private int nextQid = 100001;

    static final class Account {
        String name, password, qid, q;
    }

    static final class User {
        String qid, account, nickname, userpic = "";
        long cashTotalCents, cashCents;
        final Map<String, String> favourites = new LinkedHashMap<String, String>(); // id -> type
    }

    static final class Post {
        int id;
        String qid;
        Map<String, String> fields;
        List<String> images = new ArrayList<String>();
    }

    static final class Reply {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        String cookie;
    }

    private ReplacementServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "replacement-server");
                t.setDaemon(true);
                return t;
            }
        });
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 50);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.setExecutor(pool);
        socks = new ServerSocket(0, 50, loopback);
    }

    public static ReplacementServer start() throws IOException {
        File data = dataDir();
        // Read once, when the JVM resolves its first name; set here in case nothing has yet.
        if (System.getProperty("jdk.net.hosts.file") == null) {
            System.setProperty("jdk.net.hosts.file", new File(data, "hosts").getAbsolutePath());
        }
        final ReplacementServer server = new ReplacementServer(data);
        server.http.start();
        server.pool.execute(new Runnable() {
            @Override
            public void run() {
                server.acceptSocks();
            }
        });
        String loopback = InetAddress.getLoopbackAddress().getHostAddress();
        String[] values = {loopback, String.valueOf(server.getPort()), "localhost|127.*|[::1]", loopback,
                String.valueOf(server.socks.getLocalPort())};
        for (int i = 0; i < PROXY_KEYS.length; i++) {
            server.oldProperties.put(PROXY_KEYS[i], System.getProperty(PROXY_KEYS[i]));
            System.setProperty(PROXY_KEYS[i], values[i]);
        }
        System.out.println("[server] on " + loopback + ":" + server.getPort() + " (socks " + values[4]
                + "), data " + data.getPath());
        try {
            InetAddress.getByName("barcode.example");
        } catch (IOException e) {
            System.out.println("[server] barcode.example does not resolve: start the JVM with"
                    + " -Djdk.net.hosts.file=stubs/server/data/hosts");
        }
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        for (String key : PROXY_KEYS) {
            String old = oldProperties.get(key);
            if (old == null) {
                System.clearProperty(key);
            } else {
                System.setProperty(key, old);
            }
        }
        http.stop(0);
        try {
            socks.close();
        } catch (IOException e) {
            // already closed
        }
        pool.shutdownNow();
    }

    private static File dataDir() {
        String dir = System.getProperty("stubserver.data");
        if (dir != null) {
            return new File(dir);
        }
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data");
            if (f.isDirectory()) {
                return f;
            }
        }
        return new File("stubs/server/data");
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            URI uri = exchange.getRequestURI();
            // A request that came through the HTTP proxy setting carries its host in the absolute
            // URI, others in the Host header. Unlike a proxy, nothing is forwarded to that host;
            // the host only picks which local handler answers.
            String host = uri.getHost() != null ? uri.getAuthority() : exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host;
            String name = host.replaceFirst(":\\d+$", "");
            String path = uri.getRawPath() == null ? "" : uri.getRawPath();
            String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
            Map<String, String> params = parse(query);
            if (params.containsKey("__secret")) {
                query = new String(Base64.getUrlDecoder().decode(params.get("__secret")), StandardCharsets.UTF_8);
                params = parse(query);
            }
            String method = exchange.getRequestMethod();
            byte[] body = readAll(exchange.getRequestBody());
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            System.out.println("[server] " + method + " " + name + " " + path + " " + query);
            synchronized (this) {
                reply = route(host, name, path, params, cookie, contentType, body);
            }
        } catch (Exception e) {
            System.out.println("[server] error " + e);
            reply = json(500, map("status", 1, "msg", String.valueOf(e)));
        }
        if (reply.cookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", reply.cookie);
        }
        exchange.getResponseHeaders().add("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private Reply route(String host, String name, String path, Map<String, String> q, String cookie,
                        String contentType, byte[] body) throws IOException {
        if (name.equals("api.shop-scan.example") || name.equals("dev.shop-scan.example")) {
            if (path.equals("/android.php")) {
                return api(q, cookie);
            }
            if (path.equals("/upload")) {
                return upload(host, q, contentType, body);
            }
            if (path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
                Reply r = new Reply();
                r.body = uploads.get(path.substring(9));
                r.type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                        : "application/octet-stream";
                return r;
            }
        } else if (name.equals("account.shop-scan.example") && path.startsWith("/sso/")) {
            return sso(path.substring(5), parse(new String(body, StandardCharsets.UTF_8)));
        } else if (name.equals("res.shop-scan.example") && path.startsWith("/gjb_app/")) {
            return dataFile(path.substring(9));
        } else if (name.equals("maps.shop-scan.example") && path.equals("/api/simple")) {
            return mapSearch(value(q, "keyword"));
        } else if (name.equals("barcode.example") && path.equals("/index.php")
                && "api".equals(q.get("c")) && "barcode".equals(q.get("a"))) {
            return json(map("status", 0, "data", postsFor(value(q, "code")).isEmpty() ? 0 : 1));
        } else if (name.equals("stats.shop-scan.example") && path.equals("/so/click.gif")) {
            return json(map("status", 0, "count", count("click")));
        } else if (name.equals("crash-report.example") && path.equals("/app/crash.htm")) {
            String message = value(q, "exception_message");
            int n = count("crash");
            System.out.println("[server] crash report " + n + ": " + message.split("\n", 2)[0]);
            return json(map("status", 0, "count", n));
        }
        return json(404, map("status", 404, "msg", "no such call"));
    }

    // ---------------------------------------------------------------- android.php

    private Reply api(Map<String, String> q, String cookie) {
        String call = q.get("c") + "/" + q.get("a");
        int version = clientVersion(q);
        if (version >= 0 && version < intValue(flat("update.ini").get("min_version_code"))) {
            return json(map("status", 403, "msg", "请升级到最新版本"));
        }
        User user = sessions.get(cookieValue(cookie, "msm_token"));
        if (call.equals("user/reg")) {
            return register(value(q, "platform_id"), value(q, "code"), value(q, "type"), cookie);
        } else if (call.equals("sys/getinfo")) {
            return sysInfo();
        } else if (call.equals("userPost/checkBarcode")) {
            String code = value(q, "barcode");
            if (!checkDigitHolds(code)) {
                return json(map("status", 1, "msg", "条码无效"));
            }
            boolean mine = false;
            for (Post p : postsFor(code)) {
                mine |= user != null && user.qid.equals(p.qid);
            }
            return json(map("status", 0, "data", map("show_pop", mine ? 1 : 0,
                    "show_msg", mine ? "您已经发布过该商品了" : "")));
        } else if (call.equals("userPost/postOrderv2")) {
            return post(q, user);
        } else if (call.equals("api/getProByCode")) {
            return product(value(q, "code"));
        } else if (call.equals("api/getPoi")) {
            return nearby(doubleValue(q.get("cenX")), doubleValue(q.get("cenY")));
        } else if (call.startsWith("user/") || call.startsWith("fav/")) {
            if (user == null) {
                return json(map("status", 401, "msg", "请先登录"));
            }
            String id = value(q, "id");
            if (call.equals("user/getinfo")) {
                return userInfo(user);
            } else if (call.equals("user/changeUser")) {
                String nickname = value(q, "nickname").trim();
                String userpic = value(q, "userpic").trim();
                if (nickname.isEmpty() && userpic.isEmpty()) {
                    return json(map("status", 1, "msg", "没有要修改的资料"));
                }
                user.nickname = nickname.isEmpty() ? user.nickname : nickname;
                user.userpic = userpic.isEmpty() ? user.userpic : userpic;
                return json(map("status", 0, "msg", ""));
            } else if (id.isEmpty() && call.startsWith("fav/")) {
                return json(map("status", 1, "msg", "缺少id"));
            } else if (call.equals("fav/add")) {
                user.favourites.put(id, value(q, "type"));
                return json(map("status", 0, "msg", ""));
            } else if (call.equals("fav/del")) {
                user.favourites.remove(id);
                return json(map("status", 0, "msg", ""));
            } else if (call.equals("fav/check")) {
                return json(map("status", 0, "data", map("is_exist", user.favourites.containsKey(id) ? 1 : 0)));
            }
        }
        return json(404, map("status", 404, "msg", "no such call: " + call));
    }

    /**
     * c=user&a=reg: WX and WB send a code ("wx.<openid>.<nonce>", "wb.<uid>.<nonce>", as the
     * WeChat and Weibo stand-ins give them) with type 1, usable once, or WB an access token of the
     * same form with type 2; QH sends the Q/T cookie that /sso/ gave. The user is found or made,
     * and a new session goes back as the cookie msm_token.
     */
    private Reply register(String platform, String code, String type, String cookie) {
        String key = null;
        String account = null;
        if (platform.equals("QH")) {
            Account a = tickets.get(cookieValue(cookie, "T"));
            if (a != null && a.q.equals(cookieValue(cookie, "Q"))) {
                key = "QH:" + a.name;
                account = a.name;
            }
        } else if (platform.equals("WX") || platform.equals("WB")) {
            String[] parts = code.split("\\.");
            boolean single = type.equals("1");
            if (parts.length == 3 && parts[0].equalsIgnoreCase(platform) && !parts[1].isEmpty()
                    && (single || (type.equals("2") && platform.equals("WB")))
                    && !(single && usedCodes.contains(code))) {
                if (single) {
                    usedCodes.add(code);
                }
                key = platform + ":" + parts[1];
                account = platform.toLowerCase() + "_" + parts[1].substring(0, Math.min(8, parts[1].length()));
            }
        }
        if (key == null) {
            return json(map("status", 1, "msg", "登录凭证无效"));
        }
        User user = users.get(key);
        if (user == null) {
            user = new User();
            user.qid = account != null && platform.equals("QH") ? accounts.get(account).qid : newQid();
            user.account = account;
            user.nickname = platform.equals("QH") ? account
                    : (platform.equals("WX") ? "微信用户" : "微博用户") + user.qid.substring(user.qid.length() - 4);
            users.put(key, user);
        }
        String token = newToken();
        sessions.put(token, user);
        Reply r = json(map("status", 0, "msg", "", "data", map("qid", user.qid, "nickname", user.nickname)));
        r.cookie = "msm_token=" + token + "; path=/";
        return r;
    }

    private Reply userInfo(User user) {
        Map<String, Object> info = map("qid", user.qid, "account", user.account, "nickname", user.nickname,
                "userpic", user.userpic, "cash", user.cashCents / 100.0, "cash_total", user.cashTotalCents / 100.0,
                "cash_invite", 0, "invite_cash", 0);
        // No call of the app registers invitees, so there is no invite money and nothing new.
        return json(map("status", 0, "data", map("user_info", info, "notice", map("fresh", 0, "fresh_order", 0))));
    }

    private Reply sysInfo() {
        Map<String, Map<String, String>> ini = ini("sysinfo.ini");
        List<Object> advs = new ArrayList<Object>();
        for (Map.Entry<String, Map<String, String>> section : ini.entrySet()) {
            if (section.getKey().startsWith("adv")) {
                Map<String, String> s = section.getValue();
                advs.add(map("id", intValue(s.get("id")), "banner_pic", s.get("banner_pic"),
                        "banner_url", s.get("banner_url")));
            }
        }
        Map<String, String> invite = ini.containsKey("invite") ? ini.get("invite") : new HashMap<String, String>();
        return json(map("status", 0, "data", map("adv_list", advs, "invite", invite)));
    }

    /**
     * postOrderv2: shop and price are needed (the form's own required fields). The shop's place is
     * shop_x/shop_y (longitude/latitude), else poi_x/poi_y; product_images holds "|"-joined URLs.
     */
    private Reply post(Map<String, String> q, User user) {
        if (value(q, "shop").trim().isEmpty() || Double.isNaN(doubleValue(q.get("price")))) {
            return json(map("status", 1, "msg", "缺少店铺或价格"));
        }
        Post p = new Post();
        p.id = posts.size() + 1;
        p.qid = user == null ? "" : user.qid;
        p.fields = q;
        for (String img : value(q, "product_images").split("\\|")) {
            if (!img.isEmpty()) {
                p.images.add(img);
            }
        }
        posts.add(p);
        if (user != null) {
            Map<String, String> reward = ini("sysinfo.ini").get("reward");
            double yuan = reward == null ? Double.NaN : doubleValue(reward.get("post"));
            long cents = Double.isNaN(yuan) ? 0 : Math.round(yuan * 100);
            user.cashTotalCents += cents;
            user.cashCents += cents;
        }
        return json(map("status", 0, "msg", "", "data", map("id", p.id)));
    }

    /** The newest posts under the barcode give the name, and the first picture. */
    private Reply product(String code) {
        List<Post> found = postsFor(code);
        if (found.isEmpty()) {
            return json(map("status", 404, "msg", "没有该商品"));
        }
        String name = "";
        String pic = "";
        for (int i = found.size() - 1; i >= 0; i--) {
            Post p = found.get(i);
            name = name.isEmpty() ? value(p.fields, "article_name") : name;
            pic = pic.isEmpty() && !p.images.isEmpty() ? p.images.get(0) : pic;
        }
        return json(map("status", 0, "data", map("name", name, "code", code, "pic", pic)));
    }

    /** Shops of the posts that have a place, nearest to (cenX, cenY) first, at most 20. */
    private Reply nearby(final double x, final double y) {
        List<Map<String, Object>> shops = shops();
        for (int i = shops.size() - 1; i >= 0; i--) {
            if (Double.isNaN((Double) shops.get(i).get("x")) || Double.isNaN((Double) shops.get(i).get("y"))) {
                shops.remove(i);
            }
        }
        if (!Double.isNaN(x) && !Double.isNaN(y)) {
            Collections.sort(shops, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    return Double.compare(distance(a, x, y), distance(b, x, y));
                }
            });
        }
        return json(map("status", 0, "data", map("list", shops.subList(0, Math.min(20, shops.size())))));
    }

    /** The map service: shops whose name holds the keyword. */
    private Reply mapSearch(String keyword) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        Set<String> names = new HashSet<String>();
        for (Map<String, Object> shop : shops()) {
            String name = (String) shop.get("name");
            if (!keyword.isEmpty() && name.toLowerCase().contains(keyword.toLowerCase()) && names.add(name)) {
                found.add(shop);
            }
        }
        return json(map("status", 0, "list", found));
    }

    /** Distinct shops (name and place) of all posts, newest first. */
    private List<Map<String, Object>> shops() {
        List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();
        Set<String> seen = new HashSet<String>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Map<String, String> f = posts.get(i).fields;
            double x = doubleValue(f.get("shop_x"));
            double y = doubleValue(f.get("shop_y"));
            if (Double.isNaN(x) || Double.isNaN(y)) {
                x = doubleValue(f.get("poi_x"));
                y = doubleValue(f.get("poi_y"));
            }
            String address = value(f, "shop_address").isEmpty() ? value(f, "address") : value(f, "shop_address");
            String name = value(f, "shop").trim();
            if (seen.add(name + "|" + x + "|" + y)) {
                shops.add(map("name", name, "address", address, "x", x, "y", y));
            }
        }
        return shops;
    }

    private static double distance(Map<String, Object> shop, double x, double y) {
        double lat1 = Math.toRadians(y);
        double lat2 = Math.toRadians((Double) shop.get("y"));
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians((Double) shop.get("x") - x);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private List<Post> postsFor(String code) {
        List<Post> found = new ArrayList<Post>();
        for (Post p : posts) {
            if (!code.isEmpty() && code.equals(value(p.fields, "item_code"))) {
                found.add(p);
            }
        }
        return found;
    }

    /**
     * GTIN-8/12/13/14: the last digit makes the weighted sum (3,1,3,... from the right, the check
     * digit itself weighed 1) a multiple of 10. An 8-digit code may also be UPC-E: its check digit
     * is that of the UPC-A it stands for.
     */
    static boolean checkDigitHolds(String code) {
        if (!GTIN.matcher(code).matches()) {
            return false;
        }
        if (code.length() == 8 && (code.charAt(0) == '0' || code.charAt(0) == '1')) {
            String d = code.substring(1, 7);
            char last = d.charAt(5);
            String body = last <= '2' ? d.substring(0, 2) + last + "0000" + d.substring(2, 5)
                    : last == '3' ? d.substring(0, 3) + "00000" + d.substring(3, 5)
                    : last == '4' ? d.substring(0, 4) + "00000" + d.charAt(4)
                    : d.substring(0, 5) + "0000" + last;
            if (gtinSumOk(code.charAt(0) + body + code.charAt(7))) {
                return true;
            }
        }
        return gtinSumOk(code);
    }

    private static boolean gtinSumOk(String code) {
        int sum = 0;
        for (int i = 0; i < code.length(); i++) {
            int digit = code.charAt(code.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? 3 * digit : digit;
        }
        return sum % 10 == 0;
    }

    // ---------------------------------------------------------------- upload

    /** Multipart, part "uploadedfile": the bytes are kept and served back at the URL replied. */
    private Reply upload(String host, Map<String, String> q, String contentType, byte[] body) {
        String a = value(q, "a");
        if (!"upload".equals(q.get("c")) || !(a.equals("saveImage") || a.equals("saveScan") || a.equals("savePic"))) {
            return json(404, map("status", 404, "msg", "no such call"));
        }
        byte[] file = part(contentType, body, "uploadedfile");
        if (file == null || file.length == 0) {
            return json(400, map("status", 1, "msg", "没有上传文件"));
        }
        boolean png = file.length > 3 && file[0] == (byte) 0x89 && file[1] == 'P';
        boolean jpeg = file.length > 2 && file[0] == (byte) 0xFF && file[1] == (byte) 0xD8;
        String name = a + "-" + (uploads.size() + 1) + (png ? ".png" : jpeg ? ".jpg" : ".bin");
        uploads.put(name, file);
        return json(map("status", 0, "msg", "", "data", map("img", "http://" + host + "/uploads/" + name)));
    }

    static byte[] part(String contentType, byte[] body, String field) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start + delimiter.length);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                return null;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + field + "\"")) {
                byte[] data = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, data, 0, data.length);
                return data;
            }
            start = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- account sign-in

    /**
     * POST /sso/register or /sso/login, form fields account and password. Reply: errno (0 done),
     * errmsg, qid, and q and t, the Q/T cookie values that c=user&a=reg takes.
     */
    private Reply sso(String op, Map<String, String> form) {
        String name = value(form, "account").trim();
        String password = value(form, "password");
        Account a = accounts.get(name);
        if (name.isEmpty() || password.isEmpty()) {
            return json(map("errno", 1, "errmsg", "请输入帐号和密码"));
        } else if (op.equals("register")) {
            if (a != null) {
                return json(map("errno", 2, "errmsg", "帐号已存在"));
            }
            a = new Account();
            a.name = name;
            a.password = password;
            a.qid = newQid();
            accounts.put(name, a);
        } else if (!op.equals("login")) {
            return json(404, map("errno", 404, "errmsg", "no such call"));
        } else if (a == null || !a.password.equals(password)) {
            return json(map("errno", 3, "errmsg", "帐号或密码错误"));
        }
        a.q = newToken();
        String t = newToken();
        tickets.put(t, a);
        return json(map("errno", 0, "errmsg", "", "qid", a.qid, "q", a.q, "t", t));
    }

    // ---------------------------------------------------------------- data files

    private Reply dataFile(String name) throws IOException {
        File f = new File(dataDir, name);
        if (!FILE_NAME.matcher(name).matches() || !f.isFile()) {
            return json(404, map("status", 404, "msg", "no such file"));
        }
        if (name.equals("update.ini")) {
            System.out.println("[server] app open " + count("open"));
        }
        Reply r = new Reply();
        r.body = Files.readAllBytes(f.toPath());
        r.type = name.endsWith(".png") ? "image/png" : name.endsWith(".ini") ? "text/plain; charset=utf-8"
                : "application/octet-stream";
        return r;
    }

    /** Sections of an ini data file; keys before any section are under "". */
    private Map<String, Map<String, String>> ini(String name) {
        Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();
        Map<String, String> current = new HashMap<String, String>();
        sections.put("", current);
        List<String> lines;
        try {
            lines = Files.readAllLines(new File(dataDir, name).toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("data file " + name + ": " + e);
        }
        for (String line : lines) {
            line = line.trim();
            if (line.startsWith("[") && line.endsWith("]")) {
                current = new HashMap<String, String>();
                sections.put(line.substring(1, line.length() - 1).trim(), current);
            } else if (line.indexOf('=') > 0 && !line.startsWith(";") && !line.startsWith("#")) {
                current.put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
            }
        }
        return sections;
    }

    /** All keys of an ini data file, whatever their section, as update.PullDataManager reads them. */
    private Map<String, String> flat(String name) {
        Map<String, String> all = new HashMap<String, String>();
        for (Map<String, String> section : ini(name).values()) {
            all.putAll(section);
        }
        return all;
    }

    // ---------------------------------------------------------------- SOCKS

    private void acceptSocks() {
        while (!socks.isClosed()) {
            try {
                final Socket client = socks.accept();
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        relay(client);
                    }
                });
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** SOCKS5 without authentication: any CONNECT goes to the HTTP port, which reads its Host header. */
    private void relay(final Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            final OutputStream out = client.getOutputStream();
            if (in.read() != 5) {
                client.close();
                return;
            }
            in.readFully(new byte[in.read()]);
            // Method 0, no authentication, is chosen whatever methods the client offered, where a
            // SOCKS5 server picks one of the offered ones or answers 0xFF.
            out.write(new byte[]{5, 0});
            byte[] head = new byte[4];
            in.readFully(head);
            // The command and destination are read and dropped, so any command is handled as
            // CONNECT. Every connection goes to this server's HTTP port, not to the address asked
            // for as a SOCKS5 server would.
            in.readFully(new byte[(head[3] == 1 ? 4 : head[3] == 4 ? 16 : in.read()) + 2]);
            final Socket server = new Socket(Proxy.NO_PROXY);
            server.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), getPort()));
            out.write(new byte[]{5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    copy(client, server);
                }
            });
            copy(server, client);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // nothing left to close
            }
        }
    }

    private static void copy(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
                // nothing left to close
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private Reply json(Object body) {
        return json(200, body);
    }

    private Reply json(int code, Object body) {
        Reply r = new Reply();
        r.code = code;
        r.body = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** A query or form: values URL-decoded, a value that is not valid encoding kept as sent. */
    static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) {
                continue;
            }
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                // kept as sent
            }
            if (!params.containsKey(key)) {
                params.put(key, value);
            }
        }
        return params;
    }

    private static String value(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    private static String cookieValue(String cookie, String name) {
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String p = part.trim();
                if (p.startsWith(name + "=")) {
                    return p.substring(name.length() + 1);
                }
            }
        }
        return "";
    }

    /** The app's version_code, from its own parameter or request_src; -1 when it sent none. */
    private static int clientVersion(Map<String, String> q) {
        if (q.containsKey("version_code")) {
            return intValue(q.get("version_code"));
        }
        Matcher m = VERSION_IN_SRC.matcher(value(q, "request_src"));
        return m.find() ? intValue(m.group(1)) : -1;
    }

    private static int intValue(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static double doubleValue(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isInfinite(d) ? Double.NaN : d;
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private int count(String what) {
        Integer n = counts.get(what);
        counts.put(what, n == null ? 1 : n + 1);
        return counts.get(what);
    }

    private String newQid() {
        return String.valueOf(nextQid++);
    }

    private String newToken() {
        return Long.toHexString(random.nextLong() | Long.MIN_VALUE) + Long.toHexString(random.nextLong() | Long.MIN_VALUE);
    }
}
