/*
 * Copies the token, url and type string extras and the id int extra from the launching intent into
 * the matching BindphoneActivity fields when ARouter injects that activity.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BindphoneActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BindphoneActivity substitute = (BindphoneActivity)target;
    substitute.token = substitute.getIntent().getStringExtra("token");
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.type = substitute.getIntent().getStringExtra("type");
    // When the id extra is absent, the field keeps its current value, which is 0 for an untouched
    // int.
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
  }
}
