/*
 * Shows the signed-in user's own profile page. The view is inflated, each entry row is wired to a
 * router path, and then the user index endpoint is posted. The reply fills the name, bio, avatar,
 * blurred header and up to five visitor thumbnails, is written into the local usertable database,
 * and is merged into the cached login record. A connectivity receiver registered in initView
 * retries the load when the network returns and no profile has arrived yet. onActivityResult also
 * reloads. Opening the profile editor is handed to a PersonStartActivityForReQuest callback, which
 * the host must set before the header or information icon is tapped.
 */
package com.cy.yaoyue.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.NetworkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.cache.SqliteHelper;
import com.cy.yaoyue.cache.UserCacheManager;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.PersonRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.custom.AlertDialogGoBuyVipUtil;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PersonFragment extends Fragment implements OnClickListener {

	private View itemView;
	/**
	 * 启动跳转
	 */
	private PersonStartActivityForReQuest startActivityForReQuest;
	private ImageView img_information,img_user_vip;
	private LinearLayout ll_setting;
	private ImageView img_head_bg,img_user_head;
	private TextView tv_nickname,tv_bio;
	/**
	 * Holds the last successful profile reply; it stays null until a load with code 200 arrives,
	 * and that null is what lets NetWrokReceiver trigger a retry.
	 */
	private PersonRec.DataBean personData;

	/**
	 * Created and registered in initView, and unregistered in onDestroy.
	 */
	private NetWrokReceiver netWrokReceiver;

	/**
	 * Must be called before the user can tap the head row or the information icon, because both
	 * call start() on this callback directly.
	 */
	public void setStartActivityForReQuest(PersonStartActivityForReQuest startActivityForReQuest) {
		this.startActivityForReQuest = startActivityForReQuest;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		itemView = inflater.inflate(R.layout.em_fragment_conversation_person, container, false);

		// initView must run before initData, because the request callback writes into the views
		// that initView looks up from itemView.
		initView();
		initData();
		return itemView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-applies the gender rule from initView on every resume, so the voice/video setting row
		// stays hidden whenever isGender() is true; it is never made visible again here.
		if (UserLogic.isGender()){
			itemView.findViewById(R.id.llVoiceVideoChatSetting).setVisibility(View.GONE);
		}
	}

	private void initView() {
		img_user_vip=itemView.findViewById(R.id.img_user_vip);
		itemView.findViewById(R.id.rl_head).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForReQuest.start();
			}
		});
		itemView.findViewById(R.id.ll_share).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ARouter.getInstance().build("/hnlf/user/share")
						.navigation();
			}
		});
		itemView.findViewById(R.id.ll_buy_gold).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ARouter.getInstance().build("/hnlf/user/buyGold")
						.navigation();
			}
		});
		itemView.findViewById(R.id.ll_buy_vip).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ARouter.getInstance().build("/hnlf/user/buyVip")
						.navigation();
			}
		});
		itemView.findViewById(R.id.ll_my_dynamic).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ARouter.getInstance().build("/hnlf/user/myDynamic")
						.navigation();
			}
		});
		itemView.findViewById(R.id.ll_visit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When isGender() is true and the user is not VIP, a dialog offers the VIP page
				// instead of the visit list. Confirming (isCancel false) routes to buyVip, and
				// cancelling does nothing.
				if (UserLogic.isGender()&&!UserLogic.isVip()){
					AlertDialogGoBuyVipUtil.showDialog(getActivity(), "您还不是会员，还不能查看访客，快去开通VIP吧~", "了解VIP特权", new AlertDialogGoBuyVipUtil.AlertDialogImageClickListener() {
						@Override
						public void clickListener(boolean isCancel) {
							if (!isCancel){
								ARouter.getInstance().build("/hnlf/user/buyVip")
										.navigation();
							}
						}
					});
				}else {
					// Several rows share visitRecordActivity and differ only in the int extra id:
					// 0 here, 1 for invitations, 2 for earnings, 5 for gifts and 3 for voice/video
					// calls below.
					ARouter.getInstance().build("/hnlf/user/visitRecordActivity")
							.withInt("id",0)
							.navigation();
				}
			}
		});
		itemView.findViewById(R.id.ll_invitation_record).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ARouter.getInstance().build("/hnlf/user/visitRecordActivity")
						.withInt("id",1)
						.navigation();
			}
		});
		itemView.findViewById(R.id.ll_earnings).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ARouter.getInstance().build("/hnlf/user/visitRecordActivity")
						.withInt("id",2)
						.navigation();
			}
		});
		itemView.findViewById(R.id.ll_approve).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ARouter.getInstance().build("/hnlf/user/confirmed")
						.withInt("id",0)
						.navigation();
				// Also records a "confirmed" analytics event right after starting navigation.
				MobclickAgent.onEvent(getContext(),"confirmed");
			}
		});
		// The voice/video chat setting row is shown, and given a click handler, only when
		// isGender() is false.
		if (UserLogic.isGender()){
			itemView.findViewById(R.id.llVoiceVideoChatSetting).setVisibility(View.GONE);
		}else {
			itemView.findViewById(R.id.llVoiceVideoChatSetting).setVisibility(View.VISIBLE);
			itemView.findViewById(R.id.llVoiceVideoChatSetting).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ARouter.getInstance().build("/hnlf/user/MyVoiceVideoChatSetting")
							.navigation();
				}
			});
		}
		itemView.findViewById(R.id.ll_photo_album).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ARouter.getInstance().build("/hnlf/user/PhotoAlbum")
						.navigation();
			}
		});
		itemView.findViewById(R.id.ll_wallet).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ARouter.getInstance().build("/hnlf/user/MyWallet")
						.navigation();
			}
		});

		//礼物记录
		itemView.findViewById(R.id.ll_lw).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ARouter.getInstance().build("/hnlf/user/visitRecordActivity")
						.withInt("id",5)
						.navigation();
			}
		});

		//语音视频通话
		itemView.findViewById(R.id.ll_yy).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ARouter.getInstance().build("/hnlf/user/visitRecordActivity")
						.withInt("id",3)
						.navigation();
			}
		});

		img_head_bg = itemView.findViewById(R.id.img_head_bg);
		tv_nickname = itemView.findViewById(R.id.tv_nickname);
		tv_bio = itemView.findViewById(R.id.tv_bio);
		img_user_head = itemView.findViewById(R.id.img_user_head);
		img_information = itemView.findViewById(R.id.img_information);
		// These two views go through the fragment's own onClick switch rather than anonymous
		// listeners.
		img_information.setOnClickListener(this);
		ll_setting = itemView.findViewById(R.id.ll_setting);
		ll_setting.setOnClickListener(this);

		// 注册网络监听
		netWrokReceiver=new NetWrokReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Uses the same getContext() that onDestroy later passes to unregisterReceiver.
		getContext().registerReceiver(netWrokReceiver,filter);
	}

	/**
	 * Sets the VIP badge from the cached login flag without a request, while conver sets it from
	 * the server's is_vip field.
	 */
	public void isVip(){
		if (UserLogic.isVip()){
			img_user_vip.setVisibility(View.VISIBLE);
		}else {
			img_user_vip.setVisibility(View.GONE);
		}
	}

	/**
	 * With no network, this only shows a toast and returns, leaving personData null so
	 * NetWrokReceiver can retry later. Otherwise it shows a progress dialog, which both callbacks
	 * dismiss, and posts the request. Reply code 200 stores and renders the data, and 400 toasts
	 * the message when it is non-empty. Any other code changes nothing.
	 */
	public void initData() {
		if (!NetworkUtil.isNetworkAvailable(getContext())){
			ToastUtil.toast(R.string.network_anomalies);
			return;
		}
		ProgressDialogUtils.showDialog(getContext());
		OkGo.<String>post("https://api.service.example/api/User/index")
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						ProgressDialogUtils.dismssDialog();
						PersonRec personrec = new Gson().fromJson(response.body(), PersonRec.class);
						if (personrec.getCode() == 200) {
							personData = personrec.getData();
							conver(personData);
						} else if (personrec.getCode()==400){
							if (!TextUtil.isEmpty(personrec.getMsg())){
								ToastUtil.toast(personrec.getMsg());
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

	/**
	 * View ids for the visitor thumbnails, matched to positions in the visit list.
	 */
	private int[] imgHeads = new int[]{
			R.id.img_head0,R.id.img_head1,
			R.id.img_head2,R.id.img_head3,
			R.id.img_head4,R.id.img_head5
	};

	/**
	 * Renders one profile reply, then saves it locally; it reads getInfo() and getVisit() without
	 * checks, so both must be present.
	 */
	private void conver(PersonRec.DataBean data){
		if (data.getInfo().getIs_vip()==1){
			img_user_vip.setVisibility(View.VISIBLE);
		}else {
			img_user_vip.setVisibility(View.GONE);
		}
		tv_nickname.setText(data.getInfo().getNickname());
		tv_bio.setText(data.getInfo().getBio());
		// The same avatar URL feeds both the head image and the header background; the header copy
		// is blurred with radius 25.
		Glide.with(DemoApplication.getInstance()).load(data.getInfo().getUrl()).into(img_user_head);
		Glide.with(DemoApplication.getInstance()).load(data.getInfo().getUrl())
				.apply(RequestOptions.bitmapTransform(new BlurTransformation(25))).into(img_head_bg);

		// At most five thumbnails are filled. With 8 visits, indexes 0 to 4 are loaded; with 3
		// visits, indexes 0 to 2. Thumbnails are only made visible here, so later slots keep their
		// layout visibility.
		if (data.getVisit().size() > 5) {
			for (int i=0;i<5;i++){
				ImageView imageView = itemView.findViewById(imgHeads[i]);
				imageView.setVisibility(View.VISIBLE);
				Glide.with(DemoApplication.getInstance()).load(data.getVisit().get(i).getUrl())
						.apply(ImageLoadUtil.getOptionsBiaozhun())
						.into(imageView);
			}
		} else {
			for (int i=0;i<data.getVisit().size();i++){
				ImageView imageView = itemView.findViewById(imgHeads[i]);
				imageView.setVisibility(View.VISIBLE);
				Glide.with(DemoApplication.getInstance()).load(data.getVisit().get(i).getUrl())
						.apply(ImageLoadUtil.getOptionsBiaozhun())
						.into(imageView);
			}
		}

		// The row is keyed by phone, which holds the username. UserCacheManager decides the
		// branch: with no cached entry a row is inserted, otherwise the row whose phone matches is
		// updated with the current nickname and avatar URL.
		SqliteHelper helper = new SqliteHelper(DemoApplication.applicationContext, "userInfo", 1);
		SQLiteDatabase db = helper.getWritableDatabase();

		if (UserCacheManager.getFromCache(data.getInfo().getUsername()) == null) {
			ContentValues values = new ContentValues();
			values.put("phone", data.getInfo().getUsername());
			values.put("name", data.getInfo().getNickname());
			values.put("url", data.getInfo().getUrl());
			db.insert("usertable", null, values);
		} else {
			ContentValues values = new ContentValues();
			values.put("phone", data.getInfo().getUsername());
			values.put("name", data.getInfo().getNickname());
			values.put("url", data.getInfo().getUrl());
			db.update("usertable", values, "phone=?", new String[]{data.getInfo().getUsername()});
		}
		db.close();

		// Copies the fresh is_deo, VIP, gender, nickname and gold values into the stored login
		// record and saves it again; its other fields are left as they were.
		OauthTokenRec oauthTokenRec = UserLogic.getOauthTokenRec();
		OauthTokenRec.DataBean.UserinfoBean userInfo = oauthTokenRec.getData().getUserinfo();
		userInfo.setIs_deo(data.getInfo().getIs_deo());
		userInfo.setIs_vip(data.getInfo().getIs_vip());
		userInfo.setGender(data.getInfo().getGender());
		userInfo.setNickname(data.getInfo().getNickname());
		userInfo.setUser_gold(data.getInfo().getUser_gold());
		SharedInfo.getInstance().saveEntity(oauthTokenRec);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Returns early when the saved state carries the isConflict flag written by
		// onSaveInstanceState.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
			return;

	}



	@Override
	public void onClick(View v) {
		// Only the information icon and the settings row are registered with this listener in
		// initView; any other id does nothing.
		switch (v.getId()) {
			case R.id.img_information:
				startActivityForReQuest.start();
				break;
			// 设置
			case R.id.ll_setting:
				ARouter.getInstance().build("/hnlf/user/setting")
						.navigation();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//判断请求成功
		if(resultCode == Activity.RESULT_OK) {
			// Reloads the profile only when the main screen's profile editor request comes back with RESULT_OK.
			if (requestCode == MainActivity.REQUEST_INFORMATION) {
				initData();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Casts the host to MainActivity, so this fragment must be attached to it. A conflict
		// takes precedence: when isConflict is set, account_removed is not written.
		if(((MainActivity)getActivity()).isConflict){
			outState.putBoolean("isConflict", true);
		}else if(((MainActivity)getActivity()).getCurrentAccountRemoved()){
			outState.putBoolean("account_removed", true);
		}
	}

	@Override
	public void onDestroy() {
		// The null check skips unregistering when initView never created the receiver.
		super.onDestroy();
		if (netWrokReceiver!=null){
			getContext().unregisterReceiver(netWrokReceiver);
		}
	}

	/**
	 * 监听网络信号
	 */
	private class NetWrokReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// 网络改变事件
			if (EaseCommonUtils.isNetWorkConnected(getContext()) && personData==null) {
				// Runs only when connected and no profile has loaded yet, so connectivity
				// broadcasts after a successful load do nothing.
				initData();
			}
		}
	}

	/**
	 * The host implements this to open the profile editor; the fragment only calls start().
	 */
	public interface PersonStartActivityForReQuest {
		void start();
	}

}
