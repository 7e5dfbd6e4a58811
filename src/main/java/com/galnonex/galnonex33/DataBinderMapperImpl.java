/*
 * Maps layout resource ids to this module's data-binding classes and answers reverse lookups from
 * static tables. A layout id is first turned into a local code through layoutCodes. Only a known
 * code combined with the exact expected view tag yields an ItemRecommendBindingImpl. The two
 * nested lookup classes map tag strings back to layout ids and binding ids to property names.
 * collectDependencies lists the mappers of other modules that are consulted alongside this one.
 */
package com.galnonex.galnonex33;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galnonex.galnonex33.databinding.ItemRecommendBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_ITEMRECOMMEND = 1;

  /**
   * SparseIntArray.get returns 0 for a missing key, so 0 means "not a layout of this module"; that
   * is why the local codes start at 1.
   */
  public static final SparseIntArray layoutCodes = new SparseIntArray(1);

  static {
    layoutCodes.put(R.layout.item_recommend, LAYOUT_ITEMRECOMMEND);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // An unknown layout id yields 0, skips the whole block and ends in return null, leaving the id
    // to another mapper.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMRECOMMEND: {
          // The tag must match this exact string; any other non-null tag throws instead of falling
          // through to null.
          if ("layout/item_recommend_0".equals(tag)) {
            return new ItemRecommendBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_recommend is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    // For a view array, only the first view's tag is checked, and the method then returns null in
    // every case.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag returns 0, the same "not found" value that layoutCodes uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0 and 1 are present, so any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.galnonex.lib.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
    }

    private InnerBrLookup() {}
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/item_recommend_0", com.galnonex.galnonex33.R.layout.item_recommend);
    }

    private InnerLayoutIdLookup() {}
  }
}
