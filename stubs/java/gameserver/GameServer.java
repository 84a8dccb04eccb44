/*
 * Stand-in for the quiz-duel game's server (api.php), used by the start command and the tests.
 * Everything is kept in memory: users, running games, finished-game history and gold timers.
 * Answers are computed only from what was sent before; no canned data except stubs/questions.json.
 * start() binds 127.0.0.1 on a free port and sets http.proxyHost/http.proxyPort, so the app's
 * HttpURLConnection requests to its *.example hosts arrive here as absolute URIs.
 */
package gameserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.ToLongFunction;

public class GameServer {
    /**
     * One Jackson mapper, used both to read questions.json and to write every answer.
     */
    private static final ObjectMapper JSON = new ObjectMapper();
    /**
     * Fields that login copies from the user into "data", in this order; pick turns any missing
     * key into an empty string.
     */
    private static final String[] LOGIN_KEYS = {"id", "name", "username", "email", "photo", "coins", "password", "fbid"};
    /**
     * Fields that newgame shows for each player; new users have all eight of them.
     */
    private static final String[] PLAYER_KEYS = {"id", "name", "username", "email", "photo", "coins", "level", "point"};

    /** Users by id; each user is a map of string fields (id, name, ..., win, lose, showname, showpic, steamid). */
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    /** Running games by id: id, player1, player2, round, score1, score2, flag1, flag2, createdate, modifydate. */
    private final Map<String, Map<String, String>> games = new LinkedHashMap<>();
    /** Finished-game records per user id. */
    private final Map<String, List<Map<String, String>>> history = new HashMap<>();
    /** Gold timer start (server millis) per user id. */
    private final Map<String, Long> timers = new HashMap<>();
    /**
     * Id counters for users, games and finished-game records; each is pre-incremented, so the
     * first id is "1", and ids are never reused after a removal.
     */
    private long lastUserId, lastGameId, lastWinId;
    /**
     * Offset added to the wall clock by shiftClock; now() reads it under the handle lock, while
     * shiftClock may run on another thread, so it is volatile for visibility.
     */
    private volatile long shift;
    /**
     * Loaded on the first getquestion and cached; a failed load stays null and is retried on the
     * next call.
     */
    private JsonNode questions;
    private HttpServer http;

    /**
     * Port 0 lets the system pick a free port on the loopback address; the proxy properties are
     * set only after the server is listening, so no request is routed to a port that is not yet
     * open.
     */
    public static GameServer start() {
        GameServer server = new GameServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Every path reaches serve, which answers 404 unless the path ends in api.php.
        server.http.createContext("/", server::serve);
        server.http.start();
        int port = server.http.getAddress().getPort();
        // These properties are JVM-wide, so every later plain-HTTP request from HttpURLConnection
        // in this process goes through this server; stop does not clear them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return server;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /**
     * Cumulative: calling shiftClock(60000) twice puts now() two minutes ahead, which moves every
     * stored date and timer start taken after that.
     */
    public void shiftClock(long millis) {
        shift += millis;
    }

    private long now() {
        return System.currentTimeMillis() + shift;
    }

    /**
     * Uses the JVM's default time zone with second precision, for example "2000-01-02 03:04:05"; a
     * new formatter is made on each call because SimpleDateFormat keeps mutable state.
     */
    private static String fmt(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        // The exchange is closed on every path, including when handle throws, so the client
        // connection is always released.
        try (ex) {
            if (!ex.getRequestURI().getPath().endsWith("api.php")) {
                send(ex, 404, "{\"success\":\"0\",\"message\":\"Not found\"}");
                return;
            }
            Map<String, String> fields = new LinkedHashMap<>();
            // The query string is parsed before the body, so a key sent in both places takes the
            // body's value.
            parseForm(ex.getRequestURI().getRawQuery(), fields);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
            send(ex, 200, handle(fields));
        }
    }

    /**
     * Splits an urlencoded form: "a=1&&b&c=x+y%21" gives a="1" and b="" and c="x y!"; empty pairs
     * are skipped, and a repeated key keeps its last value.
     */
    private static void parseForm(String body, Map<String, String> into) {
        if (body == null || body.isEmpty()) return;
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length is known in advance, so the response is sent with a fixed Content-Length; the
        // headers must go out before the body stream is written.
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- dispatch

    public synchronized String handle(Map<String, String> fields) {
        // Public and synchronized, so tests can call it without HTTP and all state changes run one
        // at a time; any RuntimeException becomes a success "0" answer, and the method name is
        // echoed into every answer, including unknown ones.
        String method = fields.getOrDefault("method", "");
        Map<String, Object> answer;
        try {
            answer = dispatch(method, fields);
        } catch (RuntimeException e) {
            answer = fail("Server error: " + e.getMessage());
        }
        answer.put("method", method);
        try {
            return JSON.writeValueAsString(answer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The first five methods need no user; every other known method requires a "userid" that names
     * an existing user, and an unknown method fails before any user lookup.
     */
    private Map<String, Object> dispatch(String method, Map<String, String> f) {
        switch (method) {
            case "login": return login(f);
            case "getrank": return getRank();
            case "turnchange": return turnChange(f);
            case "setwinner": return setWinner(f);
            case "getquestion": return getQuestion();
            default: break;
        }
        List<String> userMethods = List.of("checkpassword", "changepassword", "getprofile", "editprofile", "setdeviceid",
                "checkname", "checkpic", "setlevel", "setpoint", "newgame", "getmyhistory", "deletegamehistory",
                "settimer", "checktimer");
        if (!userMethods.contains(method)) return fail("Unknown method: " + method);
        // A missing userid becomes "", which matches no user because ids are decimal numbers
        // starting at 1.
        Map<String, String> u = users.get(f.getOrDefault("userid", ""));
        if (u == null) return fail("Unknown user");
        switch (method) {
            case "checkpassword":
                // New users store an empty password, so checkpassword fails until changepassword
                // has set one; otherwise it compares the SHA-256 hex of the given password.
                return !u.get("password").isEmpty() && u.get("password").equals(sha256(f.getOrDefault("password", "")))
                        ? ok("Password matched") : fail("Wrong password");
            case "changepassword": {
                String pw = f.getOrDefault("newpassword", "");
                if (pw.isEmpty()) return fail("Password must not be empty");
                u.put("password", sha256(pw));
                return ok("Password changed");
            }
            case "getprofile": {
                Map<String, Object> a = ok("Profile");
                a.put("user", pick(u, "username", "email", "win", "lose", "steamid"));
                return a;
            }
            case "editprofile":
                // Every one of the five fields is overwritten, so a field left out of the request
                // is blanked; a new email is then what login matches on.
                for (String k : List.of("username", "email", "steamid", "fbid", "photo")) u.put(k, f.getOrDefault(k, ""));
                return ok("Profile updated");
            case "setdeviceid": return store(u, "deviceid", f.getOrDefault("deviceid", ""));
            case "checkname": return store(u, "showname", f.getOrDefault("showname", ""));
            case "checkpic": return store(u, "showpic", f.getOrDefault("showpic", ""));
            // Stored through num, so "3.9" is saved as "3" and an empty or garbage value as "0".
            case "setlevel": return store(u, "level", String.valueOf(num(f.get("level"))));
            case "setpoint": return store(u, "point", String.valueOf(num(f.get("point"))));
            case "newgame": return newGame(u, f);
            case "getmyhistory": return myHistory(u);
            case "deletegamehistory":
                history.remove(u.get("id"));
                return ok("History deleted");
            case "settimer": {
                // computeIfAbsent keeps a running timer, so a repeated settimer returns the
                // original start; only checktimer removes it.
                long start = timers.computeIfAbsent(u.get("id"), k -> now());
                Map<String, Object> a = ok("Timer started");
                a.put("timecounter", fmt(start));
                a.put("currenttime", fmt(now()));
                return a;
            }
            // Only "checktimer" can reach this branch, because the list check above has already
            // filtered the method names.
            default: return checkTimer(u);
        }
    }

    // ---------------------------------------------------------------- methods

    private Map<String, Object> login(Map<String, String> f) {
        String email = f.getOrDefault("email", "").trim();
        if (email.isEmpty()) return fail("Email is required");
        // Email matching ignores case, and the first user in registration order wins; an unknown
        // email registers a new user with 300 coins.
        Map<String, String> u = users.values().stream()
                .filter(x -> x.get("email").equalsIgnoreCase(email)).findFirst().orElse(null);
        if (u == null) {
            String name = f.getOrDefault("name", "").trim();
            if (name.isEmpty()) name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
            u = new LinkedHashMap<>();
            u.put("id", String.valueOf(++lastUserId));
            u.put("name", name);
            u.put("username", name);
            u.put("email", email);
            u.put("photo", f.getOrDefault("photo", ""));
            u.put("coins", "300");
            u.put("password", "");
            u.put("fbid", f.getOrDefault("fbid", ""));
            u.put("deviceid", "");
            u.put("level", "1");
            u.put("point", "0");
            u.put("win", "0");
            u.put("lose", "0");
            u.put("showname", "1");
            u.put("showpic", "1");
            u.put("steamid", "");
            users.put(u.get("id"), u);
        }
        String device = f.getOrDefault("deviceid", "");
        // An empty deviceid keeps the stored one, so logging in without it does not clear an
        // earlier device.
        if (!device.isEmpty()) u.put("deviceid", device);
        Map<String, Object> a = ok("Login successful");
        a.put("data", pick(u, LOGIN_KEYS));
        return a;
    }

    /**
     * The opponent is the first user, in registration order, other than the caller who has no
     * running game with the caller in either seat; if there is none, player2 is "" and the player2
     * list is empty.
     */
    private Map<String, Object> newGame(Map<String, String> u, Map<String, String> f) {
        String me = u.get("id");
        // The caller's coins are replaced by the request's "coin" value, not reduced by a cost; a
        // missing coin sets them to "0".
        u.put("coins", String.valueOf(num(f.get("coin"))));
        Map<String, String> opponent = users.values().stream()
                .filter(o -> !o.get("id").equals(me) && games.values().stream().noneMatch(g ->
                        (g.get("player1").equals(me) && g.get("player2").equals(o.get("id")))
                                || (g.get("player2").equals(me) && g.get("player1").equals(o.get("id")))))
                .findFirst().orElse(null);
        String t = fmt(now());
        Map<String, String> g = new LinkedHashMap<>();
        g.put("id", String.valueOf(++lastGameId));
        g.put("player1", me);
        g.put("player2", opponent == null ? "" : opponent.get("id"));
        g.put("round", String.valueOf(num(f.get("round"))));
        g.put("score1", "0");
        g.put("score2", "0");
        // The creator moves first: flag1 "yes" puts this game under the creator's yourturn in
        // getmyhistory.
        g.put("flag1", "yes");
        g.put("flag2", "no");
        g.put("createdate", t);
        g.put("modifydate", t);
        games.put(g.get("id"), g);
        Map<String, Object> a = ok("Game created");
        a.put("player1", List.of(pick(u, PLAYER_KEYS)));
        a.put("player2", opponent == null ? List.of() : List.of(pick(opponent, PLAYER_KEYS)));
        a.put("gamehistory", List.of(gameView(g)));
        return a;
    }

    private Map<String, Object> getQuestion() {
        if (questions == null) {
            try {
                // The path is relative to the working directory, and the whole JSON tree is
                // returned unchanged as "data".
                questions = JSON.readTree(new File("stubs/questions.json"));
            } catch (IOException e) {
                return fail("Questions not available: " + e.getMessage());
            }
        }
        Map<String, Object> a = ok("Questions");
        a.put("data", questions);
        return a;
    }

    private Map<String, Object> turnChange(Map<String, String> f) {
        Map<String, String> g = games.get(f.getOrDefault("gameid", ""));
        if (g == null) return fail("Unknown game");
        // Flags are copied as sent; only fields present in the request change the game.
        for (String k : List.of("flag1", "flag2")) if (f.containsKey(k)) g.put(k, f.get(k));
        // A present but empty round becomes "0", while an empty score is skipped: "round=&score1="
        // sets round to "0" and leaves score1 as it was.
        if (f.containsKey("round")) g.put("round", String.valueOf(num(f.get("round"))));
        for (String k : List.of("score1", "score2"))
            if (!f.getOrDefault(k, "").isEmpty()) g.put(k, String.valueOf(num(f.get(k))));
        // Updated on every turn change, even when no field changed.
        g.put("modifydate", fmt(now()));
        return ok("Turn changed");
    }

    private Map<String, Object> setWinner(Map<String, String> f) {
        String p1 = f.getOrDefault("player1", ""), p2 = f.getOrDefault("player2", "");
        // Only player1 must exist; player2 may be empty or unknown, as in a game created without
        // an opponent.
        if (!users.containsKey(p1)) return fail("Unknown user");
        Map<String, String> game = null;
        for (Map<String, String> g : games.values())
            if (g.get("player1").equals(p1) && g.get("player2").equals(p2)) game = g;   // newest wins
        String t = fmt(now());
        // The record is written even when no running game matched; its createdate is then the time
        // of this call.
        if (game != null) games.remove(game.get("id"));
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("wid", String.valueOf(++lastWinId));
        rec.put("player1", p1);
        rec.put("player2", p2);
        rec.put("round", String.valueOf(num(f.get("round"))));
        rec.put("score1", String.valueOf(num(f.get("score1"))));
        rec.put("score2", String.valueOf(num(f.get("score2"))));
        rec.put("win1", f.getOrDefault("win1", ""));
        rec.put("win2", f.getOrDefault("win2", ""));
        rec.put("createdate", game == null ? t : game.get("createdate"));
        rec.put("modifydate", t);
        putNames(rec, p1, p2, false);
        // The set drops a duplicate when both players are the same id, so that user gets one
        // record; each user gets a separate copy, and unknown ids get none.
        for (String p : new LinkedHashSet<>(List.of(p1, p2)))
            if (users.containsKey(p)) history.computeIfAbsent(p, k -> new ArrayList<>()).add(new LinkedHashMap<>(rec));
        // win1 is checked first; when neither side sent "winner", no win or loss is counted.
        if ("winner".equals(rec.get("win1"))) count(p1, p2);
        else if ("winner".equals(rec.get("win2"))) count(p2, p1);
        return ok("Winner saved");
    }

    private void count(String winner, String loser) {
        // Either id may be unknown or empty; that side is simply not counted.
        Map<String, String> w = users.get(winner), l = users.get(loser);
        if (w != null) w.put("win", String.valueOf(num(w.get("win")) + 1));
        if (l != null) l.put("lose", String.valueOf(num(l.get("lose")) + 1));
    }

    private Map<String, Object> myHistory(Map<String, String> u) {
        String me = u.get("id");
        List<Map<String, String>> yours = new ArrayList<>(), his = new ArrayList<>();
        for (Map<String, String> g : games.values()) {
            boolean isP1 = g.get("player1").equals(me), isP2 = g.get("player2").equals(me);
            if (!isP1 && !isP2) continue;
            // A game goes under yourturn only when the caller's own flag is exactly "yes"; any
            // other value, including an empty one, puts it under histurn.
            boolean myTurn = (isP1 && "yes".equals(g.get("flag1"))) || (isP2 && "yes".equals(g.get("flag2")));
            (myTurn ? yours : his).add(gameView(g));
        }
        Long timer = timers.get(me);
        Map<String, Object> a = ok("History");
        a.put("yourturn", yours);
        a.put("histurn", his);
        a.put("gamehistory", history.getOrDefault(me, List.of()));
        a.put("level", u.get("level"));
        a.put("coin", u.get("coins"));
        a.put("point", u.get("point"));
        // An empty string when no gold timer is running.
        a.put("startcount", timer == null ? "" : fmt(timer));
        a.put("currenttime", fmt(now()));
        return a;
    }

    /** Both callers (the gold clock's end and the gold rune) send this to receive 100 gold. */
    private Map<String, Object> checkTimer(Map<String, String> u) {
        // The 100 coins are added whatever the timer state and however much time has passed, for
        // example "300" becomes "400"; removing the timer lets the next settimer start fresh.
        u.put("coins", String.valueOf(num(u.get("coins")) + 100));
        timers.remove(u.get("id"));
        Map<String, Object> a = ok("100 coins added");
        a.put("data", Map.of("coin", u.get("coins")));
        return a;
    }

    private Map<String, Object> getRank() {
        List<Map<String, String>> all = new ArrayList<>(users.values());
        // Level descending, then point descending; this order is the "data" list.
        all.sort(desc(x -> num(x.get("level"))).thenComparing(desc(x -> num(x.get("point")))));
        List<Map<String, String>> byLevel = new ArrayList<>();
        for (Map<String, String> x : all) byLevel.add(rankRow(x, false));
        // List.sort is stable, so users with equal wins keep their level and point order in
        // "morewin".
        all.sort(desc(x -> num(x.get("win"))));
        List<Map<String, String>> byWins = new ArrayList<>();
        for (Map<String, String> x : all) byWins.add(rankRow(x, true));
        Map<String, Object> a = ok("Rank");
        a.put("data", byLevel);
        a.put("morewin", byWins);
        a.put("currenttime", fmt(now()));
        return a;
    }

    // ---------------------------------------------------------------- helpers

    private static Comparator<Map<String, String>> desc(ToLongFunction<Map<String, String>> key) {
        // Reversed so the largest key comes first.
        return Comparator.comparingLong(key).reversed();
    }

    private static Map<String, String> rankRow(Map<String, String> u, boolean wins) {
        Map<String, String> r = new LinkedHashMap<>();
        // Only the wins table carries the user id and the win and loss totals.
        if (wins) r.put("id", u.get("id"));
        r.put("playername", u.get("name"));
        r.put("playerusername", u.get("username"));
        r.put("level", u.get("level"));
        r.put("point", u.get("point"));
        r.put("showpic", u.get("showpic"));
        r.put("showname", u.get("showname"));
        if (wins) {
            r.put("totalwin", u.get("win"));
            r.put("totallos", u.get("lose"));
        }
        return r;
    }

    /** A running game as GameDetailObject reads it, with the players' current names. */
    private Map<String, String> gameView(Map<String, String> g) {
        // A copy, so currenttime and the names are added to the answer without being stored in the
        // running game.
        Map<String, String> v = new LinkedHashMap<>(g);
        v.put("currenttime", fmt(now()));
        putNames(v, g.get("player1"), g.get("player2"), true);
        return v;
    }

    private void putNames(Map<String, String> into, String p1, String p2, boolean withPics) {
        // An empty or unknown id gives an empty map, so its name, username and flag fields come
        // out as "".
        Map<String, String> u1 = users.getOrDefault(p1, Map.of()), u2 = users.getOrDefault(p2, Map.of());
        into.put("player1name", u1.getOrDefault("name", ""));
        into.put("player2name", u2.getOrDefault("name", ""));
        into.put("player1username", u1.getOrDefault("username", ""));
        into.put("player2username", u2.getOrDefault("username", ""));
        into.put("showname1", u1.getOrDefault("showname", ""));
        into.put("showname2", u2.getOrDefault("showname", ""));
        if (withPics) {
            into.put("photo1", u1.getOrDefault("photo", ""));
            into.put("photo2", u2.getOrDefault("photo", ""));
            into.put("showpic1", u1.getOrDefault("showpic", ""));
            into.put("showpic2", u2.getOrDefault("showpic", ""));
        }
    }

    /**
     * Keys that the map lacks come out as "", so answers always have every requested key, in the
     * order given.
     */
    private static Map<String, String> pick(Map<String, String> from, String... keys) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : keys) r.put(k, from.getOrDefault(k, ""));
        return r;
    }

    private static Map<String, Object> store(Map<String, String> u, String key, String value) {
        u.put(key, value);
        return ok("Saved");
    }

    private static Map<String, Object> ok(String message) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("success", "1");
        a.put("message", message);
        return a;
    }

    private static Map<String, Object> fail(String message) {
        // Built from ok so the key order stays success, then message; only the flag changes to
        // "0".
        Map<String, Object> a = ok(message);
        a.put("success", "0");
        return a;
    }

    /** Lenient number parsing: empty or garbage is 0, "12.7" is 12. */
    private static long num(String s) {
        // Examples: " 5 " gives 5, "-3.9" gives -3 because the cast truncates toward zero, "1e3"
        // gives 1000, and null or blank gives 0.
        if (s == null || s.isBlank()) return 0;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    private static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // Formatter treats a negative Byte as unsigned 8-bit, so a byte of -1 gives "ff"; the
            // result is 64 lowercase hex characters.
            for (byte b : d) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
