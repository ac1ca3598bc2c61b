package org.callevan.minifigures1;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void startShowsFirstFigureWithSavedCounts() {
        prefs().edit().putInt("count1", 2).putInt("count16", 3).commit();
        MainActivity a = start();

        assertEquals("Cheerleader", text(a, R.id.text1));
        assertEquals(R.drawable.cheerleader,
                shadowOf(((ImageView) a.findViewById(R.id.minifig1)).getDrawable()).getCreatedFromResId());
        assertEquals("2", text(a, R.id.count1));
        assertEquals("2 of 16 figures collected, 5 in all", text(a, R.id.countTextView));
        assertEquals("Swipe left or right to go to next minifigure", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addAndSubCountTheShownFigureAndAreSaved() {
        MainActivity a = start();
        a.findViewById(R.id.buttonAdd1).performClick();
        a.findViewById(R.id.buttonAdd1).performClick();
        a.findViewById(R.id.buttonSub1).performClick();
        assertEquals("1", text(a, R.id.count1));
        assertEquals(1, prefs().getInt("count1", -1));
        assertEquals("1 of 16 figures collected, 1 in all", text(a, R.id.countTextView));

        a.findViewById(R.id.buttonSub1).performClick();
        a.findViewById(R.id.buttonSub1).performClick();
        assertEquals("0", text(a, R.id.count1));
        assertEquals(0, prefs().getInt("count1", -1));

        a.findViewById(R.id.buttonAdd1).performClick();
        assertEquals("1", text(start(), R.id.count1));
    }

    /** Dispatches a real down, moves and up across the flipper, fromX to toX. */
    private void swipe(MainActivity a, float fromX, float toX) {
        View vf = a.findViewById(R.id.flippview);
        long t = SystemClock.uptimeMillis();
        vf.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        for (int i = 1; i <= 4; i++) {
            vf.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, 100, 0));
        }
        vf.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void swipesShowNextAndPreviousFigureAndWrap() {
        MainActivity a = start();
        ViewFlipper vf = (ViewFlipper) a.findViewById(R.id.flippview);

        swipe(a, 250, 50);
        assertEquals(R.id.la2, vf.getCurrentView().getId());
        assertEquals("Robot", text(a, R.id.text2));
        a.findViewById(R.id.buttonAdd2).performClick();
        assertEquals("1", text(a, R.id.count2));
        assertEquals(1, prefs().getInt("count2", -1));

        swipe(a, 50, 250);
        assertEquals(R.id.la1, vf.getCurrentView().getId());
        assertEquals("Cheerleader", text(a, R.id.text1));
        swipe(a, 50, 250);
        assertEquals(R.id.la2, vf.getCurrentView().getId());
        assertEquals("Superwrestler", text(a, R.id.text2));
        assertEquals(R.drawable.superwrestler,
                shadowOf(((ImageView) a.findViewById(R.id.minifig2)).getDrawable()).getCreatedFromResId());
    }
}
