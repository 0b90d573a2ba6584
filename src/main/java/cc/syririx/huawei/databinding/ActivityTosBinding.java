/*
 * Binds the activity_tos layout. Its continue button and root are guaranteed references, and every
 * other child is a reference that may be null. The inflate overloads build the tree and pass it to
 * bind, which requires only bt_continue. The remaining lookups just store null when the tree lacks
 * that id.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class ActivityTosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btContinue;

  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  @Nullable
  public final AppCompatTextView tvTitle;

  @Nullable
  public final TextView tvTos;

  @Nullable
  public final LinearLayout vBackground;

  /**
   * Same object as rootView, taken by casting the root rather than found by id.
   */
  @NonNull
  public final ConstraintLayout vgRoot;

  @Nullable
  public final WebView wvTos;

  private ActivityTosBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btContinue, @Nullable Guideline guidelineLeft,
      @Nullable Guideline guidelineRight, @Nullable AppCompatTextView tvTitle,
      @Nullable TextView tvTos, @Nullable LinearLayout vBackground, @NonNull ConstraintLayout vgRoot,
      @Nullable WebView wvTos) {
    this.rootView = rootView;
    this.btContinue = btContinue;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.tvTitle = tvTitle;
    this.tvTos = tvTos;
    this.vBackground = vBackground;
    this.vgRoot = vgRoot;
    this.wvTos = wvTos;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself for bind, while parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.activity_tos, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTosBinding bind(@NonNull View rootView) {
    // On a missing required view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.bt_continue;
      AppCompatButton btContinue = rootView.findViewById(id);
      if (btContinue == null) {
        break missingId;
      }

      // These lookups pass their ids directly and never set id or break. A null here is kept as a
      // field value and never reaches the error report.
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);

      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);

      AppCompatTextView tvTitle = rootView.findViewById(R.id.tv_title);

      TextView tvTos = rootView.findViewById(R.id.tv_tos);

      LinearLayout vBackground = rootView.findViewById(R.id.v_background);

      // The root itself fills the vg_root role, so a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view error.
      ConstraintLayout vgRoot = (ConstraintLayout) rootView;

      WebView wvTos = rootView.findViewById(R.id.wv_tos);

      return new ActivityTosBinding((ConstraintLayout) rootView, btContinue, guidelineLeft,
          guidelineRight, tvTitle, tvTos, vBackground, vgRoot, wvTos);
    }
    // Reached only when bt_continue is absent, since it is the only checked lookup, so the message
    // always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
