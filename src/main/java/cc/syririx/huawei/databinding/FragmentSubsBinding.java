/*
 * Holds typed references to the views of the fragment_subs layout so callers can reach them
 * without repeated lookups. A caller gets an instance from inflate, which builds the layout and
 * then delegates to bind, or from bind directly on a view tree that already exists. bind looks up
 * each view by resource ID under the root and passes the results to the private constructor. If a
 * required ID cannot be found, bind throws a NullPointerException naming the first such ID. The
 * instance only keeps references; it holds no other state and changes no view.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cc.syririx.huawei.R;

/**
 * Each public field is final and set once in the constructor, so a binding always refers to the
 * view objects of the tree it was built from; binding a fresh tree needs a new instance.
 */
public final class FragmentSubsBinding implements ViewBinding {
  /**
   * The tree's top view, returned by getRoot; it is the same object as vgRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btCustom1;

  @NonNull
  public final Button btCustom12;

  @NonNull
  public final AppCompatButton btPlan1;

  @NonNull
  public final AppCompatButton btPlan12;

  @NonNull
  public final AppCompatButton btPurchase;

  /**
   * Nullable because bind looks this guideline up without the required-view check, so it is null
   * when the layout has no guideline_left.
   */
  @Nullable
  public final Guideline guidelineLeft;

  /**
   * Same rule as guidelineLeft: null when guideline_right is absent.
   */
  @Nullable
  public final Guideline guidelineRight;

  @NonNull
  public final AppCompatImageButton ibBack;

  @NonNull
  public final AppCompatImageView ivOfferBalloons;

  @NonNull
  public final AppCompatImageView ivOfferStars;

  @NonNull
  public final AppCompatImageView ivSubLogo;

  /**
   * May be null, because sv_main is looked up without the required-view check, so callers must
   * test it before use.
   */
  @Nullable
  public final ScrollView svMain;

  @NonNull
  public final TextView tvBenefits;

  @NonNull
  public final TextView tvCustom12Full;

  @NonNull
  public final TextView tvCustom12Info;

  @NonNull
  public final TextView tvCustom12Price;

  @NonNull
  public final TextView tvCustom12Title;

  @NonNull
  public final TextView tvCustom1Info;

  @NonNull
  public final TextView tvCustom1Price;

  @NonNull
  public final TextView tvCustom1Title;

  @NonNull
  public final TextView tvOfferLabel;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final AppCompatTextView tvSubEconomy;

  @NonNull
  public final AppCompatTextView tvSubPrice;

  @NonNull
  public final AppCompatTextView tvSubText;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTitle2;

  @NonNull
  public final TextView tvTos;

  @NonNull
  public final ImageView vOfferBorders;

  @NonNull
  public final ConstraintLayout vgCustom;

  @NonNull
  public final ConstraintLayout vgCustom1;

  @NonNull
  public final ConstraintLayout vgCustom12;

  @NonNull
  public final CardView vgOfferBackground;

  @NonNull
  public final FrameLayout vgPlan;

  @NonNull
  public final LinearLayout vgPlans;

  /**
   * Not a separate child: bind casts the root itself into this field, so vgRoot and getRoot()
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout vgRoot;

  /**
   * Private so that instances only come from bind, which has already checked that every parameter
   * marked NonNull is present; the constructor only copies arguments and validates nothing.
   */
  private FragmentSubsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btCustom1,
      @NonNull Button btCustom12, @NonNull AppCompatButton btPlan1,
      @NonNull AppCompatButton btPlan12, @NonNull AppCompatButton btPurchase,
      @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineRight,
      @NonNull AppCompatImageButton ibBack, @NonNull AppCompatImageView ivOfferBalloons,
      @NonNull AppCompatImageView ivOfferStars, @NonNull AppCompatImageView ivSubLogo,
      @Nullable ScrollView svMain, @NonNull TextView tvBenefits, @NonNull TextView tvCustom12Full,
      @NonNull TextView tvCustom12Info, @NonNull TextView tvCustom12Price,
      @NonNull TextView tvCustom12Title, @NonNull TextView tvCustom1Info,
      @NonNull TextView tvCustom1Price, @NonNull TextView tvCustom1Title,
      @NonNull TextView tvOfferLabel, @NonNull TextView tvPrivacy, @NonNull TextView tvRestore,
      @NonNull AppCompatTextView tvSubEconomy, @NonNull AppCompatTextView tvSubPrice,
      @NonNull AppCompatTextView tvSubText, @NonNull AppCompatTextView tvSubTitle,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvTitle2,
      @NonNull TextView tvTos, @NonNull ImageView vOfferBorders,
      @NonNull ConstraintLayout vgCustom, @NonNull ConstraintLayout vgCustom1,
      @NonNull ConstraintLayout vgCustom12, @NonNull CardView vgOfferBackground,
      @NonNull FrameLayout vgPlan, @NonNull LinearLayout vgPlans,
      @NonNull ConstraintLayout vgRoot) {
    this.rootView = rootView;
    this.btCustom1 = btCustom1;
    this.btCustom12 = btCustom12;
    this.btPlan1 = btPlan1;
    this.btPlan12 = btPlan12;
    this.btPurchase = btPurchase;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ibBack = ibBack;
    this.ivOfferBalloons = ivOfferBalloons;
    this.ivOfferStars = ivOfferStars;
    this.ivSubLogo = ivSubLogo;
    this.svMain = svMain;
    this.tvBenefits = tvBenefits;
    this.tvCustom12Full = tvCustom12Full;
    this.tvCustom12Info = tvCustom12Info;
    this.tvCustom12Price = tvCustom12Price;
    this.tvCustom12Title = tvCustom12Title;
    this.tvCustom1Info = tvCustom1Info;
    this.tvCustom1Price = tvCustom1Price;
    this.tvCustom1Title = tvCustom1Title;
    this.tvOfferLabel = tvOfferLabel;
    this.tvPrivacy = tvPrivacy;
    this.tvRestore = tvRestore;
    this.tvSubEconomy = tvSubEconomy;
    this.tvSubPrice = tvSubPrice;
    this.tvSubText = tvSubText;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
    this.tvTos = tvTos;
    this.vOfferBorders = vOfferBorders;
    this.vgCustom = vgCustom;
    this.vgCustom1 = vgCustom1;
    this.vgCustom12 = vgCustom12;
    this.vgOfferBackground = vgOfferBackground;
    this.vgPlan = vgPlan;
    this.vgPlans = vgPlans;
    this.vgRoot = vgRoot;
  }

  /**
   * Typed as ConstraintLayout rather than View, which the ViewBinding interface allows through a
   * covariant return.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_* attributes on the layout's root are not resolved against
   * any container and the view is left detached; the caller must add getRoot() to a hierarchy
   * itself.
   */
  @NonNull
  public static FragmentSubsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because the attach step
   * calls parent.addView directly.
   */
  @NonNull
  public static FragmentSubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. With true, LayoutInflater would
    // return the parent instead of the inflated view, and bind would then search the wrong tree
    // and cast the parent. Passing parent still lets the root's layout params be built for that
    // parent type.
    View root = inflater.inflate(R.layout.fragment_subs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the expected IDs, for example a view inflated elsewhere.
   * findViewById checks the root itself and then its descendants, and the root must be a
   * ConstraintLayout or the final casts throw ClassCastException.
   */
  @NonNull
  public static FragmentSubsBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so its last value survives a break and identifies which
    // lookup failed.
    int id;
    // Labelled block used as an early exit: every required lookup that returns null breaks out to
    // the error path below, skipping construction.
    missingId: {
      // id is assigned before each required lookup, never after, so at any break it holds exactly
      // the ID that was missing.
      id = R.id.bt_custom1;
      // The generic findViewById infers the target type from the variable; a view with this ID but
      // another class throws ClassCastException at this assignment rather than breaking on null.
      Button btCustom1 = rootView.findViewById(id);
      if (btCustom1 == null) {
        break missingId;
      }

      id = R.id.bt_custom12;
      Button btCustom12 = rootView.findViewById(id);
      if (btCustom12 == null) {
        break missingId;
      }

      id = R.id.bt_plan1;
      AppCompatButton btPlan1 = rootView.findViewById(id);
      if (btPlan1 == null) {
        break missingId;
      }

      id = R.id.bt_plan12;
      AppCompatButton btPlan12 = rootView.findViewById(id);
      if (btPlan12 == null) {
        break missingId;
      }

      id = R.id.bt_purchase;
      AppCompatButton btPurchase = rootView.findViewById(id);
      if (btPurchase == null) {
        break missingId;
      }

      // Guidelines and the scroll view are optional in some layout variants
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);

      // No id assignment and no null check: a missing guideline leaves id unchanged and lets
      // binding continue with a null field.
      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);

      id = R.id.ib_back;
      AppCompatImageButton ibBack = rootView.findViewById(id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.iv_offer_balloons;
      AppCompatImageView ivOfferBalloons = rootView.findViewById(id);
      if (ivOfferBalloons == null) {
        break missingId;
      }

      id = R.id.iv_offer_stars;
      AppCompatImageView ivOfferStars = rootView.findViewById(id);
      if (ivOfferStars == null) {
        break missingId;
      }

      id = R.id.iv_sub_logo;
      AppCompatImageView ivSubLogo = rootView.findViewById(id);
      if (ivSubLogo == null) {
        break missingId;
      }

      // Optional like the guidelines; a null result is stored as is and does not trigger the
      // missing-view error.
      ScrollView svMain = rootView.findViewById(R.id.sv_main);

      id = R.id.tv_benefits;
      TextView tvBenefits = rootView.findViewById(id);
      if (tvBenefits == null) {
        break missingId;
      }

      id = R.id.tv_custom12_full;
      TextView tvCustom12Full = rootView.findViewById(id);
      if (tvCustom12Full == null) {
        break missingId;
      }

      id = R.id.tv_custom12_info;
      TextView tvCustom12Info = rootView.findViewById(id);
      if (tvCustom12Info == null) {
        break missingId;
      }

      id = R.id.tv_custom12_price;
      TextView tvCustom12Price = rootView.findViewById(id);
      if (tvCustom12Price == null) {
        break missingId;
      }

      id = R.id.tv_custom12_title;
      TextView tvCustom12Title = rootView.findViewById(id);
      if (tvCustom12Title == null) {
        break missingId;
      }

      id = R.id.tv_custom1_info;
      TextView tvCustom1Info = rootView.findViewById(id);
      if (tvCustom1Info == null) {
        break missingId;
      }

      id = R.id.tv_custom1_price;
      TextView tvCustom1Price = rootView.findViewById(id);
      if (tvCustom1Price == null) {
        break missingId;
      }

      id = R.id.tv_custom1_title;
      TextView tvCustom1Title = rootView.findViewById(id);
      if (tvCustom1Title == null) {
        break missingId;
      }

      // Checks run in this fixed order, so when several IDs are absent only the first one reached
      // is reported; if tv_offer_label and tv_tos are both missing, the message names
      // tv_offer_label.
      id = R.id.tv_offer_label;
      TextView tvOfferLabel = rootView.findViewById(id);
      if (tvOfferLabel == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = rootView.findViewById(id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      TextView tvRestore = rootView.findViewById(id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tv_sub_economy;
      AppCompatTextView tvSubEconomy = rootView.findViewById(id);
      if (tvSubEconomy == null) {
        break missingId;
      }

      id = R.id.tv_sub_price;
      AppCompatTextView tvSubPrice = rootView.findViewById(id);
      if (tvSubPrice == null) {
        break missingId;
      }

      id = R.id.tv_sub_text;
      AppCompatTextView tvSubText = rootView.findViewById(id);
      if (tvSubText == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      AppCompatTextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      AppCompatTextView tvTitle2 = rootView.findViewById(id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_tos;
      TextView tvTos = rootView.findViewById(id);
      if (tvTos == null) {
        break missingId;
      }

      id = R.id.v_offer_borders;
      ImageView vOfferBorders = rootView.findViewById(id);
      if (vOfferBorders == null) {
        break missingId;
      }

      id = R.id.vg_custom;
      ConstraintLayout vgCustom = rootView.findViewById(id);
      if (vgCustom == null) {
        break missingId;
      }

      id = R.id.vg_custom1;
      ConstraintLayout vgCustom1 = rootView.findViewById(id);
      if (vgCustom1 == null) {
        break missingId;
      }

      id = R.id.vg_custom12;
      ConstraintLayout vgCustom12 = rootView.findViewById(id);
      if (vgCustom12 == null) {
        break missingId;
      }

      id = R.id.vg_offer_background;
      CardView vgOfferBackground = rootView.findViewById(id);
      if (vgOfferBackground == null) {
        break missingId;
      }

      id = R.id.vg_plan;
      FrameLayout vgPlan = rootView.findViewById(id);
      if (vgPlan == null) {
        break missingId;
      }

      id = R.id.vg_plans;
      LinearLayout vgPlans = rootView.findViewById(id);
      if (vgPlans == null) {
        break missingId;
      }

      // No lookup is needed for vgRoot because the root is this view; the cast throws if the
      // layout's top view is not a ConstraintLayout.
      ConstraintLayout vgRoot = (ConstraintLayout) rootView;

      // Arguments follow the constructor's parameter order exactly; reordering either side would
      // silently swap fields of the same type, such as two TextViews.
      return new FragmentSubsBinding((ConstraintLayout) rootView, btCustom1, btCustom12, btPlan1,
          btPlan12, btPurchase, guidelineLeft, guidelineRight, ibBack, ivOfferBalloons,
          ivOfferStars, ivSubLogo, svMain, tvBenefits, tvCustom12Full, tvCustom12Info,
          tvCustom12Price, tvCustom12Title, tvCustom1Info, tvCustom1Price, tvCustom1Title,
          tvOfferLabel, tvPrivacy, tvRestore, tvSubEconomy, tvSubPrice, tvSubText, tvSubTitle,
          tvTitle, tvTitle2, tvTos, vOfferBorders, vgCustom, vgCustom1, vgCustom12,
          vgOfferBackground, vgPlan, vgPlans, vgRoot);
    }
    // Reached only by a break. getResourceName turns the int ID into its full resource name
    // (package:type/entry), so the message names the view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException so a layout that lacks a required view fails at bind time
    // rather than later at first field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
