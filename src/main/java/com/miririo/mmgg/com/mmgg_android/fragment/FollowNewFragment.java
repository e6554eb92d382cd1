/*
 * Shows a paged feed of new products with inline video players, a collect toggle on each row, and
 * one recommendation block put into the first page. initView builds the list, the adapter and the
 * listeners, and initData fetches the page in page. When page 1 holds more than three items,
 * initData hands the refresh to get_person_love, which inserts the block at index 3. list is given
 * to the adapter and is then changed in place before notify calls, and click handlers index it by
 * adapter position. The loading flag is set in initData and cleared in onFinish, so onResume does
 * not start a second request. Video playback stops on pause and when the playing row leaves the
 * screen.
 */
package com.miririo.mmgg.com.mmgg_android.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.FollowNewAdapter;
import com.miririo.mmgg.com.mmgg_android.avtivity.GoodsDetialActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerActivity;
import com.miririo.mmgg.com.mmgg_android.base.BaseFragment;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.bean.FollowNewBean;
import com.miririo.mmgg.com.mmgg_android.bean.PersonLoveBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowNewFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private List<FollowNewBean.FollowNew> list;
    private FollowNewAdapter adapter;
    /**
     * The next page to request. Pull-to-refresh sets it back to 1.
     */
    private int page = 1;
    private View view_empty;

    private SwipeRefreshLayout swipeRefreshLayout_list;

    /** True while a page request is out, so onResume does not ask for the same page twice. */
    private boolean loading;

    /**
     * Reloads only when nothing is shown yet and no load is running. It relies on initView having
     * created adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(adapter.getData().isEmpty() && !loading)
            initData();
    }

    @Override
    protected void initView() {
        super.initView();

        recyclerView = mRootView.findViewById(R.id.recyclerView_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        swipeRefreshLayout_list = mRootView.findViewById(R.id.swipeRefreshLayout_list);
        swipeRefreshLayout_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared only when the page-1 response arrives, so old rows stay
                // visible during a refresh.
                page = 1;
                initData();
            }
        });

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Only a detaching row whose player holds the currently playing URL matters. Other
                // rows leave playback alone.
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
                        jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    // keep playing when the current video is in full screen
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        // list is handed to the adapter; initData and get_person_love change it and then call
        // notify.
        list = new ArrayList<>();
        adapter = new FollowNewAdapter(list);
        recyclerView.setAdapter(adapter);

        // The empty view is inflated without a parent and given to the adapter below, which shows
        // it when there are no rows.
        view_empty = LayoutInflater.from(mActivity).inflate(R.layout.view_empty, null, false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // item type FAVORITE is the inserted recommendation block, not a product
                if(list.get(position).getItemType() != FollowNewBean.FollowNew.FAVORITE) {
                    Intent intent = new Intent(mActivity, GoodsDetialActivity.class);
                    intent.putExtra("id", list.get(position).id);
                    startActivity(intent);
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initData();
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.iv_avatar_follow:
                        Intent intent = new Intent(mActivity,SellerActivity.class);
                        // The seller screen is opened with the row's s_id, while a tap on the row
                        // itself uses id.
                        intent.putExtra("id",list.get(position).s_id);
                        startActivity(intent);
                        break;
                    case R.id.tv_collect_follow:
                        // The position is passed along so only that row is redrawn once the server
                        // confirms the toggle.
                        setLove(list.get(position),position);
                        break;
                }
            }
        });

        adapter.setEmptyView(view_empty);

        // Posted so the spinner is set after the view is laid out. setRefreshing does not fire
        // onRefresh; the data comes from initData after initView, or from onResume.
        swipeRefreshLayout_list.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout_list.setRefreshing(true);
            }
        });
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("statut", "love");
        map.put("p", page + "");
        // Set before the request and cleared in onFinish, so it covers the whole time a request is
        // out, whether it succeeds or fails.
        loading = true;
        RequestCenter.getShangxin(this, map, new JsonCallback<FollowNewBean>(FollowNewBean.class) {

            @Override
            public void onSuccess(Response<FollowNewBean> response) {
                FollowNewBean follow = response.body();
                if (follow.status == RequestCenter.SUCCESS) {
                    // The list is cleared only after a successful page 1, so a failed refresh
                    // keeps the old rows.
                    if(page == 1)
                        list.clear();
                    list.addAll(follow.data);
                    // With more than 3 rows on page 1, the redraw waits for get_person_love, which
                    // inserts the block as the 4th entry: 20 items become 21 rows. With 3 or fewer
                    // rows no block is added and the list is redrawn at once.
                    if (page == 1 && list.size() > 3) {
                        get_person_love();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // page advances only when the list is not empty, so an empty page 1 keeps page
                    // at 1 and the next load asks for page 1 again.
                    if (list.size() != 0)
                        page++;
                    // A page shorter than 20 is taken as the last and stops load-more.
                    if (follow.data.size() < 20) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else {
                    adapter.loadMoreFail();
                    // On a non-success status the server's msg is shown, and page stays unchanged
                    // for the retry.
                    showToast(follow.msg);
                }
            }

            @Override
            public void onError(Response<FollowNewBean> response) {
                super.onError(response);
                adapter.loadMoreFail();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This runs after both success and error, and also stops the spinner set in
                // initView.
                loading = false;
                if (swipeRefreshLayout_list.isRefreshing()) {
                    swipeRefreshLayout_list.setRefreshing(false);
                }
            }
        });
    }

    public void get_person_love(){
        // No parameters are sent; the block does not depend on the page.
        RequestCenter.getPersonLove(this, null, new JsonCallback<PersonLoveBean>(PersonLoveBean.class) {
            @Override
            public void onSuccess(Response<PersonLoveBean> response) {
                if(response.body().status == RequestCenter.SUCCESS) {
                    FollowNewBean.FollowNew fn = new FollowNewBean.FollowNew();
                    fn.bean = response.body();
                    // This is reached only after a page-1 success that left more than three rows,
                    // so index 3 is within the list.
                    list.add(3, fn);
                }
            }

            @Override
            public void onError(Response<PersonLoveBean> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The redraw runs even when the block request fails, so the page-1 rows still
                // appear.
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Sends "unlove" when is_love is "1" and "love" for any other value, null included. The local
     * flag flips only after a success status, then only row pos is redrawn.
     */
    public void setLove(final FollowNewBean.FollowNew followNew,final int pos){
        Map<String, String> map = new HashMap<>();
        map.put("id", followNew.id);
        if("1".equals(followNew.is_love)) {
            map.put("type","unlove");
        } else {
            map.put("type", "love");
        }
        RequestCenter.setlove(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                if (response.body().status == RequestCenter.SUCCESS) {
                    showToast(response.body().code);
                    if("1".equals(followNew.is_love)){
                        followNew.is_love = "0";
                    } else {
                        followNew.is_love = "1";
                    }
                    adapter.notifyItemChanged(pos);
                } else {
                    showToast(response.body().error);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing releases every player, including one in full screen, which the detach listener
        // leaves playing.
        Jzvd.releaseAllVideos();
    }

}
