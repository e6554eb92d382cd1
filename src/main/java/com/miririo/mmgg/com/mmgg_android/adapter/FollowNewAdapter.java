/*
 * Feed adapter with three row types. Type 1 is an image post, type 2 a video post and type 3 a
 * sideways strip of followed sellers. convert switches on getItemViewType and fills the layout
 * registered for that type in the constructor. Image and video rows bind the same text, price and
 * collect button, and both register the collect button and the avatar for the host's child-click
 * listener. A seller strip builds a nested FavoriteChildAdapter. A tap on a seller sends a love or
 * unlove request through RequestCenter, and on success the item.bean.data list shared with that
 * adapter is updated.
 */
package com.miririo.mmgg.com.mmgg_android.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.bean.FollowNewBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowNewAdapter extends BaseMultiItemQuickAdapter<FollowNewBean.FollowNew,BaseViewHolder> {

    /**
     * Each item's type value picks its layout here: 1 the image post, 2 the video post, 3 the
     * seller strip. The cases in convert must use the same numbers.
     */
    public FollowNewAdapter(List<FollowNewBean.FollowNew> data) {
        super(data);
        addItemType(1, R.layout.item_follow_new_img);
        addItemType(2, R.layout.item_follow_new_video);
        addItemType(3, R.layout.item_favorite);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowNewBean.FollowNew item) {
        switch (helper.getItemViewType()) {
            case 1:
                // The avatar falls back to the default image only when loading fails. There is no
                // placeholder while it loads, unlike FavoriteChildAdapter.
                Glide.with(helper.itemView).load(item.avatar).apply(RequestOptions.errorOf(R.mipmap.default_manufacturer)).into((ImageView) helper.getView(R.id.iv_avatar_follow));

                // The main product image is the first entry of img, and it is loaded only when the
                // list has at least one entry.
                if(item.img!=null&&item.img.size()>0){
                    Glide.with(helper.itemView).load(item.img.get(0)).into((ImageView) helper.getView(R.id.iv_good_follow));

                }

                // Each setText returns the holder, so the four text bindings can be chained into
                // one statement.
                helper.setText(R.id.tv_shop_follow,item.seller_name).setText(R.id.tv_time_follow,item.time).setText(R.id.tv_describe_follow,item.long_title)
                        .setText(R.id.title_goood_follow,item.title);
                // is_new is a boolean, while is_love below is a string compared with "1".
                if(item.is_new){
                    helper.getView(R.id.tv_new_follow).setVisibility(View.VISIBLE);
                }else{
                    helper.getView(R.id.tv_new_follow).setVisibility(View.GONE);

                }

                // The price splits on a literal dot, so "12.50" shows "12." and "50". Any other
                // price is shown whole in the big view.
                if(item.price!=null&&!item.price.isEmpty()){
                    String price[] = item.price.split("\\.");
                    if(price.length==2){
                        helper.setText(R.id.tv_price_big,price[0]+".");
                        helper.setText(R.id.tv_price_small,price[1]);
                    }else{
                        helper.setText(R.id.tv_price_big,item.price);
                        helper.setText(R.id.tv_price_small,"");
                    }
                }else{
                    helper.setText(R.id.tv_price_big,"");
                    helper.setText(R.id.tv_price_small,"");
                }

                // is_love is a string here. Only "1" counts as collected, and null or any other
                // value shows the button as not collected. The selected state gives the button its
                // collected look, and the label changes to match.
                if("1".equals(item.is_love)){
                    helper.getView(R.id.tv_collect_follow).setSelected(true);
                    helper.setText(R.id.tv_collect_follow,"已收藏");
                }else{
                    helper.getView(R.id.tv_collect_follow).setSelected(false);
                    helper.setText(R.id.tv_collect_follow,"收藏");
                }
                // Each of the three thumbnails shows only when img holds a non-null entry for it, so
                // a post with fewer images, or none, hides the rest.
                if(item.img!=null&&item.img.size()>0&&item.img.get(0)!=null){
                    helper.getView(R.id.roundiv_0).setVisibility(View.VISIBLE);
                    Glide.with(helper.itemView).load(item.img.get(0)).into((ImageView) helper.getView(R.id.roundiv_0));

                }else{
                    helper.getView(R.id.roundiv_0).setVisibility(View.GONE);

                }
                if(item.img!=null&&item.img.size()>1&&item.img.get(1)!=null){
                    helper.getView(R.id.roundiv_1).setVisibility(View.VISIBLE);

                    Glide.with(helper.itemView).load(item.img.get(1)).into((ImageView) helper.getView(R.id.roundiv_1));

                }else{
                    helper.getView(R.id.roundiv_1).setVisibility(View.GONE);

                }
                if(item.img!=null&&item.img.size()>2&&item.img.get(2)!=null){
                    helper.getView(R.id.roundiv_2).setVisibility(View.VISIBLE);

                    Glide.with(helper.itemView).load(item.img.get(2)).into((ImageView) helper.getView(R.id.roundiv_2));

                }else{
                    helper.getView(R.id.roundiv_2).setVisibility(View.GONE);

                }
                // These views now send taps to the adapter's child-click listener with the row
                // position. Collecting and opening the seller are left to whatever code set that
                // listener.
                helper.addOnClickListener(R.id.tv_collect_follow);
                helper.addOnClickListener(R.id.iv_avatar_follow);

                break;
            case 2:
                // Video rows play inline at normal screen size. shi_ar must hold at least one
                // entry, since its first entry is read without a check.
                JzvdStd mJzvdStd = helper.getView(R.id.videoplayer);
                // The first entry of shi_ar is the video URL, played with an empty title. The
                // first img entry, if any, is its thumbnail.
                mJzvdStd.setUp(item.shi_ar.get(0),"", Jzvd.SCREEN_NORMAL);
                // The first image is used both as the player's thumbnail and as the product image,
                // so both share one source.
                if(item.img!=null&&item.img.size()>0){
                    Glide.with(helper.itemView).load(item.img.get(0)).into(mJzvdStd.thumbImageView);
                    Glide.with(helper.itemView).load(item.img.get(0)).into((ImageView) helper.getView(R.id.iv_good_follow));

                }

                helper.setText(R.id.tv_shop_follow,item.seller_name).setText(R.id.tv_time_follow,item.time).setText(R.id.tv_describe_follow,item.long_title)
                        .setText(R.id.title_goood_follow,item.title);
                if(item.is_new){
                    helper.getView(R.id.tv_new_follow).setVisibility(View.VISIBLE);
                }else{
                    helper.getView(R.id.tv_new_follow).setVisibility(View.GONE);

                }
                // Same price split as the image row. A price of "99" has no dot, so the big view
                // shows "99" and the small one is blank.
                if(item.price!=null&&!item.price.isEmpty()){
                    String price[] = item.price.split("\\.");
                    if(price.length==2){
                        helper.setText(R.id.tv_price_big,price[0]+".");
                        helper.setText(R.id.tv_price_small,price[1]);
                    }else{
                        helper.setText(R.id.tv_price_big,item.price);
                        helper.setText(R.id.tv_price_small,"");
                    }
                }else{
                    helper.setText(R.id.tv_price_big,"");
                    helper.setText(R.id.tv_price_small,"");
                }
                // Same collect-button state as the image row: only an is_love of "1" shows it as
                // collected.
                if("1".equals(item.is_love)){
                    helper.getView(R.id.tv_collect_follow).setSelected(true);
                    helper.setText(R.id.tv_collect_follow,"已收藏");
                }else{
                    helper.setText(R.id.tv_collect_follow,"收藏");
                    helper.getView(R.id.tv_collect_follow).setSelected(false);
                }
                helper.addOnClickListener(R.id.tv_collect_follow);
                helper.addOnClickListener(R.id.iv_avatar_follow);


                break;
            case 3:
                // The nested adapter gets item.bean.data itself. The list it draws is the same
                // object the click handler below changes, so flipping a flag there and notifying
                // that position redraws the right seller.
                FavoriteChildAdapter favoriteChildAdapter = new FavoriteChildAdapter(R.layout.item_child_favorite,item.bean.data);
                RecyclerView recyclerView = helper.getView(R.id.recyclerview_favorite);
                // The seller strip scrolls sideways, and a new layout manager and child adapter
                // are made on every bind.
                recyclerView.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext(),LinearLayoutManager.HORIZONTAL,false));
                recyclerView.setAdapter(favoriteChildAdapter);
                favoriteChildAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                        // The request carries the tapped seller's s_id and a type based on the
                        // current flag. A seller with is_love true sends "unlove", and on success
                        // the flag becomes false.
                        Map<String,String> params = new HashMap<>();
                        params.put("s_id",item.bean.data.get(position).s_id);
                        if(item.bean.data.get(position).is_love){
                            params.put("type","unlove");
                        }else{
                            params.put("type","love");

                        }
                        // The local flag changes only inside this success callback, after the
                        // server answers. Until then the button keeps its old state.
                        RequestCenter.setloveSeller(helper.itemView.getContext(), params,new JsonCallback<ComMessage>(ComMessage.class) {
                            @Override
                            public void onSuccess(Response<ComMessage> response) {
                                // On success: show the code text, flip the local flag and
                                // refresh only that child row. Any other status shows the error
                                // text and leaves the flag unchanged.
                                if(response.body().status==RequestCenter.SUCCESS){
                                    Toast.makeText(helper.itemView.getContext(),response.body().code,Toast.LENGTH_SHORT).show();
                                    item.bean.data.get(position).is_love = !item.bean.data.get(position).is_love;
                                    favoriteChildAdapter.notifyItemChanged(position);
                                }else{
                                    Toast.makeText(helper.itemView.getContext(),response.body().error,Toast.LENGTH_SHORT).show();

                                }
                            }
                        });

                    }
                });
                break;
        }
    }
}
