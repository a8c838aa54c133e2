// Stand-in for androidx.databinding:databinding-runtime's DataBinderMapper: maps a layout tag to its generated binding.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract int getLayoutId(String tag);
}
