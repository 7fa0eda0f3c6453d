/*
 * Collects either a feedback message or, when routed with the report flag, a report against
 * another user with a chosen report type, plus up to three images. On submit the activity fetches
 * an upload token, uploads each selected image under a generated key, joins the successful keys
 * with commas into url, and then posts the text and url to the feedback or report endpoint. Report
 * types are loaded in onCreate and fill both the picker labels (datas) and the chosen type id
 * (feedBackType). mSelectImages is the one list shared by the grid adapter, the drag and swipe
 * helper, the picker and preview screens, and the three add buttons whose visibility follows its
 * size.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.NetworkUtil;
import com.cy.yaoyue.R;
import com.cy.yaoyue.bean.InFormBean;
import com.cy.yaoyue.utils.S;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.selectimage.model.Image;
import com.cy.yaoyue.yuan.business.selectimage.ui.PreviewImageActivity;
import com.cy.yaoyue.yuan.business.selectimage.ui.SelectImageActivity;
import com.cy.yaoyue.yuan.business.selectimage.ui.adapter.FeedBackImageAdapter;
import com.cy.yaoyue.yuan.business.selectimage.utils.TDevice;
import com.cy.yaoyue.yuan.business.selectimage.widget.recyclerview.OnItemClickListener;
import com.cy.yaoyue.yuan.business.selectimage.widget.recyclerview.SpaceGridItemDecoration;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.QiniuRec;
import com.cy.yaoyue.yuan.network.entity.HttpResult;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.appbar.ToolBar;
import com.cy.yaoyue.yuan.views.custom.TextSelectDialogUtil;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 意见反馈
 */
@Route(path = "/hnlf/user/feed_back", extras = 1)
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private static final int SELECT_IMAGE_REQUEST = 17;
    /**
     * Request code passed to startActivityForResult when opening the image picker and matched
     * again in onActivityResult.
     */
    private static final int FEED_BACK_REQUEST = 18;
    private static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Injected from the route extras; true switches the title, hint, type row and final endpoint
     * to the report flow.
     */
    @Autowired(name = "isreport") boolean isReport;
    /**
     * Id of the reported user, sent as userId by setInForm.
     */
    @Autowired(name = "id") int id;
    /**
     * Comma-joined upload keys built in loadImgUrl once all uploads have succeeded; setInForm
     * reads it for reports.
     */
    private String url;
    private Button btn_submit;
    private ImageView img_add1;
    private ImageView img_add2;
    private ImageView img_add3;
    private RecyclerView rv_selected_image;
    private EditText edt_content;
    private RelativeLayout rel_feed_back_type;
    private TextView tv_feed_back_type;
    private TextView tv_count;
    /**
     * Ordered selection handed to the adapter at construction; every change mutates this same list
     * and is followed by a notify call so the grid stays in step.
     */
    private ArrayList<Image> mSelectImages = new ArrayList<>();
    /**
     * Keys of the images whose upload succeeded in the current attempt, in completion order.
     */
    private ArrayList<String> mSelectUrl = new ArrayList<>();
    private FeedBackImageAdapter mAdapter;
    private TextView drag_tip;
    /**
     * Report type labels in server order, so an index picked in the dialog also indexes
     * bean.getData().
     */
    private List<String> datas = new ArrayList<>();
    private InFormBean bean;
    /**
     * Chosen report type id; 0 means none picked, and the submit button refuses a report while it
     * is 0.
     */
    private int feedBackType;

    /**
     * Dragging an item reorders the selection and swiping it removes the image.
     */
    private ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(
        new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Default drag is vertical only; a grid layout widens it to all four directions so
                // items can move between columns.
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                int swipeFlags = ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT;
                if(recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder src, RecyclerView.ViewHolder target) {
                int fromPosition = src.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                // Swapping neighbour by neighbour shifts everything between the two positions by
                // one, e.g. moving 0 to 2 swaps (0,1) then (1,2), turning [A,B,C] into [B,C,A],
                // which matches what notifyItemMoved animates.
                if(fromPosition < toPosition) {
                    for(int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mSelectImages, i, i + 1);
                    }
                } else {
                    for(int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mSelectImages, i, i - 1);
                    }
                }
                mAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                int position = viewHolder.getAdapterPosition();
                // The backing list must lose the item before notifyItemRemoved, or the adapter
                // would rebind a stale entry.
                mSelectImages.remove(position);
                mAdapter.notifyItemRemoved(position);
                if(mSelectImages.size() == 0) {
                    drag_tip.setVisibility(View.GONE);
                }
                // Recomputes the add buttons so the freed slot offers another pick; the full
                // refresh then rebinds the remaining items at their new positions.
                showImgAdd();
                mAdapter.notifyDataSetChanged();

            }

        });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        // Report types load asynchronously; until the response arrives datas is empty and tapping
        // the type row does nothing.
        getInForm();
    }

    @SuppressLint("WrongConstant")
    private void initView() {
        ToolBar toolBar = (ToolBar) findViewById(R.id.toolBar);
        rel_feed_back_type = (RelativeLayout) findViewById(R.id.rel_feed_back_type);
        tv_feed_back_type = (TextView) findViewById(R.id.tv_feed_back_type);
        tv_feed_back_type.setOnClickListener(this);

        // Logs the reported user id injected from the route.
        S.out("被举报人ID是" + id);
        if(isReport) {
            toolBar.setTitle("举报");
            rel_feed_back_type.setVisibility(View.VISIBLE);
        } else {
            toolBar.setTitle("意见反馈");
            rel_feed_back_type.setVisibility(View.GONE);
        }
        edt_content = (EditText) findViewById(R.id.edt_content);
        if(isReport) edt_content.setHint("简要描述您要举报的内容");
        else edt_content.setHint("简要描述您要反馈的问题和意见");
        tv_count = (TextView) findViewById(R.id.tv_count);
        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current character count against 200, e.g. 37 characters gives
                // "37/200".
                tv_count.setText(edt_content.getText().length() + "/200");
            }
        });

        // Three add buttons sit in the grid's slots; showImgAdd keeps at most one visible, and all
        // of them open the same picker.
        img_add1 = (ImageView) findViewById(R.id.img_add1);
        img_add2 = (ImageView) findViewById(R.id.img_add2);
        img_add3 = (ImageView) findViewById(R.id.img_add3);
        img_add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        img_add2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        img_add3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        rv_selected_image = (RecyclerView) findViewById(R.id.rv_selected_image);
        // Three columns, matching the limit of three images passed to the picker.
        rv_selected_image.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        rv_selected_image.addItemDecoration(
            new SpaceGridItemDecoration((int) TDevice.dipToPx(getResources(), 1)));
        mAdapter = new FeedBackImageAdapter(this, mSelectImages, R.layout.selected_image_item);
        rv_selected_image.setAdapter(mAdapter);
        // Attaching the helper enables the drag and swipe gestures defined above.
        mItemTouchHelper.attachToRecyclerView(rv_selected_image);

        drag_tip = (TextView) findViewById(R.id.drag_tip);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Content that is blank after trimming is rejected; reports additionally require a
                // chosen type before submitting.
                if(TextUtil.isEmpty(edt_content.getText().toString().trim())) {
                    if(isReport) ToastUtil.toast("请输入举报内容");
                    else ToastUtil.toast("请输入反馈意见");
                } else {
                    if(isReport) {
                        if(feedBackType == 0) {
                            Toast.makeText(FeedbackActivity.this, "请选择举报类型", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    submit();
                }

            }
        });
    }

    /**
     * Checks connectivity, then asks the server for an upload token; only code 200 continues to
     * conver, code 400 shows the server message, and any other code produces no feedback.
     */
    private void submit() {
        if(!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }
        OkGo.<String>post("https://api.sample-host.example/api/Qiniu/GetToken")
            .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // The response body is parsed with Gson into QiniuRec, whose data carries the
                    // upload token.
                    QiniuRec rec = new Gson().fromJson(response.body(), QiniuRec.class);
                    if(rec.getCode() == 200) {
                        conver(rec.getData().getToken());
                    } else if(rec.getCode() == 400) {
                        ToastUtil.toast(rec.getMsg());
                    }
                }
            });
    }

    /**
     * With images, starts one upload per image and the final post happens in the upload callback
     * once the count of succeeded keys matches; without images it submits at once, through
     * setInForm for reports or with an empty url for feedback.
     */
    private void conver(String token) {
        if(mSelectImages.size() > 0) {
            // drop keys of an earlier attempt so the completion count matches this upload
            mSelectUrl.clear();
            for(int j = 0; j < mSelectImages.size(); j++) {
                loadImgUrl(mSelectImages.get(j), token);
            }
        } else {
            if(isReport) setInForm();
            else {
                // A progress dialog is shown here and dismissed in both onSuccess and onError.
                ProgressDialogUtils.showDialog(FeedbackActivity.this);
                OkGo.<String>post("https://api.sample-host.example/api/User/Feedback")
                    .params("content", edt_content.getText().toString().trim())
                    .params("url", "")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ProgressDialogUtils.dismssDialog();
                            HttpResult rec = new Gson().fromJson(response.body(), HttpResult.class);
                            // Success closes the screen; the server message is toasted on every
                            // parsed response, success included.
                            if(rec.getCode() == 200) {
                                finish();
                            }
                            ToastUtil.toast(rec.getMsg());
                        }

                        @Override
                        public void onError(Response<String> response) {
                            ProgressDialogUtils.dismssDialog();
                            super.onError(response);
                        }
                    });
            }
        }
    }

    /**
     * Builds a fresh UploadManager per image and uploads the file at image.getPath() with the
     * given token.
     */
    private void loadImgUrl(Image image, String token) {
        // 创建上传对象
        Configuration config = new Configuration.Builder()
            .zone(FixedZone.zone1)
            .build();
        UploadManager uploadManager = new UploadManager(config);
        // Key is the user id, current millis, and index in the selection, e.g. user 42 at millis
        // 5000 for index 1 gives "yaoyue425000_1"; the index keeps keys distinct when several
        // uploads start in the same millisecond.
        String key = "yaoyue" + UserLogic.getOauthTokenRec().getData().getUserinfo().getId() + System.currentTimeMillis() + "_" + mSelectImages.indexOf(image);
        uploadManager.put(image.getPath(), key, token,
            new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    // Only successful uploads add their key; a failed one shows a toast and leaves
                    // the count short.
                    if(info.isOK()) {
                        mSelectUrl.add(key);
                    } else {
                        ToastUtil.toast("上传图片失败，请稍后再试");
                    }

                    // once every image is uploaded, join the keys and submit
                    if(mSelectUrl.size() == mSelectImages.size()) {
                        // Joins keys with commas, e.g. ["k1","k2"] becomes "k1,k2"; order follows
                        // upload completion, not grid order.
                        url = "";
                        for(int i = 0; i < mSelectUrl.size(); i++) {
                            if(i == 0) {
                                url = mSelectUrl.get(i);
                            } else {
                                url = url + "," + mSelectUrl.get(i);
                            }

                        }
                        // Reports go through setInForm, which reads url from this field.
                        if(isReport) {
                         setInForm();
                        } else {
                            ProgressDialogUtils.showDialog(FeedbackActivity.this);
                            // Same feedback post as in conver, but carrying the joined image keys.
                            OkGo.<String>post("https://api.sample-host.example/api/User/Feedback")
                                .params("content", edt_content.getText().toString().trim())
                                .params("url", url)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        ProgressDialogUtils.dismssDialog();
                                        HttpResult rec = new Gson().fromJson(response.body(), HttpResult.class);
                                        if(rec.getCode() == 200) {
                                            finish();
                                        }
                                        ToastUtil.toast(rec.getMsg());
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        ProgressDialogUtils.dismssDialog();
                                        super.onError(response);
                                    }
                                });
                        }
                    }
                }
            }, null);
    }

    /**
     * Both storage permissions must be granted to open the picker; otherwise they are requested
     * and the flow continues in onRequestPermissionsResult.
     */
    private void selectImage() {
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if((readPermission == PackageManager.PERMISSION_GRANTED)
            && (writePermission == PackageManager.PERMISSION_GRANTED)) {
            startActivity();
        } else {
            ActivityCompat.requestPermissions(this, new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Passes the current selection so the picker can show it as already chosen, and caps the total
     * at three.
     */
    private void startActivity() {
        Intent intent = new Intent(FeedbackActivity.this, SelectImageActivity.class);
        intent.putParcelableArrayListExtra("selected_images", mSelectImages);
        intent.putExtra("maxSize", 3);
        // The result comes back to onActivityResult under FEED_BACK_REQUEST.
        startActivityForResult(intent, FEED_BACK_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == PERMISSION_REQUEST_CODE) {
            // Opens the picker when the first requested permission, read storage, is granted.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity();
            } else {
                // Asks again when the system says a rationale should be shown; the toast is shown
                // on every denial either way.
                if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, PERMISSION_REQUEST_CODE);
                }
                Toast.makeText(this, "需要您的存储权限!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves the previous selection untouched.
        if(resultCode == RESULT_OK) {
            switch(requestCode) {
                case FEED_BACK_REQUEST:
                    if(data != null) {
                        ArrayList<Image> images = data.getParcelableArrayListExtra("EXTRA_RESULT");
                        // Replaces the selection in place with the picker's full result so the
                        // adapter, which holds this list, sees it.
                        mSelectImages.clear();
                        mSelectImages.addAll(images);
                        if(mSelectImages.size() > 0) {
                            // The drag hint is shown once images exist and is hidden again by
                            // onSwiped when the list empties.
                            drag_tip.setVisibility(View.VISIBLE);
                        }
                        showImgAdd();
                        // The tap listener opens a full-screen preview starting at the tapped
                        // image.
                        mAdapter.setItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                previewImages(position);
                            }
                        });
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Hands the whole selection and the tapped index to the preview screen.
     */
    private void previewImages(int currentPosition) {
        Intent intent = new Intent(FeedbackActivity.this, PreviewImageActivity.class);
        intent.putExtra("selectPosition", currentPosition);
        intent.putParcelableArrayListExtra("preview_images", mSelectImages);
        startActivity(intent);
    }

    /**
     * Shows the add button in the slot right after the last image, e.g. one image makes the second
     * button visible; three or more hide all of them.
     */
    private void showImgAdd() {
        if(mSelectImages.size() == 0) {
            img_add1.setVisibility(View.VISIBLE);
            img_add2.setVisibility(View.INVISIBLE);
            img_add3.setVisibility(View.INVISIBLE);
        } else if(mSelectImages.size() == 1) {
            img_add1.setVisibility(View.INVISIBLE);
            img_add2.setVisibility(View.VISIBLE);
            img_add3.setVisibility(View.INVISIBLE);
        } else if(mSelectImages.size() == 2) {
            img_add1.setVisibility(View.INVISIBLE);
            img_add2.setVisibility(View.INVISIBLE);
            img_add3.setVisibility(View.VISIBLE);
        } else {
            img_add1.setVisibility(View.INVISIBLE);
            img_add2.setVisibility(View.INVISIBLE);
            img_add3.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported in onResume and onPause so each visible period is timed
        // under the class name.
        MobclickAgent.onPageStart(getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }

    @Override
    public void onClick(View v) {
        // Only the report type row is handled; the dialog opens once types have been loaded.
        switch(v.getId()) {
            case R.id.tv_feed_back_type:
                if(datas != null && datas.size() > 0) {
                    TextSelectDialogUtil.showDialog(this, datas, new TextSelectDialogUtil.TextSelectItemClickListener() {
                        @Override
                        public void clickListener(int position) {
                            // The dialog position indexes bean.getData() in the same order datas
                            // was filled, giving both the label and the type id.
                            tv_feed_back_type.setText(bean.getData().get(position).getContent());
                            feedBackType = bean.getData().get(position).getId();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }


    /**
     * Fetches the report types, keeps the parsed bean for later id lookups, and appends each
     * content label to datas when the code is 200.
     */
    public void getInForm() {
        OkGo.<String>get("https://api.sample-host.example/api/User/Inform")
            .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    S.out("获取举报类型" + response.body());
                    bean = new Gson().fromJson(response.body(), InFormBean.class);
                    if(bean.getCode() == 200) {
                        for(InFormBean.DataBean b : bean.getData()) {
                            datas.add(b.getContent());
                        }
                    }

                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    S.out("获取举报类型onError" + response.body());
                }
            });

    }


    /**
     * Checks that the untrimmed content is non-empty, then posts the reported user id, the type
     * id, the content and the joined image keys.
     */
    public void setInForm() {
        String content = edt_content.getText().toString();
        if(TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入举报内容", Toast.LENGTH_SHORT).show();
            return;
        }
        OkGo.<String>post("https://api.sample-host.example/api/User/Inform")
            .params("userId", id)
            .params("TypeId", feedBackType)
            .params("content", content)
            .params("url", url)
            .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    S.out("提交举报" + response.body());
                    ProgressDialogUtils.dismssDialog();
                    HttpResult rec = new Gson().fromJson(response.body(), HttpResult.class);
                    // Code 200 closes the screen; the server message is toasted for every parsed
                    // response.
                    if(rec.getCode() == 200) {
                        finish();
                    }
                    ToastUtil.toast(rec.getMsg());
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    S.out("提交举报onError" + response.body());
                }
            });
    }
}
