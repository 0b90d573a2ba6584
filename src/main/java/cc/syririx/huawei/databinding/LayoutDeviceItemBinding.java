/*
 * Wraps a device-row view hierarchy and holds typed references to its icon, four text views and
 * content container, so callers do not repeat findViewById lookups. Both inflate overloads build
 * the hierarchy from the device item layout and pass it to bind. bind resolves each child by ID
 * and creates the instance, and it can also be called directly on a view that is already inflated.
 * Every field is final and set once in the private constructor, so a binding always reflects the
 * views found at bind time.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class LayoutDeviceItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the view passed to bind itself, not a child found by lookup.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatTextView tvActivity;

  @NonNull
  public final AppCompatTextView tvLocation;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvSection;

  @NonNull
  public final ConstraintLayout vgContent;

  private LayoutDeviceItemBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView ivIcon,
      @NonNull AppCompatTextView tvActivity, @NonNull AppCompatTextView tvLocation,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvSection,
      @NonNull ConstraintLayout vgContent) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvActivity = tvActivity;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
    this.tvSection = tvSection;
    this.vgContent = vgContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so the parent only supplies layout parameters, and attaching happens
    // separately below; passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding the ID that was not
    // found, so the error path can name it; lookups run in a fixed order, so only the first
    // missing view is reported.
    missingId: {
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_activity;
      AppCompatTextView tvActivity = rootView.findViewById(id);
      if (tvActivity == null) {
        break missingId;
      }

      id = R.id.tv_location;
      AppCompatTextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_section;
      AppCompatTextView tvSection = rootView.findViewById(id);
      if (tvSection == null) {
        break missingId;
      }

      id = R.id.vg_content;
      ConstraintLayout vgContent = rootView.findViewById(id);
      if (vgContent == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type raises
      // ClassCastException instead of the missing-view error.
      return new LayoutDeviceItemBinding((FrameLayout) rootView, ivIcon, tvActivity, tvLocation,
          tvName, tvSection, vgContent);
    }
    // Turns the numeric ID into its full resource name so the exception message shows which view
    // is absent, for example one ending in id/tv_name when the name text view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
