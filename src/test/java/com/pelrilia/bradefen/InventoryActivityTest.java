/*
 * Opens the inventory screen under Robolectric against the test service and checks its list,
 * paging, sorting, filtering and error handling. open builds the screen from an intent and waits
 * for loadingInventory to clear. openFromHome gets that intent by tapping the home screen's
 * Inventory tile. select changes a spinner, runs the main looper and waits again. Downloads run on
 * their own thread, so every step that starts one is followed by a wait before the assertions.
 */
package com.pelrilia.bradefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bradefen.SearchCriteria;
import bradefen.UnitListing;

@RunWith(RobolectricTestRunner.class)
public class InventoryActivityTest extends ServiceTest {

    /** The inventory screen as the home screen's Inventory tile opens it, loaded. */
    static InventoryActivity openFromHome() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.invButton).performClick();
        // The intent is the one the tile's click started, so the screen opens with whatever extras
        // the home screen sets.
        return open(shadowOf(home).getNextStartedActivity());
    }

    static InventoryActivity open(Intent intent) throws Exception {
        InventoryActivity inventory = Robolectric.buildActivity(InventoryActivity.class, intent).setup().get();
        waitFor(() -> !inventory.loadingInventory);
        return inventory;
    }

    private static void select(InventoryActivity inventory, int spinner, int position) throws Exception {
        ((Spinner) inventory.findViewById(spinner)).setSelection(position);
        // Running the looper delivers the queued selection callback that starts the new download.
        // Without it, the wait below could pass before loading has even begun.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !inventory.loadingInventory);
    }

    @Test
    public void listsSortsFiltersPagesAndOpensUnits() throws Exception {
        InventoryActivity inventory = openFromHome();
        ListView list = inventory.findViewById(R.id.unit_list_view);
        assertEquals("Inventory", inventory.getTitle().toString());
        // The first page holds 25 units; the second load below brings the total to 30.
        assertEquals(25, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2008 Fieldmaster 5075", text(row, R.id.year) + " " + text(row, R.id.make) + " " + text(row, R.id.model));
        assertEquals("Location: Peoria", text(row, R.id.location));
        assertEquals("$30,000", text(row, R.id.price));
        assertEquals("Horsepower: 60 hp", text(row, R.id.spec2));
        // Unit 5004 has one spec and a recycled row must not keep the other unit's second spec.
        row = list.getAdapter().getView(3, row, list);
        // The recycled row must be rebound entirely from the unit at position 3.
        assertEquals("Hours: 1,989", text(row, R.id.spec1));
        assertEquals("", text(row, R.id.spec2));
        // A unit with no price is expected to show "Call!" instead of a dollar amount.
        assertEquals("Call!", text(list.getAdapter().getView(4, null, list), R.id.price));

        // Scrolling near the end loads the second page, and near its end asks for no third.
        shadowOf(list).getOnScrollListener().onScroll(list, 17, 4, 25);
        // The call above reported visible rows 17 to 20 of 25, near enough to the end to load the
        // next page.
        waitFor(() -> !inventory.loadingInventory);
        assertEquals(30, list.getAdapter().getCount());
        shadowOf(list).getOnScrollListener().onScroll(list, 22, 4, 30);
        // Rows 22 to 25 of 30 are near the end too, but since all 30 units are loaded, no third
        // request is expected.
        assertFalse(inventory.loadingInventory);

        select(inventory, R.id.sort_spinner, 4);
        // A new sort starts over at the first page: 25 units, not the 30 loaded before.
        assertEquals(25, inventory.units.size());
        assertEquals(5013, inventory.units.get(0).id);
        // Sort position 4 is checked by its effect: each price is at least the next one.
        for (int i = 1; i < inventory.units.size(); i++) {
            assertTrue(inventory.units.get(i - 1).price >= inventory.units.get(i).price);
        }

        Spinner filters = inventory.findViewById(R.id.filter_spinner);
        // The filter spinner's items come from their own download, so the test waits for its
        // adapter.
        waitFor(() -> filters.getAdapter() != null);
        assertEquals("Tractors", filters.getAdapter().getItem(1));
        // The last item is expected to be the entry that opens the detailed search.
        assertEquals("Detailed Search", filters.getAdapter().getItem(filters.getAdapter().getCount() - 1));
        select(inventory, R.id.filter_spinner, 1);
        // With the earlier sort still selected, the six tractors are expected in this order.
        int[] tractorsByPrice = {5026, 5021, 5016, 5011, 5006, 5001};
        assertEquals(tractorsByPrice.length, inventory.units.size());
        for (int i = 0; i < tractorsByPrice.length; i++) {
            assertEquals(tractorsByPrice[i], inventory.units.get(i).id);
        }

        // Position 2 of the tractor list is tractorsByPrice[2], so the details screen must receive
        // unit 5016.
        list.performItemClick(null, 2, 2);
        Intent details = shadowOf(inventory).getNextStartedActivity();
        assertEquals(UnitDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(5016, ((UnitListing) details.getSerializableExtra("unit")).id);
    }

    @Test
    public void searchWithNoMatchShowsNoResultsUntilAFilterMatches() throws Exception {
        SearchCriteria criteria = new SearchCriteria();
        criteria.UpdateValue("category", "Baler");
        // No unit matches this category, so the first load returns nothing.
        InventoryActivity inventory = open(new Intent().putExtra("SearchCriteria", criteria));
        ListView list = inventory.findViewById(R.id.unit_list_view);
        View noResults = inventory.findViewById(R.id.no_results_holder);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, noResults.getVisibility());

        waitFor(() -> ((Spinner) inventory.findViewById(R.id.filter_spinner)).getAdapter() != null);
        select(inventory, R.id.filter_spinner, 1);
        // Choosing the first filter replaces the criteria, and its six matches bring the list back
        // in place of the no-results view.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, noResults.getVisibility());
    }

    @Test
    public void failedSortLeavesAnEmptyListAndShowsTheError() throws Exception {
        InventoryActivity inventory = openFromHome();
        ListView list = inventory.findViewById(R.id.unit_list_view);
        // With the service stopped, the sort's download fails to connect. ErrorOccured then
        // carries the exception text, which contains "Connection refused".
        service.stop();
        ((Spinner) inventory.findViewById(R.id.sort_spinner)).setSelection(4);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));
        // ShowError dismisses the loading dialog along with showing the toast.
        assertFalse(inventory.progress.isShowing());
        // Scrolling must not ask the adapter for the rows that the sort cleared.
        list.scrollListBy(list.getHeight());
        // The sort emptied the list before the failure, so scrolling must lay out no rows at all.
        assertEquals(0, list.getChildCount());
    }
}
