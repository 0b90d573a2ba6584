// Stand-in for the code-scanner library's error callback (see CodeScanner).
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

public interface ErrorCallback {
    void onError(@NonNull Throwable thrown);
}
