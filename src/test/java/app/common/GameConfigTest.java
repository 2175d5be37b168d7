/*
 * Checks how GameConfig.loadConfig turns stored brace-delimited text into a map, how its getters
 * fall back to defaults, and that both of EventLogger's event forms reach analytics. load writes
 * the same key into two preferences files, online_config and ourdefault_game_config, using commit
 * so that both writes have finished before loadConfig reads them.
 */
package app.common;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static com.cyvonia.video.play.videoplayproject.MyApplicationTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private HashMap<String, String> load(String online, String local) {
        context.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().putString("ads", online).commit();
        context.getSharedPreferences("ourdefault_game_config", Context.MODE_PRIVATE).edit().putString("ads", local).commit();
        return GameConfig.loadConfig(context, "ads");
    }

    @Test
    public void onlineParametersFirstThenLocalThenNone() {
        // Online text wins whenever present, and spaces around key and value are trimmed. Empty
        // online text falls back to local, and two empty texts give an empty map.
        assertEquals("online", load("{from = online }{n=3}", "{from=local}").get("from"));
        assertEquals("local", load("", "{from=local}").get("from"));
        assertTrue(load("", "").isEmpty());
    }

    @Test
    public void malformedEntriesAreSkippedOrEndParsing() {
        // Both the entry without = and the one with an empty key are skipped, which leaves only
        // a=1.
        HashMap<String, String> noEquals = load("{plain}{=x}{a=1}", "");
        assertEquals(1, noEquals.size());
        assertEquals("1", noEquals.get("a"));
        // a missing '}' keeps what was read before it
        HashMap<String, String> unclosed = load("{a=1}{b=2", "");
        assertEquals(1, unclosed.size());
        // A leading } ends parsing before any entry is read.
        assertTrue(load("}{a=1}", "").isEmpty());
    }

    @Test
    public void valuesFallBackToTheDefault() {
        HashMap map = new HashMap();
        map.put("n", "12");
        map.put("bad", "x");
        // For both getters a non-String value counts as missing, so 7 yields the default.
        map.put("number", 7);
        assertEquals(12, GameConfig.parseIntValue(map, "n", -1));
        assertEquals(-1, GameConfig.parseIntValue(map, "bad", -1));
        assertEquals(-1, GameConfig.parseIntValue(map, "number", -1));
        assertEquals(-1, GameConfig.parseIntValue(map, "missing", -1));
        assertEquals("12", GameConfig.getStringValue(map, "n", "d"));
        assertEquals("d", GameConfig.getStringValue(map, "number", "d"));
        assertEquals("d", GameConfig.getStringValue(map, "missing", "d"));
    }

    @Test
    public void eventLoggerSendsBothEventFormsToAnalytics() {
        // Both calls reach the same instance; the plain form is expected to be logged as the tag
        // followed by a bundle holding only name.
        EventTracker tracker = EventLogger.getInstance(context);
        EventLogger.getInstance(context).logEvent("Player", "open");
        Bundle plain = new Bundle();
        plain.putString("name", "open");
        assertTrue(logged("FirebaseAnalytics", "Player " + plain));
        tracker.recordEventDetail("Player", "click", "snapshot");
        assertTrue(logged("FirebaseAnalytics", "label=click"));
    }
}
