// Stand-in for Firebase Performance Monitoring (not served by the registry): traces are started
// and stopped, and nothing is reported.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    public static Trace startTrace(String traceName) {
        Trace trace = new Trace(traceName);
        trace.start();
        return trace;
    }
}
