// Stand-in for the measurement library's holder of the test flag set.
package com.google.android.gms.internal.measurement;

public final class V1_2 {
    public static final j1 t = new j1(X1_2.a);
}
