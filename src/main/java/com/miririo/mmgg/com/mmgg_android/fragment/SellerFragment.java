/*
 * Shows the seller's own page: a header with avatar, nickname, publish and download counts and
 * shortcut buttons, above a two-column grid of the seller's products loaded page by page. Two
 * requests feed it. init() fetches the profile into userBean and fills the header, while
 * initData() fetches the product page held in page and either replaces or appends the grid data.
 * onResume and pull-to-refresh both reset page to 1 and run both requests, so the screen is
 * rebuilt each time it comes back into view. Header buttons read userBean, so most of them act
 * only after init() has succeeded.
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
import com.miririo.mmgg.com.mmgg_android.avtivity.GoodsDetialActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.NoticeActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerSettingActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.WebActivity;
import com.miririo.mmgg.com.mmgg_android.base.BaseFragment;
import com.miririo.mmgg.com.mmgg_android.bean.ProBean;
import com.miririo.mmgg.com.mmgg_android.bean.SellerBean;
import com.miririo.mmgg.com.mmgg_android.bean.UserBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.RecycleGridDivider;
import com.miririo.mmgg.com.mmgg_android.utils.Util;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public class SellerFragment extends BaseFragment implements View.OnClickListener {
    private View ll_head;
    private RecyclerView recyclerview_me;
    private TextView tv_xiazailiang, tv_fabuliang;
    private SwipeRefreshLayout swipeRefreshLayout_me;
    private HomeShoreAdapter homeShoreAdapter;
    private ImageView iv_avatar;
    private TextView name_me;
    /**
     * Profile from the last successful init(). It stays null until then, and onClick checks it
     * before any button that reads it.
     */
    private UserBean userBean;
    /**
     * Next product page to request, counted from 1. It is reset to 1 before a full reload and is
     * advanced only after a full page of 20 arrives.
     */
    private int page = 1;
    private TextView tv_tui;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_seller;
    }

    @Override
    protected void initView() {
        super.initView();
        // The header is inflated against the root only to get layout params (attach is false). It
        // joins the list later through setHeaderView, so it scrolls with the grid.
        ll_head = LayoutInflater.from(mActivity).inflate(R.layout.head_me_seller, (ViewGroup) mRootView, false);
        recyclerview_me = mRootView.findViewById(R.id.recyclerview_me);
        // Two columns. Item spacing comes from the divider added below.
        recyclerview_me.setLayoutManager(new GridLayoutManager(mActivity, 2));
        tv_xiazailiang = ll_head.findViewById(R.id.tv_xiazailiang);
        tv_fabuliang = ll_head.findViewById(R.id.tv_fabuliang);
        swipeRefreshLayout_me = mRootView.findViewById(R.id.swipeRefreshLayout_me);

        // Pull-to-refresh restarts paging at 1 and reloads both the profile and the products. The
        // spinner is cleared in init()'s onFinish, not by the product request.
        swipeRefreshLayout_me.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                init();
                initData();
            }
        });

        // Every header shortcut goes to onClick(View) below, which switches on the view id.
        ll_head.findViewById(R.id.iv_setting).setOnClickListener(this);
        ll_head.findViewById(R.id.tv_edit_persoon).setOnClickListener(this);
        ll_head.findViewById(R.id.iv_notice).setOnClickListener(this);
        ll_head.findViewById(R.id.btn_kefu).setOnClickListener(this);
        ll_head.findViewById(R.id.btn_home).setOnClickListener(this);
        ll_head.findViewById(R.id.btn_ad).setOnClickListener(this);
        ll_head.findViewById(R.id.btn_ad_m).setOnClickListener(this);
        ll_head.findViewById(R.id.btn_products).setOnClickListener(this);
        ll_head.findViewById(R.id.btn_intro).setOnClickListener(this);
        ll_head.findViewById(R.id.btn_op).setOnClickListener(this);
        // Kept in a field because init() shows or hides it according to the profile.
        tv_tui = ll_head.findViewById(R.id.btn_tui);
        tv_tui.setOnClickListener(this);


        iv_avatar = ll_head.findViewById(R.id.iv_avatar);
        name_me = ll_head.findViewById(R.id.name_me);


        // 12dp of spacing, converted to pixels for the current screen density.
        recyclerview_me.addItemDecoration(new RecycleGridDivider(Util.dip2px(mActivity, 12)));
        // Starts with no data; initData() fills it.
        homeShoreAdapter = new HomeShoreAdapter(R.layout.item_shore_home, null);
        homeShoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, GoodsDetialActivity.class);
                // Opens the product detail for the tapped item, using the id from the adapter's
                // current data list.
                intent.putExtra("id", homeShoreAdapter.getData().get(position).id);
                startActivity(intent);
            }
        });
        recyclerview_me.setAdapter(homeShoreAdapter);

        // The header takes the first row of the grid, above the products.
        homeShoreAdapter.setHeaderView(ll_head);
        // Scrolling to the end requests the page held in page. initData() has already advanced it
        // after the previous full page.
        homeShoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                initData();
            }
        }, recyclerview_me);
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("p", page + "");
        RequestCenter.getMyProduct(this, map, new JsonCallback<ProBean>(ProBean.class) {
            @Override
            public void onSuccess(Response<ProBean> response) {
                ProBean body = response.body();
                if (body.status == RequestCenter.SUCCESS) {
                    // Page 1 replaces the list so that a refresh drops old items; later pages are
                    // appended.
                    if (page == 1) {
                        homeShoreAdapter.setNewData(body.data);
                    } else {
                        homeShoreAdapter.addData(body.data);
                    }
                    // Fewer than 20 items marks the last page and stops load-more, while a full
                    // page advances page. For example, page 1 returns 20 items, so page becomes 2;
                    // page 2 returns 7 items, so loading ends with page still 2.
                    if (body.data.size() < 20) {
                        homeShoreAdapter.loadMoreEnd();
                    } else {
                        page++;
                        homeShoreAdapter.loadMoreComplete();
                    }
                } else {
                    // A non-success status is handled like a network error. The footer shows a
                    // failed state and page is left unchanged, so a retry asks for the same page.
                    homeShoreAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Response<ProBean> response) {
                super.onError(response);
                homeShoreAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Fetches the seller profile and counts, sending the platform and the JPush registration id as
     * device_token. On a success status it stores userBean and fills the avatar, nickname, counts
     * and btn_tui visibility. On any other status the header keeps its previous values and
     * userBean is not replaced.
     */
    public void init() {

        Map<String, String> map = new HashMap<>();
        map.put("app_type", "android");
        map.put("device_token", JPushInterface.getRegistrationID(getContext()));
        RequestCenter.getSellerInit(SellerFragment.this, map, new JsonCallback<SellerBean>(SellerBean.class) {
            @Override
            public void onSuccess(Response<SellerBean> response) {
                SellerBean body = response.body();
                if (body.status == RequestCenter.SUCCESS) {
                    userBean = body.data.user;
                    // Shows default_avatar if the image load fails.
                    Glide.with(SellerFragment.this).load(userBean.avatar).apply(RequestOptions.errorOf(R.mipmap.default_avatar)).into(iv_avatar);

                    // A null nickname shows a fixed placeholder text instead of an empty label.
                    if (userBean.nickname == null) {
                        name_me.setText("还未设置昵称");
                    } else {
                        name_me.setText(userBean.nickname);
                    }

                    SellerBean.Info info = body.data.info;
                    tv_fabuliang.setText(info.fabu_count);
                    tv_xiazailiang.setText(info.down_count);
                    // INVISIBLE, not GONE, keeps the button's space in the header layout.
                    if (userBean.bigseller_btn) {
                        tv_tui.setVisibility(View.VISIBLE);
                    } else {
                        tv_tui.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Runs after success or error, so the refresh spinner stops whenever the profile
            // request ends.
            @Override
            public void onFinish() {
                super.onFinish();
                if (swipeRefreshLayout_me.isRefreshing()) {
                    swipeRefreshLayout_me.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Handles every header shortcut by view id. Most of them open WebActivity on a seller web page
     * whose query carries userBean.token. The token goes through Uri.encode so that characters
     * such as & or = cannot break the query string, and the title extra is left empty.
     */
    @Override
    public void onClick(View v) {
        // Every button but the notices reads the profile, so none opens until init() has loaded it.
        if (userBean == null && v.getId() != R.id.iv_notice) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_setting: //设置
                if (userBean != null) {
                    Intent intent = new Intent(mActivity, SellerSettingActivity.class);
                    // Passes the whole profile object to the settings screen as an extra.
                    intent.putExtra("data", userBean);
                    startActivity(intent);
                }

                break;
            case R.id.tv_edit_persoon: //编辑
                Intent intent_edit = new Intent(getContext(), WebActivity.class);
                intent_edit.putExtra("url", String.format("https://app.shop.example/daifa/seller/seller_info?token=%s", Uri.encode(userBean.token)));
                intent_edit.putExtra("title", "");
                startActivity(intent_edit);
                break;
            case R.id.iv_notice: //通知
                // Notices need no profile, which is why the guard above lets this id through.
                startActivity(new Intent(mActivity, NoticeActivity.class));
                break;

            case R.id.btn_kefu:
                // The dialog shows and reaches the profile's tel and QQ, so nothing opens until the
                // profile has loaded.
                if (userBean == null) {
                    return;
                }
                // Bottom dialog that slides in and out from the bottom edge. A tap outside it or
                // Back closes it.
                AnyLayer.dialog(getContext())
                        .contentView(R.layout.dialog_contant)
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
                        })
                        .bindData(new Layer.DataBinder() {
                            @Override
                            public void bindData(Layer layer) {
                                TextView tv_qq_dialog = layer.getView(R.id.tv_qq_dialog);
                                // Shows the contact that the entries below reach.
                                tv_qq_dialog.setText("QQ:" + userBean.qq);
                                TextView tv_tel_dialog = layer.getView(R.id.tv_tel_dialog);
                                // The tel value is shown with a leading 0, the same prefix used
                                // when dialing below.
                                tv_tel_dialog.setText("电话:" + "0" + userBean.tel);
                            }
                        })

                        .onClickToDismiss(new int[]{R.id.fl_dialog_no})
                        .onClick(new Layer.OnClickListener() {
                            @Override
                            public void onClick(Layer layer, View v) {
                                switch (v.getId()) {
                                    case R.id.tv_tel_dialog:
                                        Uri telUri = Uri.parse("tel:" + "0" + userBean.tel);
                                        Intent callIntent = new Intent();
                                        // ACTION_DIAL only puts the number into the dialer; the
                                        // user still places the call.
                                        callIntent.setAction(Intent.ACTION_DIAL);
                                        callIntent.setData(telUri);
                                        startActivity(callIntent);
                                        layer.dismiss();

                                        break;
                                    case R.id.tv_qq_dialog:
                                        // If no installed app handles the chat link, startActivity
                                        // throws and the catch shows a toast asking the user to
                                        // check that the app is installed.
                                        try {
                                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + userBean.qq;
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showToast("请检查是否安装QQ");
                                        }
                                        // The dialog closes whether or not the link opened.
                                        layer.dismiss();

                                        break;
                                }
                            }

                        }, R.id.tv_tel_dialog, R.id.tv_qq_dialog)
                        .show();


                break;

            case R.id.btn_home: //店铺首页
                Intent intent_home = new Intent(getContext(), SellerActivity.class);
                // Opens this seller's own shop page by its s_id.
                intent_home.putExtra("id", userBean.s_id);
                startActivity(intent_home);
                break;
            case R.id.btn_ad: //投广告
                Intent intent_ad = new Intent(getContext(), WebActivity.class);
                intent_ad.putExtra("url", String.format("https://app.shop.example/daifa/seller/adver_buy?token=%s", Uri.encode(userBean.token)));
                intent_ad.putExtra("title", "");
                startActivity(intent_ad);
                break;
            case R.id.btn_ad_m: //广告管理
                Intent intent_ad_m = new Intent(getContext(), WebActivity.class);
                intent_ad_m.putExtra("url", String.format("https://app.shop.example/daifa/seller/adver_list?token=%s", Uri.encode(userBean.token)));
                intent_ad_m.putExtra("title", "");
                startActivity(intent_ad_m);
                break;

            case R.id.btn_products: //产品管理
                Intent intent_products = new Intent(getContext(), WebActivity.class);
                intent_products.putExtra("url", String.format("https://app.shop.example/daifa/seller/pro_list?token=%s", Uri.encode(userBean.token)));
                intent_products.putExtra("title", "");
                startActivity(intent_products);
                break;

            case R.id.btn_intro: //编辑店铺
                Intent intent_intro = new Intent(getContext(), WebActivity.class);
                intent_intro.putExtra("url", String.format("https://app.shop.example/daifa/seller/setting_content?token=%s", Uri.encode(userBean.token)));
                intent_intro.putExtra("title", "");
                startActivity(intent_intro);
                break;

            case R.id.btn_op: //操作记录
                Intent intent_op = new Intent(getContext(), WebActivity.class);
                intent_op.putExtra("url", String.format("https://app.shop.example/daifa/seller/seller_log_list?token=%s", Uri.encode(userBean.token)));
                intent_op.putExtra("title", "");
                startActivity(intent_op);
                break;

            // Reachable only when init() made btn_tui visible, since an INVISIBLE view receives no
            // clicks.
            case R.id.btn_tui: //热推大卖家
                Intent intent_tui = new Intent(getContext(), WebActivity.class);
                intent_tui.putExtra("url", String.format("https://app.shop.example/daifa/seller/big_seller?token=%s", Uri.encode(userBean.token)));
                intent_tui.putExtra("title", "");
                startActivity(intent_tui);
                break;
        }
    }

    /**
     * Reloads the profile and the first product page each time the fragment resumes, so changes
     * made in the screens opened from here show on return. page is reset before initData() so that
     * it asks for page 1 and replaces the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        init();
        page = 1;
        initData();
    }
}
