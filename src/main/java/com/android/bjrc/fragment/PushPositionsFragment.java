/*
 * Shows a paged list of pushed positions fetched from the server and opens a detail screen for a
 * tapped item. The first page loads once the activity is created; pull-to-refresh restarts at page
 * 1, and reaching the last row asks for the next page. Each request goes out through
 * getPushPositions, and its answer comes back through onRequestCompleteListener or
 * onRequestFailListener, which close the loading dialog and the refresh indicator. The fields
 * mPage, mTotal and mIsMoreRefresh carry state from request to response. They decide which page is
 * asked for and whether the result replaces the list or is passed to the current adapter.
 */
package com.android.bjrc.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.activity.WorkDetailActivity;
import com.android.bjrc.adapter.PushPositionsAdapter;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.PushPositions;
import com.android.bjrc.entity.PushPositionsEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshBase;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshListView;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.utils.ProgressDialogUtils;
import com.android.bjrc.utils.ToastUtils;

import java.util.ArrayList;

public class PushPositionsFragment extends Fragment implements RequestCompleteListener<BaseEntity>,
        AdapterView.OnItemClickListener {
    private static final String TAG = "PushPositionsFragment";

    /**
     * Host activity stored in onAttach; it is the context for adapters, requests, the dialog and
     * toasts.
     */
    private Activity mActivity;
    private PullToRefreshListView mListView;
    private PushPositionsAdapter mAdapter;
    private ProgressDialog mLoadingDialog;

    /**
     * Total item count from the last response, compared with the adapter count to decide whether
     * more pages remain.
     */
    private int mTotal = 0;
    /**
     * Set before a request so the response knows whether it is a next page (true) or a fresh first
     * page (false); it stays true until the next pull-to-refresh clears it.
     */
    private boolean mIsMoreRefresh = false;
    /**
     * Page number sent with the next request; it starts at 1 and goes up by one after each
     * displayed response.
     */
    private int mPage = 1;

    enum RefreshType {
        PULL_TO_REFRESH, LOAD_MORE
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_push_positions, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is shown only for this first load; later pull and load-more requests rely on
        // the list's own indicator, and every callback path dismisses it.
        showProgressDialog();
        getPushPositions();
    }

    private void initViews(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        // Starts with an adapter built from a null list so the list has an adapter before the
        // first response arrives.
        mAdapter = new PushPositionsAdapter(mActivity, null);
        mListView.setAdapter(mAdapter);
        initEvents();
    }

    private void initEvents() {
        mListView.setOnItemClickListener(this);

        mListView.setOnRefreshListener(refreshListener);
        mListView.setOnLastItemVisibleListener(loadListener);
    }

    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase
            .OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshListData(RefreshType.PULL_TO_REFRESH);
        }
    };

    PullToRefreshBase.OnLastItemVisibleListener loadListener = new PullToRefreshBase
            .OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            refreshListData(RefreshType.LOAD_MORE);
        }
    };

    private void refreshListData(RefreshType type) {
        switch (type) {
            case PULL_TO_REFRESH:
                onRefresh();
                break;
            case LOAD_MORE:
                onMoreRefresh();
                break;
        }
    }

    private void setLoadMore(String total, String offset) {
        try {
            int countInt = Integer.parseInt(total);
            int offsetInt = Integer.parseInt(offset);
            setLoadMore(countInt, offsetInt);
        } catch (Exception e) {
            //Not support loadMore function!!!
        }
    }

    private void setLoadMore(int total, int offset) {
        mListView.onLoadComplete(total > offset);
    }

    private void initDisplay(PushPositionsEntity pushPositionsEntity) {
        // The pull indicator is ended even when the entity is null.
        mListView.onRefreshComplete();

        if (pushPositionsEntity != null) {
            ArrayList<PushPositions> pushPositions = pushPositionsEntity.getList();
            // A first-page result builds a new adapter and drops any earlier rows; a next-page
            // result is handed to the existing adapter's notifyDataSetChange.
            if (!mIsMoreRefresh) {
                mAdapter = new PushPositionsAdapter(mActivity, pushPositions);
                mListView.setAdapter(mAdapter);
            } else {
                if (mAdapter == null) {
                    return;
                }
                mAdapter.notifyDataSetChange(pushPositions);
            }
            LogUtils.i(TAG, "positions mAdapter.getCount()->" + mAdapter.getCount());

            // Tells the list whether more rows remain: with mTotal 25 and 20 rows shown, 25 > 20
            // keeps loading more enabled; at 25 rows it turns off.
            setLoadMore(mTotal, mAdapter.getCount());
            // Incremented only after a result is shown, so a failed request leaves the same page
            // to be asked for again.
            mPage++;
        }
    }

    private void getPushPositions() {
        LoginEntity entity = CommonUtils.getLoginInfo(mActivity);
        if (entity != null) {
            AjaxParams params = ParamsUtils.getPushParams(mActivity, entity.getSession_id(), String
                    .valueOf(mPage));
            // The number 29 tags this request, and onRequestCompleteListener routes on the same
            // value, so both must change together.
            RequestUtils requestUtils = new RequestUtils(mActivity, this, 29);
            requestUtils.getPushPositions(params);
        } else {
            // No callback comes, so the dialog and the pull indicator end here.
            mListView.onRefreshComplete();
            dismiss();
        }
    }

    @Override
    public void onRequestCompleteListener(final BaseEntity entity, int whichRequest) {
        // Dismissing comes first so the dialog closes for any entity, including null or
        // non-Response results.
        dismiss();
        if (entity != null && entity instanceof Response) {
            Response response = (Response) entity;
            switch (whichRequest) {
                case 29:
                    handlePushPositions(response);
                    break;
            }
        }
    }

    @Override
    public void onRequestFailListener(Throwable t, int errorNo, String strMsg, int whichRequest) {
        mListView.onRefreshComplete();
        dismiss();
    }

    private void handlePushPositions(Response response) {
        Object object = response.getResult();
        if (object instanceof PushPositionsEntity) {
            PushPositionsEntity pushPositionsEntity = (PushPositionsEntity) object;
            if (pushPositionsEntity != null) {
                LogUtils.i(TAG, "pushPositionsEntity->" + pushPositionsEntity);

                // mTotal is stored before initDisplay because setLoadMore inside it compares the
                // row count against it.
                mTotal = pushPositionsEntity.getTotal();
                initDisplay(pushPositionsEntity);
            }
        }
    }

    public void onRefresh() {
        // Clearing the flag makes the response replace the adapter instead of extending it, and
        // resetting to page 1 restarts paging.
        mIsMoreRefresh = false;
        mPage = 1;
        getPushPositions();
    }

    public void onMoreRefresh() {
        // With mTotal 40 and 40 rows already shown, no request is sent; the user gets a toast and
        // the indicator stops.
        if (mAdapter != null && mAdapter.getCount() >= mTotal) {
            ToastUtils.displayToast(mActivity, R.string.no_more_data);
            mListView.onRefreshComplete();
        } else {
            mIsMoreRefresh = true;
            getPushPositions();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter the clicked list reports, so the position is resolved
        // by the same adapter that laid out the rows.
        PushPositions pushPositions = (PushPositions) parent.getAdapter().getItem(position);
        if (pushPositions != null) {
            LogUtils.i(TAG, "pushPositions->" + pushPositions);
            Bundle bundle = new Bundle();
            // The detail screen receives a code constant and the selected position's id as extras.
            bundle.putInt("code", ConstantValues.WORK_LIST_CODE);
            bundle.putString("position_id", pushPositions.getPosition_id());
            CommonUtils.launchActivity(mActivity, WorkDetailActivity.class, bundle);
        }
    }

    private void showProgressDialog() {
        // Created on first use and reused for later shows.
        if (mLoadingDialog == null) {
            mLoadingDialog = ProgressDialogUtils.creatLoadingDialog(mActivity, R.string.loading);
        }
        mLoadingDialog.show();
    }

    private void dismiss() {
        // Checking isShowing lets every callback call this whether or not the dialog is up.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
