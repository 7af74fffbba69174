/*
 * Checks the unit details screen, opened as a user would open it: from home, then the inventory
 * list, then a row. openRow taps a row, builds the details activity from the intent the tap
 * started and waits for data. rows collects the text of each child of a layout. One test checks a
 * full unit: fields, photo pages, share text and dealer link. The other checks a unit without
 * options or notes.
 */
package com.pelrilia.bradefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import bradefen.AndroidHelpers;

@RunWith(RobolectricTestRunner.class)
public class UnitDetailsActivityTest extends ServiceTest {

    static UnitDetailsActivity openRow(int position) throws Exception {
        InventoryActivity inventory = InventoryActivityTest.openFromHome();
        ((ListView) inventory.findViewById(R.id.unit_list_view)).performItemClick(null, position, position);
        UnitDetailsActivity details = Robolectric.buildActivity(UnitDetailsActivity.class,
                shadowOf(inventory).getNextStartedActivity()).setup().get();
        // unitNum stays empty until the unit details arrive, so its text is the signal that the
        // download has answered.
        waitFor(() -> text(details, R.id.unitNum).length() > 0);
        return details;
    }

    static List<String> rows(UnitDetailsActivity details, int id) {
        ViewGroup layout = details.findViewById(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Each child of the layout must be a TextView, or this cast fails.
            rows.add(((TextView) layout.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    @Test
    public void showsTheUnitOfTheRow() throws Exception {
        UnitDetailsActivity details = openRow(1);
        assertEquals("2015 Fieldmaster S680", details.getTitle().toString());
        assertEquals("2015 Fieldmaster S680", text(details, R.id.unitYearMakeModel));
        assertEquals("Unit: CB1013", text(details, R.id.unitNum));
        assertEquals("$122,500", text(details, R.id.price));
        assertEquals("Bloomington", text(details, R.id.dealer_address));
        List<String> specs = rows(details, R.id.specs_linear_layout);
        // Specs are checked by count and membership, so the test does not depend on the order the
        // specs are listed in.
        assertEquals(2, specs.size());
        assertTrue(specs.contains("Hours: 763") && specs.contains("Horsepower: 101 hp"));
        assertEquals(List.of("GPS Guidance", "Duals"), rows(details, R.id.options));
        assertEquals("Fresh service at our shop.", text(details, R.id.notes));

        // The pages sit two levels down: the first child of specsheet_photos holds, as its own
        // first child, the group of pages.
        ViewGroup photos = (ViewGroup) ((ViewGroup) details.findViewById(R.id.specsheet_photos)).getChildAt(0);
        ViewGroup pages = (ViewGroup) photos.getChildAt(0);
        assertEquals(2, pages.getChildCount());
        // The second page must be laid out at the full width that AndroidHelpers.getWidth reports
        // for this screen.
        assertEquals(AndroidHelpers.getWidth(details), pages.getChildAt(1).getLayoutParams().width);

        details.findViewById(R.id.share).performClick();
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("2015 Fieldmaster S680", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the end of the shared text is checked: it must end with the unit's id query, ID
        // 5002.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?ID=5002"));

        details.findViewById(R.id.dealer_info).performClick();
        Intent dealer = shadowOf(details).getNextStartedActivity();
        assertEquals(LocationDetailsActivity.class.getName(), dealer.getComponent().getClassName());
        assertEquals(102, dealer.getIntExtra("locid", 0));
    }

    @Test
    public void hidesOptionsAndNotesWhenThereAreNone() throws Exception {
        // Row 17 opens a unit with no options or notes, so both labels and both value views must
        // be GONE rather than left blank.
        UnitDetailsActivity details = openRow(17);
        assertEquals("Unit: SS1221", text(details, R.id.unitNum));
        assertEquals("Call!", text(details, R.id.price));
        for (int id : new int[] {R.id.options_label, R.id.options, R.id.notes_label, R.id.notes}) {
            assertEquals(View.GONE, details.findViewById(id).getVisibility());
        }
    }
}
