/*
 * Shows the detail page of one product, whose id comes from the launching intent's "id" extra.
 * netWoke requests the detail, and on a successful status it stores the response in goodDetialBean
 * and calls setData, which fills the banner pager, price, seller block and description image list.
 * The inflated header view holds most controls and joins the ListView as its first row only inside
 * setData. Header and bottom-bar clicks all reach onClick, where most actions check that
 * goodDetialBean is non-null first. Scroll callbacks record row heights in recordSp, from which
 * getScrollY derives an offset that fades the toolbar and status bar.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.ImgsAdapter;
import com.miririo.mmgg.com.mmgg_android.adapter.MainAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.bean.GoodDetialBean;
import com.miririo.mmgg.com.mmgg_android.bean.UserBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.dialog.ColorSizeDialog;
import com.miririo.mmgg.com.mmgg_android.dialog.DaifaDialog;
import com.miririo.mmgg.com.mmgg_android.dialog.MinfDialog;
import com.miririo.mmgg.com.mmgg_android.dialog.ZhuancunDialog;
import com.miririo.mmgg.com.mmgg_android.fragment.BannerFragment;
import com.miririo.mmgg.com.mmgg_android.fragment.BannerVideoFragment;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.SharedPreferencesUtil;
import com.miririo.mmgg.com.mmgg_android.utils.Util;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public class GoodsDetialActivity extends BaseActivity {

    private Toolbar toolbar;
    private ViewPager viewPage_banner;
    private TextView banner_title, tv_price_s_good_detail,tv_follow_pro;
    private LinearLayout ll_daifa_detail;
    private TextView tv_jubao,name_shop_detial,tv_price,tv_collcet,tv_share,tv_click_detial,tv_address_detial;
    private TextView tv_download_detial,tv_zhuan_detial,tv_pyq_detial;

    private RoundedImageView iv_avatar_detial;
    private TextView tv_seller_name_detial;
    private LinearLayout ll_follow_shop;

    private ListView recyclerView_img;
    /**
     * Header inflated in initViews and kept in a field so setData can add it to the list once the
     * detail has arrived.
     */
    private View view;
    private DaifaDialog daifaDialog;
    private ColorSizeDialog colorSizeDialog;
    private MinfDialog minfDialog;
    /**
     * Product id from the intent; it goes unchanged into the detail, footprint, favourite, report,
     * resend and ZhuancunDialog requests.
     */
    private String id;
    /**
     * Whole server response, null until a response with the success status arrives; onClick tests
     * it before any action that reads data.
     */
    private GoodDetialBean goodDetialBean;

    /**
     * Adapter position of the first visible row, with the header at 0; written in onScroll and
     * read by getScrollY.
     */
    private int mCurrentfirstVisibleItem = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_detial;
    }

    @Override
    public void initViews() {
        // Must exist before the scroll listener set in setData fires, because onScroll and
        // getScrollY read it without a null check.
        recordSp = new SparseArray(0);//初始化保存ListView中Item高度记录的变量
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // May be null when the extra is missing; it is still put into the request maps as is.
        id = getIntent().getStringExtra("id");
        recyclerView_img = findViewById(R.id.recyclerview_detial_img);

        // With a null root the header is not in the screen here; it becomes visible only when
        // setData adds it with addHeaderView.
        view = LayoutInflater.from(GoodsDetialActivity.this).inflate(R.layout.head_goods_detial,null,false);

        // Every setOnClickListener(this) sends the click to onClick below, which dispatches on the
        // view id.
        view.findViewById(R.id.iv_back_good_detail).setOnClickListener(this);
        view.findViewById(R.id.layout_params).setOnClickListener(this);
        view.findViewById(R.id.iv_avatar_detial).setOnClickListener(this);
        viewPage_banner = view.findViewById(R.id.viewPage_banner); //轮播图
        tv_price_s_good_detail = view.findViewById(R.id.tv_price_s_good_detail);
        tv_follow_pro = view.findViewById(R.id.tv_follow_pro);
        banner_title = view.findViewById(R.id.banner_title);
        ll_daifa_detail = view.findViewById(R.id.ll_daifa_detail);
        ll_daifa_detail.setOnClickListener(this);
        tv_jubao = view.findViewById(R.id.tv_jubao);
        name_shop_detial = view.findViewById(R.id.name_shop_detial); //商品名字

        tv_jubao.setOnClickListener(this);
        tv_price = view.findViewById(R.id.tv_price_good_detail);
        tv_collcet = view.findViewById(R.id.tv_collcet_detial);
        tv_collcet.setOnClickListener(this);
        tv_share = view.findViewById(R.id.tv_share_detial);
        tv_share.setOnClickListener(this);

        tv_click_detial = view.findViewById(R.id.tv_click_detial);
        tv_address_detial = view.findViewById(R.id.tv_address_detial);

        tv_download_detial = view.findViewById(R.id.tv_download_detial);

        view.findViewById(R.id.tv_taobao_detial).setOnClickListener(this);
        view.findViewById(R.id.tv_tmall_detial).setOnClickListener(this);
        view.findViewById(R.id.tv_pdd_detial).setOnClickListener(this);
        view.findViewById(R.id.tv_wechat_detial).setOnClickListener(this);
        view.findViewById(R.id.tv_kefu_detial).setOnClickListener(this);

        tv_zhuan_detial = view.findViewById(R.id.tv_zhuan_detial);
        tv_zhuan_detial.setOnClickListener(this);
        tv_pyq_detial = view.findViewById(R.id.tv_pyq_detial);
        tv_pyq_detial.setOnClickListener(this);


        //下面tab键
        findViewById(R.id.tv_put_cart_detail).setOnClickListener(this);
        // Bottom-bar views belong to the activity layout, so they are found with the activity's
        // findViewById rather than the header's.
        findViewById(R.id.tv_buy_detail).setOnClickListener(this);
        findViewById(R.id.tv_home_detial).setOnClickListener(this);
        findViewById(R.id.tv_service_detial).setOnClickListener(this);
        findViewById(R.id.tv_shoopingcart_detial).setOnClickListener(this);

        view.findViewById(R.id.layout_specs).setOnClickListener(this);
        iv_avatar_detial = view.findViewById(R.id.iv_avatar_detial);
        view.findViewById(R.id.ll_into_shop).setOnClickListener(this);


        ll_follow_shop = view.findViewById(R.id.ll_follow_shop);
        ll_follow_shop.setOnClickListener(this);
        tv_seller_name_detial = view.findViewById(R.id.tv_seller_name_detial);



        // The three dialogs are built once and reused; setData later gives colorSizeDialog and
        // minfDialog the detail, while daifaDialog gets no data here.
        colorSizeDialog = new ColorSizeDialog(this, R.style.DialogThemeSizeColor);
        minfDialog = new MinfDialog(this, R.style.DialogThemeSizeColor);
        daifaDialog = new DaifaDialog(this,R.style.DialogThemeSizeColor);



        recyclerView_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position includes the header row, so the picture index is one less.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GoodsDetialActivity.this, ShowPicActivity.class);
                // goodDetialBean is set here, because the list gets its adapter only in setData,
                // which runs after the field is assigned.
                intent.putStringArrayListExtra("paths", goodDetialBean.data.descImg);//传递图片集合
                intent.putExtra("position", position - 1);//传递position
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Full-screen mode with top_view as the status-bar spacer lets the header draw under the
        // status bar; setHeaderSearchColor later re-inits the bar alpha while scrolling.
        ImmersionBar.with(this).statusBarView(R.id.top_view).navigationBarColor(R.color.colorPrimary).fullScreen(true).addTag("PicAndColor").init();
    }

    @Override
    public void netWoke() {
        // Shown before the request and dismissed in onFinish, which the OkGo callback runs after
        // either success or error.
        loadingDialog.show();
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        RequestCenter.getGoodDetial(this, map, new JsonCallback<GoodDetialBean>(GoodDetialBean.class) {
            @Override
            public void onSuccess(Response<GoodDetialBean> response) {
                // Stored only with status 1, so the null guards in onClick keep the buttons inert
                // until the detail, with its data, has loaded.
                if(response.body().status==RequestCenter.SUCCESS){
                    goodDetialBean = response.body();
                    setData(goodDetialBean.data);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the loading dialog whatever the outcome; a non-success status shows no
                // message to the user.
                loadingDialog.dismiss();
            }
        });
        // Sent right after the detail request without waiting for it, so the two requests are
        // independent.
        footMark();
    }



    /**
     * The parameter shadows the field: inside this method goodDetialBean is the inner data object,
     * not the response wrapper. Each call adds another header and another scroll listener.
     */
    private void setData(final GoodDetialBean.GoodDetial goodDetialBean) {

        colorSizeDialog.setData(goodDetialBean);
        minfDialog.setData(goodDetialBean);

        //轮播图适配器
        ArrayList<Fragment> list = new ArrayList<>();
        // One pager page per image URL; with an empty img list the pager has no pages.
        for (int i = 0; i < goodDetialBean.img.size(); i++) {
            // When is_ship equals "2", the first slot becomes a video page that also receives
            // ship_ar. Example: three images with is_ship "2" give a video page followed by two
            // image pages, so the count stays img.size().
            if(i == 0 && "2".equals(goodDetialBean.is_ship)){
                BannerVideoFragment fragment = new BannerVideoFragment(); //填充页 传参
                Bundle bundle = new Bundle();
                bundle.putInt("pos", i);
                bundle.putString("ship_ar",goodDetialBean.ship_ar);
                bundle.putStringArrayList("imgs",goodDetialBean.img);
                fragment.setArguments(bundle);
                list.add(fragment);
            }else{
                BannerFragment fragment = new BannerFragment(); //填充页 传参
                Bundle bundle = new Bundle();
                bundle.putInt("pos", i);
                bundle.putStringArrayList("imgs",goodDetialBean.img);
                fragment.setArguments(bundle);
                list.add(fragment);
            }
        }

        final MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), list);  //适配器
        viewPage_banner.setAdapter(adapter);
        // Setting the limit to the page count keeps every banner fragment alive while swiping;
        // ViewPager raises values below 1 to 1.
        viewPage_banner.setOffscreenPageLimit(goodDetialBean.img.size());
        viewPage_banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows the 1-based page number over the total, for example "3/5" on the third of
                // five pages; it is updated only when a page gets selected.
                banner_title.setText(String.format("%s/%s",position+1,goodDetialBean.img.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        if (goodDetialBean.is_preference) {
            // is_preference decides whether the row that opens daifaDialog is shown.
            ll_daifa_detail.setVisibility(View.VISIBLE);
        } else {
            ll_daifa_detail.setVisibility(View.GONE);
        }

        if (goodDetialBean.tk_true) {
            // tk_true shows exactly one of the two buttons, either the one that opens
            // ZhuancunDialog or the direct share button.
            tv_zhuan_detial.setVisibility(View.VISIBLE);
            tv_pyq_detial.setVisibility(View.GONE);
        } else {
            tv_zhuan_detial.setVisibility(View.GONE);
            tv_pyq_detial.setVisibility(View.VISIBLE);
        }

        name_shop_detial.setText(goodDetialBean.title); //设置商品名字

        // The price is split at the decimal point into a large integer part and a small fractional
        // part. Example: "128.50" becomes "128" and ".50"; a whole price such as "128" has none.
        String[] split = goodDetialBean.price.split("\\.");
        // String.split drops trailing empty strings, so "128." yields only "128" and the small
        // fractional text stays empty.
        tv_price.setText(split[0]);
        tv_price_s_good_detail.setText(split.length > 1 ? "."+split[1] : "");

        if (goodDetialBean.pro_love) {
            // The label and the selected state both come from pro_love; setLoveGood later reads
            // the selected state to choose love or unlove, so the two must stay in step.
            tv_collcet.setText("已收藏");
        } else {
            tv_collcet.setText("收藏");
        }
        tv_collcet.setSelected(goodDetialBean.pro_love);

        tv_click_detial.setText("点击" + goodDetialBean.seal);
        tv_download_detial.setText("下载发布" + (goodDetialBean.down + goodDetialBean.fabu));

        // Glide shows the default picture if the avatar fails to load.
        Glide.with(GoodsDetialActivity.this).load(goodDetialBean.avatar).apply(RequestOptions.errorOf(R.mipmap.default_manufacturer)).into(iv_avatar_detial);
        tv_seller_name_detial.setText(goodDetialBean.seller_name);
        tv_address_detial.setText(goodDetialBean.address);


        // The selected state records whether the shop is followed; onClick passes it to setLove,
        // which sends the opposite request.
        ll_follow_shop.setSelected(goodDetialBean.seller_love);
        if (goodDetialBean.seller_love) {
            tv_follow_pro.setText("已关注");
        } else {
            tv_follow_pro.setText("关注店铺");
        }

        // The image adapter is set first and the header then becomes row 0, so description image i
        // sits at position i + 1. This matches the position - 1 in the item listener and the keys
        // in recordSp.
        recyclerView_img.setAdapter(new ImgsAdapter(this, goodDetialBean.descImg));

        recyclerView_img.addHeaderView(view);
        recyclerView_img.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //滚动时一直会调用此方法，firstVisibleItem表示当前第一个可见的Item索引值
                mCurrentfirstVisibleItem = firstVisibleItem;
                // The child at index 0 is the first row on screen; it is null while the list has
                // no laid-out rows.
                View firstView = view.getChildAt(0);
                if (null != firstView) {
                    //获取当前第一个可见Item值,若如果Map中无此对应值，则新建一个ItemRecod对象并返回
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (itemRecod == null) {
                        itemRecod = new ItemRecod();
                    }
                    itemRecod.height = firstView.getHeight();//改变Item高度
                    itemRecod.top = firstView.getTop();//记录Item顶部位置
                    // SparseArray.append behaves like put when the key is not larger than the last
                    // key, so revisiting a position overwrites its record.
                    recordSp.append(firstVisibleItem, itemRecod);//put到集合中去
                  // The bar alpha is recomputed on every scroll callback from the newly updated
                  // records.
                  setHeaderSearchColor(getScrollY());
                }
            }
        });
    }


    /**
     * type 0 taobao, 1 tmall, 2 wechat, 3 pinduoduo, and any other value weshop_share. The token
     * is URL-encoded, but the product id is inserted unchanged. Without a stored user the login
     * screen opens instead.
     */
    public void send(int type) {
        // Returns without doing anything when Util.isLogin reports false.
        if (!Util.isLogin(this)) return;
        UserBean user = SharedPreferencesUtil.getData("user", UserBean.class);
        String url;
        // Types 0 to 2 and the default case share one URL pattern that differs only in its path,
        // with the encoded token and the raw id as query values.
        if (type == 0) {
            url = String.format("https://app.shop.example/daifa/FabuApi/send_tao?token=%s&p_id=%s", Uri.encode(user.token), id);
        } else if (type == 1) {
            url = String.format("https://app.shop.example/daifa/FabuApi/send_tmall?token=%s&p_id=%s", Uri.encode(user.token), id);
        } else if (type == 2) {
            url = String.format("https://app.shop.example/daifa/FabuApi/send_wx?token=%s&p_id=%s", Uri.encode(user.token), id);
        } else if (type == 3) {
            // A fixed address to which token and p_id are appended as extra query parameters by
            // concatenation instead of String.format.
            url = "https://mms.pinduoduo.com/login?redirectUrl=https%3A%2F%2Fmms.pinduoduo.com%2Fservice-market%2Fauth%3Fresponse_type%3Dcode%26client_id%3DYOUR_PDD_CLIENT_ID%26redirect_uri%3Dpdd.shop.example%252Fapi%26state%3DaHR0cDovL3RodW1iLm1tZ2cuY29tL1BpbmcvaW5kZXg%2FaWQ9NDI4MjEzJnRva2VuPUFETldZVk5rWEdJSU5nYzJYVDFVTTF3K1ZERUhOQWM0VVdNPQ%3D%3D&token=" +
                    Uri.encode(user.token) + "&p_id=" + id;
        } else {
            url = String.format("https://app.shop.example/daifa/FabuApi/weshop_share?token=%s&p_id=%s", Uri.encode(user.token), id);
        }
        // Each URL opens in WebActivity under the title "分享".
        Intent intent = new Intent(GoodsDetialActivity.this, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "分享");
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar_detial:
                //进入商铺
                if (goodDetialBean != null) {
                    // This and the ll_into_shop case both open the seller page with the product's
                    // s_id.
                    Intent intent = new Intent(GoodsDetialActivity.this, SellerActivity.class);
                    intent.putExtra("id", goodDetialBean.data.s_id);
                    startActivity(intent);
                }
                break;
            case R.id.iv_back_good_detail:
                finish();
                break;
            case R.id.layout_params:
                minfDialog.show();
                break;
            case R.id.layout_specs:
                // The shared dialog needs its type set before each show, because one instance
                // serves ordering and the cart. Specs and buy use TYPE_ORDER, and the cart button
                // uses TYPE_SHOP_CART.
                colorSizeDialog.setType(ColorSizeDialog.TYPE_ORDER);
                colorSizeDialog.show();
                break;
            case R.id.ll_daifa_detail:
                daifaDialog.show();
                break;
            case R.id.ll_follow_shop:
                if (goodDetialBean!=null){
                    // Passes the current follow state; setLove reads goodDetialBean.data.s_id,
                    // hence the null check above.
                    setLove(ll_follow_shop.isSelected());
                }
                break;
            case R.id.ll_into_shop:
                if (goodDetialBean != null) {
                    Intent intent = new Intent(GoodsDetialActivity.this, SellerActivity.class);
                    intent.putExtra("id", goodDetialBean.data.s_id);
                    startActivity(intent);
                }
                break;
            case R.id.tv_buy_detail:
                colorSizeDialog.setType(ColorSizeDialog.TYPE_ORDER);
                colorSizeDialog.show();
                break;
            case R.id.tv_collcet_detial:
                // Needs no null check, because setLoveGood sends only the id from the intent.
                setLoveGood(tv_collcet.isSelected());
                break;
            case R.id.tv_home_detial:
                // The tab label travels as the "type" extra to whichever main screen
                // toMainAvtivity picks.
                toMainAvtivity("首页");
                break;
            case R.id.tv_jubao:
                //进入举报界面
                if (goodDetialBean != null && goodDetialBean.data.is_open) {
                    // Reporting needs a loaded detail with is_open true, and it sends both the
                    // product id and the seller id.
                    Intent intent = new Intent(GoodsDetialActivity.this, ReportActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("s_id", goodDetialBean.data.s_id);
                    startActivity(intent);
                }
                break;

            case R.id.tv_kefu_detial:
                //客服咨询
                if (goodDetialBean == null) {
                    // Returning here instead of breaking has the same effect, since nothing
                    // follows the switch.
                    return;
                }
                AnyLayer.dialog(this)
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
                            // A missing or empty QQ number shows "暂无"; the phone number is shown
                            // as is.
                            @Override
                            public void bindData(@NonNull Layer layer) {
                                //对弹出的view进行数据绑定
                                if (goodDetialBean.data.qq != null && !goodDetialBean.data.qq.isEmpty()) {
                                    TextView textView = layer.getView(R.id.tv_qq_dialog);
                                    textView.setText(String.format("QQ:%s", goodDetialBean.data.qq));
                                } else {
                                    TextView textView = layer.getView(R.id.tv_qq_dialog);
                                    textView.setText(String.format("QQ:%s", "暂无"));
                                }

                                TextView telView = layer.getView(R.id.tv_tel_dialog);
                                telView.setText(String.format("电话:%s", goodDetialBean.data.tel));
                            }
                        })
                        .onClickToDismiss(new int[]{R.id.fl_dialog_no})
                        .onClick(new Layer.OnClickListener() {
                            @Override
                            public void onClick(@NonNull Layer layer, @NonNull View view) {
                                switch (view.getId()) {
                                    case R.id.tv_qq_dialog:
                                        // When no app handles the QQ chat URI, startActivity
                                        // throws and the catch shows a toast instead of crashing.
                                        try {
                                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + goodDetialBean.data.qq;
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showToast("请检查是否安装QQ");
                                        }
                                        layer.dismiss();
                                        break;
                                    case R.id.tv_tel_dialog:
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // but does not place the call.
                                        Uri data = Uri.parse("tel:" + goodDetialBean.data.tel);
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_DIAL);
                                        intent.setData(data);
                                        startActivity(intent);
                                        layer.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, R.id.tv_tel_dialog, R.id.tv_qq_dialog)
                        .show();
                break;
            case R.id.tv_pdd_detial:
                if (goodDetialBean != null && goodDetialBean.data.is_open) {
                    // Type 3 in send builds its URL by concatenation instead of the shared
                    // pattern.
                    send(3);
                }
                break;
            case R.id.tv_pyq_detial:
                //push pyq
                //朋友圈分享
                if (goodDetialBean == null || !goodDetialBean.data.is_open) {
                    return;
                }
                // Shares straight to WeChat Moments without a chooser, using the share block's
                // image, link, title and text.
                UMImage image = new UMImage(GoodsDetialActivity.this, goodDetialBean.data.share.imgUrl);
                // SCALE makes the library scale the thumbnail down.
                image.compressStyle = UMImage.CompressStyle.SCALE;
                UMWeb web = new UMWeb(goodDetialBean.data.share.linkUrl);
                web.setTitle(goodDetialBean.data.share.title);
                web.setThumb(image);
                web.setDescription(goodDetialBean.data.share.content);
                new ShareAction(GoodsDetialActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                        .setCallback(umShareListener).share();
                break;
            case R.id.tv_put_cart_detail:
                colorSizeDialog.setType(ColorSizeDialog.TYPE_SHOP_CART);
                colorSizeDialog.show();
                break;
            case R.id.tv_service_detial:
                //客服咨询
                if (goodDetialBean == null) {
                    return;
                }
                AnyLayer.dialog(this)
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
                            public void bindData(@NonNull Layer layer) {
                                //对弹出的view进行数据绑定
                                if (goodDetialBean.data.qq != null && !goodDetialBean.data.qq.isEmpty()) {
                                    TextView textView = layer.getView(R.id.tv_qq_dialog);
                                    textView.setText(String.format("QQ:%s", goodDetialBean.data.qq));
                                } else {
                                    TextView textView = layer.getView(R.id.tv_qq_dialog);
                                    textView.setText(String.format("QQ:%s", "暂无"));
                                }

                                TextView telView = layer.getView(R.id.tv_tel_dialog);
                                telView.setText(String.format("电话:%s", goodDetialBean.data.tel));
                            }
                        })
                        .onClickToDismiss(new int[]{R.id.fl_dialog_no})
                        .onClick(new Layer.OnClickListener() {
                            @Override
                            public void onClick(@NonNull Layer layer, @NonNull View view) {
                                switch (view.getId()) {
                                    case R.id.tv_qq_dialog:
                                      // The service dialog copies the QQ number with Util.copy,
                                      // whereas the kefu dialog above tries to open a chat with
                                      // it.
                                      Util.copy(GoodsDetialActivity.this,goodDetialBean.data.qq);
                                      layer.dismiss();
                                        break;
                                    case R.id.tv_tel_dialog:
                                        Uri data = Uri.parse("tel:" + goodDetialBean.data.tel);
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_DIAL);
                                        intent.setData(data);
                                        startActivity(intent);
                                        layer.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, R.id.tv_tel_dialog, R.id.tv_qq_dialog)
                        .show();
                break;
            case R.id.tv_share_detial:
                //友盟分享
                if (goodDetialBean == null) {
                    return;
                }
                // Same content as the direct share, but open() shows the Umeng board with four
                // platforms, and this case has no is_open check.
                UMImage imageShare = new UMImage(GoodsDetialActivity.this, goodDetialBean.data.share.imgUrl);
                imageShare.compressStyle = UMImage.CompressStyle.SCALE;
                UMWeb webShare = new UMWeb(goodDetialBean.data.share.linkUrl);
                webShare.setTitle(goodDetialBean.data.share.title);
                webShare.setThumb(imageShare);
                webShare.setDescription(goodDetialBean.data.share.content);
                new ShareAction(GoodsDetialActivity.this)
                        .withMedia(webShare)
                        .setDisplayList(SHARE_MEDIA.SMS,
                                SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).open();
                break;
            case R.id.tv_shoopingcart_detial:
                toMainAvtivity("购物车");
                break;
            case R.id.tv_taobao_detial:
                if (goodDetialBean != null && goodDetialBean.data.is_open) {
                    send(0);
                }
                break;
            case R.id.tv_tmall_detial:
                if (goodDetialBean != null && goodDetialBean.data.is_open) {
                    send(1);
                }
                break;
            case R.id.tv_wechat_detial:
                if (goodDetialBean != null && goodDetialBean.data.is_open) {
                    send(2);
                }
                break;
            case R.id.tv_zhuan_detial:
                if (goodDetialBean != null && goodDetialBean.data.is_open) {
                    //push dialog
                    new ZhuancunDialog(GoodsDetialActivity.this, id, goodDetialBean.data.price).show();
                }
                break;
            default:
                break;
        }
    }

    public void toMainAvtivity(String type) {
        Intent intent;
        // With no stored user, or a user whose type is "user", the buyer main screen opens; any
        // other type opens the seller main screen.
        UserBean user = SharedPreferencesUtil.getData("user", UserBean.class);
        if (user != null && !"user".equals(user.type)) {
            intent = new Intent(GoodsDetialActivity.this, MainSellerActivity.class);
            intent.putExtra("type", type);
        } else {
            intent = new Intent(GoodsDetialActivity.this, MainActivity.class);
            intent.putExtra("type", type);
        }
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of the target
        // in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * isSelect is the follow state at tap time: true sends "unlove" and false sends "love". The
     * caller must ensure goodDetialBean is loaded, because s_id is read from it.
     */
    public void setLove(final boolean isSelect) {
        Map<String, String> map = new HashMap<>();
        map.put("s_id", goodDetialBean.data.s_id);
        if (isSelect) {
            map.put("type", "unlove");
        } else {
            map.put("type", "love");
        }
        RequestCenter.setloveSeller(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage message = response.body();
                if (message.status == RequestCenter.SUCCESS) {
                    // On success, the view shows the state that this request set, so repeated taps
                    // before a response can't leave it opposite to the server.
                    boolean selected = isSelect;
                    ll_follow_shop.setSelected(!selected);
                    if (selected) {
                        tv_follow_pro.setText("关注店铺");
                    } else {
                        tv_follow_pro.setText("已关注");
                    }
                } else {
                    // A failed status leaves the view unchanged and shows the server's error text.
                    showToast(message.error);
                }
            }
        });
    }

    /**
     * Same toggle for the product favourite, keyed by the intent id; it reads no detail data, so
     * it runs before loading too.
     */
    public void setLoveGood(final boolean isSelect) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        if (isSelect) {
            map.put("type", "unlove");
        } else {
            map.put("type", "love");
        }
        RequestCenter.setlove(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage message = response.body();
                if (message.status == RequestCenter.SUCCESS) {
                    boolean selected = isSelect;
                    // Sets the opposite of the state at request time, for example pro_love false,
                    // then tap, then success, gives selected true and "已收藏".
                    tv_collcet.setSelected(!selected);
                    if (selected) {
                        tv_collcet.setText("收藏");
                    } else {
                        tv_collcet.setText("已收藏");
                    }
                } else {
                    showToast(message.error);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any banner video when the page leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    //友盟分享回调
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功！");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败！");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消！");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to UMShareAPI so that share flows returning through an activity
        // result can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A row's height and its top offset relative to the list, both taken when the row was last the
     * first on screen; top goes negative as the row scrolls up.
     */
    class ItemRecod {
        int height = 0;
        int top = 0;
    }

    /**
     * A raw SparseArray, so every read casts its value to ItemRecod.
     */
    private SparseArray recordSp;

    /**
     * At 0 or less the bars are transparent, up to 200 pixels they fade in linearly, and beyond
     * that they are opaque. Example: scrollY 50 gives scale 0.25 and title alpha (int) 63.75 = 63.
     * Every call re-inits ImmersionBar.
     */
    public void setHeaderSearchColor(int scrollY) {
        //根据滚动距离调整状态栏和标题栏的透明度
        if (scrollY <= 0) {
            ImmersionBar.with(this).statusBarColorTransform(R.color.color_status).navigationBarColorTransform(R.color.tans).addViewSupportTransformColor(toolbar).barAlpha(0).init();
            toolbar.setTitleTextColor(Color.argb(0, 255, 255, 255));
        } else if (scrollY > 0 && scrollY <= 200) {
            float scale = ((float) scrollY / 200);
            ImmersionBar.with(this).statusBarColorTransform(R.color.color_status).navigationBarColorTransform(R.color.tans).addViewSupportTransformColor(toolbar).barAlpha(scale).init();
            float alpha = 255 * scale;
            toolbar.setTitleTextColor(Color.argb((int) alpha, 255, 255, 255));

        } else {
            ImmersionBar.with(this).statusBarColorTransform(R.color.color_status).navigationBarColorTransform(R.color.tans).addViewSupportTransformColor(toolbar).barAlpha(1).init();
            toolbar.setTitleTextColor(Color.argb(255, 255, 255, 255));
        }
    }

    private int getScrollY() {
        // Sums the recorded heights of all rows above the first visible one; rows never recorded
        // add 0.
        int height = 0;
        for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
            ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
            if (itemRecod != null) {
                height += itemRecod.height;
            }
        }
        ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
        if (itemRecod == null) {
            itemRecod = new ItemRecod();
        }
        // Subtracting the negative top adds the hidden part of the current row. Example: header
        // recorded at 600, then row 1 first with top -40, gives 600 - (-40) = 640. Header alone
        // with top -120 gives 120.
        return (height - itemRecod.top);
    }

    /**
     * Sends the product id to the footprint endpoint; the reply is ignored.
     */
    public void footMark() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        RequestCenter.footMark(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {

            }
        });
    }


}
