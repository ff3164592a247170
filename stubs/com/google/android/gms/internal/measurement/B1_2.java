// Stand-in for the measurement library's boolean flag.
package com.google.android.gms.internal.measurement;

public final class B1_2 {
    public static final y1 a = new y1("measurement.boolean_flag", false);
}
