/*
 * Binds the TV onboarding layout, R.layout.activity_onboarding_tv, to a holder of typed view
 * references built once per inflated tree. The inflate overloads create the tree and forward it to
 * bind. bind resolves all eighteen child views by id, in field order, and constructs the holder
 * only when every one is found. Unlike ActivityOnboardingBinding, whose guidelines may be null,
 * nothing here is optional: guideline6 and the LinearLayout vgBenefits are checked like the rest,
 * so each public field is non-null once an instance exists. The holder keeps no other state; its
 * fields are final and set only by the private constructor.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class ActivityOnboardingTvBinding implements ViewBinding {
  /**
   * Kept apart from the child fields because it is the tree itself, not a lookup result; bind
   * casts the incoming root to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btLogin;

  @NonNull
  public final Button btRegister;

  /**
   * Required here, unlike the guidelines in ActivityOnboardingBinding, so a layout without
   * guideline6 makes bind throw instead of leaving the field null.
   */
  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatImageView ivOnboardingBenefit1;

  @NonNull
  public final AppCompatImageView ivOnboardingBenefit2;

  @NonNull
  public final AppCompatImageView ivOnboardingBenefit3;

  @NonNull
  public final AppCompatTextView tvOnboardingBenefit1Text;

  @NonNull
  public final AppCompatTextView tvOnboardingBenefit1Title;

  @NonNull
  public final AppCompatTextView tvOnboardingBenefit2Text;

  @NonNull
  public final AppCompatTextView tvOnboardingBenefit2Title;

  @NonNull
  public final AppCompatTextView tvOnboardingBenefit3Text;

  @NonNull
  public final AppCompatTextView tvOnboardingBenefit3Title;

  @NonNull
  public final AppCompatTextView tvOnboardingSupport;

  @NonNull
  public final AppCompatTextView tvOnboardingVersion;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Typed as LinearLayout, so the element found under vg_benefits must be one or a subclass; any
   * other type fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final LinearLayout vgBenefits;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before construction.
   */
  private ActivityOnboardingTvBinding(@NonNull ConstraintLayout rootView, @NonNull Button btLogin,
      @NonNull Button btRegister, @NonNull Guideline guideline6,
      @NonNull AppCompatImageView ivBackground, @NonNull AppCompatImageView ivLogo,
      @NonNull AppCompatImageView ivOnboardingBenefit1,
      @NonNull AppCompatImageView ivOnboardingBenefit2,
      @NonNull AppCompatImageView ivOnboardingBenefit3,
      @NonNull AppCompatTextView tvOnboardingBenefit1Text,
      @NonNull AppCompatTextView tvOnboardingBenefit1Title,
      @NonNull AppCompatTextView tvOnboardingBenefit2Text,
      @NonNull AppCompatTextView tvOnboardingBenefit2Title,
      @NonNull AppCompatTextView tvOnboardingBenefit3Text,
      @NonNull AppCompatTextView tvOnboardingBenefit3Title,
      @NonNull AppCompatTextView tvOnboardingSupport, @NonNull AppCompatTextView tvOnboardingVersion,
      @NonNull AppCompatTextView tvTitle, @NonNull LinearLayout vgBenefits) {
    this.rootView = rootView;
    this.btLogin = btLogin;
    this.btRegister = btRegister;
    this.guideline6 = guideline6;
    this.ivBackground = ivBackground;
    this.ivLogo = ivLogo;
    this.ivOnboardingBenefit1 = ivOnboardingBenefit1;
    this.ivOnboardingBenefit2 = ivOnboardingBenefit2;
    this.ivOnboardingBenefit3 = ivOnboardingBenefit3;
    this.tvOnboardingBenefit1Text = tvOnboardingBenefit1Text;
    this.tvOnboardingBenefit1Title = tvOnboardingBenefit1Title;
    this.tvOnboardingBenefit2Text = tvOnboardingBenefit2Text;
    this.tvOnboardingBenefit2Title = tvOnboardingBenefit2Title;
    this.tvOnboardingBenefit3Text = tvOnboardingBenefit3Text;
    this.tvOnboardingBenefit3Title = tvOnboardingBenefit3Title;
    this.tvOnboardingSupport = tvOnboardingSupport;
    this.tvOnboardingVersion = tvOnboardingVersion;
    this.tvTitle = tvTitle;
    this.vgBenefits = vgBenefits;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns ConstraintLayout rather than View, narrowing the ViewBinding signature so callers
    // can use ConstraintLayout methods without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent, so the root gets no layout params from a container
    // and the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping the inflater's attach flag false lets the XML's layout
    // attributes resolve against parent but leaves attaching to this method. addView then runs
    // only for a true attachToParent, and a null parent with true throws on that call.
    View root = inflater.inflate(R.layout.activity_onboarding_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingTvBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The eighteen lookups run in field order and the first null wins: with iv_background and
    // tv_title both absent, id still holds iv_background when the block is left.
    missingId: {
      id = R.id.bt_login;
      Button btLogin = rootView.findViewById(id);
      if (btLogin == null) {
        break missingId;
      }

      id = R.id.bt_register;
      Button btRegister = rootView.findViewById(id);
      if (btRegister == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = rootView.findViewById(id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.iv_background;
      AppCompatImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_onboarding_benefit1;
      AppCompatImageView ivOnboardingBenefit1 = rootView.findViewById(id);
      if (ivOnboardingBenefit1 == null) {
        break missingId;
      }

      id = R.id.iv_onboarding_benefit2;
      AppCompatImageView ivOnboardingBenefit2 = rootView.findViewById(id);
      if (ivOnboardingBenefit2 == null) {
        break missingId;
      }

      id = R.id.iv_onboarding_benefit3;
      AppCompatImageView ivOnboardingBenefit3 = rootView.findViewById(id);
      if (ivOnboardingBenefit3 == null) {
        break missingId;
      }

      id = R.id.tv_onboarding_benefit1_text;
      AppCompatTextView tvOnboardingBenefit1Text = rootView.findViewById(id);
      if (tvOnboardingBenefit1Text == null) {
        break missingId;
      }

      id = R.id.tv_onboarding_benefit1_title;
      AppCompatTextView tvOnboardingBenefit1Title = rootView.findViewById(id);
      if (tvOnboardingBenefit1Title == null) {
        break missingId;
      }

      id = R.id.tv_onboarding_benefit2_text;
      AppCompatTextView tvOnboardingBenefit2Text = rootView.findViewById(id);
      if (tvOnboardingBenefit2Text == null) {
        break missingId;
      }

      id = R.id.tv_onboarding_benefit2_title;
      AppCompatTextView tvOnboardingBenefit2Title = rootView.findViewById(id);
      if (tvOnboardingBenefit2Title == null) {
        break missingId;
      }

      id = R.id.tv_onboarding_benefit3_text;
      AppCompatTextView tvOnboardingBenefit3Text = rootView.findViewById(id);
      if (tvOnboardingBenefit3Text == null) {
        break missingId;
      }

      id = R.id.tv_onboarding_benefit3_title;
      AppCompatTextView tvOnboardingBenefit3Title = rootView.findViewById(id);
      if (tvOnboardingBenefit3Title == null) {
        break missingId;
      }

      id = R.id.tv_onboarding_support;
      AppCompatTextView tvOnboardingSupport = rootView.findViewById(id);
      if (tvOnboardingSupport == null) {
        break missingId;
      }

      id = R.id.tv_onboarding_version;
      AppCompatTextView tvOnboardingVersion = rootView.findViewById(id);
      if (tvOnboardingVersion == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vg_benefits;
      LinearLayout vgBenefits = rootView.findViewById(id);
      if (vgBenefits == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the cast assumes the tree's root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityOnboardingTvBinding((ConstraintLayout) rootView, btLogin, btRegister,
          guideline6, ivBackground, ivLogo, ivOnboardingBenefit1, ivOnboardingBenefit2,
          ivOnboardingBenefit3, tvOnboardingBenefit1Text, tvOnboardingBenefit1Title,
          tvOnboardingBenefit2Text, tvOnboardingBenefit2Title, tvOnboardingBenefit3Text,
          tvOnboardingBenefit3Title, tvOnboardingSupport, tvOnboardingVersion, tvTitle, vgBenefits);
    }
    // getResourceName maps the failing numeric id back to its package:type/entry name, so the
    // exception points at the XML element that must be restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
