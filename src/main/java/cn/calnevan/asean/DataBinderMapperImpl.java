/*
 * Maps ten layout resources of this module to their binding classes, checks each view's tag
 * against the one expected string, and builds the matching binding. `INTERNAL_LAYOUT_ID_LOOKUP`
 * turns a resource id into a small local index that the switch in `getDataBinder` dispatches on.
 * `InnerLayoutIdLookup` maps in the other direction, from tag string to resource id, for
 * `getLayoutId`. `InnerBrLookup` names binding-variable ids. `collectDependencies` lists two
 * further mappers from library modules, alongside this one. All tables are static and filled once
 * in static initializers.
 */
package cn.calnevan.asean;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import cn.calnevan.asean.databinding.ActivityMoreChannelBindingImpl;
import cn.calnevan.asean.databinding.ActivityOneCodeMainBindingImpl;
import cn.calnevan.asean.databinding.ActivityOneCodeOrderListBindingImpl;
import cn.calnevan.asean.databinding.ActivityPayChannelBindingImpl;
import cn.calnevan.asean.databinding.ActivitySubwayGuideBindingImpl;
import cn.calnevan.asean.databinding.ActivitySubwayHomeBindingImpl;
import cn.calnevan.asean.databinding.ActivitySubwayPayResultBindingImpl;
import cn.calnevan.asean.databinding.ActivitySubwayQrcodeOrderDetailsBindingImpl;
import cn.calnevan.asean.databinding.ActivitySweepCodeResultBindingImpl;
import cn.calnevan.asean.databinding.IncludeTopTitleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because `SparseIntArray.get` returns 0 for a key it lacks, so 0 means
   * the layout is not one of these ten.
   */
  private static final int LAYOUT_ACTIVITYMORECHANNEL = 1;

  private static final int LAYOUT_ACTIVITYONECODEMAIN = 2;

  private static final int LAYOUT_ACTIVITYONECODEORDERLIST = 3;

  private static final int LAYOUT_ACTIVITYPAYCHANNEL = 4;

  private static final int LAYOUT_ACTIVITYSUBWAYGUIDE = 5;

  private static final int LAYOUT_ACTIVITYSUBWAYHOME = 6;

  private static final int LAYOUT_ACTIVITYSUBWAYPAYRESULT = 7;

  private static final int LAYOUT_ACTIVITYSUBWAYQRCODEORDERDETAILS = 8;

  private static final int LAYOUT_ACTIVITYSWEEPCODERESULT = 9;

  private static final int LAYOUT_INCLUDETOPTITLE = 10;

  /**
   * The capacity of 10 matches the ten layouts put below, so the array does not grow while being
   * filled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    // Keys are `R.layout` resource ids and values are the local indices above; each layout must
    // also appear in `InnerLayoutIdLookup` and in a switch case, or it resolves only partly.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_more_channel, LAYOUT_ACTIVITYMORECHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_one_code_main, LAYOUT_ACTIVITYONECODEMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_one_code_order_list, LAYOUT_ACTIVITYONECODEORDERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pay_channel, LAYOUT_ACTIVITYPAYCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subway_guide, LAYOUT_ACTIVITYSUBWAYGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subway_home, LAYOUT_ACTIVITYSUBWAYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subway_pay_result, LAYOUT_ACTIVITYSUBWAYPAYRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subway_qrcode_order_details, LAYOUT_ACTIVITYSUBWAYQRCODEORDERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sweep_code_result, LAYOUT_ACTIVITYSWEEPCODERESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_top_title, LAYOUT_INCLUDETOPTITLE);
  }

  /**
   * Gets a binding for a single root view: an unknown `layoutId` yields null, while a known one
   * with a missing or wrong tag throws instead of falling back.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: `R.layout.activity_pay_channel` gives 4, while any id not put in the static block
    // gives 0 and skips straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is checked before the switch, so even a known layout without a tag fails with a
      // `RuntimeException` rather than an `IllegalArgumentException`.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMORECHANNEL: {
          // The expected tag is "layout/" plus the layout name plus "_0"; the string must match
          // exactly, and a tag of any other type fails `equals` and reaches the throw.
          if("layout/activity_more_channel_0".equals(tag)) {
            return new ActivityMoreChannelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_more_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYONECODEMAIN: {
          if("layout/activity_one_code_main_0".equals(tag)) {
            return new ActivityOneCodeMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_one_code_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYONECODEORDERLIST: {
          if("layout/activity_one_code_order_list_0".equals(tag)) {
            return new ActivityOneCodeOrderListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_one_code_order_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYCHANNEL: {
          if("layout/activity_pay_channel_0".equals(tag)) {
            return new ActivityPayChannelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBWAYGUIDE: {
          if("layout/activity_subway_guide_0".equals(tag)) {
            return new ActivitySubwayGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subway_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBWAYHOME: {
          if("layout/activity_subway_home_0".equals(tag)) {
            return new ActivitySubwayHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subway_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBWAYPAYRESULT: {
          if("layout/activity_subway_pay_result_0".equals(tag)) {
            return new ActivitySubwayPayResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subway_pay_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBWAYQRCODEORDERDETAILS: {
          if("layout/activity_subway_qrcode_order_details_0".equals(tag)) {
            return new ActivitySubwayQrcodeOrderDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subway_qrcode_order_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSWEEPCODERESULT: {
          if("layout/activity_sweep_code_result_0".equals(tag)) {
            return new ActivitySweepCodeResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sweep_code_result is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETOPTITLE: {
          if("layout/include_top_title_0".equals(tag)) {
            return new IncludeTopTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_top_title is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0; every matched case either returns or throws.
    return null;
  }

  /**
   * Multi-root variant: a null or empty array returns null, and only the first view's tag is
   * checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout whose first view is tagged still falls through
      // to return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Returns the `R.layout` id for a tag such as "layout/include_top_title_0"; both a null tag and
   * an unlisted tag give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // `InnerLayoutIdLookup` is a nested class, so its table is built by the JVM on this first
    // access and not when the outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only id 0 is known and gives "_all", matching `BR._all`; `SparseArray.get` returns null for
   * any other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added; a fresh instance of each is created per call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calnevan.ybbframelibrary.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * The size hint of 2 exceeds the single entry put; the extra slot is just unused capacity.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Holds the same ten layouts as `INTERNAL_LAYOUT_ID_LOOKUP`, keyed by their tag strings.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_more_channel_0", R.layout.activity_more_channel);
      sKeys.put("layout/activity_one_code_main_0", R.layout.activity_one_code_main);
      sKeys.put("layout/activity_one_code_order_list_0", R.layout.activity_one_code_order_list);
      sKeys.put("layout/activity_pay_channel_0", R.layout.activity_pay_channel);
      sKeys.put("layout/activity_subway_guide_0", R.layout.activity_subway_guide);
      sKeys.put("layout/activity_subway_home_0", R.layout.activity_subway_home);
      sKeys.put("layout/activity_subway_pay_result_0", R.layout.activity_subway_pay_result);
      sKeys.put("layout/activity_subway_qrcode_order_details_0", R.layout.activity_subway_qrcode_order_details);
      sKeys.put("layout/activity_sweep_code_result_0", R.layout.activity_sweep_code_result);
      sKeys.put("layout/include_top_title_0", R.layout.include_top_title);
    }
  }
}
