package com.android.bjrc.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.activity.AddSubscribeActivity;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.activity.SubscribeDetailActivity;
import com.android.bjrc.adapter.SubscribeListAdpater;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.Subscribe;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshBase;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshListView;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.ProgressDialogUtils;

import java.util.ArrayList;

/**
 * My subscribe fragment.
 */
public class SubscribeFragment extends Fragment implements View.OnClickListener,
                 RequestCompleteListener<BaseEntity>, AdapterView.OnItemClickListener {
    private static final String TAG = "SubscribeFragment";
    /**
     * Current activity.
     */
    private Activity mActivity;
    /**
     * List view.
     */
    private PullToRefreshListView mListView;
    /**
     * Adapter for list view.
     */
    private SubscribeListAdpater mAdpater;
    /**
     * Center text view.
     */
    private TextView mCenterTv;
    /**
     * Center image view.
     */
    private ImageView mCenterImg;
    /**
     * Right text view.
     */
    private TextView mRightTv;
    /**
     * Progress dialog.
     */
    private ProgressDialog mLoadingDialog;
    /**
     * Title bar.
     */
    private RelativeLayout mTitleBar;
    /**
     * Current page.
     */
    private int mPage = 1;
    /**
     * Total subscribe size.
     */
    private int mTotal = 0;
    /**
     * Session id.
     */
    private String sessionId;
    /**
     * If it's more refresh.
     */
    private boolean mIsMoreRefresh = false;
    /**
     * Menu image view.
     */
    private ImageView mMenuImg;
    /**
     * Subscribes.
     */
    private ArrayList<Subscribe> subscribes;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // A stored login is required here: getSession_id is called on the login info with no null
        // check. The session id is read once and reused for every page request.
        sessionId = CommonUtils.getLoginInfo(mActivity).getSession_id();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscribe, container,
                                         false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Init views.
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Show progress dialog.
        showProgressDialog();
        // The dialog is shown before the first request and closed in either request callback. A
        // reopened menu entry reuses this fragment, so its list starts again from page 1.
        onRefresh();
    }

    /**
     * Init views.
     *
     * @param view
     */
    private void initViews(View view) {
        // Title bar.
        mTitleBar = (RelativeLayout)view.findViewById(R.id.title_bar);
        mTitleBar.setBackgroundResource(R.drawable.sub_nav_bg);
        // List view.
        mListView = (PullToRefreshListView)view.findViewById(R.id.list_view);
        // Menu image view.
        mMenuImg = (ImageView)view.findViewById(R.id.sliding_img);
        // Center text view.
        mCenterTv = (TextView)view.findViewById(R.id.center_tv);
        mCenterTv.setText(R.string.my_subscribe);
        // Center image view.
        mCenterImg = (ImageView)view.findViewById(R.id.center_img);
        mCenterImg.setVisibility(View.GONE);
        // Right text view.
        mRightTv = (TextView)view.findViewById(R.id.right_tv);
        // The list gets an empty adapter at once and receives a new one with the first page of
        // data.
        mRightTv.setText(R.string.add);
        // New and set list view adapter.
        mAdpater = new SubscribeListAdpater(mActivity, null);
        mListView.setAdapter(mAdpater);
        // Init events.
        initEvents();
    }

    /**
     * Init events.
     */
    private void initEvents() {
        // Menu image view.
        mMenuImg.setOnClickListener(this);
        // Right text view.
        mRightTv.setOnClickListener(this);
        // List view.
        mListView.setOnItemClickListener(this);
        // Refresh listener
        mListView.setOnRefreshListener(refreshListener);
        // Load listener
        mListView.setOnLastItemVisibleListener(loadListener);
    }

    PullToRefreshBase.OnRefreshListener<ListView> refreshListener =
        new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both listeners reuse the RefreshType enum defined in CollectedWorksFragment.
                refreshListData(CollectedWorksFragment.RefreshType.PULL_TO_REFRESH);
            }
        };

    PullToRefreshBase.OnLastItemVisibleListener loadListener =
        new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                refreshListData(CollectedWorksFragment.RefreshType.LOAD_MORE);
            }
        };

    /**
     * Refresh data.
     * @param type Type for pull to refresh and load more.
     */
    private void refreshListData(final CollectedWorksFragment.RefreshType type) {
        switch (type) {
            // Pull to refresh.
            case PULL_TO_REFRESH:
                onRefresh();
                break;
            // Load more.
            case LOAD_MORE:
                onMoreRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Pull to refresh.
     */
    public void onRefresh() {
        // Clearing the flag makes the next result replace the adapter instead of keeping it, and
        // the list restarts from page 1.
        mIsMoreRefresh = false;
        mPage = 1;
        getSubscribeList();
    }

    /**
     * Load more works.
     */
    public void onMoreRefresh() {
        // Nothing is left to load once the adapter holds mTotal or more items, so the indicator is
        // closed at once.
        if (mAdpater != null && mAdpater.getCount() >= mTotal) {
            mListView.onRefreshComplete();
        } else {
            mIsMoreRefresh = true;
            getSubscribeList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                Intent addIntent = new Intent(mActivity,
                                                  AddSubscribeActivity.class);
                // Add and detail screens both use request code 1, so onActivityResult tells them
                // apart by result code.
                startActivityForResult(addIntent, 1);
                break;
            case R.id.sliding_img:
                ((MainActivity)mActivity).handleMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Get subscribe list from server.
     */
    private void getSubscribeList() {
        // Pages are 10 items, and mPage is sent as text. For example, mPage 2 requests the items
        // after the first ten.
        AjaxParams requestParams = ParamsUtils.getSubscribeListParams(
                                       mActivity, sessionId, String.valueOf(mPage),
                                       ConstantValues.DEFAULT_PAGE_SIZE);
        RequestUtils requestUtils = new RequestUtils(mActivity,
                                        this, 22);
        requestUtils.getSubscribeList(requestParams);
    }

    @Override
    public void onRequestCompleteListener(BaseEntity baseEntity, int whichRequest) {
        dismiss();
        // The result is cast to Response without a type check, so any other BaseEntity throws a
        // ClassCastException. The list cast is unchecked, so element types are only checked when
        // the items are used.
        if (baseEntity != null) {
            Response response = (Response)baseEntity;
            switch (whichRequest) {
                case 22:// Get subscribe list.
                    ArrayList<Subscribe> subscribes = null;
                    subscribes = (ArrayList<Subscribe>)response.getResult();
                    // Set before initDisplay, which compares it with the rows shown.
                    mTotal = response.getTotal();
                    initDisplay(subscribes);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Init display.
     * @param subscribes Subscribes.
     */
    private void initDisplay(ArrayList<Subscribe> subscribes) {
        // The pull indicator is stopped first, so it also ends when the result is null.
        mListView.onRefreshComplete();
        if (subscribes != null) {
            // A later page joins the list the adapter already shows.
            if (mIsMoreRefresh) {
                this.subscribes.addAll(subscribes);
            } else {
                this.subscribes = subscribes;
            }
            // On a plain refresh, the new page fully replaces the old list through a new adapter.
            if (!mIsMoreRefresh) {// New.
                mAdpater = new SubscribeListAdpater(mActivity, subscribes);
                // set adapter.
                mListView.setAdapter(mAdpater);
            } else {// Load more.
                if (mAdpater == null) {
                    return;
                }
                mAdpater.notifyDataSetChanged();
            }
            // Set load more.
            setLoadMore(mTotal, mAdpater.getCount());
            // mPage moves on only after a non-null page arrives. For example, after the first load
            // mPage goes from 1 to 2.
            mPage ++;
        }
    }

    /**
     * Set load more.
     *
     * @param total Total of this category works.
     * @param offset Offset of loaded works.
     */
    private void setLoadMore(int total, int offset) {
        // Load more stays on while items remain. For example, with total 25 and 10 loaded it is
        // on; with 25 of 25 it is off.
        if (total > offset) {
            mListView.onLoadComplete(true);
        } else {
            mListView.onLoadComplete(false);
        }
    }

    @Override
    public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
                    int whichRequest) {
        mListView.onRefreshComplete();
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
        if (position >= 0) {
            // Get subscribe.
            Subscribe subscribe = mAdpater.getItem(position - 1);
            if (subscribe != null) {
                Intent detailIntent = new Intent(mActivity,
                                                       SubscribeDetailActivity.class);
                detailIntent.putExtra("subscribe", subscribe);
                startActivityForResult(detailIntent, 1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any of these result codes reloads the list from page 1; all other results, including
        // cancel, leave the list as it is.
        switch (resultCode) {
            case ConstantValues.DEL_SUBSCRIBE_RESULT_CODE:
            case ConstantValues.MODIFY_SUBSCRIBE_RESULT_CODE:
            case ConstantValues.ADD_SUBSCRIBE_RESULT_CODE:
                onRefresh();
                break;
            default:
                break;

        }
    }

    /**
     * Show progress dialog.
     */
    private void showProgressDialog() {
        // Created once and reused for later loads.
        if (mLoadingDialog == null) {
            mLoadingDialog = ProgressDialogUtils.creatLoadingDialog(mActivity,
                                 R.string.loading);
        }
        mLoadingDialog.show();
    }

    /**
     * Dismiss dialog.
     */
    private void dismiss() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
