/*
 * Wraps the inflated account settings layout in an object whose final fields point straight at its
 * child views, so callers look each view up only once. A caller either inflates through one of the
 * two inflate methods, both of which end in bind, or hands an existing root view to bind directly.
 * bind walks the tree with findViewById and requires every view except the two guidelines and the
 * date group. It throws with the resource name of the first absent view, and only when all
 * required views are found does it call the private constructor, which just stores them. The root
 * must be a ConstraintLayout, and getRoot returns that same view.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import cc.syririx.huawei.widgets.ArcView;

public final class FragmentAccountSettingsBinding implements ViewBinding {
  /**
   * Top of the inflated tree; the same object is also exposed publicly as vgRoot, because bind
   * casts the bound view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArcView arc;

  @NonNull
  public final AppCompatButton btPurchase;

  @NonNull
  public final AppCompatButton btTrialPurchase;

  /**
   * Nullable because bind looks it up without a check, so a layout without this id gives null here
   * instead of an exception; the same holds for guidelineRight and vgDate.
   */
  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  @NonNull
  public final AppCompatImageButton ibClose;

  @NonNull
  public final AppCompatImageView ivSubscriber;

  @NonNull
  public final AppCompatImageView ivTrial;

  @NonNull
  public final AppCompatTextView tvDaysRemaining;

  @NonNull
  public final AppCompatTextView tvDaysValue;

  @NonNull
  public final AppCompatTextView tvExpiry;

  @NonNull
  public final AppCompatTextView tvExpiryExtra;

  @NonNull
  public final AppCompatTextView tvFreeBenefit;

  @NonNull
  public final AppCompatTextView tvSubscriberTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTrialDays;

  @NonNull
  public final AppCompatTextView tvTrialExpired;

  @NonNull
  public final AppCompatTextView tvTrialHours;

  @NonNull
  public final AppCompatTextView tvTrialMinutes;

  @NonNull
  public final AppCompatTextView tvTrialSeconds;

  @NonNull
  public final AppCompatTextView tvTrialSecondsColon;

  @NonNull
  public final AppCompatTextView tvTrialSecondsLabel;

  /**
   * Held as a plain View rather than a text view, so any text methods need a cast by the caller.
   */
  @NonNull
  public final View tvTrialSecondsLabelColon;

  @NonNull
  public final AppCompatTextView tvTrialSubtitle;

  @NonNull
  public final AppCompatTextView tvTrialTitle;

  @NonNull
  public final FrameLayout vgArc;

  @NonNull
  public final LinearLayout vgBenefits;

  @Nullable
  public final LinearLayout vgDate;

  @NonNull
  public final LinearLayout vgInfo;

  /**
   * Same object as the private root, assigned by casting the bound view itself rather than by a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout vgRoot;

  @NonNull
  public final ConstraintLayout vgSubscriber;

  @NonNull
  public final ConstraintLayout vgTrial;

  @NonNull
  public final LinearLayout vgTrialTimer;

  @NonNull
  public final LinearLayout vgTrialTimerLabels;

  /**
   * Private so that instances come only from bind, after every required view has been checked; it
   * stores each argument with no further checks.
   */
  private FragmentAccountSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull ArcView arc,
      @NonNull AppCompatButton btPurchase, @NonNull AppCompatButton btTrialPurchase,
      @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineRight,
      @NonNull AppCompatImageButton ibClose, @NonNull AppCompatImageView ivSubscriber,
      @NonNull AppCompatImageView ivTrial, @NonNull AppCompatTextView tvDaysRemaining,
      @NonNull AppCompatTextView tvDaysValue, @NonNull AppCompatTextView tvExpiry,
      @NonNull AppCompatTextView tvExpiryExtra, @NonNull AppCompatTextView tvFreeBenefit,
      @NonNull AppCompatTextView tvSubscriberTitle, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvTrialDays, @NonNull AppCompatTextView tvTrialExpired,
      @NonNull AppCompatTextView tvTrialHours, @NonNull AppCompatTextView tvTrialMinutes,
      @NonNull AppCompatTextView tvTrialSeconds, @NonNull AppCompatTextView tvTrialSecondsColon,
      @NonNull AppCompatTextView tvTrialSecondsLabel, @NonNull View tvTrialSecondsLabelColon,
      @NonNull AppCompatTextView tvTrialSubtitle, @NonNull AppCompatTextView tvTrialTitle,
      @NonNull FrameLayout vgArc, @NonNull LinearLayout vgBenefits, @Nullable LinearLayout vgDate,
      @NonNull LinearLayout vgInfo, @NonNull ConstraintLayout vgRoot,
      @NonNull ConstraintLayout vgSubscriber, @NonNull ConstraintLayout vgTrial,
      @NonNull LinearLayout vgTrialTimer, @NonNull LinearLayout vgTrialTimerLabels) {
    this.rootView = rootView;
    this.arc = arc;
    this.btPurchase = btPurchase;
    this.btTrialPurchase = btTrialPurchase;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ibClose = ibClose;
    this.ivSubscriber = ivSubscriber;
    this.ivTrial = ivTrial;
    this.tvDaysRemaining = tvDaysRemaining;
    this.tvDaysValue = tvDaysValue;
    this.tvExpiry = tvExpiry;
    this.tvExpiryExtra = tvExpiryExtra;
    this.tvFreeBenefit = tvFreeBenefit;
    this.tvSubscriberTitle = tvSubscriberTitle;
    this.tvTitle = tvTitle;
    this.tvTrialDays = tvTrialDays;
    this.tvTrialExpired = tvTrialExpired;
    this.tvTrialHours = tvTrialHours;
    this.tvTrialMinutes = tvTrialMinutes;
    this.tvTrialSeconds = tvTrialSeconds;
    this.tvTrialSecondsColon = tvTrialSecondsColon;
    this.tvTrialSecondsLabel = tvTrialSecondsLabel;
    this.tvTrialSecondsLabelColon = tvTrialSecondsLabelColon;
    this.tvTrialSubtitle = tvTrialSubtitle;
    this.tvTrialTitle = tvTrialTitle;
    this.vgArc = vgArc;
    this.vgBenefits = vgBenefits;
    this.vgDate = vgDate;
    this.vgInfo = vgInfo;
    this.vgRoot = vgRoot;
    this.vgSubscriber = vgSubscriber;
    this.vgTrial = vgTrial;
    this.vgTrialTimer = vgTrialTimer;
    this.vgTrialTimerLabels = vgTrialTimerLabels;
  }

  /**
   * Returns the top view of the bound tree, the same object held in vgRoot.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentAccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because the view is
   * then added to it directly.
   */
  @NonNull
  public static FragmentAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false for attaching, so the inflater can build layout params that
    // match parent while the attach step stays under this method's control.
    View root = inflater.inflate(R.layout.fragment_account_settings, parent, false);
    if (attachToParent) {
      // Attaches before binding, so the view is already a child of parent when bind checks its
      // children.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each view by id under rootView, and findViewById also matches rootView itself. For
   * example, if tv_expiry is absent, id holds R.id.tv_expiry at the break and the message names
   * that resource. rootView must be a ConstraintLayout or the casts below throw
   * ClassCastException.
   */
  @NonNull
  public static FragmentAccountSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it names the view that failed; lookups
      // run in field order, so only the first missing view is reported even when several are
      // absent.
      id = R.id.arc;
      ArcView arc = rootView.findViewById(id);
      if (arc == null) {
        break missingId;
      }

      id = R.id.bt_purchase;
      AppCompatButton btPurchase = rootView.findViewById(id);
      if (btPurchase == null) {
        break missingId;
      }

      id = R.id.bt_trial_purchase;
      AppCompatButton btTrialPurchase = rootView.findViewById(id);
      if (btTrialPurchase == null) {
        break missingId;
      }

      // Optional views skip both the id assignment and the null check, so a missing guideline
      // leaves id unchanged and null is passed on.
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);

      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);

      id = R.id.ib_close;
      AppCompatImageButton ibClose = rootView.findViewById(id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.iv_subscriber;
      AppCompatImageView ivSubscriber = rootView.findViewById(id);
      if (ivSubscriber == null) {
        break missingId;
      }

      id = R.id.iv_trial;
      AppCompatImageView ivTrial = rootView.findViewById(id);
      if (ivTrial == null) {
        break missingId;
      }

      id = R.id.tv_days_remaining;
      AppCompatTextView tvDaysRemaining = rootView.findViewById(id);
      if (tvDaysRemaining == null) {
        break missingId;
      }

      id = R.id.tv_days_value;
      AppCompatTextView tvDaysValue = rootView.findViewById(id);
      if (tvDaysValue == null) {
        break missingId;
      }

      id = R.id.tv_expiry;
      AppCompatTextView tvExpiry = rootView.findViewById(id);
      if (tvExpiry == null) {
        break missingId;
      }

      id = R.id.tv_expiry_extra;
      AppCompatTextView tvExpiryExtra = rootView.findViewById(id);
      if (tvExpiryExtra == null) {
        break missingId;
      }

      id = R.id.tv_free_benefit;
      AppCompatTextView tvFreeBenefit = rootView.findViewById(id);
      if (tvFreeBenefit == null) {
        break missingId;
      }

      id = R.id.tv_subscriber_title;
      AppCompatTextView tvSubscriberTitle = rootView.findViewById(id);
      if (tvSubscriberTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_trial_days;
      AppCompatTextView tvTrialDays = rootView.findViewById(id);
      if (tvTrialDays == null) {
        break missingId;
      }

      id = R.id.tv_trial_expired;
      AppCompatTextView tvTrialExpired = rootView.findViewById(id);
      if (tvTrialExpired == null) {
        break missingId;
      }

      id = R.id.tv_trial_hours;
      AppCompatTextView tvTrialHours = rootView.findViewById(id);
      if (tvTrialHours == null) {
        break missingId;
      }

      id = R.id.tv_trial_minutes;
      AppCompatTextView tvTrialMinutes = rootView.findViewById(id);
      if (tvTrialMinutes == null) {
        break missingId;
      }

      id = R.id.tv_trial_seconds;
      AppCompatTextView tvTrialSeconds = rootView.findViewById(id);
      if (tvTrialSeconds == null) {
        break missingId;
      }

      id = R.id.tv_trial_seconds_colon;
      AppCompatTextView tvTrialSecondsColon = rootView.findViewById(id);
      if (tvTrialSecondsColon == null) {
        break missingId;
      }

      id = R.id.tv_trial_seconds_label;
      AppCompatTextView tvTrialSecondsLabel = rootView.findViewById(id);
      if (tvTrialSecondsLabel == null) {
        break missingId;
      }

      id = R.id.tv_trial_seconds_label_colon;
      View tvTrialSecondsLabelColon = rootView.findViewById(id);
      if (tvTrialSecondsLabelColon == null) {
        break missingId;
      }

      id = R.id.tv_trial_subtitle;
      AppCompatTextView tvTrialSubtitle = rootView.findViewById(id);
      if (tvTrialSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_trial_title;
      AppCompatTextView tvTrialTitle = rootView.findViewById(id);
      if (tvTrialTitle == null) {
        break missingId;
      }

      id = R.id.vg_arc;
      FrameLayout vgArc = rootView.findViewById(id);
      if (vgArc == null) {
        break missingId;
      }

      id = R.id.vg_benefits;
      LinearLayout vgBenefits = rootView.findViewById(id);
      if (vgBenefits == null) {
        break missingId;
      }

      // Same optional pattern; vgDate may be null in the returned binding, and callers must check
      // it before use.
      LinearLayout vgDate = rootView.findViewById(R.id.vg_date);

      id = R.id.vg_info;
      LinearLayout vgInfo = rootView.findViewById(id);
      if (vgInfo == null) {
        break missingId;
      }

      // Not looked up: the root itself is this group, and the cast throws if the layout's top view
      // is some other type.
      ConstraintLayout vgRoot = (ConstraintLayout) rootView;

      id = R.id.vg_subscriber;
      ConstraintLayout vgSubscriber = rootView.findViewById(id);
      if (vgSubscriber == null) {
        break missingId;
      }

      id = R.id.vg_trial;
      ConstraintLayout vgTrial = rootView.findViewById(id);
      if (vgTrial == null) {
        break missingId;
      }

      id = R.id.vg_trial_timer;
      LinearLayout vgTrialTimer = rootView.findViewById(id);
      if (vgTrialTimer == null) {
        break missingId;
      }

      id = R.id.vg_trial_timer_labels;
      LinearLayout vgTrialTimerLabels = rootView.findViewById(id);
      if (vgTrialTimerLabels == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; the same rootView goes in twice, as
      // rootView and as vgRoot.
      return new FragmentAccountSettingsBinding((ConstraintLayout) rootView, arc, btPurchase,
          btTrialPurchase, guidelineLeft, guidelineRight, ibClose, ivSubscriber, ivTrial,
          tvDaysRemaining, tvDaysValue, tvExpiry, tvExpiryExtra, tvFreeBenefit, tvSubscriberTitle,
          tvTitle, tvTrialDays, tvTrialExpired, tvTrialHours, tvTrialMinutes, tvTrialSeconds,
          tvTrialSecondsColon, tvTrialSecondsLabel, tvTrialSecondsLabelColon, tvTrialSubtitle,
          tvTrialTitle, vgArc, vgBenefits, vgDate, vgInfo, vgRoot, vgSubscriber, vgTrial,
          vgTrialTimer, vgTrialTimerLabels);
    }
    // Runs only after a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The binding is never built partially: any missing required view ends binding here with this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
