/*
 * Screen for writing and publishing an invitation. The routed int id picks its kind (0 food, 1
 * movie, 2 karaoke, 4 sport, 5 game, 6 travel, 7 other), and the kind decides which rows show,
 * which pickers open and which form fields are sent. Rows are filled through list dialogs,
 * text-input dialogs and routed picker screens; picker results come back to onActivityResult by
 * request code and land in the text views and in the lat, lon and detailedAddress fields.
 * Publishing validates the form, shows a progress dialog and runs a chain: get a storage token and
 * upload each chosen image, then upload the recording if there is one, then post the form built by
 * IssuedInvitation. ReleaseCallback reads the server code and either finishes the screen with
 * RESULT_OK, offers VIP purchase or shows the message, and the failure branches along the chain
 * dismiss the progress dialog.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.ui.MainActivity;
import com.cy.yaoyue.util.GpsUtil;
import com.cy.yaoyue.views.editText.ClearEditText;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.selectimage.model.Image;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.IssuedInvitationRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.QiniuRec;
import com.cy.yaoyue.yuan.business.utils.permission.PermissionHelper;
import com.cy.yaoyue.yuan.business.utils.permission.PermissionInterface;
import com.cy.yaoyue.yuan.business.utils.permission.PermissionUtil;
import com.cy.yaoyue.yuan.tools.log.LogUtils;
import com.cy.yaoyue.yuan.tools.utils.ClickUtil;
import com.cy.yaoyue.yuan.tools.utils.FileUtil;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.FullDialog;
import com.cy.yaoyue.yuan.views.appbar.TitleBar;
import com.cy.yaoyue.yuan.views.appbar.ToolBar;
import com.cy.yaoyue.yuan.views.custom.AlertDialogCustomUtil;
import com.cy.yaoyue.yuan.views.custom.AlertDialogGoBuyVipUtil;
import com.cy.yaoyue.yuan.views.custom.TextSelectDialogUtil;
import com.cy.yaoyue.yuan.views.custom.utils.KeyBoardUtil;
import com.google.gson.Gson;
import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The routed int extra "id" lands in the id field and selects the kind. The class implements
 * PermissionInterface so a PermissionHelper can take the location permission list and request code
 * from it and report the result back here.
 */
@Route(path = "/hnlf/user/issuedInvitation", extras = 1)
public class IssuedInvitationActivity extends BaseActivity implements PermissionInterface {
    /**
     * Request codes that onActivityResult uses to tell which picker answered. Each must stay
     * distinct from the other codes in play here: 17185 for the movie list, 0 for the storage
     * permission and location settings, and 10000 for the location permission. If two codes
     * matched, one picker's result would be read as another's.
     */
    private final static int ISSUED_INVITATION_REQUEST = 20;
    private static final int FOOD_REQUEST = 21;
    private static final int ADDRESS_REQUEST = 22;
    private static final int GETCALENDAR_CODE = 23;
    private static final int GETCALENDAR_CODE_ = 24;
    private static final int PROJECT_CODE = 25;
    private static final int PROJECT_LABEL_CODE = 32;
    private static final int SELECT_DESTINATION_CODE = 33;

    /**
     * Form rows that initView hides per kind. A hidden row's text views still exist, and their
     * text is still read when the form is built.
     */
    private LinearLayout llNotice, llGender, llCost, llAddress, llGameRegion, llIsWithFriend, llProject,
            llTime, llTime2, llShuttle, llGameNickname, llLabel, llTripCost, llTripMode;
    private EditText edt_content;
    private TextView tv_time, tv_time2, tv_province, tv_city, tv_area, tv_count, tv_address, tvTripCost, tvTripMode;
    private RadioButton cb_women, cb_men, cb_initiate, cb_invited, cb_transport, rbWithFriend,
            cbAllRegion, cbWeChatRegion, cbQQRegion, rbNotice;
    private List<MediaEntity> pickList = new ArrayList<>();
    /**
     * Local images chosen for the post, at most three. List order matches the slots iv1 to iv3 and
     * the index suffix in each upload key, and the list size decides which slots and delete
     * buttons showImgAdd shows.
     */
    private ArrayList<Image> mSelectImages = new ArrayList<>();
    private ImageView iv1, iv2, iv3, ivDel1, ivDel2, ivDel3, ivVoice, ivDelVoice;
    private RelativeLayout rl2, rl3;
    private TextView tv_project, tv_left_project, tvLabel, tvVoiceDuration, tvTimeShow;
    private EaseVoiceRecorderView voiceRecorder;
    private EaseChatRowVoicePlayer voicePlayer;
    /**
     * An empty local path means there is no recording and the voice button records; a non-empty
     * path switches the button to play mode. The server path holds the upload key that loadVoice
     * stores, and it is sent as audio_url.
     */
    private String voiceLoacalPath = "", voiceServerPath = "";
    private AnimationDrawable voiceAnimation = null;
    /**
     * Length reported by the recorder callback. It is shown followed by an apostrophe, sent as
     * audio_time and reset to 0 when the recording is deleted.
     */
    private int voiceLoacalDuration = 0;

    /**
     * Kind selector that every layout, picker and form branch checks. It stays 0, which means
     * food, if nothing sets it. A value outside 0, 1, 2, 4, 5, 6 and 7 hides no rows, sets no
     * title and sends an empty themeId.
     */
    @Autowired(name = "id")
    int id;
    /**
     * Upload keys gathered by the image upload callbacks and cleared at each publish. When its
     * size reaches the number of chosen images, the voice step starts.
     */
    private ArrayList<String> mSelectUrl = new ArrayList<>();
    /**
     * Image keys joined with commas and sent as url. Each publish resets it to empty, so a post
     * without images sends an empty value.
     */
    private String urls;
    private AlertDialog.Builder builder;
    /**
     * Coordinates and detail come only from the search-list picker (FOOD_REQUEST). The
     * detailed-address picker and the "place up to you" choice clear them, so coordinates from an
     * earlier exact pick are never sent with a different address.
     */
    private String lat = "";
    private String lon = "";
    private String detailedAddress = "";
    /**
     * The location-off prompt is kept in a field so its own button listeners can dismiss it.
     */
    private FullDialog dialog;
    /**
     * Created only when address finds the fine-location permission missing.
     */
    private PermissionHelper mPermissionHelper;
    private ClearEditText etGameNickName;


    /**
     * Order matters. initDialog creates the builder that project reuses, initView finds the views
     * that setListeners dereferences, and setListeners may open a picker at once. The id must
     * already be set before initView reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issued_invitation);
        initDialog();
        initView();
        setListeners();
    }

    /**
     * One builder serves every movie prompt; project sets the message and both buttons again
     * before each show.
     */
    private void initDialog() {
        builder = new AlertDialog.Builder(this);
    }

    /**
     * Finds views and adds the publish action that calls submit. It then hides the rows that do
     * not apply to the kind, relabels the project row, and ends by drawing the empty image slots
     * and the voice button in record mode.
     */
    @SuppressLint("WrongConstant")
    private void initView() {
        ToolBar toolBar = findViewById(R.id.toolBar);
        toolBar.addAction(new TitleBar.TextAction("发布") {
            @Override
            public void performAction(View view) {
                submit(view);
            }
        });
        llProject = findViewById(R.id.llProject);
        llTime = findViewById(R.id.llTime);
        llTime2 = findViewById(R.id.llTime2);
        llGender = findViewById(R.id.llGender);
        llCost = findViewById(R.id.llCost);
        llTripCost = findViewById(R.id.llTripCost);
        llTripMode = findViewById(R.id.llTripMode);
        llNotice = findViewById(R.id.llNotice);
        llAddress = findViewById(R.id.llAddress);
        llGameRegion = findViewById(R.id.llGameRegion);
        llGameNickname = findViewById(R.id.llGameNickname);
        llLabel = findViewById(R.id.llLabel);
        llIsWithFriend = findViewById(R.id.llIsWithFriend);
        llShuttle = findViewById(R.id.llShuttle);
        tv_project = findViewById(R.id.tv_project);
        tv_left_project = findViewById(R.id.tv_left_project);
        tv_time = findViewById(R.id.tv_time);
        tv_time2 = findViewById(R.id.tv_time2);
        tv_address = findViewById(R.id.tv_address);
        tv_province = findViewById(R.id.tv_province);
        tv_city = findViewById(R.id.tv_city);
        tv_area = findViewById(R.id.tv_area);
        tvLabel = findViewById(R.id.tvLabel);
        tvTripCost = findViewById(R.id.tvTripCost);
        tvTripMode = findViewById(R.id.tvTripMode);
        tvTimeShow = findViewById(R.id.tvTimeShow);
        cb_women = findViewById(R.id.cb_women);
        cb_men = findViewById(R.id.cb_men);
        cb_initiate = findViewById(R.id.cb_initiate);
        cb_invited = findViewById(R.id.cb_invited);
        cb_transport = findViewById(R.id.cb_transport);
        edt_content = findViewById(R.id.edt_content);
        tv_count = findViewById(R.id.tv_count);
        rl2 = findViewById(R.id.rl2);
        rl3 = findViewById(R.id.rl3);
        iv1 = findViewById(R.id.iv1);
        iv2 = findViewById(R.id.iv2);
        iv3 = findViewById(R.id.iv3);
        ivVoice = findViewById(R.id.ivVoice);
        ivDel1 = findViewById(R.id.ivDel1);
        ivDel2 = findViewById(R.id.ivDel2);
        ivDel3 = findViewById(R.id.ivDel3);
        ivDelVoice = findViewById(R.id.ivDelVoice);
        tvVoiceDuration = findViewById(R.id.tvVoiceDuration);
        rbWithFriend = findViewById(R.id.rbWithFriend);
        cbAllRegion = findViewById(R.id.cbAllRegion);
        cbWeChatRegion = findViewById(R.id.cbWeChatRegion);
        cbQQRegion = findViewById(R.id.cbQQRegion);
        rbNotice = findViewById(R.id.rbNotice);

        etGameNickName = findViewById(R.id.etGameNickName);
        // Food and karaoke fix the project text and hide the row. Movie, sport and other keep the
        // row with a hint. Game hides the address, time, cost, shuttle and friend rows and shows
        // region, nickname and label. Travel renames the time row and shows the second time, trip
        // cost, trip mode and notice rows.
        if (id == 0) {
            //美食
            toolBar.setTitle("美食");
            tv_project.setText("餐厅");
            tv_left_project.setText("项目");
            llProject.setVisibility(View.GONE);
            llTime2.setVisibility(View.GONE);
            llGameRegion.setVisibility(View.GONE);
            llGameNickname.setVisibility(View.GONE);
            llLabel.setVisibility(View.GONE);
            llTripCost.setVisibility(View.GONE);
            llTripMode.setVisibility(View.GONE);
            llNotice.setVisibility(View.GONE);
        } else if (id == 1) {
            //电影
            toolBar.setTitle("电影");
            tv_project.setHint("选择影片");
            tv_left_project.setText("影        片");
            llTime2.setVisibility(View.GONE);
            llGameRegion.setVisibility(View.GONE);
            llGameNickname.setVisibility(View.GONE);
            llLabel.setVisibility(View.GONE);
            llTripCost.setVisibility(View.GONE);
            llTripMode.setVisibility(View.GONE);
            llNotice.setVisibility(View.GONE);
        } else if (id == 2) {
            //K歌
            toolBar.setTitle("K歌");
            tv_project.setText("KTV");
            tv_left_project.setText("项目");
            llProject.setVisibility(View.GONE);
            llTime2.setVisibility(View.GONE);
            llGameRegion.setVisibility(View.GONE);
            llGameNickname.setVisibility(View.GONE);
            llLabel.setVisibility(View.GONE);
            llTripCost.setVisibility(View.GONE);
            llTripMode.setVisibility(View.GONE);
            llNotice.setVisibility(View.GONE);
        } else if (id == 4) {
            //运动
            toolBar.setTitle("运动");
            tv_project.setHint("选择项目");
            tv_left_project.setText("项        目");
            llTime2.setVisibility(View.GONE);
            llGameRegion.setVisibility(View.GONE);
            llGameNickname.setVisibility(View.GONE);
            llLabel.setVisibility(View.GONE);
            llTripCost.setVisibility(View.GONE);
            llTripMode.setVisibility(View.GONE);
            llNotice.setVisibility(View.GONE);
        } else if (id == 5) {
            //游戏
            toolBar.setTitle("游戏");
            tv_project.setHint("输入主题");
            tv_address.setHint("输入地点");
            tv_left_project.setText("主        题");
            llAddress.setVisibility(View.GONE);
            llTime.setVisibility(View.GONE);
            llTime2.setVisibility(View.GONE);
            llCost.setVisibility(View.GONE);
            llShuttle.setVisibility(View.GONE);
            llIsWithFriend.setVisibility(View.GONE);
            llTripCost.setVisibility(View.GONE);
            llTripMode.setVisibility(View.GONE);
            llNotice.setVisibility(View.GONE);
        } else if (id == 6) {
            //旅游
            toolBar.setTitle("旅游");
            tv_project.setHint("想去哪里");
            tv_left_project.setText("项        目");
            tvTimeShow.setText("出发时间");
            llProject.setVisibility(View.GONE);
            llGameRegion.setVisibility(View.GONE);
            llCost.setVisibility(View.GONE);
            llLabel.setVisibility(View.GONE);
            llGameNickname.setVisibility(View.GONE);
            llShuttle.setVisibility(View.GONE);
        } else if (id == 7) {
            //其他
            toolBar.setTitle("其他");
            tv_project.setHint("自定义约会内容");
            tv_address.setHint("输入地点");
            tv_left_project.setText("主        题");
            llTime2.setVisibility(View.GONE);
            llGameRegion.setVisibility(View.GONE);
            llGameNickname.setVisibility(View.GONE);
            llLabel.setVisibility(View.GONE);
            llTripCost.setVisibility(View.GONE);
            llTripMode.setVisibility(View.GONE);
            llNotice.setVisibility(View.GONE);
        }

        // Record mode is switched on before any touch arrives, because the ivVoice touch handler
        // forwards its events to this recorder while no recording exists.
        voiceRecorder = findViewById(R.id.voiceRecorder);
        voiceRecorder.setIsRecord(true);
        voicePlayer = EaseChatRowVoicePlayer.getInstance(this);

        // Both draw from the current state, here an empty image list and an empty voice path, so
        // the screen starts with one camera slot and a ready voice icon.
        showImgAdd();
        showVoice();
    }

    /**
     * Wires the row toggles, the character counter, the three image slots with their delete
     * buttons and the voice button. For sport and game it then opens the project picker at once,
     * and for travel the destination picker. Those results come back under PROJECT_CODE and
     * SELECT_DESTINATION_CODE.
     */
    private void setListeners() {

        // A tap on the whole row flips the radio button. A RadioButton cannot be unchecked by
        // tapping it, so this row handler is the only way to turn the option off again.
        llIsWithFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbWithFriend.isChecked()) {
                    rbWithFriend.setChecked(false);
                } else {
                    rbWithFriend.setChecked(true);
                }
            }
        });
        llNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking always works. Checking needs is_vip equal to 1 in the stored login
                // data; anyone else sees a dialog whose buttons both do nothing, and the option
                // stays off.
                if (rbNotice.isChecked()) {
                    rbNotice.setChecked(false);
                } else {
                    if (UserLogic.getOauthTokenRec().getData().getUserinfo().getIs_vip() == 1) {
                        rbNotice.setChecked(true);
                    } else {
                        AlertDialogCustomUtil.showDialog(IssuedInvitationActivity.this,
                                "提示", "此功能只针对VIP用户开放哦", "确定", "取消",
                                new AlertDialogCustomUtil.ItemClickListener() {
                                    @Override
                                    public void clickListener(int index) { }
                                });
                    }
                }
            }
        });
        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rewrites the counter after every edit; for example, 37 characters show "37/200".
                // It only displays the length.
                tv_count.setText(edt_content.getText().length() + "/200");
            }
        });

        // Slot n opens the picker only while fewer than n images are chosen, so tapping a slot
        // that already shows an image does nothing. For example, with 2 images, iv1 and iv2 return
        // at once and only iv3 opens the picker.
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectImages.size() > 0) {
                    return;
                }
                selectImage();
            }
        });
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectImages.size() > 1) {
                    return;
                }
                selectImage();
            }
        });
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectImages.size() > 2) {
                    return;
                }
                selectImage();
            }
        });

        // Delete button n removes the image at index n-1 if it exists. Later images shift down one
        // index, and showImgAdd redraws them packed into the left slots; for example, deleting the
        // first of three moves the other two into slots 1 and 2.
        ivDel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectImages.size() > 0) {
                    mSelectImages.remove(0);
                    showImgAdd();
                }
            }
        });
        ivDel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectImages.size() > 1) {
                    mSelectImages.remove(1);
                    showImgAdd();
                }
            }
        });
        ivDel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectImages.size() > 2) {
                    mSelectImages.remove(2);
                    showImgAdd();
                }
            }
        });

        //语音逻辑
        ivVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no recording, touch events go to the recorder, and the icon swaps on press
                // and release. When a recording finishes, the callback stores its path and length
                // and redraws the button in play mode. With a recording, a touch stops playback if
                // it is playing and starts it otherwise.
                if (TextUtil.isEmpty(voiceLoacalPath)) {
                    //按下与抬起切换图标
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        ivVoice.setImageResource(R.drawable.voice_save);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        ivVoice.setImageResource(R.drawable.voice_ready);
                    }
                    // Returns the recorder's own result, so the recorder decides whether the rest
                    // of the gesture is consumed. The play branch always returns false.
                    return voiceRecorder.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                        @Override
                        public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                            voiceLoacalPath = voiceFilePath;
                            voiceLoacalDuration = voiceTimeLength;
                            showVoice();
                        }
                    });
                } else { //已经录好准备播放
                    if (voicePlayer.isPlaying()) {
                        voicePlayer.stop();
                        ivVoice.setImageResource(R.drawable.ease_chatfrom_voice_playing);
                    } else {
                        // The cast needs the play drawable to be an AnimationDrawable. The
                        // animation is kept in a field so the completion listener and onPause can
                        // stop it.
                        ivVoice.setImageResource(R.drawable.voice_from_icon);
                        voiceAnimation = (AnimationDrawable) ivVoice.getDrawable();
                        voiceAnimation.start();
                        voicePlayer.play(voiceLoacalPath, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                voiceAnimation.stop();
                                ivVoice.setImageResource(R.drawable.ease_chatfrom_voice_playing);
                            }
                        });
                    }
                }
                return false;
            }
        });
        ivDelVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting the file and clearing the path returns the row to record mode. The
                // key of an earlier upload and the duration go too, so no later submit sends them.
                if (!TextUtil.isEmpty(voiceLoacalPath)) {
                    //删除本地语音文件
                    FileUtil.deleteFile(new File(voiceLoacalPath));
                }
                voiceLoacalPath = "";
                voiceServerPath = "";
                voiceLoacalDuration = 0;
                showVoice();
            }
        });

        // These screens open on top of the form as soon as it is created, so the first choice is
        // made before any field is filled.
        if (id == 4 || id == 5) {
            ARouter.getInstance().build("/hnlf/user/selectProject").withInt("id", id)
                    .withInt("code", 0).navigation(this, PROJECT_CODE);
        }
        if (id == 6) {
            ARouter.getInstance().build("/hnlf/user/issuedInvitation_selectdestination").navigation(this, SELECT_DESTINATION_CODE);
        }
    }

    /**
     * Movie offers two ways: choose from the movie list (request code 17185, whose movie_name
     * extra fills the row) or type a name. Other always types its content. Every remaining kind
     * opens the project picker with code 0.
     */
    public void project(View view) {
        if (id == 1) {//电影
            builder
                    .setMessage("您可以选择或输入影片名称")
                    .setCancelable(false)
                    .setPositiveButton("选择", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            ARouter.getInstance().build("/hnlf/user/movieList").navigation(IssuedInvitationActivity.this, 17185);
                        }
                    })
                    .setNegativeButton("输入", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            inputDialog(tv_project, "请输入项目内容");
                        }
                    })
                    .show();
        } else if (id == 7) {//内容
            inputDialog(tv_project, "请输入约会内容");
        } else {
            ARouter.getInstance().build("/hnlf/user/selectProject").withInt("id", id)
                    .withInt("code", 0).navigation(this, PROJECT_CODE);
        }
    }

    /**
     * Same picker route as the project row but with code 1. Its "project" extra fills tvLabel
     * instead of tv_project, and that text is sent as label for games.
     */
    public void gameLabel(View view) {//游戏标签
        ARouter.getInstance().build("/hnlf/user/selectProject").withInt("id", id)
                .withInt("code", 1).navigation(this, PROJECT_LABEL_CODE);
    }

    /**
     * The tapped phrase itself is stored in tvTripCost and sent as expense. Changing a phrase here
     * changes the value the server receives.
     */
    public void tripCost(View view) {//旅游费用
        List<String> datas = new ArrayList<>();
        datas.add("我承担全部");
        datas.add("AA");
        datas.add("希望男士买单");
        datas.add("你丑你买单");
        datas.add("我美你承担");
        datas.add("剪刀石头布");
        TextSelectDialogUtil.showDialog(this, datas, new TextSelectDialogUtil.TextSelectItemClickListener() {
            @Override
            public void clickListener(int position) {
                tvTripCost.setText(datas.get(position));
            }
        });
    }

    /**
     * As with trip cost, the chosen phrase's text goes into tvTripMode and is sent unchanged as
     * trip_mode for travel.
     */
    public void tripMode(View view) {//出行方式
        List<String> datas = new ArrayList<>();
        datas.add("往返双飞");
        datas.add("动车高铁");
        datas.add("游轮");
        datas.add("自驾");
        datas.add("大巴");
        datas.add("骑行");
        TextSelectDialogUtil.showDialog(this, datas, new TextSelectDialogUtil.TextSelectItemClickListener() {
            @Override
            public void clickListener(int position) {
                tvTripMode.setText(datas.get(position));
            }
        });
    }

    /**
     * Text dialog that writes into the given view. Confirm closes the keyboard and trims the
     * input; empty input shows a toast and keeps the dialog open, otherwise the dialog closes and
     * the text is set. The local dialog shadows the field, so the location prompt is left
     * untouched.
     */
    private void inputDialog(TextView textView, String title) {
        FullDialog dialog = new FullDialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.view_dialog_edit);
        TextView tv_title = dialog.findViewById(R.id.view_dialog_tv_title);
        tv_title.setText(title);
        ClearEditText edit_context = dialog.findViewById(R.id.view_dialog_edit_context);
        edit_context.setFocusable(true);
        dialog.findViewById(R.id.view_dialog_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.view_dialog_tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.closeKeybord(IssuedInvitationActivity.this);
                String edit_con = edit_context.getText().toString().trim();
                if (TextUtil.isEmpty(edit_con)) {
                    ToastUtil.toast("请输入内容");
                    return;
                }
                dialog.dismiss();
                textView.setText(edit_con);
            }
        });
        dialog.show();
    }

    /**
     * Except for movies, it first checks the location switch. If location is off, a dialog can
     * open the system location settings under request code 0; onActivityResult ignores that code,
     * so the row must be tapped again afterwards. If location is on, it goes to goAddress when
     * fine location is granted and asks through PermissionHelper when it is not.
     */
    public void address(View view) {//地址
        if (id != 1 && !GpsUtil.isOPen(this)) {//电影不检查GPS
            dialog = new FullDialog(this, R.style.MyDialog);
            dialog.setContentView(R.layout.gps_dialog);
            dialog.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面
                }
            });
            dialog.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {//先判断授权
            if (PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                goAddress();
            } else {
                mPermissionHelper = new PermissionHelper(this, this);
                mPermissionHelper.requestPermissions();
            }
        }
    }

    /**
     * Food, movie, karaoke and sport choose between an exact place (search list), a rough place
     * (detailed-address form) and "place up to you". Game and other go straight to the
     * detailed-address form, and travel to the destination list.
     */
    private void goAddress() {
        if (id == 0 || id == 1 || id == 2 || id == 4) {
            List<String> datas = new ArrayList<>();
            datas.add("指定地点");
            datas.add("大概地点");
            datas.add("地点由你定");
            TextSelectDialogUtil.showDialog(IssuedInvitationActivity.this, datas,
                    new TextSelectDialogUtil.TextSelectItemClickListener() {
                        @Override
                        public void clickListener(int position) {
                            // Case 0 searches with a fixed term per kind: restaurant, cinema or
                            // KTV. Sport searches with the project text and stops with a toast if
                            // that text is empty. Every search result returns under FOOD_REQUEST.
                            switch (position) {
                                case 0:
                                    if (id == 0) {//美食
                                        ARouter.getInstance().build("/hnlf/user/searchList").withInt("id", id)
                                                .withString("content", "餐厅").navigation(IssuedInvitationActivity.this, FOOD_REQUEST);
                                    }
                                    if (id == 1) {//电影
                                        ARouter.getInstance().build("/hnlf/user/searchList").withInt("id", id)
                                                .withString("content", "电影院").navigation(IssuedInvitationActivity.this, FOOD_REQUEST);
                                    }
                                    if (id == 2) {//KTV
                                        ARouter.getInstance().build("/hnlf/user/searchList").withInt("id", id)
                                                .withString("content", "KTV").navigation(IssuedInvitationActivity.this, FOOD_REQUEST);
                                    }
                                    if (id == 4 || id == 5) {//游玩
                                        if (TextUtil.isEmpty(tv_project.getText().toString().trim())) {
                                            ToastUtil.toast("请先选择或输入项目内容");
                                            break;
                                        }
                                        ARouter.getInstance().build("/hnlf/user/searchList").withInt("id", id)
                                                .withString("content", tv_project.getText().toString().trim())
                                                .navigation(IssuedInvitationActivity.this, FOOD_REQUEST);
                                    }
                                    break;
                                case 1:
                                    ARouter.getInstance().build("/hnlf/user/detailedAddress").navigation(IssuedInvitationActivity.this, ADDRESS_REQUEST);
                                    break;
                                // Stores the literal phrase as the address and clears the
                                // coordinates and detail, so an earlier exact pick is not posted
                                // with it.
                                case 2:
                                    tv_address.setText("地点由你定");
                                    lat = "";
                                    lon = "";
                                    detailedAddress = "";
                                    break;
                            }
                        }
                    });
        } else if (id == 5 || id == 7) {//游戏//其他
            ARouter.getInstance().build("/hnlf/user/detailedAddress").navigation(IssuedInvitationActivity.this, ADDRESS_REQUEST);
        } else if (id == 6) {//旅游
            ARouter.getInstance().build("/hnlf/user/issuedInvitation_selectdestination").navigation(IssuedInvitationActivity.this, SELECT_DESTINATION_CODE);
        }
    }

    /**
     * Travel offers five phrases and the others three. In both lists position 2 opens the calendar
     * under GETCALENDAR_CODE, and its "date" extra fills tv_time. Any other position stores the
     * phrase text itself, which IssuedInvitation later sends as a date value.
     */
    public void time(View view) {
        List<String> datas = new ArrayList<>();
        if (id == 6) {//旅游
            datas.add("近期出发");
            datas.add("某个周末");
            datas.add("具体日期");
            datas.add("可商议");
            datas.add("说走就走");
            TextSelectDialogUtil.showDialog(IssuedInvitationActivity.this, datas, new TextSelectDialogUtil.TextSelectItemClickListener() {
                @Override
                public void clickListener(int position) {
                    if (position == 2) {
                        ARouter.getInstance().build("/hnlf/user/selectcalendar").withInt("id", id)
                                .navigation(IssuedInvitationActivity.this, GETCALENDAR_CODE);
                    } else {
                        tv_time.setText(datas.get(position));
                    }
                }
            });
        } else {
            datas.add("不限时间");
            datas.add("平常周末");
            datas.add("指定日期");
            TextSelectDialogUtil.showDialog(IssuedInvitationActivity.this, datas, new TextSelectDialogUtil.TextSelectItemClickListener() {
                @Override
                public void clickListener(int position) {
                    if (position == 2) {
                        ARouter.getInstance().build("/hnlf/user/selectcalendar").withInt("id", id)
                                .navigation(IssuedInvitationActivity.this, GETCALENDAR_CODE);
                    } else {
                        tv_time.setText(datas.get(position));
                    }
                }
            });
        }
    }

    /**
     * Fills the second time row, which only travel shows. A filled tv_time2 makes IssuedInvitation
     * send start_date and plan_date instead of date.
     */
    public void time2(View view) {
        List<String> datas = new ArrayList<>();
        datas.add("当天返回");
        datas.add("一两天");
        datas.add("两三天");
        datas.add("三五天");
        datas.add("十天半月");
        datas.add("可商议");
        TextSelectDialogUtil.showDialog(IssuedInvitationActivity.this, datas,
                new TextSelectDialogUtil.TextSelectItemClickListener() {
                    @Override
                    public void clickListener(int position) {
                        tv_time2.setText(datas.get(position));
                    }
                });
    }

    /**
     * The picker opens only when both storage permissions are already granted. Otherwise both are
     * requested with code 0 and this call opens nothing.
     */
    private void selectImage() {
        int hasReadPermission = ContextCompat.checkSelfPermission(IssuedInvitationActivity.this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int hasWritePermission = ContextCompat.checkSelfPermission(IssuedInvitationActivity.this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasReadPermission == PackageManager.PERMISSION_GRANTED && hasWritePermission == PackageManager.PERMISSION_GRANTED) {
            startActivity();
        } else {
            ActivityCompat.requestPermissions(IssuedInvitationActivity.this,
                    new String[]{
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE);
        }
    }

    private final static int PERMISSION_REQUEST_CODE = 0;//权限


    /**
     * Opens the picker for the free slots, 3 minus the number chosen. With one image chosen, at
     * most 2 can be picked; with three it returns at once. Picked files come back under
     * ISSUED_INVITATION_REQUEST.
     */
    private void startActivity() {
        int maxPciker = 3 - mSelectImages.size();
        if (maxPciker <= 0) {
            return;
        }
        Phoenix.with()
                .theme(PhoenixOption.THEME_DEFAULT)// 主题
                .fileType(MimeType.ofImage())//显示的文件类型图片、视频、图片和视频
                .maxPickNumber(maxPciker)// 最大选择数量
                .minPickNumber(0)// 最小选择数量
                .spanCount(4)// 每行显示个数
                .enablePreview(true)// 是否开启预览
                .enableCamera(true)// 是否开启相机
                .enableAnimation(true)// 选择界面图片点击效果
                .enableCompress(true)// 是否开启压缩
                .compressPictureFilterSize(1024)//多少kb以下的图片不压缩
                .compressVideoFilterSize(2018)//多少kb以下的视频不压缩
                .thumbnailHeight(160)// 选择界面图片高度
                .thumbnailWidth(160)// 选择界面图片宽度
                .enableClickSound(false)// 是否开启点击声音
                .pickedMediaList(pickList)// 已选图片数据
                .videoFilterTime(60)//显示多少秒以内的视频
                .mediaFilterSize(0)//显示多少kb以内的图片或视频
                .start(IssuedInvitationActivity.this, 1, ISSUED_INVITATION_REQUEST);
    }

    /**
     * Checks run first. Game needs a nickname and label in place of address and time, every kind
     * needs the text, and travel also needs the expected duration, mode and cost. The first
     * missing item shows its toast and nothing is sent.
     */
    public void submit(View view) {
        if (id != 5) {
            if (TextUtil.isEmpty(tv_address.getText().toString().trim())) {
                ToastUtil.toast("地址不能为空");
                return;
            } else if (TextUtil.isEmpty(tv_time.getText().toString().trim())) {
                ToastUtil.toast("请选择时间");
                return;
            }
        } else {
            //游戏
            if (TextUtil.isEmpty(etGameNickName.getText().toString().trim())) {
                ToastUtil.toast("请填写游戏昵称");
                return;
            } else if (TextUtil.isEmpty(tvLabel.getText().toString().trim())) {
                ToastUtil.toast("请选择标签");
                return;
            }
        }
        if (TextUtil.isEmpty(edt_content.getText().toString().trim())) {
            ToastUtil.toast("请输入邀约内容");
            return;
        }
        if (id == 6) {
            //旅游
            if (TextUtils.isEmpty(tv_time2.getText().toString().trim())) {
                ToastUtil.toast("请选择预计时间");
                return;
            } else if (TextUtils.isEmpty(tvTripMode.getText().toString().trim())) {
                ToastUtil.toast("请选择出行方式");
                return;
            } else if (TextUtils.isEmpty(tvTripCost.getText().toString().trim())) {
                ToastUtil.toast("请选择费用");
                return;
            }
        }
        // Clears the keys of an earlier attempt so a retry cannot post or count stale keys. The
        // progress dialog shown next stays up until the response arrives or a failure branch
        // dismisses it.
        urls = "";
        mSelectUrl.clear();
        ProgressDialogUtils.showDialog(this);
        if (mSelectImages.size() > 0) {//图片不为空 先传图片
            // One token serves all images. Uploads start together, one per image, and finish in
            // any order. A code other than 200 dismisses the progress dialog and shows the server
            // message if there is one.
            OkGo.<String>post("https://api.example/api/Qiniu/GetToken").execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    QiniuRec qiniuRec = new Gson().fromJson(response.body(), QiniuRec.class);
                    if (qiniuRec.getCode() == 200) {
                        for (int i = 0; i < mSelectImages.size(); i++) {
                            loadImgUrl(mSelectImages.get(i), qiniuRec.getData().getToken());
                        }
                    } else {
                        ProgressDialogUtils.dismssDialog();
                        if (!TextUtil.isEmpty(qiniuRec.getMsg())) {
                            ToastUtil.toast(qiniuRec.getMsg());
                        }
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    ProgressDialogUtils.dismssDialog();
                    super.onError(response);
                }
            });
        } else {//图片为空直接传语音
            // With no images the image step is skipped and the chain goes straight to the voice
            // step.
            loadVoice();
        }
    }

    /**
     * Last step of the chain. It reads every row, so urls and voiceServerPath must already hold
     * the uploaded keys. A second call within the fast-click window returns without posting.
     */
    private void IssuedInvitation() {

        if (ClickUtil.isFastClick())
            return;
        // Gender is 0 for women, 1 for men and 2 when neither is checked. is_treat is 1 for the
        // initiator, 2 for the invited and 3 otherwise. Shuttle is 0 when transport is checked and
        // 1 otherwise.
        String gender = cb_women.isChecked() ? "0" : cb_men.isChecked() ? "1" : "2";
        String is_treat = cb_initiate.isChecked() ? "1" : cb_invited.isChecked() ? "2" : "3";
        String shuttle = cb_transport.isChecked() ? "0" : "1";
        String themeId = "";
        String items_name = tv_project.getText().toString().trim();
        String movie = "";
        String theme_name = "";
        String destination = "";
        // themeId per kind: food 1, movie 2, karaoke 3, sport 5, game 8, travel 7, other 0. Food,
        // movie and karaoke send a fixed items_name, movie also sends the row text as movie, sport
        // sends a fixed theme_name, game and other send the row text as theme_name, and travel
        // sends the address row as destination.
        if (id == 0) {
            items_name = "美食";
            themeId = "1";
        } else if (id == 1) {
            movie = tv_project.getText().toString().trim();
            items_name = "电影";
            themeId = "2";
        } else if (id == 2) {
            items_name = "K歌";
            themeId = "3";
        } else if (id == 4) {
            theme_name = "运动";
            themeId = "5";
        } else if (id == 5) {
            theme_name = tv_project.getText().toString().trim();
            themeId = "8";
        } else if (id == 6) {
            destination = tv_address.getText().toString().trim();
            themeId = "7";
        } else if (id == 7) {
            theme_name = tv_project.getText().toString().trim();
            themeId = "0";
        }
        // If the second time row has text (travel), tv_time goes to start_date and tv_time2 to
        // plan_date. Otherwise tv_time goes to date. For example, travel with "近期出发" and "两三天"
        // fills start_date and plan_date, while food with "不限时间" fills only date.
        String start_date = "", plan_date = "", date = "";
        if (!TextUtil.isEmpty(tv_time.getText().toString().trim())) {
            if (!TextUtil.isEmpty(tv_time2.getText().toString().trim())) {
                start_date = tv_time.getText().toString().trim();
                plan_date = tv_time2.getText().toString().trim();
            } else {
                date = tv_time.getText().toString().trim();
                if (tv_time.getText().toString().trim().contains("时间") || tv_time.getText().toString().trim().contains("周末")) {
                    date = tv_time.getText().toString().trim();
                }
            }
        }
        String isWithFriend = "0";
        if (rbWithFriend.isChecked()) {
            isWithFriend = "1";
        }
        String region = "";
        String gameNickName = etGameNickName.getText().toString().trim();
        String gameLabel = "";
        String site = "";
        String tripMode = "";
        String tripCost = "";
        String inform = "";
        // Game clears shuttle and is_treat. Region is 0 for all, 1 for WeChat, and 2 for QQ or
        // when nothing is checked.
        if (id == 5) {//游戏
            shuttle = "";
            is_treat = "";
            if (cbAllRegion.isChecked()) {
                region = "0";
            } else if (cbWeChatRegion.isChecked()) {
                region = "1";
            } else {
                region = "2";
            }
            gameLabel = tvLabel.getText().toString().trim();
        } else {
            region = "";
        }
        // Travel sends trip mode, trip cost and inform (1 when the notice is checked, else 0),
        // with shuttle cleared. Every other kind sends the address row as site instead.
        if (id == 6) {//旅游
            tripMode = tvTripMode.getText().toString().trim();
            tripCost = tvTripCost.getText().toString().trim();
            shuttle = "";
            if (rbNotice.isChecked()) {
                inform = "1";
            } else {
                inform = "0";
            }
        } else {
            site = tv_address.getText().toString().trim();
        }
        // Every field is sent every time, with empty strings where a kind does not use it;
        // site_price is always empty. Province and city come from the detailed-address picker, and
        // the search picker blanks them.
        OkGo.<String>post("https://api.example/api/Invite/ReleaseInvite")
                .params("themeId", themeId)
                .params("items_name", items_name)
                .params("movie", movie)
                .params("theme_name", theme_name)
                .params("lon", lon)
                .params("lat", lat)
                .params("province", tv_province.getText().toString().trim())
                .params("city", tv_city.getText().toString().trim())
                .params("site", site)
                .params("site_price", "")
                .params("address", detailedAddress)
                .params("destination", destination)
                .params("start_date", start_date)
                .params("plan_date", plan_date)
                .params("date", date)
                .params("gender", gender)
                .params("is_treat", is_treat)
                .params("shuttle", shuttle)
                .params("content", edt_content.getText().toString().trim())
                .params("url", urls)
                .params("friend", isWithFriend)
                .params("audio_url", voiceServerPath)
                .params("audio_time", voiceLoacalDuration)
                .params("region", region)
                .params("game_name", gameNickName)
                .params("label", gameLabel)
                .params("trip_mode", tripMode)
                .params("expense", tripCost)
                .params("inform", inform)
                .execute(new ReleaseCallback(this));
    }

    /**
     * ReleaseInvite's answer, for this screen and the blind-date one (BlindActivity).
     */
    static class ReleaseCallback extends StringCallback {
        /**
         * Being static, the callback reaches the screen only through this reference, which it uses
         * to set the result and finish.
         */
        private final Activity activity;

        ReleaseCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Response<String> response) {
            ProgressDialogUtils.dismssDialog();
            IssuedInvitationRec rec = new Gson().fromJson(response.body(), IssuedInvitationRec.class);
            if (rec.getCode() == 400) {
                if (!TextUtil.isEmpty(rec.getMsg())) {
                    ToastUtil.toast(rec.getMsg());
                }
            } else if (rec.getCode() == 200) {
                if (!TextUtil.isEmpty(rec.getMsg())) {
                    ToastUtil.toast(rec.getMsg());
                }
                // The invite id must parse as an int; if it does not, Integer.valueOf throws
                // before the result is set and the screen finishes.
                ARouter.getInstance()
                        .build("/hnlf/user/AdditionalGift")
                        .withInt("id", 0) //发布邀约
                        .withInt("position", Integer.valueOf(rec.getData().getInfo().getInviteId()))//邀约ID
                        .navigation();
                // The caller receives RESULT_OK with an intent naming MainActivity, and this
                // screen closes.
                activity.setResult(Activity.RESULT_OK, new Intent(activity, MainActivity.class));
                activity.finish();
            } else if (rec.getCode() == 104) {
                AlertDialogGoBuyVipUtil.showDialog(activity, rec.getMsg(), "了解VIP特权", new AlertDialogGoBuyVipUtil.AlertDialogImageClickListener() {
                    @Override
                    public void clickListener(boolean cancel) {
                        if (!cancel) {
                            ARouter.getInstance().build("/hnlf/user/buyVip").navigation();
                        }
                    }
                });
            } else {
                if (!TextUtil.isEmpty(rec.getMsg())) {
                    ToastUtil.toast(rec.getMsg());
                }
            }
        }

        @Override
        public void onError(Response<String> response) {
            ProgressDialogUtils.dismssDialog();
            super.onError(response);
        }
    }

    private void loadImgUrl(Image image, String token) {
        // Each image gets its own upload manager in the fixed zone1, and the completion handler
        // runs once per image.
        Configuration config = new Configuration.Builder().zone(FixedZone.zone1).build();
        UploadManager uploadManager = new UploadManager(config);
        // The key is the prefix, the user id and the current millis run together, then "_" and the
        // image's place in the list, for example the second image of user 42 at millis 1234 gives
        // "yaoyue421234_1". The images of one submit start within the same millisecond, so the
        // place keeps their keys apart.
        String key = "yaoyue"+ UserLogic.getOauthTokenRec().getData().getUserinfo().getId()+System.currentTimeMillis()+"_"+mSelectImages.indexOf(image);

        uploadManager.put(image.getPath(), key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        if (info.isOK()) {
                            mSelectUrl.add(key);
                        } else {
                            ToastUtil.toast("上传图片失败，请稍后再试");
                            ProgressDialogUtils.dismssDialog();
                        }
                        // Keys are joined in the order their uploads finished, not in list order;
                        // for example "k0,k2,k1" if the third image finished before the second.
                        // The index suffix in each key still tells them apart.
                        if (mSelectUrl.size() == mSelectImages.size()) {//图片上传完毕
                            String joinedKeys = "";
                            for (int i = 0; i < mSelectUrl.size(); i++) {
                                if (i == 0) {
                                    joinedKeys = mSelectUrl.get(i);
                                } else {
                                    joinedKeys = joinedKeys + "," + mSelectUrl.get(i);
                                }
                            }
                            urls = joinedKeys;
                            loadVoice();
                        }
                    }
                }, null);

    }

    /**
     * Without a recording it posts at once. Otherwise it gets a token of type y-audio and uploads
     * under "y-audio", the user id and the current millis; for example, user 42 at millis 1234
     * gives "y-audio421234". It then stores that key and posts. A token or upload failure
     * dismisses the progress dialog and stops.
     */
    private void loadVoice() {
        if (TextUtil.isEmpty(voiceLoacalPath)) {
            IssuedInvitation();
        } else {
            OkGo.<String>post("https://api.example/api/Qiniu/GetToken").params("type", "y-audio").execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    QiniuRec qiniuRec = new Gson().fromJson(response.body(), QiniuRec.class);
                    if (qiniuRec.getCode() == 200) {//获取token成功
                        Configuration config = new Configuration.Builder().zone(FixedZone.zone1).build();
                        UploadManager uploadManager = new UploadManager(config);
                        String key = "y-audio" + UserLogic.getOauthTokenRec().getData().getUserinfo().getId() + System.currentTimeMillis();
                        uploadManager.put(voiceLoacalPath, key, qiniuRec.getData().getToken(),
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject res) {
                                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                                        if (info.isOK()) {
                                            voiceServerPath = key;
                                            LogUtils.e("fuck", "voiceServerPath=" + voiceServerPath);
                                            IssuedInvitation();
                                        } else {
                                            ToastUtil.toast("上传语音失败，请稍后再试");
                                            ProgressDialogUtils.dismssDialog();
                                        }
                                    }
                                }, null);
                    } else {
                        ProgressDialogUtils.dismssDialog();
                        if (!TextUtil.isEmpty(qiniuRec.getMsg())) {
                            ToastUtil.toast(qiniuRec.getMsg());
                        }
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    ProgressDialogUtils.dismssDialog();
                    super.onError(response);
                }
            });
        }
    }

    /**
     * Each chosen image loads into its slot with a delete button. The next slot shows the camera
     * placeholder without one, and any further slots are hidden; for example, with 1 image slot 2
     * is a placeholder and slot 3 is hidden. A failed load also shows the placeholder.
     */
    private void showImgAdd() {
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .error(R.mipmap.camera_gey_noborder);
        if (mSelectImages.size()==0){
            iv1.setImageResource(R.mipmap.camera_gey_noborder);
            ivDel1.setVisibility(View.GONE);
            rl2.setVisibility(View.GONE);
            rl3.setVisibility(View.GONE);
        }
        if (mSelectImages.size() == 1) {
            Glide.with(DemoApplication.getInstance()).load(mSelectImages.get(0).getPath()).apply(requestOptions).into(iv1);
            ivDel1.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.VISIBLE);
            iv2.setImageResource(R.mipmap.camera_gey_noborder);
            ivDel2.setVisibility(View.GONE);
            rl3.setVisibility(View.GONE);
        }
        if (mSelectImages.size() == 2) {
            Glide.with(DemoApplication.getInstance()).load(mSelectImages.get(0).getPath()).apply(requestOptions).into(iv1);
            ivDel1.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.VISIBLE);
            Glide.with(DemoApplication.getInstance()).load(mSelectImages.get(1).getPath()).apply(requestOptions).into(iv2);
            ivDel2.setVisibility(View.VISIBLE);
            rl3.setVisibility(View.VISIBLE);
            iv3.setImageResource(R.mipmap.camera_gey_noborder);
            ivDel3.setVisibility(View.GONE);
        }
        if (mSelectImages.size() == 3) {
            Glide.with(DemoApplication.getInstance()).load(mSelectImages.get(0).getPath()).apply(requestOptions).into(iv1);
            ivDel1.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.VISIBLE);
            Glide.with(DemoApplication.getInstance()).load(mSelectImages.get(1).getPath()).apply(requestOptions).into(iv2);
            ivDel2.setVisibility(View.VISIBLE);
            rl3.setVisibility(View.VISIBLE);
            Glide.with(DemoApplication.getInstance()).load(mSelectImages.get(2).getPath()).apply(requestOptions).into(iv3);
            ivDel3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws the button for the current path. For a length of 5 the label reads "5'", and the
     * delete button appears only while a recording exists.
     */
    private void showVoice() {
        if (TextUtil.isEmpty(voiceLoacalPath)) {
            ivVoice.setImageResource(R.drawable.voice_ready);
            tvVoiceDuration.setVisibility(View.GONE);
            ivDelVoice.setVisibility(View.GONE);
        } else {
            ivVoice.setImageResource(R.drawable.ease_chatfrom_voice_playing);
            tvVoiceDuration.setVisibility(View.VISIBLE);
            tvVoiceDuration.setText("" + voiceLoacalDuration + "'");
            ivDelVoice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the "name" extra of a new intent delivered to this instance as the address text. The
     * intent must carry extras, or getExtras returns null here.
     */
    @Override
    protected void onNewIntent(Intent intent) {//处理响应
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        String address = bundle.getString("name", "");
        tv_address.setText(address);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers are used, so a picker closed without a choice leaves the form
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ISSUED_INVITATION_REQUEST) {
                List<MediaEntity> list = Phoenix.result(data);
                // Adds picked files only while at most two are held, so the total stays at three.
                // For example, with 2 chosen and 2 returned, only the first returned file is
                // added.
                for (int i = 0; i < list.size(); i++) {
                    if (mSelectImages.size() <= 2) {
                        Image image = new Image();
                        image.setPath(list.get(i).getLocalPath());
                        mSelectImages.add(image);
                    }
                }
                showImgAdd();
            } else if (requestCode == 17185) {//影片编号
                String movie_name = data.getStringExtra("movie_name");
                tv_project.setText(movie_name);
            } else if (requestCode == FOOD_REQUEST) {//地址
                // Search picks carry coordinates, turned into text with String.valueOf, so a
                // missing value becomes "0.0". Province, city and area are blanked so they cannot
                // contradict the picked place.
                Bundle bundle = data.getExtras();
                String address = bundle.getString("name", "");
                lat = String.valueOf(bundle.getDouble("lat"));
                lon = String.valueOf(bundle.getDouble("lon"));
                detailedAddress = bundle.getString("detailedAddress", "");
                tv_address.setText(address);
                tv_province.setText("");
                tv_city.setText("");
                tv_area.setText("");
            } else if (requestCode == ADDRESS_REQUEST) {//地址
                // The rough-address form gives the opposite: province, city and area are filled,
                // while coordinates and detail are cleared.
                Bundle bundle = data.getExtras();
                String address = bundle.getString("address", "");
                String province = bundle.getString("province", "");
                String city = bundle.getString("city", "");
                String area = bundle.getString("area", "");
                lat = "";
                lon = "";
                detailedAddress = "";
                tv_address.setText(address);
                tv_province.setText(province);
                tv_city.setText(city);
                tv_area.setText(area);
            } else if (requestCode == GETCALENDAR_CODE) {//日历
                Bundle bundle = data.getExtras();
                tv_time.setText(bundle.getString("date"));
            } else if (requestCode == GETCALENDAR_CODE_) {//日历
                Bundle bundle = data.getExtras();
                tv_time2.setText(bundle.getString("date"));
            } else if (requestCode == PROJECT_CODE) {//项目
                Bundle bundle = data.getExtras();
                tv_project.setText(bundle.getString("project"));
            } else if (requestCode == PROJECT_LABEL_CODE) {//游戏标签
                Bundle bundle = data.getExtras();
                tvLabel.setText(bundle.getString("project"));
            } else if (requestCode == SELECT_DESTINATION_CODE) {//旅游目的地
                // For travel the destination text fills the address row, which IssuedInvitation
                // sends as destination.
                Bundle bundle = data.getExtras();
                tv_address.setText(bundle.getString("destination"));
            }
        }
    }

    /**
     * Location permission asked for by address through PermissionHelper, under code 10000. The
     * success and failure hooks below only show toasts, so goAddress runs only on a later tap.
     */
    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    @Override
    public int getPermissionsRequestCode() {
        return 10000;
    }

    @Override
    public void requestPermissionsSuccess() {
        ToastUtil.toast("权限已开启");
    }

    @Override
    public void requestPermissionsFail() {
        ToastUtil.toast("已拒绝权限申请");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking under the class's canonical name; onPause ends it with the same
        // name, so the two calls stay paired.
        MobclickAgent.onPageStart(this.getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
        // Stops playback and its animation when the screen leaves the foreground and resets the
        // play icon while a recording still exists. Otherwise audio would keep playing behind
        // other screens.
        if (voicePlayer.isPlaying()) {
            if (voiceAnimation != null) {
                voiceAnimation.stop();
            }
            voicePlayer.stop();
            if (!TextUtil.isEmpty(voiceLoacalPath)) {
                ivVoice.setImageResource(R.drawable.ease_chatfrom_voice_playing);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TextUtil.isEmpty(voiceLoacalPath);
    }

}
