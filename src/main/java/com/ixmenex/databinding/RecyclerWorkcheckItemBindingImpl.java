/*
 * Fills a work-check row from a WorkCheckItem and sends taps on the row and on the expand icon to
 * a Form_Def_Cmn_WorkCheck. Dirty bits in mDirtyFlags track changes: 0x1 for the model, 0x2 for
 * the item and 0x4 for a full refresh. executeBindings refreshes the four texts when bit 0x2 or
 * 0x4 is set, and attaches the two click listeners only on a full refresh. The listeners call back
 * into _internalCallbackOnClick with source ids 1 and 2. That method reads the current model and
 * item at click time, so a model set later still gets clicks without a rebind.
 */
package com.ixmenex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixmenex.R;
import com.ixmenex.common.form.Form_Def_Cmn_WorkCheck;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.generated.callback.OnClickListener;

public class RecyclerWorkcheckItemBindingImpl extends RecyclerWorkcheckItemBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These five views have no bound expressions and are mapped by id into slots 6 to 10 of
        // the eleven-slot bindings array.
        sViewsWithIds.put(R.id.divider1, 6);
        sViewsWithIds.put(R.id.layout_info, 7);
        sViewsWithIds.put(R.id.layout_not_trans, 8);
        sViewsWithIds.put(R.id.layout_trans, 9);
        sViewsWithIds.put(R.id.another_component, 10);
    }
    // listeners
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;

    public RecyclerWorkcheckItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RecyclerWorkcheckItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the slot numbers: 0 is the master layout, 1 to 5 are the bound
        // texts and the expand icon, and 6 to 10 are the views mapped by id above.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[10]
            , (View) bindings[6]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[9]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.ivExpand.setTag(null);
        this.layoutMaster.setTag(null);
        this.tvDsResult.setTag(null);
        this.tvNotTrans.setTag(null);
        this.tvTrans.setTag(null);
        this.tvWorkName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 1);
        // The listeners must exist before this first invalidation, since the pass it schedules
        // attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the only bit that makes executeBindings attach the click listeners,
                // and it also refreshes the texts.
                mDirtyFlags = 0x4L;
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
        // Id 3 sets the model and id 2 the item, matching the ids each setter sends to
        // notifyPropertyChanged; any other id returns false.
        if (3 == variableId) {
            setModel((Form_Def_Cmn_WorkCheck) variable);
        }
        else if (2 == variableId) {
            setItem((WorkCheckItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable Form_Def_Cmn_WorkCheck Model) {
        this.mModel = Model;
        synchronized(this) {
            // The model bit schedules a pass but matches neither mask in executeBindings, so
            // setting only the model changes no view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable WorkCheckItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x2 falls inside the 0x6 text mask, so a new item refreshes all four texts.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so changes inside the item show only after setItem or
        // invalidateAll.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a setter called during the view
            // updates schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixmenex.common.form.Form_Def_Cmn_WorkCheck model = mModel;
        com.ixmenex.common.views.old.recycler.model.WorkCheckItem item = mItem;
        java.lang.String dsResult = null;
        int qtNotTrans = 0;
        java.lang.String dsWork = null;
        java.lang.String modelGetQtNotTransJavaLangString = null;
        java.lang.String modelGetQtTransJavaLangString = null;
        int qtTrans = 0;

        if ((dirtyFlags & 0x6L) != 0) {



                // With a null item the texts stay null and both counts stay 0, so the count views
                // show 0.
                if (item != null) {
                    // read item.getDsResult()
                    dsResult = item.getDsResult();
                    // read item.getQtNotTrans()
                    qtNotTrans = item.getQtNotTrans();
                    // read item.getDsWork()
                    dsWork = item.getDsWork();
                    // read item.getQtTrans()
                    qtTrans = item.getQtTrans();
                }


                // read String.valueOf(item.getQtNotTrans())
                modelGetQtNotTransJavaLangString = java.lang.String.valueOf(qtNotTrans);
                // read String.valueOf(item.getQtTrans())
                modelGetQtTransJavaLangString = java.lang.String.valueOf(qtTrans);
        }
        // Listeners are attached once per full refresh and never removed here, because their
        // targets are read only when a click happens.
        if ((dirtyFlags & 0x4L) != 0) {

            this.ivExpand.setOnClickListener(mCallback4);
            this.layoutMaster.setOnClickListener(mCallback3);
        }
        // All four texts are rewritten together whenever the item changes or the row is fully
        // refreshed.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.tvDsResult, dsResult);
            TextViewBindingAdapter.setText(this.tvNotTrans, modelGetQtNotTransJavaLangString);
            TextViewBindingAdapter.setText(this.tvTrans, modelGetQtTransJavaLangString);
            TextViewBindingAdapter.setText(this.tvWorkName, dsWork);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Both source ids run the same call; only the clicked view passed as callbackArg_0 differs
        // between the master layout and the expand icon.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // model
                com.ixmenex.common.form.Form_Def_Cmn_WorkCheck model = mModel;
                // item
                com.ixmenex.common.views.old.recycler.model.WorkCheckItem item = mItem;
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                // Both fields are copied into locals first, so a setter running between the null
                // check and the call cannot swap the model out; with a null model the click is
                // dropped.
                if (modelJavaLangObjectNull) {



                    model.onItemClick(callbackArg_0, item, anotherComponent);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // model
                com.ixmenex.common.form.Form_Def_Cmn_WorkCheck model = mModel;
                // item
                com.ixmenex.common.views.old.recycler.model.WorkCheckItem item = mItem;
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                // Same handling as source 1, for taps on the expand icon: a null model drops the
                // click.
                if (modelJavaLangObjectNull) {



                    model.onItemClick(callbackArg_0, item, anotherComponent);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
