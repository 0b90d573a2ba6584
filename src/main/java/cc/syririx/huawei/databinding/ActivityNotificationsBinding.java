/*
 * Holds typed references to the views of the notifications screen layout, so callers need no
 * lookups of their own. The inflate overloads build the view tree and hand its root to bind, which
 * looks up each view by id, checks the required ones in turn and builds the holder. The first
 * required view that is absent ends binding with a NullPointerException naming its resource.
 * Instances only keep final references and do no further work.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class ActivityNotificationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up without a null check, so this is null whenever the bound tree has no view with this
   * id; the same holds for guidelineRight.
   */
  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  @NonNull
  public final AppCompatImageButton ibBack;

  @NonNull
  public final SwitchCompat swPromo;

  @NonNull
  public final AppCompatTextView tvPromoSubtitle;

  @NonNull
  public final AppCompatTextView tvPromoTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Same object as rootView, since bind casts the root itself rather than searching for a child.
   */
  @NonNull
  public final ConstraintLayout vgRoot;

  private ActivityNotificationsBinding(@NonNull ConstraintLayout rootView,
      @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineRight,
      @NonNull AppCompatImageButton ibBack, @NonNull SwitchCompat swPromo,
      @NonNull AppCompatTextView tvPromoSubtitle, @NonNull AppCompatTextView tvPromoTitle,
      @NonNull AppCompatTextView tvTitle, @NonNull ConstraintLayout vgRoot) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ibBack = ibBack;
    this.swPromo = swPromo;
    this.tvPromoSubtitle = tvPromoSubtitle;
    this.tvPromoTitle = tvPromoTitle;
    this.tvTitle = tvTitle;
    this.vgRoot = vgRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, as addView is called on it directly.
   */
  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params suited to that parent
    // without attaching; attachment, if asked for, happens in the next step.
    View root = inflater.inflate(R.layout.activity_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationsBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);
      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);
      // Some ids come from the cc.syririx.android R class and others from this package's R, and
      // each must match the id used in the layout.
      id = cc.syririx.android.R.id.ib_back;
      AppCompatImageButton ibBack = rootView.findViewById(id);
      if (ibBack == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.sw_promo;
      SwitchCompat swPromo = rootView.findViewById(id);
      if (swPromo == null) {
        break missingId;
      }

      id = R.id.tv_promo_subtitle;
      AppCompatTextView tvPromoSubtitle = rootView.findViewById(id);
      if (tvPromoSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_promo_title;
      AppCompatTextView tvPromoTitle = rootView.findViewById(id);
      if (tvPromoTitle == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, otherwise this cast throws ClassCastException
      // and no binding is returned.
      ConstraintLayout vgRoot = (ConstraintLayout) rootView;

      return new ActivityNotificationsBinding((ConstraintLayout) rootView, guidelineLeft,
          guidelineRight, ibBack, swPromo, tvPromoSubtitle, tvPromoTitle, tvTitle, vgRoot);
    }
    // Only the first missing required view is reported, because checking stops at the first break;
    // id still holds that view's resource id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
