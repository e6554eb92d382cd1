/*
 * Lists the sellers the user follows, one page at a time, with load-more on scroll. initData
 * requests the page held in page. The first page replaces the adapter data, later pages are
 * appended, and page advances only after a successful reply. Tapping a row opens the seller. A
 * child click unfollows that seller, and the row is removed once the server confirms.
 */
package com.miririo.mmgg.com.mmgg_android.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.AttentionSellerAdapter;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerActivity;
import com.miririo.mmgg.com.mmgg_android.base.BaseFragment;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.bean.SearchResultBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class ShopFragment extends BaseFragment{

    private RecyclerView recyclerView;
    private AttentionSellerAdapter attentionSellerAdapter;
    /**
     * Next page to request. It starts at 1 and only grows here, so load-more keeps moving forward.
     */
    private int page = 1;

    @Override
    protected void initView() {
        super.initView();
        recyclerView = mRootView.findViewById(R.id.recyclerview_seller);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        attentionSellerAdapter = new AttentionSellerAdapter(R.layout.item_seller_attention, null);
        attentionSellerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every child click the adapter reports unfollows, because the view id is not
                // checked.
                cancelLove(position);
            }
        });
        recyclerView.setAdapter(attentionSellerAdapter);
        attentionSellerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more reuses initData, and page decides which page is fetched.
                initData();
            }
        }, recyclerView);
        attentionSellerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, SellerActivity.class);
                // Uses the adapter's current data, so the position matches the row that was
                // tapped.
                intent.putExtra("id",attentionSellerAdapter.getData().get(position).s_id);
                startActivity(intent);
            }
        });


    }

    @Override
    protected void initData() {
        super.initData();
        Map<String, String> map = new HashMap<>();
        // The "key" of "shop" and the page number "p" form the whole query.
        map.put("key", "shop");
        map.put("p", page + "");
        RequestCenter.getAttentionSeller(this, map, new JsonCallback<SearchResultBean>(SearchResultBean.class) {
            @Override
            public void onSuccess(Response<SearchResultBean> response) {
                SearchResultBean bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    if (page == 1) {
                        attentionSellerAdapter.setNewData(bean.data);
                    } else {
                        attentionSellerAdapter.addData(bean.data);
                    }
                    // A reply with fewer than 10 items ends load-more, so no further pages are
                    // requested. For example, 7 items call loadMoreEnd, while 10 items call
                    // loadMoreComplete and allow another request.
                    if(bean.data.size()<10){
                        attentionSellerAdapter.loadMoreEnd();
                    }else {
                        attentionSellerAdapter.loadMoreComplete();
                    }
                    page++;
                }else{
                    // A failed status or network error marks load-more as failed without advancing
                    // page, so a retry asks for the same page.
                    attentionSellerAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Response<SearchResultBean> response) {
                super.onError(response);
                attentionSellerAdapter.loadMoreFail();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_seller;
    }

    //取消关注
    public void cancelLove(int position) {
        Map<String, String> map = new HashMap<>();
        // The row is kept, and the reply removes it wherever it stands by then, since earlier
        // removals may have moved it.
        final SearchResultBean.SearchResult shop = attentionSellerAdapter.getData().get(position);
        map.put("s_id", shop.s_id);
        map.put("type", "unlove");
        // Sends the seller's s_id with type "unlove". On failure the row stays and the error is
        // toasted.
        RequestCenter.setloveSeller(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    int at = attentionSellerAdapter.getData().indexOf(shop);
                    if (at >= 0) {
                        attentionSellerAdapter.remove(at);
                    }
                } else {
                    showToast(bean.error);
                }
            }
        });
    }


    @Override
    public boolean immersionBarEnabled() {
        // Returns false, so this fragment reports the immersion bar as disabled.
        return false;
    }


}
