/*
 * Backs a list where each row shows an area label above a FlowRadioGroup holding one radio button
 * per city in that area. Tapping a city passes its name string to the SelectDestinationCallBack
 * given to the constructor. Row views are reused through a tag-cached ViewHolder, while the city
 * buttons are rebuilt on every getView call.
 */
package com.cy.yaoyue.yuan.business.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.views.custom.FlowRadioGroup;

import java.util.List;

public class SelectDestinationAdapter extends BaseAdapter {
    private Context context;
    private List<DestinationDatas.Area> datas;
    private SelectDestinationCallBack callBack;
    public SelectDestinationAdapter(Context context, List<DestinationDatas.Area> datas, SelectDestinationCallBack callBack) {
        this.context = context;
        this.datas = datas;
        this.callBack = callBack;
    }

    /**
     * Receives the tapped city's name as stored in the area's city list.
     */
    public interface SelectDestinationCallBack{
        void select(String city);
    }

    @Override
    public int getCount() {
        // The list must be non-null; unlike the RecyclerView adapters here, there is no null
        // guard.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row inflates and caches its holder in the tag; a recycled convertView skips
        // this and reuses the cached holder.
        if (convertView==null){
            convertView = View.inflate(context, R.layout.item_select_destination,null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvLabel = convertView.findViewById(R.id.tvLabel);
            viewHolder.frgGroup = convertView.findViewById(R.id.frgGroup);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        DestinationDatas.Area area = datas.get(position);
        viewHolder.tvLabel.setText(area.getArea());
        // A recycled row still holds the previous area's buttons; without clearing them, buttons
        // would pile up across binds.
        viewHolder.frgGroup.removeAllViews();
        for (int i = 0; i < area.getCitys().size(); i++) {
            // A fresh button view is inflated for each city on every getView, so the row's buttons
            // always match the current area's list.
            final View childView = View.inflate(context,R.layout.view_radio_select_destination,null);
            RadioButton button = childView.findViewById(R.id.rbButton);
            button.setText(area.getCitys().get(i));
            // A final copy of the loop index lets the listener pick the matching city when tapped.
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback, taps do nothing beyond the button's own check state.
                    if (callBack != null){
                        callBack.select(area.getCitys().get(index));
                    }
                }
            });
            viewHolder.frgGroup.addView(childView);
        }
        return convertView;
    }

    /**
     * Caches the label and group views so recycled rows skip findViewById.
     */
    class ViewHolder{
        TextView tvLabel;
        FlowRadioGroup frgGroup;
    }
}
