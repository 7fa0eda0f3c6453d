package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.dynamic.Dyn;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.ui.PersonFragmentTest;
import com.cy.yaoyue.yuan.business.selectimage.ui.PreviewImageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyDynamicActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    @Test
    public void myPostsByDateAndTheirPictures() {
        Dyn.login("13900000401");
        Dyn.post("0", "只有文字", "");
        Dyn.post("1", "三张照片", "x.png,y.png*burn*,z.png");
        PersonFragmentTest.showTab().findViewById(R.id.ll_my_dynamic).performClick();
        MyDynamicActivity mine = Robolectric.buildActivity(MyDynamicActivity.class, Me.started()).setup().get();
        Me.waitFor(() -> ((TextView) mine.findViewById(R.id.tv_name)).length() > 0);
        Dyn.resetFastClick();

        View pictures = Dyn.row(mine, mine.findViewById(R.id.recycler_view), "三张照片");
        assertEquals(new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date()), ((TextView) pictures.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.tv_year).getVisibility());
        assertEquals(R.mipmap.read_burn_before1, Dyn.image(pictures.findViewById(R.id.img_lit2)));
        Dyn.row(mine, mine.findViewById(R.id.recycler_view), "只有文字");

        pictures.findViewById(R.id.img_lit3).performClick();
        Intent preview = Me.started();
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getIntExtra("selectPosition", 0));
        assertTrue(preview.getBooleanExtra("isSelf", false));
    }
}
