/*
 * Binds a notice row. setItem, setModel and setAnotherComponent each store their value, set their
 * own dirty bit and request a rebind. executeBindings writes the item's title, date, content and
 * today-chip visibility to the views. Click handling runs apart from that: on a full rebind the
 * root row and the expand icon get listeners that call _internalCallbackOnClick with source ids 1
 * and 2, and that method reads model, item and anotherComponent at click time. So model and
 * anotherComponent need no view update, only to be current when a click arrives.
 */
package com.ixmenex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmenex.R;

public class RecyclerNoticeItemBindingImpl extends RecyclerNoticeItemBinding implements com.ixmenex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // layout_image and another_component are located by id into slots 6 and 7; slots 0 to 5
        // come from the layout's tagged views.
        sViewsWithIds.put(R.id.layout_image, 6);
        sViewsWithIds.put(R.id.another_component, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final com.google.android.material.chip.Chip mboundView2;
    @NonNull
    private final android.widget.TextView mboundView5;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Each listener carries a source id, 1 for the root row and 2 for the expand icon, which
     * _internalCallbackOnClick switches on.
     */
    private final android.view.View.OnClickListener mCallback2;
    // bit 0x1: model, 0x2: item, 0x4: anotherComponent, 0x8: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public RecyclerNoticeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 8 slots, one past the highest index 7 used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RecyclerNoticeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            );
        // Tags are cleared only on views mapped from tags; layoutImage and anotherComponent were
        // found by id and keep theirs.
        this.etTitle.setTag(null);
        this.ivExpand.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.google.android.material.chip.Chip) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.ixmenex.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.ixmenex.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the only bit that attaches the click listeners, so the first pass needs
                // it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable ids: 3 = model, 2 = item, 1 = anotherComponent
        if (3 == variableId) {
            // Ids 3, 2 and 1 route to model, item and anotherComponent; a value of the wrong type
            // throws ClassCastException at the cast, and any other id returns false.
            setModel((com.ixmenex.common.form.Form_Def_Cmn_Notice) variable);
        }
        else if (2 == variableId) {
            setItem((com.ixmenex.common.views.old.recycler.model.NoticeItem) variable);
        }
        else if (1 == variableId) {
            setAnotherComponent((android.view.View) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, which no mask in executeBindings tests, so the pass it requests changes no
     * view; the new model takes effect at the next click.
     */
    public void setModel(@Nullable com.ixmenex.common.form.Form_Def_Cmn_Notice Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setItem(@Nullable com.ixmenex.common.views.old.recycler.model.NoticeItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Bit 0x4 is likewise untested in executeBindings; this value matters only when a click passes
     * it to the model.
     */
    public void setAnotherComponent(@Nullable android.view.View AnotherComponent) {
        this.mAnotherComponent = AnotherComponent;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixmenex.common.form.Form_Def_Cmn_Notice model = mModel;
        // Locals give this pass one consistent snapshot of the variables even if a setter runs
        // meanwhile.
        com.ixmenex.common.views.old.recycler.model.NoticeItem item = mItem;
        android.view.View anotherComponent = mAnotherComponent;
        java.lang.String itemNoticeDate = null;
        java.lang.String itemNoticeContent = null;
        java.lang.String itemNoticeTitle = null;
        boolean itemIsToday = false;

        // 0xa means an item change (0x2) or a full rebind (0x8); with a null item the three texts
        // stay null and isToday stays false.
        if ((dirtyFlags & 0xaL) != 0) {



                if (item != null) {
                    // read item.getNoticeContent()
                    itemNoticeContent = item.getNoticeContent();
                    // read item.isToday()
                    itemIsToday = item.isToday();
                    // read item.getNoticeTitle()
                    itemNoticeTitle = item.getNoticeTitle();
                    // read item.getNoticeDate()
                    itemNoticeDate = item.getNoticeDate();
                }
            if((dirtyFlags & 0xaL) != 0) {
                if(itemIsToday) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etTitle, itemNoticeTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemNoticeDate);
            // The chip shows only for a notice dated today; otherwise it is GONE and takes no
            // space, so a null item also hides it.
            this.mboundView2.setVisibility(((itemIsToday) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, itemNoticeContent);
        }
        // Listeners are set only on full rebinds because the callback objects never change after
        // construction.
        if ((dirtyFlags & 0x8L) != 0) {
            this.ivExpand.setOnClickListener(mCallback2);
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.ixmenex.common.form.Form_Def_Cmn_Notice model = mModel;
        // item
        com.ixmenex.common.views.old.recycler.model.NoticeItem item = mItem;
        // anotherComponent
        android.view.View anotherComponent = mAnotherComponent;
        // model != null
        boolean modelJavaLangObjectNull = false;



        // Both sources do the same thing: call model.onItemClick with the clicked view, the
        // current item and anotherComponent. A null model drops the click, and an unknown source
        // id does nothing.
        switch(sourceId) {
            case 1: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.onItemClick(callbackArg_0, item, anotherComponent);
                }
                break;
            }
            case 2: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.onItemClick(callbackArg_0, item, anotherComponent);
                }
                break;
            }
        }
    }
}
