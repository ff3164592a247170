// Stand-in for the measurement library's flag: the flag service is stood in by Java system
// properties, so a flag's value is the system property of its name, else its default.
package com.google.android.gms.internal.measurement;

public final class y1 {
    public static final y1 b = new y1("measurement.string_flag", "");
    public final String name;
    public final Object defaultValue;

    public y1(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public Object get() {
        String value = System.getProperty(name);
        if (value == null) {
            return defaultValue;
        }
        if (defaultValue instanceof Long) {
            return Long.valueOf(value);
        }
        if (defaultValue instanceof Boolean) {
            return Boolean.valueOf(value);
        }
        return value;
    }
}
