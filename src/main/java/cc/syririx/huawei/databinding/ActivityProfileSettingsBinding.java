/*
 * Binds the profile settings screen's layout to typed view references. The static inflate methods
 * create the view tree, and bind looks up each required child by resource ID, then passes them all
 * to the private constructor. If any lookup fails, bind throws instead of returning a partly
 * filled object. Callers reach views through the public fields and the top view through getRoot.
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

public final class ActivityProfileSettingsBinding implements ViewBinding {
    /**
     * Each public view field is set exactly once by the constructor, which only bind calls after
     * every lookup has returned a non-null view, so none of these fields is ever null.
     */
    public final Guideline guidelineLeft;

    public final Guideline guidelineRight;

    public final AppCompatImageView ivEmailIcon;

    public final AppCompatImageView ivIcon;

    public final AppCompatSpinner spCountries;

    public final AppCompatTextView tvCountry;

    public final AppCompatTextView tvEmail;

    public final AppCompatTextView tvLogout;

    public final AppCompatTextView tvNotifications;

    public final AppCompatTextView tvPhone;

    public final AppCompatTextView tvPhoneTitle;

    public final AppCompatTextView tvRemove;

    public final AppCompatTextView tvVersion;

    public final View vBackground;

    public final View vLineEmail;

    public final View vLineNotifications;

    public final View vLinePhone;

    public final View vLineRemove;

    public final View vLineVersion;

    /**
     * Unlike the other fields, this one is not found by ID; bind sets it to the root view itself,
     * so it is the same object that getRoot returns.
     */
    public final ConstraintLayout vgContent;

    private final ConstraintLayout rootView;

    /**
     * Private so that bind, which checks every view first, is the only way to build an instance;
     * the constructor itself checks nothing.
     */
    private ActivityProfileSettingsBinding(ConstraintLayout rootView, Guideline guidelineLeft,
            Guideline guidelineRight, AppCompatImageView ivEmailIcon, AppCompatImageView ivIcon,
            AppCompatSpinner spCountries, AppCompatTextView tvCountry, AppCompatTextView tvEmail,
            AppCompatTextView tvLogout, AppCompatTextView tvNotifications,
            AppCompatTextView tvPhone, AppCompatTextView tvPhoneTitle, AppCompatTextView tvRemove,
            AppCompatTextView tvVersion, View vBackground, View vLineEmail, View vLineNotifications,
            View vLinePhone, View vLineRemove, View vLineVersion, ConstraintLayout vgContent) {
        this.rootView = rootView;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.ivEmailIcon = ivEmailIcon;
        this.ivIcon = ivIcon;
        this.spCountries = spCountries;
        this.tvCountry = tvCountry;
        this.tvEmail = tvEmail;
        this.tvLogout = tvLogout;
        this.tvNotifications = tvNotifications;
        this.tvPhone = tvPhone;
        this.tvPhoneTitle = tvPhoneTitle;
        this.tvRemove = tvRemove;
        this.tvVersion = tvVersion;
        this.vBackground = vBackground;
        this.vLineEmail = vLineEmail;
        this.vLineNotifications = vLineNotifications;
        this.vLinePhone = vLinePhone;
        this.vLineRemove = vLineRemove;
        this.vLineVersion = vLineVersion;
        this.vgContent = vgContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the exact view that was passed to bind, which after inflate is the top of the
        // inflated layout.
        return rootView;
    }

    /**
     * Delegates with no parent and no attaching, so the root gets no layout params from a parent
     * container.
     */
    @NonNull
    public static ActivityProfileSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProfileSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false: a non-null parent only supplies layout params
        // here, and attaching is done separately below.
        View root = inflater.inflate(R.layout.activity_profile_settings, parent, false);
        // When attachToParent is true, parent must be non-null, or the addView call throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProfileSettingsBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress; a break leaves it on the ID that came back null,
        // which is what the error path reports.
        int id;
        // Any break from this labeled block skips the return and falls through to the exception
        // below.
        missingId: {
            id = R.id.guideline_left;
            // findViewById checks rootView itself and all of its descendants, so a view nested at
            // any depth is found.
            Guideline guidelineLeft = rootView.findViewById(id);
            if (guidelineLeft == null) {
                break missingId;
            }

            id = R.id.guideline_right;
            Guideline guidelineRight = rootView.findViewById(id);
            if (guidelineRight == null) {
                break missingId;
            }

            id = R.id.iv_email_icon;
            AppCompatImageView ivEmailIcon = rootView.findViewById(id);
            if (ivEmailIcon == null) {
                break missingId;
            }

            // This ID comes from cc.syririx.android.R, not this module's R. Only this lookup and
            // tv_version use that class, so renaming or moving either resource affects a different
            // resource table.
            id = cc.syririx.android.R.id.iv_icon;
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

            id = R.id.tv_notifications;
            AppCompatTextView tvNotifications = rootView.findViewById(id);
            if (tvNotifications == null) {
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

            id = R.id.tv_remove;
            AppCompatTextView tvRemove = rootView.findViewById(id);
            if (tvRemove == null) {
                break missingId;
            }

            // The second and last lookup that takes its ID from the other R class.
            id = cc.syririx.android.R.id.tv_version;
            AppCompatTextView tvVersion = rootView.findViewById(id);
            if (tvVersion == null) {
                break missingId;
            }

            id = R.id.v_background;
            View vBackground = rootView.findViewById(id);
            if (vBackground == null) {
                break missingId;
            }

            id = R.id.v_line_email;
            View vLineEmail = rootView.findViewById(id);
            if (vLineEmail == null) {
                break missingId;
            }

            id = R.id.v_line_notifications;
            View vLineNotifications = rootView.findViewById(id);
            if (vLineNotifications == null) {
                break missingId;
            }

            id = R.id.v_line_phone;
            View vLinePhone = rootView.findViewById(id);
            if (vLinePhone == null) {
                break missingId;
            }

            id = R.id.v_line_remove;
            View vLineRemove = rootView.findViewById(id);
            if (vLineRemove == null) {
                break missingId;
            }

            id = R.id.v_line_version;
            View vLineVersion = rootView.findViewById(id);
            if (vLineVersion == null) {
                break missingId;
            }

            // Cast rather than looked up: a root that is not a ConstraintLayout throws
            // ClassCastException here, and only after all 19 lookups above have succeeded.
            ConstraintLayout vgContent = (ConstraintLayout) rootView;

            // The same root object fills both rootView and vgContent.
            return new ActivityProfileSettingsBinding((ConstraintLayout) rootView, guidelineLeft,
                    guidelineRight, ivEmailIcon, ivIcon, spCountries, tvCountry, tvEmail, tvLogout,
                    tvNotifications, tvPhone, tvPhoneTitle, tvRemove, tvVersion, vBackground,
                    vLineEmail, vLineNotifications, vLinePhone, vLineRemove, vLineVersion, vgContent);
        }
        // Reached only through a break. Lookups stop at the first null, so if both tv_email and
        // tv_logout are absent, only tv_email is named; getResourceName turns the numeric ID back
        // into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is reported as NullPointerException, so callers that catch a different
        // exception type will not catch it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
