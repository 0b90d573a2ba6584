/*
 * Wraps the register screen's inflated view tree in one object holding a typed reference to each
 * view the screen uses, so callers do the lookups once instead of calling findViewById again and
 * again. Both inflate overloads inflate the layout detached and then pass its root to bind. Bind
 * does every lookup, fails on the first missing required view, and hands the results to the
 * private constructor. Fields marked nullable are looked up without a check and stay null when the
 * inflated tree has no view with that ID.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

import com.google.android.material.textfield.TextInputLayout;

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind makes this the same object as vgRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btFacebook;

  @NonNull
  public final AppCompatButton btGmail;

  @NonNull
  public final AppCompatImageButton btGoogle;

  @NonNull
  public final AppCompatButton btInbox;

  @NonNull
  public final AppCompatButton btLogin;

  @NonNull
  public final AppCompatButton btPromo;

  @NonNull
  public final Button btRegister;

  @NonNull
  public final AppCompatButton btSupport;

  @NonNull
  public final AppCompatButton btUkrnet;

  @NonNull
  public final AppCompatButton btYahoo;

  @NonNull
  public final TextInputLayout etEmail;

  /**
   * Optional, like every nullable field here: bind stores whatever findViewById returns, so this
   * may be null and must be checked before use.
   */
  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  @Nullable
  public final AppCompatImageView ivLogo;

  @Nullable
  public final AppCompatImageView ivLogo2;

  @NonNull
  public final AppCompatTextView or;

  @Nullable
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final HorizontalScrollView vgDomains;

  /**
   * This is the root view itself, cast from the view given to bind, rather than a child found by
   * ID.
   */
  @NonNull
  public final ConstraintLayout vgRoot;

  @NonNull
  public final LinearLayout vgSocial;

  /**
   * Private, so instances come only from bind, after each required view has been checked to be
   * non-null.
   */
  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btFacebook, @NonNull AppCompatButton btGmail,
      @NonNull AppCompatImageButton btGoogle, @NonNull AppCompatButton btInbox,
      @NonNull AppCompatButton btLogin, @NonNull AppCompatButton btPromo,
      @NonNull Button btRegister, @NonNull AppCompatButton btSupport,
      @NonNull AppCompatButton btUkrnet, @NonNull AppCompatButton btYahoo,
      @NonNull TextInputLayout etEmail, @Nullable Guideline guidelineLeft,
      @Nullable Guideline guidelineRight, @Nullable AppCompatImageView ivLogo,
      @Nullable AppCompatImageView ivLogo2, @NonNull AppCompatTextView or,
      @Nullable AppCompatTextView tvSubtitle, @NonNull AppCompatTextView tvTitle,
      @NonNull HorizontalScrollView vgDomains, @NonNull ConstraintLayout vgRoot,
      @NonNull LinearLayout vgSocial) {
    this.rootView = rootView;
    this.btFacebook = btFacebook;
    this.btGmail = btGmail;
    this.btGoogle = btGoogle;
    this.btInbox = btInbox;
    this.btLogin = btLogin;
    this.btPromo = btPromo;
    this.btRegister = btRegister;
    this.btSupport = btSupport;
    this.btUkrnet = btUkrnet;
    this.btYahoo = btYahoo;
    this.etEmail = etEmail;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivLogo = ivLogo;
    this.ivLogo2 = ivLogo2;
    this.or = or;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.vgDomains = vgDomains;
    this.vgRoot = vgRoot;
    this.vgSocial = vgSocial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without a parent's layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout params. Attaching is done separately below, because inflating with attachToRoot true
    // would return the parent instead of the layout's own root.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // All view lookups and the missing-view check happen in bind, so inflating and binding an
    // existing view behave the same.
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Required views are checked in order; the first missing one is reported by name.
    int id;
    // Each break leaves this block while id still holds the ID just looked up, so the code after
    // the block can name the missing view. Reaching the return means every required view was
    // found.
    missingId: {
      id = R.id.bt_facebook;
      AppCompatImageButton btFacebook = rootView.findViewById(id);
      if (btFacebook == null) {
        break missingId;
      }

      id = R.id.bt_gmail;
      AppCompatButton btGmail = rootView.findViewById(id);
      if (btGmail == null) {
        break missingId;
      }

      id = R.id.bt_google;
      AppCompatImageButton btGoogle = rootView.findViewById(id);
      if (btGoogle == null) {
        break missingId;
      }

      id = R.id.bt_inbox;
      AppCompatButton btInbox = rootView.findViewById(id);
      if (btInbox == null) {
        break missingId;
      }

      id = R.id.bt_login;
      AppCompatButton btLogin = rootView.findViewById(id);
      if (btLogin == null) {
        break missingId;
      }

      id = R.id.bt_promo;
      AppCompatButton btPromo = rootView.findViewById(id);
      if (btPromo == null) {
        break missingId;
      }

      id = R.id.bt_register;
      Button btRegister = rootView.findViewById(id);
      if (btRegister == null) {
        break missingId;
      }

      id = R.id.bt_support;
      AppCompatButton btSupport = rootView.findViewById(id);
      if (btSupport == null) {
        break missingId;
      }

      id = R.id.bt_ukrnet;
      AppCompatButton btUkrnet = rootView.findViewById(id);
      if (btUkrnet == null) {
        break missingId;
      }

      id = R.id.bt_yahoo;
      AppCompatButton btYahoo = rootView.findViewById(id);
      if (btYahoo == null) {
        break missingId;
      }

      id = R.id.et_email;
      TextInputLayout etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      // The optional lookups do not assign id and never break, so a missing guideline, logo or
      // subtitle just leaves null in the binding.
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);

      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);

      AppCompatImageView ivLogo = rootView.findViewById(R.id.iv_logo);

      AppCompatImageView ivLogo2 = rootView.findViewById(R.id.iv_logo2);

      id = R.id.or;
      AppCompatTextView or = rootView.findViewById(id);
      if (or == null) {
        break missingId;
      }

      AppCompatTextView tvSubtitle = rootView.findViewById(R.id.tv_subtitle);

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vg_domains;
      HorizontalScrollView vgDomains = rootView.findViewById(id);
      if (vgDomains == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout. The same
      // object is passed as both rootView and vgRoot.
      ConstraintLayout vgRoot = (ConstraintLayout) rootView;

      id = R.id.vg_social;
      LinearLayout vgSocial = rootView.findViewById(id);
      if (vgSocial == null) {
        break missingId;
      }

      return new ActivityRegisterBinding((ConstraintLayout) rootView, btFacebook, btGmail, btGoogle,
          btInbox, btLogin, btPromo, btRegister, btSupport, btUkrnet, btYahoo, etEmail,
          guidelineLeft, guidelineRight, ivLogo, ivLogo2, or, tvSubtitle, tvTitle, vgDomains, vgRoot,
          vgSocial);
    }
    // getResourceName returns the full package:type/entry name. For example, a missing bt_gmail
    // gives id = R.id.bt_gmail, and the message reads "Missing required view with ID:
    // cc.syririx.huawei:id/bt_gmail".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
