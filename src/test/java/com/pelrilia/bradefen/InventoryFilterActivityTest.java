/*
 * Checks the detailed filter screen under Robolectric against the test service. open waits for the
 * field list's adapter to be the screen's current one. choose taps a field, picks items on the
 * dialog's one or two wheels and presses a button. The first test follows the selections into the
 * criteria, into a filtered inventory, into a reopened filter screen and through reset. The second
 * checks that the loading dialog closes on a failed download and when the screen is destroyed.
 */
package com.pelrilia.bradefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.URI;
import java.util.Map;

import bradefen.FilterAdapter;
import bradefen.SearchCriteria;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class InventoryFilterActivityTest extends ServiceTest {

    static ListView open(InventoryFilterActivity screen) throws Exception {
        ListView fields = screen.findViewById(R.id.filter_list_view);
        // Checking identity with screen.adapter matters after a reset, when the screen swaps in a
        // new adapter for the new download.
        waitFor(() -> fields.getAdapter() != null && fields.getAdapter() == screen.adapter);
        return fields;
    }

    static String selection(ListView fields, int field) {
        // Binds a fresh row, so the subtitle reflects the field object's current selection.
        return text(fields.getAdapter().getView(field, null, fields), R.id.item_subtitle);
    }

    /** Opens a field's dialog, taps the given wheel items and then the given button. */
    static void choose(ListView fields, int field, int button, int... items) {
        fields.performItemClick(null, field, field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A range field's dialog has a second wheel for its other end, so the second item index
        // goes to value2.
        int[] wheels = {R.id.value1, R.id.value2};
        for (int i = 0; i < items.length; i++) {
            ((WheelView) dialog.findViewById(wheels[i])).performItemClick(null, items[i], items[i]);
        }
        dialog.findViewById(button).performClick();
    }

    @Test
    public void selectionsGoToTheInventoryAndResetClearsThem() throws Exception {
        InventoryActivity inventory = InventoryActivityTest.openFromHome();
        Spinner filters = inventory.findViewById(R.id.filter_spinner);
        waitFor(() -> filters.getAdapter() != null);
        // The last spinner entry opens this screen; the looper must run so the selection handler
        // can start the activity.
        filters.setSelection(filters.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        InventoryFilterActivity screen = Robolectric.buildActivity(InventoryFilterActivity.class,
                shadowOf(inventory).getNextStartedActivity()).setup().get();
        ListView fields = open(screen);
        // The detailed filter download is expected to return four fields.
        assertEquals(4, fields.getAdapter().getCount());

        choose(fields, 0, R.id.ok_button, 2);          // Make: Prairie King
        choose(fields, 1, R.id.cancel_button, 3);      // Category: cancelled
        choose(fields, 2, R.id.ok_button, 12, 7);      // Year: 2020 and 2015, low first
        assertEquals("Prairie King", selection(fields, 0));
        // A cancelled choice leaves selectedText1 null, and a TextView shows null text as "".
        assertEquals("", selection(fields, 1));
        assertEquals("2015 - 2020", selection(fields, 2));
        Map<String, String> criteria = screen.criteria.criteriaList;
        // Map equality ignores order, so the LinkedHashMap matches Map.of. The make's space is
        // stored as %20, and minyear gets the lower year although 2020 was picked first. Category
        // is absent because its choice was cancelled.
        assertEquals(Map.of("lockey", "citmobile", "make", "Prairie%20King", "minyear", "2015", "maxyear", "2020"), criteria);

        screen.findViewById(R.id.filter_button).performClick();
        Intent filtered = shadowOf(screen).getNextStartedActivity();
        // The filter button's intent carries these criteria into the inventory screen, which is
        // expected to return these four units.
        InventoryActivity matching = InventoryActivityTest.open(filtered);
        int[] ids = {5012, 5019, 5027, 5029};
        assertEquals(ids.length, matching.units.size());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], matching.units.get(i).id);
        }

        // A filter screen opened from the same intent is expected to rebuild its selections from
        // the criteria it carries.
        ListView reopened = open(Robolectric.buildActivity(InventoryFilterActivity.class, filtered).setup().get());
        assertEquals("Prairie King", selection(reopened, 0));
        assertEquals("2015 - 2020", selection(reopened, 2));

        FilterAdapter before = screen.adapter;
        screen.findViewById(R.id.reset_button).performClick();
        // Reset asks for confirmation first; the positive button goes ahead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Reset downloads the fields again, and the swapped adapter signals that the download is
        // done.
        waitFor(() -> screen.adapter != before);
        // Only the lockey entry survives the reset.
        assertEquals(Map.of("lockey", "citmobile"), screen.criteria.criteriaList);
        assertNull(screen.adapter.getItem(0).selectedText1);
        // This is the same ListView as before the reset, now showing the new adapter's unselected
        // range field.
        assertEquals("", selection(fields, 2));
    }

    @Test
    public void loadingDialogEndsOnAFailedDownloadAndWhenTheScreenGoes() throws Exception {
        Intent intent = new Intent().putExtra("SearchCriteria", new SearchCriteria());
        service.stop();
        // The stopped service makes this screen's field download fail as soon as it is created.
        InventoryFilterActivity failed = Robolectric.buildActivity(InventoryFilterActivity.class, intent).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));
        // ShowError must dismiss the progress dialog as well as showing the toast.
        assertFalse(failed.progress.isShowing());

        // A service that takes the request and has not answered yet.
        try (ServerSocket slow = new ServerSocket(URI.create(serviceUrl()).getPort())) {
            // The port can be bound here only because service.stop() released it. The connection
            // waits in the socket's backlog with no answer, so the download blocks and the dialog
            // stays up.
            ActivityController<InventoryFilterActivity> waiting = Robolectric.buildActivity(InventoryFilterActivity.class, intent).setup();
            assertTrue(waiting.get().progress.isShowing());
            waiting.destroy();
            // Destroying the screen is expected to dismiss the dialog even though the download has
            // not finished.
            assertFalse(waiting.get().progress.isShowing());
        }
    }
}
