/*
 * Binds the activity_tv_login layout and collects its buttons, FocusableEditText input, logo, text
 * labels, domain row and content root into one holder. Every field is non-null. bind checks each
 * child in a fixed order and aborts on the first absent one with an exception naming it, so a
 * binding that exists can be used without null checks. The inflate overloads only create the tree
 * and defer to bind.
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
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;
import cc.syririx.huawei.auth.FocusableEditText;

public final class ActivityTvLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btContinue;

  @NonNull
  public final AppCompatButton btGmail;

  @NonNull
  public final AppCompatButton btInbox;

  @NonNull
  public final AppCompatButton btSecondary;

  @NonNull
  public final AppCompatButton btUkrnet;

  @NonNull
  public final AppCompatButton btYahoo;

  /**
   * Typed as the app's FocusableEditText, so a view of another class under et_input throws
   * ClassCastException at the lookup in bind.
   */
  @NonNull
  public final FocusableEditText etInput;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatTextView tvInputError;

  @NonNull
  public final AppCompatTextView tvOnboardingSupport;

  @NonNull
  public final AppCompatTextView tvOnboardingVersion;

  @NonNull
  public final AppCompatTextView tvSecondary;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Same object as rootView and getRoot(), obtained by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout vgContent;

  @NonNull
  public final LinearLayout vgDomains;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityTvLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btContinue, @NonNull AppCompatButton btGmail,
      @NonNull AppCompatButton btInbox, @NonNull AppCompatButton btSecondary,
      @NonNull AppCompatButton btUkrnet, @NonNull AppCompatButton btYahoo,
      @NonNull FocusableEditText etInput, @NonNull AppCompatImageView ivLogo,
      @NonNull AppCompatTextView tvInputError, @NonNull AppCompatTextView tvOnboardingSupport,
      @NonNull AppCompatTextView tvOnboardingVersion, @NonNull AppCompatTextView tvSecondary,
      @NonNull AppCompatTextView tvSubtitle, @NonNull AppCompatTextView tvTitle,
      @NonNull ConstraintLayout vgContent, @NonNull LinearLayout vgDomains) {
    this.rootView = rootView;
    this.btContinue = btContinue;
    this.btGmail = btGmail;
    this.btInbox = btInbox;
    this.btSecondary = btSecondary;
    this.btUkrnet = btUkrnet;
    this.btYahoo = btYahoo;
    this.etInput = etInput;
    this.ivLogo = ivLogo;
    this.tvInputError = tvInputError;
    this.tvOnboardingSupport = tvOnboardingSupport;
    this.tvOnboardingVersion = tvOnboardingVersion;
    this.tvSecondary = tvSecondary;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.vgContent = vgContent;
    this.vgDomains = vgDomains;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTvLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTvLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than parent, so bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_tv_login, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or addView is called on null and throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTvLoginBinding bind(@NonNull View rootView) {
    // On a missing required view, break out with its id to report it.
    int id;
    // Checks run in the order written, and only the first absent view is reported. For example, if
    // both bt_gmail and tv_title are missing, bt_continue passes, id becomes bt_gmail's id, the
    // break fires, and the message names bt_gmail; tv_title is never looked up.
    missingId: {
      id = R.id.bt_continue;
      AppCompatButton btContinue = rootView.findViewById(id);
      if (btContinue == null) {
        break missingId;
      }

      id = R.id.bt_gmail;
      AppCompatButton btGmail = rootView.findViewById(id);
      if (btGmail == null) {
        break missingId;
      }

      id = R.id.bt_inbox;
      AppCompatButton btInbox = rootView.findViewById(id);
      if (btInbox == null) {
        break missingId;
      }

      id = R.id.bt_secondary;
      AppCompatButton btSecondary = rootView.findViewById(id);
      if (btSecondary == null) {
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

      id = R.id.et_input;
      FocusableEditText etInput = rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_input_error;
      AppCompatTextView tvInputError = rootView.findViewById(id);
      if (tvInputError == null) {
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

      id = R.id.tv_secondary;
      AppCompatTextView tvSecondary = rootView.findViewById(id);
      if (tvSecondary == null) {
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

      // No null check here, because the root is cast rather than searched. A non-ConstraintLayout
      // root throws ClassCastException instead of the missing-view error.
      ConstraintLayout vgContent = (ConstraintLayout) rootView;

      // Last required check; once it passes, the root reaches the constructor twice, as rootView
      // and as vgContent.
      id = R.id.vg_domains;
      LinearLayout vgDomains = rootView.findViewById(id);
      if (vgDomains == null) {
        break missingId;
      }

      return new ActivityTvLoginBinding((ConstraintLayout) rootView, btContinue, btGmail, btInbox,
          btSecondary, btUkrnet, btYahoo, etInput, ivLogo, tvInputError, tvOnboardingSupport,
          tvOnboardingVersion, tvSecondary, tvSubtitle, tvTitle, vgContent, vgDomains);
    }
    // id holds the required id that was assigned just before the break. getResourceName turns it
    // into a readable name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
