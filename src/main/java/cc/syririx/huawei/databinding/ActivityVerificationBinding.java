/*
 * Binds the activity_verification layout, giving typed access to its code input, six numbered code
 * text views, buttons, status texts and root. bind looks up every child in a fixed order, whether
 * it is reached through an inflate overload or called directly. A missing required child stops
 * construction with a NullPointerException naming its id. The two guidelines and two logos are
 * fetched without checks and may be null, so callers must test those four before use.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class ActivityVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btAgain;

  /**
   * Typed as the framework Button rather than AppCompatButton, so only Button members are
   * reachable without a cast.
   */
  @NonNull
  public final Button btPrimary;

  @NonNull
  public final Button btSecondary;

  @NonNull
  public final AppCompatButton btSupport;

  @NonNull
  public final AppCompatEditText etCode;

  /**
   * Null whenever the inflated tree has no guideline_left, because bind does not check it.
   */
  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  @Nullable
  public final AppCompatImageView ivLogo;

  @Nullable
  public final AppCompatImageView ivLogo2;

  /**
   * tvCode1 through tvCode6 come from tv_code_1 through tv_code_6; all six must exist, or bind
   * throws before building the holder.
   */
  @NonNull
  public final AppCompatTextView tvCode1;

  @NonNull
  public final AppCompatTextView tvCode2;

  @NonNull
  public final AppCompatTextView tvCode3;

  @NonNull
  public final AppCompatTextView tvCode4;

  @NonNull
  public final AppCompatTextView tvCode5;

  @NonNull
  public final AppCompatTextView tvCode6;

  @NonNull
  public final AppCompatTextView tvError;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvValue;

  /**
   * Same object as rootView; bind casts the root instead of searching for a vg_root child.
   */
  @NonNull
  public final ConstraintLayout vgRoot;

  /**
   * Private, so instances come only from bind, after every non-null argument has been verified.
   */
  private ActivityVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btAgain, @NonNull Button btPrimary, @NonNull Button btSecondary,
      @NonNull AppCompatButton btSupport, @NonNull AppCompatEditText etCode,
      @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineRight,
      @Nullable AppCompatImageView ivLogo, @Nullable AppCompatImageView ivLogo2,
      @NonNull AppCompatTextView tvCode1, @NonNull AppCompatTextView tvCode2,
      @NonNull AppCompatTextView tvCode3, @NonNull AppCompatTextView tvCode4,
      @NonNull AppCompatTextView tvCode5, @NonNull AppCompatTextView tvCode6,
      @NonNull AppCompatTextView tvError, @NonNull AppCompatTextView tvSubtitle,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvValue,
      @NonNull ConstraintLayout vgRoot) {
    this.rootView = rootView;
    this.btAgain = btAgain;
    this.btPrimary = btPrimary;
    this.btSecondary = btSecondary;
    this.btSupport = btSupport;
    this.etCode = etCode;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivLogo = ivLogo;
    this.ivLogo2 = ivLogo2;
    this.tvCode1 = tvCode1;
    this.tvCode2 = tvCode2;
    this.tvCode3 = tvCode3;
    this.tvCode4 = tvCode4;
    this.tvCode5 = tvCode5;
    this.tvCode6 = tvCode6;
    this.tvError = tvError;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
    this.vgRoot = vgRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root itself for bind, while parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_verification, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationBinding bind(@NonNull View rootView) {
    // On a missing required view, break out with its id to report it.
    int id;
    // The block ends either in the return or in a break. Only a break reaches the throw below, so
    // a successful bind never throws.
    missingId: {
      id = R.id.bt_again;
      AppCompatButton btAgain = rootView.findViewById(id);
      if (btAgain == null) {
        break missingId;
      }

      id = R.id.bt_primary;
      Button btPrimary = rootView.findViewById(id);
      if (btPrimary == null) {
        break missingId;
      }

      id = R.id.bt_secondary;
      Button btSecondary = rootView.findViewById(id);
      if (btSecondary == null) {
        break missingId;
      }

      id = R.id.bt_support;
      AppCompatButton btSupport = rootView.findViewById(id);
      if (btSupport == null) {
        break missingId;
      }

      id = R.id.et_code;
      AppCompatEditText etCode = rootView.findViewById(id);
      if (etCode == null) {
        break missingId;
      }

      // These four lookups neither write id nor break, so a null result is stored as is. The next
      // required check sets id again before it tests its own view.
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);

      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);

      AppCompatImageView ivLogo = rootView.findViewById(R.id.iv_logo);

      AppCompatImageView ivLogo2 = rootView.findViewById(R.id.iv_logo2);

      // The six code views are checked in ascending order. If tv_code_3 and tv_code_5 are both
      // absent, codes 1 and 2 pass and the error names tv_code_3.
      id = R.id.tv_code_1;
      AppCompatTextView tvCode1 = rootView.findViewById(id);
      if (tvCode1 == null) {
        break missingId;
      }

      id = R.id.tv_code_2;
      AppCompatTextView tvCode2 = rootView.findViewById(id);
      if (tvCode2 == null) {
        break missingId;
      }

      id = R.id.tv_code_3;
      AppCompatTextView tvCode3 = rootView.findViewById(id);
      if (tvCode3 == null) {
        break missingId;
      }

      id = R.id.tv_code_4;
      AppCompatTextView tvCode4 = rootView.findViewById(id);
      if (tvCode4 == null) {
        break missingId;
      }

      id = R.id.tv_code_5;
      AppCompatTextView tvCode5 = rootView.findViewById(id);
      if (tvCode5 == null) {
        break missingId;
      }

      id = R.id.tv_code_6;
      AppCompatTextView tvCode6 = rootView.findViewById(id);
      if (tvCode6 == null) {
        break missingId;
      }

      id = R.id.tv_error;
      AppCompatTextView tvError = rootView.findViewById(id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      AppCompatTextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_value;
      AppCompatTextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // Casting the root gives no null case, but a root that is not a ConstraintLayout throws
      // ClassCastException.
      ConstraintLayout vgRoot = (ConstraintLayout) rootView;

      return new ActivityVerificationBinding((ConstraintLayout) rootView, btAgain, btPrimary,
          btSecondary, btSupport, etCode, guidelineLeft, guidelineRight, ivLogo, ivLogo2, tvCode1,
          tvCode2, tvCode3, tvCode4, tvCode5, tvCode6, tvError, tvSubtitle, tvTitle, tvValue,
          vgRoot);
    }
    // For example, if bt_again through bt_support are found but et_code is absent, id equals
    // R.id.et_code at the break. The message then ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
