// Stand-in for the code-scanner library's auto-focus modes (see CodeScanner).
package com.budiyev.android.codescanner;

/**
 * Only SAFE here; the library also has CONTINUOUS.
 */
public enum AutoFocusMode {
    SAFE
}
