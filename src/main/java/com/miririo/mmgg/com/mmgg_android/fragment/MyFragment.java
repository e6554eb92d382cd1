/*
 * Shows the user's profile screen: a header with avatar, nickname, order badges and counters,
 * above a two-column grid of suggested products that loads in pages of 20. init() fetches the
 * profile and counts and fills the header. initData() fetches one page of products into the
 * adapter. Both run on every resume and on pull-to-refresh. page holds the next page to ask for
 * and is reset to 1 before a reload, while latest tags list requests so that stale replies are
 * dropped. Taps on header entries open other screens, passing a type extra where one screen serves
 * several lists, or show a contact dialog.
 */
package com.miririo.mmgg.com.mmgg_android.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.HomeShoreAdapter;
import com.miririo.mmgg.com.mmgg_android.avtivity.AddressActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.GoodsDetialActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MyAttentionActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MyDownActivty;
import com.miririo.mmgg.com.mmgg_android.avtivity.MyFootActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MyOrderActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.NoticeActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SettingActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.TuikuanActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.WebActivity;
import com.miririo.mmgg.com.mmgg_android.base.BaseFragment;
import com.miririo.mmgg.com.mmgg_android.bean.InfoBean;
import com.miririo.mmgg.com.mmgg_android.bean.InitBean;
import com.miririo.mmgg.com.mmgg_android.bean.ProBean;
import com.miririo.mmgg.com.mmgg_android.bean.UserBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.RecycleGridDivider;
import com.miririo.mmgg.com.mmgg_android.utils.Util;
import com.lzt.tiptextviews.view.TipLayout;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Header view built in initView and installed as the adapter's header, so it scrolls with the
     * product grid; all header widgets are looked up in it rather than in mRootView.
     */
    private View ll_head;
    private RecyclerView recyclerview_me;
    private HomeShoreAdapter homeShoreAdapter;
    private TipLayout tl_img_dfk, tl_img_dsh, tl_img_dfh, tl_img_tuikuan;
    private TextView tv_all_order, tv_bcj_order;
    private SwipeRefreshLayout swipeRefreshLayout_me;
    /**
     * Next page number to request; starts at 1, is set back to 1 before each full reload, and goes
     * up by one only after a full page arrives.
     */
    private int page = 1;
    /** Numbers the list requests; only the reply to the latest one is used. */
    private int latest;
    private ImageView iv_avatar;
    private TextView name_me, tv_love_me, tv_down_me, tv_collect_me, tv_foot_me;
    /**
     * Set from the profile reply in init; it stays null until the first successful reply, and the
     * settings taps do nothing while it is null.
     */
    private UserBean userBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView() {
        super.initView();
        // Inflated against mRootView with attachToRoot false, so it gets matching layout params
        // but is not added there; it is handed to the adapter as its header further down.
        ll_head = LayoutInflater.from(mActivity).inflate(R.layout.head_me, (ViewGroup) mRootView, false);
        recyclerview_me = mRootView.findViewById(R.id.recyclerview_me);
        recyclerview_me.setLayoutManager(new GridLayoutManager(mActivity, 2));
        tl_img_dfk = ll_head.findViewById(R.id.tl_img_dfk);
        tl_img_dsh = ll_head.findViewById(R.id.tl_img_dsh);
        tl_img_dfh = ll_head.findViewById(R.id.tl_img_dfh);
        tv_bcj_order = ll_head.findViewById(R.id.tv_bcj_order);
        tv_all_order=ll_head.findViewById(R.id.tv_all_order);
        tv_all_order.setOnClickListener(this);
        tv_bcj_order.setOnClickListener(this);
        swipeRefreshLayout_me = mRootView.findViewById(R.id.swipeRefreshLayout_me);
        // Pull-to-refresh reloads both the header and the first product page; the spinner is
        // turned off only in init's onFinish.
        swipeRefreshLayout_me.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                init();
                initData();
            }
        });

        ll_head.findViewById(R.id.ll_seller_me).setOnClickListener(this);
        ll_head.findViewById(R.id.ll_pro_me).setOnClickListener(this);
        ll_head.findViewById(R.id.ll_down_me).setOnClickListener(this);
        ll_head.findViewById(R.id.ll_foot_me).setOnClickListener(this);
        ll_head.findViewById(R.id.ll_order_dfk).setOnClickListener(this);
        ll_head.findViewById(R.id.tv_kefu_me).setOnClickListener(this);
        ll_head.findViewById(R.id.help_me).setOnClickListener(this);
        ll_head.findViewById(R.id.ll_order_dfh).setOnClickListener(this);
        ll_head.findViewById(R.id.ll_order_dsh).setOnClickListener(this);
        ll_head.findViewById(R.id.iv_setting).setOnClickListener(this);
        ll_head.findViewById(R.id.tv_my_address).setOnClickListener(this);
        ll_head.findViewById(R.id.tv_edit_persoon).setOnClickListener(this);
        ll_head.findViewById(R.id.ll_tuikuan).setOnClickListener(this);
        ll_head.findViewById(R.id.iv_notice).setOnClickListener(this);
        ll_head.findViewById(R.id.tv_daifa).setOnClickListener(this);
        tl_img_tuikuan = ll_head.findViewById(R.id.tl_img_tuikuan);
        iv_avatar = ll_head.findViewById(R.id.iv_avatar);
        name_me = ll_head.findViewById(R.id.name_me);
        tv_love_me = ll_head.findViewById(R.id.tv_love_me);
        tv_down_me = ll_head.findViewById(R.id.tv_down_me);
        tv_collect_me = ll_head.findViewById(R.id.tv_collect_me);
        tv_foot_me = ll_head.findViewById(R.id.tv_foot_me);
        recyclerview_me.addItemDecoration(new RecycleGridDivider(Util.dip2px(mActivity, 12)));
        // Starts with no data; the first page reply supplies it through setNewData.
        homeShoreAdapter = new HomeShoreAdapter(R.layout.item_shore_home, null);
        homeShoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, GoodsDetialActivity.class);
                // Opens the product detail screen with the tapped product's id under the "id"
                // extra.
                intent.putExtra("id", homeShoreAdapter.getData().get(position).id);
                startActivity(intent);
            }
        });
        recyclerview_me.setAdapter(homeShoreAdapter);
        homeShoreAdapter.setHeaderView(ll_head);
        // Load-more sends the current page, which the last full-page reply has already advanced.
        homeShoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initData();
            }
        }, recyclerview_me);
    }

    @Override
    protected void initData() {
        Map<String, String> param = new HashMap<>();
        // The page number is read here, when the request is built, and sent as the "p" parameter.
        param.put("p", page + "");
        // A reply that a newer request (refresh, search or filter) overtook is dropped, so it neither
        // replaces nor extends the newer list.
        final int sent = ++latest;
        RequestCenter.guessLike(this, param, new JsonCallback<ProBean>(ProBean.class) {
            @Override
            public void onSuccess(Response<ProBean> response) {
                if (sent != latest) return;
                ProBean proBean = response.body();
                if (proBean.status == RequestCenter.SUCCESS) {
                    // Page 1 replaces the list and later pages append. Example: a first reply of
                    // 20 items sets the data, moves page to 2 and re-arms load-more; a following
                    // reply of 7 items is appended and ends load-more, leaving page at 2.
                    if (page == 1) {
                        homeShoreAdapter.setNewData(proBean.data);
                    } else {
                        homeShoreAdapter.addData(proBean.data);
                    }

                    // fewer than a full page means there is nothing more to load
                    if (proBean.data.size() < 20) {
                        homeShoreAdapter.loadMoreEnd();
                    } else {
                        page++;
                        homeShoreAdapter.loadMoreComplete();
                    }
                } else {
                    // A non-success status marks load-more as failed, the same as a network error.
                    homeShoreAdapter.loadMoreFail();
                }

            }

            @Override
            public void onError(Response<ProBean> response) {
                super.onError(response);
                // Errors from superseded requests are ignored, so they cannot mark the newer load
                // as failed.
                if (sent == latest) homeShoreAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Fetches the user profile and order counters, sending the platform and the push registration
     * id from JPushInterface, and fills the header; it does not touch page or the product list.
     */
    public void init() {
        Map<String, String> param = new HashMap<>();
        param.put("app_type", "android");
        param.put("device_token", JPushInterface.getRegistrationID(getContext()));
        RequestCenter.getInit(this, param, new JsonCallback<InitBean>(InitBean.class) {
            @Override
            public void onSuccess(Response<InitBean> response) {
                InitBean initBean = response.body();
                if (initBean.status == RequestCenter.SUCCESS) {
                    userBean = initBean.data.user;
                    InfoBean data = initBean.data.info;
                    // Loads the avatar with Glide tied to this fragment's lifecycle, falling back
                    // to default_avatar when loading fails.
                    Glide.with(MyFragment.this).load(userBean.avatar).apply(RequestOptions.errorOf(R.mipmap.default_avatar)).into(iv_avatar);
                    // A null nickname shows a fixed placeholder text instead.
                    if (userBean.nickname == null) {
                        name_me.setText("还未设置昵称");
                    } else {
                        name_me.setText(userBean.nickname);
                    }
                    // The four order badges and four counters come from info; counts are turned
                    // into text by string concatenation, since setText with a bare int would be
                    // taken as a resource id.
                    tl_img_dfk.setTipCout(data.unpaid_order_count);
                    tl_img_dsh.setTipCout(data.waiting_order_count);
                    tl_img_dfh.setTipCout(data.send_order_count);
                    tl_img_tuikuan.setTipCout(data.retreat_order_count);
                    tv_collect_me.setText("" + data.love_count);
                    tv_down_me.setText("" + data.fabu_down_count);
                    tv_foot_me.setText("" + data.footmark_count);
                    tv_love_me.setText("" + data.seller_love_count);
                    // differ picks which of the two order entries is visible: 0 shows
                    // tv_all_order, and any other value shows tv_bcj_order, so exactly one is
                    // shown.
                    if(data.differ==0){
                        tv_all_order.setVisibility(View.VISIBLE);
                        tv_bcj_order.setVisibility(View.GONE);
                    }else{
                        tv_all_order.setVisibility(View.GONE);
                        tv_bcj_order.setVisibility(View.VISIBLE);
                    }



                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (swipeRefreshLayout_me.isRefreshing()) {
                    swipeRefreshLayout_me.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches header taps by view id. Where MyAttentionActivity or MyOrderActivity serve
        // several lists, the choice goes in the "type" extra. Sellers send 1 and products 0. The
        // three order badges send 1, 2 and 3. tv_bcj_order also sends 2, and tv_all_order sends no
        // type.
        switch (v.getId()) {
            case R.id.tv_edit_persoon:
                // Both the edit and settings entries open SettingActivity with the profile as
                // "data"; before init has succeeded, the tap does nothing.
                if (userBean != null) {
                    Intent settingIntent = new Intent(mActivity, SettingActivity.class);
                    settingIntent.putExtra("data", userBean);
                    startActivity(settingIntent);
                }

                break;
            case R.id.iv_setting:
                if (userBean != null) {
                    Intent settingIntent = new Intent(mActivity, SettingActivity.class);
                    settingIntent.putExtra("data", userBean);
                    startActivity(settingIntent);
                }
                break;
            case R.id.ll_seller_me:
                Intent intent = new Intent(mActivity, MyAttentionActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_pro_me:
                Intent productsIntent = new Intent(mActivity, MyAttentionActivity.class);
                productsIntent.putExtra("type", 0);
                startActivity(productsIntent);
                break;
            case R.id.ll_down_me:
                startActivity(new Intent(mActivity, MyDownActivty.class));
                break;
            case R.id.ll_foot_me:
                startActivity(new Intent(mActivity, MyFootActivity.class));
                break;
            case R.id.ll_order_dfk:
                Intent unpaidIntent = new Intent(mActivity, MyOrderActivity.class);
                unpaidIntent.putExtra("type", 1);
                startActivity(unpaidIntent);
                break;
            case R.id.ll_order_dsh:
                Intent unreceivedIntent = new Intent(mActivity, MyOrderActivity.class);
                unreceivedIntent.putExtra("type", 3);
                startActivity(unreceivedIntent);
                break;
            case R.id.ll_order_dfh:
                Intent unsentIntent = new Intent(mActivity, MyOrderActivity.class);
                unsentIntent.putExtra("type", 2);
                startActivity(unsentIntent);
                break;
            case R.id.ll_tuikuan:
                startActivity(new Intent(mActivity, TuikuanActivity.class));
                break;
            case R.id.tv_bcj_order:
                Intent bcjIntent = new Intent(mActivity, MyOrderActivity.class);
                bcjIntent.putExtra("type", 2);
                startActivity(bcjIntent);
             break;
            case R.id.tv_all_order:
                startActivity(new Intent(mActivity, MyOrderActivity.class));
                break;
            case R.id.tv_my_address:
                startActivity(new Intent(mActivity, AddressActivity.class));
                break;
            case R.id.help_me:
                // The help and rules entries open WebActivity with a fixed page address and a
                // title.
                Intent helpIntent = new Intent(mActivity, WebActivity.class);
                helpIntent.putExtra("url", "https://app.shop.example/daifa/WebApi/helper");
                helpIntent.putExtra("title", "帮助中心");
                startActivity(helpIntent);
                break;
            case R.id.iv_notice:
                startActivity(new Intent(mActivity, NoticeActivity.class));
                break;
            case R.id.tv_daifa:
                Intent rulesIntent = new Intent(mActivity, WebActivity.class);
                rulesIntent.putExtra("url", "https://app.shop.example/daifa/WebApi/daifa");
                rulesIntent.putExtra("title", "代发规则");
                startActivity(rulesIntent);
                break;
            case R.id.tv_kefu_me:
                // Builds a bottom dialog with contact details. It slides in and out from the
                // bottom and closes on an outside touch, the back key or fl_dialog_no. It also
                // handles taps on the two contact rows.
                AnyLayer.dialog(getContext()).contentView(R.layout.dialog_contant)
                        .backgroundColorRes(R.color.dialog_bg)
                        .gravity(Gravity.BOTTOM)
                        .cancelableOnTouchOutside(true)
                        .cancelableOnClickKeyBack(true)
                        .contentAnimator(new Layer.AnimatorCreator() {
                            @Override
                            public Animator createInAnimator(View target) {
                                return AnimatorHelper.createBottomInAnim(target);
                            }

                            @Override
                            public Animator createOutAnimator(View target) {
                                return AnimatorHelper.createBottomOutAnim(target);
                            }
                        }).bindData(new Layer.DataBinder() {
                    @Override
                    public void bindData(Layer layer) {
                        ((TextView) layer.getView(R.id.tv_qq_dialog)).setText("QQ:100000000");
                        ((TextView) layer.getView(R.id.tv_tel_dialog)).setText("电话:00000000000");
                    }
                }).onClickToDismiss(new int[]{R.id.fl_dialog_no})
                        .onClick(new Layer.OnClickListener() {
                            @Override
                            public void onClick(Layer layer, View v) {
                                switch (v.getId()) {
                                    case R.id.tv_tel_dialog:
                                        // ACTION_DIAL only opens the dialer with the number filled
                                        // in; placing the call is left to the user.
                                        Uri uri = Uri.parse("tel:" + "00000000000");
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_DIAL);
                                        intent.setData(uri);
                                        startActivity(intent);
                                        layer.dismiss();
                                        break;
                                    case R.id.tv_qq_dialog:
                                        // startActivity throws when no installed app handles this
                                        // chat link, so the failure is caught and a toast is shown
                                        // instead.
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + "100000000")));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showToast("请检查是否安装QQ");
                                        }
                                        // The dialog closes whether or not the chat link opened.
                                        layer.dismiss();
                                        break;
                                }
                            }
                        }, R.id.tv_tel_dialog, R.id.tv_qq_dialog).show();
                break;
        }
    }

    @Override
    public void onResume() {
        // Reloads the header and the first page each time the fragment comes back into view, so
        // counts changed on other screens show up.
        super.onResume();
        init();
        // page must be reset before initData, because initData sends the value it finds.
        page = 1;
        initData();
    }
}
