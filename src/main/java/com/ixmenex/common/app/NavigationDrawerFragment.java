/*
 * Shows a navigation drawer whose content is an expandable list of menu groups taken from an
 * AbstMain, and passes the chosen BaseSub to the hosting activity through
 * NavigationDrawerCallbacks after closing the drawer. onCreateView builds the views and the
 * adapter, but the drawer layout, container view and toggle exist only once setUp has run, so
 * setUp must come after view creation, and the toggle-based overrides depend on it. Groups with
 * exactly one child act as direct links, while groups with several children expand to show them.
 * Two header controls expand or collapse the groups and a third logs out. The nested adapter holds
 * the group list that both the click handlers and the row rendering read.
 */
package com.ixmenex.common.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.ixmenex.R;
import com.ixmenex.common.app.menu.AbstMain;
import com.ixmenex.common.app.menu.AbstSubGroup;
import com.ixmenex.common.app.menu.BaseSub;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.utils.DefSetting;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawerFragment extends Fragment implements View.OnClickListener {

    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks mCallbacks;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Stays null until setUp runs, which is why isDrawerOpen, selectItem and onCreateOptionsMenu
     * check it before use.
     */
    private DrawerLayout mDrawerLayout;
    private ExpandableListView mDrawerListView;
    /**
     * Bottom bar with the expand and collapse controls; setUp hides it when no group has anything
     * to expand.
     */
    private LinearLayout mDrawerMenuBottom;
    private View mFragmentContainerView;

    /**
     * Created empty in onCreateView and filled only by setUp.
     */
    private SubMenuExpAdapter mSubMenuExpAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Indicate that this fragment would like to influence the set of
        // actions in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of drawer_base_menu to be a RelativeLayout.
        RelativeLayout rootLayout = (RelativeLayout) inflater.inflate(R.layout.drawer_base_menu, container, false);
        mDrawerMenuBottom = (LinearLayout) rootLayout.findViewById(R.id.drawer_menu_bottom);
        mDrawerListView = (ExpandableListView) rootLayout.findViewById(R.id.drawer_list_view);
        mSubMenuExpAdapter = new SubMenuExpAdapter(getActivity());
        mDrawerListView.setAdapter(mSubMenuExpAdapter);
        mDrawerListView.setGroupIndicator(null);
        mDrawerListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // A single-child group behaves as a plain entry: tapping it selects that child,
                // and returning true stops the list from toggling the group. Returning false lets
                // a group with, for example, 3 children expand or collapse as usual.
                if (mSubMenuExpAdapter.getChildrenCount(groupPosition) == 1) {
                    selectItem(mSubMenuExpAdapter.getChild(groupPosition, 0));
                    return true;
                }
                return false;
            }
        });
        mDrawerListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Returning true marks the tap as handled after the child is forwarded through
                // selectItem.
                selectItem(mSubMenuExpAdapter.getChild(groupPosition, childPosition));
                return true;
            }
        });

        // All three header controls share this fragment's onClick, which tells them apart by view
        // id.
        rootLayout.findViewById(R.id.tvMenuTopLogout).setOnClickListener(this);
        rootLayout.findViewById(R.id.tvMenuDiv1).setOnClickListener(this);
        rootLayout.findViewById(R.id.tvMenuDiv2).setOnClickListener(this);
        ((TextView) rootLayout.findViewById(R.id.tvMenuTopTitle))
                .setText(getString(R.string.menu_welcome, DefSetting.DS_USER));
        return rootLayout;
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMenuTopLogout:
                DefStaticDlg.logout(getActivity(), false);
                break;
            case R.id.tvMenuDiv1:
                // Expands only groups with more than one child, because single-child groups are
                // drawn as links with their expand icon hidden.
                for (int i = 0; i < mSubMenuExpAdapter.getGroupCount(); i++) {
                    if (mSubMenuExpAdapter.getChildrenCount(i) > 1) {
                        mDrawerListView.expandGroup(i);
                    }
                }
                break;
            case R.id.tvMenuDiv2:
                // Collapses every group, including single-child ones, which are never expanded
                // anyway.
                for (int i = 0; i < mSubMenuExpAdapter.getGroupCount(); i++) {
                    mDrawerListView.collapseGroup(i);
                }
                break;

            default:
                break;
        }
    }

    public boolean isDrawerOpen() {
        // Reports false before setUp, when there is no layout to ask.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation
     * drawer interactions.
     *
     * @param fragmentId    The android:id of this fragment in its activity's layout.
     * @param drawerLayout  The DrawerLayout containing this fragment's UI.
     */
    public void setUp(AbstMain abstMain, int fragmentId, DrawerLayout drawerLayout) {
        // Must be called after onCreateView, because it uses the adapter and bottom bar created
        // there. A null abstMain leaves the menu empty and the bottom bar hidden.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        mSubMenuExpAdapter.setup(abstMain);
        // Example: groups with 1, 1 and 3 children show the bar; groups with 1 and 1 children hide
        // it.
        mDrawerMenuBottom.setVisibility(mSubMenuExpAdapter.isIncludeGroup() ? View.VISIBLE : View.GONE);

        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                R.drawable.ic_drawer,             /* nav drawer image to replace 'Up' caret */
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // A drawer event can arrive after the fragment is removed, when getActivity would
                // be null, so the menu refresh is skipped.
                if (!isAdded()) {
                    return;
                }

                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Same guard as on close, so that opening a detached drawer does not touch a
                // missing activity.
                if (!isAdded()) {
                    return;
                }

                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
        };

        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        // Registering the toggle is what routes drawer open and close events to the overrides
        // above. setDrawerListener replaces any listener set earlier.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Closes the drawer before notifying the activity. Each step is skipped on its own when setUp
     * has not run or the activity has detached.
     */
    private void selectItem(BaseSub baseSub) {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(baseSub);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails fast when the host activity does not implement the callback interface, with a
            // message that names the required interface.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that taps arriving after detach are not sent to the old activity.
        mCallbacks = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Relies on setUp having created mDrawerToggle before any configuration change reaches the
        // fragment.
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the drawer is open, show the global app actions in the action bar.
        if (mDrawerLayout != null && isDrawerOpen()) {
            // The drawer open and close handlers invalidate the options menu, so this runs again
            // on each change and adds the global actions only while the drawer is open.
            inflater.inflate(R.menu.global, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the app-icon press that opens or closes the drawer. Other items fall
        // through to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Container Activity must implement this interface in order to receive
     * event callbacks.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(BaseSub baseSub);
    }

    /**
     * Maps each AbstSubGroup to a group row and the entries of its getSubs() to that group's child
     * rows. Group and child positions index straight into the list.
     */
    public static class SubMenuExpAdapter extends BaseExpandableListAdapter {

        /**
         * Filled only by setup. The click listeners, isIncludeGroup and the row builders all read
         * it.
         */
        List<AbstSubGroup> mAryGroup;

        LayoutInflater mInflater;
        Context mContext;

        public SubMenuExpAdapter(Context context) {
            mAryGroup = new ArrayList<>();
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mContext = context;
        }

        public void setup(AbstMain abstMain) {
            // Replaces the list rather than appending to it, so calling setup again does not
            // duplicate groups. A null argument leaves the menu empty.
            mAryGroup.clear();
            if (abstMain != null) {
                mAryGroup.addAll(abstMain.getGroups());
            }
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return mAryGroup.size();
        }

        public boolean isIncludeGroup() {
            // Returns true as soon as any group has more than one child. An empty list gives
            // false.
            if (mAryGroup == null || mAryGroup.size() == 0) return false;
            for (AbstSubGroup group : mAryGroup)
                if (group.getSubs().size() > 1)
                    return true;
            return false;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mAryGroup.get(groupPosition).getSubs().size();
        }

        @Override
        public AbstSubGroup getGroup(int groupPosition) {
            return mAryGroup.get(groupPosition);
        }

        @Override
        public BaseSub getChild(int groupPosition, int childPosition) {
            return mAryGroup.get(groupPosition).getSubs().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Builds the id from both positions. For example, group 2, child 3 gives 23.
            return (groupPosition * 10) + childPosition;
        }


        @Override
        public boolean hasStableIds() {
            // The ids come from positions, so the adapter does not claim they stay stable across
            // data changes.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final AbstSubGroup groupItem = getGroup(groupPosition);

            ViewHolder holder;

            if (convertView == null) {
                // New rows register their views in a ViewHolder stored as the tag. Recycled rows
                // reuse the holder instead of calling findViewById again.
                convertView = mInflater.inflate(R.layout.list_item_submenu_group, parent, false);
                holder = new ViewHolder();
                holder.addView(convertView.findViewById(R.id.list_item_submenu_icon));
                holder.addView(convertView.findViewById(R.id.list_item_submenu_title));
                holder.addView(convertView.findViewById(R.id.list_item_submenu_expImg));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Group rows are transparent and child rows are white, which sets the two kinds apart.
            convertView.setBackgroundColor(Color.TRANSPARENT);

            ((ImageView) holder.getView(R.id.list_item_submenu_icon)).setImageResource(groupItem.getIconRes());
            // A non-blank title text takes precedence over the title resource, both here and in
            // the branches below.
            if (StringUtils.isBlank(groupItem.getTitleText())) {
                ((TextView) holder.getView(R.id.list_item_submenu_title)).setText(groupItem.getTitleRes());
            } else {
                ((TextView) holder.getView(R.id.list_item_submenu_title)).setText(groupItem.getTitleText());
            }

            // A single-child group shows its child's title and hides the plus/minus icon, because
            // tapping it selects that child directly. Larger groups show their own title, with a
            // minus icon when expanded and a plus icon when collapsed.
            if (getChildrenCount(groupPosition) == 1) {
                if (StringUtils.isBlank(getChild(groupPosition, 0).getTitleText())) {
                    ((TextView) holder.getView(R.id.list_item_submenu_title)).setText(getChild(groupPosition, 0).getTitleRes());
                } else {
                    ((TextView) holder.getView(R.id.list_item_submenu_title)).setText(getChild(groupPosition, 0).getTitleText());
                }
                holder.getView(R.id.list_item_submenu_expImg).setVisibility(View.GONE);
            } else {
                if (StringUtils.isBlank(groupItem.getTitleText())) {
                    ((TextView) holder.getView(R.id.list_item_submenu_title)).setText(groupItem.getTitleRes());
                } else {
                    ((TextView) holder.getView(R.id.list_item_submenu_title)).setText(groupItem.getTitleText());
                }
                holder.getView(R.id.list_item_submenu_expImg).setVisibility(View.VISIBLE);
                ((ImageView) holder.getView(R.id.list_item_submenu_expImg)).setImageResource(isExpanded ? R.drawable.ico_minus : R.drawable.ico_plus);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A recycled row may still show another item, so the background and title are set on
            // every call.
            final BaseSub childItem = getChild(groupPosition, childPosition);

            ViewHolder holder;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_submenu_child, parent, false);

                holder = new ViewHolder();
                holder.addView(convertView.findViewById(R.id.list_item_submenu_title));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            convertView.setBackgroundColor(Color.WHITE);
            // Line breaks are removed so that each child title stays on one line. A resource title
            // is resolved through mContext before the newlines are stripped.
            if (StringUtils.isBlank(childItem.getTitleText())) {
                ((TextView) holder.getView(R.id.list_item_submenu_title)).setText(mContext.getString(childItem.getTitleRes()).replace("\n", ""));
            } else {
                ((TextView) holder.getView(R.id.list_item_submenu_title)).setText(childItem.getTitleText().replace("\n", ""));
            }

            return convertView;
        }

        /**
         * Caches a row's views in a SparseArray keyed by view id. Lookups therefore use the same
         * R.id values the layouts define.
         */
        private class ViewHolder {
            private SparseArray<View> storedViews;

            public ViewHolder() {
                storedViews = new SparseArray<>();
            }

            public ViewHolder addView(View view) {
                final int id = view.getId();
                // A second view with the same id would replace the first.
                storedViews.put(id, view);
                return this;
            }

            public View getView(int viewId) {
                // Returns null for an id that was never added.
                return storedViews.get(viewId);
            }
        }
    }
}
