package cn.belvitra.agent.module.index.robclient.bean;

import cn.belvitra.agent.module.base.BaseBean;

/**
 * 点击可以查看大图的图片bean
 */
public class PagerBean extends BaseBean {
}
