// Stand-in for the measurement library's holder of the string flag set.
package com.google.android.gms.internal.measurement;

public final class w1_2 {
    public static final w1_2 t = new w1_2();
    public final j1 s = new j1(new x1_2());
}
