/*
 * Binds the recent play record item layout to four typed views, a cover ImageView, the
 * RelativeLayout course item, a plain View for tv_more and the course name TextView, and holds one
 * bindable Integer, lastItem. The static inflate and bind overloads resolve to ViewDataBinding
 * with R.layout.layout_play_record_recently_item, and those without a component pass
 * DataBindingUtil.getDefaultComponent(). What setting lastItem does is left to the concrete
 * subclass.
 */
package com.alronix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alronix.tv.R;

public abstract class LayoutPlayRecordRecentlyItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgPlayRecordCourseCover;

  @NonNull
  public final RelativeLayout rlCourseItem;

  /**
   * Typed as a plain View despite its name, so only View methods are available on it without a
   * cast.
   */
  @NonNull
  public final View tvMore;

  @NonNull
  public final TextView tvPlayRecordCourseName;

  /**
   * Stays null until setLastItem runs, and getLastItem returns it as stored, so callers must
   * handle null.
   */
  @Bindable
  protected Integer mLastItem;

  protected LayoutPlayRecordRecentlyItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgPlayRecordCourseCover, RelativeLayout rlCourseItem,
      View tvMore, TextView tvPlayRecordCourseName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgPlayRecordCourseCover = imgPlayRecordCourseCover;
    this.rlCourseItem = rlCourseItem;
    this.tvMore = tvMore;
    this.tvPlayRecordCourseName = tvPlayRecordCourseName;
  }

  /**
   * Abstract so that the concrete binding decides whether a change to the value also schedules a
   * rebind.
   */
  public abstract void setLastItem(@Nullable Integer lastItem);

  @Nullable
  public Integer getLastItem() {
    return mLastItem;
  }

  @NonNull
  public static LayoutPlayRecordRecentlyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPlayRecordRecentlyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutPlayRecordRecentlyItemBinding>inflateInternal(inflater, R.layout.layout_play_record_recently_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPlayRecordRecentlyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPlayRecordRecentlyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the inflated item detached; the caller adds it to
    // a parent itself.
    return ViewDataBinding.<LayoutPlayRecordRecentlyItemBinding>inflateInternal(inflater, R.layout.layout_play_record_recently_item, null, false, component);
  }

  public static LayoutPlayRecordRecentlyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPlayRecordRecentlyItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the result to this type, so the view must come from layout_play_record_recently_item.
    return (LayoutPlayRecordRecentlyItemBinding)bind(component, view, R.layout.layout_play_record_recently_item);
  }
}
