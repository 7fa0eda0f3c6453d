/*
 * Lists device images newest first in a grid bound to a MediaStore cursor. A tap returns the
 * chosen file path to the host activity under "path" and closes it.
 */
package com.cy.yaoyue.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleCursorAdapter;

import androidx.fragment.app.Fragment;

import com.cy.yaoyue.R;

/**
 * 本机图片网格：点一张把它的路径（"path"）交回给打开者
 */
public class ImageGridFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.image_grid_fragment, container, false);
        // Column order matters: _ID at index 0 is needed by the cursor adapter, and DATA at index
        // 1 is read back on click.
        final Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        gridView.setAdapter(new SimpleCursorAdapter(getActivity(), R.layout.image_grid_item, cursor,
                new String[]{MediaStore.Images.Media.DATA}, new int[]{R.id.imageView}, 0));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position equals the cursor row, because the adapter binds rows one to
                // one.
                cursor.moveToPosition(position);
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("path", cursor.getString(1)));
                getActivity().finish();
            }
        });
        return gridView;
    }
}
