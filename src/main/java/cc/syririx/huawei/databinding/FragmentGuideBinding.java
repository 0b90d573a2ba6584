/*
 * Holds typed references to every view in the fragment_guide layout: five buttons, image views,
 * numbered description texts and a title on a ConstraintLayout root. Callers get an instance
 * either from inflate, which inflates the tree detached, attaches it to the parent only when asked
 * and hands the root to bind, or by calling bind directly on an existing view. Bind checks fifteen
 * required views in field order and stops at the first missing one with a NullPointerException
 * naming its resource. The guideline_left and guideline_right lookups are never checked, so those
 * two fields can be null while all others are non-null.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class FragmentGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btAndroid;

  @NonNull
  public final Button btLg;

  @NonNull
  public final Button btSamsung;

  @NonNull
  public final Button btScan;

  @NonNull
  public final Button btSkip;

  /**
   * Required, as is guideline5; bind throws if either is absent, unlike the left and right
   * guidelines.
   */
  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  /**
   * Stored as the lookup returns it, so null when the layout has no guideline_left.
   */
  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  @NonNull
  public final AppCompatImageView ivBrands;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatTextView tvDescription1;

  @NonNull
  public final AppCompatTextView tvDescription2;

  @NonNull
  public final AppCompatTextView tvNumber1;

  @NonNull
  public final AppCompatTextView tvNumber2;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * The root itself under a second name; rootView and vgContent are the same object.
   */
  @NonNull
  public final ConstraintLayout vgContent;

  private FragmentGuideBinding(@NonNull ConstraintLayout rootView, @NonNull Button btAndroid,
      @NonNull Button btLg, @NonNull Button btSamsung, @NonNull Button btScan,
      @NonNull Button btSkip, @NonNull Guideline guideline4, @NonNull Guideline guideline5,
      @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineRight,
      @NonNull AppCompatImageView ivBrands, @NonNull AppCompatImageView ivIcon,
      @NonNull AppCompatImageView ivLogo, @NonNull AppCompatTextView tvDescription1,
      @NonNull AppCompatTextView tvDescription2, @NonNull AppCompatTextView tvNumber1,
      @NonNull AppCompatTextView tvNumber2, @NonNull AppCompatTextView tvTitle,
      @NonNull ConstraintLayout vgContent) {
    this.rootView = rootView;
    this.btAndroid = btAndroid;
    this.btLg = btLg;
    this.btSamsung = btSamsung;
    this.btScan = btScan;
    this.btSkip = btSkip;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivBrands = ivBrands;
    this.ivIcon = ivIcon;
    this.ivLogo = ivLogo;
    this.tvDescription1 = tvDescription1;
    this.tvDescription2 = tvDescription2;
    this.tvNumber1 = tvNumber1;
    this.tvNumber2 = tvNumber2;
    this.tvTitle = tvTitle;
    this.vgContent = vgContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind received, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root is returned without parent layout params
    // and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent only shapes layout params, and attaching
    // happens in the branch below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuideBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one reports its resource name.
    int id;
    // Before each required check, id is reset to that view's id, so a break carries the id of the
    // view that was not found; for example, with bt_android present and bt_lg missing, id is
    // R.id.bt_lg when control leaves the block.
    missingId: {
      id = R.id.bt_android;
      Button btAndroid = rootView.findViewById(id);
      if (btAndroid == null) {
        break missingId;
      }

      id = R.id.bt_lg;
      Button btLg = rootView.findViewById(id);
      if (btLg == null) {
        break missingId;
      }

      id = R.id.bt_samsung;
      Button btSamsung = rootView.findViewById(id);
      if (btSamsung == null) {
        break missingId;
      }

      id = R.id.bt_scan;
      Button btScan = rootView.findViewById(id);
      if (btScan == null) {
        break missingId;
      }

      id = R.id.bt_skip;
      Button btSkip = rootView.findViewById(id);
      if (btSkip == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = rootView.findViewById(id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = rootView.findViewById(id);
      if (guideline5 == null) {
        break missingId;
      }

      // Looked up with no null check, so binding succeeds whether or not these two guidelines
      // exist.
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);

      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);

      id = R.id.iv_brands;
      AppCompatImageView ivBrands = rootView.findViewById(id);
      if (ivBrands == null) {
        break missingId;
      }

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

      id = R.id.tv_description1;
      AppCompatTextView tvDescription1 = rootView.findViewById(id);
      if (tvDescription1 == null) {
        break missingId;
      }

      id = R.id.tv_description2;
      AppCompatTextView tvDescription2 = rootView.findViewById(id);
      if (tvDescription2 == null) {
        break missingId;
      }

      id = R.id.tv_number1;
      AppCompatTextView tvNumber1 = rootView.findViewById(id);
      if (tvNumber1 == null) {
        break missingId;
      }

      id = R.id.tv_number2;
      AppCompatTextView tvNumber2 = rootView.findViewById(id);
      if (tvNumber2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a ConstraintLayout, even though every
      // required child was found.
      ConstraintLayout vgContent = (ConstraintLayout) rootView;

      return new FragmentGuideBinding((ConstraintLayout) rootView, btAndroid, btLg, btSamsung,
          btScan, btSkip, guideline4, guideline5, guidelineLeft, guidelineRight, ivBrands, ivIcon,
          ivLogo, tvDescription1, tvDescription2, tvNumber1, tvNumber2, tvTitle, vgContent);
    }
    // Reached only through a break; getResourceName renders the remembered id as
    // package:type/entry for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
