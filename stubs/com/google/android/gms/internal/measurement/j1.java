// Stand-in for the measurement library's holder of a flag set.
package com.google.android.gms.internal.measurement;

public final class j1 {
    public static final j1 t = new j1(l1_2.a);
    public final Object s;

    public j1(Object s) {
        this.s = s;
    }

    public Object get() {
        return s;
    }
}
