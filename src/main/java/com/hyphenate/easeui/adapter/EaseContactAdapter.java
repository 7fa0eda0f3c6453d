/*
 * Renders contacts as recycled rows of avatar, display name and a letter header.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

/**
 * 联系人列表：头像、昵称，每组首字母的第一行显示字母
 */
public class EaseContactAdapter extends ArrayAdapter<EaseUser> {
    /**
     * Layout id inflated for each new row. It must contain views with the ids header, name and
     * avatar.
     */
    private final int res;

    public EaseContactAdapter(Context context, int resource, List<EaseUser> objects) {
        super(context, resource, objects);
        res = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(res, parent, false);
        }
        EaseUser user = getItem(position);
        String letter = user.getInitialLetter();
        TextView header = convertView.findViewById(R.id.header);
        header.setText(letter);
        // The header shows only on the first row of each run of equal letters, so the list must be
        // sorted by letter to get one header per group. For example, letters A, A, B show headers
        // on rows 0 and 2.
        header.setVisibility(position == 0 || !letter.equals(getItem(position - 1).getInitialLetter()) ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.name)).setText(user.getNickname());
        // Glide shows the default avatar while loading. Loading into a recycled ImageView replaces
        // any earlier request for that view.
        Glide.with(getContext()).load(user.getAvatar()).placeholder(R.drawable.ease_default_avatar)
                .into((ImageView) convertView.findViewById(R.id.avatar));
        return convertView;
    }
}
