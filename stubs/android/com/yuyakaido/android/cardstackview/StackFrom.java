/* Stand-in for the unserved CardStackView library: only the members this app calls. */
package com.yuyakaido.android.cardstackview;

public enum StackFrom { None, Top, Bottom }
