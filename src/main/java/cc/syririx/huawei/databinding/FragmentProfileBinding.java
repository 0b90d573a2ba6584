/*
 * Binds the profile layout's views: two image views, a country spinner, a column of text views,
 * background and divider views, and two optional guidelines. The inflate overloads inflate the
 * layout and hand its root to bind. bind resolves twenty children by ID in a fixed order; only the
 * two guidelines may be absent. Any other missing view aborts binding with an exception naming
 * that view. The built instance never changes and exposes the root through getRoot and vgContent.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the layout variant lacks guideline_left; guidelineRight follows the same rule. These
   * two are the only fields here that callers must null-check.
   */
  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  @NonNull
  public final AppCompatImageView ivEmailIcon;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatSpinner spCountries;

  @NonNull
  public final AppCompatTextView tvCountry;

  @NonNull
  public final AppCompatTextView tvDevices;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final AppCompatTextView tvLogout;

  @NonNull
  public final AppCompatTextView tvPhone;

  @NonNull
  public final AppCompatTextView tvPhoneTitle;

  @NonNull
  public final AppCompatTextView tvSettings;

  @NonNull
  public final AppCompatTextView tvSubscription;

  @NonNull
  public final AppCompatTextView tvVersion;

  /**
   * Unlike the main help binding, where v_backgroud is optional, this layout must contain it, or
   * bind throws.
   */
  @NonNull
  public final View vBackgroud;

  @NonNull
  public final View vLineDevices;

  @NonNull
  public final View vLineEmail;

  @NonNull
  public final View vLinePhone;

  @NonNull
  public final View vLineSettings;

  @NonNull
  public final View vLineSubscription;

  /**
   * Refers to the same ConstraintLayout as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout vgContent;

  /**
   * Only bind calls this, once all eighteen required children have been found.
   */
  private FragmentProfileBinding(@NonNull ConstraintLayout rootView,
      @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineRight,
      @NonNull AppCompatImageView ivEmailIcon, @NonNull AppCompatImageView ivIcon,
      @NonNull AppCompatSpinner spCountries, @NonNull AppCompatTextView tvCountry,
      @NonNull AppCompatTextView tvDevices, @NonNull AppCompatTextView tvEmail,
      @NonNull AppCompatTextView tvLogout, @NonNull AppCompatTextView tvPhone,
      @NonNull AppCompatTextView tvPhoneTitle, @NonNull AppCompatTextView tvSettings,
      @NonNull AppCompatTextView tvSubscription, @NonNull AppCompatTextView tvVersion,
      @NonNull View vBackgroud, @NonNull View vLineDevices, @NonNull View vLineEmail,
      @NonNull View vLinePhone, @NonNull View vLineSettings, @NonNull View vLineSubscription,
      @NonNull ConstraintLayout vgContent) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivEmailIcon = ivEmailIcon;
    this.ivIcon = ivIcon;
    this.spCountries = spCountries;
    this.tvCountry = tvCountry;
    this.tvDevices = tvDevices;
    this.tvEmail = tvEmail;
    this.tvLogout = tvLogout;
    this.tvPhone = tvPhone;
    this.tvPhoneTitle = tvPhoneTitle;
    this.tvSettings = tvSettings;
    this.tvSubscription = tvSubscription;
    this.tvVersion = tvVersion;
    this.vBackgroud = vBackgroud;
    this.vLineDevices = vLineDevices;
    this.vLineEmail = vLineEmail;
    this.vLinePhone = vLinePhone;
    this.vLineSettings = vLineSettings;
    this.vLineSubscription = vLineSubscription;
    this.vgContent = vgContent;
  }

  /**
   * Returns the root that bind received, which satisfies the ViewBinding contract.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false makes the inflater return the inflated root, not the parent, which is
    // what bind expects.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // A true flag needs a non-null parent, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is declared without a value. This is still valid, because every break below follows an
    // assignment to id; the optional guideline lookups at the top never break.
    missingId: {
      // Optional views: absent in some layout variants
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);

      // Neither guideline lookup sets id, so a missing guideline becomes null and is never
      // reported.
      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);

      // Required lookups run in this order, and the first null ends the search. If tv_email is
      // missing, for example, id holds R.id.tv_email, and tv_logout and everything after it are
      // never looked up.
      id = R.id.iv_email_icon;
      AppCompatImageView ivEmailIcon = rootView.findViewById(id);
      if (ivEmailIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.sp_countries;
      AppCompatSpinner spCountries = rootView.findViewById(id);
      if (spCountries == null) {
        break missingId;
      }

      id = R.id.tv_country;
      AppCompatTextView tvCountry = rootView.findViewById(id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_devices;
      AppCompatTextView tvDevices = rootView.findViewById(id);
      if (tvDevices == null) {
        break missingId;
      }

      id = R.id.tv_email;
      AppCompatTextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      AppCompatTextView tvLogout = rootView.findViewById(id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      AppCompatTextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_phone_title;
      AppCompatTextView tvPhoneTitle = rootView.findViewById(id);
      if (tvPhoneTitle == null) {
        break missingId;
      }

      id = R.id.tv_settings;
      AppCompatTextView tvSettings = rootView.findViewById(id);
      if (tvSettings == null) {
        break missingId;
      }

      id = R.id.tv_subscription;
      AppCompatTextView tvSubscription = rootView.findViewById(id);
      if (tvSubscription == null) {
        break missingId;
      }

      id = R.id.tv_version;
      AppCompatTextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // The background and all five divider views are plain Views, so only a missing ID fails; any
      // view type with the right ID is accepted.
      id = R.id.v_backgroud;
      View vBackgroud = rootView.findViewById(id);
      if (vBackgroud == null) {
        break missingId;
      }

      id = R.id.v_line_devices;
      View vLineDevices = rootView.findViewById(id);
      if (vLineDevices == null) {
        break missingId;
      }

      id = R.id.v_line_email;
      View vLineEmail = rootView.findViewById(id);
      if (vLineEmail == null) {
        break missingId;
      }

      id = R.id.v_line_phone;
      View vLinePhone = rootView.findViewById(id);
      if (vLinePhone == null) {
        break missingId;
      }

      id = R.id.v_line_settings;
      View vLineSettings = rootView.findViewById(id);
      if (vLineSettings == null) {
        break missingId;
      }

      id = R.id.v_line_subscription;
      View vLineSubscription = rootView.findViewById(id);
      if (vLineSubscription == null) {
        break missingId;
      }

      // The root is cast for vgContent and again for rootView. A root that is not a
      // ConstraintLayout throws ClassCastException here, after all lookups have passed.
      ConstraintLayout vgContent = (ConstraintLayout) rootView;

      // Arguments must keep the constructor's order. Most are AppCompatTextView or View, so a swap
      // would compile and silently bind the wrong view.
      return new FragmentProfileBinding((ConstraintLayout) rootView, guidelineLeft, guidelineRight,
          ivEmailIcon, ivIcon, spCountries, tvCountry, tvDevices, tvEmail, tvLogout, tvPhone,
          tvPhoneTitle, tvSettings, tvSubscription, tvVersion, vBackgroud, vLineDevices, vLineEmail,
          vLinePhone, vLineSettings, vLineSubscription, vgContent);
    }
    // Reached only through a break; the resource name of the ID left in id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
