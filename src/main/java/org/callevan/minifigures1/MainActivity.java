/*
 * Counts how many of each of sixteen figures the user owns, showing one figure at a time on a
 * two-page ViewFlipper. setUpMinifigs loads each count from SharedPreferences, the plus and minus
 * buttons change the count of the figure at position gcount and write it back under the same key,
 * and countTotalMinifigures then refreshes the summary line. A swipe fills the hidden page with
 * the next or previous figure before flipping to it. The menu can launch an external barcode
 * scanner, matching its result against the figures and recording unknown codes in a serialized
 * BarcodeStore, or list figures whose count is zero.
 */
package org.callevan.minifigures1;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Flips between two pages, la1 and la2, and each handler checks which one is current to pick
     * the matching set of views.
     */
    ViewFlipper vf = null;
    /**
     * The odd views sit on page la1 and the even views on the other page. Both sets are refilled
     * as the user swipes, so neither set is tied to a particular figure.
     */
    ImageView oddImageView = null;
    ImageView evenImageView = null;
    TextView oddTextView = null;
    TextView evenTextView = null;
    TextView oddCountView = null;
    TextView evenCountView = null;
    /**
     * One-based position in minifigures of the figure on screen. It starts at 1 because onCreate
     * shows the first figure, and it serves both as a list index (gcount - 1) and as the
     * preference key suffix.
     */
    int gcount = 1;
    String s = "";
    SharedPreferences settings;
    public static final String PREFS_NAME = "MinifigPrefs";
    /**
     * Order matters: a figure's position here is its gcount value and its "count"+position
     * preference key, so reordering entries would attach saved counts to different figures.
     */
    ArrayList<MinifigurePojo> minifigures = new ArrayList<MinifigurePojo>();
    /**
     * Starts empty and is replaced by the deserialized store in loadBarcodeStore when the saved
     * file can be read.
     */
    BarcodeStore bs = new BarcodeStore();

    /**
     *
     * Called when the activity is first created. This is where you should do
     * all of your normal static set up: create views, bind data to lists, etc.
     * This method is called with the Activity is created, and is passed an
     * object containing the Activity's previous state, if that state was
     * captured.
     *
     * Always followed by onStart().
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);


        // Must be assigned before setUpMinifigs, which reads each saved count from these
        // preferences.
        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);


        setUpMinifigs();

        setContentView(R.layout.main);
        vf = (ViewFlipper) this.findViewById(R.id.flippview);

        oddCountView = (TextView) this.findViewById(R.id.count1);
        // Fills the first page with figure 1's count and the second page with figure 2's; swipes
        // overwrite these later.
        oddCountView.setText("" + minifigures.get(0).getCount());

        evenCountView = (TextView) this.findViewById(R.id.count2);
        evenCountView.setText("" + minifigures.get(1).getCount());

        oddImageView = (ImageView) this.findViewById(R.id.minifig1);
        evenImageView = (ImageView) this.findViewById(R.id.minifig2);
        oddTextView = (TextView) this.findViewById(R.id.text1);
        evenTextView = (TextView) this.findViewById(R.id.text2);

        Button add1 = (Button) this.findViewById(R.id.buttonAdd1);
        Button sub1 = (Button) this.findViewById(R.id.buttonSub1);
        setClickListeners(add1, sub1);

        Button add2 = (Button) this.findViewById(R.id.buttonAdd2);
        Button sub2 = (Button) this.findViewById(R.id.buttonSub2);
        setClickListeners(add2, sub2);

        // Runs after setContentView because it looks up countTextView in the inflated layout.
        countTotalMinifigures();

        s = getString(R.string.counter);

        Toast.makeText(this, "Swipe left or right to go to next minifigure", Toast.LENGTH_SHORT).show();

        gestureDetector = new GestureDetector(new MyGestureDetector());
        gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };


        vf.setOnClickListener(this);
        // Every touch on the flipper goes through the gesture detector, which only acts on flings
        // handled in MyGestureDetector.
        vf.setOnTouchListener(gestureListener);

        // If the file cannot be read, as on a first run before any unknown code was saved, bs
        // stays the empty store and the failure is only logged.
        loadBarcodeStore();

    }

    /*
     * Inflate the menu from XML
     * 
     * returns: boolean true so the menu is displayed
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mainmenu, menu);

        /*
         * check barcode scanner availability,
         * remove barcode item if not available
         */
        if (!isIntentAvailable(this, "com.google.zxing.client.android.SCAN")) {
            menu.removeItem(R.id.barcodeScanner);
        }

        return true;
    }

    /*
     * Define menu behaviour
     * 
     * This is where individual menu item behaviour should go.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the items handled here; only the default branch asks the superclass.
        boolean menuItemUsed = true;

        switch (item.getItemId()) {
            case R.id.barcodeScanner:
                //start activity for barcode scanning
                callBarCodeScanner();
                break;


            case R.id.missingItem:
                ArrayList<MinifigurePojo> mps = addMissingMinifig();
                // Opens the dialog only when at least one figure has a count of zero; otherwise a
                // toast is shown.
                if (mps.size() >= 1) {
                    new MissingDialog(this, mps).show();
                } else {
                    Toast.makeText(this, "No minifigure is missing", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.quit:
                quit();
                break;

            default:
                //Apparently no one handles this menu item
                //pass it to super's onOptionsItemSelected
                //for default handling.
                menuItemUsed = super.onOptionsItemSelected(item);
        }

        return menuItemUsed;
    }

    //start activity for barcode scanning
    private void callBarCodeScanner() {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        // Asks the scanner for one-dimensional barcodes only. Request code 0 is the value
        // onActivityResult checks for.
        intent.putExtra("SCAN_MODE", "ONE_D_MODE");
        try {
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Barcode Scanner from zxing need to be installed", Toast.LENGTH_SHORT).show();
        }
    }

    private void quit() {
        this.finish();
    }

    /*
     * In case user selects one of the minifigs, this method is called
     */
    public void onClick(View v) {
        Filter tag = (Filter) (v.getTag());
    }

    /**
     * Both button pairs get the same handlers, which act on the figure at gcount, not on a figure
     * bound to the button. The page check only chooses which count view to refresh.
     */
    private void setClickListeners(Button add, Button sub) {
        add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int vcount = addCount(gcount);

                // The count view on the page now showing is the one that displays figure gcount.
                if (vf.getCurrentView().getId() == R.id.la1) {
                    oddCountView.setText(vcount + " ");
                } else {
                    evenCountView.setText(vcount + " ");
                }

                // commit writes synchronously, saving the new count under "count"+gcount before
                // the summary is recounted. That is the key setUpMinifigs reads on the next
                // launch.
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("count" + gcount, vcount);
                editor.commit();
                countTotalMinifigures();
            }
        });

        sub.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int vcount = subCount(gcount);
                if (vcount < 0) {
                    vcount = 0;
                }
                if (vf.getCurrentView().getId() == R.id.la1) {
                    oddCountView.setText(vcount + " ");
                } else {
                    evenCountView.setText(vcount + " ");
                }

                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("count" + gcount, vcount);
                editor.commit();
                countTotalMinifigures();
            }
        });

    }

    /**
     * Takes a one-based figure position, stores the incremented count on that figure and returns
     * it. For example, with gcount 3 and a count of 2, minifigures.get(2) is updated to 3.
     */
    public int addCount(int currentFig) {
        int c = minifigures.get(currentFig - 1).getCount() + 1;

        minifigures.get(currentFig - 1).setCount(c);
        return c;
    }

    /**
     * Keeps a count from going below zero: a count of 0 gives -1, which is clamped back to 0
     * before it is stored.
     */
    public int subCount(int currentFig) {
        int c = minifigures.get(currentFig - 1).getCount() - 1;

        if (c < 0) {
            c = 0;
        }

        minifigures.get(currentFig - 1).setCount(c);
        return c;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only the result for request code 0, sent by callBarCodeScanner, is handled; other
        // results are ignored.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                String format = intent.getStringExtra("SCAN_RESULT_FORMAT");

                // The name in the toast comes from findMinifig, which may also record the code as
                // a side effect.
                String minifig = findMinifig(contents);
                Toast.makeText(this, "Minifigure might be: " + minifig + ". (Warning, may not be correct.)", Toast.LENGTH_LONG).show();
            } else if (resultCode == RESULT_CANCELED) {
                //Handle cancel
                Toast.makeText(this, "Barcode scanning canceled", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compares the scanned code with every figure's barcode and keeps the name of the last match.
     * When nothing matches, the BarcodeStore decides whether to report the code as seen before or
     * to record it as new.
     */
    private String findMinifig(String barcode) {
        String minifig = "unknown";

        for (MinifigurePojo mp : minifigures) {
            if (barcode.equals(mp.getBarcode())) {
                minifig = mp.getName();
            }
        }

        // "unknown" doubles as the no-match marker, so this check relies on no figure being named
        // "unknown".
        if (minifig.equals("unknown")) {
            if (bs.barcodeExists(barcode)) {
                minifig = "unknown, but scanned before";
            } else {
                minifig = "unknown and not scanned before";
                // A new code is added and the whole store is written to disk at once, so it is
                // remembered across restarts; a repeat scan only reads the store.
                bs.addBarcode(barcode);
                saveBarcodeStore(bs);
            }
        }
        return minifig;
    }

    /**
     * Sums all counts into total and counts the figures with at least one copy into collection.
     * For example, counts of 2, 0 and 1 with the rest zero give a collection of 2 and a total of
     * 3.
     */
    private void countTotalMinifigures() {
        int total = 0;
        int collection = 0;
        for (MinifigurePojo mf : minifigures) {
            total += mf.getCount();
            if (mf.getCount() >= 1) {
                collection++;
            }

        }
        TextView tv = (TextView) this.findViewById(R.id.countTextView);
        String b = getString(R.string.counter);
        // Fills the $1, $2 and $3 placeholders of the counter string. $2 is fixed at 16, the
        // number of figures added in setUpMinifigs.
        b = b.replace("$1", "" + collection).replace("$2", "16");
        b = b.replace("$3", "" + total);
        tv.setText(b);

    }

    private void setUpMinifigs() {
        minifigures = new ArrayList<MinifigurePojo>();
        // Each key is "count" plus the one-based position the next figure will get, taken from the
        // list size before the add: "count1" for the first figure, "count2" for the second, and so
        // on. A count defaults to 0 when nothing was saved for it.
        int currentCount = settings.getInt("count" + (minifigures.size() + 1), 0);

        minifigures.add(new MinifigurePojo(1, "Cheerleader", "673419133869", "cheerleader", R.drawable.cheerleader, currentCount));
        currentCount = settings.getInt("count" + (minifigures.size() + 1), 0);

        minifigures.add(new MinifigurePojo(1, "Robot", "673419133760", "robot", R.drawable.robot, currentCount));
        currentCount = settings.getInt("count" + (minifigures.size() + 1), 0);

        minifigures.add(new MinifigurePojo(1, "Demolition man", "673419133883", "crashdummy", R.drawable.crashdummy, currentCount));
        currentCount = settings.getInt("count" + (minifigures.size() + 1), 0);

        minifigures.add(new MinifigurePojo(1, "Zombie", "673419133777", "zombie", R.drawable.zombie, currentCount));
        currentCount = settings.getInt("count" + (minifigures.size() + 1), 0);

        minifigures.add(new MinifigurePojo(1, "Cowboy", "673419133821", "cowboy", R.drawable.cowboy, currentCount));
        currentCount = settings.getInt("count" + (minifigures.size() + 1), 0);

        minifigures.add(new MinifigurePojo(1, "Tribal hunter", "673419133838", "tribalhunter", R.drawable.tribalhunter, currentCount));
        currentCount = settings.getInt("count" + (minifigures.size() + 1), 0);

        minifigures.add(new MinifigurePojo(1, "Caveman", "673419133890", "caveman", R.drawable.caveman, currentCount));
        currentCount = settings.getInt("count" + (minifigures.size() + 1), 0);

        minifigures.add(new MinifigurePojo(1, "Circus Clown", "673419133876", "circusclown", R.drawable.circusclown, currentCount));
        currentCount = settings.getInt("count" + (minifigures.size() + 1), 0);

        minifigures.add(new MinifigurePojo(1, "Deep Sea Diver", "673419133791", "deepseadiver", R.drawable.deepseadiver, currentCount));
        currentCount = settings.getInt("count" + (minifigures.size() + 1), 0);

        minifigures.add(new MinifigurePojo(1, "Forestman", "673419133814", "forestman", R.drawable.forestman, currentCount));
        currentCount = settings.getInt("count" + (minifigures.size() + 1), 0);

        minifigures.add(new MinifigurePojo(1, "Magician", "673419133845", "magician", R.drawable.magician, currentCount));
        currentCount = settings.getInt("count" + (minifigures.size() + 1), 0);

        minifigures.add(new MinifigurePojo(1, "Ninja", "673419133784", "ninja", R.drawable.ninja, currentCount));
        currentCount = settings.getInt("count" + (minifigures.size() + 1), 0);

        minifigures.add(new MinifigurePojo(1, "Nurse", "673419134071", "nurse", R.drawable.nurse, currentCount));
        currentCount = settings.getInt("count" + (minifigures.size() + 1), 0);

        minifigures.add(new MinifigurePojo(1, "Skater", "673419133906", "skater", R.drawable.skater, currentCount));
        currentCount = settings.getInt("count" + (minifigures.size() + 1), 0);

        minifigures.add(new MinifigurePojo(1, "Spaceman", "673419133807", "spaceman", R.drawable.spaceman, currentCount));
        currentCount = settings.getInt("count" + (minifigures.size() + 1), 0);

        minifigures.add(new MinifigurePojo(1, "Superwrestler", "673419133852", "superwrestler", R.drawable.superwrestler, currentCount));
    }

    /**
     * Indicates whether the specified action can be used as an intent. This
     * method queries the package manager for installed packages that can respond
     * to an intent with the specified action. If no suitable package is found,
     * this method returns false.
     *
     * @param context The application's environment.
     * @param action The Intent action to check for availability.
     *
     * @return True if an Intent with the specified action can be sent and
     * responded to, false otherwise.
     */
    public static boolean isIntentAvailable(Context context, String action) {
        // MATCH_DEFAULT_ONLY limits the query to activities that accept the default category,
        // which implicit startActivity calls require.
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // Any non-empty result counts as available; the list itself is not inspected further.
        return list.size() > 0;
    }

    /*
     * On gesture
     */
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    /**
     * A fling counts as a swipe only if it moves more than 120 pixels horizontally, strays no more
     * than 250 pixels vertically and is faster than 200 pixels per second horizontally.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    /**
     * Turns horizontal flings into moves through the figure list, wrapping at both ends. A
     * right-to-left fling advances gcount and a left-to-right fling goes back. The hidden page is
     * then filled with that figure's image, name and count before the flipper animates to it. Any
     * exception is caught and ignored, and false is returned on every path.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // Too much vertical travel is treated as something other than a sideways swipe, so
                // the fling is ignored.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                    return false;
                }
                // right to left swipe
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // Wraps forward: from 16 on the sixteen-entry list, gcount becomes 17 and is
                    // reset to 1.
                    gcount++;
                    if (gcount > minifigures.size()) {
                        gcount = 1;
                    }
                    // When la1 is showing, the next page is the other one, so the even views are
                    // filled before showNext makes them visible.
                    if (vf.getCurrentView().getId() == R.id.la1) {
                        evenImageView.setImageResource(minifigures.get(gcount - 1).getImageResource());
                        evenTextView.setText(minifigures.get(gcount - 1).getName());
                        evenCountView.setText(minifigures.get(gcount - 1).getCount() + " ");
                    } else {
                        oddImageView.setImageResource(minifigures.get(gcount - 1).getImageResource());
                        oddTextView.setText(minifigures.get(gcount - 1).getName());
                        oddCountView.setText(minifigures.get(gcount - 1).getCount() + " ");
                    }
                    // The left-slide animations are set before every showNext because the backward
                    // branch replaces them with right-slide ones.
                    vf.setOutAnimation(AnimationUtils.loadAnimation(vf.getContext(), R.anim.slide_left_out));
                    vf.setInAnimation(AnimationUtils.loadAnimation(vf.getContext(), R.anim.slide_left));
                    vf.showNext();
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // Wraps backward: from 1, gcount becomes 0 and is set to the list size.
                    gcount--;
                    if (gcount < 1) {
                        gcount = minifigures.size();
                    }
                    if (vf.getCurrentView().getId() == R.id.la1) {
                        evenImageView.setImageResource(minifigures.get(gcount - 1).getImageResource());
                        evenTextView.setText(minifigures.get(gcount - 1).getName());
                        evenCountView.setText(minifigures.get(gcount - 1).getCount() + " ");
                    } else {
                        oddImageView.setImageResource(minifigures.get(gcount - 1).getImageResource());
                        oddTextView.setText(minifigures.get(gcount - 1).getName());
                        oddCountView.setText(minifigures.get(gcount - 1).getCount() + " ");
                    }
                    vf.setOutAnimation(AnimationUtils.loadAnimation(vf.getContext(), R.anim.slide_right_out));
                    vf.setInAnimation(AnimationUtils.loadAnimation(vf.getContext(), R.anim.slide_right));
                    vf.showPrevious();
                }
            } catch (Exception e) {
            }
            return false;
        }
    }

    /*
     * Barcode store methods
     */
    private boolean saveBarcodeStore(BarcodeStore bs) {
        // Replaces the previous file contents each time, because MODE_PRIVATE without append
        // truncates the file. Returns false if opening or writing fails.
        boolean saved = true;
        String FILENAME = "BarcodeStore.obj";
        FileOutputStream fos;

        try {
            fos = openFileOutput(FILENAME, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(bs);
            os.close();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(MainActivity.class.getName()).log(Level.SEVERE, null, ex);
            saved = false;
        } catch (IOException ioe) {
            Logger.getLogger(MainActivity.class.getName()).log(Level.SEVERE, null, ioe);
            saved = false;
        }
        return saved;
    }

    /**
     * Try-with-resources closes both streams on every path. Returns true only when the object was
     * read and cast; any caught failure leaves bs unchanged and returns false.
     */
    private boolean loadBarcodeStore() {
        String filename = "BarcodeStore.obj";    // File to read the object from
        boolean loaded = true;

        // Try to open the file for reading

        try (FileInputStream fis = openFileInput(filename);
             ObjectInputStream ois = new ObjectInputStream(fis)) {

            bs = (BarcodeStore) ois.readObject();
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(MainActivity.class.getName()).log(Level.SEVERE, null, ex);
            loaded = false;
        } catch (FileNotFoundException ex) {
            Logger.getLogger(MainActivity.class.getName()).log(Level.SEVERE, null, ex);
            loaded = false;
        } catch (OptionalDataException ex) {
            Logger.getLogger(MainActivity.class.getName()).log(Level.SEVERE, null, ex);
            loaded = false;
        } catch (IOException ioe) {
            Logger.getLogger(MainActivity.class.getName()).log(Level.SEVERE, null, ioe);
            loaded = false;
        }

        return loaded;
    }

    /**
     * Collects the figures whose count is exactly zero, in list order, for the missing dialog. The
     * entries are the same objects held in minifigures.
     */
    private ArrayList<MinifigurePojo> addMissingMinifig() {
        ArrayList<MinifigurePojo> missing = new ArrayList<MinifigurePojo>();

        for (MinifigurePojo mp : minifigures) {
            if (mp.getCount() == 0) {
                missing.add(mp);
            }

        }
        return missing;
    }
}
