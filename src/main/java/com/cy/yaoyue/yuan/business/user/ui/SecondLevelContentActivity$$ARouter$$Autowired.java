/*
 * Fills the routed fields of a SecondLevelContentActivity from the Intent that launched it. The
 * int extra "id" is copied straight into dynamicId. The "common_object" string extra is parsed
 * into a CommentBean by whatever SerializationService ARouter can locate.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.DetailDynamicCommentsRec;

public class SecondLevelContentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SecondLevelContentActivity substitute = (SecondLevelContentActivity)target;
    // The field's current value is the default, so a missing "id" extra leaves dynamicId
    // unchanged.
    substitute.dynamicId = substitute.getIntent().getIntExtra("id", substitute.dynamicId);
    if (null != serializationService) {
      substitute.commentBean = serializationService.parseObject(substitute.getIntent().getStringExtra("common_object"), new TypeWrapper<DetailDynamicCommentsRec.DataBean.CommentBean>(){}.getType());
    } else {
      // Without a service, commentBean keeps its prior value, and the activity treats null there
      // as a bad argument.
      Log.e("ARouter::", "You want automatic inject the field 'commentBean' in class 'SecondLevelContentActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
