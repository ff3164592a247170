// Stand-in for the measurement library's flag factory.
package com.google.android.gms.internal.measurement;

public final class l1_2 {
    public static final l1_2 a = new l1_2();

    public y1 f(long defaultValue, String name, int index) {
        return new y1(name, defaultValue);
    }

    public y1 i(int index, String name, String defaultValue) {
        return new y1(name, defaultValue);
    }
}
