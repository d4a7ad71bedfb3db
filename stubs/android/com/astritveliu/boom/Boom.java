/* Stand-in for the unserved Boom library: only the members this app calls. */
package com.astritveliu.boom;

import android.view.View;

import static android.view.MotionEvent.*;

/** Shrinks the wrapped view while pressed; clicks still reach the view. */
public class Boom {
    public Boom(View view) {
        view.setOnTouchListener((v, e) -> {
            int a = e.getActionMasked();
            if (a == ACTION_DOWN) scale(v, 0.9f);
            else if (a == ACTION_UP || a == ACTION_CANCEL) scale(v, 1f);
            return false;
        });
    }

    private static void scale(View v, float s) {
        v.animate().scaleX(s).scaleY(s).setDuration(100).start();
    }
}
