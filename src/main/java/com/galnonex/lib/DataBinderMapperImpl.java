/*
 * Data-binding mapper that lists the base-adapters mapper as its one dependency in
 * collectDependencies and answers its own lookups from static tables. getLayoutId reads layoutIds,
 * giving 0 for a null or unknown tag; convertBrIdToString reads brNames, where id 0 is registered
 * at class load. Both getDataBinder overloads return null, throwing only when brIds holds a
 * positive value for the layout and the view, or the first view of the array, has no tag.
 */
package com.galnonex.lib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by layout id and empty at start; get yields 0 for a missing key, so a layout needs a
   * positive entry before the tag check runs.
   */
  public static final SparseIntArray brIds = new SparseIntArray(0);

  public DataBinderMapperImpl() {
  }

  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before brIds is read.
    if(views != null && views.length != 0) {
      label18: {
        if(brIds.get(layoutId) > 0) {
          if(views[0].getTag() != null) {
            break label18;
          }

          throw new RuntimeException("view must have a tag");
        }

        return null;
      }

      return null;
    } else {
      return null;
    }
  }

  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    } else {
      Integer tmpVal = (Integer)LayoutIdHolder.layoutIds.get(tag);
      return tmpVal == null?0:tmpVal.intValue();
    }
  }

  public String convertBrIdToString(int localId) {
    // Null for any id not in brNames.
    String localVal = (String)BrNameHolder.brNames.get(localId);
    return localVal;
  }

  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    if(brIds.get(layoutId) > 0) {
      if(view.getTag() != null) {
        return null;
      }

      throw new RuntimeException("view must have a tag");
    } else {
      return null;
    }
  }

  public static class LayoutIdHolder {
    public static final HashMap<String, Integer> layoutIds = new HashMap(0);

    private LayoutIdHolder() {
    }
  }

  public static class BrNameHolder {
    public static final SparseArray<String> brNames = new SparseArray(1);

    static {
      brNames.put(0, "_all");
    }

    private BrNameHolder() {
    }
  }
}
