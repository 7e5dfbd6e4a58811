/*
 * Robolectric checks that view ids written as plain numbers still resolve to the expected names in
 * the linked resource table, and that R classes of other packages in the tree point into that same
 * table. The plain Application config keeps the app's own application class from running during
 * these checks.
 */
package com.galnonex.galnonex33;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The linked resource table keeps the numeric ids that the code and the R classes in the tree name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void numericViewIdsStandForTheirViews() {
        assertEquals("com.galnonex.galnonex33:id/title_bar", resources.getResourceName(2131363406));
        assertEquals("com.galnonex.galnonex33:id/editText", resources.getResourceName(2131362233));
        // The app's R class must carry this exact number for recyclerView.
        assertEquals(R.id.recyclerView, 2131362907);
    }

    @Test
    public void rClassesKeptInTheTreeMatchTheTable() {
        assertEquals("com.galnonex.galnonex33:color/cardview_light_background",
                resources.getResourceName(androidx.cardview.R.color.cardview_light_background));
        // Both packages' app_name ids must resolve to the same string.
        assertEquals(resources.getString(R.string.app_name), resources.getString(com.fentera.sdk.R.string.app_name));
    }
}
