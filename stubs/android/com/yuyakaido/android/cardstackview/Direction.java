/* Stand-in for the unserved CardStackView library: only the members this app calls. */
package com.yuyakaido.android.cardstackview;

import java.util.Arrays;
import java.util.List;

public enum Direction {
    Left, Right, Top, Bottom;
    public static final List<Direction> HORIZONTAL = Arrays.asList(Left, Right);
}
