/*
 * Abstract binding for activity_one_code_main that exposes twenty-four of its views as public
 * final fields, including a Banner, a ConfitSolceGridView, and buttons, text and image views. A
 * subclass finds the views and passes them to the constructor in field order. The static inflate
 * and bind methods supply the layout id, and in their shorter forms DataBindingUtil's default
 * component, before delegating to ViewDataBinding.
 */
package cn.calnevan.asean.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnevan.asean.R;
import cn.calnevan.ybbwidgetlibrary.commList.ConfitSolceGridView;

import com.youth.banner.Banner;

public abstract class ActivityOneCodeMainBinding extends ViewDataBinding {
  /**
   * Fields follow the alphabetical order of their names, which is also the constructor's parameter
   * order. ActivityOneCodeMainBindingImpl fills them from unsorted slots, with banner coming from
   * slot 1.
   */
  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView codeTitleTxt;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ConstraintLayout constraintLayoutInB;

  @NonNull
  public final ConstraintLayout constraintLayoutInT;

  @NonNull
  public final FrameLayout frameLayout5;

  /**
   * gridView is typed as the widget library's ConfitSolceGridView rather than a platform GridView.
   */
  @NonNull
  public final ConfitSolceGridView gridView;

  @NonNull
  public final ImageView imageView35;

  @NonNull
  public final FrameLayout ocMainBGridViewRoot;

  @NonNull
  public final LinearLayout ocMainRefreshScene;

  @NonNull
  public final ImageView ocMainRefreshSceneIcon;

  @NonNull
  public final ImageView ocQrcodeImg;

  @NonNull
  public final ImageView ocTopRightMenu;

  @NonNull
  public final TextView orderTxt;

  @NonNull
  public final TextView qrFailTxt;

  @NonNull
  public final Button qrHintBtn;

  @NonNull
  public final ImageView qrHintIcon;

  @NonNull
  public final ImageView qrHintTopIcon;

  @NonNull
  public final TextView qrHintTopTxt;

  @NonNull
  public final TextView qrHintTxt;

  @NonNull
  public final LinearLayout qrRefresh;

  @NonNull
  public final TextView refreshAppTxt;

  /**
   * This root field is the layout's outermost ConstraintLayout, taken from slot 0 by the Impl. It
   * is not the ViewGroup root parameter of the inflate methods, which is the parent the layout may
   * be added to.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvBack;

  protected ActivityOneCodeMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner banner, TextView codeTitleTxt, ConstraintLayout constraintLayout5,
      ConstraintLayout constraintLayoutInB, ConstraintLayout constraintLayoutInT,
      FrameLayout frameLayout5, ConfitSolceGridView gridView, ImageView imageView35,
      FrameLayout ocMainBGridViewRoot, LinearLayout ocMainRefreshScene,
      ImageView ocMainRefreshSceneIcon, ImageView ocQrcodeImg, ImageView ocTopRightMenu,
      TextView orderTxt, TextView qrFailTxt, Button qrHintBtn, ImageView qrHintIcon,
      ImageView qrHintTopIcon, TextView qrHintTopTxt, TextView qrHintTxt, LinearLayout qrRefresh,
      TextView refreshAppTxt, ConstraintLayout root, TextView tvBack) {
    // _localFieldCount is the number of observable local fields the binding watches; the Impl
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.codeTitleTxt = codeTitleTxt;
    this.constraintLayout5 = constraintLayout5;
    this.constraintLayoutInB = constraintLayoutInB;
    this.constraintLayoutInT = constraintLayoutInT;
    this.frameLayout5 = frameLayout5;
    this.gridView = gridView;
    this.imageView35 = imageView35;
    this.ocMainBGridViewRoot = ocMainBGridViewRoot;
    this.ocMainRefreshScene = ocMainRefreshScene;
    this.ocMainRefreshSceneIcon = ocMainRefreshSceneIcon;
    this.ocQrcodeImg = ocQrcodeImg;
    this.ocTopRightMenu = ocTopRightMenu;
    this.orderTxt = orderTxt;
    this.qrFailTxt = qrFailTxt;
    this.qrHintBtn = qrHintBtn;
    this.qrHintIcon = qrHintIcon;
    this.qrHintTopIcon = qrHintTopIcon;
    this.qrHintTopTxt = qrHintTopTxt;
    this.qrHintTxt = qrHintTxt;
    this.qrRefresh = qrRefresh;
    this.refreshAppTxt = refreshAppTxt;
    this.root = root;
    // Every field is assigned exactly once here and cannot be reassigned later.
    this.tvBack = tvBack;
  }

  @NonNull
  public static ActivityOneCodeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component on to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, root, attachToRoot); 
   */
  @NonNull
  @Deprecated
  public static ActivityOneCodeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // All inflate paths end in inflateInternal with R.layout.activity_one_code_main, and
    // attachToRoot decides whether the inflated tree is added to root.
    return ViewDataBinding.<ActivityOneCodeMainBinding>inflateInternal(inflater, R.layout.activity_one_code_main, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityOneCodeMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned tree stays detached until a caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater); 
   */
  @NonNull
  @Deprecated
  public static ActivityOneCodeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // root is null and attachToRoot is false here, so the layout's own root LayoutParams are not
    // resolved against a parent.
    return ViewDataBinding.<ActivityOneCodeMainBinding>inflateInternal(inflater, R.layout.activity_one_code_main, null, false, bindingComponent);
  }

  public static ActivityOneCodeMainBinding bind(@NonNull View view) {
    // The view must already be the root of an inflated activity_one_code_main layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view); 
   */
  @Deprecated
  public static ActivityOneCodeMainBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id selects the binding, and the returned ViewDataBinding is narrowed to this
    // type.
    return (ActivityOneCodeMainBinding)bind(bindingComponent, view, R.layout.activity_one_code_main);
  }
}
