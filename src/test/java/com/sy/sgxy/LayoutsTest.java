/*
 * Inflates every layout that has a file in the app's own res/layout folder, in an AppCompat
 * activity themed with AppTheme. Instead of stopping at the first error, it collects one line per
 * failing layout and reports them all in a single assertion.
 */
package com.sy.sgxy;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Every layout of the app inflates in the app's theme: no missing resource, view class or attribute. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is set after setup, before the inflater is made from the activity.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        // R.layout also holds the layouts merged in from libraries. The check below keeps only
        // those with a file under ../src/main/res/layout, relative to the test's working
        // directory.
        for (Field f : R.layout.class.getFields()) {
            if (!new File("../src/main/res/layout", f.getName() + ".xml").exists()) {
                continue; // a library's layout
            }
            try {
                // A FrameLayout parent with attachToRoot false gives each root view its layout
                // params without attaching it anywhere.
                inflater.inflate(f.getInt(null), new FrameLayout(activity), false);
            } catch (RuntimeException e) {
                // Inflation errors come wrapped, so the deepest cause is recorded because it names
                // the missing resource, class or attribute.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.add(f.getName() + ": " + cause);
            }
        }
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
