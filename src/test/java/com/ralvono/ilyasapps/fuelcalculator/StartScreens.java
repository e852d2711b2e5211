package com.ralvono.ilyasapps.fuelcalculator;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command: Robolectric, the app's host here, starts every screen that the manifest
 * offers the launcher, and each one's name and title are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreens {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // An app with no launcher activity prints nothing, and the test still passes.
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // The title is read after setup(), so a title set in onCreate is the one printed.
            System.out.println(screen.getSimpleName() + ": " + activity.getTitle());
        }
    }
}
