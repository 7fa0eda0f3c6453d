/*
 * Shows the user's video or voice call records in a paged pull-to-refresh list, and starts an
 * outgoing call from a tapped row. onCreateView inflates the layout, restores type from the
 * arguments, wires the list and loads the first page. Each successful response becomes data, whose
 * list holds every row loaded so far, and the adapter is refilled from that list. A tap on a row's
 * call button goes to setCallVideo or setCallVoice, chosen by type. Both read the tapped row from
 * data and check the gold balance and the gender flag, and the video path also checks the user's
 * video setting, before a call screen is launched.
 */
package com.cy.yaoyue.yuan.business.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.R;
import com.cy.yaoyue.bean.VoiceRecordBean;
import com.cy.yaoyue.ui.VideoCallActivity;
import com.cy.yaoyue.ui.VoiceCallActivity;
import com.cy.yaoyue.utils.S;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.adapter.CallRecordAdapter;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.custom.AlertDialogCloseUtil;
import com.cy.yaoyue.yuan.views.custom.recycleview.SwipeRecyclerView;
import com.dyhdyh.adapters.BaseRecyclerAdapter;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class CallRecordFragment extends Fragment {
    private View view;
    /**
     * Null until the first successful load. Its list grows with each later page, and the call
     * methods index into it.
     */
    private VoiceRecordBean data;
    private SwipeRecyclerView sRecycleView;
    private CallRecordAdapter callRecordAdapter;
    private RelativeLayout rlNoData;
    /**
     * The next page to request. It starts at 1 and moves on only after a page that brought rows.
     */
    private int page = 1;
    /**
     * Only the exact value "video" selects the video flow; any other value gives the voice flow.
     */
    public String type = "video";

    /**
     * Leaves type at "video" unless the arguments carry a different value.
     */
    public CallRecordFragment() {
    }

    /**
     * The type is sent as the request's type parameter and picks the call flow on click. It is kept
     * in the arguments too, so a fragment the system recreates with the no-argument constructor
     * gets it back.
     */
    public CallRecordFragment(String type) {
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_call_record, container, false);
        if (getArguments() != null) {
            // The default keeps the current type when the key is missing.
            type = getArguments().getString("type", type);
        }
        // initList must run first, because the load calls sRecycleView.complete and fills the
        // adapter.
        initList();
        getVideoAudioList();

        return view;
    }

    private void initList() {
        // The adapter starts with no rows and gets the same type string.
        callRecordAdapter = new CallRecordAdapter(null, type);
        sRecycleView = view.findViewById(R.id.sRecycleView);
        sRecycleView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        sRecycleView.setAdapter(callRecordAdapter);
        rlNoData = view.findViewById(R.id.rlNoData);
        sRecycleView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response replace the rows instead of being
                // appended to them.
                page = 1;
                getVideoAudioList();
            }

            @Override
            public void onLoadMore() {
                // page already points past the last page that brought rows, so the next page is
                // asked for.
                getVideoAudioList();
            }
        });

        // The adapter reports a tap on a row's call button with that row's position.
        callRecordAdapter.setOnCallClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View itemView, final int position) {
                if (type.equals("video")) {
                    setCallVideo(position);
                } else {
                    setCallVoice(position);
                }
            }
        });

    }

    private void getVideoAudioList() {

        // When offline, this only stops the refresh or load indicator; page and rows stay as they
        // were.
        if (!NetworkUtil.isNetAvailable(getActivity())) {
            sRecycleView.complete();
            return;
        }
        OkGo.<String>post("https://api.example/api/Message/CallRecords")
                .params("page", this.page)
                .params("type", this.type).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Stopped first, so the indicator ends whatever code comes back.
                sRecycleView.complete();
                S.out("视频音频记录" + response.body());
                // The response is kept in data. The call methods read rows from it by adapter
                // position, so the two must stay in step. Any code other than 200 leaves the list
                // and data unchanged.
                VoiceRecordBean rec = new Gson().fromJson(response.body(), VoiceRecordBean.class);
                if (rec.getCode() == 200) {
                    // Once a page brings rows, the next load asks for the page after it.
                    boolean hasRows = rec.getData().getList().size() > 0;
                    // A later page is added after the rows already shown; the adapter's rows are
                    // then replaced with data's list, which holds them all.
                    if (page != 1) {
                        // data is non-null here, because page only moves past 1 in this branch
                        // after data is set. Example: page 2 brings 10 rows while data holds 20,
                        // so the new list has 30 rows, with the old 20 first.
                        rec.getData().getList().addAll(0, data.getData().getList());
                    }
                    data = rec;
                    callRecordAdapter.clear();
                    callRecordAdapter.setData(data.getData().getList());
                    callRecordAdapter.notifyDataSetChanged();
                    // The placeholder shows only when page 1 is empty. An empty later page keeps
                    // the rows visible and leaves page unchanged, so the next load-more asks for
                    // the same page again.
                    if (page == 1 && data.getData().getList().size() == 0) {
                        rlNoData.setVisibility(View.VISIBLE);
                    } else {
                        rlNoData.setVisibility(View.GONE);
                    }
                    if (hasRows) {
                        page++;
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Only the indicator is stopped; page and data are kept, so a retry asks for the
                // same page.
                super.onError(response);
                S.out("视频音频记录onError" + response.body());
                sRecycleView.complete();
            }
        });

    }

    /**
     * index is an adapter position, which matches the same position in data's list.
     */
    public void setCallVoice(final int index) {

        // The balance comes from UserLogic as text and is parsed to a double for the comparison.
        double gold = Double.parseDouble(UserLogic.getGold());

        // Voice calls need the chat client connected; otherwise only a toast appears.
        if (!EMClient.getInstance().isConnected()){
            ToastUtil.toast(R.string.not_connect_to_server);
            return;
        }else if (UserLogic.isGender()&&gold< data.getData().getList().get(index).getVideo_gold()){
            AlertDialogCloseUtil.showDialog(getActivity(),"金币不足，前去购买金币，才能与Ta聊天~", "购买金币", new AlertDialogCloseUtil.AlertDialogUtiClickListener() {
                @Override
                public void clickListener(boolean isCancel) {
                    if(!isCancel){
                        ARouter.getInstance().build("/hnlf/user/buyGold").navigation();
                    }
                }
            });
        }else if(!UserLogic.isGender()){
            // When isGender is false, a confirmation dialog comes first. Confirming starts the
            // call with the same extras as the direct path, and cancelling does nothing.
            AlertDialogCloseUtil.showDialog(getActivity(),"开通语音赚约币，5约币/分钟，多开多得，可以提现哦！","开始拨打", new AlertDialogCloseUtil.AlertDialogUtiClickListener() {
                @Override
                public void clickListener(boolean isCancel) {
                    if(!isCancel){
                        Intent intent = new Intent(getActivity(),VoiceCallActivity.class);
                        intent.putExtra("username",data.getData().getList().get(index).getUsername());
                        intent.putExtra("nickname",data.getData().getList().get(index).getNickname());
                        intent.putExtra("url",data.getData().getList().get(index).getImg_url());
                        // false marks the call as outgoing.
                        intent.putExtra("isComingCall", false);
                        intent.putExtra("id",data.getData().getList().get(index).getUser_id());
                        intent.putExtra("label",data.getData().getList().get(index).getBio());
                        startActivity(intent);
                    }
                }
            });
        }else {
            // Reached when isGender is true and the gold covers the row's price, so the call
            // starts with no dialog.
            Intent intent = new Intent(getActivity(),VoiceCallActivity.class);
            intent.putExtra("username",data.getData().getList().get(index).getUsername());
            intent.putExtra("nickname",data.getData().getList().get(index).getNickname());
            intent.putExtra("url",data.getData().getList().get(index).getImg_url());
            intent.putExtra("isComingCall", false);
            intent.putExtra("id",data.getData().getList().get(index).getUser_id());
            intent.putExtra("label", data.getData().getList().get(index).getBio());
            startActivity(intent);
        }
    }


    private void setCallVideo(int index) {
        // Unlike the voice path, no connection check is made before the gold check.
        double gold = Double.parseDouble(UserLogic.getGold());
        if (UserLogic.isGender()&&gold< data.getData().getList().get(index).getVideo_gold()){
            AlertDialogCloseUtil.showDialog(getActivity(), "金币不足，前去购买金币，才能与Ta聊天~", "购买金币", new AlertDialogCloseUtil.AlertDialogUtiClickListener() {
                @Override
                public void clickListener(boolean isCancel) {
                    if(!isCancel){
                        ARouter.getInstance().build("/hnlf/user/buyGold").navigation();
                    }
                }
            });
        }else if(!UserLogic.isGender() && Integer.parseInt(data.getData().getUserinfo().getVideo_set()) == 0) {
            AlertDialogCloseUtil.showDialog(getActivity(), "开启是否收费设置后,才可以发起视频", "确定", new AlertDialogCloseUtil.AlertDialogUtiClickListener() {
                @Override
                public void clickListener(boolean isCancel) {
                    if(!isCancel){
                        ARouter.getInstance().build("/hnlf/user/MyVoiceVideoChatSetting").navigation();
                    }
                }
            });
        }else {
            // Reached when isGender is true with enough gold, or when isGender is false with a
            // nonzero video_set.
            Intent intent = new Intent(getActivity(),VideoCallActivity.class);
            intent.putExtra("username", data.getData().getList().get(index).getUsername());
            intent.putExtra("nickname", data.getData().getList().get(index).getNickname());
            intent.putExtra("url", data.getData().getList().get(index).getImg_url());
            intent.putExtra("isComingCall", false);
            intent.putExtra("id", data.getData().getList().get(index).getUser_id());
            intent.putExtra("label", data.getData().getList().get(index).getBio());
            startActivity(intent);
        }
    }
}
