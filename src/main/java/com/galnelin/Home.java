/*
 * Shows a match schedule split into past, live and upcoming tabs, plus a group points table, all
 * drawn from two JSON payloads cached in Session. When a network is present, onCreate starts
 * GetMatches, whose completion starts GetPointsTable, whose completion calls loadPage; each step
 * caches its payload and the sync time. Without a network, loadPage runs on the cached payloads
 * only if both sync flags are set. The two tasks share the response field, so they must run one
 * after the other. loadPage must run before grouping, since it creates tableList.
 */
package com.galnelin;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnelin.utils.ApiHandler;
import com.galnelin.utils.Session;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends AppCompatActivity {
    TextView past,live,upcoming,syncDate;
    private RecyclerView recyclerView1;
    private ItemAdapter mAdapter1;
    private RecyclerView recyclerView;
    private PointsTableAdapter mAdapter;
    LinearLayout header;
    /**
     * Request parameters sent with both sync calls, filled in onCreate with the API login and
     * password from string resources.
     */
    private HashMap<String, String> data;
    /**
     * Raw body of the latest request. Each task's background thread writes it, and the same task's
     * onPostExecute reads it on the main thread.
     */
    private String response;
    /**
     * Points table rows, one per group that parsed; loadPage replaces the list on each call.
     */
    List<TableTeam> tableList;
    private ApiHandler apiHandler;
    private ProgressDialog progressDialog;
    private Session session;
    /**
     * Matches sorted by status in loadPage; each tab click builds a new adapter over one of these
     * lists.
     */
    List<Item> pastList,liveList,upcomingList;
    NestedScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setTitle("Syncing the app");
        // Not cancelable, so the user cannot dismiss it while a sync step is running.
        progressDialog.setCancelable(false);

        syncDate = (TextView) findViewById(R.id.sync_date);
        header=(LinearLayout)findViewById(R.id.header);
        scrollView=(NestedScrollView)findViewById(R.id.scroll);

        data = new HashMap<>();
        data.put("apiLogin", getResources().getString(R.string.apiLogin));
        data.put("apiPass", getResources().getString(R.string.apiPass));
        apiHandler = new ApiHandler();

        session = new Session(getApplicationContext());

        // When online, this starts the two-step sync chain: GetMatches, then GetPointsTable, which
        // ends in loadPage. When offline, the page is rendered only if both stored payloads were
        // saved at some point.
        if(this.isNetworkConnected())
           new GetMatches(this).execute();
        else
        {
            if(session.getSync1().equals("1") && session.getSync2().equals("1"))
            {
                Toast.makeText(this, "Please connect to the internet to get latest feed", Toast.LENGTH_LONG).show();
                loadPage();
            }
            else
            {
                Toast.makeText(this, "Please connect to the internet", Toast.LENGTH_LONG).show();
                // Clears the header so that no tabs are shown when there is nothing cached to
                // display.
                header.removeAllViews();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A sync step that ends after the user left returns early, so its dialog is closed here.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Builds one TableTeam row from a group of exactly four teams, and entries after index 3 are
     * ignored. If a group has fewer than four entries or lacks a key, a JSONException is thrown,
     * logged, and that group is skipped, so tableList simply lacks it. tableList must already
     * exist, which loadPage ensures.
     */
    public void grouping(JSONArray jsonArray, String s) {
        Log.e("Group",s);
        try {
                JSONObject jsonObject1 = (JSONObject) jsonArray.get(0);
                JSONObject jsonObject2 = (JSONObject) jsonArray.get(1);
                JSONObject jsonObject3 = (JSONObject) jsonArray.get(2);
                JSONObject jsonObject4 = (JSONObject) jsonArray.get(3);

                TableTeam table_details = new TableTeam(s,jsonObject1.getString("name"), jsonObject1.getString("played"), jsonObject1.getString("goal_for"), jsonObject1.getString("goal_against"), jsonObject1.getString("points"),
                        jsonObject2.getString("name"), jsonObject2.getString("played"), jsonObject2.getString("goal_for"), jsonObject2.getString("goal_against"), jsonObject2.getString("points"),
                        jsonObject3.getString("name"), jsonObject3.getString("played"), jsonObject3.getString("goal_for"), jsonObject3.getString("goal_against"), jsonObject3.getString("points"),
                        jsonObject4.getString("name"), jsonObject4.getString("played"), jsonObject4.getString("goal_for"), jsonObject4.getString("goal_against"), jsonObject4.getString("points"));
            Log.e("A",table_details.toString());
            tableList.add(table_details);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * First sync step: fetches the match list, caches it as the first Session payload, then starts
     * GetPointsTable. The activity is held through a WeakReference so it can be collected if the
     * user leaves while the request runs.
     */
    private static class GetMatches extends AsyncTask<Integer, Integer, String> {
        private WeakReference<Home> homeWeakReference;

        GetMatches(Home home) {
            homeWeakReference = new WeakReference<>(home);
        }

        /**
         * Runs off the main thread and only stores the body in home.response for onPostExecute to
         * parse.
         */
        protected String doInBackground(Integer... param) {
            try {
                Home home = homeWeakReference.get();
                home.response = home.apiHandler.sendPostRequest(home, "App Synced.", "Cannot connect to server", "get_matches", home.data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
            Home home = homeWeakReference.get();
            // Returns early when the activity was collected or is closing, so no dialog is shown
            // for a screen that is going away.
            if (home == null || home.isFinishing()) {
                return;
            }
            home.progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            Home home = homeWeakReference.get();
            // A closing activity leaves the chain here, so GetPointsTable never starts and
            // loadPage never runs.
            if (home == null || home.isFinishing()) {
                return;
            }
            Log.e("1st",home.response+"!");
            try {
                // The body must parse as a JSON array. A body that does not is logged, and the
                // previously cached payload and flag stay as they were.
                JSONArray jsonArray=new JSONArray(home.response);

                // Only a body longer than 10 characters is cached. For example, an empty list
                // serializes as [] with length 2, so it is not stored and the older payload stays.
                if(jsonArray.toString().length() > 10){
                    home.session.setJSON1(home.response);
                    home.session.setSync1("1");
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // Dismissed here and shown again by GetPointsTable, so one dialog covers both steps.
            home.progressDialog.dismiss();

            // The sync time is recorded after the try block, so it changes even when the payload
            // was rejected.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date date = new Date();
            home.session.setDate(dateFormat.format(date));

            // GetPointsTable starts only after this step has read home.response, since both tasks
            // write that same field.
            new GetPointsTable(home).execute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    /**
     * Second sync step: fetches the points table as a JSON object, caches it as the second Session
     * payload, then renders the page.
     */
    private static class GetPointsTable extends AsyncTask<Integer, Integer, String> {
        private WeakReference<Home> homeWeakReference;

        GetPointsTable(Home home) {
            homeWeakReference = new WeakReference<>(home);
        }

        protected String doInBackground(Integer... param) {
            try {
                Home home = homeWeakReference.get();
                home.response=home.apiHandler.sendPostRequest(home,"App Synced.","Cannot connect to server","get_points_table",home.data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
            Home home = homeWeakReference.get();
            if (home == null || home.isFinishing()) {
                return;
            }
            home.progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            Home home = homeWeakReference.get();
            if (home == null || home.isFinishing()) {
                return;
            }

            Log.e("2nd",home.response);

            try {
                // Unlike the first step, this body must parse as a JSON object.
                JSONObject jsonObject=new JSONObject(home.response);

                // An empty object serializes as {} with length 2, so it is not cached.
                if(jsonObject.toString().length() > 10){
                    home.session.setJSON2(home.response);
                    home.session.setSync2("1");
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            home.progressDialog.dismiss();

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date date = new Date();
            home.session.setDate(dateFormat.format(date));
            // loadPage runs even when neither payload was saved in this sync, and draws on
            // whatever Session already holds.
            home.loadPage();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    /**
     * Slides the view in horizontally: it starts offset to the right by the chosen distance and
     * moves to its laid-out position in 300 ms. For example, a view 1080 pixels wide starts at an
     * x offset of 1080 and ends at 0.
     */
    public void slideRightToLeft(View view) {
        TranslateAnimation anim;
        // Not laid out yet: start from half the header's width instead
        if(view.getHeight()==0) {
            anim = new TranslateAnimation(header.getWidth() / 2, 0f, 0f, 0f);
        }
        else
        {
            anim = new TranslateAnimation(view.getWidth(), 0f, 0f, 0f);
        }
        anim.setDuration(300);
        anim.setFillAfter(true);
        view.startAnimation(anim);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Reports true when the system has any active network, whether or not that network actually
     * reaches the server.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Rebuilds everything from the JSON stored in Session and never touches the network. Each call
     * replaces tableList and the three schedule lists.
     */
    private void loadPage()
    {
        // Shows the time saved by the last sync step, in dd-MM-yyyy HH:mm:ss form.
        syncDate.setText(session.getDate());

        // Server times carry a literal GMT and are read as UTC. displayFormat then formats them in
        // the device's default time zone, so the times shown are local.
        SimpleDateFormat serverFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'GMT' yyyy", Locale.US);
        serverFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));

        SimpleDateFormat displayFormat = new SimpleDateFormat("MMM dd, h:mm a");

        String d="Fri Jun 22 16:00:00 GMT 2018";

        Date date=null;
        try {
            date = serverFormat.parse(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Log.e("output", displayFormat.format(date));

        // Fresh lists on each call, so a repeated loadPage does not duplicate rows.
        tableList=new ArrayList<>();
        pastList = new ArrayList<>();
        liveList = new ArrayList<>();
        upcomingList = new ArrayList<>();

        String json1=session.getJSON1();

        try {
            // The whole schedule sits in one try. A match missing any key that is read throws, and
            // the remaining matches are skipped along with the adapter setup below, while the tab
            // listeners further down are still attached.
            JSONArray jsonArray1=new JSONArray(json1);
            for(int i=0;i<jsonArray1.length();i++)
            {
                JSONObject jsonObject1=(JSONObject)jsonArray1.get(i);

                Date date1=null;
                try {
                    date1 = serverFormat.parse(jsonObject1.getString("formatted_time"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Sorts each match into one of three tabs by match_status, ignoring case.
                // "completed" goes to pastList, "on progress" to liveList, and "not-started" to
                // upcomingList. Any other status is dropped.
                if(jsonObject1.getString("match_status").equalsIgnoreCase("completed")) {
                    // The status code passed last always evaluates to 1 in this branch, since the
                    // status already matched "completed". The winning_team value becomes the row
                    // message.
                    Item item = new Item(jsonObject1.getString("match_type"), displayFormat.format(date1), jsonObject1.getString("team_1"),
                            jsonObject1.getString("team_2"), jsonObject1.getString("team_1_goal"),
                            jsonObject1.getString("team_2_goal"), jsonObject1.getString("winning_team"),
                            jsonObject1.getString("match_status").equalsIgnoreCase("completed") ? 1 : (jsonObject1.getString("match_status").equalsIgnoreCase("on going") ? 2 : 3));
                    pastList.add(item);
                }
                else if (jsonObject1.getString("match_status").equalsIgnoreCase("on progress")) {
                    // Live rows show "LIVE" in place of a time and have an empty message; the
                    // status code here evaluates to 2.
                    Item item = new Item(jsonObject1.getString("match_type"), "LIVE", jsonObject1.getString("team_1"),
                            jsonObject1.getString("team_2"), jsonObject1.getString("team_1_goal"),
                            jsonObject1.getString("team_2_goal"), "",
                            jsonObject1.getString("match_status").equalsIgnoreCase("completed") ? 1 : (jsonObject1.getString("match_status").equalsIgnoreCase("on progress") ? 2 : 3));
                    liveList.add(item);
                }
                else if (jsonObject1.getString("match_status").equalsIgnoreCase("not-started")) {
                    // Upcoming rows keep the formatted time and have an empty message. The status
                    // code here evaluates to 3, because "not-started" matches neither of the
                    // compared strings.
                    Item item = new Item(jsonObject1.getString("match_type"), displayFormat.format(date1), jsonObject1.getString("team_1"),
                            jsonObject1.getString("team_2"), jsonObject1.getString("team_1_goal"),
                            jsonObject1.getString("team_2_goal"), "",
                            jsonObject1.getString("match_status").equalsIgnoreCase("completed") ? 1 : (jsonObject1.getString("match_status").equalsIgnoreCase("on going") ? 2 : 3));
                    upcomingList.add(item);
                }
            }

            // Reverses the server order for the upcoming tab: matches received as X, Y, Z are
            // shown as Z, Y, X.
            Collections.reverse(upcomingList);

            // The live tab is shown first. Nested scrolling is turned off so that the outer
            // NestedScrollView handles all scrolling.
            recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view1);
            recyclerView1.removeAllViews();
            mAdapter1 = new ItemAdapter(liveList,this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView1.setLayoutManager(mLayoutManager);
            recyclerView1.setItemAnimator(new DefaultItemAnimator());
            recyclerView1.setNestedScrollingEnabled(false);
            recyclerView1.setAdapter(mAdapter1);

            // The status view appears only when the shown list is empty. Each tab click hides it
            // first, then shows it again if that tab's own list is empty.
            if(liveList.size()==0)
                findViewById(R.id.status).setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each tab listener gives its own tab the black border and grey text and resets the other
        // two. It then slides the header in, scrolls to the top and binds a new adapter over its
        // list. The listeners read live and upcoming, which are assigned further down in this
        // method before any click can run.
        past=(TextView)findViewById(R.id.past);
        past.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.status).setVisibility(View.GONE);
                past.setBackground(getResources().getDrawable(R.drawable.number_border_black));
                past.setTextColor(getResources().getColor(R.color.md_grey_600));
                live.setBackground(getResources().getDrawable(R.drawable.number_border_white1));
                live.setTextColor(getResources().getColor(R.color.colorWhite));
                upcoming.setBackground(getResources().getDrawable(R.drawable.number_border_white1));
                upcoming.setTextColor(getResources().getColor(R.color.colorWhite));

                recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view1);
                slideRightToLeft(header);
                scrollView.scrollTo(0,0);
                recyclerView1.removeAllViews();
                mAdapter1 = new ItemAdapter(pastList,Home.this);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView1.setLayoutManager(mLayoutManager);
                recyclerView1.setItemAnimator(new DefaultItemAnimator());
                recyclerView1.setNestedScrollingEnabled(false);
                recyclerView1.setAdapter(mAdapter1);

                if(pastList.size()==0)
                    findViewById(R.id.status).setVisibility(View.VISIBLE);
            }
        });

        live=(TextView)findViewById(R.id.live);
        live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.status).setVisibility(View.GONE);
                past.setBackground(getResources().getDrawable(R.drawable.number_border_white1));
                past.setTextColor(getResources().getColor(R.color.colorWhite));
                live.setBackground(getResources().getDrawable(R.drawable.number_border_black));
                live.setTextColor(getResources().getColor(R.color.md_grey_600));
                upcoming.setBackground(getResources().getDrawable(R.drawable.number_border_white1));
                upcoming.setTextColor(getResources().getColor(R.color.colorWhite));

                recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view1);
                slideRightToLeft(header);
                scrollView.scrollTo(0,0);
                recyclerView1.removeAllViews();
                mAdapter1 = new ItemAdapter(liveList,Home.this);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView1.setLayoutManager(mLayoutManager);
                recyclerView1.setItemAnimator(new DefaultItemAnimator());
                recyclerView1.setNestedScrollingEnabled(false);
                recyclerView1.setAdapter(mAdapter1);

                if(liveList.size()==0)
                    findViewById(R.id.status).setVisibility(View.VISIBLE);
            }
        });

        upcoming=(TextView)findViewById(R.id.upcoming);
        upcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.status).setVisibility(View.GONE);
                past.setBackground(getResources().getDrawable(R.drawable.number_border_white1));
                past.setTextColor(getResources().getColor(R.color.colorWhite));
                live.setBackground(getResources().getDrawable(R.drawable.number_border_white1));
                live.setTextColor(getResources().getColor(R.color.colorWhite));
                upcoming.setBackground(getResources().getDrawable(R.drawable.number_border_black));
                upcoming.setTextColor(getResources().getColor(R.color.md_grey_600));

                recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view1);
                slideRightToLeft(header);
                scrollView.scrollTo(0,0);
                recyclerView1.removeAllViews();
                mAdapter1 = new ItemAdapter(upcomingList,Home.this);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView1.setLayoutManager(mLayoutManager);
                recyclerView1.setItemAnimator(new DefaultItemAnimator());
                recyclerView1.setNestedScrollingEnabled(false);
                recyclerView1.setAdapter(mAdapter1);

                if(upcomingList.size()==0)
                    findViewById(R.id.status).setVisibility(View.VISIBLE);
            }
        });

        String json2=session.getJSON2();
        try {
            // The points table must hold the keys A to H. All eight arrays are fetched before any
            // grouping call, so one missing key skips the whole table, while a malformed group
            // drops only its own row.
            JSONObject jsonObject=new JSONObject(json2);

            JSONArray jsonArray1=jsonObject.getJSONArray("A");
            JSONArray jsonArray2=jsonObject.getJSONArray("B");
            JSONArray jsonArray3=jsonObject.getJSONArray("C");
            JSONArray jsonArray4=jsonObject.getJSONArray("D");
            JSONArray jsonArray5=jsonObject.getJSONArray("E");
            JSONArray jsonArray6=jsonObject.getJSONArray("F");
            JSONArray jsonArray7=jsonObject.getJSONArray("G");
            JSONArray jsonArray8=jsonObject.getJSONArray("H");

            // Groups are added in order from A to H, so the table lists them in that order,
            // without any group that grouping rejected.
            grouping(jsonArray1, "A");
            grouping(jsonArray2, "B");
            grouping(jsonArray3, "C");
            grouping(jsonArray4, "D");
            grouping(jsonArray5, "E");
            grouping(jsonArray6, "F");
            grouping(jsonArray7, "G");
            grouping(jsonArray8, "H");

            Log.e("Item List", tableList.toString());

            // The points table has no empty-state view; if every group was rejected, it binds an
            // empty list.
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            mAdapter = new PointsTableAdapter(tableList,this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(mAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
