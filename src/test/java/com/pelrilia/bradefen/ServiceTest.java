/*
 * Base class for tests that call the service. Before each test it starts DealerService on the port
 * in the app's service_url string, and it stops the service after the test. It also provides
 * helpers that read a TextView's text by id and that run the main looper while waiting.
 */
package com.pelrilia.bradefen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.function.BooleanSupplier;

import dealerservice.DealerService;

/**
 * Runs the stand-in web service on the port of the service_url setting around each test.
 */
public abstract class ServiceTest {

    DealerService service;

    static String serviceUrl() {
        return RuntimeEnvironment.getApplication().getString(R.string.service_url);
    }

    @Before
    public void startService() throws Exception {
        // URI.getPort returns -1 when service_url names no port, so the setting must carry an
        // explicit port.
        service = DealerService.start(URI.create(serviceUrl()).getPort());
    }

    @After
    public void stopService() {
        service.stop();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Runs the UI thread's queue until the condition holds, as the downloads answer. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Idling runs the tasks queued on the main thread, letting callbacks posted to the UI
            // thread run between sleeps.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
