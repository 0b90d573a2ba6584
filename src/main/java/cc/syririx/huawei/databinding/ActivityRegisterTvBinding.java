/*
 * Wraps the TV register screen's inflated view tree in one object holding typed references to its
 * button, guideline, images, texts and container. The inflate overloads inflate the layout
 * detached, optionally attach it to a parent, and pass the root to bind. Bind looks up each view
 * by ID and builds the instance through the private constructor. Every child view is required, so
 * bind throws as soon as one is absent.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class ActivityRegisterTvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btLogin;

  /**
   * Unlike the register binding's guidelines, this one is required, so a layout without guideline7
   * makes bind throw.
   */
  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatImageView ivQr;

  @NonNull
  public final AppCompatTextView or;

  @NonNull
  public final AppCompatTextView tvOnboardingSupport;

  @NonNull
  public final AppCompatTextView tvOnboardingVersion;

  @NonNull
  public final AppCompatTextView tvQrInfo1;

  @NonNull
  public final AppCompatTextView tvQrInfo2;

  @NonNull
  public final AppCompatTextView tvQrInfo3;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final LinearLayout vgQrTexts;

  /**
   * The root itself, not a child found by ID, so it never goes through the missing-view check.
   */
  @NonNull
  public final ConstraintLayout vgRoot;

  /**
   * Private, so instances come only from bind, after every field has been checked to be non-null.
   */
  private ActivityRegisterTvBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btLogin, @NonNull Guideline guideline7,
      @NonNull AppCompatImageView ivLogo, @NonNull AppCompatImageView ivQr,
      @NonNull AppCompatTextView or, @NonNull AppCompatTextView tvOnboardingSupport,
      @NonNull AppCompatTextView tvOnboardingVersion, @NonNull AppCompatTextView tvQrInfo1,
      @NonNull AppCompatTextView tvQrInfo2, @NonNull AppCompatTextView tvQrInfo3,
      @NonNull AppCompatTextView tvTitle, @NonNull LinearLayout vgQrTexts,
      @NonNull ConstraintLayout vgRoot) {
    this.rootView = rootView;
    this.btLogin = btLogin;
    this.guideline7 = guideline7;
    this.ivLogo = ivLogo;
    this.ivQr = ivQr;
    this.or = or;
    this.tvOnboardingSupport = tvOnboardingSupport;
    this.tvOnboardingVersion = tvOnboardingVersion;
    this.tvQrInfo1 = tvQrInfo1;
    this.tvQrInfo2 = tvQrInfo2;
    this.tvQrInfo3 = tvQrInfo3;
    this.tvTitle = tvTitle;
    this.vgQrTexts = vgQrTexts;
    this.vgRoot = vgRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static ActivityRegisterTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout's root, not the parent.
    // The parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_register_tv, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterTvBinding bind(@NonNull View rootView) {
    // Required views are checked in order; the first missing one is reported by name.
    int id;
    // Example trace: if tv_qr_info2 is absent, the checks through tv_qr_info1 pass, id is set to
    // R.id.tv_qr_info2, the lookup returns null, and the break exits with id still naming
    // tv_qr_info2.
    missingId: {
      id = R.id.bt_login;
      AppCompatButton btLogin = rootView.findViewById(id);
      if (btLogin == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = rootView.findViewById(id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_qr;
      AppCompatImageView ivQr = rootView.findViewById(id);
      if (ivQr == null) {
        break missingId;
      }

      id = R.id.or;
      AppCompatTextView or = rootView.findViewById(id);
      if (or == null) {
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

      id = R.id.tv_qr_info1;
      AppCompatTextView tvQrInfo1 = rootView.findViewById(id);
      if (tvQrInfo1 == null) {
        break missingId;
      }

      id = R.id.tv_qr_info2;
      AppCompatTextView tvQrInfo2 = rootView.findViewById(id);
      if (tvQrInfo2 == null) {
        break missingId;
      }

      id = R.id.tv_qr_info3;
      AppCompatTextView tvQrInfo3 = rootView.findViewById(id);
      if (tvQrInfo3 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vg_qr_texts;
      LinearLayout vgQrTexts = rootView.findViewById(id);
      if (vgQrTexts == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      ConstraintLayout vgRoot = (ConstraintLayout) rootView;

      // The first argument and vgRoot are the same object, so getRoot() and vgRoot refer to one
      // view.
      return new ActivityRegisterTvBinding((ConstraintLayout) rootView, btLogin, guideline7, ivLogo,
          ivQr, or, tvOnboardingSupport, tvOnboardingVersion, tvQrInfo1, tvQrInfo2, tvQrInfo3,
          tvTitle, vgQrTexts, vgRoot);
    }
    // Only runs after a break, so id is always the required view that was not found.
    // getResourceName turns it into the full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
