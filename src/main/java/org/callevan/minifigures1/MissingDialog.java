/*
 * Shows a dialog in the app's Dialog style listing the figures passed to its constructor. onCreate
 * adds one row per figure, with a small image and the figure's name, to the missingLayout
 * container.
 */
package org.callevan.minifigures1;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MissingDialog extends Dialog {

    ViewGroup.LayoutParams lp;
    Context c;
    ArrayList<MinifigurePojo> missing;

    /**
     * The context is kept so createCont can build views, and the list is read later in onCreate.
     */
    public MissingDialog(Context c, ArrayList<MinifigurePojo> missing) {
        super(c, R.style.Dialog);
        this.c = c;
        this.missing = missing;
    }

    @Override
    public void onCreate(Bundle b) {

        this.setContentView(R.layout.missingfigs);

        this.setTitle("Missing figures");

        LinearLayout ll = (LinearLayout) this.findViewById(R.id.missingLayout);
        for (MinifigurePojo mp : missing) {
            ll.addView(createCont(mp));
        }

    }

    /**
     * Builds one horizontal row: the image keeps its aspect ratio within 100 by 100 pixels, and a
     * 100-pixel-tall text view shows the name centred vertically beside it.
     */
    private LinearLayout createCont(MinifigurePojo mp) {
        LinearLayout ll = new LinearLayout(c);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ImageView iv = new ImageView(c);
        iv.setImageResource(mp.getImageResource());
        iv.setAdjustViewBounds(true);
        iv.setMaxHeight(100);
        iv.setMaxWidth(100);
        ll.addView(iv);

        TextView tv = new TextView(c);
        tv.setHeight(100);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setText(mp.getName());
        ll.addView(tv);
        return ll;
    }
}
