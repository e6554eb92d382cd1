/*
 * Runs the refund request form for an order. netWoke loads the order summary and the list of
 * refund reasons, and fills the header and the reason picker. Each valid refund count triggers
 * getMaxPrice, which stores the server's maximum refund amount in maxPrice. That value then gates
 * the amount field, the fill-all shortcut and the amount check. commit validates the count, note,
 * amount and chosen reason in that order, posts them, and on success closes with result code 1.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.bean.MaxPriceBean;
import com.miririo.mmgg.com.mmgg_android.bean.TuiKuanCommitBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public class TuikuanCommitActivity extends BaseActivity {

    private ImageView iv_order;
    private TextView tv_title_order;
    private TextView tv_size_order;
    private TextView tv_p_order;
    private TextView tv_num_order;
    private TextView tv_money_tui;
    private EditText et_count_tui;
    private EditText et_money_tui;
    private EditText tv_tuikuan_reason;
    private EditText et_momo_tui;
    /**
     * Both come from the launching intent; id and mid go with the initial load and the commit,
     * while getMaxPrice sends only id.
     */
    private String id;
    private String mid;
    /**
     * Null until netWoke's response arrives, so the count watcher ignores input typed before then;
     * it is assigned before the status check.
     */
    private TuiKuanCommitBean bean;
    /**
     * Built in initKuaidi once the reasons have loaded; until then tapping the reason field does
     * nothing.
     */
    private OptionsPickerView opv;
    // "0" means no refund reason has been picked yet
    private String tui_type = "0";
    /**
     * Maximum refund for the current count, set by getMaxPrice; 0 means no value fetched yet,
     * which disables the amount check and the fill-all button and bounces focus from the amount
     * field.
     */
    private float maxPrice=0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tuikuan_commit;
    }

    @Override
    public void initViews() {
        id = getIntent().getStringExtra("id");
        mid = getIntent().getStringExtra("mid");
        iv_order = findViewById(R.id.iv_order);
        tv_title_order = findViewById(R.id.tv_title_order);
        tv_size_order = findViewById(R.id.tv_size_order);
        tv_p_order = findViewById(R.id.tv_p_order);
        tv_num_order = findViewById(R.id.tv_num_order);
        tv_money_tui = findViewById(R.id.tv_money_tui);
        et_count_tui = findViewById(R.id.et_count_tui);
        et_money_tui = findViewById(R.id.et_money_tui);
        // Runs on every edit of the amount. With maxPrice 120.5, typing "130" shows the over-limit
        // dialog and empties the field.
        et_money_tui.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone decimal point is not an amount yet.
                if(s.toString().isEmpty()||s.toString().equals("."))return;
                // Skipped while maxPrice is 0; a text such as "1.2.3" would reach parseFloat here.
                if (maxPrice!=0&&Float.parseFloat(s.toString())>maxPrice) {
                    AnyLayer.dialog().contentView(R.layout.dialog_max_count).backgroundColorRes(R.color.dialog_bg)
                            .onClickToDismiss(new int[]{R.id.tv_sure_max})
                            .bindData(new Layer.DataBinder() {
                                @Override
                                public void bindData(Layer layer) {
                                    TextView tv = layer.getView(R.id.tv_content_max);
                                    tv.setText("退款金额大于最大退款金额，请修改");
                                }
                            })
                            .show();
                    // Emptying the field fires this watcher again with empty text, which returns
                    // at the first check.
                    et_money_tui.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // An amount can only be typed after a count has produced a maximum; otherwise focus is
        // sent back to the count field with a prompt.
        et_money_tui.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(maxPrice==0){
                        showToast("请输入退款数量！");
                        et_count_tui.requestFocus();
                    }
                }
            }
        });
        // Runs on every keystroke, so typing "12" validates and fetches a maximum for "1" and then
        // for "12".
        et_count_tui.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty())return;
                if (bean!=null) {
                    // Compares against the order's item count; with a count of 3, typing 5 shows
                    // the dialog and clears the field.
                    if(Integer.parseInt(s.toString())>bean.data.tui_info.count){
                        AnyLayer.dialog().contentView(R.layout.dialog_max_count).backgroundColorRes(R.color.dialog_bg)
                                .onClickToDismiss(new int[]{R.id.tv_sure_max})
                                .bindData(new Layer.DataBinder() {
                                    @Override
                                    public void bindData(Layer layer) {
                                        TextView tv = layer.getView(R.id.tv_content_max);
                                        tv.setText("退货双数大于最大退货双数，请修改");
                                    }
                                })
                                .show();
                        // Clearing re-fires the watcher with empty text, which returns early;
                        // maxPrice keeps the value from the last accepted count.
                        et_count_tui.setText("");
                    }else {
                        // An amount already typed is not rechecked against the new maximum when it
                        // arrives.
                        getMaxPrice();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_tuikuan_reason = findViewById(R.id.tv_tuikuan_reason);
        tv_tuikuan_reason.setOnClickListener(this);
        findViewById(R.id.iv_back_tui).setOnClickListener(this);
        et_momo_tui = findViewById(R.id.et_momo_tui);
        findViewById(R.id.btn_commit_tui).setOnClickListener(this);
        findViewById(R.id.tv_all_commit).setOnClickListener(this);
    }

    /**
     * Loads the order's refund info; the loading dialog stays up until onFinish, which runs after
     * either outcome.
     */
    @Override
    public void netWoke() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("mid", mid);
        loadingDialog.show();
        RequestCenter.getOrderTui(this, map, new JsonCallback<TuiKuanCommitBean>
                (TuiKuanCommitBean.class) {
            @Override
            public void onSuccess(Response<TuiKuanCommitBean> response) {
                bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    Glide.with(TuikuanCommitActivity.this).load(bean.data.tui_info.img).into
                            (iv_order);
                    tv_title_order.setText(bean.data.tui_info.bianma);
                    tv_size_order.setText(bean.data.tui_info.color + bean.data.tui_info.size);
                    tv_p_order.setText("￥" + bean.data.tui_info.price);
                    // The count is shown as "共N双", for example "共3双".
                    tv_num_order.setText(String.format("共%s双", bean.data.tui_info.count));
                    // The reason list comes from the top level of the response, not from data.
                    initKuaidi(bean.tui_type);
                } else {
                    showToast(bean.error);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Fills the amount with the whole maximum, e.g. 120.5 becomes "120.5"; this passes the
            // amount watcher because it is not greater than maxPrice.
            case R.id.tv_all_commit:
                if(maxPrice!=0){
                    et_money_tui.setText(""+maxPrice);
                }
                break;
            case R.id.iv_back_tui:
                finish();
                break;
            case R.id.tv_tuikuan_reason:
                // The keyboard is hidden first so it does not cover the picker.
                hideSoftKeyBoard();
                if (opv != null) {
                    opv.show();
                }
                break;
            case R.id.btn_commit_tui:
                commit();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the current count text with id; on a success status it stores the price and shows it
     * with a "￥" prefix, otherwise maxPrice is left unchanged.
     */
    public void getMaxPrice(){
        Map<String, String> map = new HashMap<>();
        map.put("count", et_count_tui.getText().toString());
        map.put("id", id);
        loadingDialog.show();
        RequestCenter.getMaxTui(TuikuanCommitActivity.this, map, new JsonCallback<MaxPriceBean>
                (MaxPriceBean.class) {
            @Override
            public void onSuccess(Response<MaxPriceBean> response) {
                if (response.body().status == RequestCenter.SUCCESS) {
                    maxPrice=response.body().price;
                    tv_money_tui.setText("￥"+maxPrice);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Only the first picker column is used; the selected index chooses the reason, whose id
     * becomes tui_type and whose title fills the reason field.
     */
    public void initKuaidi(final List<TuiKuanCommitBean.TuiKuanType> list) {
        opv = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tui_type = list.get(options1).id;
                tv_tuikuan_reason.setText(list.get(options1).title);
            }
        }).isDialog(false).setOutSideCancelable(false).build();
        opv.setPicker(list);
    }

    /**
     * The map is filled first, but nothing is sent unless every check passes; the first failing
     * check shows its toast and returns.
     */
    public void commit() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("mid", mid);
        map.put("tui_count", et_count_tui.getText().toString());
        map.put("tui_mono", et_momo_tui.getText().toString());
        map.put("tui_price", et_money_tui.getText().toString());
        if (et_count_tui.getText().toString().equals("")) {
            showToast("请选择退款数量！");
            return;
        }
        if (et_momo_tui.getText().toString().equals("")) {
            showToast("请输入退款说明！");
            return;
        }
        if (et_money_tui.getText().toString().equals("")) {
            showToast("请选择退款金额！");
            return;
        }
        // "0" is the initial value, so this check means no reason has been chosen.
        if (tui_type != null && tui_type.equals("0")) {
            showToast("请选择退款原因！");
            return;
        }
        loadingDialog.show();
        // tui_type is added only after validation.
        map.put("tui_type", tui_type);
        RequestCenter.commitOrderTui(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    showToast(bean.code);
                    // Result code 1 tells the launching screen that the refund was submitted.
                    setResult(1);
                    finish();
                } else {
                    showToast(bean.error);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // keyboardEnable lets the window adjust while the soft keyboard is open over the form
        // fields.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.fafafa)
                .keyboardEnable(true)
                .init();
    }
}
