/*
 * Lets the user report a product by choosing a report type, entering name, phone and description,
 * attaching up to three photos and submitting. The screen receives id and s_id through its intent.
 * netWoke loads the product image, title and price along with the report types, which initReport
 * turns into a picker. Photos come from a Matisse picker after runtime permissions are granted,
 * and their file paths are kept in list. Submitting uploads each photo in turn through postImage,
 * collecting the returned names in imgs. Only after the last upload does commit post the report
 * with those names.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.adapter.CommitAdapter;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.bean.ImageResult;
import com.miririo.mmgg.com.mmgg_android.bean.ReportBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.GifSizeFilter;
import com.miririo.mmgg.com.mmgg_android.utils.Glide4Engine;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportActivity extends BaseActivity {

    private ImageView iv_pro_report;
    private EditText et_tel_report;
    private EditText et_name_report;
    private TextView title_report;
    private EditText et_content_report;
    private TextView price_report;
    private RecyclerView recyclerview_commit;
    private CommitAdapter commitAdapter;
    /**
     * Paths of the chosen photos, shown by commitAdapter and kept at three or fewer.
     */
    private List<String> list;
    private TextView number_photo;
    private LinearLayout parent;
    /**
     * Request code that ties the Matisse result to onActivityResult.
     */
    private int REQUEST_CODE_CAR = 1;
    /**
     * Index of the next photo postImage uploads; reset to 0 on each submit.
     */
    private int position = 0;
    /**
     * Uploaded image names, each followed by a comma, built up by postImage and trimmed in commit.
     */
    private String imgs = "";
    private String id;
    private String s_id;
    private TextView type_report;
    /**
     * Report-type picker; it stays null until the report info has loaded, so tapping the type
     * field does nothing before then.
     */
    private OptionsPickerView pv;
    /**
     * Type sent with the report; 0 until the user picks an option.
     */
    private int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    public void initViews() {
        id = getIntent().getStringExtra("id");
        s_id = getIntent().getStringExtra("s_id");
        list = new ArrayList<>();
        parent = findViewById(R.id.parent);
        findViewById(R.id.iv_back_report).setOnClickListener(this);
        iv_pro_report = findViewById(R.id.iv_pro_report);
        et_tel_report = findViewById(R.id.et_tel_report);
        et_name_report = findViewById(R.id.et_name_report);
        title_report = findViewById(R.id.title_report);
        et_content_report = findViewById(R.id.et_content_report);
        price_report = findViewById(R.id.price_report);
        recyclerview_commit = findViewById(R.id.recyclerview_commit);
        number_photo = findViewById(R.id.number_photo);
        type_report = findViewById(R.id.type_report);
        findViewById(R.id.tv_commit_report).setOnClickListener(this);
        type_report.setOnClickListener(this);

        recyclerview_commit.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        commitAdapter = new CommitAdapter(R.layout.iv_photo, list);

        // The footer tile after the photos works as the add button.
        View foot_view = LayoutInflater.from(this).inflate(R.layout.iv_photo_foot, parent, false);
        commitAdapter.addFooterView(foot_view);
        recyclerview_commit.setAdapter(commitAdapter);

        foot_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked before any permission request, so at three photos no picker
                // opens.
                if (list.size() >= 3) {
                    showToast("最多上传3张图片！");
                    return;
                }
                // Camera and storage permissions are requested together; the picker is opened from
                // onGranted, while onDenied only shows a toast.
                AndPermission.with(ReportActivity.this)
                        .runtime()
                        .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE")

                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Toast.makeText(ReportActivity.this, "没有权限无法打开相册", Toast.LENGTH_LONG).show();
                            }
                        })
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // The picker allows up to three choices however many are already
                                // attached; onActivityResult cuts the total back to three.
                                Matisse.from(ReportActivity.this)
                                        .choose(MimeType.ofImage(),
                                                true)
                                        .countable(true)//true:选中后显示数字;false:选中后显示对号
                                        .capture(true)//拍照功能
                                        .captureStrategy(new CaptureStrategy(true, "com.caryodo.seller.fileprovider", "pic"))//存储到哪里
                                        .maxSelectable(3)//最大选择数量
                                        .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))//图片大小过滤
                                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dp_120))//图片显示表格的大小
                                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//图像选择和预览活动所需的方向
                                        .thumbnailScale(0.85f)//缩放比例
                                        .imageEngine(new Glide4Engine())
                                        .setOnSelectedListener(new OnSelectedListener() {
                                            @Override
                                            public void onSelected(
                                                    @NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                                                Log.e("onSelected", "onSelected: pathList=" + pathList);
                                            }
                                        })
                                        .originalEnable(true)
                                        .maxOriginalSize(3)
                                        .autoHideToolbarOnSingleTap(true)
                                        .setOnCheckedListener(new OnCheckedListener() {
                                            @Override
                                            public void onCheck(boolean isChecked) {
                                                Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                                            }
                                        })
                                        .forResult(REQUEST_CODE_CAR);
                            }
                        }).start();
            }
        });

        commitAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int p) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // p counts photo items only, since the footer is not in list, so it
                        // indexes list directly; the counter then shows the new size.
                        list.remove(p);
                        commitAdapter.notifyItemRemoved(p);
                        number_photo.setText(String.format("%s/3", list.size()));
                        break;
                }
            }
        });


    }

    @Override
    public void netWoke() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // The returned report types feed the picker and the product fields are filled; a
        // non-success status leaves the screen unfilled.
        RequestCenter.getReport(this, map, new JsonCallback<ReportBean>(ReportBean.class) {
            @Override
            public void onSuccess(Response<ReportBean> response) {
                ReportBean bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    initReport(bean.data.report);
                    Glide.with(ReportActivity.this)
                            .load(bean.data.pro.img)
                            .into(iv_pro_report);
                    title_report.setText(bean.data.pro.title);
                    price_report.setText(bean.data.pro.price);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_report:
                finish();
                break;
            case R.id.tv_commit_report:
                // Resets the upload state, so a retry after a failed upload starts again from the
                // first photo with no leftover names.
                position = 0;
                imgs = "";
                loadingDialog.show();
                postImage();
                break;
            case R.id.type_report:
                if (pv != null) {
                    pv.show();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New paths are appended to those already attached and the total is cut to three: two
        // attached plus three picked gives five, and only the two old ones and the first new one
        // are kept.
        if (requestCode == REQUEST_CODE_CAR && resultCode == RESULT_OK) {
            list.addAll(Matisse.obtainPathResult(data));
            if (list.size() > 3) {
                list = list.subList(0, 3);
            }
            number_photo.setText(String.format("%s/3", list.size()));
            commitAdapter.setNewData(list);
        }
    }

    /**
     * The parameter list shadows the photo list field; the selected index options1 picks the entry
     * whose title is shown and whose type is sent.
     */
    public void initReport(final List<ReportBean.Report> list) {
        pv = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                type_report.setText(list.get(options1).title);
                type = list.get(options1).type;
            }
        })
                .isDialog(false)
                .setOutSideCancelable(true)
                .build();
        pv.setPicker(list);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.color_white)
                .statusBarColor(R.color.color_usuall)
                .keyboardEnable(true)
                .init();
    }

    // Uploads the picked images one after another, then submits the report
    public void postImage() {
        // Each success callback advances position and calls postImage again, so uploads run one at
        // a time in list order. Once position passes the last index, the chain ends and commit
        // runs. With no photos it goes straight to commit.
        if (position <= list.size() - 1) {
            try {
                // Each photo is first compressed at quality 50 into a new file; an IOException
                // from compression ends the chain with a toast.
                RequestCenter.post_avatar(this, "", new Compressor(this)
                        .setQuality(50)
                        .compressToFile(new File(list.get(position))), new JsonCallback<ImageResult>(ImageResult.class) {
                    @Override
                    public void onSuccess(Response<ImageResult> response) {
                        ImageResult imageResult = response.body();
                        // For uploads that return a and then b, imgs reads "a,b," after the second
                        // success.
                        imgs += imageResult.img + ",";
                        position += 1;
                        postImage();
                    }

                    @Override
                    public void onError(Response<ImageResult> response) {
                        // A failed upload stops the chain at that photo and closes the dialog, so
                        // nothing is submitted.
                        super.onError(response);
                        showToast("图片上传失败，请重试！");
                        loadingDialog.dismiss();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                showToast("图片上传失败，请重试！");
                loadingDialog.dismiss();
            }

        } else {
            // The dialog closes before the report request is sent, so the final post runs without
            // it.
            loadingDialog.dismiss();
            commit();
        }
    }

    public void commit() {
        Map<String, String> map = new HashMap<>();
        map.put("name", et_name_report.getText().toString().trim());
        map.put("tel", et_tel_report.getText().toString().trim());
        map.put("type", type + "");
        map.put("content", et_content_report.getText().toString().trim());
        // Drops the trailing comma, so "a,b," is sent as "a,b"; with no photos the field is left
        // out entirely.
        if (!imgs.isEmpty())
            map.put("pingzheng_img", imgs.substring(0, imgs.length() - 1));
        map.put("id", id);
        map.put("s_id", s_id);
        RequestCenter.postReport(this, map, new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage bean = response.body();
                // On success the screen closes and the server's code text is shown; otherwise its
                // error text is shown and the form stays open for another try.
                if (bean.status == RequestCenter.SUCCESS) {
                    finish();
                    showToast(bean.code);
                } else {
                    showToast(bean.error);
                }
            }
        });
    }
}
