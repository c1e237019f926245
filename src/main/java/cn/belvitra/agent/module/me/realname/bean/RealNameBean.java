/*
 * Holds one real-name record as five string fields on top of BaseBean. Each getter returns "" for
 * any value that CheckUtil.isEmpty flags, and returns the stored value otherwise.
 */
package cn.belvitra.agent.module.me.realname.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

public class RealNameBean extends BaseBean{
    private String id;
    private String name;
    private String idcard;
    private String images;
    private String cer_pic;
    public String getId() {
        // Setters store whatever they are given, null included, so the fields themselves may still
        // hold empty values; the substitution happens only on read.
        return CheckUtil.isEmpty(id)?"":id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return CheckUtil.isEmpty(name)?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return CheckUtil.isEmpty(idcard)?"":idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getImages() {
        return CheckUtil.isEmpty(images)?"":images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getCer_pic() {
        return CheckUtil.isEmpty(cer_pic)?"":cer_pic;
    }

    public void setCer_pic(String cer_pic) {
        this.cer_pic = cer_pic;
    }
}
