/* Stand-in for the unserved CardStackView library: only the members this app calls. */
package com.yuyakaido.android.cardstackview;

public enum SwipeableMethod {
    AutomaticAndManual, Automatic, Manual, None;

    boolean automatic() { return this == AutomaticAndManual || this == Automatic; }
    boolean manual() { return this == AutomaticAndManual || this == Manual; }
}
