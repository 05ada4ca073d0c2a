/*
 * Shows a paged list of WhoRead entries fetched from the server, with no handling for item taps.
 * The first page loads once the activity is created; pull-to-refresh restarts at page 1, and
 * reaching the last row asks for the next page. Requests go out from getWhoRead and come back
 * through onRequestCompleteListener or onRequestFailListener, which close the loading dialog and
 * the refresh indicator. mPage, mTotal and mIsMoreRefresh carry state from request to response.
 * They choose the page to ask for and whether the result replaces the list or is passed to the
 * current adapter.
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
import android.widget.ListView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.adapter.WhoReadAdapter;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.WhoRead;
import com.android.bjrc.entity.WhoReadEntity;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshBase;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshListView;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.utils.ProgressDialogUtils;

import java.util.ArrayList;

public class PushWhoReadFragment extends Fragment implements RequestCompleteListener<BaseEntity> {
    private static final String TAG = "PushWhoReadFragment";

    /**
     * Host activity stored in onAttach and used as the context for the adapter, requests and
     * dialog.
     */
    private Activity mActivity;
    private PullToRefreshListView mListView;
    private WhoReadAdapter mAdapter;
    private ProgressDialog mLoadingDialog;

    /**
     * Total reported by the last response; onMoreRefresh and setLoadMore compare the adapter count
     * against it.
     */
    private int mTotal = 0;
    /**
     * True while a next-page request is pending or was last made; only onRefresh resets it.
     */
    private boolean mIsMoreRefresh = false;
    /**
     * Next page to request, starting at 1 and advanced only after a response is displayed.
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
        return inflater.inflate(R.layout.fragment_push_who_read, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only this first load shows the dialog; later loads use the list's pull indicator.
        showProgressDialog();
        getWhoRead();
    }

    private void initViews(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        mAdapter = new WhoReadAdapter(mActivity, null);
        mListView.setAdapter(mAdapter);
        initEvents();
    }

    private void initEvents() {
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

    private void getWhoRead() {
        LoginEntity entity = CommonUtils.getLoginInfo(mActivity);
        if (entity != null) {
            AjaxParams params = ParamsUtils.getPushParams(mActivity, entity.getSession_id(), String
                    .valueOf(mPage));
            // 28 tags this request and must match the case in onRequestCompleteListener, or the
            // response is ignored.
            RequestUtils requestUtils = new RequestUtils(mActivity, this, 28);
            requestUtils.whoRead(params);
        } else {
            // No callback comes, so the dialog and the pull indicator end here.
            mListView.onRefreshComplete();
            dismiss();
        }
    }

    private void initDisplay(WhoReadEntity whoReadEntity) {
        mListView.onRefreshComplete();

        if (whoReadEntity != null) {
            ArrayList<WhoRead> whoReads = whoReadEntity.getList();
            if (!mIsMoreRefresh) {
                // For a first page, a new adapter replaces any rows shown before; a next page goes
                // to the current adapter through notifyDataSetChange.
                mAdapter = new WhoReadAdapter(mActivity, whoReads);
                mListView.setAdapter(mAdapter);
            } else {
                if (mAdapter == null) {
                    return;
                }
                mAdapter.notifyDataSetChange(whoReads);
            }

            LogUtils.i(TAG, "who read mAdapter.getCount()->" + mAdapter.getCount());

            // For example, mTotal 12 with 10 rows gives 12 > 10, so the list keeps offering more;
            // at 12 rows it stops.
            setLoadMore(mTotal, mAdapter.getCount());
            // Because the increment follows a displayed result, a failure or null entity leaves
            // mPage unchanged.
            mPage++;
        }
    }

    @Override
    public void onRequestCompleteListener(final BaseEntity entity, int whichRequest) {
        // Runs before any type check, so the dialog closes even when the result is ignored.
        dismiss();
        if (entity != null && entity instanceof Response) {
            Response response = (Response) entity;
            switch (whichRequest) {
                case 28:
                    handleWhoRead(response);
                    break;
            }
        }
    }

    @Override
    public void onRequestFailListener(Throwable t, int errorNo, String strMsg, int whichRequest) {
        mListView.onRefreshComplete();
        dismiss();
    }

    private void handleWhoRead(Response response) {
        Object object = response.getResult();
        if (object instanceof WhoReadEntity) {
            WhoReadEntity whoReadEntity = (WhoReadEntity) object;
            if (whoReadEntity != null) {
                LogUtils.i(TAG, "who read->" + whoReadEntity);

                // Stored before initDisplay, which passes it to setLoadMore.
                mTotal = whoReadEntity.getTotal();
                initDisplay(whoReadEntity);
            }
        }
    }

    public void onRefresh() {
        // Page 1 with the flag cleared makes the next result rebuild the adapter from scratch.
        mIsMoreRefresh = false;
        mPage = 1;
        getWhoRead();
    }

    public void onMoreRefresh() {
        // When every row is already shown, for example 30 of mTotal 30, it only stops the
        // indicator and sends no request, without any message.
        if (mAdapter != null && mAdapter.getCount() >= mTotal) {
            mListView.onRefreshComplete();
        } else {
            mIsMoreRefresh = true;
            getWhoRead();
        }
    }

    private void showProgressDialog() {
        // The dialog is built once and reused on later calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = ProgressDialogUtils.creatLoadingDialog(mActivity, R.string.loading);
        }
        mLoadingDialog.show();
    }

    private void dismiss() {
        // The isShowing check lets both callbacks and getWhoRead call this freely.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
