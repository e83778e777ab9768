/*
 * Resolves data binding classes for four layouts by mapping each layout resource id to a small
 * local index, then checking the root view's tag before building the matching binding. Layouts not
 * mapped here are left to the mappers from collectDependencies, and lookups this class cannot
 * serve return null.
 */
package com.talvaza.ggmsmultigym;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.binding.BodyMeasureFormBindingImpl;
import com.talvaza.ggmsmultigym.binding.DietFormBindingImpl;
import com.talvaza.ggmsmultigym.binding.MeasurementBinding;
import com.talvaza.ggmsmultigym.binding.WorkoutFormBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are layout resource ids and values are indexes 1 to 4 for the switch in getDataBinder.
   * Index 0 is never used because SparseIntArray.get returns 0 for a missing key.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(4);

  static {
    layoutIdMap.put(R.layout.a_add_diet, 1);
    layoutIdMap.put(R.layout.a_add_exercise, 2);
    layoutIdMap.put(R.layout.a_add_measurement, 3);
    layoutIdMap.put(R.layout.a_view_measurement, 4);
  }

  /**
   * Lists the other mappers to consult, one from the base adapters library and one from the
   * commerce module, so their layouts also resolve.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.talvaza.commerce.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns a binding only for one of the four mapped layouts whose root view is tagged with that
   * layout's variant 0. A missing tag throws RuntimeException, a wrong tag throws
   * IllegalArgumentException, and an unmapped layout returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An id not added in the static block gives 0, skips the tag check and ends at the null
    // return.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/a_add_diet_0".equals(tag)) {
            return new DietFormBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for a_add_diet is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/a_add_exercise_0".equals(tag)) {
            return new WorkoutFormBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for a_add_exercise is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/a_add_measurement_0".equals(tag)) {
            return new BodyMeasureFormBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for a_add_measurement is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/a_view_measurement_0".equals(tag)) {
            return new MeasurementBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for a_view_measurement is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * For multiple root views it only checks that the first view of a mapped layout has a tag. It
   * never builds a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
