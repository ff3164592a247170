// Stand-in for the measurement library's string flag set.
package com.google.android.gms.internal.measurement;

public final class x1_2 {}
