/*
 * Checks two adapters on their own, without a running screen. For the language list adapter it
 * checks the count, row text and tap toast. For the grid adapter it checks 24 cells alternating
 * Facebook and Twitter by position, each with an image, including when a cell view is reused.
 */
package com.zallavan.soft.astraders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    @Test
    public void languageRowsToastOnTapAndGridShowsTwentyFourCells() {
        // get() without setup() only constructs the activity; here it serves as the Context for
        // the adapters and views.
        Login activity = Robolectric.buildActivity(Login.class).get();

        ListAdapter languages = new ListAdapter(activity, new String[] {"English", "Hindi", "Tamil"});
        ListView list = new ListView(activity);
        assertEquals(3, languages.getCount());
        View row = languages.getView(1, null, list);
        assertEquals("Hindi", ((TextView) row.findViewById(R.id.tv_language)).getText().toString());
        // The tap must raise the toast on its own, so the adapter attaches the click listener to
        // each row view.
        row.performClick();
        assertEquals("You Clicked Hindi", ShadowToast.getTextOfLatestToast());

        GridViewCustomAdapter grid = new GridViewCustomAdapter(activity);
        GridView gridView = new GridView(activity);
        assertEquals(24, grid.getCount());
        for (int i = 0; i < 24; i++) {
            View cell = grid.getView(i, null, gridView);
            // Even positions show Facebook and odd ones Twitter, e.g. position 5 shows Twitter.
            assertEquals(i % 2 == 0 ? "Facebook" : "Twitter",
                    ((TextView) cell.findViewById(R.id.textView)).getText().toString());
            assertNotNull(((ImageView) cell.findViewById(R.id.imageView)).getDrawable());
        }
        // a cell handed back for reuse shows its new position's text
        View reused = grid.getView(1, grid.getView(0, null, gridView), gridView);
        assertEquals("Twitter", ((TextView) reused.findViewById(R.id.textView)).getText().toString());
    }
}
