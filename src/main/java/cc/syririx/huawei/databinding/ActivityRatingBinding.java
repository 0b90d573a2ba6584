/*
 * Binds R.layout.activity_rating to a holder of typed references for the rating screen: two
 * buttons, a comment field, a RatingBar, five point labels and further texts and images. inflate
 * creates the tree and passes it to bind. bind checks fourteen views as required and fetches four
 * others without checks, so the two guidelines, ibClose and vgItems may be null. The root stays a
 * plain View with no cast, and the same object is stored both as the root and as vgContent.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class ActivityRatingBinding implements ViewBinding {
  /**
   * Typed as plain View so bind accepts any root type; getRoot returns it unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btNegative;

  @NonNull
  public final Button btPositive;

  @NonNull
  public final AppCompatEditText etComment;

  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  /**
   * Null when the bound tree has no ib_close, so callers must check it before wiring it up.
   */
  @Nullable
  public final AppCompatImageButton ibClose;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final AppCompatTextView tvInfo;

  @NonNull
  public final AppCompatTextView tvPoint1;

  @NonNull
  public final AppCompatTextView tvPoint2;

  @NonNull
  public final AppCompatTextView tvPoint3;

  @NonNull
  public final AppCompatTextView tvPoint4;

  @NonNull
  public final AppCompatTextView tvPoint5;

  @NonNull
  public final AppCompatTextView tvReason;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Holds the same object as rootView: bind passes its root argument for both parameters, so
   * changes made through either field affect one view.
   */
  @NonNull
  public final View vgContent;

  /**
   * Fetched in bind without a check; null whenever the tree has no vg_items.
   */
  @Nullable
  public final LinearLayout vgItems;

  private ActivityRatingBinding(@NonNull View rootView, @NonNull Button btNegative,
      @NonNull Button btPositive, @NonNull AppCompatEditText etComment,
      @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineRight,
      @Nullable AppCompatImageButton ibClose, @NonNull AppCompatImageView ivIcon,
      @NonNull AppCompatImageView ivLogo, @NonNull RatingBar ratingBar,
      @NonNull AppCompatTextView tvInfo, @NonNull AppCompatTextView tvPoint1,
      @NonNull AppCompatTextView tvPoint2, @NonNull AppCompatTextView tvPoint3,
      @NonNull AppCompatTextView tvPoint4, @NonNull AppCompatTextView tvPoint5,
      @NonNull AppCompatTextView tvReason, @NonNull AppCompatTextView tvTitle,
      @NonNull View vgContent, @Nullable LinearLayout vgItems) {
    this.rootView = rootView;
    this.btNegative = btNegative;
    this.btPositive = btPositive;
    this.etComment = etComment;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ibClose = ibClose;
    this.ivIcon = ivIcon;
    this.ivLogo = ivLogo;
    this.ratingBar = ratingBar;
    this.tvInfo = tvInfo;
    this.tvPoint1 = tvPoint1;
    this.tvPoint2 = tvPoint2;
    this.tvPoint3 = tvPoint3;
    this.tvPoint4 = tvPoint4;
    this.tvPoint5 = tvPoint5;
    this.tvReason = tvReason;
    this.tvTitle = tvTitle;
    this.vgContent = vgContent;
    this.vgItems = vgItems;
  }

  /**
   * Unlike the onboarding bindings, this returns View, because the root is never narrowed to a
   * layout type.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag is always false, while parent still supplies layout params
    // during inflation. addView below attaches only when attachToParent is true, which then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRatingBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bt_negative;
      Button btNegative = rootView.findViewById(id);
      if (btNegative == null) {
        break missingId;
      }

      id = R.id.bt_positive;
      Button btPositive = rootView.findViewById(id);
      if (btPositive == null) {
        break missingId;
      }

      id = R.id.et_comment;
      AppCompatEditText etComment = rootView.findViewById(id);
      if (etComment == null) {
        break missingId;
      }

      // The three optional lookups pass their ids inline and leave id untouched, so id still names
      // et_comment here. That does no harm, because each break follows a fresh assignment.
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);

      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);

      AppCompatImageButton ibClose = rootView.findViewById(R.id.ib_close);

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.tv_info;
      AppCompatTextView tvInfo = rootView.findViewById(id);
      if (tvInfo == null) {
        break missingId;
      }

      // tv_point1 to tv_point5 are all required, so a layout with fewer than five point labels
      // fails in bind at the first absent one.
      id = R.id.tv_point1;
      AppCompatTextView tvPoint1 = rootView.findViewById(id);
      if (tvPoint1 == null) {
        break missingId;
      }

      id = R.id.tv_point2;
      AppCompatTextView tvPoint2 = rootView.findViewById(id);
      if (tvPoint2 == null) {
        break missingId;
      }

      id = R.id.tv_point3;
      AppCompatTextView tvPoint3 = rootView.findViewById(id);
      if (tvPoint3 == null) {
        break missingId;
      }

      id = R.id.tv_point4;
      AppCompatTextView tvPoint4 = rootView.findViewById(id);
      if (tvPoint4 == null) {
        break missingId;
      }

      id = R.id.tv_point5;
      AppCompatTextView tvPoint5 = rootView.findViewById(id);
      if (tvPoint5 == null) {
        break missingId;
      }

      id = R.id.tv_reason;
      AppCompatTextView tvReason = rootView.findViewById(id);
      if (tvReason == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      LinearLayout vgItems = rootView.findViewById(R.id.vg_items);

      // rootView appears twice, once as the root and once in the vgContent position; no cast is
      // needed because both parameters are View.
      return new ActivityRatingBinding(rootView, btNegative, btPositive, etComment, guidelineLeft,
          guidelineRight, ibClose, ivIcon, ivLogo, ratingBar, tvInfo, tvPoint1, tvPoint2, tvPoint3,
          tvPoint4, tvPoint5, tvReason, tvTitle, rootView, vgItems);
    }
    // With several views absent, the message names only the first in check order, for example
    // bt_negative before tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
