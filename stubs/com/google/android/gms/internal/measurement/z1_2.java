// Stand-in for the measurement library's holder of the boolean flag set.
package com.google.android.gms.internal.measurement;

public final class z1_2 {
    public static final z1_2 t = new z1_2();
    public final j1 s = new j1(new A1_2());
}
