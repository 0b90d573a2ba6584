// Stand-in for the code-scanner library's preview view (see CodeScanner): an empty frame, since no
// camera preview is drawn here.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CodeScannerView extends FrameLayout {
    /**
     * Only this constructor here; the library also takes a Context alone.
     */
    public CodeScannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
