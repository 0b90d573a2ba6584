/*
 * Binds the fragment_add_phone_result layout's button, image and title to final fields. Both
 * inflate overloads end in bind, which checks the three views in order and throws a
 * NullPointerException naming the first one missing. No view here is optional. The root
 * ConstraintLayout is returned by getRoot and also exposed as vgContent.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class FragmentAddPhoneResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btOk;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ConstraintLayout vgContent;

  private FragmentAddPhoneResultBinding(@NonNull ConstraintLayout rootView, @NonNull Button btOk,
      @NonNull AppCompatImageView ivLogo, @NonNull AppCompatTextView tvTitle,
      @NonNull ConstraintLayout vgContent) {
    this.rootView = rootView;
    this.btOk = btOk;
    this.ivLogo = ivLogo;
    this.tvTitle = tvTitle;
    this.vgContent = vgContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddPhoneResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddPhoneResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here, so bind always gets the inflated layout root. The view is added to
    // parent only afterward, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_add_phone_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddPhoneResultBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a view is missing the value at the break names it. If
    // bt_ok is found but iv_logo is not, the message names iv_logo.
    missingId: {
      id = R.id.bt_ok;
      Button btOk = rootView.findViewById(id);
      if (btOk == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so vgContent is the root object itself. A root
      // of another type throws ClassCastException.
      ConstraintLayout vgContent = (ConstraintLayout) rootView;

      return new FragmentAddPhoneResultBinding((ConstraintLayout) rootView, btOk, ivLogo, tvTitle,
          vgContent);
    }
    // Runs only after a break and turns the recorded ID into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
