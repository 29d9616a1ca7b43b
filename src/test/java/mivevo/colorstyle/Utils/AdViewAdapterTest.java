/*
 * Checks AdViewAdapter inside a real RecyclerView on a MainActivity, using rows built from a small
 * JSON object. There is one row for each list entry, named from nm, and a tap opens a view intent
 * for the entry's id.
 */
package mivevo.colorstyle.Utils;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mivevo.colorstyle.MainActivity;
import mivevo.colorstyle.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class AdViewAdapterTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    @Test
    public void eachListEntryIsANamedRowWhoseTapOpensItsStoreLink() throws Exception {
        // Two entries: nm is the name shown and id ends the store link. url and ic are not checked
        // here.
        JSONObject json = new JSONObject("{\"url\":\"file:///icons/\",\"list\":["
                + "{\"nm\":\"One\",\"ic\":\"1.png\",\"id\":\"app.one\"},"
                + "{\"nm\":\"Two\",\"ic\":\"2.png\",\"id\":\"app.two\"}]}");
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new AdViewAdapter(activity, json));
        activity.setContentView(list);
        // Runs the pending layout so the rows exist as children.
        idleMainLooper();

        assertEquals(2, list.getChildCount());
        assertEquals("One", ((TextView) list.getChildAt(0).findViewById(R.id.ad_name)).getText());
        assertEquals("Two", ((TextView) list.getChildAt(1).findViewById(R.id.ad_name)).getText());
        list.getChildAt(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The link is R.string.menu_share_link with the entry's id appended.
        assertEquals(activity.getString(R.string.menu_share_link) + "app.two", open.getDataString());
    }

    @Test
    public void aJsonWithoutAListShowsNoRows() throws Exception {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // With no list key at all, the adapter is expected to show no rows rather than fail.
        list.setAdapter(new AdViewAdapter(activity, new JSONObject("{\"url\":\"file:///icons/\"}")));
        activity.setContentView(list);
        idleMainLooper();

        assertEquals(0, list.getChildCount());
    }
}
