/*
 * Maps data-binding layout ids and tags to binding classes for the frame library. The only layout
 * it knows is include_top_title, whose root view must carry the tag "layout/include_top_title_0".
 * Any other layout id gives a null binding, and any other tag gives layout id 0.
 */
package com.calnevan.ybbframelibrary;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.calnevan.ybbframelibrary.databinding.IncludeTopTitleBindingImpl;

/**
 * Turns the frame library's one binding layout, include_top_title, into its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.include_top_title) {
      final Object tag = view.getTag();
      // The binding variant is picked by the root's tag, so a view without a tag cannot be bound
      // and throws.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/include_top_title_0".equals(tag)) {
        return new IncludeTopTitleBindingImpl(component, view);
      }
      // The right layout with an unknown tag fails loudly instead of returning null.
      throw new IllegalArgumentException("The tag for include_top_title is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Layouts with several root views are not mapped here; this always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/include_top_title_0".equals(tag) ? R.layout.include_top_title : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // BR id 0 is the "_all" id; every other id gives null.
    return localId == 0 ? "_all" : null;
  }
}
