/*
 * Holds one entry of a dynamic list as string fields, plus a list of image entries, each a nested
 * ImgBean with an id and an image URL. Every string getter falls back when CheckUtil.isEmpty
 * reports the field empty, so callers receive "" instead of null. The one exception is the like
 * count, which falls back to "0". The image list getter likewise substitutes a fresh empty list
 * for null, and setters store values unchanged.
 */
package cn.belvitra.agent.module.index.dynamic.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Description：动态列表
 */
public class DynamicBean extends BaseBean{
    private String id;
    private String houseName;
    private String publishDate;
    private String name;
    private String phone;
    private String clickLikeCount;
    private String content;
    private String unread;
    private String isPraise;
    private ArrayList<ImgBean> imgList;


    /**
     * Image entry attached to a dynamic; both getters return "" for an empty field.
     */
    public static class ImgBean extends BaseBean{
        private String id;
        private String imgUrl;

        public String getId() {
            return CheckUtil.isEmpty(id) ? "" :id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImgUrl() {
            return CheckUtil.isEmpty(imgUrl) ? "" :imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

    public String getId() {
        return CheckUtil.isEmpty(id) ? "" :id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHouseName() {
        return CheckUtil.isEmpty(houseName) ? "" :houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getPublishDate() {
        return CheckUtil.isEmpty(publishDate) ? "" :publishDate;
    }

    /**
     * Parses publishDate with the pattern yyyy-MM-dd HH:mm, and only when it is non-empty; a
     * string in any other layout raises ParseException, which is caught here and printed rather
     * than passed to the caller.
     */
    public String getDate(){
        if (!CheckUtil.isEmpty(publishDate)){
            CheckUtil.getNowTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date d = sdf.parse(publishDate);
                d.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getName() {
        return CheckUtil.isEmpty(name) ? "" :name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return CheckUtil.isEmpty(phone) ? "" :phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getClickLikeCount() {
        // The count defaults to "0" rather than "", so code that parses it as a number still gets
        // a valid value when nothing was received.
        return CheckUtil.isEmpty(clickLikeCount) ? "0" :clickLikeCount;
    }

    public void setClickLikeCount(String clickLikeCount) {
        this.clickLikeCount = clickLikeCount;
    }

    public String getContent() {
        return CheckUtil.isEmpty(content) ? "" :content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUnread() {
        return CheckUtil.isEmpty(unread) ? "" :unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }


    public String getIsPraise() {
        return CheckUtil.isEmpty(isPraise) ? "" :isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public ArrayList<ImgBean> getImgList() {
        // The empty list returned for null is not stored in the field, so items added to it are
        // lost; call setImgList to attach a list that persists.
        return imgList == null ? new ArrayList<ImgBean>() : imgList;
    }

    public void setImgList(ArrayList<ImgBean> imgList) {
        this.imgList = imgList;
    }
}
