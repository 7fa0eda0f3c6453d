/*
 * Hosts a home screen with three tabs and, once its view is built, runs a chain of two network
 * requests that may each show a dialog. onCreateView inflates the layout, wires the tab headers in
 * initView (which shows tab 0) and calls getVipPopout. That request either shows an activity
 * dialog whose buttons lead on to getGreetings, or goes straight to getGreetings when no dialog is
 * wanted, the code is not 200 or the request fails. getGreetings fills infoBeanList and, when
 * enforce is 0, opens a greeting dialog that sends a text message to each checked user. The three
 * child fragments sit in the fragments list and are swapped by fragmentShow, which tracks
 * currentTabIndex.
 */
package com.cy.yaoyue.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.common.BaseParams;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.BuyGoldRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.BuyVipRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.GreetingsRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.VipPopoutRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.tools.log.LogUtils;
import com.cy.yaoyue.yuan.tools.utils.StringFormat;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.FullDialog;
import com.cy.yaoyue.yuan.views.MyDividerItemDecoration;
import com.cy.yaoyue.yuan.views.custom.AlertDialogImage;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Also registered as an OnClickListener, but its own onClick only reads the view id; each button
 * here gets its own anonymous listener instead.
 */
public class HomeFragment extends Fragment implements OnClickListener {
    /**
     * Set by the host through setToScreening; the filter icon wired in initView calls toScreening
     * on it, so it must be set before that icon can be tapped.
     */
    private RecommendToScreening screening;

    /**
     * With any value other than 0, conver still picks a greeting but neither fills infoBeanList
     * nor builds or shows the greeting dialog.
     */
    public void setEnforce(int enforce) {
        this.enforce = enforce;
    }

    public void setToScreening(RecommendToScreening screening) {
        this.screening = screening;
    }

    /**
     * Implemented by the host; of its two methods only toScreening is called in this class.
     */
    public interface RecommendToScreening {
        void toScreening();

        void per();
    }

    private ImageView img_screening;
    private FullDialog dialog;
    private View itemView;
    /**
     * Users from the greetings reply, appended on each reply; the adapter writes each entry's
     * check flag and the send button reads those flags.
     */
    private List<GreetingsRec.DataBean> infoBeanList = new ArrayList<>();
    private int enforce = 0;
    /**
     * Greeting text for the dialog, drawn at random from BaseParams.GREET_STR whenever conver runs
     * or the refresh view is tapped.
     */
    private String greet = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        itemView = inflater.inflate(R.layout.em_fragment_conversation_home, container, false);
        initView();
        // Starts the popup-then-greetings chain; it returns at once and the dialogs appear later
        // from network callbacks.
        getVipPopout();
        return itemView;
    }

    /**
     * 获取弹窗提示，无弹窗或失败时继续获取打招呼列表
     */
    private void getVipPopout() {
        // With no network the chain stops here, so neither the activity dialog nor the greeting
        // dialog appears.
        if (!NetworkUtil.isNetAvailable(getContext())) return;
        OkGo.<String>post("https://api.example/api/Index/VipPopout")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // 已离开本页时不再弹窗
                        if (getContext() == null) return;
                        // The body is parsed into VipPopoutRec; parseVipPopout then decides
                        // whether getGreetings runs now or after the dialog closes.
                        parseVipPopout(new Gson().fromJson(response.body(), VipPopoutRec.class));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request still moves on to the greetings list.
                        getGreetings();
                    }
                });
    }

    /**
     * Chooses which of the reply's three blocks fills the dialog by activity_type: "1" uses the
     * vip block, "2" the gold block and any other value the url block. The same test is repeated
     * in the dialog listener to decide where a confirm navigates.
     */
    private void parseVipPopout(VipPopoutRec rec) {
        if (rec.getCode() == 200) {// 正常
            // With is_show "0" no dialog is shown and greetings load at once.
            if ("0".equals(rec.getData().getIs_show())) {// 是否弹窗 0否/1是
                getGreetings();
            } else {
                String act_title;
                String act_url;
                String act_button;
                if ("1".equals(rec.getData().getActivity_type())) {
                    act_title = rec.getData().getVip().getActivity_title();
                    act_url = rec.getData().getVip().getActivity_url();
                    act_button = rec.getData().getVip().getActivity_button();

                } else if ("2".equals(rec.getData().getActivity_type())) {
                    act_title = rec.getData().getGold().getActivity_title();
                    act_url = rec.getData().getGold().getActivity_url();
                    act_button = rec.getData().getGold().getActivity_button();

                } else{
                    act_title = rec.getData().getUrl().getActivity_title();
                    act_url = rec.getData().getUrl().getActivity_url();
                    act_button = rec.getData().getUrl().getActivity_button();
                }
                // The listener runs for both close and confirm; only a confirm (isCancel false)
                // navigates, and both then go on to getGreetings.
                AlertDialogImage.showDialog(getActivity(), act_title, act_url, act_button, new AlertDialogImage.AlertDialogImageClickListener() {
                    @Override
                    public void clickListener(boolean isCancel) {
                        if (!isCancel) {
                            if ("1".equals(rec.getData().getActivity_type())) {
                                // Copies the popup's vip fields into the bean type the payment
                                // screen takes; the id also travels as a separate int extra.
                                BuyVipRec.DataBean.VipBean vipBean = new BuyVipRec.DataBean.VipBean();
                                vipBean.setId(rec.getData().getVip().getId());
                                vipBean.setVip_price(rec.getData().getVip().getVip_price());
                                vipBean.setVip_or_price(rec.getData().getVip().getVip_or_price());
                                vipBean.setAct_type(rec.getData().getVip().getAct_type());
                                vipBean.setGive_gold(rec.getData().getVip().getGive_gold());
                                vipBean.setIs_give(rec.getData().getVip().getIs_give());
                                vipBean.setVip_type(rec.getData().getVip().getVip_type());
                                vipBean.setMin_price(rec.getData().getVip().getMin_price());
                                vipBean.setIs_special(rec.getData().getVip().getIs_special());
                                vipBean.setSpecial_text(rec.getData().getVip().getSpecial_text());
                                vipBean.setSpecial_color_text(rec.getData().getVip().getSpecial_color_text());
                                ARouter.getInstance().build("/hnlf/user/WXPayEntry").withString("type","vip").withObject("common_object", vipBean).withInt("id",vipBean.getId()).navigation();
                            } else if ("2".equals(rec.getData().getActivity_type())){
                                // Gift text chosen by given_type: "1" gives gold, "2" gives VIP,
                                // "3" both; e.g. type "2" with give_vip "1" and give_vip_type "月"
                                // yields 送1月VIP. Any other type leaves the text empty.
                                String goldStr="";
                                if (rec.getData().getGold().getGiven_type().equals("1")){
                                    goldStr="送"+StringFormat.subZeroAndDot(rec.getData().getGold().getGive_gold())+"金币";
                                }else if (rec.getData().getGold().getGiven_type().equals("2")){
                                    goldStr="送"+rec.getData().getGold().getGive_vip()+rec.getData().getGold().getGive_vip_type()+"VIP";
                                }else  if (rec.getData().getGold().getGiven_type().equals("3")){
                                    goldStr="送"+StringFormat.subZeroAndDot(rec.getData().getGold().getGive_gold())+"金币+"+rec.getData().getGold().getGive_vip()+rec.getData().getGold().getGive_vip_type()+"VIP";
                                }
                                BuyGoldRec.DataBean.GoldBean goldBean = new BuyGoldRec.DataBean.GoldBean();
                                goldBean.setId(rec.getData().getGold().getId());
                                goldBean.setGold_num(rec.getData().getGold().getGold_num());
                                goldBean.setGold_price(rec.getData().getGold().getGold_price());
                                goldBean.setGiven_type(rec.getData().getGold().getGiven_type());
                                goldBean.setGive_gold(rec.getData().getGold().getGive_gold());
                                goldBean.setGive_vip(rec.getData().getGold().getGive_vip());
                                goldBean.setGive_vip_type(rec.getData().getGold().getGive_vip_type());
                                // The payment screen gets type gold, the bean, and display
                                // strings: the gold amount with 金币, the gift text and the price
                                // with 元 appended.
                                ARouter.getInstance().build("/hnlf/user/WXPayEntry")
                                        .withObject("common_object1", goldBean)
                                        .withString("type","gold")
                                        .withString("number", StringFormat.subZeroAndDot(rec.getData().getGold().getGold_num())+"金币")
                                        .withString("gold",goldStr)
                                        .withString("money",StringFormat.subZeroAndDot(rec.getData().getGold().getGold_price())+"元")
                                        .withInt("id",rec.getData().getGold().getId())
                                        .navigation();
                            }else {
                                // Any other activity type opens the reply's url in the web view
                                // under the title 通知.
                                ARouter.getInstance().build("/hnlf/common/myWebView").withString("url", rec.getData().getUrl().getUrl()).withString("title", "通知").navigation();

                            }
                        }
                        // Runs after either button, so the greetings step always follows the
                        // dialog whatever the user chose.
                        getGreetings();
                    }
                });
            }
        } else {// 异常
            // A non-200 code still continues to greetings, then shows the server message if it is
            // not empty.
            getGreetings();
            if (!TextUtil.isEmpty(rec.getMsg())) ToastUtil.toast(rec.getMsg());
        }
    }

    /**
     * Fetches users to greet; it stops early if the fragment is detached or offline. Only code 200
     * goes on to conver, 400 shows the server message, and other codes or a failed request show
     * nothing.
     */
    private void getGreetings() {
        if (getContext() == null || !NetworkUtil.isNetAvailable(getContext())) return;
        OkGo.<String>post("https://api.example/api/Index/Greetings")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (getContext() == null) return;
                        GreetingsRec obj = new Gson().fromJson(response.body(), GreetingsRec.class);
                        if (obj.getCode() == 200) {
                            conver(obj.getData());
                        } else if (obj.getCode() == 400) {
                            if (!TextUtil.isEmpty(obj.getMsg())) ToastUtil.toast(obj.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Picks a greeting, then builds and shows the greeting dialog from the list. The greeting is
     * chosen before the list check, so greet changes even when no dialog appears.
     */
    private void conver(List<GreetingsRec.DataBean> list) {
        int length = BaseParams.GREET_STR.length;
        if (length >= 0) {
            Random random = new Random();
            // nextInt(length) yields an index from 0 to length - 1; with five greetings it picks
            // one of indices 0 to 4.
            greet = BaseParams.GREET_STR[random.nextInt(length)];
        } else {
            greet = "你好！";
        }
        // The dialog appears only when the list has entries and enforce is 0.
        if (list!=null && list.size()>0 && enforce==0){
            for (int i=0;i<list.size();i++){
                // Each entry is copied into a fresh bean with only id, level, nickname, url and
                // username, so the adapter's check toggles act on these copies.
                GreetingsRec.DataBean dataBean=new GreetingsRec.DataBean();
                dataBean.setId(list.get(i).getId());
                dataBean.setLevel(list.get(i).getLevel());
                dataBean.setNickname(list.get(i).getNickname());
                dataBean.setUrl(list.get(i).getUrl());
                dataBean.setUsername(list.get(i).getUsername());
                infoBeanList.add(dataBean);
            }
            // Kept in a field so dialogClose can dismiss it from outside.
            dialog=new FullDialog(getContext(), R.style.MyDialog);
            dialog.setContentView(R.layout.geeting_dialog);
            EditText tv_geeting_dialog_details=dialog.findViewById(R.id.tv_geeting_dialog_details);
            // Tapping this view draws a new random greeting into the text box, replacing whatever
            // the user typed.
            dialog.findViewById(R.id.tv_geeting_).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int length = BaseParams.GREET_STR.length;
                    if (length >= 0) {
                        Random random = new Random();
                        greet = BaseParams.GREET_STR[random.nextInt(length)];
                    } else {
                        greet = "你好！";
                    }
                    tv_geeting_dialog_details.setText(greet);
                }
            });
            tv_geeting_dialog_details.setText(greet);
            dialog.findViewById(R.id.img_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Sends the box text as a separate text message to the username of each checked user.
            // An empty box stops at the first checked user before any message is sent; with nobody
            // checked the dialog stays open and a prompt is shown.
            dialog.findViewById(R.id.btn_greeting).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isCheck=false;
                    for (int i=0;i<infoBeanList.size();i++){
                        if (infoBeanList.get(i).check){
                            isCheck=true;
                            String content = tv_geeting_dialog_details.getText().toString();
                            if (content.length()==0) {
                                ToastUtil.toast("请填写内容");
                                return;
                            }
                            EMMessage message = EMMessage.createTxtSendMessage(content, infoBeanList.get(i).getUsername());
                            EMClient.getInstance().chatManager().sendMessage(message);
                        }
                    }
                    if (isCheck){
                        dialog.dismiss();
                        ToastUtil.toast( "消息已发送");
                    }else {
                        ToastUtil.toast( "至少选择一个用户哦");
                    }

                }
            });
            RecyclerView recycler_view=dialog.findViewById(R.id.recycler_view);
            // Three users per row.
            GridLayoutManager gridLayoutManager =new GridLayoutManager(getContext(),3);
            recycler_view.setLayoutManager(gridLayoutManager);
            MyDividerItemDecoration myDividerItemDecoration =new MyDividerItemDecoration(getContext(), gridLayoutManager.getOrientation(),false);
            myDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_horizontal));
            recycler_view.addItemDecoration(myDividerItemDecoration);
            // The adapter reads infoBeanList directly, so the list is filled above before the
            // adapter is set.
            recycler_view.setAdapter(new MyAdapter());
            dialog.show();
        }


    }

    /**
     * Lets the host close the greeting dialog; does nothing if it was never built or is already
     * hidden.
     */
    public void dialogClose(){
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Binds the header views and tab listeners, then creates the three child fragments in tab
     * order: index 0 recommend, 1 nearby, 2 video chat. tab0 runs last, so the first tab shows
     * when the view is created.
     */
    private void initView() {
        img_screening = itemView.findViewById(R.id.img_screening);
        img_screening.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                screening.toScreening();
            }
        });
        v_dot1 = itemView.findViewById(R.id.v_dot1);
        v_dot2 = itemView.findViewById(R.id.v_dot2);
        v_dot3 = itemView.findViewById(R.id.v_dot3);
        tv_light1 = itemView.findViewById(R.id.tv_light1);
        tv_light2 = itemView.findViewById(R.id.tv_light2);
        tv_light3 = itemView.findViewById(R.id.tv_light3);
        tv_dark1 = itemView.findViewById(R.id.tv_dark1);
        tv_dark2 = itemView.findViewById(R.id.tv_dark2);
        tv_dark3 = itemView.findViewById(R.id.tv_dark3);
        itemView.findViewById(R.id.ll_look_me).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tab0();
            }
        });
        itemView.findViewById(R.id.ll_l_look).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tab1();
            }
        });
        itemView.findViewById(R.id.llVideoChat).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tab2();
            }
        });

        // New instances on each view creation; the list is cleared first so its indices match the
        // ones tab0, tab1 and tab2 pass to fragmentShow.
        recommendFragment = new RecommendFragment();
        nearbyFragment = new NearbyFragment();
        videoChatFragment = new VideoChatFragment();
        fragments.clear();
        fragments.add(recommendFragment);
        fragments.add(nearbyFragment);
        fragments.add(videoChatFragment);
        tab0();
    }

    private View v_dot1;
    private View v_dot2;
    private View v_dot3;
    private TextView tv_light1;
    private TextView tv_light2;
    private TextView tv_light3;
    private TextView tv_dark1;
    private TextView tv_dark2;
    private TextView tv_dark3;

    /**
     * Marks tab 0 as selected: its dot and dark label show, the other two tabs show light labels,
     * and the filter icon is visible only on this tab.
     */
    private void tab0() {
        v_dot1.setVisibility(View.VISIBLE);
        v_dot2.setVisibility(View.GONE);
        v_dot3.setVisibility(View.GONE);

        tv_dark1.setVisibility(View.VISIBLE);
        tv_dark2.setVisibility(View.GONE);
        tv_dark3.setVisibility(View.GONE);

        tv_light1.setVisibility(View.GONE);
        tv_light2.setVisibility(View.VISIBLE);
        tv_light3.setVisibility(View.VISIBLE);

        img_screening.setVisibility(View.VISIBLE);
        fragmentShow(0);
    }

    /**
     * Same pattern for tab 1, with the filter icon hidden.
     */
    private void tab1() {
        v_dot1.setVisibility(View.GONE);
        v_dot2.setVisibility(View.VISIBLE);
        v_dot3.setVisibility(View.GONE);

        tv_dark1.setVisibility(View.GONE);
        tv_dark2.setVisibility(View.VISIBLE);
        tv_dark3.setVisibility(View.GONE);

        tv_light1.setVisibility(View.VISIBLE);
        tv_light2.setVisibility(View.GONE);
        tv_light3.setVisibility(View.VISIBLE);

        img_screening.setVisibility(View.GONE);
        fragmentShow(1);
    }

    /**
     * Same pattern for tab 2, with the filter icon hidden.
     */
    private void tab2() {
        v_dot1.setVisibility(View.GONE);
        v_dot2.setVisibility(View.GONE);
        v_dot3.setVisibility(View.VISIBLE);

        tv_dark1.setVisibility(View.GONE);
        tv_dark2.setVisibility(View.GONE);
        tv_dark3.setVisibility(View.VISIBLE);

        tv_light1.setVisibility(View.VISIBLE);
        tv_light2.setVisibility(View.VISIBLE);
        tv_light3.setVisibility(View.GONE);

        img_screening.setVisibility(View.GONE);
        fragmentShow(2);
    }

    List<Fragment> fragments=new ArrayList<>();
    private RecommendFragment recommendFragment;
    private NearbyFragment nearbyFragment;
    private VideoChatFragment  videoChatFragment;
    /**
     * -1 means no child fragment has been shown yet, so the first fragmentShow hides nothing.
     */
    private int currentTabIndex = -1;

    /**
     * Hides the current child and shows the chosen one in one transaction, adding it to
     * rlFragments only the first time, so each child keeps its state between switches. Tapping the
     * current tab again does nothing. E.g. from 0 to 2: hide fragments[0], add fragments[2] if not
     * yet added, show it, and set currentTabIndex to 2.
     */
    private void fragmentShow(int index) {
        if (currentTabIndex != index) {
            FragmentTransaction trx = getActivity().getSupportFragmentManager().beginTransaction();
            if (currentTabIndex >= 0) {
                trx.hide(fragments.get(currentTabIndex));
            }
            if (!fragments.get(index).isAdded()) {
                trx.add(R.id.rlFragments, fragments.get(index));
            }
            trx.show(fragments.get(index)).commit();
        }
        currentTabIndex = index;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;

    }



    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Casts the host to MainActivity, so this fragment expects to live in that activity. A
        // conflict is checked first, so at most one of the two flags is saved.
        if (((MainActivity) getActivity()).isConflict) {
            outState.putBoolean("isConflict", true);
        } else if (((MainActivity) getActivity()).getCurrentAccountRemoved()) {
            outState.putBoolean("account_removed", true);
        }

    }

    /**
     * Forwarded as longitude then latitude. This and the next two forwarders need onCreateView to
     * have run, since recommendFragment is created in initView.
     */
    public void setLocation(String latitude, String longitude) {
        recommendFragment.setLocation(longitude,latitude);
    }

    public void stopHandle(){
        LogUtils.e("fuck","stopHandle");
        recommendFragment.stopHandle();
    }

    public void setBundle(Bundle bundle) {
        recommendFragment.setBundle(bundle);
    }


    /**
     * Grid adapter over infoBeanList; each cell shows an avatar, a nickname and a check box whose
     * state is written back to the entry's check flag.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder>{

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.geeting_item,parent,false);
            return new MyHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position) {
            GreetingsRec.DataBean info =infoBeanList.get(position);
            holder.img_check.setImageResource(R.drawable.check_selector);
            // Writes to the entry at this bound position and swaps the check image: check_selector
            // when checked, check_selector_normal otherwise.
            holder.cb_checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    infoBeanList.get(position).check=isChecked;
                    if (isChecked){
                        holder.img_check.setImageResource(R.drawable.check_selector);
                    }else {
                        holder.img_check.setImageResource(R.drawable.check_selector_normal);
                    }
                }
            });
            // Glide is given the application instance, so the load follows the application's
            // lifetime rather than the dialog's.
            Glide.with(DemoApplication.getInstance()).load(info.getUrl()).apply(ImageLoadUtil.getOptionsBiaozhun()).into(holder.img_head);
            holder.tv_name.setText(info.getNickname());
        }

        @Override
        public int getItemCount() {
            return infoBeanList.size();
        }

        class MyHolder extends RecyclerView.ViewHolder{
            ImageView img_head;
            ImageView img_check;
            TextView tv_name;
            CheckBox cb_checked;

            public MyHolder(View itemView) {
                super(itemView);
                img_head=itemView.findViewById(R.id.img_head);
                img_check=itemView.findViewById(R.id.img_check);
                tv_name=itemView.findViewById(R.id.tv_name);
                cb_checked=itemView.findViewById(R.id.cb_checked);
            }
        }
    }

}
