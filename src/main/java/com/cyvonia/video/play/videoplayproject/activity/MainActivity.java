/*
 * Start screen of the app. A welcome layout shows first, and after two seconds two Handler
 * messages fire. Message 100 fades in the content and shows an interstitial ad when the fade ends.
 * Message 200 opens the charge dialog if settings still ask for it. The content is a one-page
 * ViewPager with ScanFragment under tabs. The menu routes to settings, rating, version, feedback,
 * recommendations and the charge dialog. Back presses open a rating dialog until the user answers
 * it once, and only then does back leave the app.
 */
package com.cyvonia.video.play.videoplayproject.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.cyvonia.video.play.videoplayproject.service.AsyncDownloadService;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.common.AdManager;
import app.common.CrashReporter;
import app.common.EventLogger;
import app.common.LibraryFragment;
import app.common.PrefsHelper;
import app.common.ScanFragment;
import app.common.SettingsHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MainActivity extends AppCompatActivity {

    // 显示welcome
    private LinearLayout contentLayout;
    private RelativeLayout welcomeLayout;

    private TabLayout tabLayout;

    // ui
    private Toolbar toolbar;
    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;

    private FirebaseAnalytics analytics;
    // pager item
    private Fragment[] fragments = new Fragment[1];

    private Dialog chargeDialog = null;
    /**
     * Created on the main thread with that thread's looper, so handleMessage runs on the UI
     * thread. It only receives what scheduleMessages sends, and onDestroy clears it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 100: {
                    showWelcomeAnimation();
                }
                break;
                // some dialog need to show
                case 200:
                    // The charge dialog appears only while SettingsHelper still reports that it
                    // should be shown.
                    if (SettingsHelper.shouldShowChargeDialog(MainActivity.this)) {
                        showChargeDialog();
                    }
                    break;
            }
        }
    };

    private void showChargeDialog() {

        // Clears the show-charge setting as soon as the dialog opens, whatever button the user
        // later presses.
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
                SettingsHelper.setChargeEnabled(MainActivity.this, true);
                invalidateOptionsMenu();

            }
        });
        layout.findViewById(com.cyvonia.one.videoplay.R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeDialog.dismiss();
                SettingsHelper.setChargeEnabled(MainActivity.this, false);
                invalidateOptionsMenu();
            }
        });
        builder.setView(layout);
        chargeDialog = builder.create();
        // Touching outside does not close the dialog, but the back key does because setCancelable
        // is true, and then the charge setting is left unchanged.
        chargeDialog.setCanceledOnTouchOutside(false);
        chargeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        chargeDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CrashReporter
        CrashReporter.init(this, new Crashlytics());
        AdManager.getInstance(getApplicationContext()).loadAd();
        AsyncDownloadService.start(this);

        // The layout must be set before initViews, because initViews looks up views by id.
        setContentView(com.cyvonia.one.videoplay.R.layout.activity_main);
        initViews();

        // Scheduled after initViews, so the welcome and content fields are set when message 100
        // arrives.
        scheduleMessages();
        analytics = FirebaseAnalytics.getInstance(this);

        long timeLong = System.currentTimeMillis();
        Date now = new Date(timeLong);
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        // Formats the current moment as day/month/four-digit year followed by 24-hour
        // hours:minutes:seconds, in the device's default time zone, and logs it under "Date".
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        sdf.setTimeZone(timeZone);
        String time = sdf.format(now);
        EventLogger.getInstance(this).logEvent("Date", time);
        AdManager.getInstance(getApplicationContext()).loadBanner();
        AdManager.getInstance(getApplicationContext()).loadAd();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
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


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for all items after doing the work in the matching branch.
        switch (item.getItemId()) {
            case com.cyvonia.one.videoplay.R.id.charge: {
                showChargeDialog();
            }
            break;

            case com.cyvonia.one.videoplay.R.id.recommend: {
                AsyncDownloadService.showRecommend(this);
            }
            break;

            case com.cyvonia.one.videoplay.R.id.set:
                startActivity(new Intent(this, SetActivity.class));
                break;
            case com.cyvonia.one.videoplay.R.id.five_star:
                // Opens the market app first and falls back to the web store page only when
                // openMarket returns false.
                if (!SettingsHelper.openMarket(this, this.getPackageName(), "menu_five")) {
                    SettingsHelper.openMarketWeb(this, this.getPackageName(), "menu_five");
                }
                EventLogger.getInstance(this).logEvent("主界面", "点击", "5星评价");
                break;

            case com.cyvonia.one.videoplay.R.id.vesion:
                SettingsHelper.showVersion(this);
                EventLogger.getInstance(this).logEvent("主界面", "点击", "版本");
                break;
            case com.cyvonia.one.videoplay.R.id.feed_back:
                SettingsHelper.sendFeedback(this);
                EventLogger.getInstance(this).logEvent("主界面", "点击", "反馈");
                break;
        }
        return false;
    }

    private void scheduleMessages() {
        // Both messages use a 2000 ms delay. Each target time is computed at send time, so 200's
        // time is never earlier than 100's, and the welcome swap is handled before the charge
        // check.
        handler.sendEmptyMessageDelayed(100, 2000);
        handler.sendEmptyMessageDelayed(200,2000);

    }

    public void showWelcomeAnimation() {
        // Does nothing until initViews has set both layouts.
        if (welcomeLayout != null && contentLayout != null) {

            welcomeLayout.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.VISIBLE);

            // Fades the content from alpha 0 to 1 over 500 ms. showAd runs only when the fade
            // ends, about 2000 + 500 = 2500 ms after onCreate.
            AnimationSet mAnimationSet = new AnimationSet(true);
            Animation mAlphaAnimation = new AlphaAnimation(0, 1);
            mAlphaAnimation.setDuration(500);
            mAnimationSet.addAnimation(mAlphaAnimation);
            mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!AdManager.getInstance(getApplicationContext()).isAdReady()) {
                        EventLogger.getInstance(MainActivity.this).logEvent("广告", "广告没有准备好", "首页");
                    } else {
                        EventLogger.getInstance(MainActivity.this).logEvent("广告", "广告准备好", "首页");
                    }
                    AdManager.getInstance(MainActivity.this.getApplicationContext()).showAd();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            contentLayout.startAnimation(mAnimationSet);
            // Logged when the fade starts, not when it ends.
            EventLogger.getInstance(this).logEvent("主界面", "定时", "隐藏welcome");
        }

    }

    private void initViews() {

        toolbar = (Toolbar) findViewById(com.google.android.gms.R.id.toolbar);
        setSupportActionBar(toolbar);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(com.cyvonia.one.videoplay.R.id.container);
        viewPager.setAdapter(pagerAdapter);
        // With one page, the off-screen limit keeps nothing extra alive.
        viewPager.setOffscreenPageLimit(1);

        tabLayout = (TabLayout) findViewById(com.cyvonia.one.videoplay.R.id.tabs);
        // Builds the tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

        welcomeLayout = (RelativeLayout) findViewById(com.cyvonia.one.videoplay.R.id.rl_welcome);
        contentLayout = (LinearLayout) findViewById(com.cyvonia.one.videoplay.R.id.LL_content);
        // Welcome is shown and content hidden until message 100 swaps them.
        welcomeLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        AdManager.getInstance(getApplicationContext()).resume();
        super.onResume();
        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            FrameLayout container = (FrameLayout) findViewById(com.cyvonia.one.videoplay.R.id.adView);
            // Adds the banner to the adView container on every resume. Any exception, such as the
            // banner view already having a parent, is swallowed by the empty catch.
            container.addView(AdManager.getInstance(getApplicationContext()).getBannerView(), params);

        } catch (Exception ex) {
        }
        // update menu
        invalidateOptionsMenu();
    }

    @Override
    protected void onPause() {
        AdManager.getInstance(getApplicationContext()).pause();
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Drops the pending 100 and 200 messages, so the fade and the dialog cannot run against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        EventLogger.getInstance(this).logEvent("MainActivity", "onBackPress");
        // The flag defaults to TRUE, so back opens the rating dialog until one of its buttons
        // stores FALSE. Closing the dialog any other way leaves the flag set, so the next back
        // press opens it again.
        if (PrefsHelper.getInstance(this).getBoolean("first_show_five", Boolean.TRUE)) {
            showFiveStarDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * "Dislike" stores the flag and closes the app screen. "Like" stores the flag and opens the
     * store but keeps this screen, so the next back press exits normally.
     */
    public void showFiveStarDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The background drawable and window animation come from the vitamio library's resources.
        dialog.getWindow().setBackgroundDrawableResource(io.vov.vitamio.R.drawable.dialog);
        dialog.getWindow().getAttributes().windowAnimations = io.vov.vitamio.R.style.DialogAnimation;
        dialog.setContentView(com.cyvonia.one.videoplay.R.layout.five_layout);
        dialog.findViewById(com.cyvonia.one.videoplay.R.id.tv_dislike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.getInstance(v.getContext()).putObject("first_show_five", Boolean.FALSE);
                dialog.dismiss();
                finish();
            }
        });

        dialog.findViewById(com.cyvonia.one.videoplay.R.id.tv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.getInstance(v.getContext()).putObject("first_show_five", Boolean.FALSE);
                if (!SettingsHelper.openMarket(v.getContext(), MainActivity.this.getPackageName(), "dialog_five")) {
                    SettingsHelper.openMarketWeb(v.getContext(), MainActivity.this.getPackageName(), "dialog_five");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * FragmentPagerAdapter calls getItem only for a page that has no fragment in the
     * FragmentManager yet. Because getCount is 1, only position 0 is ever requested.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            if (position == 0) {
                fragments[0] = new ScanFragment();
                return fragments[0];
            } else if (position == 1) {
                fragments[1] = new LibraryFragment();
                return fragments[1];
            }
            return null;
        }

        @Override
        public int getCount() {
            return 1;
        }

        /**
         * Only page 0 has a title, the "scan" string. Any other position returns null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getResources().getString(com.cyvonia.one.videoplay.R.string.scan);
            }
            return null;
        }
    }

}
