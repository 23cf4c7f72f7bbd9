/*
 * Robolectric tests that check the launcher intent opens MainActivity in the expected themes and
 * title, and that every generated resource ID maps back to its declared type and name and actually
 * loads.
 */
package com.sollalia.mequadm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void launcherStartsMainActivityInAppTheme() throws Exception {
    PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
    Intent launch = packages.getLaunchIntentForPackage("com.sollalia.mequadm");
    // The launch intent resolves to MainActivity, so the manifest marks it as the launcher entry.
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

    TypedArray window = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
    // getResourceId returns the default 0 if the theme leaves windowBackground unset, which would
    // fail this check.
    assertEquals(R.color.activityBackground, window.getResourceId(0, 0));
    assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
    // The manifest still declares the splash theme, while onCreate switches to AppTheme at
    // runtime.
    assertEquals(R.style.Theme_App_SplashScreen, packages.getActivityInfo(launch.getComponent(), 0).theme);
  }

  @Test
  public void everyIdInRResolvesToItsResource() throws Exception {
    Resources resources = RuntimeEnvironment.getApplication().getResources();
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        int id = field.getInt(null);
        String name = field.getName();
        // Style fields use underscores where resource names use dots, e.g. field
        // Theme_App_SplashScreen must match "style/Theme.App.SplashScreen".
        assertEquals(type.getSimpleName() + "/" + (type == R.style.class ? name.replace('_', '.') : name),
            resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
        // Loading each resource by its type makes a broken entry throw; styles and any other type
        // fall to applying the ID to a fresh theme.
        switch (type.getSimpleName()) {
          case "color": resources.getColor(id, null); break;
          case "drawable": case "mipmap": resources.getDrawable(id, null); break;
          case "integer": resources.getInteger(id); break;
          // Reading one byte forces the raw stream open; try-with-resources closes it.
          case "raw": try (InputStream raw = resources.openRawResource(id)) { raw.read(); } break;
          case "string": resources.getString(id); break;
          default: resources.newTheme().applyStyle(id, true);
        }
      }
    }
    // Pins the dev server port and host values.
    assertEquals(8081, resources.getInteger(R.integer.react_native_dev_server_port));
    assertEquals("localhost", resources.getString(R.string.react_native_dev_server_ip));
  }
}
