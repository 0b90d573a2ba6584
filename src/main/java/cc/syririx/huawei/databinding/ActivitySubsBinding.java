/*
 * Binds the views of the activity_subs layout to typed fields so callers can reach them without
 * their own lookups. inflate builds the view tree from R.layout.activity_subs and hands its root
 * to bind. bind finds each child by id and passes the results to the private constructor. If a
 * required view is missing, bind throws a NullPointerException naming that id. The four guidelines
 * may be absent and stay null. Every field is final, so an instance keeps the views found at bind
 * time, and getRoot returns the root ConstraintLayout of that same tree.
 */
package cc.syririx.huawei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Implements ViewBinding, whose contract is getRoot; each other view is exposed as a public final
 * field rather than through getters.
 */
public final class ActivitySubsBinding implements ViewBinding {
  /**
   * Holds the same object as vgRoot, since bind passes the cast root view for both constructor
   * arguments.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btCustom1;

  @NonNull
  public final Button btCustom12;

  @NonNull
  public final Button btHelp;

  @NonNull
  public final Button btMain;

  /**
   * Declared as AppCompatButton rather than Button, so the view with this id must be an
   * AppCompatButton or a subclass, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatButton btPlan1;

  @NonNull
  public final AppCompatButton btPlan12;

  @NonNull
  public final Button btProfile;

  @NonNull
  public final AppCompatButton btPurchase;

  @NonNull
  public final Button btView;

  /**
   * Nullable because bind looks the guidelines up without a null check and without updating id, so
   * code that uses any of the four guideline fields must test for null first.
   */
  @Nullable
  public final Guideline guidelineEnd;

  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  @Nullable
  public final Guideline guidelineStart;

  @NonNull
  public final AppCompatImageButton ibBack;

  @NonNull
  public final AppCompatImageView ivOfferBalloons;

  @NonNull
  public final AppCompatImageView ivOfferStars;

  @NonNull
  public final AppCompatImageView ivSubLogo;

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

  /**
   * The AppCompat text views follow the same typing rule as the AppCompat buttons: a plain
   * TextView under this id would make bind throw a ClassCastException rather than a missing-view
   * error.
   */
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

  /**
   * Typed as plain View, so callers get only View methods here and must cast themselves to use
   * anything more specific.
   */
  @NonNull
  public final View vgPlan;

  @NonNull
  public final LinearLayout vgPlans;

  /**
   * Not looked up by id: bind fills it by casting the root itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout vgRoot;

  @NonNull
  public final LinearLayout vgTabs;

  /**
   * Private so that instances come only from bind, which has already checked every non-guideline
   * argument for null.
   */
  private ActivitySubsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btCustom1,
      @NonNull Button btCustom12, @NonNull Button btHelp, @NonNull Button btMain,
      @NonNull AppCompatButton btPlan1, @NonNull AppCompatButton btPlan12,
      @NonNull Button btProfile, @NonNull AppCompatButton btPurchase, @NonNull Button btView,
      @Nullable Guideline guidelineEnd, @Nullable Guideline guidelineLeft,
      @Nullable Guideline guidelineRight, @Nullable Guideline guidelineStart,
      @NonNull AppCompatImageButton ibBack, @NonNull AppCompatImageView ivOfferBalloons,
      @NonNull AppCompatImageView ivOfferStars, @NonNull AppCompatImageView ivSubLogo,
      @NonNull TextView tvBenefits, @NonNull TextView tvCustom12Full,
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
      @NonNull View vgPlan, @NonNull LinearLayout vgPlans, @NonNull ConstraintLayout vgRoot,
      @NonNull LinearLayout vgTabs) {
    this.rootView = rootView;
    this.btCustom1 = btCustom1;
    this.btCustom12 = btCustom12;
    this.btHelp = btHelp;
    this.btMain = btMain;
    this.btPlan1 = btPlan1;
    this.btPlan12 = btPlan12;
    this.btProfile = btProfile;
    this.btPurchase = btPurchase;
    this.btView = btView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineStart = guidelineStart;
    this.ibBack = ibBack;
    this.ivOfferBalloons = ivOfferBalloons;
    this.ivOfferStars = ivOfferStars;
    this.ivSubLogo = ivSubLogo;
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
    this.vgTabs = vgTabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so LayoutInflater cannot build layout params for the root from a
    // parent, and the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so bind receives the layout's own root; passing
    // parent still lets the inflater create matching layout params for it.
    View root = inflater.inflate(R.layout.activity_subs, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout that lacks a required view fails here with bind's NullPointerException, after
    // inflation has already happened and after the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the activity_subs views, so it can also bind a tree
   * inflated elsewhere, as long as the root is a ConstraintLayout.
   */
  @NonNull
  public static ActivitySubsBinding bind(@NonNull View rootView) {
    // Guidelines are optional; every other view must be present.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the id that was not
    // found, and control falls through to the error at the end; only a full pass reaches the
    // return inside.
    missingId: {
      // id is set before each lookup so that a break reports the right view; for example, if
      // bt_custom1 and bt_custom12 are found but bt_help is not, id equals bt_help when the block
      // is left.
      id = cc.syririx.android.R.id.bt_custom1;
      // findViewById searches the root and its descendants and returns null when nothing matches;
      // a match of the wrong class throws a ClassCastException at this assignment instead.
      Button btCustom1 = rootView.findViewById(id);
      if (btCustom1 == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.bt_custom12;
      Button btCustom12 = rootView.findViewById(id);
      if (btCustom12 == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.bt_help;
      Button btHelp = rootView.findViewById(id);
      if (btHelp == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.bt_main;
      Button btMain = rootView.findViewById(id);
      if (btMain == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.bt_plan1;
      AppCompatButton btPlan1 = rootView.findViewById(id);
      if (btPlan1 == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.bt_plan12;
      AppCompatButton btPlan12 = rootView.findViewById(id);
      if (btPlan12 == null) {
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

      id = cc.syririx.android.R.id.bt_view;
      Button btView = rootView.findViewById(id);
      if (btView == null) {
        break missingId;
      }

      // No null check and no id update here, so a missing guideline neither stops binding nor
      // changes which id an error would name.
      Guideline guidelineEnd = rootView.findViewById(R.id.guideline_end);

      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);

      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);

      Guideline guidelineStart = rootView.findViewById(R.id.guideline_start);

      id = cc.syririx.android.R.id.ib_back;
      AppCompatImageButton ibBack = rootView.findViewById(id);
      if (ibBack == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.iv_offer_balloons;
      AppCompatImageView ivOfferBalloons = rootView.findViewById(id);
      if (ivOfferBalloons == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.iv_offer_stars;
      AppCompatImageView ivOfferStars = rootView.findViewById(id);
      if (ivOfferStars == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.iv_sub_logo;
      AppCompatImageView ivSubLogo = rootView.findViewById(id);
      if (ivSubLogo == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_benefits;
      TextView tvBenefits = rootView.findViewById(id);
      if (tvBenefits == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_custom12_full;
      TextView tvCustom12Full = rootView.findViewById(id);
      if (tvCustom12Full == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_custom12_info;
      TextView tvCustom12Info = rootView.findViewById(id);
      if (tvCustom12Info == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_custom12_price;
      TextView tvCustom12Price = rootView.findViewById(id);
      if (tvCustom12Price == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_custom12_title;
      TextView tvCustom12Title = rootView.findViewById(id);
      if (tvCustom12Title == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_custom1_info;
      TextView tvCustom1Info = rootView.findViewById(id);
      if (tvCustom1Info == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_custom1_price;
      TextView tvCustom1Price = rootView.findViewById(id);
      if (tvCustom1Price == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_custom1_title;
      TextView tvCustom1Title = rootView.findViewById(id);
      if (tvCustom1Title == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_offer_label;
      TextView tvOfferLabel = rootView.findViewById(id);
      if (tvOfferLabel == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_privacy;
      TextView tvPrivacy = rootView.findViewById(id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_restore;
      TextView tvRestore = rootView.findViewById(id);
      if (tvRestore == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_sub_economy;
      AppCompatTextView tvSubEconomy = rootView.findViewById(id);
      if (tvSubEconomy == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_sub_price;
      AppCompatTextView tvSubPrice = rootView.findViewById(id);
      if (tvSubPrice == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_sub_text;
      AppCompatTextView tvSubText = rootView.findViewById(id);
      if (tvSubText == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_sub_title;
      AppCompatTextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_title2;
      AppCompatTextView tvTitle2 = rootView.findViewById(id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.tv_tos;
      TextView tvTos = rootView.findViewById(id);
      if (tvTos == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.v_offer_borders;
      ImageView vOfferBorders = rootView.findViewById(id);
      if (vOfferBorders == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.vg_custom;
      ConstraintLayout vgCustom = rootView.findViewById(id);
      if (vgCustom == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.vg_custom1;
      ConstraintLayout vgCustom1 = rootView.findViewById(id);
      if (vgCustom1 == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.vg_custom12;
      ConstraintLayout vgCustom12 = rootView.findViewById(id);
      if (vgCustom12 == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.vg_offer_background;
      CardView vgOfferBackground = rootView.findViewById(id);
      if (vgOfferBackground == null) {
        break missingId;
      }

      id = cc.syririx.android.R.id.vg_plan;
      View vgPlan = rootView.findViewById(id);
      if (vgPlan == null) {
        break missingId;
      }

      // This id comes from this package's R while most lookups use cc.syririx.android.R; the two
      // must resolve to the same resource for the view to be found.
      id = R.id.vg_plans;
      LinearLayout vgPlans = rootView.findViewById(id);
      if (vgPlans == null) {
        break missingId;
      }

      // This cast runs before the vg_tabs lookup, so a root that is not a ConstraintLayout throws
      // a ClassCastException even when vg_tabs is also missing.
      ConstraintLayout vgRoot = (ConstraintLayout) rootView;

      id = cc.syririx.android.R.id.vg_tabs;
      LinearLayout vgTabs = rootView.findViewById(id);
      if (vgTabs == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout again for the rootView field; the cast succeeds
      // because the same object passed the earlier cast.
      return new ActivitySubsBinding((ConstraintLayout) rootView, btCustom1, btCustom12, btHelp,
          btMain, btPlan1, btPlan12, btProfile, btPurchase, btView, guidelineEnd, guidelineLeft,
          guidelineRight, guidelineStart, ibBack, ivOfferBalloons, ivOfferStars, ivSubLogo,
          tvBenefits, tvCustom12Full, tvCustom12Info, tvCustom12Price, tvCustom12Title,
          tvCustom1Info, tvCustom1Price, tvCustom1Title, tvOfferLabel, tvPrivacy, tvRestore,
          tvSubEconomy, tvSubPrice, tvSubText, tvSubTitle, tvTitle, tvTitle2, tvTos,
          vOfferBorders, vgCustom, vgCustom1, vgCustom12, vgOfferBackground, vgPlan, vgPlans,
          vgRoot, vgTabs);
    }
    // Reached only through a break, so id is the last id assigned; getResourceName turns it into
    // the package:type/entry form to make the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as an exception rather than a null binding, so the caller of bind or
    // inflate never receives a partly filled instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
