/*
 * Tests image loading and picking under Robolectric. A helper writes a 40x20 JPEG whose Exif tag
 * asks for a 90-degree turn. The loader tests check that the returned bitmap is upright and scaled
 * down by powers of two to fit a maximum size, and that a missing file gives null. The picker
 * tests share one set-up Activity and check two things. A chooser wrapping ACTION_PICK is started
 * only when something resolves it. Results are routed to a delegate only for the picker's own
 * request code. Image results arrive on the main looper later, so that test polls for them.
 */
package com.jalvabex.jassdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's legacy graphics (not NATIVE, whose pinned runtime has no Linux Arm library) decode
 * real JPEG sizes, Exif and sampling, so sizes are what these tests check, not pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /** A 40x20 JPEG whose Exif tag says it is to be turned by 90 degrees. */
    private String writeRotatedJpeg() throws IOException {
        // 40 wide and 20 high; upright it becomes 20x40.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        File file = folder.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // The orientation tag is added after compressing. saveAttributes writes it back into the
        // same file.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file.getPath();
    }

    @Test
    public void loadsImageUprightByItsExifOrientation() throws IOException {
        Bitmap bitmap = new ImageLoader().loadImage(writeRotatedJpeg());
        // Width and height are swapped because of the 90-degree orientation.
        assertEquals(20, bitmap.getWidth());
        assertEquals(40, bitmap.getHeight());
    }

    @Test
    public void downsamplesByPowersOfTwoUntilTheUprightImageFits() throws IOException {
        String path = writeRotatedJpeg();
        ImageLoader loader = new ImageLoader();
        // With the limit (10, 20), halving the upright 20x40 gives 10x20, which fits exactly.
        loader.setResultImageMaxDimension(10, 20);
        Bitmap half = loader.loadImage(path);
        assertEquals(10, half.getWidth());
        assertEquals(20, half.getHeight());
        // With the limit (9, 100), half width 10 is still over 9, so the image is halved again to
        // 5x10.
        loader.setResultImageMaxDimension(9, 100);
        Bitmap quarter = loader.loadImage(path);
        assertEquals(5, quarter.getWidth());
        assertEquals(10, quarter.getHeight());
    }

    @Test
    public void missingFileGivesNull() {
        String path = new File(folder.getRoot(), "none.jpg").getPath();
        ImageLoader loader = new ImageLoader();
        assertNull(loader.loadImage(path));
        // A missing file gives null both without and with a size limit.
        loader.setResultImageMaxDimension(10, 10);
        assertNull(loader.loadImage(path));
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> results = new ArrayList<>();

    private void registerChooser() {
        // The shadow package manager resolves nothing for ACTION_CHOOSER until this component and
        // its DEFAULT-category filter are registered.
        ComponentName chooser = new ComponentName("android", "android.ChooserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chooser, filter);
    }

    @Test
    public void pickIntentIsStartedOnlyWhenSomethingHandlesIt() throws Exception {
        ItemPicker picker = new ItemPicker(7, null);
        // With no chooser registered, pickItem returns false and starts no activity.
        assertFalse(picker.pickItem(activity, "audio/*"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        registerChooser();
        assertTrue(picker.pickItem(activity, "audio/*"));
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        // The started intent is the chooser, and the actual pick request sits in its EXTRA_INTENT.
        Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("audio/*", pick.getType());

        new ImagePicker(activity, 8, 0, 0, null).pickImage(activity);
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8, started.requestCode);
        assertEquals("image/*", started.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getType());
    }

    @Test
    public void itemPickerRoutesOnlyItsOwnResults() {
        ItemPicker picker = new ItemPicker(7, new ItemPicker.Delegate() {
            public void onResult(Uri uri) { results.add(uri); }
            public void onCancel() { results.add("cancel"); }
        });
        Uri uri = Uri.parse("content://media/1");
        // Request code 8 is not this picker's, so it is ignored. Code 7 with OK delivers the Uri,
        // and code 7 with CANCELED calls onCancel.
        picker.onActivityResult(8, Activity.RESULT_OK, new Intent().setData(uri));
        picker.onActivityResult(7, Activity.RESULT_OK, new Intent().setData(uri));
        picker.onActivityResult(7, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(uri, "cancel"), results);
    }

    @Test
    public void imagePickerLoadsThePickedFileOrCancels() throws Exception {
        ImagePicker picker = new ImagePicker(activity, 9, 0, 0, new ImagePicker.Delegate() {
            public void onResult(Bitmap bitmap) { results.add(bitmap.getWidth() + "x" + bitmap.getHeight()); }
            public void onCancel() { results.add("cancel"); }
        });
        // OK with null data counts as a cancel. Code 10 is ignored, and the file Uri under code 9
        // loads the rotated JPEG upright as 20x40.
        picker.onActivityResult(9, Activity.RESULT_OK, null);
        picker.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///none")));
        picker.onActivityResult(9, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(writeRotatedJpeg()))));
        // Polls up to 500 times at 10 ms, about 5 seconds, idling the main looper so posted
        // results run, until both results arrive.
        for (int i = 0; i < 500 && results.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("cancel", "20x40"), results);
    }
}
