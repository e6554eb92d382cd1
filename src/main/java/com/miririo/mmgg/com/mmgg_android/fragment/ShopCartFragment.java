/*
 * Shows the shopping cart as seller groups of goods, with a select-all box, a running total and a
 * button that either checks out or deletes depending on the mode. getData loads the cart on resume
 * and on pull-to-refresh, and replaces the contents of list, which the adapter also uses as its
 * data. Tapping any checkbox changes the check flags on the beans and then calls the adapter's
 * OnSelectedListner, which recomputes the select-all box and the total. The comma-joined id
 * helpers feed the checkout and delete requests, and a successful delete reloads the cart.
 */
package com.miririo.mmgg.com.mmgg_android.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.GoodCartAdapter;
import com.miririo.mmgg.com.mmgg_android.avtivity.GiftActivity;
import com.miririo.mmgg.com.mmgg_android.avtivity.SellerActivity;
import com.miririo.mmgg.com.mmgg_android.base.BaseFragment;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.bean.GoodBean;
import com.miririo.mmgg.com.mmgg_android.bean.GoodCartBean;
import com.miririo.mmgg.com.mmgg_android.bean.OrderBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.callBack.OnSelectedListner;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShopCartFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private CheckBox checkbox_cart;
    private TextView tv_count;
    private TextView edit_cart;
    /**
     * Cart groups, each holding its goods in data. The same instance is handed to the adapter, so
     * adapter positions index this list directly and in-place changes show after a notify call.
     */
    private List<GoodCartBean.GoodCart> list;
    private GoodCartAdapter goodCartAdapter;
    private TextView tv_complete;
    private TextView tv_count_mark;
    private TextView tv_clear;
    private SwipeRefreshLayout swipeRefreshLayout_cart;

    @Override
    protected void initView() {
        super.initView();
        list = new ArrayList<>();
        recyclerView = mRootView.findViewById(R.id.recyclerview_cart);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        checkbox_cart = mRootView.findViewById(R.id.checkbox_cart);
        tv_count = mRootView.findViewById(R.id.tv_count);
        edit_cart = mRootView.findViewById(R.id.edit_cart);
        tv_complete = mRootView.findViewById(R.id.tv_complete);
        tv_complete.setOnClickListener(this);
        tv_count_mark = mRootView.findViewById(R.id.tv_count_mark);
        tv_clear = mRootView.findViewById(R.id.tv_clear);
        tv_clear.setOnClickListener(this);
        edit_cart.setOnClickListener(this);
        swipeRefreshLayout_cart = mRootView.findViewById(R.id.swipeRefreshLayout_cart);
        swipeRefreshLayout_cart.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the cart, and getData's onFinish stops the spinner.
                getData();
            }
        });
        checkbox_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the select-all state to every group flag and to every good except those
                // whose is_show is "0". The listener afterwards recomputes the total and may reset
                // the box itself.
                for (GoodCartBean.GoodCart goodCart : list) {
                    goodCart.check = checkbox_cart.isChecked();
                    for (GoodBean goodBean : goodCart.data) {
                        if (!goodBean.is_show.equals("0")) {
                            goodBean.check = checkbox_cart.isChecked();
                        }
                    }
                }
                goodCartAdapter.notifyDataSetChanged();
                goodCartAdapter.getOnSelectedListner().onSelectd();
            }
        });
        goodCartAdapter = new GoodCartAdapter(R.layout.item_good_cart, list);
        goodCartAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.checkbox_cart_parent:
                        // Toggles the group's own flag and copies it to its selectable goods, so
                        // the new state comes from the group flag rather than from its goods.
                        list.get(position).check = !list.get(position).check;
                        for (GoodBean goodBean : list.get(position).data) {
                            if (goodBean.is_show.equals("0")) {
                                continue;
                            } else {
                                goodBean.check = list.get(position).check;
                            }
                        }
                        // Only this group row is redrawn, then the listener refreshes the
                        // select-all box and the total.
                        goodCartAdapter.notifyItemChanged(position);
                        goodCartAdapter.getOnSelectedListner().onSelectd();
                        break;
                    case R.id.name_good_cart:
                        // Tapping a group's name opens that seller, passing the group's s_id as
                        // "id".
                        Intent intent = new Intent(mActivity, SellerActivity.class);
                        intent.putExtra("id", list.get(position).s_id);
                        startActivity(intent);
                }
            }
        });
        goodCartAdapter.setOnSelectedListner(new OnSelectedListner() {
            @Override
            public void onSelectd() {
                // The select-all box is ticked only when every listed good in every group is checked;
                // goods whose is_show is "0" can't be checked and don't count. The break leaves
                // just the inner loop, and isAll stays false.
                boolean isAll = true;
                for (GoodCartBean.GoodCart goodCart : list) {
                    for (GoodBean goodBean : goodCart.data) {
                        if (!goodBean.check && !"0".equals(goodBean.is_show)) {
                            isAll = false;
                            break;
                        }
                    }
                }
                checkbox_cart.setChecked(isAll);
                // Sum of count times price over checked goods. For example, 2 at 9.5 and 1 at 3
                // give 22.0, shown as "￥22.00元" like the reset text.
                float total = 0;
                for (GoodCartBean.GoodCart goodCart : list) {
                    for (GoodBean goodBean : goodCart.data) {
                        if (goodBean.check) {
                            total += goodBean.count * goodBean.price;
                        }
                    }
                }
                tv_count.setText(String.format(Locale.US, "￥%.2f元", total));

            }
        });
        recyclerView.setAdapter(goodCartAdapter);
    }


    protected void getData() {
        RequestCenter.getGoodCart(this, null, new JsonCallback<GoodCartBean>(GoodCartBean.class) {
            @Override
            public void onSuccess(Response<GoodCartBean> response) {
                GoodCartBean bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    // Clears and refills the shared list instead of replacing it, because the
                    // adapter holds this same instance.
                    list.clear();
                    list.addAll(bean.data);
                    goodCartAdapter.notifyDataSetChanged();
                    // Resets the total label to zero without recomputing it from the new items,
                    // and leaves the select-all box as it was.
                    tv_count.setText("￥0.00元" );
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs once the request ends, whether or not it succeeded, so a pull-to-refresh
                // spinner is always stopped.
                if (swipeRefreshLayout_cart.isRefreshing()) {
                    swipeRefreshLayout_cart.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_cart;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_complete:
                // The label text tells the mode: the text set when leaving edit mode means
                // checkout mode, so the button checks out. Any other text means edit mode, so it
                // deletes.
                if (edit_cart.getText().equals("编辑")) {
                    // An empty id string means no good is checked, so the request is skipped.
                    if (getChcekedId().equals("")) {
                        showToast("请勾选您要结算的商品！");
                    } else {
                        postBalance();
                    }

                } else {
                    if (getChcekedId().isEmpty()) {
                        showToast("请选择要删除的栏目");
                        return;
                    }
                    // Deletes every checked good in one request. The ids are rebuilt here rather
                    // than reused from the check above.
                    del(getChcekedId());
                }
                break;
            case R.id.edit_cart:
                // Entering edit mode relabels both buttons, shows the clear button, hides the
                // total and its label, and puts the adapter in edit mode. Leaving reverses each of
                // these steps.
                if (edit_cart.getText().equals("编辑")) {
                    edit_cart.setText("完成");
                    tv_complete.setText("删除");
                    tv_clear.setVisibility(View.VISIBLE);
                    tv_count.setVisibility(View.GONE);
                    tv_count_mark.setVisibility(View.GONE);
                    goodCartAdapter.setEdit(true);
                } else {
                    edit_cart.setText("编辑");
                    tv_complete.setText("结算");
                    tv_clear.setVisibility(View.GONE);
                    tv_count.setVisibility(View.VISIBLE);
                    tv_count_mark.setVisibility(View.VISIBLE);
                    goodCartAdapter.setEdit(false);
                }
                break;
            case R.id.tv_clear:
                // Deletes every good whose is_show is "0" in one request, whether or not it is
                // checked.
                del(getNotShowId());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart is reloaded each time the fragment resumes.
        getData();
    }

    /**
     * Sends a comma-joined id list. On success the cart is reloaded through getData, which also
     * resets the total. The reply's code is shown as a toast whatever the status.
     */
    public void del(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        RequestCenter.delCart(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    getData();
                }
                showToast(bean.code);
            }
        });
    }

    /**
     * Joins the ids of checked goods across all groups, then cuts the trailing comma. For example,
     * checked ids 5 and 8 give "5,8" and no checked good gives "". Group flags are not consulted.
     */
    public String getChcekedId() {
        String id = "";
        for (GoodCartBean.GoodCart goodCart : list) {
            for (GoodBean goodBean : goodCart.data) {
                if (goodBean.check) id += goodBean.id + ",";
            }
        }
        return id.isEmpty() ? id : id.substring(0, id.length() - 1);
    }

    /**
     * Built the same way as getChcekedId, but it collects goods whose is_show is "0".
     */
    public String getNotShowId() {
        String id = "";
        for (GoodCartBean.GoodCart goodCart : list) {
            for (GoodBean goodBean : goodCart.data) {
                if (goodBean.is_show.equals("0")) id += goodBean.id + ",";
            }
        }
        return id.isEmpty() ? id : id.substring(0, id.length() - 1);
    }

    public void postBalance() {
        Map<String, String> map = new HashMap<>();
        // Marks the order as coming from the cart and lists the checked goods as cart_ids.
        map.put("is_cart", "1");
        map.put("cart_ids", getChcekedId());
        RequestCenter.postBalance(this, map, new JsonCallback<OrderBean>(OrderBean.class) {
            @Override
            public void onSuccess(Response<OrderBean> response) {
                OrderBean bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    // On success the order data from the reply is passed to GiftActivity as
                    // "good".
                    Intent intent = new Intent(getContext(), GiftActivity.class);
                    intent.putExtra("good", bean.data);
                    getContext().startActivity(intent);
                }
            }
        });
    }


}
