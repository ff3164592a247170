// Stand-in for the measurement library's boolean flag set.
package com.google.android.gms.internal.measurement;

public final class A1_2 {}
