/*
 * Shows one seller's page: a header with name, address, avatar and follow state, above a
 * two-column, paged product grid loaded from RequestCenter.getShop for the seller id taken from
 * the intent. netWoke builds each query from the shared fields page, paixu, price_up and the
 * search text. It is called from the sort group, the price button and the grid's load-more
 * listener. Each accepted reply refreshes the header and share data and either replaces or extends
 * the grid. The counter latest ties replies to requests so only the newest one is applied. Other
 * clicks open search, categories, sharing, the follow toggle in setLove, and a contact sheet that
 * needs detial from a loaded reply.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.GoodSellerAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.bean.Product;
import com.miririo.mmgg.com.mmgg_android.bean.ShopBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

/**
 * 厂家主页
 * 关注，搜索，分享
 * 商品分类
 * 跳转到搜索
 * 排序（新品，价格）
 *
 */

public class SellerActivity extends BaseActivity {
    /**
     * Sharing data from the last accepted reply; it stays null until a load succeeds, and until
     * then the share button does nothing.
     */
    private ShopBean.Share share;

    /**
     * Seller id from the "id" intent extra; it is sent as s_id in both the list and follow
     * requests, and passed on to search and categories.
     */
    private String id;
    private RadioButton radioButton_price;
    private TextView tv_name_shop;
    private TextView tv_address_shop;
    private ImageView iv_seller;
    private RecyclerView recyclerView;
    private Drawable drawableup;
    private Drawable drawabledown;
    private Drawable drawable_colloction;
    private GoodSellerAdapter homeShoreAdapter;
    private TextView search_seller;
    private TextView tv_atten_seller;
    private RadioGroup radioGroup_seller;
    /**
     * Sort key sent as paixu ("all", "new" or "price"); it stays null until the sort group first
     * changes, and the key is left out of the request while null.
     */
    private String paixu;
    /**
     * Price direction: true sends paixuKey "asc", false sends "desc", and it also picks which
     * arrow icon the price button shows.
     */
    private boolean price_up = false;
    /**
     * Next page to request. A reset to 1 makes the reply replace the grid instead of appending to
     * it.
     */
    private int page = 1;
    /** Numbers the list requests; only the reply to the latest one is used. */
    private int latest;

    @Override
    public int getLayoutId() {
        return R.layout.activity_seller;
    }

    @Override
    public void initViews() {
        id = getIntent().getStringExtra("id");
        radioButton_price = findViewById(R.id.radioButton_price);
        tv_name_shop = findViewById(R.id.tv_name_shop);
        tv_address_shop = findViewById(R.id.tv_address_shop);
        iv_seller = findViewById(R.id.iv_seller);
        recyclerView = findViewById(R.id.recyclerview_seller);
        findViewById(R.id.iv_back_seller).setOnClickListener(this);
        search_seller = findViewById(R.id.search_seller);
        search_seller.setOnClickListener(this);
        findViewById(R.id.share_seller).setOnClickListener(this);
        tv_atten_seller = findViewById(R.id.tv_atten_seller);
        tv_atten_seller.setOnClickListener(this);
        radioButton_price.setOnClickListener(this);
        findViewById(R.id.pro_class).setOnClickListener(this);
        findViewById(R.id.contant_coustuom).setOnClickListener(this);

        // setCompoundDrawables draws a drawable at its current bounds, so each icon gets bounds
        // matching its own minimum size here, before any use.
        drawableup = getResources().getDrawable(R.mipmap.by_price_1);// 获取到图片
        drawableup.setBounds(0, 0, drawableup.getMinimumWidth(), drawableup.getMinimumHeight());

        drawabledown = getResources().getDrawable(R.mipmap.by_price_0);// 获取到图片
        drawabledown.setBounds(0, 0, drawabledown.getMinimumWidth(), drawabledown.getMinimumHeight());

        drawable_colloction = getResources().getDrawable(R.mipmap.attention_14);// 获取到图片
        drawable_colloction.setBounds(0, 0, drawable_colloction.getMinimumWidth(), drawable_colloction.getMinimumHeight());

        radioGroup_seller = findViewById(R.id.radioGroup_seller);
        // Picking "new" or "all" clears the price arrow and reloads from page 1. Picking price
        // only sets the key and arrow, and the reload comes from the price button's click handler.
        radioGroup_seller.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButton_price) {
                    paixu = "price";
                    if (price_up) {
                        radioButton_price.setCompoundDrawables(null, null, drawabledown, null);//各参数依次是左上右下，不需要请传null
                        radioButton_price.setCompoundDrawablePadding(0);
                    } else {
                        radioButton_price.setCompoundDrawables(null, null, drawableup, null);//各参数依次是左上右下，不需要请传null
                        radioButton_price.setCompoundDrawablePadding(0);
                    }
                } else {
                    if (checkedId == R.id.radioButton_new) {
                        paixu = "new";
                    } else {
                        paixu = "all";
                    }
                    radioButton_price.setCompoundDrawables(null, null, null, null);//各参数依次是左上右下，不需要请传null
                    radioButton_price.setCompoundDrawablePadding(0);
                    // Starting again from page 1 makes the next reply replace the grid rather than
                    // append to it.
                    page = 1;
                    netWoke();
                }
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter starts with no data; the first successful netWoke reply fills it through
        // setNewData.
        homeShoreAdapter = new GoodSellerAdapter(R.layout.item_shore_seller, null);
        recyclerView.setAdapter(homeShoreAdapter);
        homeShoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SellerActivity.this, GoodsDetialActivity.class);
                // Opens the product detail using the tapped item's own id, read from the adapter's
                // current list at that position.
                intent.putExtra("id", homeShoreAdapter.getData().get(position).id);
                startActivity(intent);
            }
        });
        // Scrolling to the end asks for the page number that the last full reply left in page.
        homeShoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                netWoke();
            }
        }, recyclerView);
    }

    @Override
    public void netWoke() {
        Map<String, String> map = new HashMap<>();
        map.put("s_id", id);
        map.put("p", page + "");
        // The blocking loading dialog appears only for first-page loads. Later pages rely on the
        // adapter's load-more footer.
        if (page == 1) {
            loadingDialog.show();
        }
        if (paixu != null) {
            map.put("paixu", paixu);
        }
        if (price_up) {
            map.put("paixuKey", "asc");
        } else {
            map.put("paixuKey", "desc");
        }
        // The query also carries the search view's trimmed text.
        map.put("search", search_seller.getText().toString().trim());

        // A reply that a newer request (refresh, search or filter) overtook is dropped, so it neither
        // replaces nor extends the newer list.
        final int sent = ++latest;
        RequestCenter.getShop(this, map, new JsonCallback<ShopBean>(ShopBean.class) {
            @Override
            public void onSuccess(Response<ShopBean> response) {
                // Replies to older requests are ignored here, but onFinish below still dismisses
                // the dialog for them.
                if (sent != latest) return;
                if (response.body().status == RequestCenter.SUCCESS) {
                    // Header and share data are taken from every accepted reply, including later
                    // pages, so they always match the newest reply.
                    share = response.body().data.share;
                    detial = response.body().data.seller;
                    tv_address_shop.setText(detial.address);
                    tv_name_shop.setText(detial.seller_name);
                    // The server's is_love flag sets the follow button: "1" shows the selected,
                    // followed look with no icon, and any other value shows the follow icon.
                    if ("1".equals(detial.is_love)) {
                        tv_atten_seller.setSelected(true);
                        tv_atten_seller.setText("已关注");
                        tv_atten_seller.setCompoundDrawables(null, null, null, null);
                        tv_atten_seller.setCompoundDrawablePadding(0);
                    } else {
                        tv_atten_seller.setSelected(false);
                        tv_atten_seller.setText("关注");
                        tv_atten_seller.setCompoundDrawables(drawable_colloction, null, null, null);
                        tv_atten_seller.setCompoundDrawablePadding(0);
                    }
                    // A load failure for the avatar shows the default manufacturer image.
                    Glide.with(SellerActivity.this).load(detial.avatar).apply(RequestOptions.errorOf(R.mipmap.default_manufacturer)).into(iv_seller);
                    List<Product> pro = response.body().data.pro;
                    if (page == 1) {
                        homeShoreAdapter.setNewData(pro);
                    } else
                        homeShoreAdapter.addData(pro);
                    // A full page has 20 items. For example, 20 items on page 1 move page to 2 and
                    // keep load-more open, while 7 items end loading and leave page unchanged.
                    if (pro.size() < 20) {
                        homeShoreAdapter.loadMoreEnd();
                    } else {
                        page++;
                        homeShoreAdapter.loadMoreComplete();
                    }
                } else {
                    // A non-success status leaves the grid and page as they were, and marks
                    // load-more as failed so the user can retry.
                    homeShoreAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Response<ShopBean> response) {
                super.onError(response);
                // A failure is shown on the footer only if this was still the newest request.
                if (sent == latest) homeShoreAdapter.loadMoreFail();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and error, so the first-page dialog is closed whichever
                // way the request ends.
                loadingDialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_seller:
                finish();
                break;
            case R.id.search_seller:
                Intent intent = new Intent(this, ShopSearchActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.share_seller:
                if (share != null) {
                    UMImage image = new UMImage(this, share.imgUrl);//网络图片
                    image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
                    UMWeb web = new UMWeb(share.linkUrl);
                    web.setTitle(share.title);//标题
                    web.setThumb(image);  //缩略图
                    web.setDescription(share.content);//描述
                    new ShareAction(this)
                            .withMedia(web)
                            .setDisplayList(SHARE_MEDIA.SMS, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener).open();
                }
                break;
            case R.id.tv_atten_seller:
                // The button's selected state stands for "already followed", so it decides whether
                // setLove sends unlove or love.
                setLove(tv_atten_seller.isSelected());
                break;
            case R.id.radioButton_price:
                // The price direction flips only while the button is checked. With price_up false
                // the up arrow is shown, price_up becomes true, and page 1 is reloaded with
                // paixuKey "asc".
                if (radioButton_price.isChecked()) {
                    if (price_up) {
                        radioButton_price.setCompoundDrawables(null, null, drawabledown, null);//各参数依次是左上右下，不需要请传null
                        radioButton_price.setCompoundDrawablePadding(0);
                    } else {
                        radioButton_price.setCompoundDrawables(null, null, drawableup, null);//各参数依次是左上右下，不需要请传null
                        radioButton_price.setCompoundDrawablePadding(0);
                    }
                    price_up = !price_up;
                    page = 1;
                    netWoke();
                } else {
                    radioButton_price.setCompoundDrawables(null, null, null, null);//各参数依次是左上右下，不需要请传null
                    radioButton_price.setCompoundDrawablePadding(0);
                }

                break;
            case R.id.pro_class:
                Intent classifyIntent = new Intent(this, ClassifyActivity.class);
                classifyIntent.putExtra("id",id);
                // Opens the category screen for this seller with request code 1.
                startActivityForResult(classifyIntent, 1);
                break;
            case R.id.contant_coustuom:
                // detial is set only by a successful load, so before that the contact sheet cannot
                // open.
                if (detial == null) {
                    return;
                }
                AnyLayer.dialog(this)
                        .contentView(R.layout.dialog_contant)
                        .backgroundColorRes(R.color.dialog_bg)
                        .gravity(Gravity.BOTTOM)
                        .cancelableOnTouchOutside(true)
                        .cancelableOnClickKeyBack(true)
                        .contentAnimator(new Layer.AnimatorCreator() {// 自定义动画效果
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
                                // A null or empty qq value shows a placeholder in place of a
                                // number.
                                if (detial.qq == null || detial.qq.isEmpty()) {
                                    ((TextView) layer.getView(R.id.tv_qq_dialog)).setText(String.format("QQ:%s", "暂无"));
                                } else {
                                    ((TextView) layer.getView(R.id.tv_qq_dialog)).setText(String.format("QQ:%s", detial.qq));
                                }
                                ((TextView) layer.getView(R.id.tv_tel_dialog)).setText(String.format("电话:%s", detial.tel));
                            }
                        })
                        .onClickToDismiss(new int[]{R.id.fl_dialog_no})
                        .onClick(new Layer.OnClickListener() {
                            @Override
                            public void onClick(Layer layer, View v) {
                                switch (v.getId()) {
                                    case R.id.tv_qq_dialog:
                                        // startActivity throws when no installed app handles the
                                        // chat URI, so the failure is caught and turned into a
                                        // toast.
                                        try {
                                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + detial.qq;
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showToast("请检查是否安装QQ");
                                        }
                                        layer.dismiss();
                                        break;
                                    case R.id.tv_tel_dialog:
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // and does not place the call.
                                        Uri uri = Uri.parse("tel:" + detial.tel);
                                        Intent dialIntent = new Intent();
                                        dialIntent.setAction(Intent.ACTION_DIAL);
                                        dialIntent.setData(uri);
                                        startActivity(dialIntent);
                                        layer.dismiss();
                                        break;
                                }
                            }
                        }, R.id.tv_tel_dialog, R.id.tv_qq_dialog)
                        .show();
                break;
        }
    }

    /**
     * Seller details from the last accepted reply; null until then, and read by the contact sheet.
     */
    private ShopBean.ShopDetial detial;
    /**
     * Shows a toast for the result of a share; the start event is ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {

            showToast("分享成功！");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            showToast("分享失败！");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

            showToast("分享取消！");
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_white)
                .statusBarColor(R.color.color_usuall)
                .init();
    }

    /**
     * Sends unlove when isLoved is true and love otherwise. A successful reply flips the button's
     * current state rather than reading a new value back from the server.
     */
    public void setLove(boolean isLoved) {
        Map<String, String> map = new HashMap<>();
        map.put("s_id", id);
        if (isLoved) {
            map.put("type", "unlove");
        } else {
          map.put("type","love");
        }
        RequestCenter.setloveSeller(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage body = response.body();
                if (body.status==RequestCenter.SUCCESS){
                    // Toggling the selected state and then branching on it keeps the label and
                    // icon in step with the flipped state.
                    tv_atten_seller.setSelected(!tv_atten_seller.isSelected());
                    if (tv_atten_seller.isSelected()) {
                        tv_atten_seller.setText("已关注");
                        tv_atten_seller.setCompoundDrawables(null, null, null, null);
                        tv_atten_seller.setCompoundDrawablePadding(0);
                    } else {
                        tv_atten_seller.setText("关注");
                        tv_atten_seller.setCompoundDrawables(drawable_colloction, null, null, null);
                        tv_atten_seller.setCompoundDrawablePadding(0);
                    }
                }else {
                    // A non-success reply leaves the button unchanged and shows the server's error
                    // text.
                    showToast(body.error);
                }

            }
        });

    }
}
