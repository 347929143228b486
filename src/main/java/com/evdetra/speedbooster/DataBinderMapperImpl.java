/*
 * Maps a layout resource id to the binding object for that layout, for the seven layouts in the
 * static table. getDataBinder turns the resource id into a local number from 1 to 7 through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the view's tag names the expected layout and
 * builds the matching binding class. getLayoutId goes the other way, from a tag string back to a
 * resource id. collectDependencies returns the data binding library's base-adapter mapper as the
 * one extra mapper.
 */
package com.evdetra.speedbooster;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evdetra.speedbooster.databinding.ActivityFlashBindingImpl;
import com.evdetra.speedbooster.databinding.ActivityMainBindingImpl;
import com.evdetra.speedbooster.databinding.ActivityResultBindingImpl;
import com.evdetra.speedbooster.databinding.DialogFailBindingImpl;
import com.evdetra.speedbooster.databinding.DialogServerBindingImpl;
import com.evdetra.speedbooster.databinding.LeopardAdBindingImpl;
import com.evdetra.speedbooster.databinding.LeopardAdOrganicBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get gives 0 for a missing key, so the local numbers start at 1 and 0 means the
   * layout is not one of these seven. The capacity of 7 matches the seven put calls below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_flash, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_result, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fail, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_server, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.leopard_ad, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.leopard_ad_organic, 7);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The list has capacity 1 and holds exactly one mapper, the library's base-adapters one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // For example, R.layout.dialog_fail gives 4 and reaches case 4. Any id not in the table gives
    // 0 and falls through to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout, a view with no tag is an error and throws RuntimeException instead of
      // returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tag ending in "_0". Any other tag on a known layout throws
      // IllegalArgumentException, and the message names the layout and the tag that was received.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_flash_0".equals(tag)) {
            return new ActivityFlashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_flash is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_result_0".equals(tag)) {
            return new ActivityResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_result is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/dialog_fail_0".equals(tag)) {
            return new DialogFailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fail is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/dialog_server_0".equals(tag)) {
            return new DialogServerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_server is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/leopard_ad_0".equals(tag)) {
            return new LeopardAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for leopard_ad is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/leopard_ad_organic_0".equals(tag)) {
            return new LeopardAdOrganicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for leopard_ad_organic is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same as an unknown tag, so a caller sees both as no match.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/activity_flash_0": return R.layout.activity_flash;
      case "layout/activity_main_0": return R.layout.activity_main;
      case "layout/activity_result_0": return R.layout.activity_result;
      case "layout/dialog_fail_0": return R.layout.dialog_fail;
      case "layout/dialog_server_0": return R.layout.dialog_server;
      case "layout/leopard_ad_0": return R.layout.leopard_ad;
      case "layout/leopard_ad_organic_0": return R.layout.leopard_ad_organic;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only local id 0 has a name, "_all". Every other id gives null.
    return localId == 0 ? "_all" : null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // An empty array returns null before any lookup. Otherwise only views[0] has its tag checked.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A known layout whose first view has no tag throws. A tagged first view, or an unknown
    // layout, ends in null, so this mapper builds no binding from a set of several root views.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
