/*
 * Binds the fragment_tv_auth_limit_confirmation layout, a root with two buttons and two text
 * views. inflate creates the tree and delegates to bind, which looks each child up by ID in a
 * fixed order and throws a NullPointerException naming the first one it cannot find. The root
 * itself doubles as vgConfirmation, so callers get typed access to all five views without further
 * lookups.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class FragmentTvAuthLimitConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btConfirmationCancel;

  @NonNull
  public final Button btConfirmationDelete;

  @NonNull
  public final AppCompatTextView tvConfirmationSubtitle;

  @NonNull
  public final AppCompatTextView tvConfirmationTitle;

  /**
   * Not a child view: bind stores the cast root here, so it is identical to getRoot().
   */
  @NonNull
  public final ConstraintLayout vgConfirmation;

  private FragmentTvAuthLimitConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btConfirmationCancel, @NonNull Button btConfirmationDelete,
      @NonNull AppCompatTextView tvConfirmationSubtitle,
      @NonNull AppCompatTextView tvConfirmationTitle, @NonNull ConstraintLayout vgConfirmation) {
    this.rootView = rootView;
    this.btConfirmationCancel = btConfirmationCancel;
    this.btConfirmationDelete = btConfirmationDelete;
    this.tvConfirmationSubtitle = tvConfirmationSubtitle;
    this.tvConfirmationTitle = tvConfirmationTitle;
    this.vgConfirmation = vgConfirmation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, attributes such as layout_width on the root are not applied against a
   * container, and the result stays detached until the caller adds it.
   */
  @NonNull
  public static FragmentTvAuthLimitConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvAuthLimitConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches (false), so the returned view is the layout root that bind
    // expects; attaching, if requested, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tv_auth_limit_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvAuthLimitConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // If both buttons are missing, bt_confirmation_cancel is checked first, so the message names
    // it and not bt_confirmation_delete.
    missingId: {
      id = R.id.bt_confirmation_cancel;
      Button btConfirmationCancel = rootView.findViewById(id);
      if (btConfirmationCancel == null) {
        break missingId;
      }

      id = R.id.bt_confirmation_delete;
      Button btConfirmationDelete = rootView.findViewById(id);
      if (btConfirmationDelete == null) {
        break missingId;
      }

      id = R.id.tv_confirmation_subtitle;
      AppCompatTextView tvConfirmationSubtitle = rootView.findViewById(id);
      if (tvConfirmationSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_confirmation_title;
      AppCompatTextView tvConfirmationTitle = rootView.findViewById(id);
      if (tvConfirmationTitle == null) {
        break missingId;
      }

      ConstraintLayout vgConfirmation = (ConstraintLayout) rootView;

      return new FragmentTvAuthLimitConfirmationBinding((ConstraintLayout) rootView,
          btConfirmationCancel, btConfirmationDelete, tvConfirmationSubtitle, tvConfirmationTitle,
          vgConfirmation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
