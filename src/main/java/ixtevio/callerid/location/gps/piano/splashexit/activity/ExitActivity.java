/*
 * Runs the app's exit screen. It shows a four-column grid of promoted apps, an exit panel that
 * Back shows and No hides, and a delayed rating prompt. On Yes it plays a rewarded video ad,
 * followed by a thank-you dialog that leaves the app. The app list lives in Globals.exitAppLists:
 * the parser callback replaces it, and both grids read it. onCreate prepares the ad before any
 * button can use it, and a connectivity receiver is registered on every resume and unregistered on
 * every pause.
 */
package ixtevio.callerid.location.gps.piano.splashexit.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.Collections;

import ixtevio.callerid.location.gps.piano.Piano.Activity.Utils;
import ixtevio.callerid.location.gps.piano.R;
import ixtevio.callerid.location.gps.piano.splashexit.adapter.AppListAdapter;
import ixtevio.callerid.location.gps.piano.splashexit.adapter.AppListAdapterShare;
import ixtevio.callerid.location.gps.piano.splashexit.global.Globals;
import ixtevio.callerid.location.gps.piano.splashexit.global.NetworkChangeReceiver;
import ixtevio.callerid.location.gps.piano.splashexit.model.AppList;
import ixtevio.callerid.location.gps.piano.splashexit.parser.AppListJSONParser;
import ixtevio.callerid.location.gps.piano.splashexit.smilerating.SmileRating;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {

    LinearLayout privacyPolicyLayout;
    TextView yesButton, noButton,homeButton;
    RelativeLayout exitDialogLayout;
    /**
     * Cleared and refilled each time the thank-you dialog opens, so it holds at most four apps.
     */
    public static ArrayList<AppList> thankyouArrayList = new ArrayList<>();
    BroadcastReceiver networkReceiver;
    AppListJSONParser appListParser;
    RecyclerView interRecyclerView;
    private ProgressDialog progressDialog;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * True means no show is waiting. showRewardedVideo sets it false when the ad is not ready. The
     * next load callback, success or failure, sets it back and hides the spinner.
     */
    private boolean adLoaded = true;
    /**
     * A failed load sets it and a successful one clears it; showRewardedVideo reads it to decide
     * whether to start a new load.
     */
    private boolean adLoadFailed = false;


    /**
     * Sets Globals.isRate first, so the check in onCreate won't show the prompt again while that
     * flag stays true. The saved isRate preference, which lasts across launches, is written only
     * once the store page has opened.
     */
    private void ShowRateDialog(final Context context) {
        Globals.isRate = true;
        final Dialog rateDialog = new Dialog(context, android.R.style.Theme_Translucent);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(R.layout.rate_us_dailog);
        rateDialog.setCancelable(false);
        ImageView ivClose = rateDialog.findViewById(R.id.ivCloseRate);
        TextView tv_rateNow = rateDialog.findViewById(R.id.tv_rateNow);
        final SmileRating smileRating = rateDialog.findViewById(R.id.ratingView);

        smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            @Override
            public void onSmileySelected(int smiley, boolean reselected) {
                // Selection only logs a label for each smiley value, from -1 for none up to 4;
                // nothing else depends on it.
                switch (smiley) {
                    case 1:
                        Log.i(" ", "Bad");
                        break;
                    case 3:
                        Log.i(" ", "Good");
                        break;
                    case 4:
                        Log.i(" ", "Great");
                        break;
                    case 2:
                        Log.i(" ", "Okay");
                        break;
                    case 0:
                        Log.i(" ", "Terrible");
                        break;
                    case -1:
                        Log.i(" ", "None");
                        break;
                }
            }
        });
        smileRating.setOnRatingSelectedListener(new SmileRating.OnRatingSelectedListener() {
            @Override
            public void onRatingSelected(int level, boolean reselected) {
                Log.i("", "Rated as: " + level + " - " + reselected);

            }
        });

        tv_rateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no smiley is chosen, so Rate Now asks for a choice and keeps the dialog
                // open.
                if (smileRating.getSelectedSmile() != -1) {
                    // Opens the app's store page through the market URI scheme. If no activity can
                    // handle it, startActivity throws, a toast is shown and the preference is not
                    // set. The finally block closes the dialog on both paths.
                    try {
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        Utils.setPrefBoolean(ExitActivity.this, "isRate", true);
                    } catch (Exception e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    } finally {
                        rateDialog.dismiss();
                    }
                } else {
                    Toast.makeText(ExitActivity.this, "Please Select Rating.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
            }
        });
        rateDialog.show();
    }
    /**
     * Shows a full-screen dialog with up to four randomly picked apps and a done button that goes
     * to the home screen and ends the process.
     */
    private void ShowThankYouDialog(final Context context) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_thankyou);
        dialog.setCancelable(false);
        RecyclerView thankYouRecycleView =  dialog.findViewById(R.id.thankyou_recycle_view);
        thankYouRecycleView.setHasFixedSize(true);
        thankYouRecycleView.setLayoutFrozen(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        thankYouRecycleView.setLayoutManager(gridLayoutManager);
        thankyouArrayList.clear();
        // Shuffles Globals.exitAppLists itself, not a copy, then copies its first four entries.
        // With 10 apps, 4 random ones are shown; with 2, both are; with none, the grid is empty.
        Collections.shuffle(Globals.exitAppLists);
        if (Globals.exitAppLists.size() > 0) {
            for (int i = 0; i < Globals.exitAppLists.size(); i++) {
                if (i < 4) {
                    thankyouArrayList.add(Globals.exitAppLists.get(i));
                }

            }
            Log.e("SIZE",""+thankyouArrayList.size());
        }
        thankYouRecycleView.setAdapter(new AppListAdapterShare(context, thankyouArrayList));
        ImageView imageView = dialog.findViewById(R.id.iv_finaldone);
        imageView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Brings up the home screen, then finishes this activity and ends the process.
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                finish();
                System.exit(0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the progress dialog once and the ad listener each time it runs, so a spinner already
     * shown stays the one that is dismissed. It runs again after every close, so a fresh ad is
     * preloaded.
     */
    private void loadRewardedVideoAd() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ad is loading...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                adLoadFailed = false;
                // A load that finishes while a show is waiting plays the ad at once. A load with
                // nothing waiting just leaves the ad ready for the next Yes.
                if (!adLoaded) {
                    adLoaded = true;
                    progressDialog.dismiss();
                    mRewardedVideoAd.show();
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                loadRewardedVideoAd();
            }

            @Override
            public void onRewarded(RewardItem reward) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // Records the failure and ends a pending show. The retry happens in showRewardedVideo.
                adLoadFailed = true;
                if (!adLoaded) {
                    adLoaded = true;
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
        mRewardedVideoAd.loadAd(getString(R.string.ad_unit_rewarded_id),
                new AdRequest.Builder().build());
    }

    /**
     * Requests the list from Globals.strURLExitHalf. The flag is passed to the parser and comes
     * back in OnAppListReceived, which acts only when it is true.
     */
    private void requestAppList(boolean forShowOnly) {
        if (forShowOnly)
            appListParser.SelectAllApps(this, Globals.strURLExitHalf, forShowOnly);
        else
            appListParser.SelectAllApps(this, Globals.strURLExitHalf, forShowOnly);
    }

    private void setRecyclerView(ArrayList<AppList> arrayList) {
        interRecyclerView.setAdapter(new AppListAdapter(ExitActivity.this, arrayList));
    }

    /**
     * Offline path: rebuilds the grid from the JSON cached under the exit_json preference. A
     * missing or empty string, or an empty data array, leaves the grid as it was. A missing data
     * key or malformed JSON throws JSONException, whose stack trace is printed.
     */
    private void showMoreApps() {
        String json = Globals.getPrefString(this, "exit_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArrayAll = jsonObject.getJSONArray("data");
                if (jsonArrayAll.length() != 0) {
                    ArrayList<AppList> arrayList = appListParser.SetAppListPropertiesFromJSONArray(jsonArrayAll);
                    setRecyclerView(arrayList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the spinner first, then either plays a ready ad at once or marks a show as waiting for
     * the load callbacks. A new load starts here only when the last one failed; while a load is
     * still in flight, its callback finishes the show.
     */
    private void showRewardedVideo() {
        progressDialog.show();
        if (mRewardedVideoAd.isLoaded()) {
            progressDialog.dismiss();
            mRewardedVideoAd.show();
        } else {
            adLoaded = false;
            if (adLoadFailed)
                loadRewardedVideoAd();

        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> AppListArray, boolean forShowOnly) {
        if (forShowOnly) {
            if (AppListArray != null) {
                Globals.exitAppLists = AppListArray;
            } else {
                Globals.exitAppLists = new ArrayList<>();
            }
            setRecyclerView(Globals.exitAppLists);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes this screen. It only slides the exit panel in when the panel is
        // hidden, and does nothing while the panel is up.
        if (exitDialogLayout.getVisibility() == View.GONE) {
            exitDialogLayout.setVisibility(View.VISIBLE);
            exitDialogLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);
        appListParser = new AppListJSONParser();
        // Creates mRewardedVideoAd and the spinner before any click, pause or resume uses them.
        loadRewardedVideoAd();
        interRecyclerView = findViewById(R.id.ad_inter_recycle_view);
        interRecyclerView.setHasFixedSize(true);
        // The frozen layout blocks scrolling; the grid has four columns per row, laid out
        // vertically.
        interRecyclerView.setLayoutFrozen(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        interRecyclerView.setLayoutManager(gridLayoutManager);
        privacyPolicyLayout =  findViewById(R.id.ll_privacypolicy);
        privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.privacyPolicy));
                startActivity(browserIntent);
            }
        });
        noButton =  findViewById(R.id.btnNo);
        yesButton =  findViewById(R.id.btnYes);
        homeButton =  findViewById(R.id.btnHome);
        exitDialogLayout =  findViewById(R.id.exit_dialog);
        exitDialogLayout.setSelected(true);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Finishes this screen and relaunches the app's launch activity with CLEAR_TOP,
                // returning the user to the start of the app.
                finish();
                Intent mStartActivity = getBaseContext()
                        .getPackageManager()
                        .getLaunchIntentForPackage(getApplicationContext().getPackageName());
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mStartActivity);            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the ad flow and opens the thank-you dialog right away, without waiting
                // for the ad to load or close.
                showRewardedVideo();
                ShowThankYouDialog(ExitActivity.this);
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (exitDialogLayout.getVisibility() == View.VISIBLE) {
                    exitDialogLayout.setAnimation(AnimationUtils.loadAnimation(ExitActivity.this, R.anim.anim_bottom_slide_down));
                    exitDialogLayout.setVisibility(View.GONE);
                }
            }
        });
        // The rating prompt appears 1.5 s after opening, and only if it was not already shown this
        // run and the store page was never opened.
        if (!Globals.isRate && !Utils.getPrefBoolean(ExitActivity.this, "isRate")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShowRateDialog(ExitActivity.this);
                }
            }, 1500);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the ad with the activity; the pause and resume calls below keep it in step with
        // the lifecycle.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
        // Paired with the registration in onResume. A new receiver is created on each resume, so
        // each pause removes exactly the one registered last.
        unregisterReceiver(networkReceiver);
    }


    @Override
    protected void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(ExitActivity.this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Online, it shows the cached list at once if it has apps, then requests a fresh one that
     * OnAppListReceived applies. Offline, it falls back to the JSON saved in preferences.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(ExitActivity.this)) {
            if (Globals.exitAppLists.size() > 0) {
                setRecyclerView(Globals.exitAppLists);
            }
            requestAppList(true);
        } else {
            showMoreApps();
        }
    }
}
