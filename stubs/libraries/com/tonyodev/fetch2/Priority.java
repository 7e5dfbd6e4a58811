// Stand-in for Fetch2 (not served by the registry here): queued downloads start higher priority first.
package com.tonyodev.fetch2;

public enum Priority {
    LOW,
    NORMAL,
    HIGH
}
