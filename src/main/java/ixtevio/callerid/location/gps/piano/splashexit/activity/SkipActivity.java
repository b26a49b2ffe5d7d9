/*
 * Shows a full-screen page of promoted apps in three horizontal grids. The apps come either from a
 * list fetched over the network or, when offline, from JSON cached in preferences. onResume
 * registers a NetworkChangeReceiver built with this activity and onPause unregisters it, and
 * setNetworkdetail chooses between fetching and reading the cache. Parser results return through
 * OnAppListReceived, which stores them in Globals and passes them to setRecyclerView.
 * setRecyclerView splits the list by position into Globals.splashAppList1, splashAppList3 and
 * splashAppList2, and the item click handlers index those same lists, so each grid's adapter and
 * its click handler always read one list.
 */
package ixtevio.callerid.location.gps.piano.splashexit.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ixtevio.callerid.location.gps.piano.Piano.Activity.SplashActivity;
import ixtevio.callerid.location.gps.piano.Piano.Activity.Utils;
import ixtevio.callerid.location.gps.piano.R;
import ixtevio.callerid.location.gps.piano.splashexit.adapter.AppListAdapterSkip;
import ixtevio.callerid.location.gps.piano.splashexit.global.Globals;
import ixtevio.callerid.location.gps.piano.splashexit.global.NetworkChangeReceiver;
import ixtevio.callerid.location.gps.piano.splashexit.horizontalgridview.TwoWayAdapterView;
import ixtevio.callerid.location.gps.piano.splashexit.horizontalgridview.TwoWayGridView;
import ixtevio.callerid.location.gps.piano.splashexit.model.AppList;
import ixtevio.callerid.location.gps.piano.splashexit.onesignal.RegistrationIntentService;
import ixtevio.callerid.location.gps.piano.splashexit.parser.AppListJSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkipActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {

    //initializing variables
    TextView skipText,moreText;
    /**
     * adsLayout wraps all three rows and is hidden when the splash list comes back empty.
     * layoutList1 holds items 0-5, layoutList3 holds items 6-11 and layoutList2 holds item 12
     * onward.
     */
    LinearLayout adsLayout,layoutList1,layoutList2,layoutList3;
    NetworkChangeReceiver networkReceiver;
    /**
     * Reused for both the first and the middle row, so after setRecyclerView it points at
     * whichever of those two was built last.
     */
    AppListAdapterSkip skipAdapter;
    AppListAdapterSkip skipAdapterTwo;
    AppListJSONParser appListParser;
    TwoWayGridView gridList1,gridList2,gridList3;

    //requests the exit or the splash app list
    private void requestAppList(boolean isExit){
        // The same flag is handed back in OnAppListReceived, which tells the callback whether to
        // store an exit list or a splash list.
        if (isExit){
            appListParser.SelectAllApps(this, Globals.strURLExitHalf, isExit);
        }else {
            appListParser.SelectAllApps(this, Globals.strURLSplashHalf, isExit);
        }
    }

    //register device if not registered
    private void requestToken() {
        // Registration starts only while the stored "token" flag reads false.
        if (!Utils.getPrefBoolean(this, "token")) {
            startService(new Intent(this, RegistrationIntentService.class));
        }
    }

    private void setRecyclerView(ArrayList<AppList> thAppList)
    {
        //lists are split into three groups
        Globals.splashAppList1.clear();
        Globals.splashAppList3.clear();
        Globals.splashAppList2.clear();

        if (thAppList.size()>0)
        {
            // Worked example for 15 apps: indices 0-5 go to splashAppList1, 6-11 go to
            // splashAppList3 and 12-14 go to splashAppList2. With 4 apps, only the first row is
            // filled.
            for (int i=0;i<thAppList.size();i++){
                if (i<6){
                    Globals.splashAppList1.add(thAppList.get(i));
                }else if (i>=6 && i<12){
                    Globals.splashAppList3.add(thAppList.get(i));
                }else {
                    Globals.splashAppList2.add(thAppList.get(i));
                }
            }
        }

        // A row's layout is shown only when its group has items and is set to GONE otherwise, so a
        // short list hides the later rows.
        if (Globals.splashAppList1.size()>0){
            layoutList1.setVisibility(View.VISIBLE);
            gridList1.setVisibility(View.VISIBLE);

            //sets horizontal list
            skipAdapter = new AppListAdapterSkip(this, Globals.splashAppList1, false, false);
            gridList1.setAdapter(skipAdapter);
        }else {
            layoutList1.setVisibility(View.GONE);
        }

        if (Globals.splashAppList3.size()>0){
            layoutList3.setVisibility(View.VISIBLE);
            gridList3.setVisibility(View.VISIBLE);
            skipAdapter = new AppListAdapterSkip(this, Globals.splashAppList3, false, false);
            gridList3.setAdapter(skipAdapter);
        }else {
            layoutList3.setVisibility(View.GONE);
        }

        if (Globals.splashAppList2.size()>0){
            layoutList2.setVisibility(View.VISIBLE);
            gridList2.setVisibility(View.VISIBLE);
            // The third row passes altLayout true, so its cells use item_skip1 rather than
            // item_skip.
            skipAdapterTwo = new AppListAdapterSkip(this, Globals.splashAppList2, true, false);
            gridList2.setAdapter(skipAdapterTwo);
        }else {
            layoutList2.setVisibility(View.GONE);
        }
    }

    private void showPrefApps() {
        //reads apps from shared preference
        String json = Globals.getPrefString(this, "splash_json");
        // With no cached JSON, the page is left exactly as it is.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optString returns an empty string for a missing key, so a missing link leaves
                // the earlier Globals value in place.
                if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                    Globals.accountLink = jsonObject.optString("ac_link");
                }
                if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                    Globals.privacyPolicy = jsonObject.optString("privacy_link");
                }

                // getJSONArray throws when "data" is missing or not an array. The throw is caught
                // below, after any links above have already been stored.
                JSONArray array = jsonObject.getJSONArray("data");
                // An empty "data" array changes nothing, and unlike a null or empty parse result
                // it does not hide adsLayout.
                if (array.length() != 0) {
                    ArrayList<AppList> thAppList = appListParser.SetAppListPropertiesFromJSONArray(array);
                    if (thAppList == null) {
                        adsLayout.setVisibility(View.GONE);
                    } else if (thAppList.size() > 0) {
                        setRecyclerView(thAppList);
                    } else {
                        adsLayout.setVisibility(View.GONE);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back is swallowed, so this screen is left through the skip text, the account link or an app
     * cell.
     */
    @Override
    public void onBackPressed() {
        //disabling system back button
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //hides the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //sets screen full view
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_skip);

        // Built before any request, because setNetworkdetail and showPrefApps both call into this
        // parser.
        appListParser = new AppListJSONParser();

        //initializes all views
        adsLayout = (LinearLayout) findViewById(R.id.llads);
        layoutList1 = (LinearLayout) findViewById(R.id.llList1);
        layoutList2 = (LinearLayout) findViewById(R.id.llList2);
        // llList11 and rvAppList11 are the middle group (items 6-11), while llList2 and rvAppList1
        // hold the rest.
        layoutList3 = (LinearLayout) findViewById(R.id.llList11);
        gridList1 = (TwoWayGridView) findViewById(R.id.rvAppList);
        gridList3 = (TwoWayGridView) findViewById(R.id.rvAppList11);
        gridList2 = (TwoWayGridView) findViewById(R.id.rvAppList1);
        skipText = (TextView) findViewById(R.id.tvSkip);

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //opens the splash activity
                Intent intent = new Intent(SkipActivity.this,SplashActivity.class);
                startActivity(intent);
            }
        });

        moreText = (TextView) findViewById(R.id.tvMore);
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //opens the account link
                Uri uri = Uri.parse(Globals.accountLink);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    startActivity(goToMarket);
                }
                catch (ActivityNotFoundException e)
                {
                    //if playstore is not installed, then toast displays
                    Toast.makeText(SkipActivity.this, "You don't have Google Play installed",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        // Position i indexes Globals.splashAppList1 directly, which matches the adapter that
        // setRecyclerView built from that same list.
        gridList1.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> twoWayAdapterView, View view, int i, long l) {
                try {
                    //redirects to playstore page of clicked app
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(Globals.splashAppList1.get(i).getAppUrl())));
                } catch (ActivityNotFoundException e) {
                    //if playstore is not installed, then toast displays
                    Toast.makeText(SkipActivity.this, "You don't have Google Play installed",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        gridList3.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> twoWayAdapterView, View view, int i, long l) {
                try {
                    //redirects to playstore page of clicked app
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(Globals.splashAppList3.get(i).getAppUrl())));
                } catch (ActivityNotFoundException e) {
                    //if playstore is not installed, then toast displays
                    Toast.makeText(SkipActivity.this, "You don't have Google Play installed",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        gridList2.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> twoWayAdapterView, View view, int i, long l) {
                try {
                    //redirects to playstore page of clicked app
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(Globals.splashAppList2.get(i).getAppUrl())));
                } catch (ActivityNotFoundException e) {
                    //if playstore is not installed, then toast displays
                    Toast.makeText(SkipActivity.this, "You don't have Google Play installed",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        //unregistering receiver
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //registering receiver
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Online, this requests a token, shows any splash list already held, refetches the splash list
     * and fetches the exit list only while none is held. Offline, it falls back to the JSON cached
     * under "splash_json".
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            requestToken();

            // The held list is drawn at once so the rows are not empty while the new fetch runs,
            // and setRecyclerView later redraws them from the fresh result.
            if (Globals.splashAppLists.size() > 0) {
                setRecyclerView(Globals.splashAppLists);
            }

            requestAppList(false);

            // The exit list is requested only while Globals.exitAppLists is empty, whereas the
            // splash list is requested on every call.
            if (Globals.exitAppLists.size() <= 0) {
                requestAppList(true);
            }
        } else {
            showPrefApps();
        }
    }

    //processing fetched datas from internet
    @Override
    public void OnAppListReceived(ArrayList<AppList> thAppList, boolean isExit) {
        // Only an empty splash list hides the ads block; an empty exit list leaves the rows as they are.
        if (thAppList == null){
            if (!isExit) adsLayout.setVisibility(View.GONE);
        }else {
            if (thAppList.size() <= 0){
                if (!isExit) adsLayout.setVisibility(View.GONE);
            }else {
                // Exit lists are only stored here and never drawn on this page.
                if(isExit){
                    if (thAppList != null) {
                        Globals.exitAppLists = thAppList;
                    } else {
                        Globals.exitAppLists = new ArrayList<AppList>();
                    }
                }else {
                    if (thAppList != null) {
                        Globals.splashAppLists = thAppList;
                        // Made visible again because an earlier empty result may have hidden it.
                        adsLayout.setVisibility(View.VISIBLE);
                    } else {
                        Globals.splashAppLists = new ArrayList<AppList>();
                    }
                    // Redraws all three rows from the newly stored list, and setRecyclerView
                    // clears the old groups before adding to them.
                    setRecyclerView(Globals.splashAppLists);
                }
            }
        }
    }
}
