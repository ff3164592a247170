// Stand-in for the measurement library's factory of test flags.
package com.google.android.gms.internal.measurement;

public final class X1_2 {
    public static final l1_2 a = new l1_2();
}
