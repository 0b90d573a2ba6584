/*
 * Holds typed references to the views of the fragment_devices_rename layout, including the name
 * input field and the cancel and save buttons. Inflate creates the tree without attaching,
 * optionally adds it to the given parent, then calls bind. Bind looks up six required views in a
 * fixed order and throws on the first absent one, naming its resource. Only the left and right
 * guidelines may be absent.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

public final class FragmentDevicesRenameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btSave;

  @NonNull
  public final EditText etName;

  /**
   * Unlike guidelineLeft and guidelineRight, this guideline is required, and bind fails without
   * it.
   */
  @NonNull
  public final Guideline guideline3;

  /**
   * Null when the layout lacks it, since bind accepts a failed lookup for this field.
   */
  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  @NonNull
  public final AppCompatTextView tvText;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Aliases rootView; both are cast from the same root view in bind.
   */
  @NonNull
  public final ConstraintLayout vgContent;

  private FragmentDevicesRenameBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btCancel, @NonNull Button btSave, @NonNull EditText etName,
      @NonNull Guideline guideline3, @Nullable Guideline guidelineLeft,
      @Nullable Guideline guidelineRight, @NonNull AppCompatTextView tvText,
      @NonNull AppCompatTextView tvTitle, @NonNull ConstraintLayout vgContent) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btSave = btSave;
    this.etName = etName;
    this.guideline3 = guideline3;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
    this.vgContent = vgContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDevicesRenameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-derived layout params and no attaching, so the caller places the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDevicesRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and the attach step is separate; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_devices_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDevicesRenameBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one reports its resource name.
    int id;
    // id is reassigned before each required lookup, so after a break it holds exactly the id that
    // came back null.
    missingId: {
      id = R.id.bt_cancel;
      Button btCancel = rootView.findViewById(id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_save;
      Button btSave = rootView.findViewById(id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      // No null check, so a missing guideline leaves the field null instead of throwing.
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);

      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);

      id = R.id.tv_text;
      AppCompatTextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      ConstraintLayout vgContent = (ConstraintLayout) rootView;

      return new FragmentDevicesRenameBinding((ConstraintLayout) rootView, btCancel, btSave, etName,
          guideline3, guidelineLeft, guidelineRight, tvText, tvTitle, vgContent);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
