/*
 * Holds typed references to every view of the settings screen layout, among them an ArcView,
 * several buttons, two switches, many text views and grouped containers. The inflate overloads
 * build the tree from the settings layout and pass its root to bind. bind looks up each view by id
 * in a fixed order, stops at the first required view that is absent and throws a
 * NullPointerException naming that view's resource. Three lookups, both guidelines and
 * vgArcContainer, are not checked and may be null. A returned instance has every required
 * reference set, keeps them in final fields and does no further work.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;
import cc.syririx.huawei.widgets.ArcView;

/**
 * Implements ViewBinding, so code that only knows that interface can still reach the root through
 * getRoot.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's own ArcView; the view under this id must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ArcView arc;

  /**
   * Plain Button, so any Button subclass in the layout satisfies it; the same holds for btHelp,
   * btMain, btProfile and btView.
   */
  @NonNull
  public final Button btConnect;

  @NonNull
  public final Button btHelp;

  /**
   * Declared as AppCompatButton while btConnect and the other plain buttons are Button; the view
   * under this id must be an AppCompatButton or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton btLongTrialPurchase;

  @NonNull
  public final Button btMain;

  @NonNull
  public final Button btProfile;

  @NonNull
  public final AppCompatButton btPurchase;

  @NonNull
  public final AppCompatButton btTrialPurchase;

  @NonNull
  public final Button btView;

  /**
   * Optional: bind fetches both guidelines without a null check, so either is null when the tree
   * lacks it.
   */
  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  @NonNull
  public final AppCompatImageView ivSubscriber;

  @NonNull
  public final AppCompatImageView ivTrial;

  /**
   * Switch state lives in the widget; this holder only points at it and stores no checked value.
   */
  @NonNull
  public final SwitchCompat swFullhd;

  @NonNull
  public final SwitchCompat swSport;

  @NonNull
  public final AppCompatTextView tvDaysRemaining;

  @NonNull
  public final AppCompatTextView tvDaysValue;

  @NonNull
  public final AppCompatTextView tvDevices;

  @NonNull
  public final AppCompatTextView tvDevicesBenefits;

  @NonNull
  public final AppCompatTextView tvDevicesValue;

  @NonNull
  public final AppCompatTextView tvDevicesValueBenefits;

  @NonNull
  public final AppCompatTextView tvExpiry;

  @NonNull
  public final AppCompatTextView tvExpiryExtra;

  @NonNull
  public final AppCompatTextView tvFreeBenefit;

  @NonNull
  public final AppCompatTextView tvTrialDays;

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
   * Typed only as View, so callers get no text methods here even though its neighbours are text
   * views; bind accepts any view class under this id.
   */
  @NonNull
  public final View tvTrialSecondsLabelColon;

  /**
   * Required FrameLayout, distinct from the optional vgArcContainer LinearLayout; bind checks this
   * one but not the container.
   */
  @NonNull
  public final FrameLayout vgArc;

  /**
   * Optional like the guidelines; it is the only nullable container, and bind passes it through as
   * found.
   */
  @Nullable
  public final LinearLayout vgArcContainer;

  @NonNull
  public final LinearLayout vgBenefits;

  @NonNull
  public final LinearLayout vgDevices;

  @NonNull
  public final LinearLayout vgDevicesBenefits;

  @NonNull
  public final LinearLayout vgInfo;

  /**
   * Same object as rootView; bind takes it from the root cast instead of a lookup.
   */
  @NonNull
  public final ConstraintLayout vgRoot;

  @NonNull
  public final LinearLayout vgSetup;

  /**
   * vgSubscriber and vgTrial are ConstraintLayouts found by id lookup, unlike vgRoot, which is the
   * root itself.
   */
  @NonNull
  public final ConstraintLayout vgSubscriber;

  @NonNull
  public final LinearLayout vgTabs;

  @NonNull
  public final ConstraintLayout vgTrial;

  @NonNull
  public final LinearLayout vgTrialTimer;

  @NonNull
  public final LinearLayout vgTrialTimerLabels;

  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView, @NonNull ArcView arc,
      @NonNull Button btConnect, @NonNull Button btHelp,
      @NonNull AppCompatButton btLongTrialPurchase, @NonNull Button btMain,
      @NonNull Button btProfile, @NonNull AppCompatButton btPurchase,
      @NonNull AppCompatButton btTrialPurchase, @NonNull Button btView,
      @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineRight,
      @NonNull AppCompatImageView ivSubscriber, @NonNull AppCompatImageView ivTrial,
      @NonNull SwitchCompat swFullhd, @NonNull SwitchCompat swSport,
      @NonNull AppCompatTextView tvDaysRemaining, @NonNull AppCompatTextView tvDaysValue,
      @NonNull AppCompatTextView tvDevices, @NonNull AppCompatTextView tvDevicesBenefits,
      @NonNull AppCompatTextView tvDevicesValue, @NonNull AppCompatTextView tvDevicesValueBenefits,
      @NonNull AppCompatTextView tvExpiry, @NonNull AppCompatTextView tvExpiryExtra,
      @NonNull AppCompatTextView tvFreeBenefit, @NonNull AppCompatTextView tvTrialDays,
      @NonNull AppCompatTextView tvTrialHours, @NonNull AppCompatTextView tvTrialMinutes,
      @NonNull AppCompatTextView tvTrialSeconds, @NonNull AppCompatTextView tvTrialSecondsColon,
      @NonNull AppCompatTextView tvTrialSecondsLabel,
      @NonNull View tvTrialSecondsLabelColon, @NonNull FrameLayout vgArc,
      @Nullable LinearLayout vgArcContainer, @NonNull LinearLayout vgBenefits,
      @NonNull LinearLayout vgDevices, @NonNull LinearLayout vgDevicesBenefits,
      @NonNull LinearLayout vgInfo, @NonNull ConstraintLayout vgRoot,
      @NonNull LinearLayout vgSetup, @NonNull ConstraintLayout vgSubscriber,
      @NonNull LinearLayout vgTabs, @NonNull ConstraintLayout vgTrial,
      @NonNull LinearLayout vgTrialTimer, @NonNull LinearLayout vgTrialTimerLabels) {
    // Assigns each argument to its field unchanged; no view is modified or given a listener.
    this.rootView = rootView;
    this.arc = arc;
    this.btConnect = btConnect;
    this.btHelp = btHelp;
    this.btLongTrialPurchase = btLongTrialPurchase;
    this.btMain = btMain;
    this.btProfile = btProfile;
    this.btPurchase = btPurchase;
    this.btTrialPurchase = btTrialPurchase;
    this.btView = btView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivSubscriber = ivSubscriber;
    this.ivTrial = ivTrial;
    this.swFullhd = swFullhd;
    this.swSport = swSport;
    this.tvDaysRemaining = tvDaysRemaining;
    this.tvDaysValue = tvDaysValue;
    this.tvDevices = tvDevices;
    this.tvDevicesBenefits = tvDevicesBenefits;
    this.tvDevicesValue = tvDevicesValue;
    this.tvDevicesValueBenefits = tvDevicesValueBenefits;
    this.tvExpiry = tvExpiry;
    this.tvExpiryExtra = tvExpiryExtra;
    this.tvFreeBenefit = tvFreeBenefit;
    this.tvTrialDays = tvTrialDays;
    this.tvTrialHours = tvTrialHours;
    this.tvTrialMinutes = tvTrialMinutes;
    this.tvTrialSeconds = tvTrialSeconds;
    this.tvTrialSecondsColon = tvTrialSecondsColon;
    this.tvTrialSecondsLabel = tvTrialSecondsLabel;
    this.tvTrialSecondsLabelColon = tvTrialSecondsLabelColon;
    this.vgArc = vgArc;
    this.vgArcContainer = vgArcContainer;
    this.vgBenefits = vgBenefits;
    this.vgDevices = vgDevices;
    this.vgDevicesBenefits = vgDevicesBenefits;
    this.vgInfo = vgInfo;
    this.vgRoot = vgRoot;
    this.vgSetup = vgSetup;
    this.vgSubscriber = vgSubscriber;
    this.vgTabs = vgTabs;
    this.vgTrial = vgTrial;
    this.vgTrialTimer = vgTrialTimer;
    this.vgTrialTimerLabels = vgTrialTimerLabels;
  }

  /**
   * Returns the root stored at bind time, never a fresh lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it without a check.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but with attach false lets the inflater size the root for that
    // parent, while attachment is left to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a failed lookup throws with the root already added to the
    // parent.
    return bind(root);
  }

  /**
   * Accepts any View, but it must be a ConstraintLayout holding every required id; it inflates
   * nothing itself, so it can bind a tree already built elsewhere.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // Checks run in field order; reordering the lookups changes which view is reported when
      // several are absent.
      id = cc.syririx.android.R.id.arc;
      ArcView arc = rootView.findViewById(id);
      if (arc == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.bt_connect;
      Button btConnect = rootView.findViewById(id);
      if (btConnect == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.bt_help;
      Button btHelp = rootView.findViewById(id);
      if (btHelp == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.bt_long_trial_purchase;
      AppCompatButton btLongTrialPurchase = rootView.findViewById(id);
      if (btLongTrialPurchase == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.bt_main;
      Button btMain = rootView.findViewById(id);
      if (btMain == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.bt_profile;
      Button btProfile = rootView.findViewById(id);
      if (btProfile == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.bt_purchase;
      AppCompatButton btPurchase = rootView.findViewById(id);
      if (btPurchase == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.bt_trial_purchase;
      AppCompatButton btTrialPurchase = rootView.findViewById(id);
      if (btTrialPurchase == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.bt_view;
      Button btView = rootView.findViewById(id);
      if (btView == null) {
        break missingId;
      }

      // Both guidelines are read between the button and image lookups and skip the missing-view
      // check.
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);
      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);
      // This package's R supplies this id while the neighbouring ones come from
      // cc.syririx.android.R; moving a view between the two means changing the class named here.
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

      id = cc.syririx.android.R.id.sw_fullhd;
      SwitchCompat swFullhd = rootView.findViewById(id);
      if (swFullhd == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.sw_sport;
      SwitchCompat swSport = rootView.findViewById(id);
      if (swSport == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_days_remaining;
      AppCompatTextView tvDaysRemaining = rootView.findViewById(id);
      if (tvDaysRemaining == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_days_value;
      AppCompatTextView tvDaysValue = rootView.findViewById(id);
      if (tvDaysValue == null) {
        break missingId;
      }

      // Switches back to this package's R; if the layout's view carries the other package's id
      // instead, the lookup returns null and binding fails on this view.
      id = R.id.tv_devices;
      AppCompatTextView tvDevices = rootView.findViewById(id);
      if (tvDevices == null) {
        break missingId;
      }

      id = R.id.tv_devices_benefits;
      AppCompatTextView tvDevicesBenefits = rootView.findViewById(id);
      if (tvDevicesBenefits == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_devices_value;
      AppCompatTextView tvDevicesValue = rootView.findViewById(id);
      if (tvDevicesValue == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_devices_value_benefits;
      AppCompatTextView tvDevicesValueBenefits = rootView.findViewById(id);
      if (tvDevicesValueBenefits == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_expiry;
      AppCompatTextView tvExpiry = rootView.findViewById(id);
      if (tvExpiry == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_expiry_extra;
      AppCompatTextView tvExpiryExtra = rootView.findViewById(id);
      if (tvExpiryExtra == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_free_benefit;
      AppCompatTextView tvFreeBenefit = rootView.findViewById(id);
      if (tvFreeBenefit == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_trial_days;
      AppCompatTextView tvTrialDays = rootView.findViewById(id);
      if (tvTrialDays == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_trial_hours;
      AppCompatTextView tvTrialHours = rootView.findViewById(id);
      if (tvTrialHours == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_trial_minutes;
      AppCompatTextView tvTrialMinutes = rootView.findViewById(id);
      if (tvTrialMinutes == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_trial_seconds;
      AppCompatTextView tvTrialSeconds = rootView.findViewById(id);
      if (tvTrialSeconds == null) {
        break missingId;
      }

      // The three trial seconds colon and label ids also come from this package's R, unlike
      // tv_trial_seconds just above.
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

      id = R.id.vg_arc;
      FrameLayout vgArc = rootView.findViewById(id);
      if (vgArc == null) {
        break missingId;
      }

      // No null check: if the tree lacks this container the field is null, and binding continues
      // to vgBenefits.
      LinearLayout vgArcContainer = rootView.findViewById(R.id.vg_arc_container);

      // Returns to the required-check pattern after the optional container; id is reassigned so
      // that a missing vgBenefits is named correctly.
      id = cc.syririx.android.R.id.vg_benefits;
      LinearLayout vgBenefits = rootView.findViewById(id);
      if (vgBenefits == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.vg_devices;
      LinearLayout vgDevices = rootView.findViewById(id);
      if (vgDevices == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.vg_devices_benefits;
      LinearLayout vgDevicesBenefits = rootView.findViewById(id);
      if (vgDevicesBenefits == null) {
        break missingId;
      }

      id = R.id.vg_info;
      LinearLayout vgInfo = rootView.findViewById(id);
      if (vgInfo == null) {
        break missingId;
      }

      // The cast happens mid-sequence, so a root that is not a ConstraintLayout throws
      // ClassCastException only if every earlier required view was found.
      ConstraintLayout vgRoot = (ConstraintLayout) rootView;

      id = cc.syririx.android.R.id.vg_setup;
      LinearLayout vgSetup = rootView.findViewById(id);
      if (vgSetup == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.vg_subscriber;
      ConstraintLayout vgSubscriber = rootView.findViewById(id);
      if (vgSubscriber == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.vg_tabs;
      LinearLayout vgTabs = rootView.findViewById(id);
      if (vgTabs == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.vg_trial;
      ConstraintLayout vgTrial = rootView.findViewById(id);
      if (vgTrial == null) {
        break missingId;
      }

      // Last two lookups; once both are found the block reaches the constructor call, and the
      // throw below cannot be reached.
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

      // All required references are non-null here; rootView is cast again for the rootView field,
      // giving the same object as vgRoot.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, arc, btConnect, btHelp,
          btLongTrialPurchase, btMain, btProfile, btPurchase, btTrialPurchase, btView, guidelineLeft,
          guidelineRight, ivSubscriber, ivTrial, swFullhd, swSport, tvDaysRemaining, tvDaysValue,
          tvDevices, tvDevicesBenefits, tvDevicesValue, tvDevicesValueBenefits, tvExpiry,
          tvExpiryExtra, tvFreeBenefit, tvTrialDays, tvTrialHours, tvTrialMinutes, tvTrialSeconds,
          tvTrialSecondsColon, tvTrialSecondsLabel, tvTrialSecondsLabelColon, vgArc, vgArcContainer,
          vgBenefits, vgDevices, vgDevicesBenefits, vgInfo, vgRoot, vgSetup, vgSubscriber, vgTabs,
          vgTrial, vgTrialTimer, vgTrialTimerLabels);
    }
    // id still holds the resource id of the first required view that was not found, because each
    // assignment comes before its lookup; getResourceName turns it into a package:type/name string
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers of bind and inflate
    // never receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
