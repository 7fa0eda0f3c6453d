/*
 * Shows a swipeable full-screen preview of a list of images passed in the launching intent, with a
 * timed "read and burn" mode for flagged images. Ordinary images load into a zoomable view. A
 * flagged image that has not been read is revealed by a long press: the server is asked whether it
 * may still be viewed, and if so a timer counts down on a circular progress bar. When the
 * countdown ends or the finger lifts, the image is marked read and covered. On finish, the ids
 * checked this way are posted on the EventBus for the screen that opened the preview.
 */
package com.cy.yaoyue.yuan.business.selectimage.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.selectimage.model.Image;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.ReadBurnCheckRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.eventbusresult.DynamicDetialResult;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.NoScrollViewPager;
import com.cy.yaoyue.yuan.views.custom.CircleProgressBar;
import com.cy.yaoyue.yuan.views.custom.photoview.PhotoViewGroup;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Shared state: cuttenPosition and currentView follow the pager's primary page, so timer and
 * server callbacks always act on whatever page is on screen.
 */
public class PreviewImageActivity extends BaseActivity implements  ViewPager.OnPageChangeListener {

    private NoScrollViewPager mViewPager;
    private List<Image> mSelectedImages;
    private TextView mCount;
    private CircleProgressBar circleBar;
    /**
     * Handler that brings timer ticks back to the looper of the thread that ran init: what 0 ends
     * the countdown, and any other value sets progress from arg1.
     */
    private Handler handler;
    private int cuttenPosition;
    private PhotoViewGroup currentView;
    /**
     * True only while a countdown runs, and paging is disabled while it is true.
     */
    private boolean isReadBurnIng = false;
    private Timer timer;
    /**
     * Ids the server has answered for, sent back to the caller in finish.
     */
    private List<String> readBurnIds = new ArrayList<>();
    private String dynamiclListId;
    private boolean isSelf;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_image;
    }

    @Override
    protected void init() {
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        int currentItem = getIntent().getIntExtra("selectPosition", 0);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mViewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        mCount = (TextView) findViewById(R.id.tv_count);
        circleBar=(CircleProgressBar) findViewById(R.id.circleBar);
        mSelectedImages = getIntent().getParcelableArrayListExtra("preview_images");
        dynamiclListId=getIntent().getStringExtra("dynamiclListId");
        isSelf=getIntent().getBooleanExtra("isSelf",false);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(currentItem);
        // isReadBurnIng is still false here, so paging starts enabled.
        mViewPager.setScroll(!isReadBurnIng);
        // The counter is 1-based, so an index of 2 in a list of 5 reads "3/5".
        mCount.setText(String.format("%s/%s", currentItem + 1, mSelectedImages.size()));

        handler=new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if(msg.what==0){
                    readBurnModifyData();
                }else{
                    circleBar.setProgress(msg.arg1);
                }
            }
        };

      // Hides the progress bar and clears any timer so the screen opens idle, which needs
      // circleBar found above.
      readBurnImgRest();
    }


    /**
     * Each page is a new PhotoViewGroup built from mSelectedImages, and destroyItem removes it
     * again.
     */
    private PagerAdapter mViewPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mSelectedImages.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final Image image = mSelectedImages.get(position);

            PhotoViewGroup mImageView = new PhotoViewGroup(PreviewImageActivity.this);


            // Read-and-burn pages are only built for other users' images; the owner always gets
            // the plain zoomable view.
            if(image.getIsReadBurn()==1&&isSelf==false){
                    mImageView.photoView.setVisibility(View.GONE);
                    mImageView.ivReadBurn.setVisibility(View.VISIBLE);
                    mImageView.ivReadBurnBackground.setVisibility(View.VISIBLE);


                    // An image already read shows only the "after" cover and is never loaded. An
                    // unread one is loaded into ivReadBurn under the "before" cover, ready to be
                    // revealed.
                    if(image.getIsRead()==1){
                        mImageView.ivReadBurnBackground.setImageResource(R.mipmap.read_burn_background_after);
                    }else{
                        mImageView.ivReadBurnBackground.setImageResource(R.mipmap.read_burn_background_before);
                        Glide.with(DemoApplication.getInstance()).load(image.getPath()).into(mImageView.ivReadBurn);
                    }


                // A long press starts the server check only for an unread flagged image. Returning
                // false lets other touch handling go on.
                mImageView.ivReadBurnBackground.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if(image.getIsReadBurn()==1) {
                            if(image.getIsRead()==0){
                               checkIsRead(image.getId());
                            }
                        }
                        return false;
                    }
                });


                // An ACTION_UP that reaches the cover while a countdown runs sends message 0,
                // which ends viewing at once.
                mImageView.ivReadBurnBackground.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                           if(isReadBurnIng){
                               Message message=new Message();
                               message.what=0;
                               handler.sendMessage(message);
                           }
                        }
                        return false;
                    }
                });

            }else{
                // Plain path: the image fits inside the view, zoom is enabled, and the download is
                // limited to 500x500 with an error placeholder.
                mImageView.ivReadBurn.setVisibility(View.GONE);
                mImageView.ivReadBurnBackground.setVisibility(View.GONE);
                mImageView.photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                mImageView.photoView.enable();
                RequestOptions options = new RequestOptions().override(500, 500).error(R.mipmap.icon_error_bg);
                Glide.with(DemoApplication.getInstance()).load(image.getPath()).apply(options).into(mImageView.photoView);
            }


            container.addView(mImageView);
            return mImageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            // Records the page on screen for readBurnModifyData and readBurnImgStart.
            cuttenPosition=position;
            currentView=(PhotoViewGroup)object;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCount.setText(String.format("%s/%s", position + 1, mSelectedImages.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }



    /**
     * Asks the server whether the image with this id may still be viewed, with a blocking progress
     * dialog dismissed in both callbacks.
     */
    private void checkIsRead(final String id){
      // With no network the request is skipped silently and nothing changes.
      if(!NetworkUtil.isNetAvailable(this)) {
          return;
      }
      ProgressDialogUtils.showDialog(this);
      OkGo.<String>post("https://api.example/api/User/CheckBurn")
              .params("checkId",id)
              .execute(new StringCallback() {

                  @Override
                  public void onSuccess(Response<String> response) {
                      ProgressDialogUtils.dismssDialog();
                      ReadBurnCheckRec readBurnCheckRec = new Gson().fromJson(response.body(), ReadBurnCheckRec.class);
                      if(readBurnCheckRec!=null&&readBurnCheckRec.getCode()==200&&readBurnCheckRec.getData()!=null){
                          // Status "0" means viewing is allowed, and the returned time becomes the
                          // countdown length in milliseconds.
                          if("0".equals(readBurnCheckRec.getData().getStatus())){
                              readBurnIds.add(id);
                              readBurnImgStart(Integer.valueOf(readBurnCheckRec.getData().getTime()));
                          }else{
                              // Any other status means already seen: after a toast, the current
                              // page is marked read and covered at once.
                              ToastUtil.toast("您已经看过了");
                              readBurnModifyData();
                              readBurnIds.add(id);
                          }
                      }else{
                          ToastUtil.toast("服务器异常，请稍后再试");
                      }

                  }
                  @Override
                  public void onError(Response<String> response) {
                      super.onError(response);
                      ProgressDialogUtils.dismssDialog();
                      ToastUtil.toast("服务器异常，请稍后再试");
                  }
              });

    }

    /**
     * Runs on the Timer thread every 50 ms. Here time is the total duration and count is the
     * elapsed milliseconds.
     */
    class MyTask extends TimerTask {
        int time;
        int count = 0;

        public  MyTask (int time){
            this.time=time;
        }

        @Override
        public void run() {
            count += 50;
            Message msg = new Message();
            // With time 3000, count reaches 3000 on tick 60. That sends the end message and
            // cancels this task so it does not fire again.
            if (count >= time){
                msg.what=0;
                this.cancel();
            }else{
                msg.what=1;
                // Percentage done, for example count 1500 of 3000 gives 50.
                msg.arg1=(count*100)/time;
            }
            handler.sendMessage(msg);
        }
    }


    /**
     * Starts a countdown on the current page: it locks paging, shows the progress bar, and hides
     * the cover to reveal the image loaded under it.
     */
    private void readBurnImgStart(int time){
        // Durations under one second are raised to 1000 ms, so 400 becomes 1000 and lasts 20
        // ticks.
        int duration=time<1000?1000:time;
        // Resetting first cancels any earlier timer so two never drive the bar together.
        readBurnImgRest();
        isReadBurnIng=true;
        mViewPager.setScroll(!isReadBurnIng);
        timer = new Timer();
        circleBar.setVisibility(View.VISIBLE);
        // The first tick runs at once, then every 50 ms.
        timer.schedule(new MyTask(duration), 0, 50);
        if(currentView!=null) {
            currentView.ivReadBurnBackground.setVisibility(View.GONE);
        }
    }

    private void readBurnImgRest(){
        isReadBurnIng=false;
        mViewPager.setScroll(!isReadBurnIng);
        if (timer!=null){
            timer.cancel();
            timer =null;
        }
        circleBar.setProgress(0);
        circleBar.setVisibility(View.GONE);
    }

    /**
     * Ends viewing: it stops the timer, marks the list entry read so a rebuilt page shows the
     * "after" cover, and puts that cover back on the visible page.
     */
    private void readBurnModifyData() {
        readBurnImgRest();
        mSelectedImages.get(cuttenPosition).setIsRead(1);
        if(currentView!=null) {
            currentView.ivReadBurnBackground.setVisibility(View.VISIBLE);
            currentView.ivReadBurnBackground.setImageResource(R.mipmap.read_burn_background_after);
        }
    }



    @Override
    public void finish() {
       // Only sends the result when the caller gave a list id. It goes out before super.finish,
       // with status 2 and the collected ids.
       if(!TextUtils.isEmpty(dynamiclListId)){
           DynamicDetialResult dynamicDetialResult=new DynamicDetialResult();
           dynamicDetialResult.setId(dynamiclListId);
           dynamicDetialResult.setStatus(2);
           dynamicDetialResult.setReadBurnImgsId(readBurnIds);
           EventBus.getDefault().post(dynamicDetialResult);
       }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler!=null){
            // Drops queued tick messages so none reach the views after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }

    }


}
