// Stand-in for Firebase's analytics connector registrar: the connector only holds its Context.
package com.google.firebase.analytics.connector.internal;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;

public final class AnalyticsConnectorRegistrar {
    public static Connector zza(ComponentContainer container) {
        return new Connector(container.get(Context.class));
    }

    public static final class Connector {
        public final Context context;

        Connector(Context context) {
            this.context = context;
        }
    }
}
