/*
 * Declares a JPush common service subclass that adds nothing beyond an empty constructor.
 */
package com.example.dahong.Service;

import cn.jpush.android.service.JCommonService;

/*
极光消息服务
 */
public class PushService extends JCommonService {

    public PushService() {
    }

}
