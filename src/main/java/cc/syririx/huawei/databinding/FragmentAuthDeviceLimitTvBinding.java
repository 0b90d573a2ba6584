/*
 * Binds the fragment_auth_device_limit_tv layout's device list and its three text views to final
 * fields. Both inflate overloads end in bind. bind checks rv_devices, tv_sessions, tv_subtitle and
 * tv_title in that order and throws a NullPointerException naming the first one absent. Unlike the
 * other device-limit binding, it has no optional views, so every field is non-null after a
 * successful bind.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class FragmentAuthDeviceLimitTvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvDevices;

  @NonNull
  public final AppCompatTextView tvSessions;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ConstraintLayout vgContent;

  private FragmentAuthDeviceLimitTvBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvDevices, @NonNull AppCompatTextView tvSessions,
      @NonNull AppCompatTextView tvSubtitle, @NonNull AppCompatTextView tvTitle,
      @NonNull ConstraintLayout vgContent) {
    this.rootView = rootView;
    this.rvDevices = rvDevices;
    this.tvSessions = tvSessions;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.vgContent = vgContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthDeviceLimitTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthDeviceLimitTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind always receives the layout root. Adding the view to
    // parent happens only on request, and parent must not be null then.
    View root = inflater.inflate(R.layout.fragment_auth_device_limit_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthDeviceLimitTvBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID first, so leaving the block keeps the ID of the missing view. If
    // rv_devices is absent, id already holds R.id.rv_devices because it is the first check.
    missingId: {
      id = R.id.rv_devices;
      RecyclerView rvDevices = rootView.findViewById(id);
      if (rvDevices == null) {
        break missingId;
      }

      id = R.id.tv_sessions;
      AppCompatTextView tvSessions = rootView.findViewById(id);
      if (tvSessions == null) {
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

      // The root is cast directly, so vgContent and rootView are one object. Any other root type
      // throws ClassCastException.
      ConstraintLayout vgContent = (ConstraintLayout) rootView;

      return new FragmentAuthDeviceLimitTvBinding((ConstraintLayout) rootView, rvDevices,
          tvSessions, tvSubtitle, tvTitle, vgContent);
    }
    // Reached only through a break; resolves id to its full resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
