/*
 * Renders a chat bubble for custom notice messages, picking the received or sent layout by message
 * direction and then filling it from attributes stored on the message. The int attribute
 * noticeSerialNumber chooses the kind of notice: 1 is a sign-up decision with a clickable link to
 * a sign-up screen, and 2 is a gift-taken notice with no link. The base chat-row class calls
 * inflate, then find views, then set up, so contentView and text_click exist before onSetUpView
 * reads them.
 */
package com.cy.yaoyue.widget;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class EaseChatRowNotice extends EaseChatRow {
    private TextView contentView;
    private TextView text_click;

    public EaseChatRowNotice(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.em_row_notice_recevide : R.layout.em_row_notice_send, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = findViewById(R.id.text_content);
        text_click = findViewById(R.id.text_click);
    }

    @Override
    protected void onSetUpView() {
        // A missing attribute reads as 0. That matches neither branch, so the row keeps its
        // inflated text and link visibility.
        int serialNumber = message.getIntAttribute("noticeSerialNumber", 0);
        if(serialNumber==1){
            text_click.setVisibility(VISIBLE);
            String noticeRecevideName = message.getStringAttribute("noticeRecevideName", "");
            String noticeSendNiceName = message.getStringAttribute("noticeSendNiceName", "");
            String str = null;
            // On a sent message the text names the receiver, and on a received one it names the
            // sender's nickname, so each side reads about the other party.
            if(message.direct() == EMMessage.Direct.SEND){
                // noticeState "1" means agreed and "2" means reconsidering. Any other value leaves
                // str null, and that null is what setText gets.
                if(message.getStringAttribute("noticeState", "").equals("1")){
                    str = "您同意了"+noticeRecevideName+"的报名";
                }else if(message.getStringAttribute("noticeState", "").equals("2")){
                    str = "您再考虑"+noticeRecevideName+"的报名";
                }
            }else{
                if(message.getStringAttribute("noticeState", "").equals("1")){
                    str = noticeSendNiceName+"同意了您的报名";
                }else if(message.getStringAttribute("noticeState", "").equals("2")){
                    str = noticeSendNiceName+"再考虑您的报名";
                }
            }
            contentView.setText(str);
            // Both ids are read once here and captured by the click listener. A missing theme
            // defaults to 100, which takes the regular sign-up route.
            int themeId = message.getIntAttribute("noticeTheme", 100);
            int inviteId = message.getIntAttribute("noticeInviteId", 0);
            text_click.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Theme 4 opens the SignUpBlind route and every other theme opens toSignUp.
                    // Each passes inviteId as the int extra "id", which is 0 when absent.
                    if(themeId==4){
                        ARouter.getInstance().build("/hnlf/user/SignUpBlind").withInt("id",inviteId).navigation();
                    }else{
                        ARouter.getInstance().build("/hnlf/user/toSignUp").withInt("id",inviteId).navigation();
                    }
                }
            });
        }else if(serialNumber==2){
            // Gift notices carry no action, so the link is hidden.
            text_click.setVisibility(GONE);
            String noticeRecevideName = message.getStringAttribute("noticeRecevideName", "");
            String noticeSendNiceName = message.getStringAttribute("noticeSendNiceName", "");
            String str = null;
            if(message.direct() == EMMessage.Direct.SEND){
                str = "您收取了"+noticeRecevideName+"的礼物";
            }else{
                str = noticeSendNiceName+"收取了您的礼物";
            }
            contentView.setText(str);
        }
    }

    /**
     * Left empty, so changes to the message after setup do not redraw this row.
     */
    @Override
    protected void onViewUpdate(EMMessage msg) {

    }
}
