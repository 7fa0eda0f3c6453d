/*
 * Shows a dialog listing strings, closes it on a tap and passes the tapped position to the
 * listener. The list is shown through a small BaseAdapter that inflates one text row per entry,
 * with a fixed row height chosen by the list size. showDialog and dialogDismiss share the one
 * static dialog under the class lock, and any open one is closed when a new one is requested.
 */
package com.cy.yaoyue.yuan.views.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.yaoyue.R;

import java.util.List;

/**
 * 文字选择框
 */
public class TextSelectDialogUtil {

    /**
     * Null when no selection dialog is showing.
     */
    private static AlertDialog dialog;

    public static void showDialog (final Activity activity, final List<String> datas, final TextSelectItemClickListener listener) {
        synchronized (TextSelectDialogUtil.class) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return;
            }

            // A null or empty list shows nothing, though any earlier dialog has already been
            // closed.
            if (datas == null || datas.size() == 0) {
                return;
            }

            // The builder keeps its default cancel behaviour, so the back key can close the list
            // without any callback.
            dialog = new AlertDialog.Builder(activity).show();
            dialog.setContentView(R.layout.view_textview_select_dialog);

            final ListView lv = (ListView) dialog.findViewById(R.id.lv);
            // The adapter reads from the caller's list, and the position reported back indexes
            // into that same list.
            lv.setAdapter(new dialotAdapter(activity, datas));

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dismissed first so the listener can open another selection dialog that stays
                    // open.
                    dialogDismiss();
                    if (listener != null) {
                        listener.clickListener(position);
                    }
                }
            });

            Display d = activity.getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            d.getSize(outSize);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Width is 70% of the display width.
            lp.width = (int) (outSize.x * 0.70);
            // Lists of more than eight entries get a fixed window height of 1040 px. Shorter lists
            // keep the height the dialog gives them.
            if (datas.size() > 8) {
                lp.height = 1040;
            }
            dialog.getWindow().setAttributes(lp);

            dialog.getWindow().setBackgroundDrawableResource (android.R.color.transparent);
        }
    }

    private static synchronized void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * position is the zero-based index of the tapped entry in the list passed to showDialog.
     */
    public interface TextSelectItemClickListener {
        void clickListener(int position);
    }


    static class dialotAdapter extends BaseAdapter {
        private Context context;
        private List<String> datas;

        public dialotAdapter (Context context, List<String> datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids because the entries carry no ids of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and then reused through the ViewHolder tag, so the height
            // rule below runs only on inflation.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.view_textview_dialog, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
                ViewGroup.LayoutParams layoutParams = viewHolder.textView.getLayoutParams();
                // Lists of one or two entries get 150 px rows, and longer lists 130 px rows.
                if (datas.size() <= 2) {
                    layoutParams.height = 150;
                } else {
                    layoutParams.height = 130;
                }
                viewHolder.textView.setLayoutParams(layoutParams);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(datas.get(position));
            return convertView;
        }
    }

    /**
     * Caches the row's TextView in the view's tag so reuse skips findViewById.
     */
    static class ViewHolder {
        TextView textView;
    }
}
