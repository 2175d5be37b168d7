/*
 * Screen that lists the videos of one folder. onCreate reads the list stored under "videoArray",
 * shows it through VideoListAdapter, and titles the action bar with the folder of the first entry.
 * Tapping an entry saves its path as the last video, opens VideoActivity for a result and shows an
 * interstitial ad. Every return through onActivityResult shows an ad again. onResume and onPause
 * forward to AdManager and attach the banner. The menu's charge dialog stores the user's choice
 * through SettingsHelper, and onPrepareOptionsMenu reads that choice to hide or show the charge
 * item.
 */
package com.cyvonia.video.play.videoplayproject.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvonia.video.play.videoplayproject.entity.VideoEntity;
import com.cyvonia.video.play.videoplayproject.service.AsyncDownloadService;

import app.common.AdManager;
import app.common.EventLogger;
import app.common.PrefsHelper;
import app.common.SettingsHelper;
import app.common.VideoListAdapter;

import java.io.File;
import java.util.ArrayList;

public class FileListActivity extends AppCompatActivity {

    private ListView listView;

    /**
     * Assigned only in showChargeDialog. The dialog's button listeners dismiss it through this
     * field.
     */
    private Dialog chargeDialog=null;

    private ArrayList<VideoEntity> videoList;

    private ImageView animatedView = null;
    private TranslateAnimation slideAnimation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.cyvonia.one.videoplay.R.layout.activity_file_list);
        // Whatever was last stored under "videoArray" is used here. A stored object that is not an
        // ArrayList fails this cast with ClassCastException.
        videoList = (ArrayList<VideoEntity>) PrefsHelper.getInstance(this).getObject("videoArray");
        listView = (ListView) findViewById(com.cyvonia.one.videoplay.R.id.list_view);
        // The adapter gets the same list reference, so a click position indexes videoList
        // directly.
        listView.setAdapter(new VideoListAdapter(this, videoList,com.google.firebase.R.color.secondary_text_default_material_dark));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(view.getContext(), VideoActivity.class);
                // The path goes to VideoActivity as the "videoName" extra. It is also saved as the
                // last video path before launch.
                intent.putExtra("videoName", videoList.get(position).getPath());
                SettingsHelper.setLastVideoPath(FileListActivity.this, videoList.get(position).getPath());
                // Request code 11 is not checked in onActivityResult, so any returning result
                // leads to another ad.
                FileListActivity.this.startActivityForResult(intent, 11);

                // Ad readiness is only logged here. showAd is called whether or not an ad is
                // ready.
                if (!AdManager.getInstance(getApplicationContext()).isAdReady()) {
                    EventLogger.getInstance(FileListActivity.this).logEvent("广告", "广告没有准备好", "点击视频条目");
                } else {
                    EventLogger.getInstance(FileListActivity.this).logEvent("广告", "广告准备好", "点击视频条目");
                }
                AdManager.getInstance(FileListActivity.this.getApplicationContext()).showAd();
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(com.google.android.gms.R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enable the Up button
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            // Assumes videoList has at least one entry and that its path has a parent directory.
            // For example, "/sdcard/Movies/clip.mp4" gives the title "Movies".
            File file = new File(videoList.get(0).getPath());
            String title = file.getParentFile().getName();
            ab.setTitle(title);
        }

        // The banner and interstitial start loading at creation, ahead of onResume's getBannerView
        // and the showAd calls made on click or return.
        AdManager.getInstance(getApplicationContext()).loadBanner();

        AdManager.getInstance(getApplicationContext()).loadAd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("ScanFragment.onActivityResult");


        // requestCode and resultCode are ignored. Any result delivered to this activity logs ad
        // readiness and calls showAd.
        if (!AdManager.getInstance(getApplicationContext()).isAdReady()) {
            EventLogger.getInstance(FileListActivity.this).logEvent("广告", "广告没有准备好", "从播放页面返回");
        } else {
            EventLogger.getInstance(FileListActivity.this).logEvent("广告", "广告准备好", "从播放页面返回");
        }
        AdManager.getInstance(FileListActivity.this.getApplicationContext()).showAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventLogger.getInstance(this).logEvent("视频列表界面", "进入");
        AdManager.getInstance(getApplicationContext()).resume();
        // adView
        try {
            // The banner view is added to adView1 on every resume. If the lookup or addView
            // throws, for example when the banner view already has a parent, the empty catch
            // swallows it and the screen keeps its current layout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            FrameLayout container = (FrameLayout) findViewById(com.cyvonia.one.videoplay.R.id.adView1);
            container.addView(AdManager.getInstance(getApplicationContext()).getBannerView(), params);

        } catch (Exception ex) {
        }
        // Forces onPrepareOptionsMenu to run again, so the charge item reflects any setting
        // changed while the screen was away.
        invalidateOptionsMenu();
    }

    @Override
    protected void onPause() {
        // AdManager is paused before the activity itself pauses.
        AdManager.getInstance(getApplicationContext()).pause();
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Expects menu_mian_activity to contain the charge item. The item stays visible until
        // charging is enabled.
        MenuItem menuItem = menu.findItem(com.cyvonia.one.videoplay.R.id.charge);
        menuItem.setVisible(!SettingsHelper.isChargeEnabled(this));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.cyvonia.one.videoplay.R.menu.menu_mian_activity, menu);
        return super.onCreateOptionsMenu(menu);

    }

    private void showChargeDialog() {

        // The show-charge setting is cleared as soon as the dialog opens, whatever the user
        // chooses afterwards.
        SettingsHelper.setShowChargeDialog(this, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(com.cyvonia.one.videoplay.R.layout.charge_dialog, null);
        // set click
        layout.findViewById(com.cyvonia.one.videoplay.R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chargeDialog is assigned before show(), so it is set by the time either button
                // can be clicked.
                chargeDialog.dismiss();
                SettingsHelper.setChargeEnabled(FileListActivity.this, true);
                invalidateOptionsMenu();

            }
        });
        layout.findViewById(com.cyvonia.one.videoplay.R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeDialog.dismiss();
                SettingsHelper.setChargeEnabled(FileListActivity.this, false);
                invalidateOptionsMenu();
            }
        });
        builder.setView(layout);
        chargeDialog = builder.create();
        // Touching outside does not close the dialog, but the back key does because setCancelable
        // is true. In that case neither listener runs and the charge setting is left as it was.
        chargeDialog.setCanceledOnTouchOutside(false);
        chargeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        chargeDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch does its work and then falls through to return false, handled items
        // included.
        switch (item.getItemId()) {

            case com.cyvonia.one.videoplay.R.id.set:
                startActivity(new Intent(this, SetActivity.class));
                break;

            case com.cyvonia.one.videoplay.R.id.charge:
                showChargeDialog();
                break;
            case com.cyvonia.one.videoplay.R.id.five_star:

                // Tries the market app first and opens the web store page only if openMarket
                // returns false. "menu_five" is passed to both as the source tag.
                if (!SettingsHelper.openMarket(this, this.getPackageName(), "menu_five")) {
                    SettingsHelper.openMarketWeb(this, this.getPackageName(), "menu_five");
                }
                EventLogger.getInstance(this).logEvent("视频列表界面", "点击", "5星评价");
                break;

            case com.cyvonia.one.videoplay.R.id.vesion:
                SettingsHelper.showVersion(this);
                EventLogger.getInstance(this).logEvent("视频列表界面", "点击", "版本");
                break;
            case com.cyvonia.one.videoplay.R.id.feed_back:
                SettingsHelper.sendFeedback(this);
                EventLogger.getInstance(this).logEvent("视频列表界面", "点击", "反馈");
                break;
            case com.cyvonia.one.videoplay.R.id.recommend:
                AsyncDownloadService.showRecommend(this);
                EventLogger.getInstance(this).logEvent("视频列表界面", "点击", "推荐");
                break;

            // The Up/home button finishes this screen instead of navigating to a parent.
            case android.R.id.home:
                EventLogger.getInstance(this).logEvent("视频列表界面", "点击", "menu_home");
                finish();
                break;

        }


        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animatedView != null) {
            animatedView.clearAnimation();
        }
    }



    @Override
    public void onBackPressed() {
        // The event is logged after super.onBackPressed() has already started finishing the
        // activity.
        super.onBackPressed();
        EventLogger.getInstance(this).logEvent("视频列表界面", "点击", "后退");
    }
}
