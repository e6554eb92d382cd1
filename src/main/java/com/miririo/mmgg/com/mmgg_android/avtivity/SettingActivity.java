/*
 * Shows and edits the signed-in user's profile. The UserBean passed in the intent extra "data"
 * fills the avatar, name, sex, area and nickname views, and one onClick switch handles taps on the
 * registered views. Sex and area changes go straight to the server through RequestCenter. Name,
 * nickname and pay-password setup open other screens for a result, and onActivityResult copies
 * their answers back into the views or into userBean. The avatar flow asks for camera and storage
 * permissions, opens the Matisse picker under request code 11, then compresses and uploads the
 * chosen file. Logout clears stored preferences and restarts at the login screen in a fresh task.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.bean.ComMessage;
import com.miririo.mmgg.com.mmgg_android.bean.ImageResult;
import com.miririo.mmgg.com.mmgg_android.bean.UserBean;
import com.miririo.mmgg.com.mmgg_android.callBack.JsonCallback;
import com.miririo.mmgg.com.mmgg_android.dialog.AddressDialog;
import com.miririo.mmgg.com.mmgg_android.request.RequestCenter;
import com.miririo.mmgg.com.mmgg_android.utils.GifSizeFilter;
import com.miririo.mmgg.com.mmgg_android.utils.Glide4Engine;
import com.miririo.mmgg.com.mmgg_android.utils.SharedPreferencesUtil;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.ywp.addresspickerlib.AddressPickerView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public class SettingActivity extends BaseActivity {

    private ImageView avatar;
    private TextView tv_name, tv_sex, tv_area, tv_nickName;
    private View ll_setting;
    /**
     * Read by onClick to prefill the edit screens and to choose the pay-password screen.
     * onActivityResult changes its er_password field in place.
     */
    public UserBean userBean;
    /**
     * The three region codes stay null until the address picker is confirmed. setAddress sends
     * whatever they hold at that moment.
     */
    private String province_code;
    private String city_code;
    private String area_code;

    @Override
    public void initViews() {
        // Every line below reads userBean, so the launching intent must carry a UserBean under
        // "data".
        userBean = (UserBean) getIntent().getSerializableExtra("data");
        avatar = findViewById(R.id.avatar_setting);
        tv_name = findViewById(R.id.name_setting);
        tv_area = findViewById(R.id.area_setting);
        ll_setting = findViewById(R.id.ll_setting);
        tv_nickName = findViewById(R.id.nickName_setting);
        tv_area.setOnClickListener(this);
        findViewById(R.id.ll_avatar).setOnClickListener(this);
        findViewById(R.id.nickName_setting).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.iv_back_persion).setOnClickListener(this);
        findViewById(R.id.ll_password).setOnClickListener(this);
        findViewById(R.id.ll_payword).setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_sex = findViewById(R.id.sex_setting);
        tv_sex.setOnClickListener(this);
        // If the avatar URL fails to load, Glide shows default_avatar instead.
        Glide.with(this).applyDefaultRequestOptions(RequestOptions.errorOf(R.mipmap.default_avatar)).load(userBean.avatar).into(avatar);
        tv_name.setText(userBean.name);
        // Sex code "0" and "1" get their labels, the same codes setSex sends. Any other value
        // leaves tv_sex with its layout text.
        if(userBean.sex.equals("0")){
            tv_sex.setText("男");
        }else if(userBean.sex.equals("1")){
            tv_sex.setText("女");
        }
        // The names are joined with no separator, so "A", "B" and "C" show as "ABC".
        tv_area.setText(userBean.province_name+userBean.city_name+userBean.area_name);
        tv_nickName.setText(userBean.nickname);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person;
    }

    @Override
    public void netWoke() {

    }

    /**
     * Opens the region picker dialog. Confirming stores the three codes, shows the joined names,
     * sends them to the server and closes the dialog.
     */
    private void showAddressPickerPop() {

        AddressDialog dialog = new AddressDialog(SettingActivity.this,R.style.DialogThemeSizeColor);
        AddressPickerView addressPickerView = dialog.getAddressPickerView();
        addressPickerView.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String province, String city, String area, String provinceCode, String cityCode, String areaCode) {
                province_code = provinceCode;
                city_code = cityCode;
                area_code = areaCode;
                tv_area.setText(province + city + area);
                // setAddress reads the three code fields, so they must be assigned first, as the
                // lines above do.
                setAddress();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Request codes used with onActivityResult: 1 nickname, 2 name, 3 pay-password setup, 11
        // avatar picker.
        switch (v.getId()) {

            case R.id.btn_logout:
                logout();
                break;
            case R.id.area_setting:
                showAddressPickerPop();
                break;
            case R.id.nickName_setting:
                Intent intent  = new Intent(this,EditNickNameActivity.class);
                intent.putExtra("nickName",userBean.nickname);
                // The current nickname goes out under "nickName". onActivityResult expects the new
                // one back under the same key with result code 1.
                startActivityForResult(intent,1);
                break;
            case R.id.iv_back_persion:
                finish();
                break;

            case R.id.ll_avatar:
                // If any of the three permissions is denied, the app's system settings page opens
                // and a toast is shown. Once all are granted, the picker is launched.
                AndPermission.with(SettingActivity.this)
                        .runtime()
                        .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Uri packageURI = Uri.parse("package:" + getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                Toast.makeText(SettingActivity.this,"没有权限无法扫描",Toast.LENGTH_LONG).show();
                            }
                        })
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // The picker allows images only and one selection, can also take a
                                // photo saved through the given file provider authority into
                                // "pic", stays in portrait, and returns its result under code 11.
                                Matisse.from(SettingActivity.this)
                                        .choose(MimeType.ofImage(), true)
                                        .countable(true)
                                        .capture(true)
                                        .captureStrategy(new CaptureStrategy(true, "com.miririo.mmgg.com.mmgg_android.fileprovider","pic"))
                                        .maxSelectable(1)
                                        .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dp_120))
                                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                        .thumbnailScale(0.85f)
                                        .imageEngine(new Glide4Engine())
                                        .setOnSelectedListener(new OnSelectedListener() {
                                            @Override
                                            public void onSelected(
                                                    @NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                                                // Only logs the selection. The chosen path is read
                                                // later in onActivityResult.
                                                Log.e("onSelected", "onSelected: pathList=" + pathList);
                                            }
                                        })
                                        .originalEnable(true)
                                        .maxOriginalSize(10)
                                        .autoHideToolbarOnSingleTap(true)
                                        .setOnCheckedListener(new OnCheckedListener() {
                                            @Override
                                            public void onCheck(boolean isChecked) {
                                                Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                                            }
                                        })
                                        .forResult(11);
                            }
                        })
                        .start();
                break;
            case R.id.ll_password:
                startActivity(new Intent(SettingActivity.this, PassworldActivity.class));
                break;
            case R.id.ll_payword:
                // "0" opens the setup screen for a result. Any other value opens
                // PayWordAgainActivity. onActivityResult switches this flag to "1".
                if ("0".equals(userBean.er_password)) {
                    // Only this branch waits for a result, because code 3 is how the flag switches
                    // to "1".
                    startActivityForResult(new Intent(SettingActivity.this, PayWordActivity.class), 3);
                } else {
                    startActivity(new Intent(SettingActivity.this, PayWordAgainActivity.class));
                }
                break;
            case R.id.name_setting:
                Intent nameIntent = new Intent(this,EditNameActivity.class);
                nameIntent.putExtra("name",userBean.name);
                // The current name goes out under "name". It comes back under the same key with
                // result code 1.
                startActivityForResult(nameIntent,2);
                break;
            case R.id.sex_setting:
                // Bottom sheet with two choices. tv_qq_dialog sends sex "0" and tv_tel_dialog
                // sends "1". Tapping fl_dialog_no, outside the sheet or Back closes it with no
                // change.
                AnyLayer.dialog(this)
                        .contentView(R.layout.dialog_contant)
                        .backgroundColorRes(R.color.dialog_bg)
                        .gravity(Gravity.BOTTOM)
                        .cancelableOnTouchOutside(true)
                        .cancelableOnClickKeyBack(true)
                        .contentAnimator(new Layer.AnimatorCreator() {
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
                                ((TextView) layer.getView(R.id.tv_qq_dialog)).setText("男");
                                ((TextView) layer.getView(R.id.tv_tel_dialog)).setText("女");
                            }
                        })
                        .onClickToDismiss(new int[]{R.id.fl_dialog_no})
                        .onClick(new Layer.OnClickListener() {
                            @Override
                            public void onClick(Layer layer, View v) {
                                switch (v.getId()) {
                                    case R.id.tv_qq_dialog:
                                        // The label changes at once, without waiting for the
                                        // server. If the server rejects the change, only an error
                                        // toast is shown and the label keeps the new value.
                                        setSex("0");
                                        tv_sex.setText("男");
                                        layer.dismiss();
                                        break;
                                    case R.id.tv_tel_dialog:
                                        setSex("1");
                                        tv_sex.setText("女");
                                        layer.dismiss();
                                        break;
                                }
                            }
                        }, R.id.tv_tel_dialog, R.id.tv_qq_dialog)
                        .show();
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Gives the status bar dark icons on the color_777 background, and adjusts the layout for
        // the soft keyboard.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.color_777)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edit screens must return the custom code 1, not RESULT_OK, which is -1. A missing
        // nickname is shown as empty text.
        if(requestCode==1&&resultCode==1){
            String nickName=data.getStringExtra("nickName");
            tv_nickName.setText(nickName==null?"": nickName);
        }
        // Result code 1 from the setup screen marks the pay password as set, so the next tap on
        // ll_payword opens PayWordAgainActivity.
        if (requestCode == 3 && resultCode == 1) {
            userBean.er_password = "1";
        }
        if(requestCode==2&&resultCode==1){
            String name=data.getStringExtra("name");
            tv_name.setText(name==null?"":name);
        }

        // Matisse reports RESULT_OK. Only the first path is used, because maxSelectable is 1.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            List<String> mPathResultList = Matisse.obtainPathResult(data);
            // The local file is shown as the new avatar before the upload starts, so it stays
            // visible even if the upload fails.
            Glide.with(this).applyDefaultRequestOptions(RequestOptions.errorOf(R.mipmap.default_avatar))
                    .load(mPathResultList.get(0))
                    .into(avatar);
            try {
                // Compression runs before the request is built. If it throws IOException, nothing
                // is uploaded and the failure is shown.
                File imgFile = new Compressor(this).compressToFile(new File(mPathResultList.get(0)));
                // Sends the compressed file in the form field "avatar". Only the status code
                // decides which toast appears.
                RequestCenter.post_avatar(this, "avatar", imgFile, new JsonCallback<ImageResult>(ImageResult.class) {
                    @Override
                    public void onSuccess(Response<ImageResult> response) {
                        ImageResult bean = response.body();
                        if (bean.status == RequestCenter.SUCCESS) {
                            showToast("图片上传成功");
                        } else {
                            showToast("图片上传失败，请重试！");
                        }
                    }

                    @Override
                    public void onStart(Request<ImageResult, ? extends Request> request) {
                        super.onStart(request);
                        // Sets the text of the loading dialog while the upload runs.
                        loadingDialog.setContent("正在上传图片，请稍后");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, so the dialog is always closed.
                        loadingDialog.dismiss();

                    }

                    @Override
                    public void onError(Response<ImageResult> response) {
                        super.onError(response);
                        showToast("图片上传失败，请重试！");
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                showToast("图片上传失败，请重试！");
            }

        }
    }

    /**
     * Posts the three region codes. On success it toasts the reply's code text, otherwise its
     * error text. No loading dialog is shown.
     */
    public void setAddress(){
        Map<String,String> params =new HashMap<>();
        params.put("province",province_code);
        params.put("city",city_code);
        params.put("area",area_code);
        RequestCenter.setAddress(this,params,new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    showToast(bean.code);
                } else {
                    showToast(bean.error);
                }
            }
        });
    }

    /**
     * Shows the loading dialog before posting the new code. onFinish closes it whether the request
     * succeeds or fails.
     */
    public void setSex(String sex){
        loadingDialog.show();
        Map<String,String> params =new HashMap<>();
        params.put("sex",sex);
        RequestCenter.setSex(this,params,new JsonCallback<ComMessage>(ComMessage.class) {
            @Override
            public void onSuccess(Response<ComMessage> response) {
                ComMessage bean = response.body();
                if (bean.status == RequestCenter.SUCCESS) {
                    showToast(bean.code);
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

    /**
     * FLAG_ACTIVITY_CLEAR_TASK removes this screen and the rest of its task, so Back cannot return
     * to the profile after preferences are cleared.
     */
    public void logout() {
        SharedPreferencesUtil.clear();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

}
