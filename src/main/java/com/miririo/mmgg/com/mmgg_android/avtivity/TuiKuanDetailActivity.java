/*
 * Shows the details of one refund, using the id passed in the intent. netWoke sends that id, and
 * on success fills in the amount, the status, the refund message, the footer's order id, time and
 * external order number, and the refunded goods list. Tapping a goods item opens TuikuanIdActivity
 * for a result, and onActivityResult updates that row when it returns. The footer buttons open the
 * phone dialer or a chat app, and the copy button copies the refund message.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.TuikuanGoodAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.OrderListBean;
import com.miririo.mmgg.com.mmgg_android.bean.TuikuanBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.Util;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 退款详情
 */
public class TuiKuanDetailActivity extends BaseActivity
{

	private View foot;
	private TextView tv_total_money;
	private TextView tv_total_s_money;
	private TextView tv_order_id;
	private TextView tv_time;
	/**
	 * The id comes from the "id" extra and is the only parameter sent to the detail request.
	 */
	private String id;
	private RecyclerView recyclerView;
	private TuikuanGoodAdapter goodAdapter;
	/**
	 * Stays null until the first successful response, which is why the copy handler checks it.
	 */
	private TuikuanBean.Tuikuan bean;
	private TextView tv_address_tuikuan;
	private LinearLayout ll_jine;
	private TextView tv_tuikuan;
	private LinearLayout ll_address;
	private LinearLayout ll_bianhao;
	private TextView tv_bianhao;

	@Override
	public void initViews()
	{
		id = getIntent().getStringExtra("id");
		findViewById(R.id.iv_back_tuikuan).setOnClickListener(this);
		tv_tuikuan = findViewById(R.id.tv_tuikuan);
		ll_jine = findViewById(R.id.ll_jine);
		findViewById(R.id.tv_copy_tuikuan).setOnClickListener(this);
		ll_address = findViewById(R.id.ll_address);
		tv_address_tuikuan = findViewById(R.id.tv_address_tuikuan);
		// The footer is inflated with no parent, so its widgets are looked up on foot, while the
		// two amount views come from the activity layout.
		foot = getLayoutInflater().inflate(R.layout.foot_tuikuan_detial, null, false);
		tv_total_money = findViewById(R.id.tv_total_money);
		tv_total_s_money = findViewById(R.id.tv_total_s_money);
		tv_order_id = foot.findViewById(R.id.tv_order_id);
		tv_bianhao = foot.findViewById(R.id.tv_bianhao);
		ll_bianhao = foot.findViewById(R.id.ll_bianhao);
		tv_time = foot.findViewById(R.id.tv_time);
		foot.findViewById(R.id.ll_qq).setOnClickListener(this);
		foot.findViewById(R.id.ll_call).setOnClickListener(this);
		recyclerView = findViewById(R.id.recyclerview_tuikuan_detial);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The adapter starts with no data, and setNewData fills it once the response arrives.
		goodAdapter = new TuikuanGoodAdapter(R.layout.item_tuikuan_shore, null);
		goodAdapter.addFooterView(foot);
		recyclerView.setAdapter(goodAdapter);
		goodAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
		{
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
			{
				//退换货里面的详情
				Intent intent = new Intent(TuiKuanDetailActivity.this, TuikuanIdActivity.class);
				intent.putExtra("id", goodAdapter.getData().get(position).refund_id);
				// The row index travels to the next screen so the result can say which row to
				// update.
				intent.putExtra("pos",position);
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	public void netWoke()
	{
		Map<String, String> map = new HashMap<>();
		map.put("id", id);
		loadingDialog.show();
		RequestCenter.getTuikuanDetial(this, map, new JsonCallback<TuikuanBean>(TuikuanBean.class)
		{
			@Override
			public void onSuccess(Response<TuikuanBean> response)
			{
				if (response.body().status == RequestCenter.SUCCESS)
				{
					bean = response.body().data;
					// Splits on a literal dot, since split takes a regex. For example, "12.50"
					// shows "12" and ".50", and "12" shows "12" and an empty fraction.
					String[] ss = bean.tui_price.split("\\.");
					tv_total_money.setText(ss[0]);
					tv_total_s_money.setText(ss.length > 1 ? "." + ss[1] : "");
					tv_order_id.setText(bean.id);
					tv_time.setText(bean.time);
					goodAdapter.setNewData(bean.info);
					tv_address_tuikuan.setText(bean.tui_msg);
					if (bean.is_ok)
					{
						tv_tuikuan.setText("退款已完成");
					}
					else
					{
						tv_tuikuan.setText("退款处理中");
					}
					// The check compares text, so the amount row is hidden only for the exact
					// string "0".
					if (bean.tui_price.equals("0"))
					{
						ll_jine.setVisibility(View.GONE);
					}
					else
					{
						ll_jine.setVisibility(View.VISIBLE);
					}
					// An empty refund message hides the whole address row.
					if (bean.tui_msg.equals(""))
					{
						ll_address.setVisibility(View.GONE);
					}
					else
					{
						ll_address.setVisibility(View.VISIBLE);
					}
					// The external order number row appears only when that value is present and
					// not empty.
					if (bean.out_order != null && !bean.out_order.isEmpty())
					{
						ll_bianhao.setVisibility(View.VISIBLE);
						tv_bianhao.setText(bean.out_order);
					}
					else
					{
						ll_bianhao.setVisibility(View.GONE);
					}
				}
				else
				{
					showToast(response.body().error);
				}
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				// Runs after both success and error, so the dialog opened before the request is
				// always closed.
				loadingDialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_back_tuikuan:
				finish();
				break;
			case R.id.tv_copy_tuikuan:
				// the detail may not be loaded yet
				if (bean != null)
				{
					Util.copy(this, bean.tui_msg);
				}
				break;
			case R.id.ll_call:
				// ACTION_DIAL with a tel: URI opens the dialer with the number filled in and does
				// not place the call.
				Uri uri = Uri.parse("tel:05550100000");
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(uri);
				startActivity(intent);

				break;
			case R.id.ll_qq:
				// If no installed app handles this chat URI scheme, startActivity throws, and the
				// catch shows a toast asking the user to check that the app is installed.
				try
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="
							+ "10000001")));
				}
				catch (Exception e)
				{
					e.printStackTrace();
					showToast("请检查是否安装QQ");
				}
				break;
		}
	}

	@Override
	protected void initImmersionBar()
	{
		super.initImmersionBar();
		ImmersionBar.with(this)
				.fitsSystemWindows(true)
				.statusBarColor(R.color.color_usuall)
				.keyboardEnable(true).init();
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_tuikuan_detail;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on request code 1 with result code 1. It takes the row index sent back,
		// overwrites that row's refund_id and redraws only that item.
		if (requestCode == 1 && resultCode == 1)
		{
			int pos = data.getIntExtra("pos", 0);
			goodAdapter.getData().get(pos).refund_id = "1111";
			goodAdapter.notifyItemChanged(pos);
		}
	}
}
