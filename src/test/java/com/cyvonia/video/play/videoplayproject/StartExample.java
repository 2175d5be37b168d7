/*
 * A runnable demo rather than a check: it asserts nothing and only prints what the main screen
 * shows once startup has settled.
 */
package com.cyvonia.video.play.videoplayproject;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.cyvonia.one.videoplay.R;
import com.cyvonia.video.play.videoplayproject.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app here: Robolectric creates MyApplication and launches MainActivity, the clock runs
 * past the welcome, and the tab title and menu titles are printed.
 * Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Moves the main looper's clock three seconds ahead so tasks delayed during startup run
        // before any view is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        System.out.println("tab: " + tabs.getTabAt(0).getText());
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Hidden items are printed too, marked with a suffix, so the output lists every item
            // the toolbar holds.
            System.out.println("menu: " + menu.getItem(i).getTitle() + (menu.getItem(i).isVisible() ? "" : " (hidden)"));
        }
    }
}
