/*
 * Shows one item's detail page. initViews reads the item id from the launching intent and inflates
 * a header holding a picture banner, title, price, seller block and popularity count. netWoke
 * sends that id to RequestCenter.getShootDetial; on a SUCCESS status, setData fills the header,
 * attaches an ImgsAdapter of description images to the list and adds the header on top. A scroll
 * listener on that list records row heights in recordSp so that getScrollY can estimate the scroll
 * distance, and setHeaderSearchColor fades the status bar and toolbar title in over the first 200
 * pixels. Header taps open the shop, the seller, the dialer or a chat link, and only do so once
 * goodDetialBean has arrived.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.ImgsAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.ShootDetialBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.GlideImageLoader;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.HashMap;
import java.util.Map;

public class ShootDetialActivity extends BaseActivity {
    private Banner banner;
    private TextView name_shop_detial, tv_price;
    private ListView recyclerView_img;
    private View view;
    private TextView banner_title;
    private String id;
    private Toolbar toolbar;
    private TextView tv_seller_name_detial, tv_address_detial, renqi_shoot_detial;
    private RoundedImageView iv_avatar_detial;
    /**
     * Holds the last response body; onClick checks it for null, so taps made before the response
     * arrives do nothing.
     */
    private ShootDetialBean goodDetialBean;
    /**
     * Maps a list position to an ItemRecod holding that row's last seen height and top; onScroll
     * fills it and getScrollY reads it.
     */
    private SparseArray recordSp;
    /**
     * Position of the first visible row at the last onScroll call; getScrollY sums the records
     * below this index.
     */
    private int mCurrentfirstVisibleItem = 0;

    @Override
    public void initViews() {
        recordSp = new SparseArray<Integer>(0);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // netWoke sends this value as the id parameter, so it must be read before netWoke runs.
        id = getIntent().getStringExtra("id");
        recyclerView_img = findViewById(R.id.recyclerview_detial_img);

        // Inflated with no parent so setData can later add it as a ListView header; the fields
        // below are looked up inside this header, not in the activity layout.
        view = LayoutInflater.from(this).inflate(R.layout.head_shoot_detial, null, false);
        view.findViewById(R.id.iv_back_good_detail).setOnClickListener(this);
        view.findViewById(R.id.iv_avatar_detial).setOnClickListener(this);
        renqi_shoot_detial = view.findViewById(R.id.renqi_shoot_detial);
        banner = view.findViewById(R.id.banner_good_detail);
        banner.setImageLoader(new GlideImageLoader());
        banner_title = view.findViewById(R.id.banner_title);
        name_shop_detial = view.findViewById(R.id.name_shop_detial);
        tv_price = view.findViewById(R.id.tv_price_good_detail);
        tv_address_detial = view.findViewById(R.id.tv_address_detial);
        view.findViewById(R.id.tv_kefu_detial).setOnClickListener(this);
        iv_avatar_detial = view.findViewById(R.id.iv_avatar_detial);
        view.findViewById(R.id.ll_into_shop).setOnClickListener(this);
        view.findViewById(R.id.ll_follow_shop).setOnClickListener(this);
        tv_seller_name_detial = view.findViewById(R.id.tv_seller_name_detial);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarView(R.id.top_view)
                .navigationBarColor(R.color.colorPrimary)
                .fullScreen(true)  //有导航栏的情况下,activity全屏显示，也就是activity最下面被导航栏覆盖，不写默认非全屏
                .addTag("PicAndColor")
                .init();
    }

    @Override
    public void netWoke() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // Shown here and dismissed in onFinish, so it closes whether the request succeeds or not.
        loadingDialog.show();
        RequestCenter.getShootDetial(this, map, new JsonCallback<ShootDetialBean>(ShootDetialBean.class) {
            @Override
            public void onSuccess(Response<ShootDetialBean> response) {
                goodDetialBean = response.body();
                // Any status other than SUCCESS leaves the page unfilled, although the dialog
                // still closes in onFinish.
                if (goodDetialBean.status == RequestCenter.SUCCESS) {
                    setData(goodDetialBean);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });

    }

    private void setData(final ShootDetialBean result) {

        banner.setImages(result.data.img);
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(ShootDetialActivity.this, ShowPicActivity.class);
                // Passes the whole image list plus the tapped index, so the viewer can open on the
                // same picture.
                intent.putStringArrayListExtra("paths", result.data.img);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        //显示当前页码/总数
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Converts the zero-based page into a one-based counter; for example, position 2
                // of 5 images shows 3/5.
                banner_title.setText(String.format("%s/%s", position + 1, result.data.img.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        banner.start();
        name_shop_detial.setText(result.data.title);
        tv_price.setText(result.data.price);
        Glide.with(this).load(result.data.logo).apply(RequestOptions.
                errorOf(R.mipmap.default_manufacturer)).into(iv_avatar_detial);
        tv_seller_name_detial.setText(result.data.seller_name);
        tv_address_detial.setText(result.data.address);
        renqi_shoot_detial.setText("人气 "+result.data.seal);
        ImgsAdapter imgsAdapter = new
                ImgsAdapter(this, result.data.descImg);
        // Because the header is added here, it sits at list position 0 and is counted in
        // firstVisibleItem and recordSp like any other row.
        recyclerView_img.setAdapter(imgsAdapter);
        recyclerView_img.addHeaderView(view);
        recyclerView_img.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // On every scroll callback, stores the top row's height and offset, then
                // recomputes the bar colour from the estimated scroll distance.
                mCurrentfirstVisibleItem = firstVisibleItem;

                View firstVisiableChildView = view.getChildAt(0);
                if (firstVisiableChildView != null) {
                    ShootDetialActivity.ItemRecod itemRecord = (ShootDetialActivity.ItemRecod) recordSp.get(firstVisibleItem);
                    if (itemRecord == null) {
                        itemRecord = new ShootDetialActivity.ItemRecod();
                    }
                    // A row's top goes negative as it moves up past the list's top edge;
                    // getScrollY subtracts it to count the hidden part.
                    itemRecord.height = firstVisiableChildView.getHeight();
                    itemRecord.top = firstVisiableChildView.getTop();
                    // append replaces any earlier record for the same position, so each position
                    // keeps its latest measured height.
                    recordSp.append(firstVisibleItem, itemRecord);
                    setHeaderSearchColor(getScrollY());
                }
            }
        });
    }

    /**
     * Maps scroll distance to bar opacity in three bands: at or below 0 fully transparent, from 1
     * to 200 linear, and above 200 opaque. For example, scrollY 50 gives scale 0.25 and a title
     * alpha of 63.75, which the int cast makes 63.
     */
    public void setHeaderSearchColor(int scrollY) {
        if (scrollY <= 0) {

            ImmersionBar.with(this)
                    .statusBarColorTransform(R.color.color_status) //状态栏变色后的颜色
                    .navigationBarColorTransform(R.color.tans) //导航栏变色后的颜色
                    .addViewSupportTransformColor(toolbar)
                    .barAlpha(0f)
                    .init();
            toolbar.setTitleTextColor(Color.argb(0, 255, 255, 255));
        } else if (scrollY > 0 && scrollY <= 200) {       //滑动距离在0到200之间时，设置背景和字体颜色透明度渐变
            float scale = scrollY / 200f;
            float alpha = (255 * scale);
            ImmersionBar.with(this)
                    .statusBarColorTransform(R.color.color_status) //状态栏变色后的颜色
                    .navigationBarColorTransform(R.color.tans) //导航栏变色后的颜色
                    .addViewSupportTransformColor(toolbar)
                    .barAlpha(scale)
                    .init();
            toolbar.setTitleTextColor(Color.argb((int) alpha, 255, 255, 255));
        } else {    //滑动超过200后设置不透明颜色
            ImmersionBar.with(this)
                    .statusBarColorTransform(R.color.color_status) //状态栏变色后的颜色
                    .navigationBarColorTransform(R.color.tans) //导航栏变色后的颜色
                    .addViewSupportTransformColor(toolbar)
                    .barAlpha(1f)
                    .init();
            toolbar.setTitleTextColor(Color.argb(255, 255, 255, 255));
        }
    }

    /**
     * Estimates the list's scroll offset as the summed heights of all rows above the first visible
     * one, plus how far that row is pushed above the top. Example: a header recorded at 600 high
     * and first visible row 1 with top -50 give 600 + 50 = 650. Positions with no record add 0,
     * and an unrecorded current row counts as top 0.
     */
    private int getScrollY() {
        int height = 0;
        for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
            ShootDetialActivity.ItemRecod itemRecod = (ShootDetialActivity.ItemRecod) recordSp.get(i);
            if (itemRecod != null) {
                height += itemRecod.height;
            }
        }
        ShootDetialActivity.ItemRecod itemRecod = (ShootDetialActivity.ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
        if (itemRecod == null) {
            itemRecod = new ShootDetialActivity.ItemRecod();
        }
        return height - itemRecod.top;
    }

    /**
     * Last measured height and top offset of one list row; both stay 0 until onScroll sets them.
     */
    class ItemRecod {
        int height = 0;
        int top = 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_good_detail:
                finish();
                break;
            case R.id.ll_into_shop:
                if (goodDetialBean != null) {
                    Intent intent = new Intent(this, ShootShopActivity.class);
                    intent.putExtra("id", goodDetialBean.data.s_id);
                    startActivity(intent);
                }
                break;
            case R.id.ll_follow_shop://联系卖家
                if (goodDetialBean != null) {
                    try {
                        // Builds a chat deep link from the seller's number; if no app handles it,
                        // startActivity throws and the catch shows a toast instead.
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + goodDetialBean.data.qq;//uin是发送过去的qq号码
                        Intent qqIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(qqIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("请检查是否安装QQ");
                    }
                }
                break;

            case R.id.tv_kefu_detial:
                if (goodDetialBean != null) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed.
                    Uri uri = Uri.parse("tel:" + goodDetialBean.data.tel);
                    Intent dialIntent = new Intent();
                    dialIntent.setAction(Intent.ACTION_DIAL);
                    dialIntent.setData(uri);
                    startActivity(dialIntent);
                }
                break;
            case R.id.iv_avatar_detial:
                if (goodDetialBean != null) {
                    Intent intent_seller = new Intent(this, SellerActivity.class);
                    intent_seller.putExtra("id", goodDetialBean.data.s_id);
                    startActivity(intent_seller);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Puts content on the system clipboard as plain text labelled "Label", returning true on
     * success and false if any step throws.
     */
    private boolean copy(String content) {
        try {
            ClipboardManager clip = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", content);
            clip.setPrimaryClip(clipData);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shoot_detial;
    }
}
