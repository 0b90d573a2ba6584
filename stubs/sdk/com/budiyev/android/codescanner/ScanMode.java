// Stand-in for the code-scanner library's scan modes (see CodeScanner).
package com.budiyev.android.codescanner;

/**
 * Only SINGLE here; the library also has CONTINUOUS and PREVIEW.
 */
public enum ScanMode {
    SINGLE
}
