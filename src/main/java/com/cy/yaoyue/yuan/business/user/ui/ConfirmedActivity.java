/*
 * Runs an identity verification screen with up to three pages (real-person photo, video and
 * certificate), or with only the person page when the routed id is 1. The pages call back into the
 * activity to take or pick pictures and to start video capture. The activity checks camera,
 * storage and audio permissions, then launches the camera, the gallery or a crop screen. The type
 * field records which slot a picture is for, and onActivityResult uses it to pass the result to
 * the right fragment. Video paths arrive through onNewIntent instead. When id is 1, the back icon,
 * the back key, activityFinish and a returned video also open "/hnlf/main".
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.utils.permission.PermissionHelper;
import com.cy.yaoyue.yuan.business.utils.permission.PermissionInterface;
import com.cy.yaoyue.yuan.business.utils.permission.PermissionUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 认证中心
 */

@Route(path = "/hnlf/user/confirmed", extras = 1)
public class ConfirmedActivity extends BaseActivity implements ApproveCertificateFragment.ApproveUpImage,
        ApprovePeopleFragment.PeopleUpImage, PermissionInterface, ApproveVideoFragment.VideojumpToCapture {

    /**
     * Request code for the crop screen. Its result is the final picture that is handed to a
     * fragment.
     */
    private static final int REQUESTCODE_CUTTING = 2;
    /**
     * Gallery results under this code are not given to a fragment directly; they are first sent on
     * to the crop screen.
     */
    private static final int REQUESTCODE_PERFECT = 3;//从手机中选取图片
    private static final int REQUESTCODE_PERFECT_C = 4;//调用摄像头拍照
    private ViewPager pager;

    private Uri mImageUri;
    @Autowired(name = "id")
    int id;
    private ApproveCertificateFragment certificateFragment;
    private ApprovePeopleFragment peopleFragment;
    private ApproveVideoFragment videoFragment;
    private TextView tv_light1, tv_dark1;
    private TextView tv_light2, tv_dark2;
    private TextView tv_light3, tv_dark3;
    private View v_dot1, v_dot2, v_dot3;
    /**
     * A new helper is created for each permission request that upLoad or jumpToCapture makes.
     */
    private PermissionHelper mPermissionHelper;
    /**
     * The picture result arrives later in onActivityResult, so this records which slot it is for.
     * Values 1 and 2 go to certificateFragment, 3 goes to peopleFragment, and any other value is
     * dropped.
     */
    private int type = 0;//上传图片标记，1、2交给证件页，3交给真人页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmed);
        initView();
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only in id 1 mode does leaving the screen also open the main route; other modes
                // just finish.
                if (id == 1) {
                    ARouter.getInstance().build("/hnlf/main").navigation();
                }
                finish();
            }
        });
        // The three tab areas call tab0, tab1 and tab2, which move the pager to pages 0, 1 and 2.
        findViewById(R.id.ll_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab0();
            }
        });
        findViewById(R.id.ll_certificate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab1();
            }
        });
        findViewById(R.id.ll_people).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab2();
            }
        });

        v_dot1 = findViewById(R.id.v_dot1);
        v_dot2 = findViewById(R.id.v_dot2);
        v_dot3 = findViewById(R.id.v_dot3);
        tv_light1 = findViewById(R.id.tv_light1);
        tv_light2 = findViewById(R.id.tv_light2);
        tv_light3 = findViewById(R.id.tv_light3);
        tv_dark1 = findViewById(R.id.tv_dark1);
        tv_dark2 = findViewById(R.id.tv_dark2);
        tv_dark3 = findViewById(R.id.tv_dark3);

        videoFragment = new ApproveVideoFragment();
        certificateFragment = new ApproveCertificateFragment();
        peopleFragment = new ApprovePeopleFragment();

        // Declared final so the anonymous adapter below can read it. The fragments are built once
        // here, so the three fields refer to the instances the adapter returns.
        final List<Fragment> fragments = new ArrayList<>();

        // Single-page mode: only peopleFragment is added, so the pager can only report position 0.
        if (id == 1) {
            findViewById(R.id.ll_tab).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_title)).setText("真人认证");
            fragments.add(peopleFragment);
            peopleFragment.setUpImage(this);
        } else {
            // Page positions are 0 for peopleFragment, 1 for videoFragment and 2 for
            // certificateFragment. tab0, tab1 and tab2 select pages by these positions only.
            fragments.add(peopleFragment);
            fragments.add(videoFragment);
            fragments.add(certificateFragment);
            //设置监听
            videoFragment.setVideojumpToCapture(this);
            certificateFragment.setUpImage(this);
            peopleFragment.setUpImage(this);
        }

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 maps to tab0 and position 1 to tab1; every other position maps to
                // tab2.
                if (position == 0) {
                    tab0();
                } else if (position == 1) {
                    tab1();
                } else {
                    tab2();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sets all nine indicator views so nothing from the previous tab stays visible. The first dot
     * and dark label are shown, and the other two light labels are shown. When setCurrentItem
     * changes the page, onPageSelected calls tab0 again; that second call finds the pager already
     * on page 0, so the page does not change again.
     */
    public void tab0() {
        v_dot1.setVisibility(View.VISIBLE);
        v_dot2.setVisibility(View.GONE);
        v_dot3.setVisibility(View.GONE);

        tv_dark1.setVisibility(View.VISIBLE);
        tv_dark2.setVisibility(View.GONE);
        tv_dark3.setVisibility(View.GONE);

        tv_light1.setVisibility(View.GONE);
        tv_light2.setVisibility(View.VISIBLE);
        tv_light3.setVisibility(View.VISIBLE);
        pager.setCurrentItem(0);
    }

    /**
     * Same pattern as tab0, for the second dot and label and pager page 1.
     */
    public void tab1() {
        v_dot1.setVisibility(View.GONE);
        v_dot2.setVisibility(View.VISIBLE);
        v_dot3.setVisibility(View.GONE);

        tv_dark1.setVisibility(View.GONE);
        tv_dark2.setVisibility(View.VISIBLE);
        tv_dark3.setVisibility(View.GONE);

        tv_light1.setVisibility(View.VISIBLE);
        tv_light2.setVisibility(View.GONE);
        tv_light3.setVisibility(View.VISIBLE);
        pager.setCurrentItem(1);
    }

    /**
     * Same pattern as tab0, for the third dot and label and pager page 2.
     */
    public void tab2() {
        v_dot1.setVisibility(View.GONE);
        v_dot2.setVisibility(View.GONE);
        v_dot3.setVisibility(View.VISIBLE);

        tv_dark1.setVisibility(View.GONE);
        tv_dark2.setVisibility(View.GONE);
        tv_dark3.setVisibility(View.VISIBLE);

        tv_light1.setVisibility(View.VISIBLE);
        tv_light2.setVisibility(View.VISIBLE);
        tv_light3.setVisibility(View.GONE);

        pager.setCurrentItem(2);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles an Intent delivered to this existing instance, which is how the recorded video's
        // location comes back.
        super.onNewIntent(intent);

        // getStringExtra returns null for a missing extra, so videoFragment may receive nulls.
        String videoKey = intent.getStringExtra("path");
        String videoPath = intent.getStringExtra("path2");
        //把路径交给videoFragment
        videoFragment.setFileData(videoKey, videoPath);
        //返回首页
        if (id == 1) {
            ARouter.getInstance().build("/hnlf/main").navigation();
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK skip all handling and go straight to the super call at
        // the end.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_CUTTING:// 取得裁剪后的图片
                    if (data != null) {
                        // Types 1 and 2 both go to certificateFragment and type 3 goes to
                        // peopleFragment. The type value is passed along so the fragment knows
                        // which slot to fill.
                        if (type == 1)
                            certificateFragment.setPicToView(data, type);
                        else if (type == 2)
                            certificateFragment.setPicToView(data, type);
                        else if (type == 3)
                            peopleFragment.setPicToView(data, type);
                    }
                    break;
                // The capture Intent sets no output file, so the camera returns its picture in
                // this result Intent, and it is passed on without cropping.
                case REQUESTCODE_PERFECT_C:// 调用相机拍照
                    if (data != null) {
                        if (type == 1)
                            certificateFragment.setPicToView(data, type);
                        else if (type == 2)
                            certificateFragment.setPicToView(data, type);
                        else if (type == 3)
                            peopleFragment.setPicToView(data, type);
                    }
                    break;
                case REQUESTCODE_PERFECT:// 直接从相册获取
                    if (data == null || data.getData() == null) {
                        // Returning here also skips the super call below.
                        return;
                    }
                    // The picked image goes to the crop screen first. Its result comes back under
                    // REQUESTCODE_CUTTING with type unchanged, so it reaches the first case.
                    if (type == 1 || type == 2 || type == 3)
                        startPhotoZoom(geturi(data), type);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public Uri geturi(android.content.Intent intent) {
        Uri uri = intent.getData();
        String type = intent.getType();
        // Only file-scheme Uris with an image MIME type are looked up. Intents without a MIME type
        // fall through unchanged.
        if (uri.getScheme().equals("file") && type != null && (type.contains("image/"))) {
            String path = uri.getEncodedPath();
            if (path != null) {
                // Decodes the path so it matches the stored path text; for example "%20" becomes a
                // space.
                path = Uri.decode(path);
                ContentResolver cr = getContentResolver();
                StringBuffer buff = new StringBuffer();
                // Builds the selection "(_data=?)". The path is bound as an argument, so quote
                // characters in it cannot break the query.
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                try {
                    // Keeps the _ID of the last row found. If a read throws, index keeps whatever
                    // it held, and 0 means no match.
                    for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                        index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                        index = cur.getInt(index);
                    }
                } catch (Exception e) {

                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

                if (index != 0) {
                    uri = Uri.parse("content://media/external/images/media/" + index);
                }
            }
        }

        return uri;
    }

    public void startPhotoZoom(Uri uri, int picNum) {
        // Asks a crop screen for a 3:2 crop scaled to 300x200 pixels, returned inline through
        // "return-data". The result comes back under REQUESTCODE_CUTTING.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", true);
        // aspectX,aspectY是宽高的比例
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * uploadTake and uploadIdCard both go to upLoad. The number they pass chooses the picture
     * source and, later, which fragment receives the picture.
     */
    @Override
    public void uploadTake(int num) {
        upLoad(num);
    }


    @Override
    public void uploadIdCard(int num) {

        upLoad(num);

    }

    //type为3时直接用前置摄像头拍照，否则弹框选择拍照或从相册选取
    private void upLoad(int num) {
        // type is stored before any permission check. If permission must be requested first,
        // nothing relaunches the capture afterwards; the user has to tap again.
        type = num;
        if (num == 3) {
            if (PermissionUtil.hasPermission(this, Manifest.permission.CAMERA)
                    && PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && PermissionUtil.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                // The comment above ties this extra with value 1 to the front camera.
                getImageByCamera.putExtra("android.intent.extras.CAMERA_FACING",
                        1);
                startActivityForResult(getImageByCamera, REQUESTCODE_PERFECT_C);
            } else {
                mPermissionHelper = new PermissionHelper(this, this);
                mPermissionHelper.requestPermissions();
            }

        } else {
            // Item index 0 starts the camera and index 1 the gallery, following the order of the
            // string array.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dl_title_upload_photo);
            builder.setItems(new String[]{getString(R.string.dl_msg_take_photo),
                            getString(R.string.dl_msg_local_upload)},
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            switch (which) {
                                case 0:// 调用相机拍照
                                    if (PermissionUtil.hasPermission(ConfirmedActivity.this, Manifest.permission.CAMERA)
                                            && PermissionUtil.hasPermission(ConfirmedActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            && PermissionUtil.hasPermission(ConfirmedActivity.this, Manifest.permission.RECORD_AUDIO)) {
                                        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                                        startActivityForResult(getImageByCamera, REQUESTCODE_PERFECT_C);
                                    } else {
                                        mPermissionHelper = new PermissionHelper(ConfirmedActivity.this, ConfirmedActivity.this);
                                        mPermissionHelper.requestPermissions();
                                    }

                                    break;
                                case 1:// 从手机中选取照片
                                    // The gallery choice requires the same three permissions as
                                    // the camera choice.
                                    if (PermissionUtil.hasPermission(ConfirmedActivity.this, Manifest.permission.CAMERA)
                                            && PermissionUtil.hasPermission(ConfirmedActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            && PermissionUtil.hasPermission(ConfirmedActivity.this, Manifest.permission.RECORD_AUDIO)) {
                                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                        startActivityForResult(intent, REQUESTCODE_PERFECT);
                                    } else {
                                        mPermissionHelper = new PermissionHelper(ConfirmedActivity.this, ConfirmedActivity.this);
                                        mPermissionHelper.requestPermissions();
                                    }

                                    break;

                                default:
                                    break;
                            }
                        }
                    });
            builder.create().show();
        }
    }

    private File takePhotoImageFile;

    /**
     * 创建JPEG格式的图片文件
     */
    private File createImageFile() {
        String imageFileName = "IMG_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
                .format(new Date()) + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    @Override
    public int getPermissionsRequestCode() {
        // The fixed code 10000 tells this permission request apart from the picture request codes
        // 2 to 4.
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        // These are the same three permissions that every capture, pick and video path checks
        // before it proceeds.
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
        };
    }

    @Override
    public void requestPermissionsSuccess() {
        // Only shows a toast; the action the user wanted is not resumed.
        ToastUtil.toast("权限已开启");
    }

    @Override
    public void requestPermissionsFail() {
        ToastUtil.toast("已拒绝权限申请");
    }

    @Override
    public void jumpToCapture() {
        if (PermissionUtil.hasPermission(this, Manifest.permission.CAMERA)
                && PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PermissionUtil.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            videoFragment.jumpToCaptureActivity();
        } else {
            mPermissionHelper = new PermissionHelper(this, this);
            mPermissionHelper.requestPermissions();
        }
    }

    @Override
    public void activityFinish() {
        //返回首页
        if (id == 1) {
            ARouter.getInstance().build("/hnlf/main").navigation();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not also run
        // after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (id == 1) {
                ARouter.getInstance().build("/hnlf/main").navigation();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking under the class's canonical name. onPause ends it with the same
        // name, so each start has a matching end.
        MobclickAgent.onPageStart(getClass()
                .getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass()
                .getCanonicalName());
    }

}
