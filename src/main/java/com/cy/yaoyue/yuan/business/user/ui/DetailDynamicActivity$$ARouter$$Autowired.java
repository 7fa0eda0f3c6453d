/*
 * Copies the "id" and "path" extras from DetailDynamicActivity's launch Intent into its fields
 * whenever ARouter calls inject on that activity.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DetailDynamicActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DetailDynamicActivity substitute = (DetailDynamicActivity)target;
    // When the "id" extra is absent, id keeps its current value; a missing "path" extra leaves
    // path null.
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
    substitute.path = substitute.getIntent().getStringExtra("path");
  }
}
