/*
 * Lists search results, showing name, address and distance for each one, and reports row taps to
 * an OnItemClickListener. The adapter itself is the click listener of every row view. Each bind
 * stores the row's position in the view tag, and onClick reads that tag back to pass the position
 * on.
 */
package com.cy.yaoyue.yuan.business.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.SearchListRec;

import java.util.List;

public class SearchhListAdapter extends RecyclerView.Adapter<SearchhListAdapter.ItemViewHolder> implements View.OnClickListener {
    private Context context;
    private List<SearchListRec> beans;
    private OnItemClickListener mItemListener;


    public SearchhListAdapter(Context context, List<SearchListRec> beans
             ,OnItemClickListener mItemListener) {
        this.context = context;
        this.beans = beans;
        this.mItemListener = mItemListener;

    }

    /**
     * The tag read here is the Integer stored by onBindViewHolder; the cast unboxes it.
     */
    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取position
        if (mItemListener != null) {
            // A null listener makes taps a no-op.
            mItemListener.onItemClick(v,(int)v.getTag());
        }


    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.search_list_item, parent, false);

        // The listener is attached once per created view. That works because the position lives in
        // the tag and is refreshed on every bind.
        view.setOnClickListener(this);

        return new ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        // Rewritten on each bind so a recycled view reports its current position, not the one it
        // was created for.
        holder.itemView.setTag(position);

        final SearchListRec bean = beans.get(position);
        holder.tv_name.setText(bean.getName());
        holder.tv_address.setText(bean.getAddress());
        holder.tv_distance.setText(bean.getDistance());

    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return beans == null ? 0 : beans.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private TextView tv_address;
        private TextView tv_distance;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_distance = itemView.findViewById(R.id.tv_distance);


        }
    }

}
