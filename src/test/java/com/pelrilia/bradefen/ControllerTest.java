/*
 * Runs the controllers against the test service that ServiceTest provides. Answers collects the
 * callbacks, which arrive on the download thread, into a queue the test thread can wait on. One
 * test checks a filtered, sorted and paged search. The other checks that an HTTP error status and
 * a refused connection each produce exactly one ErrorOccured.
 */
package com.pelrilia.bradefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import bradefen.CITController;
import bradefen.IDownloadNotifier;
import bradefen.SearchController;
import bradefen.SearchCriteria;
import bradefen.SearchResults;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest extends ServiceTest {

    /** Keeps every answer; an error is kept as its code. */
    static class Answers implements IDownloadNotifier {
        /**
         * This is a blocking queue because the answers are added from CITController's download
         * thread while the test thread reads them.
         */
        final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();

        @Override public void DownloadComplete(Object object) { answers.add(object); }
        @Override public void ErrorOccured(int errorCode, String errorMessage) { answers.add(errorCode); }
        @Override public void FilterDownloadComplete(Object object) { answers.add(object); }

        Object next() throws InterruptedException {
            // Returns null after 15 seconds with no answer, so a lost callback fails the next
            // assertion instead of hanging the test.
            return answers.poll(15, TimeUnit.SECONDS);
        }
    }

    @Test
    public void searchComesBackFilteredSortedAndPaged() throws Exception {
        CITController.serviceUrl = serviceUrl();
        SearchCriteria criteria = new SearchCriteria();
        criteria.UpdateValue("lockey", "citmobile");
        criteria.UpdateValue("category", "Tractor");
        // The value goes into the query string as it stands, so its space is already encoded as
        // %20.
        criteria.UpdateValue("sort", "[retail%20price]%20desc");
        Answers answers = new Answers();

        SearchController.GetSearchResults(criteria, 2, 4, answers);
        SearchResults results = (SearchResults) answers.next();

        // Six matches at four per page give two pages, so page 2 holds the last 6 - 4 = 2 units.
        assertEquals(6, results.numberOfResults);
        assertEquals(2, results.pageNumber);
        assertEquals(4, results.pageSize);
        assertEquals(2, results.pageCount);
        assertEquals(2, results.units.size());
        assertEquals(5006, results.units.get(0).id);
        assertEquals(42500, results.units.get(0).price, 0);
        assertEquals(5001, results.units.get(1).id);
    }

    @Test
    public void failuresEndInErrorOccured() throws Exception {
        CITController.serviceUrl = serviceUrl();
        Answers answers = new Answers();
        SearchController.GetUnitDetails("999", answers);
        assertEquals(404, answers.next());

        int freePort;
        // Binding port 0 and closing the socket at once leaves a port with nothing listening, so
        // the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        CITController.serviceUrl = "http://localhost:" + freePort + "/";
        CITController.GetSpecials(answers);
        assertEquals(-1, answers.next());
        // Each failure must produce only one callback, not an error followed by a completion.
        assertTrue(answers.answers.isEmpty());
    }
}
