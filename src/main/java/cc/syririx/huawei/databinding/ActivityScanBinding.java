/*
 * Wraps the scan screen's inflated view tree, holding the close button, the CodeScannerView and
 * three optional guidelines. The inflate overloads inflate the layout detached and pass its root
 * to bind. Bind looks up the views, throws if the close button or scanner view is missing, and
 * builds the instance.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

import com.budiyev.android.codescanner.CodeScannerView;

public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All three guidelines may be null: bind stores the lookup result unchecked.
   */
  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  @Nullable
  public final Guideline guidelineTop;

  @NonNull
  public final AppCompatImageButton ibClose;

  @NonNull
  public final CodeScannerView scannerView;

  @NonNull
  public final ConstraintLayout vgRoot;

  private ActivityScanBinding(@NonNull ConstraintLayout rootView,
      @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineRight,
      @Nullable Guideline guidelineTop, @NonNull AppCompatImageButton ibClose,
      @NonNull CodeScannerView scannerView, @NonNull ConstraintLayout vgRoot) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.ibClose = ibClose;
    this.scannerView = scannerView;
    this.vgRoot = vgRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the result's root must be added to a window or container by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    // Requires a non-null parent when attachToParent is true; addView on null throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // Required views are checked in order; the first missing one is reported by name.
    int id;
    missingId: {
      // The guideline lookups leave id unassigned and never break, so a missing guideline cannot
      // reach the exception path. Only ib_close and scanner_view can trigger it.
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);

      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);

      Guideline guidelineTop = rootView.findViewById(R.id.guideline_top);

      id = R.id.ib_close;
      AppCompatImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.scanner_view;
      CodeScannerView scannerView = rootView.findViewById(id);
      if (scannerView == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout; vgRoot and rootView end
      // up as one object.
      ConstraintLayout vgRoot = (ConstraintLayout) rootView;

      return new ActivityScanBinding((ConstraintLayout) rootView, guidelineLeft, guidelineRight,
          guidelineTop, ibClose, scannerView, vgRoot);
    }
    // For example, a missing scanner_view leaves id = R.id.scanner_view, giving "Missing required
    // view with ID: cc.syririx.huawei:id/scanner_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
