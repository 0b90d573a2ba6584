/*
 * Holds typed references to the views of the activity_verification_tv layout, so callers can reach
 * them without repeated lookups. Either inflate method builds the view tree and hands its root to
 * bind. bind finds every required child by id and, only when all are present, calls the private
 * constructor to store them in final fields. A missing child ends bind with a NullPointerException
 * naming that id, so a layout edit that drops or renames a view fails at bind time rather than on
 * first use. Once built, an instance never changes, and getRoot returns the same layout that
 * vgRoot refers to.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class ActivityVerificationTvBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind passes the same cast object as vgRoot, so
   * both fields point to one layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btAgain;

  /**
   * btDigit0 to btDigit9, then btDigitOk and ibDigitDelete further down, are all required by bind,
   * and their ids are checked in the order the fields are declared.
   */
  @NonNull
  public final Button btDigit0;

  @NonNull
  public final Button btDigit1;

  @NonNull
  public final Button btDigit2;

  @NonNull
  public final Button btDigit3;

  @NonNull
  public final Button btDigit4;

  @NonNull
  public final Button btDigit5;

  @NonNull
  public final Button btDigit6;

  @NonNull
  public final Button btDigit7;

  @NonNull
  public final Button btDigit8;

  @NonNull
  public final Button btDigit9;

  @NonNull
  public final Button btDigitOk;

  @NonNull
  public final Button btPrimary;

  @NonNull
  public final Button btSecondary;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final ImageButton ibDigitDelete;

  @NonNull
  public final AppCompatImageView ivLogo;

  /**
   * Six text views, tvCode1 to tvCode6, found by ids tv_code_1 to tv_code_6; each is required, so
   * a layout with fewer than six of them fails bind.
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
  public final AppCompatTextView tvDidnt;

  @NonNull
  public final AppCompatTextView tvError;

  @NonNull
  public final AppCompatTextView tvOnboardingSupport;

  @NonNull
  public final AppCompatTextView tvOnboardingVersion;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final LinearLayout vgCode;

  @NonNull
  public final ConstraintLayout vgNumbers;

  /**
   * Not looked up by id: bind casts the root view itself, so this is always the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout vgRoot;

  /**
   * Only bind calls this, after every argument has been checked for null, so callers get instances
   * through bind or inflate.
   */
  private ActivityVerificationTvBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btAgain, @NonNull Button btDigit0, @NonNull Button btDigit1,
      @NonNull Button btDigit2, @NonNull Button btDigit3, @NonNull Button btDigit4,
      @NonNull Button btDigit5, @NonNull Button btDigit6, @NonNull Button btDigit7,
      @NonNull Button btDigit8, @NonNull Button btDigit9, @NonNull Button btDigitOk,
      @NonNull Button btPrimary, @NonNull Button btSecondary, @NonNull EditText etCode,
      @NonNull ImageButton ibDigitDelete, @NonNull AppCompatImageView ivLogo,
      @NonNull AppCompatTextView tvCode1, @NonNull AppCompatTextView tvCode2,
      @NonNull AppCompatTextView tvCode3, @NonNull AppCompatTextView tvCode4,
      @NonNull AppCompatTextView tvCode5, @NonNull AppCompatTextView tvCode6,
      @NonNull AppCompatTextView tvDidnt, @NonNull AppCompatTextView tvError,
      @NonNull AppCompatTextView tvOnboardingSupport, @NonNull AppCompatTextView tvOnboardingVersion,
      @NonNull AppCompatTextView tvSubtitle, @NonNull AppCompatTextView tvTitle,
      @NonNull LinearLayout vgCode, @NonNull ConstraintLayout vgNumbers,
      @NonNull ConstraintLayout vgRoot) {
    this.rootView = rootView;
    this.btAgain = btAgain;
    this.btDigit0 = btDigit0;
    this.btDigit1 = btDigit1;
    this.btDigit2 = btDigit2;
    this.btDigit3 = btDigit3;
    this.btDigit4 = btDigit4;
    this.btDigit5 = btDigit5;
    this.btDigit6 = btDigit6;
    this.btDigit7 = btDigit7;
    this.btDigit8 = btDigit8;
    this.btDigit9 = btDigit9;
    this.btDigitOk = btDigitOk;
    this.btPrimary = btPrimary;
    this.btSecondary = btSecondary;
    this.etCode = etCode;
    this.ibDigitDelete = ibDigitDelete;
    this.ivLogo = ivLogo;
    this.tvCode1 = tvCode1;
    this.tvCode2 = tvCode2;
    this.tvCode3 = tvCode3;
    this.tvCode4 = tvCode4;
    this.tvCode5 = tvCode5;
    this.tvCode6 = tvCode6;
    this.tvDidnt = tvDidnt;
    this.tvError = tvError;
    this.tvOnboardingSupport = tvOnboardingSupport;
    this.tvOnboardingVersion = tvOnboardingVersion;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.vgCode = vgCode;
    this.vgNumbers = vgNumbers;
    this.vgRoot = vgRoot;
  }

  /**
   * Returns the stored root, the top of the inflated tree that contains every other field's view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing null as parent means the root's layout params are not generated from any container and
   * nothing is attached.
   */
  @NonNull
  public static ActivityVerificationTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to LayoutInflater only so it can supply layout params, and attaching is
   * always left to addView below. When attachToParent is true, parent must be non-null, or addView
   * throws a NullPointerException.
   */
  @NonNull
  public static ActivityVerificationTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_verification_tv, parent, false);
    // Adds the root as a child of the parent before binding; the returned binding still refers to
    // that same root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree whose root is a ConstraintLayout, since findViewById
   * searches the root and its descendants. For example, if bt_digit5 is absent, the lookups of
   * bt_again and bt_digit0 to bt_digit4 succeed, id is left holding R.id.bt_digit5, and the
   * message names that entry; views after it are never checked.
   */
  @NonNull
  public static ActivityVerificationTvBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one breaks out with its id.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the id that
      // failed; the statement after the block depends on this.
      id = R.id.bt_again;
      AppCompatButton btAgain = rootView.findViewById(id);
      if (btAgain == null) {
        break missingId;
      }

      id = R.id.bt_digit0;
      Button btDigit0 = rootView.findViewById(id);
      if (btDigit0 == null) {
        break missingId;
      }

      id = R.id.bt_digit1;
      Button btDigit1 = rootView.findViewById(id);
      if (btDigit1 == null) {
        break missingId;
      }

      id = R.id.bt_digit2;
      Button btDigit2 = rootView.findViewById(id);
      if (btDigit2 == null) {
        break missingId;
      }

      id = R.id.bt_digit3;
      Button btDigit3 = rootView.findViewById(id);
      if (btDigit3 == null) {
        break missingId;
      }

      id = R.id.bt_digit4;
      Button btDigit4 = rootView.findViewById(id);
      if (btDigit4 == null) {
        break missingId;
      }

      id = R.id.bt_digit5;
      Button btDigit5 = rootView.findViewById(id);
      if (btDigit5 == null) {
        break missingId;
      }

      id = R.id.bt_digit6;
      Button btDigit6 = rootView.findViewById(id);
      if (btDigit6 == null) {
        break missingId;
      }

      id = R.id.bt_digit7;
      Button btDigit7 = rootView.findViewById(id);
      if (btDigit7 == null) {
        break missingId;
      }

      id = R.id.bt_digit8;
      Button btDigit8 = rootView.findViewById(id);
      if (btDigit8 == null) {
        break missingId;
      }

      id = R.id.bt_digit9;
      Button btDigit9 = rootView.findViewById(id);
      if (btDigit9 == null) {
        break missingId;
      }

      id = R.id.bt_digit_ok;
      Button btDigitOk = rootView.findViewById(id);
      if (btDigitOk == null) {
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

      id = R.id.et_code;
      EditText etCode = rootView.findViewById(id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.ib_digit_delete;
      ImageButton ibDigitDelete = rootView.findViewById(id);
      if (ibDigitDelete == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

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

      id = R.id.tv_didnt;
      AppCompatTextView tvDidnt = rootView.findViewById(id);
      if (tvDidnt == null) {
        break missingId;
      }

      id = R.id.tv_error;
      AppCompatTextView tvError = rootView.findViewById(id);
      if (tvError == null) {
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

      id = R.id.vg_code;
      LinearLayout vgCode = rootView.findViewById(id);
      if (vgCode == null) {
        break missingId;
      }

      id = R.id.vg_numbers;
      ConstraintLayout vgNumbers = rootView.findViewById(id);
      if (vgNumbers == null) {
        break missingId;
      }

      // Casting after all lookups means a root that is not a ConstraintLayout fails with
      // ClassCastException, not the missing-view exception, and only once every child id has been
      // found.
      ConstraintLayout vgRoot = (ConstraintLayout) rootView;

      return new ActivityVerificationTvBinding((ConstraintLayout) rootView, btAgain, btDigit0,
          btDigit1, btDigit2, btDigit3, btDigit4, btDigit5, btDigit6, btDigit7, btDigit8,
          btDigit9, btDigitOk, btPrimary, btSecondary, etCode, ibDigitDelete, ivLogo, tvCode1,
          tvCode2, tvCode3, tvCode4, tvCode5, tvCode6, tvDidnt, tvError, tvOnboardingSupport,
          tvOnboardingVersion, tvSubtitle, tvTitle, vgCode, vgNumbers, vgRoot);
    }
    // Runs only when a break left the block; getResourceName turns the numeric id into its full
    // resource name, with package, type and entry, for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
