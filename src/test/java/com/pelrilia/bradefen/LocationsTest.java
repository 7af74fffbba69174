/*
 * Checks the locations list, a location's details screen and a failed locations download, all
 * under Robolectric against the test service. map returns the GoogleMap inside a screen's map
 * fragment, so the tests can read the markers and map type the screen set. The details test also
 * registers a navigation app with the package manager, changes the default locale for a while, and
 * follows the inventory link into InventoryActivityTest's open helper.
 */
package com.pelrilia.bradefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

import bradefen.Location;
import bradefen.SearchCriteria;
import bradefen.UnitListing;

@RunWith(RobolectricTestRunner.class)
public class LocationsTest extends ServiceTest {

    static GoogleMap map(FragmentActivity screen) {
        return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    @Test
    public void listsEveryLocationWithItsMarkerAndOpensOne() throws Exception {
        LocationsActivity screen = Robolectric.buildActivity(LocationsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        String[] names = {"Peoria", "Bloomington", "Galesburg"};
        // The list has one row more than there are locations, so location i is at position i + 1.
        // Position 1 is the first location, and its subtitle is its street address.
        assertEquals(names.length + 1, list.getAdapter().getCount());
        assertEquals("4120 W Pioneer Pkwy", text(list.getAdapter().getView(1, null, list), R.id.item_subtitle));
        for (int i = 0; i < names.length; i++) {
            // Markers are expected in the order of the download, each with the location's name as
            // its snippet and the red circle icon.
            Marker marker = map(screen).markers.get(i);
            assertEquals(names[i], marker.snippet);
            assertEquals(R.drawable.circle_red, marker.icon.resourceId);
        }
        // Index 1 is the second location; the details test below expects the same longitude for
        // locid 102.
        assertEquals(-88.953, map(screen).markers.get(1).position.longitude, 1e-9);

        // Position 2 is the second location because of the extra first row, so the details screen
        // receives it.
        list.performItemClick(null, 2, 2);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(LocationDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Bloomington", ((Location) details.getSerializableExtra("loc")).name);
    }

    @Test
    public void detailsFromDealerIdCallAndHandOnItsInventory() throws Exception {
        // The location is passed as an int id rather than a Location, so the screen must download
        // it first.
        LocationDetailsActivity screen = Robolectric.buildActivity(LocationDetailsActivity.class,
                new Intent().putExtra("locid", 102)).setup().get();
        waitFor(() -> screen.location != null);
        // The title is expected to join the dealer name and the location name with " - ".
        assertEquals("Harbor Fleet Co. - Bloomington", screen.getTitle().toString());
        assertEquals("1802 Morrissey Dr", text(screen, R.id.address));
        // The city line is expected to be the location's name followed by its zip.
        assertEquals("Bloomington 61704", text(screen, R.id.city));
        assertEquals("Phone: (309) 555-0177", text(screen, R.id.phone));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(screen).mapType);
        assertEquals(40.47, map(screen).markers.get(0).position.latitude, 1e-9);

        screen.findViewById(R.id.directions_relative).performClick();
        // With no app to handle the navigation intent, the screen shows this toast and starts
        // nothing.
        assertEquals("Please install Google Navigation", ShadowToast.getTextOfLatestToast());
        // With a navigation app, both rows hand it the coordinates, with a point for decimals in
        // any locale.
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:ll=40.470000,-88.953000"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        // Registering a ResolveInfo for this exact intent lets the package manager resolve it, so
        // the rows start it.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(navigation, app);
        Locale locale = Locale.getDefault();
        // A German default locale writes decimals with a comma. The expected URI still has 40.47
        // as 40.470000, with a point and six decimals.
        Locale.setDefault(Locale.GERMANY);
        try {
            for (int row : new int[] {R.id.dealername_relative, R.id.directions_relative}) {
                screen.findViewById(row).performClick();
                assertEquals(navigation.getData(), shadowOf(screen).getNextStartedActivity().getData());
            }
        } finally {
            // Restores the locale even when an assertion fails, so later tests run in their usual
            // locale.
            Locale.setDefault(locale);
        }

        screen.findViewById(R.id.call_relative).performClick();
        // Calling asks for confirmation; the positive button places the call.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The phone number goes into the tel: URI as the service sent it.
        assertEquals("tel:(309) 555-0177", call.getDataString());

        screen.findViewById(R.id.view_inventory_relative).performClick();
        Intent inventoryIntent = shadowOf(screen).getNextStartedActivity();
        // The int locid comes back as the string "102" under dealershipid.
        assertEquals("102", ((SearchCriteria) inventoryIntent.getSerializableExtra("SearchCriteria")).criteriaList.get("dealershipid"));
        InventoryActivity inventory = InventoryActivityTest.open(inventoryIntent);
        // The inventory title is expected to be the location's name followed by " Inventory".
        assertEquals("Bloomington Inventory", inventory.getTitle().toString());
        // The test data is expected to hold ten units at this location, each listed with it.
        assertEquals(10, inventory.units.size());
        for (UnitListing unit : inventory.units) {
            assertEquals("Bloomington", unit.location);
        }
    }

    @Test
    public void failedDownloadReplacesTheLoadingDialogWithTheError() throws Exception {
        service.stop();
        LocationsActivity screen = Robolectric.buildActivity(LocationsActivity.class).setup().get();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The two dialogs shown are waited for because the failure arrives from the download
        // thread.
        waitFor(() -> shown.size() == 2);
        assertFalse(shown.get(0).isShowing());
        assertSame(screen.progress, shown.get(1));
        // The first dialog shown is expected to be closed, while the screen's progress dialog,
        // shown second, is expected to be showing.
        assertTrue(screen.progress.isShowing());
    }
}
