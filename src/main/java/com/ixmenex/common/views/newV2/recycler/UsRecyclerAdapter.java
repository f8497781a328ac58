package com.ixmenex.common.views.newV2.recycler;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmenex.BR;
import com.ixmenex.R;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.views.newV2.recycler.itemModel.BasicExpandableHeaderItem;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;

/**
 * 제네릭으로 구현된 RecyclerView Adapter
 * 제품/재고 모듈에 맞춰 필요한 구현하여 리턴받아 사용
 */
public class UsRecyclerAdapter<T> extends RecyclerView.Adapter<UsRecyclerAdapter<T>.UsViewHolder> {

    private int mItemViewLayoutId;
    private final Context mContext;
    private boolean mUseSwipeGesture;
    private boolean mUseRemoveBtn = true;
    private boolean mUseModifyBtn = true;
    private boolean mUseClearAllBtn = true;
    private String mRemoveBtnText;
    private String mModifyBtnText;
    private String mClearBtnText;

    private SubItemListener<T> mSubItemListener;

    private Object mViewModel;
    private UsList<T> mDataSource;

    public UsRecyclerAdapter(Context context, int itemViewLayoutId, Object viewModel, UsList<T> dataSource) {
        this.mContext = context;
        this.mItemViewLayoutId = itemViewLayoutId;
        this.mViewModel = viewModel;
        this.mDataSource = dataSource;
    }

    @Override
    public UsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A layout id of 0 means "pick the default by data source type". The choice is written
        // back to the field, so it is made once, when the first holder is created, and a later
        // setDataSource does not change it.
        if(mItemViewLayoutId == 0) {
            mItemViewLayoutId = (mDataSource instanceof ProductList) ?
                    R.layout.recycler_product_expandable_header_item :
                    R.layout.recycler_basic_expandable_header_item ;
        }
        // A null view model is likewise replaced once by a default that matches the data source
        // type, and later holders share it.
        if(mViewModel == null)
            mViewModel = (mDataSource instanceof ProductList) ? new Product<>() : new BasicExpandableHeaderItem();

        ViewDataBinding binding = DataBindingUtil.inflate(inflater, mItemViewLayoutId, parent, false);
        return new UsViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(UsRecyclerAdapter<T>.UsViewHolder holder, int position) {
        holder.bind(mDataSource.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    /**
     * The RecyclerView is not notified here. The caller must refresh the adapter.
     */
    public void clear() {
        mDataSource.clear();
    }

    /**
     * Unlike the other options, this returns nothing and cannot be chained. It must be called
     * before holders are created.
     */
    public void useSwipeGesture(boolean bool) {
        mUseSwipeGesture = bool;
    }

    public UsRecyclerAdapter<T> useRemoveButton(boolean bool) {
        mUseRemoveBtn = bool;
        return this;
    }

    public UsRecyclerAdapter<T> setRemoveButtonText(String text) {
        mRemoveBtnText = text;
        return this;
    }

    public UsRecyclerAdapter<T> useModifyButton(boolean bool) {
        mUseModifyBtn = bool;
        return this;
    }

    public UsRecyclerAdapter<T> setModifyButtonText(String text) {
        mModifyBtnText = text;
        return this;
    }

    public UsRecyclerAdapter<T> useClearAllButton(boolean bool) {
        mUseClearAllBtn = bool;
        return this;
    }

    public UsRecyclerAdapter<T> setClearAllButtonText(String text) {
        mClearBtnText = text;
        return this;
    }

    /**
     * The RecyclerView is not notified here. The default layout and view model already chosen are
     * kept.
     */
    public UsRecyclerAdapter<T> setDataSource(UsList<T> dataSource) {
        this.mDataSource = dataSource;
        return this;
    }

    public UsList<T> getDataSource() {
        return mDataSource;
    }

    public T findData(int position) {
        return mDataSource.get(position);
    }

    public void setSubItemListener(SubItemListener<T> subItemListener) {
        this.mSubItemListener = subItemListener;
    }

    /**
     * 각 Row의 ViewHolder
     * 상위 Row를 클릭하면 subItem을 expand해 보여준다
     */
    class UsViewHolder extends RecyclerView.ViewHolder {
        private final ViewDataBinding binding;
        private T item;
        private ViewGroup subViewRoot;

        public UsViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // init runs only in the constructor, so the swipe, button and sub-item settings must
            // be set before the RecyclerView creates holders. Changing them later affects only
            // holders created afterwards.
            init();
        }

        /**
         * RecyclerView Row 각각의 항목별 설정이 필요한 사항을 설정하고 처리
         *
         * @param item      RecyclerView의 Row마다 지정한 데이터 객체
         * @param position  현재 Row가 데이터셋에서 몇 번째 항목을 표시하는지 위치 정보
         */
        public void bind(Object item, int position) {
            // The cast is unchecked. Each bind replaces item, so click handlers always see the item
            // currently shown in this holder.
            this.item = (T) item;
            // data binding 변수 id
            binding.setVariable(BR.item, item);
            // These are data-binding variable ids. Every item layout must declare variables with
            // ids 0 to 3: BR.item for the row object, BR.model for the view model, 0 for the
            // position, and BR.anotherComponent for the another_component view.
            binding.setVariable(BR.model, mViewModel);
            binding.setVariable(0, position);

            // This is null when the row layout has no another_component view.
            binding.setVariable(BR.anotherComponent, this.binding.getRoot().findViewById(R.id.another_component));
            binding.executePendingBindings();

            // A reused holder may still be expanded, so its sub views get the new item.
            if (subViewRoot != null && mSubItemListener != null && subViewRoot.getVisibility() == View.VISIBLE) {
                mSubItemListener.onBindViewDisplaySubView(subViewRoot, this.item);
            }
        }

        // listLayout 하나의 row layout을 재 구성
        private void init() {
            final View view = binding.getRoot();

            // Row 구성한 View에서 Swipe gesture에 적용할 부분을 찾아 (swipe layout)
            final RelativeLayout listLayout = view.findViewById(R.id.relativeLayout);
            // Rows without a relativeLayout view skip both the swipe background and the sub-item
            // setup.
            if(listLayout != null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                if (mUseSwipeGesture) {
                    final View rowBackground = inflater.inflate(R.layout.recycler_swipe_row_background, null);
                    // Index 0 puts the background first among the children, so it is drawn beneath
                    // the row content.
                    listLayout.addView(rowBackground, 0);

                    // Swipe시 동시에 보여줄 Remove, Modify 버튼에 대한 보여질 text set up
                    if (!mUseRemoveBtn) {
                        rowBackground.findViewById(R.id.remove).setVisibility(View.GONE);
                    } else if (!StringUtils.isBlank(mRemoveBtnText)) {
                        TextView tvRemove = rowBackground.findViewById(R.id.remove).findViewById(R.id.tvRemove);
                        tvRemove.setText(mRemoveBtnText);
                    }
                    if (!mUseModifyBtn) {
                        rowBackground.findViewById(R.id.modify).setVisibility(View.GONE);
                    } else if (!StringUtils.isBlank(mModifyBtnText)) {
                        TextView tvModify = rowBackground.findViewById(R.id.modify).findViewById(R.id.tvModify);
                        tvModify.setText(mModifyBtnText);
                    }
                    if (!mUseClearAllBtn) {
                        rowBackground.findViewById(R.id.allClear).setVisibility(View.GONE);
                    } else if (!StringUtils.isBlank(mClearBtnText)) {
                        TextView tvClear = rowBackground.findViewById(R.id.allClear).findViewById(R.id.tvAllClear);
                        tvClear.setText(mClearBtnText);
                    }
                }

                // expandable listlayout 구현 가능하게 외부에서 정의한 expandable subview대로 구현되었으면
                if (mSubItemListener != null) {
                    LinearLayout listContainer = listLayout.findViewById(R.id.row_container);

                    // Without a row_container, the sub-item listener is ignored for that row.
                    if (listContainer != null) {
                        ViewGroup subViewRootRow = mSubItemListener.onCreateSubItemRoot(mContext, inflater);
                        subViewRoot = subViewRootRow;

                        // SubItemListener에 정의된 sub view를 불러와 holder.view단에 추가
                        mSubItemListener.addViewsInSubRoot(mContext, subViewRootRow);
                        listContainer.addView(subViewRootRow);

                        // With null ids, no toggle is attached, so the sub row stays collapsed.
                        if(mSubItemListener.getTouchableViewIds() != null) {
                            for (Integer viewId : mSubItemListener.getTouchableViewIds()) {
                                View touchableView = listContainer.findViewById(viewId);
                                // A view that already has a click listener keeps it and never
                                // toggles the sub row.
                                if(touchableView != null && !touchableView.hasOnClickListeners()) {
                                    touchableView.setOnClickListener(v -> {
                                        // toggle clicked row
                                        boolean expand = subViewRootRow.getVisibility() != View.VISIBLE;

                                        if (expand) {
                                            // Sub views are bound on expand, and on bind while
                                            // expanded, and they get the holder's current item.
                                            mSubItemListener.onBindViewDisplaySubView(subViewRootRow, this.item);
                                            ToggleAnimation.expand(subViewRootRow);
                                        } else {
                                            int rowHeight = listContainer.getHeight() - subViewRootRow.getHeight();
                                            ToggleAnimation.collapse(subViewRootRow);
                                            if(mUseSwipeGesture) {
                                                final View rowBG = listLayout.findViewById(R.id.rowBG);
                                                // On collapse, the swipe background's minimum height
                                                // goes back to the row height without the sub row.
                                                rowBG.setMinimumHeight(rowHeight);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                } else {
                    // expand icon(row_handle)을 숨김
                    listLayout.findViewById(R.id.row_handle).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Adapter 구현 시, 각 아이템 클릭 시 expandable view를
     * 원하는 응용에 맞게 추가할 수 있도록 수행할 기능을 구현할 수 있는 Listener
     */
    public interface SubItemListener<T> {
        /**
         * subView를 넣어줄 부모 view를 선언하고 정의
         * 기본은 LinearLayout
         *
         * @param context   생성한 Adapter의 context
         * @param inflater  inflate 처리를 위한 Layout Inflater
         * @return          subView들을 추가해 줄 부모가 될 ViewGroup
         */
        @Nonnull
        default ViewGroup onCreateSubItemRoot(Context context, LayoutInflater inflater) {
            final LinearLayout rootView = new LinearLayout(context);
            rootView.setOrientation(LinearLayout.VERTICAL);
            rootView.setBackgroundColor(Color.parseColor("#F1F1F1"));
            rootView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            rootView.setPadding(
                    context.getResources().getDimensionPixelSize(R.dimen.small_margin),
                    0,
                    context.getResources().getDimensionPixelSize(R.dimen.small_margin),
                    0);
            // Starting GONE is what makes the first click on a touchable view expand the row.
            // Overrides should keep this.
            rootView.setVisibility(View.GONE);
            rootView.setId(View.NO_ID);
            return rootView;
        }

        /**
         * 실제 사용할 SubView를 선언하여 부모 Layout, ViewGroup에 Add할 수 있도록 한다
         * Multiple added 또는 Single add 둘 중
         * SubItemListener를 구현하는 쪽에서 구현하면 된다.
         * Example
         * View subviews1 = inflate(context, R.layout.meet_recycler_second_row, null).findViewById(R.id.row);
         * subRoot.addView(subviews1);
         */
        void addViewsInSubRoot(Context context, ViewGroup subRoot);

        /**
         * Clickable 설정하여 SubView를 추가한 아이템에 대한 onBindViewHolder
         * (화면 구성하는 객체의 데이터 바인딩)을 실제 RecyclerView를 구성한
         * Adapter외부에서 객체에 대해 Binding을 처리해줌으로써
         * 데이터 flow를 명확하게 할 수 있게 해준다.
         */
        default void onBindViewDisplaySubView(ViewGroup subRoot, T data) {}

        /**
         * 본 UsRecyclerAdapter구현한 RecyclerView에서 SubView 자체가 정의한 클릭가능부분
         * 각 여부에 대해 초기 LayoutBind 시 설정해 줄 수 있도록 한다.
         * Example
         * new Integer[]{R.id.row_header_layout}
         */
        default Integer[] getTouchableViewIds() {
            // Null means no view toggles the sub row.
            return null;
        }
    }
}
