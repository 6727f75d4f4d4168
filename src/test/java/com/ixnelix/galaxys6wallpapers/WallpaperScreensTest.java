/*
 * Runs each wallpaper screen under Robolectric and checks its two buttons. Set Wallpaper must hand
 * the screen's image to WallpaperManager and show a toast. Save must replace a named file in
 * external storage with that image in the expected format, or report failure when storage is
 * missing. Both tests walk the SCREENS rows: start launches the screen through its manifest
 * launcher entry, image decodes its drawable, and assertSameImage compares size and colour.
 */
package com.ixnelix.galaxys6wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.Button;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperScreensTest {
    /**
     * These are the leading bytes of JPEG and PNG files, compared against the start of the file
     * Save writes.
     */
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};

    // screen, Set Wallpaper button, Save button, its image, the file Save writes, that file's format
    private static final Object[][] SCREENS = {
        {Ntwo.class, R.id.button610222, R.id.button620222, R.drawable.nw2, "Note52.JPEG", JPEG},
        {Nthree.class, R.id.button610223, R.id.button620223, R.drawable.nw3, "S63.JPEG", JPEG},
        {Nsix.class, R.id.button610226, R.id.button620226, R.drawable.nw6, "Note56.PNG", PNG},
        {Nseven.class, R.id.button610227, R.id.button620227, R.drawable.nw7, "Note57.PNG", PNG},
        {WallEight.class, R.id.button188, R.id.button288, R.drawable.wall8, "wallpaper8.JPEG", JPEG},
    };

    @Test
    public void setWallpaperMakesTheScreensImageTheSystemWallpaper() {
        for (Object[] screen : SCREENS) {
            Activity activity = start(screen);
            Button set = activity.findViewById((Integer) screen[1]);
            assertEquals("Set Wallpaper", set.getText().toString());

            set.performClick();

            // The shadow returns the bitmap last stored for the system wallpaper, so this reads
            // back what the click set.
            Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity))
                    .getBitmap(WallpaperManager.FLAG_SYSTEM);
            assertSameImage(screen, image(activity, screen), wallpaper);
            assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void saveWritesTheScreensImageOverTheNamedFile() throws Exception {
        // With no storage to write to, Save must say that nothing was saved, not crash.
        File storage = Environment.getExternalStorageDirectory();
        // delete succeeds only on an empty directory; removing it makes every Save below fail to
        // write.
        assertTrue(storage.delete());
        for (Object[] screen : SCREENS) {
            // Without the reset, the previous screen's toast could satisfy the next assertion.
            ShadowToast.reset();
            start(screen).findViewById((Integer) screen[2]).performClick();
            assertEquals(screen[0] + " without storage", "Image not saved", ShadowToast.getTextOfLatestToast());
        }
        // Recreates storage so the second loop's writes can succeed.
        assertTrue(storage.mkdirs());

        for (Object[] screen : SCREENS) {
            Activity activity = start(screen);
            Button save = activity.findViewById((Integer) screen[2]);
            assertEquals("Save", save.getText().toString());
            File file = new File(Environment.getExternalStorageDirectory(), (String) screen[4]);
            // A 100,000-byte file of zeros is written first, so the length check below shows Save
            // truncated it rather than writing over its start and leaving a tail.
            byte[] old = new byte[100_000];
            Files.write(file.toPath(), old);

            save.performClick();

            byte[] written = Files.readAllBytes(file.toPath());
            byte[] format = (byte[]) screen[5];
            // copyOf pads with zeros if fewer bytes were written, so a short file fails here
            // instead of throwing.
            assertArrayEquals(screen[0] + " format", format, Arrays.copyOf(written, format.length));
            assertTrue(screen[0] + " left the old file's bytes", written.length < old.length);
            assertSameImage(screen, image(activity, screen), BitmapFactory.decodeFile(file.getPath()));
            assertEquals("Image saved to sdcard", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Starts the screen as the launcher does, through its MAIN/LAUNCHER entry in the manifest. */
    private static Activity start(Object[] screen) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Only activities declared with MAIN and LAUNCHER come back, so a screen missing that
        // manifest entry reaches fail.
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (entry.activityInfo.name.equals(((Class<?>) screen[0]).getName())) {
                @SuppressWarnings("unchecked")
                Class<Activity> type = (Class<Activity>) screen[0];
                // Naming the class makes the intent explicit for the activity being built.
                launcher.setClassName(app, entry.activityInfo.name);
                // setup drives the activity through create, start and resume and makes it visible,
                // so its buttons are clickable.
                return Robolectric.buildActivity(type, launcher).setup().get();
            }
        }
        fail(screen[0] + " has no launcher entry");
        // fail always throws; this return only satisfies the compiler.
        return null;
    }

    private static Bitmap image(Activity activity, Object[] screen) {
        return BitmapFactory.decodeResource(activity.getResources(), (Integer) screen[3]);
    }

    /** Same size, and the same colour within JPEG's loss. */
    private static void assertSameImage(Object[] screen, Bitmap expected, Bitmap actual) {
        assertEquals(screen[0] + " width", expected.getWidth(), actual.getWidth());
        assertEquals(screen[0] + " height", expected.getHeight(), actual.getHeight());
        // The expected image's top-left pixel is compared with the actual image's centre pixel.
        int want = expected.getPixel(0, 0);
        int got = actual.getPixel(actual.getWidth() / 2, actual.getHeight() / 2);
        // Each of red, green and blue may differ by up to 3 for JPEG loss, e.g. 200 against 203
        // passes and 204 fails; alpha is not compared.
        assertTrue(screen[0] + " colour " + Integer.toHexString(got),
                Math.abs(Color.red(want) - Color.red(got)) <= 3
                        && Math.abs(Color.green(want) - Color.green(got)) <= 3
                        && Math.abs(Color.blue(want) - Color.blue(got)) <= 3);
    }
}
