/*
 * Robolectric tests for Home's start-up sync, its three match tabs and its points table. Each test
 * either seeds Session through cache or starts a local HttpServer through serve, then builds Home
 * with start, which has the sync and its toasts done before any assertion. Rows are read straight
 * from the RecyclerViews' children, and flags by the resource id each drawable was made from.
 * tearDown restores the default time zone, which one test changes, and stops the server, which
 * holds the app's port.
 */
package com.galnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnelin.utils.Session;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Covers each match status the tabs split on: one completed, one on progress and two not
     * started. Japan kicks off four hours before England.
     */
    private static final String MATCHES = "["
            + match("Group A", "Fri Jun 22 16:00:00 GMT 2018", "Russia", "Egypt", "3", "1", "Russia", "completed") + ","
            + match("Group F", "Wed Jun 27 14:00:00 GMT 2018", "South Korea", "Germany", "1", "0", "", "on progress") + ","
            + match("Group H", "Thu Jun 28 14:00:00 GMT 2018", "Japan", "Poland", "", "", "", "not-started") + ","
            + match("Group G", "Thu Jun 28 18:00:00 GMT 2018", "England", "Belgium", "", "", "", "not-started") + "]";
    /**
     * Four names per group, A to H in order, so group g's i-th team sits at index (g - 'A') * 4 +
     * i; group H is indexes 28 to 31, ending with Poland.
     */
    private static final String[] TEAMS = {"Russia", "Uruguay", "Egypt", "Saudi Arabia", "Spain", "Portugal", "IR Iran",
            "Morocco", "France", "Denmark", "Australia", "Peru", "Croatia", "Nigeria", "Iceland", "Argentina",
            "Brazil", "Switzerland", "Serbia", "Costa Rica", "Sweden", "Mexico", "South Korea", "Germany",
            "Belgium", "England", "Tunisia", "Panama", "Colombia", "Japan", "Senegal", "Poland"};

    private final Context context = RuntimeEnvironment.getApplication();
    private final Session session = new Session(context);
    /**
     * Captured when the test instance is built, before any test changes the zone, so tearDown can
     * restore it.
     */
    private final TimeZone timeZone = TimeZone.getDefault();
    private HttpServer server;

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
        if (server != null)
            server.stop(0);
    }

    @Test
    public void offlineStartDrawsTheCachedFeed() throws Exception {
        cache(MATCHES, points(4, 'H'));

        Home home = start(false);

        assertEquals("Please connect to the internet to get latest feed", ShadowToast.getTextOfLatestToast());
        // Offline, the header keeps the date cache stored, since no sync overwrote it.
        assertEquals("15-12-2026 10:00:00", text(home, R.id.sync_date));
        List<View> live = rows(home, R.id.recycler_view1);
        // Only the on-progress match is live. Its date cell reads LIVE instead of a time, and its
        // empty winner leaves the result line GONE.
        assertEquals(1, live.size());
        assertEquals("LIVE", text(live.get(0), R.id.date));
        assertEquals("South Korea 1 0 Germany", text(live.get(0), R.id.team1) + " " + text(live.get(0), R.id.score1)
                + " " + text(live.get(0), R.id.score2) + " " + text(live.get(0), R.id.team2));
        assertEquals(View.GONE, live.get(0).findViewById(R.id.result).getVisibility());
        assertEquals(R.drawable.flag_south_korea, flag(live.get(0), R.id.imageView1));
        // The notice stays hidden because the live tab, shown first, has a row.
        assertEquals(View.GONE, home.findViewById(R.id.status).getVisibility());

        List<View> groups = rows(home, R.id.recycler_view);
        // points(4, 'H') gives eight full groups and so eight rows; every team reads played 1,
        // goals 2, against 0, points 3, hence "Russia 1 2 0 3".
        assertEquals(8, groups.size());
        assertEquals("GROUP A", text(groups.get(0), R.id.group));
        assertEquals("Russia 1 2 0 3", text(groups.get(0), R.id.name1) + " " + text(groups.get(0), R.id.mp1) + " "
                + text(groups.get(0), R.id.gf1) + " " + text(groups.get(0), R.id.ga1) + " " + text(groups.get(0), R.id.pts1));
        // imageView4 of the eighth row is the fourth team of group H, TEAMS[31].
        assertEquals(R.drawable.flag_poland, flag(groups.get(7), R.id.imageView4));
    }

    @Test
    public void offlineStartWithoutBothCachedFeedsEmptiesTheHeader() {
        session.setJSON1(MATCHES);
        session.setSync1("1");

        Home home = start(false);

        // With only the matches feed cached, the shorter toast appears and the header gets no
        // children.
        assertEquals("Please connect to the internet", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.header)).getChildCount());
    }

    @Test
    public void pastAndUpcomingTabsShowTheirMatches() throws Exception {
        // The +5:30 offset turns the 16:00 GMT kick-off into 9:30 PM, which the date assertion
        // pins.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        cache(MATCHES, points(4, 'H'));
        Home home = start(false);

        click(home, R.id.past);
        List<View> past = rows(home, R.id.recycler_view1);
        assertEquals(1, past.size());
        assertEquals("Jun 22, 9:30 PM", text(past.get(0), R.id.date));
        assertEquals("Russia", text(past.get(0), R.id.result));
        assertEquals(View.VISIBLE, past.get(0).findViewById(R.id.result).getVisibility());
        // After the click, the past tab's own text colour is md_grey_600.
        assertEquals(context.getResources().getColor(R.color.md_grey_600), ((TextView) home.findViewById(R.id.past)).getCurrentTextColor());

        click(home, R.id.upcoming);
        List<View> upcoming = rows(home, R.id.recycler_view1);
        // England comes first although its kick-off is later than Japan's, so this order is what
        // Home produces and the test pins it.
        assertEquals(2, upcoming.size());
        assertEquals("England", text(upcoming.get(0), R.id.team1));
        assertEquals("Japan", text(upcoming.get(1), R.id.team1));
        assertEquals(View.GONE, upcoming.get(0).findViewById(R.id.result).getVisibility());
        // imageView2 holds the second team's flag, here Belgium, England's opponent.
        assertEquals(R.drawable.flag_belgium, flag(upcoming.get(0), R.id.imageView2));
    }

    @Test
    public void anEmptyTabShowsTheStatusNotice() throws Exception {
        // Only a completed match is cached, so live and upcoming are empty while past has a row;
        // the notice follows that tab by tab.
        cache("[" + match("Group A", "Fri Jun 22 16:00:00 GMT 2018", "Russia", "Egypt", "3", "1", "Russia", "completed")
                + "]", points(4, 'H'));
        Home home = start(false);

        assertEquals(View.VISIBLE, home.findViewById(R.id.status).getVisibility());
        click(home, R.id.past);
        assertEquals(View.GONE, home.findViewById(R.id.status).getVisibility());
        click(home, R.id.upcoming);
        assertEquals(View.VISIBLE, home.findViewById(R.id.status).getVisibility());
    }

    @Test
    public void theTableSkipsAShortGroupAndNeedsEveryGroupKey() throws Exception {
        // Group B gets three teams; its row is dropped, so seven remain and group C moves to the
        // second slot.
        cache(MATCHES, points(3, 'H'));
        List<View> groups = rows(start(false), R.id.recycler_view);
        assertEquals(7, groups.size());
        assertEquals("GROUP C", text(groups.get(1), R.id.group));

        // Stopping at G leaves no H key, and then no group row is drawn at all rather than seven.
        cache(MATCHES, points(4, 'G'));
        assertEquals(0, rows(start(false), R.id.recycler_view).size());
    }

    @Test
    public void onlineStartSyncsFromTheServer() throws Exception {
        String table = points(4, 'H');
        // Both paths answer 200; start(true) leaves Robolectric's network as it is, so Home takes
        // the online path.
        List<String> posts = serve(200, MATCHES, table);

        Home home = start(true);

        // The progress dialog carries this title and is dismissed by the time the sync has run.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Syncing the app", shadowOf(dialog).getTitle());
        assertFalse(dialog.isShowing());
        // Exactly two posts, matches before points table, and each form body carries both the
        // apiLogin and apiPass fields.
        assertEquals(2, posts.size());
        assertTrue(posts.get(0), posts.get(0).startsWith("/get_matches "));
        assertTrue(posts.get(1), posts.get(1).startsWith("/get_points_table "));
        for (String post : posts)
            assertTrue(post, post.contains("apiLogin=galnelin") && post.contains("apiPass=galnelin-feed"));
        assertEquals("App Synced.", ShadowToast.getTextOfLatestToast());
        // Both bodies are stored verbatim, and the header shows the new sync time in the
        // dd-MM-yyyy HH:mm:ss shape the regex checks.
        assertEquals(MATCHES, session.getJSON1());
        assertEquals(table, session.getJSON2());
        assertEquals(session.getDate(), text(home, R.id.sync_date));
        assertTrue(session.getDate().matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("LIVE", text(rows(home, R.id.recycler_view1).get(0), R.id.date));
        assertEquals(8, rows(home, R.id.recycler_view).size());
    }

    @Test
    public void aFailedOrEmptySyncKeepsTheCachedFeed() throws Exception {
        cache(MATCHES, points(4, 'H'));

        // A 200 with an empty array and an empty object still toasts success, but the cached
        // matches survive, so empty answers don't replace the cache.
        serve(200, "[]", "{}");
        Home home = start(true);
        assertEquals("App Synced.", ShadowToast.getTextOfLatestToast());
        assertEquals(MATCHES, session.getJSON1());
        assertEquals(1, rows(home, R.id.recycler_view1).size());
        // Each phase stops its server so the next serve can bind the same port.
        server.stop(0);

        // On a 403 ApiHandler returns "" and toasts the error text, and the cached table still
        // gives eight rows.
        serve(403, "refused", "refused");
        home = start(true);
        assertEquals("Cannot connect to server", ShadowToast.getTextOfLatestToast());
        assertEquals(8, rows(home, R.id.recycler_view).size());
        server.stop(0);

        // With nothing listening on the port the request fails, ApiHandler catches it, and the
        // outcome matches the 403 case.
        home = start(true);
        assertEquals("Cannot connect to server", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(home, R.id.recycler_view1).size());
    }

    private static String match(String type, String time, String team1, String team2, String goal1, String goal2,
                                String winner, String status) {
        // Built by plain concatenation with no escaping, so no argument may contain a quote or
        // backslash.
        return "{\"match_type\":\"" + type + "\",\"formatted_time\":\"" + time + "\",\"team_1\":\"" + team1
                + "\",\"team_2\":\"" + team2 + "\",\"team_1_goal\":\"" + goal1 + "\",\"team_2_goal\":\"" + goal2
                + "\",\"winning_team\":\"" + winner + "\",\"match_status\":\"" + status + "\"}";
    }

    /** Groups A to the last one, four teams each but group B, with played 1, goal_for 2, goal_against 0, points 3. */
    private static String points(int teamsInB, char lastGroup) throws Exception {
        JSONObject table = new JSONObject();
        for (char group = 'A'; group <= lastGroup; group++) {
            JSONArray teams = new JSONArray();
            // Only group B takes teamsInB teams and every other group takes four, so points(3,
            // 'H') yields 31 teams.
            for (int i = 0; i < (group == 'B' ? teamsInB : 4); i++)
                teams.put(new JSONObject().put("name", TEAMS[(group - 'A') * 4 + i]).put("played", 1)
                        .put("goal_for", 2).put("goal_against", 0).put("points", 3));
            table.put("" + group, teams);
        }
        return table.toString();
    }

    private void cache(String matches, String table) {
        // Each feed is stored with its sync flag set to "1", which Home's offline path reads
        // alongside the JSON.
        session.setJSON1(matches);
        session.setSync1("1");
        session.setJSON2(table);
        session.setSync2("1");
        session.setDate("15-12-2026 10:00:00");
    }

    /** A feed server on the app's own address; returns each post as "path body". */
    private List<String> serve(int status, String matches, String table) throws Exception {
        List<String> posts = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(context.getString(R.string.apiUrl)).getPort()), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Path and body are kept in one string so assertions can use startsWith for the path
            // and contains for the fields.
            posts.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Every path other than /get_matches gets the table body, and both replies use the
            // same status.
            byte[] body = (path.equals("/get_matches") ? matches : table).getBytes(StandardCharsets.UTF_8);
            // The length is sent before the body, so the reply has a fixed Content-Length.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return posts;
    }

    /** Starts Home as Android does, with or without a network; the sync runs to its end. */
    private Home start(boolean online) {
        if (!online)
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Running AsyncTasks inline and then idling the main looper is what lets the sync, its
        // dialog and its toasts finish before start returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static void click(Home home, int tab) {
        home.findViewById(tab).performClick();
        // Idling after the click lets the tab's list refresh before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<View> rows(Home home, int list) {
        RecyclerView recyclerView = home.findViewById(list);
        // Collects the children the RecyclerView has laid out, not the adapter's item count.
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++)
            rows.add(recyclerView.getChildAt(i));
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Home home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static int flag(View row, int id) {
        // Compares the resource id Robolectric recorded for the drawable, so the test checks which
        // flag was set, not its pixels.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
