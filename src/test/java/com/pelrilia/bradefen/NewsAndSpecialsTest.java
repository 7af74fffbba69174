/*
 * Drives the news and specials screens against the local DealerService that ServiceTest starts
 * before each test. Each test waits for its list to fill from the service, checks the rows, taps
 * the second row and checks the intent that the tap starts. For news it then builds the article
 * screen from that intent and checks the title, the date and the intent wrapped in the started
 * one's EXTRA_INTENT for sharing. For specials it checks the document link and that the home item
 * finishes the screen.
 */
package com.pelrilia.bradefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class NewsAndSpecialsTest extends ServiceTest {

    @Test
    public void newsListOpensAnArticleToShare() throws Exception {
        NewsResultsActivity news = Robolectric.buildActivity(NewsResultsActivity.class).setup().get();
        ListView list = news.findViewById(R.id.list);
        // The rows come from the service over HTTP, so reading the adapter right after setup could
        // find none; waitFor runs the main looper until it is set.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Planter Clinic Dates Announced", text(list.getAdapter().getView(1, null, list), R.id.item_title));

        // Position 1 with id 1 taps the second row, the same row whose title was just checked. The
        // "2" expected below shows the article extra is not the position itself.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals("2", open.getStringExtra("article"));
        NewsDetailsActivity article = Robolectric.buildActivity(NewsDetailsActivity.class, open).setup().get();
        TextView title = article.findViewById(R.id.title);
        // The article screen fills in its text after setup as well, so a non-empty title view is
        // the sign that the details have arrived.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("Planter Clinic Dates Announced", article.getTitle().toString());
        assertEquals("February 2, 2026", ((TextView) article.findViewById(R.id.date)).getText().toString());

        article.findViewById(R.id.share).performClick();
        Intent share = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Planter Clinic Dates Announced", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://www.harborfleet.example/news/planter-clinic", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void specialsListOpensTheTappedDocument() throws Exception {
        SpecialsActivity specials = Robolectric.buildActivity(SpecialsActivity.class).setup().get();
        ListView list = specials.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        String[] titles = {"0% Financing on Compact Tractors", "Combine Pre-Season Inspection", "Parts Counter Savings"};
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(list.getAdapter().getView(i, null, list), R.id.item_title));
        }

        list.performItemClick(null, 1, 1);
        Intent view = shadowOf(specials).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected link is a Google Docs viewer URL whose url parameter is the percent-encoded
        // PDF address of the tapped row, index 1, the combine inspection.
        assertEquals("http://docs.google.com/gview?embedded=true&url=https%3A%2F%2Fwww.harborfleet.example%2Fspecials%2Fcombine-inspection.pdf",
                view.getDataString());

        // A RoboMenuItem with android.R.id.home stands for the action bar's up arrow; the screen
        // must report it as handled and begin finishing.
        assertTrue(specials.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(specials.isFinishing());
    }
}
