/*
 * Runs a home product grid whose scrolling header holds a banner, a news marquee, tool shortcuts,
 * a featured seller, a seller grid and three filter labels that open sort, price and area popups.
 * The banner, tool list and popup option lists are filled once from the "data" argument in
 * setArguments, while the marquee, sellers and products come from three separate requests.
 * Choosing a filter writes pm, price or area, resets p to 1 and calls getShores, which sends those
 * fields with p and then either replaces the list (page 1) or appends to it. Load-more calls
 * getShores with the current p, and pull-to-refresh resets p and repeats all three requests. The
 * latest counter lets only the newest product request change the list.
 */
package com.miririo.mmgg.com.mmgg_android.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.DialogAddressAdapter;
import com.miririo.mmgg.com.mmgg_android.adapter.HomeSellerAdapter;
import com.miririo.mmgg.com.mmgg_android.adapter.HomeShoreAdapter;
import com.miririo.mmgg.com.mmgg_android.adapter.HomeToolAdapter;
import com.miririo.mmgg.com.mmgg_android.adapter.SortZongheAdapter;
import com.miririo.mmgg.com.mmgg_android.avtivity.FactoryGoodActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.GoodsDetialActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MyAttentionActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SelectActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerList1Activity;
import com.miririo.mmgg.com.mmgg_android.avtivity.ShootActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.WebActivity;
import com.miririo.mmgg.com.mmgg_android.base.BaseFragment;
import com.miririo.mmgg.com.mmgg_android.bean.HomeBean;
import com.miririo.mmgg.com.mmgg_android.bean.HomeMsgBean;
import com.miririo.mmgg.com.mmgg_android.bean.HomeSellerBean;
import com.miririo.mmgg.com.mmgg_android.bean.ProBean;
import com.miririo.mmgg.com.mmgg_android.bean.Product;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.callBack.OnMyChildRecycleListener;
import com.miririo.mmgg.com.mmgg_android.custom.DividerGridItemDecoration1;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.GlideImageLoader;
import com.miririo.mmgg.com.mmgg_android.utils.RecycleGridDivider;
import com.miririo.mmgg.com.mmgg_android.utils.Util;
import com.lzy.okgo.model.Response;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllShoreFragment extends BaseFragment implements View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout_allShores;
    private RecyclerView recyclerView, recyclerView_tool;
    private HomeShoreAdapter homeShoreAdapter;
    private HomeToolAdapter homeToolAdapter;
    private PopupWindow popupWindow_zonghe, popupWindow_price, popupWindow_address;
    public TextView tv_first;
    public ImageView iv_first;
    private Banner banner;
    private MarqueeView marqueeView;
    public RecyclerView recyclerView_seller;
    private List<Product> list_pro;
    private TextView tv_sort, tv_area, tv_price;
    private SortZongheAdapter sortZongheAdapter, sortPriceAdapter;
    private HomeSellerAdapter homeSellerAdapter;
    private DialogAddressAdapter addressAdapter;
    /**
     * Next page number to ask for. It starts at 1, is set back to 1 by a refresh or any filter
     * choice, and is raised only after a successful reply. For example, after page 1 returns 20
     * rows, p becomes 2 and the next load-more asks for page 2.
     */
    private int p = 1;  
    /** Numbers the list requests; only the reply to the latest one is used. */
    private int latest;
    /**
     * Filter values sent with getShores. Each stays null, and so is left out of the query, until
     * its popup item is picked; nothing in this class sets one back to null.
     */
    private String pm, price, area;
    /**
     * Stays null until a seller reply succeeds; the featured-seller click checks for this before
     * reading it.
     */
    private HomeSellerBean homeSellerBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragmnet_all_shore;
    }

    @Override
    protected void initView() {
        super.initView();
        swipeRefreshLayout_allShores = mRootView.findViewById(R.id.swipeRefreshLayout_allShores);
        swipeRefreshLayout_allShores.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting p to 1 makes the next getShores reply clear the list instead of
                // appending to it.
                p = 1;
                getShores();
                getHomeMsg();
                getHomeSeller();
            }
        });
        recyclerView = mRootView.findViewById(R.id.recyclerView_shore_all);

        mRootView.findViewById(R.id.iv_top).setOnClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(mActivity, 2);
        recyclerView.addItemDecoration(new RecycleGridDivider(Util.dip2px(mActivity, 12)));
        recyclerView.setLayoutManager(manager);
        // The header is inflated against mRootView only for its layout params; it is not attached
        // here but added to the product adapter further down.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.head_home_allshore, (ViewGroup) mRootView, false);

        marqueeView = view.findViewById(R.id.marquee_head);
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                Intent intent = new Intent(mActivity, WebActivity.class);
                // The cast depends on getHomeMsg having started the marquee with the HomeMsg items
                // from the server reply.
                intent.putExtra("url", ((HomeMsgBean.HomeMsg) marqueeView.getMessages().get(position)).url);
                startActivity(intent);
            }
        });

        tv_first = view.findViewById(R.id.title_big);
        iv_first = view.findViewById(R.id.iv_big);

        recyclerView_seller = view.findViewById(R.id.recyclerview_head_seller);
        recyclerView_seller.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView_seller.addItemDecoration(new DividerGridItemDecoration1(mActivity));

        tv_sort = view.findViewById(R.id.tv_sort);
        tv_sort.setOnClickListener(this);

        tv_price = view.findViewById(R.id.tv_price);
        tv_price.setOnClickListener(this);

        tv_area = view.findViewById(R.id.tv_area);
        tv_area.setOnClickListener(this);

        view.findViewById(R.id.ll_big_head).setOnClickListener(this);

        banner = view.findViewById(R.id.banner_shore);

        recyclerView_tool = view.findViewById(R.id.recyclerView_head_home);
        // Starts empty; setArguments fills it with home.nav.
        homeToolAdapter = new HomeToolAdapter(R.layout.item_tool, null);
        recyclerView_tool.setLayoutManager(new GridLayoutManager(mActivity, 5));
        recyclerView_tool.setAdapter(homeToolAdapter);
        homeToolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeBean.Nav nav = homeToolAdapter.getData().get(position);
                // A closed entry only shows a toast. An open entry starts an activity chosen by
                // its action string, and an unknown action does nothing.
                if (nav.is_open) {
                    if (nav.action.equals("seller_list")) {//商家列表
                        Intent intent = new Intent();
                        intent.setClass(mActivity, SellerList1Activity.class);
                        startActivity(intent);
                    } else if (nav.action.equals("seller_sell")) {//商家卖货
                        Intent intent = new Intent();
                        intent.setClass(mActivity, FactoryGoodActivity.class);
                        startActivity(intent);
                    } else if (nav.action.equals("daifa_list")) {//代发列表
                        Intent intent = new Intent(mActivity, SelectActivity.class);
                        startActivity(intent);
                    } else if (nav.action.equals("shoot_list")) {//摄影师摄影广告
                        Intent intent = new Intent(mActivity, ShootActivity.class);
                        startActivity(intent);
                    } else if (nav.action.equals("user_love")) {//我的收藏
                        // The favourites screen opens only when Util.isLogin returns true;
                        // otherwise this tap starts nothing here.
                        if (Util.isLogin(mActivity)) {
                            Intent intent = new Intent(mActivity, MyAttentionActivity.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    showToast("该服务还未开启！");
                }
            }
        });
        banner.setImageLoader(new GlideImageLoader());


        list_pro = new ArrayList<>();
        homeShoreAdapter = new HomeShoreAdapter(R.layout.item_shore_home, list_pro);
        homeShoreAdapter.setEnableLoadMore(true);
        homeShoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // p already holds the next page, because each successful reply increments it.
                getShores();
            }
        }, recyclerView);
        homeShoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, GoodsDetialActivity.class);
                intent.putExtra("id", homeShoreAdapter.getItem(position).id);
               startActivity(intent);
            }
        });
        recyclerView.setAdapter(homeShoreAdapter);
        // The header view built above becomes the first row of the product grid, so it scrolls
        // together with the products.
        homeShoreAdapter.addHeaderView(view);

        // Starts empty until getHomeSeller gets a successful reply.
        homeSellerAdapter = new HomeSellerAdapter(R.layout.item_home_seller, null);
        recyclerView_seller.setAdapter(homeSellerAdapter);

        homeSellerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, SellerActivity.class);
                // Click positions match homeSellerBean.data.seller because that same list was given
                // to homeSellerAdapter in getHomeSeller.
                intent.putExtra("id", homeSellerBean.data.seller.get(position).s_id);
                startActivity(intent);
            }
        });

        View sortView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_sort, (ViewGroup) mRootView, false);
        // The sort and price popups inflate the same dialog_sort layout separately, so each has
        // its own RecyclerView and adapter.
        popupWindow_zonghe = new PopupWindow(sortView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        RecyclerView sortRecyclerView = sortView.findViewById(R.id.recyclerView_sort_zonghe);
        sortRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        sortZongheAdapter = new SortZongheAdapter(R.layout.item_sort_zonghe, null);
        sortRecyclerView.setAdapter(sortZongheAdapter);
        sortZongheAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Each option is a HomeBean.Pm: its type is sent as the filter value and its name
                // replaces the label text.
                pm = ((HomeBean.Pm) adapter.getItem(position)).type;
                tv_sort.setText(((HomeBean.Pm) adapter.getItem(position)).name);
                // selected marks the chosen row, and notifyDataSetChanged redraws every row so the
                // previous choice loses its mark.
                sortZongheAdapter.selected = position;
                adapter.notifyDataSetChanged();
                popupWindow_zonghe.dismiss();
                // Resetting p before the request makes the reply replace the list instead of
                // adding the filtered rows to it.
                p = 1;
                getShores();
            }
        });

        View priceView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_sort, (ViewGroup) mRootView, false);
        popupWindow_price = new PopupWindow(priceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        RecyclerView priceRecyclerView = priceView.findViewById(R.id.recyclerView_sort_zonghe);
        priceRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        sortPriceAdapter = new SortZongheAdapter(R.layout.item_sort_zonghe, null);
        priceRecyclerView.setAdapter(sortPriceAdapter);

        sortPriceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                sortPriceAdapter.selected = position;
                price = ((HomeBean.Pm) adapter.getItem(position)).type;
                tv_price.setText(((HomeBean.Pm) adapter.getItem(position)).name);
                adapter.notifyDataSetChanged();
                popupWindow_price.dismiss();
                p = 1;
                getShores();

            }
        });

        //地址
        View addressView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_address, (ViewGroup) mRootView, false);
        popupWindow_address = new PopupWindow(addressView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        RecyclerView addressRecyclerView = addressView.findViewById(R.id.recyclerview_address_dialog);
        addressRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        addressAdapter = new DialogAddressAdapter(R.layout.item_address_dialog, null);
        addressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a top-level area row filters by that row's own id.
                area = addressAdapter.getData().get(position).id;
                popupWindow_address.dismiss();
                tv_area.setText(addressAdapter.getData().get(position).name);
                p = 1;
                getShores();
            }
        });

        addressAdapter.setOnMyChildRecycleListener(new OnMyChildRecycleListener() {
            @Override
            public void onChlidClicked(BaseQuickAdapter parentAdapter, View view, int parentPosition, int position) {
                // A tap inside a row's nested sub-area list filters by the sub-area id, found
                // through both the parent and child positions.
                area = addressAdapter.getData().get(parentPosition).sub.get(position).id;
                popupWindow_address.dismiss();
                tv_area.setText(addressAdapter.getData().get(parentPosition).sub.get(position).name);
                p = 1;
                getShores();
            }
        });

        addressRecyclerView.setAdapter(addressAdapter);

        // This must run after the four adapters and the banner loader above are created, since it
        // fills all of them.
        setArguments();

        // Posted so the spinner is switched on once the layout has run. getShores turns it off
        // again in onFinish.
        swipeRefreshLayout_allShores.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout_allShores.setRefreshing(true);
            }
        });

    }


    /**
     * Expects a serializable HomeBean.Home under "data" in the fragment arguments, and reads its
     * slides, nav items and the three filter option lists.
     */
    public void setArguments() {
        final HomeBean.Home home = (HomeBean.Home) getArguments().getSerializable("data");
        banner.setImages(home.slide);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        // home is final so the listener can read each slide's url when it is tapped.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(mActivity, WebActivity.class);
                intent.putExtra("url", home.slide.get(position).url);
                startActivity(intent);
            }
        });
        // Images and style are set first, and start() then displays them.
        banner.start();
        homeToolAdapter.setNewData(home.nav);
        sortZongheAdapter.setNewData(home.pm.pm);
        sortPriceAdapter.setNewData(home.pm.pm_price);
        addressAdapter.setNewData(home.pm.pm_area);
    }

    /**
     * Sends the three requests independently, so their replies may arrive in any order.
     */
    @Override
    protected void initData() {
        getHomeMsg();
        getShores();
        getHomeSeller();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sort:
                popupWindow_zonghe.showAsDropDown(v);
                break;
            case R.id.tv_price:
                popupWindow_price.showAsDropDown(v);
                break;
            case R.id.ll_big_head:
                // Taps before the first successful seller reply do nothing.
                if (homeSellerBean != null) {
                    Intent intent = new Intent(mActivity, SellerActivity.class);
                    intent.putExtra("id", homeSellerBean.data.fristSeller.s_id);
                    startActivity(intent);
                }

                break;
            case R.id.tv_area:
                popupWindow_address.showAsDropDown(v);
                break;
            case R.id.iv_top:
                // Scrolls the product grid back to its first row, the header.
                recyclerView.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }

    /**
     * Each call numbers itself through latest, so only the reply to the newest call is used.
     */
    public void getShores() {
        HashMap<String, String> map = new HashMap<>();
        // The page is sent as a string because the request map holds only strings.
        map.put("p", "" + p);
        if (pm != null) {
            map.put("pm", pm);
        }
        if (price != null) {
            map.put("price", price);
        }
        if (area != null) {
            map.put("area", area);
        }
        // The category value is fixed at "0" for this list.
        map.put("tao_cid", "0");
        // A reply that a newer request (refresh, search or filter) overtook is dropped, so it neither
        // replaces nor extends the newer list.
        final int sent = ++latest;
        RequestCenter.get_pro(this, map, new JsonCallback<ProBean>(ProBean.class) {
            @Override
            public void onSuccess(Response<ProBean> response) {
                if (sent != latest) return;
                ProBean proBean = response.body();
                // Any other status leaves the list and p as they were and fails the load-more footer.
                if (proBean.status == RequestCenter.SUCCESS) {
                    // p is read when the reply arrives, not when the request was sent. Because
                    // only the newest reply gets here, p still has the value that request was sent
                    // with.
                    if (p==1) {
                        list_pro.clear();
                    }
                    list_pro.addAll(proBean.data);
                    homeShoreAdapter.notifyDataSetChanged();
                    // Fewer than 20 rows is the last page, as in the app's other lists.
                    if (proBean.data.size() < 20) {
                        homeShoreAdapter.loadMoreEnd();
                    } else {
                        homeShoreAdapter.loadMoreComplete();
                    }
                    // Raised only after a page has been applied, so a failed page is asked for
                    // again on the next load-more.
                    p++;
                } else {
                    homeShoreAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (swipeRefreshLayout_allShores.isRefreshing()) {
                    swipeRefreshLayout_allShores.setRefreshing(false);
                }
            }

            @Override
            public void onError(Response<ProBean> response) {
                super.onError(response);
                // A failure of an overtaken request leaves the newer request's footer state as it
                // is.
                if (sent == latest) homeShoreAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Sends no parameters. A reply with another status leaves the marquee's current messages in
     * place.
     */
    public void getHomeMsg() {
        RequestCenter.getHomeMsg(this, null, new JsonCallback<HomeMsgBean>(HomeMsgBean.class) {
            @Override
            public void onSuccess(Response<HomeMsgBean> response) {
                HomeMsgBean bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    marqueeView.startWithList(bean.data);
                }
            }
        });
    }

    public void getHomeSeller() {
        RequestCenter.getHomeSeller(this, null, new JsonCallback<HomeSellerBean>(HomeSellerBean.class) {
            @Override
            public void onSuccess(Response<HomeSellerBean> response) {
                // Kept in a field for the featured-seller and seller-grid click handlers, only
                // with status 1, so that they stay inert until the data has loaded.
                if (response.body().status == RequestCenter.SUCCESS) {
                    homeSellerBean = response.body();
                    HomeSellerBean.FirstSeller bean = homeSellerBean.data.fristSeller;
                    // Passing the fragment ties the image load to its lifecycle.
                    Glide.with(AllShoreFragment.this).load(bean.img).into(iv_first);
                    tv_first.setText(bean.seller_name);
                    homeSellerAdapter.setNewData(homeSellerBean.data.seller);
                }
            }
        });
    }

}
