/*
 * Checks the home screen under Robolectric: its action bar is hidden, and clicking each of the
 * four tiles starts its own screen. The inventory launch must also carry search criteria whose
 * "lockey" is the site key.
 */
package com.pelrilia.bradefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bradefen.SearchCriteria;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachTileStartsItsScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(home.getSupportActionBar().isShowing());

        // tiles and screens are parallel arrays, so the tile at index i must start the activity at
        // the same index; keep both in the same order.
        int[] tiles = {R.id.specialsButton, R.id.locsButton, R.id.invButton, R.id.newsButton};
        Class<?>[] screens = {SpecialsActivity.class, LocationsActivity.class, InventoryActivity.class, NewsResultsActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // Taking the next started intent removes it from the shadow's queue, so each pass sees
            // only the intent its own click started.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (screens[i] == InventoryActivity.class) {
                SearchCriteria criteria = (SearchCriteria) started.getSerializableExtra("SearchCriteria");
                assertEquals("citmobile", criteria.criteriaList.get("lockey"));
            }
        }
    }
}
