/*
 * Robolectric tests that drive MainActivity through its views, touch events, options menu and
 * activity results, then check the shown text, drawables, toasts and the "countN" preference keys.
 * Counts are seeded in shared preferences before start(), because the activity loads them when it
 * is set up. A second start() in the same test builds a new activity over the same preferences and
 * files, which is how persistence of counts and scanned barcodes is checked.
 */
package org.callevan.minifigures1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The same preferences MainActivity reads and writes, so edits made here before start() become
     * the counts it loads.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * setup() runs create, start and resume, so the returned activity already has its layout
     * filled and saved counts applied.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Trims before comparing, so spacing around the shown text cannot fail an assertion.
     */
    private String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void startShowsFirstFigureWithSavedCounts() {
        // Figures 1 and 16 get counts 2 and 3, so the summary expects 2 figures with a nonzero
        // count and 2 + 3 = 5 in all.
        prefs().edit().putInt("count1", 2).putInt("count16", 3).commit();
        MainActivity a = start();

        assertEquals("Cheerleader", text(a, R.id.text1));
        assertEquals(R.drawable.cheerleader,
                shadowOf(((ImageView) a.findViewById(R.id.minifig1)).getDrawable()).getCreatedFromResId());
        assertEquals("2", text(a, R.id.count1));
        assertEquals("2 of 16 figures collected, 5 in all", text(a, R.id.countTextView));
        // A hint toast is expected right after start-up.
        assertEquals("Swipe left or right to go to next minifigure", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addAndSubCountTheShownFigureAndAreSaved() {
        MainActivity a = start();
        // Two adds and one sub give 1; reading with default -1 makes a missing key fail rather
        // than pass as zero.
        a.findViewById(R.id.buttonAdd1).performClick();
        a.findViewById(R.id.buttonAdd1).performClick();
        a.findViewById(R.id.buttonSub1).performClick();
        assertEquals("1", text(a, R.id.count1));
        assertEquals(1, prefs().getInt("count1", -1));
        assertEquals("1 of 16 figures collected, 1 in all", text(a, R.id.countTextView));

        // Two subs from 1 are expected to give 0, not -1, so the count stops at zero.
        a.findViewById(R.id.buttonSub1).performClick();
        a.findViewById(R.id.buttonSub1).performClick();
        assertEquals("0", text(a, R.id.count1));
        assertEquals(0, prefs().getInt("count1", -1));

        a.findViewById(R.id.buttonAdd1).performClick();
        // A fresh activity shows the saved 1, proving the add was stored.
        assertEquals("1", text(start(), R.id.count1));
    }

    /** Dispatches a real down, moves and up across the flipper, fromX to toX. */
    private void swipe(MainActivity a, float fromX, float toX) {
        // The flipper receives the events directly, so its own touch handling decides the swipe
        // direction.
        View vf = a.findViewById(R.id.flippview);
        long t = SystemClock.uptimeMillis();
        vf.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        // Four moves at fifths of the distance; from 250 to 50 they land at 210, 170, 130 and 90,
        // with y fixed at 100.
        for (int i = 1; i <= 4; i++) {
            vf.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, 100, 0));
        }
        // The up event 50 ms after the down ends the gesture at toX.
        vf.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void swipesShowNextAndPreviousFigureAndWrap() {
        MainActivity a = start();
        ViewFlipper vf = (ViewFlipper) a.findViewById(R.id.flippview);

        // A right-to-left swipe goes forward to figure 2, shown in the second layout.
        swipe(a, 250, 50);
        assertEquals(R.id.la2, vf.getCurrentView().getId());
        assertEquals("Robot", text(a, R.id.text2));
        // Only the shown layout's buttons change a count, here saved under count2.
        a.findViewById(R.id.buttonAdd2).performClick();
        assertEquals("1", text(a, R.id.count2));
        assertEquals(1, prefs().getInt("count2", -1));

        // Swiping left-to-right returns to figure 1 in the first layout.
        swipe(a, 50, 250);
        assertEquals(R.id.la1, vf.getCurrentView().getId());
        assertEquals("Cheerleader", text(a, R.id.text1));
        // Going back from figure 1 wraps to the last figure, shown in the second layout, so the
        // two layouts alternate and are refilled with whichever figure comes next.
        swipe(a, 50, 250);
        assertEquals(R.id.la2, vf.getCurrentView().getId());
        assertEquals("Superwrestler", text(a, R.id.text2));
        assertEquals(R.drawable.superwrestler,
                shadowOf(((ImageView) a.findViewById(R.id.minifig2)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void missingFiguresDialogListsUncountedFiguresOrToastsWhenNone() {
        // With figures 1 and 3 counted, 14 of 16 are missing.
        prefs().edit().putInt("count1", 1).putInt("count3", 1).commit();
        MainActivity a = start();
        shadowOf(a).clickMenuItem(R.id.missingItem);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof MissingDialog);
        assertTrue(d.isShowing());
        assertEquals("Missing figures", shadowOf(d).getTitle());
        ViewGroup rows = (ViewGroup) d.findViewById(R.id.missingLayout);
        assertEquals(14, rows.getChildCount());
        // Rows follow figure order, starting with figures 2 and 4; each row's second child holds
        // the name.
        assertEquals("Robot", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).getText());
        assertEquals("Zombie", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(1)).getText());

        // With all 16 figures counted, the menu item shows a toast instead of a dialog.
        SharedPreferences.Editor e = prefs().edit();
        for (int i = 1; i <= 16; i++) {
            e.putInt("count" + i, 1);
        }
        e.commit();
        shadowOf(start()).clickMenuItem(R.id.missingItem);
        assertEquals("No minifigure is missing", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds result data with the extras the activity reads from a scanner result.
     */
    private Intent scanResult(String barcode) {
        return new Intent().putExtra("SCAN_RESULT", barcode).putExtra("SCAN_RESULT_FORMAT", "UPC_A");
    }

    /** The menu as MainActivity fills it; it does not call super, so Robolectric keeps no copy. */
    private Menu menu(MainActivity a) {
        Menu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        return menu;
    }

    /** The files this process holds open, read off /proc/self/fd. */
    private List<String> openFiles() throws IOException {
        List<String> paths = new ArrayList<String>();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            // A descriptor closed between listing and reading throws and is skipped.
            try {
                paths.add(Files.readSymbolicLink(fd.toPath()).toString());
            } catch (IOException closedMeanwhile) {
            }
        }
        return paths;
    }

    @Test
    public void scanIsOfferedOnlyWithScannerAndNamesAnswers() throws IOException {
        // With no activity resolving the scan intent, the menu leaves out the scan item.
        assertNull(menu(start()).findItem(R.id.barcodeScanner));

        // Registering a resolver for the scan action makes the package manager report a scanner
        // installed.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.google.zxing.client.android";
        info.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("com.google.zxing.client.android.SCAN"), info);
        MainActivity a = start();
        assertNotNull(menu(a).findItem(R.id.barcodeScanner));

        shadowOf(a).clickMenuItem(R.id.barcodeScanner);
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", asked.intent.getAction());
        assertEquals("ONE_D_MODE", asked.intent.getStringExtra("SCAN_MODE"));
        // The scan request is sent in one-dimensional mode with request code 0, which the result
        // callbacks below reuse.
        assertEquals(0, asked.requestCode);

        // A known barcode names its figure; an unknown one is reported as new the first time and
        // as seen before the second time.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, scanResult("673419133760"));
        assertEquals("Minifigure might be: Robot. (Warning, may not be correct.)", ShadowToast.getTextOfLatestToast());
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, scanResult("123456789012"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("unknown and not scanned before"));
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, scanResult("123456789012"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("unknown, but scanned before"));

        MainActivity again = start();
        // Once set up, the new activity must not hold the barcode store file open.
        assertFalse(openFiles().contains(again.getFileStreamPath("BarcodeStore.obj").getCanonicalPath()));
        // The new activity still knows the barcode, so scanned codes outlive the activity through
        // that file.
        shadowOf(again).receiveResult(asked.intent, Activity.RESULT_OK, scanResult("123456789012"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("unknown, but scanned before"));
        // A canceled result with null data is expected to give a toast, not fail.
        shadowOf(again).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Barcode scanning canceled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quitFinishesTheActivity() {
        MainActivity a = start();
        assertFalse(a.isFinishing());
        // The quit item finishes the activity.
        shadowOf(a).clickMenuItem(R.id.quit);
        assertTrue(a.isFinishing());
    }
}
