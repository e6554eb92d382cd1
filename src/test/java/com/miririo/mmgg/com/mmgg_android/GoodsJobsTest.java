/*
 * Exercises the goods detail page opened from the home grid. It covers the header, banner and
 * pictures, the size-and-colour dialog used for cart and buy-now, favourites, sharing, publishing
 * links, relisting, the contact layer, the recorded footprint and the report form. Static helpers
 * lay out quick-adapter rows on demand (row, tap) and read the header built by the detail
 * ListView's adapter (head, tapHead, headText). Others drive the spec dialog (pick) and the photo
 * picker (addPhotos). Most taps are followed by settle() so handlers finish before the assertions
 * run.
 */
package com.miririo.mmgg.com.mmgg_android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miririo.mmgg.com.mmgg_android.adapter.MainAdapter;
import com.miririo.mmgg.com.mmgg_android.avtivity.GiftActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.GoodsDetialActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MainActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.MyFootActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.ReportActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.ShowPicActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.WebActivity;
import com.miririo.mmgg.com.mmgg_android.bean.FootSection;
import com.miririo.mmgg.com.mmgg_android.bean.OrderBean;
import com.miririo.mmgg.com.mmgg_android.bean.UserBean;
import com.miririo.mmgg.com.mmgg_android.fragment.BannerVideoFragment;
import com.miririo.mmgg.com.mmgg_android.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25–J35: goods detail and what it offers. Home grid rows: 0 = 101 (shop 7), 4 = 105 (video, shop 8). */
public class GoodsJobsTest extends ShopTestBase {

    /** The laid-out view of data row i of a quick-adapter list. */
    static View row(RecyclerView rv, int i) {
        // The data index is shifted by the header count, so with one header, data row 0 sits at
        // adapter position 1.
        int pos = ((BaseQuickAdapter) rv.getAdapter()).getHeaderLayoutCount() + i;
        // Scrolling, then measuring and laying out at a fixed 1080 × 1920, creates the holder for
        // pos. Without this layout findViewHolderForAdapterPosition returns null.
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void tap(RecyclerView rv, int i) {
        row(rv, i).performClick();
        settle();
    }

    /** Whether a TextView under root shows text. */
    static boolean shows(View root, String text) {
        // Searches depth first through every nested ViewGroup, and a partial match counts.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    static View head(GoodsDetialActivity d, int id) {
        // The detail header is position 0 of the ListView adapter, asked for with no view to reuse
        // and no parent.
        return ((ListView) d.findViewById(R.id.recyclerview_detial_img)).getAdapter().getView(0, null, null).findViewById(id);
    }

    static void tapHead(GoodsDetialActivity d, int id) {
        head(d, id).performClick();
        settle();
    }

    static String headText(GoodsDetialActivity d, int id) {
        return ((TextView) head(d, id)).getText().toString();
    }

    /** Taps the home grid row and opens its detail. */
    static GoodsDetialActivity detail(MainActivity main, int row) {
        tap((RecyclerView) main.findViewById(R.id.recyclerView_shore_all), row);
        return next(main, GoodsDetialActivity.class);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void tapIn(Dialog d, int listId, int i) {
        // Clicks without settling; pick settles once after all its choices.
        row((RecyclerView) d.findViewById(listId), i).findViewById(R.id.tv_item_color_size).performClick();
    }

    @Test
    public void j25DetailShowsVideoBannerPriceSellerDialogsAndRecordsFootprint() {
        MainActivity main = login(BUYER);
        // Row 4 is goods 105, which has a video, so the first of the banner's three pages is a
        // BannerVideoFragment.
        GoodsDetialActivity d = detail(main, 4);
        ViewPager banner = (ViewPager) head(d, R.id.viewPage_banner);
        assertEquals(3, banner.getAdapter().getCount());
        assertTrue(((MainAdapter) banner.getAdapter()).getItem(0) instanceof BannerVideoFragment);
        // The price 59.00 is shown as a whole part and a separate .00.
        assertEquals("59", headText(d, R.id.tv_price_good_detail));
        assertEquals(".00", headText(d, R.id.tv_price_s_good_detail));
        assertEquals("杭州B鞋业", headText(d, R.id.tv_seller_name_detial));
        assertEquals("下载发布5", headText(d, R.id.tv_download_detial));
        // The params dialog and the one-piece dropship dialog are each taken as the latest dialog
        // and searched for their text.
        tapHead(d, R.id.layout_params);
        assertTrue(shows(dialog().getWindow().getDecorView(), "真皮"));
        tapHead(d, R.id.ll_daifa_detail);
        assertTrue(shows(dialog().getWindow().getDecorView(), "一件代发"));

        click(main, R.id.tv_my_main);
        // Opening the detail recorded a footprint: Mine's footprint list holds goods 105 at data
        // index 1.
        main.findViewById(R.id.ll_foot_me).performClick();
        MyFootActivity foot = next(main, MyFootActivity.class);
        RecyclerView rv = foot.findViewById(R.id.recyclerview_myFoot);
        FootSection first = (FootSection) ((BaseQuickAdapter) rv.getAdapter()).getData().get(1);
        assertEquals("105", first.t.id);
    }

    @Test
    public void j26BannerOpensPicturesFullScreen() {
        GoodsDetialActivity d = detail(open(MainActivity.class), 0);
        ViewPager banner = (ViewPager) head(d, R.id.viewPage_banner);
        // Page index 1 of 3 shows 2/3, counting from one. The full-screen viewer opens on the same
        // picture and follows later page changes.
        banner.setCurrentItem(1);
        settle();
        assertEquals("2/3", headText(d, R.id.banner_title));
        View page = ((MainAdapter) banner.getAdapter()).getItem(1).getView();
        page.findViewById(R.id.iv_banner).performClick();
        ShowPicActivity pic = next(d, ShowPicActivity.class);
        assertEquals("2/3", text(pic, R.id.tv_page));
        ((ViewPager) pic.findViewById(R.id.big_img_vp)).setCurrentItem(2);
        assertEquals("3/3", text(pic, R.id.tv_page));
    }

    @Test
    public void j26DescriptionPictureOpensItsOwnList() {
        GoodsDetialActivity d = detail(open(MainActivity.class), 0);
        ListView list = d.findViewById(R.id.recyclerview_detial_img);
        // List position 2 is the second description picture, because position 0 is the header. The
        // viewer counts only the two description pictures, so it shows 2/2.
        list.performItemClick(null, 2, 0);
        ShowPicActivity pic = next(d, ShowPicActivity.class);
        assertEquals("2/2", text(pic, R.id.tv_page));
    }

    /** Picks size and colour rows in the open ColorSizeDialog; count taps on + (or - when negative). */
    static Dialog pick(int size, int color, int count) {
        Dialog c = dialog();
        // A negative size or colour leaves that choice as it is. count gives the number of taps,
        // and its sign picks + or −. Choices persist in the open dialog between calls. For
        // example, pick(-1, 0, -1) after pick(0, -1, 0) has both size and colour set and taps −
        // once.
        if (size >= 0) tapIn(c, R.id.recyclerview_size_dialog, size);
        if (color >= 0) tapIn(c, R.id.recyclerview_color_dialog, color);
        for (int i = 0; i < Math.abs(count); i++) c.findViewById(count > 0 ? R.id.iv_add_dialog : R.id.iv_subtract_dialog).performClick();
        c.findViewById(R.id.btn_sure_canhudialog).performClick();
        settle();
        return c;
    }

    @Test
    public void j27AddToCartShowsInCart() {
        GoodsDetialActivity d = detail(login(BUYER), 4);
        click(d, R.id.tv_put_cart_detail);
        // Picks size row 1, colour row 1 and one extra piece. On success the dialog closes, and
        // the cart row shows the colour and size as 黑色:38.
        Dialog c = pick(1, 1, 1);
        assertEquals("加入购物车成功", toast());
        assertFalse(c.isShowing());
        click(d, R.id.tv_shoopingcart_detial);
        MainActivity cart = next(d, MainActivity.class);
        RecyclerView rv = cart.findViewById(R.id.recyclerview_cart);
        row(rv, 0);
        assertTrue(shows(rv, "网红老爹鞋"));
        assertTrue(shows(rv, "黑色:38"));
    }

    @Test
    public void j27SpecDialogChecksSizeColourAndCount() {
        GoodsDetialActivity d = detail(login(BUYER), 4);
        click(d, R.id.tv_put_cart_detail);
        // With nothing chosen, the dialog asks for the size first.
        pick(-1, -1, 0);
        assertEquals("请选择尺码！", toast());
        // With only size 0 chosen, it asks for the colour.
        pick(0, -1, 0);
        assertEquals("请选择颜色！", toast());
        // Adding colour 0 and one − brings the count from 1 to 0, so the count is refused and the
        // dialog stays open.
        Dialog c = pick(-1, 0, -1);
        assertEquals("请选择产品数量！", toast());
        assertTrue(c.isShowing());
    }

    @Test
    public void j28BuyNowOpensGiftsWithTheBalance() {
        GoodsDetialActivity d = detail(login(BUYER), 4);
        click(d, R.id.tv_buy_detail);
        // One + raises the count from 1 to 2, so proPrice is 2 × 59.00 = 118.00, with size row 0
        // (37) and colour row 0 (白色).
        pick(0, 0, 1);
        // peek leaves the intent queued, so next can still pick up the GiftActivity.
        Intent gift = shadowOf(d).peekNextStartedActivity();
        OrderBean.Order o = (OrderBean.Order) gift.getSerializableExtra("good");
        assertEquals("118.00", o.proPrice);
        assertEquals("白色", o.wand.color);
        assertEquals("37", o.wand.size);
        assertEquals("2", o.wand.count);
        next(d, GiftActivity.class);
    }

    @Test
    public void j29FavouriteAndUnfavourite() {
        MainActivity main = login(BUYER);
        GoodsDetialActivity d = detail(main, 4);
        assertEquals("收藏", headText(d, R.id.tv_collcet_detial));
        tapHead(d, R.id.tv_collcet_detial);
        assertEquals("已收藏", headText(d, R.id.tv_collcet_detial));
        // The favourite state survives reopening the detail until it is tapped again.
        d = detail(main, 4);
        assertEquals("已收藏", headText(d, R.id.tv_collcet_detial));
        tapHead(d, R.id.tv_collcet_detial);
        assertEquals("收藏", headText(d, R.id.tv_collcet_detial));
    }

    @Test
    public void j31ShareReportsFailure() {
        MainActivity main = login(BUYER);
        GoodsDetialActivity d = detail(main, 0);
        tapHead(d, R.id.tv_share_detial);
        // Share dialog item 3, the moments button and shop share item 2 each end in the failure
        // toast. ShadowToast.reset clears the last toast so each check sees only the new one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        settle();
        assertEquals("分享失败！", toast());
        ShadowToast.reset();
        tapHead(d, R.id.tv_pyq_detial);
        assertEquals("分享失败！", toast());
        ShadowToast.reset();
        SellerActivity shop = ShopJobsTest.shop(main, 0);
        click(shop, R.id.share_seller);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        settle();
        assertEquals("分享失败！", toast());
    }

    @Test
    public void j32PublishOpensStorePagesWithToken() {
        GoodsDetialActivity d = detail(login(BUYER), 0);
        // The token saved at login is URL-encoded, as it must appear at the end of each link.
        String token = Uri.encode(((UserBean) SharedPreferencesUtil.getData("user", UserBean.class)).token);
        int[] ids = {R.id.tv_taobao_detial, R.id.tv_tmall_detial, R.id.tv_wechat_detial, R.id.tv_pdd_detial};
        String[] pages = {"FabuApi/send_tao?", "FabuApi/send_tmall?", "FabuApi/send_wx?", "mms.pinduoduo.com/login?"};
        // Each of the four publish buttons opens WebActivity titled 分享 on its own page. Each link
        // ends in the token and p_id=101, the id of home row 0.
        for (int i = 0; i < ids.length; i++) {
            tapHead(d, ids[i]);
            Intent web = shadowOf(d).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("分享", web.getStringExtra("title"));
            String url = web.getStringExtra("url");
            assertTrue(url, url.contains(pages[i]) && url.endsWith("token=" + token + "&p_id=101"));
        }
    }

    @Test
    public void j35ContactWaitsForALoadedDetail() {
        // get_item answers status 0 with an error, so the detail never loads and the contact
        // button adds no contact layer.
        answer("get_item", "{\"status\":0,\"error\":\"商品已下架\"}");
        GoodsDetialActivity d = detail(open(MainActivity.class), 0);
        click(d, R.id.tv_service_detial);
        assertNull(d.getWindow().getDecorView().findViewById(R.id.tv_qq_dialog));
    }

    @Test
    public void j33RelistWithPriceAndScore() {
        // Logged in as SELLER, the relist dialog starts with the current price 39.00. A new price,
        // a 4-star score and a note are confirmed, and the dialog closes.
        GoodsDetialActivity d = detail(login(SELLER), 0);
        tapHead(d, R.id.tv_zhuan_detial);
        Dialog z = dialog();
        assertEquals("39.00", ((TextView) z.findViewById(R.id.et_price_zhuan)).getText().toString());
        ((TextView) z.findViewById(R.id.et_price_zhuan)).setText("45.5");
        ((RatingBar) z.findViewById(R.id.ratingBar_zhuan)).setRating(4);
        ((TextView) z.findViewById(R.id.et_tip_zhuan)).setText("好货");
        z.findViewById(R.id.tv_sure).performClick();
        settle();
        assertEquals("转存成功", toast());
        assertFalse(z.isShowing());
    }

    @Test
    public void j35ContactLayerDialsAndReportsMissingQq() {
        GoodsDetialActivity d = detail(login(BUYER), 4);
        tapHead(d, R.id.tv_kefu_detial);
        // The contact layer is looked up in the window's decor view.
        View root = d.getWindow().getDecorView();
        assertEquals("QQ:54321", ((TextView) root.findViewById(R.id.tv_qq_dialog)).getText().toString());
        assertEquals("电话:0571-81110002", ((TextView) root.findViewById(R.id.tv_tel_dialog)).getText().toString());
        // The phone line starts ACTION_DIAL with a tel: URI rather than placing a call.
        root.findViewById(R.id.tv_tel_dialog).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-81110002", dial.getDataString());
        // checkActivities(true) makes the shadow application refuse to start activities that
        // cannot be resolved, so launching the contact app fails and the install hint is shown as
        // a toast.
        shadowOf(d.getApplication()).checkActivities(true);
        tapHead(d, R.id.tv_kefu_detial);
        d.getWindow().getDecorView().findViewById(R.id.tv_qq_dialog).performClick();
        assertEquals("请检查是否安装QQ", toast());
        // When the layer is reopened from tv_service_detial and its contact line tapped, the
        // clipboard then holds the contact number.
        click(d, R.id.tv_service_detial);
        d.getWindow().getDecorView().findViewById(R.id.tv_qq_dialog).performClick();
        assertEquals("54321", ((ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }

    static ReportActivity report() {
        GoodsDetialActivity d = detail(login(BUYER), 0);
        tapHead(d, R.id.tv_jubao);
        return next(d, ReportActivity.class);
    }

    /** Taps the add-photo tile and answers the picker with n picture files. */
    static void addPhotos(ReportActivity r, int n) throws IOException {
        // Permissions are granted first so that tapping the add tile reaches the picker intent,
        // which is read below.
        shadowOf(r.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView rv = r.findViewById(R.id.recyclerview_commit);
        ((ViewGroup) row(rv, rv.getAdapter().getItemCount() - 1)).getChildAt(0).performClick();
        settle();
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            // Each file is a real 40 × 40 PNG in the cache directory, and all n files go into one
            // ClipData, one item each.
            File f = new File(r.getCacheDir(), "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(f));
            if (clip == null) clip = new ClipData("p", new String[]{"image/png"}, item);
            else clip.addItem(item);
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // The result answers the intent the tile started for result. With n = 0 the clip stays
        // null.
        shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        settle();
    }

    @Test
    public void j34ReportWithTypeAndPhoto() throws Exception {
        ReportActivity r = report();
        assertEquals("女款小白鞋", text(r, R.id.title_report));
        click(r, R.id.type_report);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(picker).getView()).setValue(1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("价格虚假", text(r, R.id.type_report));
        addPhotos(r, 1);
        // One photo counts against a limit of 3.
        assertEquals("1/3", text(r, R.id.number_photo));
        type(r, R.id.et_content_report, "盗用我店图片");
        click(r, R.id.tv_commit_report);
        assertEquals("举报成功", toast());
        assertTrue(r.isFinishing());
    }

    @Test
    public void j34AtMostThreePhotos() throws Exception {
        ReportActivity r = report();
        addPhotos(r, 4);
        // Four picked photos are cut to three. Row 3 then holds the add tile again, and tapping it
        // shows the limit toast.
        assertEquals("3/3", text(r, R.id.number_photo));
        RecyclerView rv = r.findViewById(R.id.recyclerview_commit);
        ((ViewGroup) row(rv, 3)).getChildAt(0).performClick();
        assertEquals("最多上传3张图片！", toast());
    }
}
