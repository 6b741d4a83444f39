/*
 * Runs the real Home activity under Robolectric and dumps its state as text. Startup is run to
 * completion, then the toast count and sync date are reported. Each match tab is then clicked and
 * its list walked with print and line. Finally it returns to the live tab and renders the decor
 * view into a PNG.
 */
package com.galnelin;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, not a test (see README): opens Home under Robolectric, the app's host here, with
 * the network up, so that it syncs from the feed server at the apiUrl setting. Then it prints what
 * the screen shows, tab by tab, and saves the screen to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeLauncher {

    @Test
    public void start() throws Exception {
        // Runs each AsyncTask on the calling thread, so the sync finishes inside setup instead of
        // on a background executor; it has to be set before the activity is built.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Idling the main looper runs the posted runnables, such as ApiHandler's toasts, before
        // anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println(ShadowToast.shownToastCount() + " toasts, the last: " + ShadowToast.getTextOfLatestToast());
        System.out.println("Last sync: " + ((TextView) home.findViewById(R.id.sync_date)).getText());
        // Each tab click refills recycler_view1, so the same list is printed once per tab, one
        // line per row at depth 1.
        for (int tab : new int[] {R.id.live, R.id.past, R.id.upcoming}) {
            home.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("\n" + ((TextView) home.findViewById(tab)).getText());
            print(home.findViewById(R.id.recycler_view1), 1);
            // Status is printed only when visible, which HomeTest ties to a tab with no rows.
            if (home.findViewById(R.id.status).getVisibility() == View.VISIBLE)
                System.out.println(((TextView) home.findViewById(R.id.status)).getText());
        }
        System.out.println("\nPOINTS TABLE");
        // Depth 2 gives one output line per child view of each points-table row.
        print(home.findViewById(R.id.recycler_view), 2);

        // Switching back picks the live tab as the content of the saved image.
        home.findViewById(R.id.live).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = home.getWindow().getDecorView();
        // The decor view's size comes from the w360dp-h640dp-xhdpi qualifiers, 720 by 1280 pixels
        // at two pixels per dp. NATIVE graphics mode is what makes draw fill the bitmap with real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist relative to the working directory;
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("\nScreen saved to target/home.png");
    }

    /** One line for each view this many levels below the list: its texts and flags. */
    private static void print(View view, int depth) {
        // Each level above zero casts to ViewGroup, so every view above the printed depth must be
        // a container; hidden views at depth zero print nothing.
        if (depth > 0) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), depth - 1);
        } else if (view.getVisibility() == View.VISIBLE) {
            System.out.println("  " + line(view).trim());
        }
    }

    private static String line(View view) {
        // A hidden view drops out with its whole subtree, so a GONE result line leaves no trace in
        // the row's line.
        if (view.getVisibility() != View.VISIBLE)
            return "";
        if (view instanceof TextView)
            return ((TextView) view).getText() + "  ";
        // An image is named by the drawable resource Robolectric recorded it was created from, for
        // example [flag_south_korea].
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
            return "[" + view.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()) + "] ";
        String line = "";
        // Any other container concatenates its children's texts in order, each TextView followed
        // by two spaces, which print trims at the ends.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            line += line(((ViewGroup) view).getChildAt(i));
        return line;
    }
}
