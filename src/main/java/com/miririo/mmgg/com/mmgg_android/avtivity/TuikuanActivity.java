/*
 * Lists refund orders in pages of up to 20, loading more as the user scrolls. The page field names
 * the next page to fetch. netWoke sends it, replaces the list for page 1 and appends for later
 * pages. A short page ends the load-more, and a full one advances the counter. Either button on an
 * order opens TuiKuanDetailActivity for that order's id.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.TuikuanOrderAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.OrderListBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退款Activity
 */
public class TuikuanActivity extends BaseActivity
{

	private RecyclerView recyclerview_tuikuan;
	private TuikuanOrderAdapter tuikuanOrderAdapter;
	private View view_empty;
	/**
	 * The counter is one-based and advances only after a full page arrives, so a failed request
	 * retries the same page.
	 */
	private int page = 1;

	@Override
	public void initViews()
	{
		findViewById(R.id.iv_back_my_order_tk).setOnClickListener(this);
		recyclerview_tuikuan = findViewById(R.id.recyclerview_tuikuan);
		recyclerview_tuikuan.setLayoutManager(new LinearLayoutManager(this));
		tuikuanOrderAdapter = new TuikuanOrderAdapter(R.layout.item_my_order_tk, null);
		recyclerview_tuikuan.setAdapter(tuikuanOrderAdapter);
		view_empty = getLayoutInflater().inflate(R.layout.view_empty, null, false);
		// Load-more asks for the page after the last full one.
		tuikuanOrderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
		{
			@Override
			public void onLoadMoreRequested()
			{
				// Load-more reuses netWoke, which reads the current page field, so no page
				// argument is needed.
				netWoke();
			}
		}, recyclerview_tuikuan);
		tuikuanOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
		{
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
			{
				// Both buttons lead to the same detail screen with the same order id.
				switch (view.getId())
				{
					case R.id.btn_detial_order:
						//退款详情
						Intent intent = new Intent(view.getContext(), TuiKuanDetailActivity.class);
						intent.putExtra("id", tuikuanOrderAdapter.getData().get(position).id);
						startActivity(intent);
						break;
					case R.id.btn_commit_order:
						intent = new Intent(view.getContext(), TuiKuanDetailActivity.class);
						intent.putExtra("id", tuikuanOrderAdapter.getData().get(position).id);
						startActivity(intent);
						break;
				}
			}
		});
	}

	@Override
	public void netWoke()
	{
		Map map = new HashMap();
		map.put("p", "" + page);
		// The blocking dialog appears only for the first page, since later pages use the adapter's
		// load-more footer.
		if (page == 1)
		{
			loadingDialog.show();
		}
		RequestCenter.getTuikuabOrder(this, map, new JsonCallback<OrderListBean>(OrderListBean.class)
		{
			@Override
			public void onSuccess(Response<OrderListBean> response)
			{
				if (response.body().status == RequestCenter.SUCCESS)
				{
					List<OrderListBean.OrderList> list = response.body().data;
					// An empty result from any page sets the empty view on the adapter.
					if (list.size() == 0)
					{
						tuikuanOrderAdapter.setEmptyView(view_empty);
					}
					if (page == 1)
					{
						tuikuanOrderAdapter.setNewData(list);
					}
					else
					{
						tuikuanOrderAdapter.addData(list);
					}
					// The threshold 20 is treated as the page size. For example, if page 1 returns
					// 20 rows, page becomes 2 and loading more stays enabled; if page 2 then
					// returns 7 rows, loadMoreEnd stops further requests.
					if (list.size() < 20)
					{
						tuikuanOrderAdapter.loadMoreEnd();
					}
					else
					{
						page++;
						tuikuanOrderAdapter.loadMoreComplete();
					}
				}
				else
				{
					// A response that is not a success keeps page unchanged and marks load-more as
					// failed, so the footer can retry.
					tuikuanOrderAdapter.loadMoreFail();
				}
			}

			@Override
			public void onError(Response<OrderListBean> response)
			{
				super.onError(response);
				// Network and parse errors take the same failure path as a response that is not a
				// success.
				tuikuanOrderAdapter.loadMoreFail();
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				// Dismisses the dialog after both success and error, even for later pages where it
				// was never shown.
				loadingDialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_back_my_order_tk:
				finish();
				break;
		}
	}

	@Override
	protected void initImmersionBar()
	{
		super.initImmersionBar();
		ImmersionBar.with(this)
				.fitsSystemWindows(true)
				.statusBarDarkFont(true, 0.2f)
				.statusBarColor(R.color.color_white)
				.keyboardEnable(true).init();
	}
	@Override
	public int getLayoutId()
	{
		return R.layout.activity_tuikuan;
	}
}
