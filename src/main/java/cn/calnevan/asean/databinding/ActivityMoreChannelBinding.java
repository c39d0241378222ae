/*
 * Abstract binding for the activity_more_channel layout that exposes its RecyclerView and
 * TopTitleLayout as final fields. The static inflate and bind methods supply the layout resource
 * id. The shorter overloads fill in DataBindingUtil's default component and delegate to the longer
 * ones, which call into ViewDataBinding.
 */
package cn.calnevan.asean.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.calnevan.asean.R;
import cn.calnevan.ybbwidgetlibrary.waiget.TopTitleLayout;

public abstract class ActivityMoreChannelBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView channelList;

  @NonNull
  public final TopTitleLayout includeTopTitle;

  /**
   * Subclasses pass the views they located in the layout. The fields are final, so each binding
   * keeps the same views for its whole life.
   */
  protected ActivityMoreChannelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView channelList, TopTitleLayout includeTopTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelList = channelList;
    this.includeTopTitle = includeTopTitle;
  }

  @NonNull
  public static ActivityMoreChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the layout under root, attaching it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, root, attachToRoot); 
   */
  @NonNull
  @Deprecated
  public static ActivityMoreChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Every inflate path ends here with R.layout.activity_more_channel, so the layout id is fixed
    // for this binding type.
    return ViewDataBinding.<ActivityMoreChannelBinding>inflateInternal(inflater, R.layout.activity_more_channel, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMoreChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the tree is returned detached and its root LayoutParams are
    // not resolved against any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater); 
   */
  @NonNull
  @Deprecated
  public static ActivityMoreChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityMoreChannelBinding>inflateInternal(inflater, R.layout.activity_more_channel, null, false, bindingComponent);
  }

  public static ActivityMoreChannelBinding bind(@NonNull View view) {
    // The view passed in must be the root of an inflated activity_more_channel layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view); 
   */
  @Deprecated
  public static ActivityMoreChannelBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id tells the generic bind which binding to build, and the result is cast back to
    // this type.
    return (ActivityMoreChannelBinding)bind(bindingComponent, view, R.layout.activity_more_channel);
  }
}
