/*
 * Stand-in for the app's feed server, which can't be had here: a small working replacement that
 * answers the app's two posts, get_matches and get_points_table, from a plain text file of matches
 * (stubs/matches.txt), and refuses a post without the apiLogin and apiPass it was started with.
 *
 *   java stubs/FeedServer.java stubs/matches.txt PORT API_LOGIN API_PASS
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

public class FeedServer {
    // Columns of a match line
    static final int TYPE = 0, KICK_OFF = 1, TEAM_1 = 2, TEAM_2 = 3, GOALS_1 = 4, GOALS_2 = 5, STATUS = 6;

    static final DateTimeFormatter KICK_OFF_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    // The feed's time, like "Fri Jun 22 16:00:00 GMT 2018"; kick-offs are already in UTC
    static final DateTimeFormatter FEED_FORMAT = DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss 'GMT' yyyy", Locale.US);

    static final List<String[]> matches = new ArrayList<>();
    static String apiLogin, apiPass;

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of(args[0])))
            if (!line.isBlank() && !line.startsWith("#"))
                matches.add(line.split("\\|", -1));
        apiLogin = args[2];
        apiPass = args[3];

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
        server.createContext("/get_matches", exchange -> answer(exchange, FeedServer::matches));
        server.createContext("/get_points_table", exchange -> answer(exchange, FeedServer::pointsTable));
        server.start();
        System.out.println("Feed server: " + matches.size() + " matches on port " + args[1]);
    }

    /** Answers 200 with the JSON body to a POST that carries the right apiLogin and apiPass, else 403. */
    static void answer(HttpExchange exchange, Supplier<String> body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2)
                form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
        }
        boolean allowed = exchange.getRequestMethod().equals("POST")
                && apiLogin.equals(form.get("apiLogin")) && apiPass.equals(form.get("apiPass"));
        byte[] bytes = (allowed ? body.get() : "refused").getBytes(StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (allowed ? " 200" : " 403"));

        exchange.getResponseHeaders().set("Content-Type", allowed ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(allowed ? 200 : 403, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** get_matches: every match in the file's order, the winner worked out from a completed match's goals. */
    static String matches() {
        List<String> items = new ArrayList<>();
        for (String[] match : matches) {
            String winner = "";
            if (match[STATUS].equals("completed")) {
                int goals1 = Integer.parseInt(match[GOALS_1]), goals2 = Integer.parseInt(match[GOALS_2]);
                winner = goals1 > goals2 ? match[TEAM_1] : goals2 > goals1 ? match[TEAM_2] : "Draw";
            }
            items.add(object(
                    "match_type", quote(match[TYPE]),
                    "formatted_time", quote(LocalDateTime.parse(match[KICK_OFF], KICK_OFF_FORMAT).format(FEED_FORMAT)),
                    "team_1", quote(match[TEAM_1]),
                    "team_2", quote(match[TEAM_2]),
                    "team_1_goal", quote(match[GOALS_1]),
                    "team_2_goal", quote(match[GOALS_2]),
                    "winning_team", quote(winner),
                    "match_status", quote(match[STATUS])));
        }
        return "[" + String.join(",", items) + "]";
    }

    /**
     * get_points_table: for each group ("Group A" is "A"), every team met in its matches, with played,
     * goals for, goals against and points (3 a win, 1 a draw) from the completed ones, ordered by
     * points, then goal difference, then goals for.
     */
    static String pointsTable() {
        Map<String, Map<String, int[]>> groups = new TreeMap<>();
        for (String[] match : matches) {
            if (!match[TYPE].startsWith("Group "))
                continue;
            Map<String, int[]> group = groups.computeIfAbsent(match[TYPE].substring(6), key -> new LinkedHashMap<>());
            int[] team1 = group.computeIfAbsent(match[TEAM_1], key -> new int[4]);
            int[] team2 = group.computeIfAbsent(match[TEAM_2], key -> new int[4]);
            if (match[STATUS].equals("completed")) {
                count(team1, Integer.parseInt(match[GOALS_1]), Integer.parseInt(match[GOALS_2]));
                count(team2, Integer.parseInt(match[GOALS_2]), Integer.parseInt(match[GOALS_1]));
            }
        }

        List<String> tables = new ArrayList<>();
        for (Map.Entry<String, Map<String, int[]>> group : groups.entrySet()) {
            List<Map.Entry<String, int[]>> teams = new ArrayList<>(group.getValue().entrySet());
            teams.sort(Comparator.<Map.Entry<String, int[]>>comparingInt(team -> team.getValue()[3])
                    .thenComparingInt(team -> team.getValue()[1] - team.getValue()[2])
                    .thenComparingInt(team -> team.getValue()[1])
                    .reversed());
            List<String> rows = new ArrayList<>();
            for (Map.Entry<String, int[]> team : teams) {
                int[] t = team.getValue();
                rows.add(object("name", quote(team.getKey()), "played", "" + t[0], "goal_for", "" + t[1],
                        "goal_against", "" + t[2], "points", "" + t[3]));
            }
            tables.add(quote(group.getKey()) + ":[" + String.join(",", rows) + "]");
        }
        return "{" + String.join(",", tables) + "}";
    }

    /** Adds one completed match to a team's {played, goals for, goals against, points}. */
    static void count(int[] team, int goalsFor, int goalsAgainst) {
        team[0]++;
        team[1] += goalsFor;
        team[2] += goalsAgainst;
        team[3] += goalsFor > goalsAgainst ? 3 : goalsFor == goalsAgainst ? 1 : 0;
    }

    static String object(String... keysAndValues) {
        List<String> fields = new ArrayList<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            fields.add(quote(keysAndValues[i]) + ":" + keysAndValues[i + 1]);
        return "{" + String.join(",", fields) + "}";
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
