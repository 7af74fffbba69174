package com.pelrilia.bradefen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app the way this machine can: the stand-in web service, then MainActivity under
 * Robolectric, and prints what the home screen shows. Left out of the test run; the README
 * gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends ServiceTest {

    @Test
    public void start() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Home screen, service at " + serviceUrl() + ":");
        print(home.getWindow().getDecorView());
    }

    /**
     * Prints visible text views depth-first in layout order; other groups are only searched for
     * children.
     */
    private static void print(View view) {
        // Hidden text, or text inside a hidden parent, is left out.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
