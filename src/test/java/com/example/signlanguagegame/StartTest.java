/*
 * Checks that the app boots into the main menu. The application object must be MyApplication, and
 * the package's launch intent must target MainMenuActivity. Once level 7's button turns enabled,
 * levels 1 to 10 must be enabled and 11 and 12 disabled. The test then draws the window's decor
 * view into a bitmap and saves it as a PNG screenshot.
 */
package com.example.signlanguagegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.signlanguagegame.common.MyApplication;
import com.example.signlanguagegame.user_interface.main_menu.MainMenuActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the manifest's launcher activity under MyApplication, against the Web API stand-in.
 * It leaves a screenshot in target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {
    @Test
    public void launcherOpensMainMenuWithTheLevelsTheServerAllows() throws Exception {
        startWebAPIServer(true);
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof MyApplication);

        // getLaunchIntentForPackage resolves the launcher entry declared in the manifest, so this
        // checks the manifest and not just the activity class.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainMenuActivity.class.getName(), launchIntent.getComponent().getClassName());
        Activity activity = start(MainMenuActivity.class, launchIntent);

        // Medium levels unlock once the global settings arrive; hard levels have no words yet.
        waitUntil(() -> activity.findViewById(R.id.main_menu_button_game_level07).isEnabled());
        for (int level = 1; level <= 12; level++) {
            // Button IDs are looked up by name with the level zero-padded to two digits, so level
            // 7 becomes main_menu_button_game_level07, the button waited on above.
            int buttonID = context.getResources().getIdentifier(String.format("main_menu_button_game_level%02d", level), "id", context.getPackageName());
            // The expected state is level <= 10, so levels 1 to 10 must be enabled and levels 11
            // and 12 disabled.
            assertEquals("level " + level, level <= 10, activity.findViewById(buttonID).isEnabled());
        }

        View decorView = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view's laid-out width and height, and ARGB_8888 keeps
        // full color and alpha.
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist; otherwise the FileOutputStream constructor throws.
        try (FileOutputStream outputStream = new FileOutputStream(new File("target", "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        }
    }
}
