/*
 * Models the detail record of one client: contact, source and intention fields, sub-broker
 * contact, coupons and the houses followed for that client. Most String getters return an empty
 * string whenever CheckUtil.isEmpty flags the stored value, so callers can bind text without null
 * checks. List getters return the stored list as is. The nested HouseList adds display helpers
 * that turn a yuan price into ten-thousand-yuan text and an area into square-metre text, and it
 * defines equality by houseId and houseName only. CouponList is a plain holder of four coupon
 * strings.
 */
package cn.belvitra.agent.module.guest.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GuestDetailBean extends BaseBean{
    
   
    private String subBrokerId;//子经纪人ID
    private String  clientLevel;//客户等级   
    private String subBrokerName;

    private String subBrokerPhone;
    /**
     * Setters store values raw, and only the getter replaces a value that CheckUtil.isEmpty flags
     * with an empty string; almost every String getter in this class repeats this pattern.
     */
    public String getSubBrokerId() {
        return CheckUtil.isEmpty(subBrokerId) ? "" : subBrokerId;
    }
    public void setSubBrokerId(String subBrokerId) {
        this.subBrokerId = subBrokerId;
    }
    public String getClientLevel() {
        return CheckUtil.isEmpty(clientLevel) ? "" : clientLevel;
    }
    public void setClientLevel(String clientLevel) {
        this.clientLevel = clientLevel;
    }
    public String getSubBrokerName() {
        return CheckUtil.isEmpty(subBrokerName) ? "" : subBrokerName;
    }
    public void setSubBrokerName(String subBrokerName) {
        this.subBrokerName = subBrokerName;
    }

    
    public String getSubBrokerPhone() {
        return CheckUtil.isEmpty(subBrokerPhone) ? "" : subBrokerPhone;
    }
    public void setSubBrokerPhone(String subBrokerPhone) {
        this.subBrokerPhone = subBrokerPhone;
    }
    private String remark;

    public String getRemark() {
        return CheckUtil.isEmpty(remark) ? "" : remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    private String messageId;
    private String messageSource;
    
    public String getMessageId() {
        return CheckUtil.isEmpty(messageId) ? "" : messageId;
    }

    
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    
    public String getMessageSource() {
        return CheckUtil.isEmpty(messageSource) ? "" : messageSource;
    }

    
    public void setMessageSource(String messageSource) {
        this.messageSource = messageSource;
    }

    /**
     * Coupons attached to this client, each a nested CouponList.
     */
    private List<CouponList> clientCoupons;
    
    /**
     * Returns the stored list itself, not a copy, and gives no empty default, so it is null if
     * never set.
     */
    public List<CouponList> getClientCoupons() {
        return clientCoupons;
    }

    
    public void setClientCoupons(List<CouponList> clientCoupons) {
        this.clientCoupons = clientCoupons;
    }

    
    /**
     * Reads clientSources, a field declared further down the class; Java lets members refer to
     * fields wherever they appear in the class body.
     */
    public String getClientSources() {
        return CheckUtil.isEmpty(clientSources) ? "" : clientSources;
    }

    
    public void setClientSources(String clientSources) {
        this.clientSources = clientSources;
    }

    
    public String getGuestSourceWay() {
        return CheckUtil.isEmpty(guestSourceWay) ? "" : guestSourceWay;
    }

    
    public void setGuestSourceWay(String guestSourceWay) {
        this.guestSourceWay = guestSourceWay;
    }

    private String clientSources;
    private String guestSourceWay;
    private String isRental;
    
    /**
     * Unlike its neighbours, returns isRental unchanged, so a caller can receive null.
     */
    public String getIsRental() {
        return isRental;
    }
    
    public void setIsRental(String isRental) {
        this.isRental = isRental;
    }

    private String phpImUrl;

    
    public String getPhpImUrl() {
        return CheckUtil.isEmpty(phpImUrl) ? "" : phpImUrl;
    }

    
    public void setPhpImUrl(String phpImUrl) {
        this.phpImUrl = phpImUrl;
    }

    private String protectStatus;

    
    public String getProtectStatus() {
        return CheckUtil.isEmpty(protectStatus) ? "" : protectStatus;
    }

    
    public void setProtectStatus(String protectStatus) {
        this.protectStatus = protectStatus;
    }

    private String hasIntention;
    /**
     * 客户性别
     */
    private String clientSex;

    /**
     * 意向类型
     */
    private String intentionType;

    /**
     * 意向区域(单个地区)
     */
    private String intentionArea;
    /**
     * 意向房产类型
     */
    private String intentionHouseType;
    /**
     * 意向房产价格
     */
    private String intentionHousePrice;
    /**
     * 意向房产面积
     */
    private String intentionHouseSize;

    public String getClientSex() {
        return CheckUtil.isEmpty(clientSex) ? "" : clientSex;
    }

    public void setClientSex(String clientSex) {
        this.clientSex = clientSex;
    }

    public String getIntentionType() {
        return CheckUtil.isEmpty(intentionType) ? "" : intentionType;
    }

    public void setIntentionType(String intentionType) {
        this.intentionType = intentionType;
    }

    public String getIntentionArea() {
        return CheckUtil.isEmpty(intentionArea) ? "" : intentionArea;
    }

    public void setIntentionArea(String intentionArea) {
        this.intentionArea = intentionArea;
    }

    public String getIntentionHouseType() {
        return CheckUtil.isEmpty(intentionHouseType) ? "" : intentionHouseType;
    }

    public void setIntentionHouseType(String intentionHouseType) {
        this.intentionHouseType = intentionHouseType;
    }

    public String getIntentionHousePrice() {
        return CheckUtil.isEmpty(intentionHousePrice) ? "" : intentionHousePrice;
    }

    public void setIntentionHousePrice(String intentionHousePrice) {
        this.intentionHousePrice = intentionHousePrice;
    }

    public String getIntentionHouseSize() {
        return CheckUtil.isEmpty(intentionHouseSize) ? "" : intentionHouseSize;
    }

    public void setIntentionHouseSize(String intentionHouseSize) {
        this.intentionHouseSize = intentionHouseSize;
    }

    public String getHasIntention() {
        return CheckUtil.isEmpty(hasIntention) ? "" : hasIntention;
    }

    public void setHasIntention(String hasIntention) {
        this.hasIntention = hasIntention;
    }

    /** 客户信息id */
    private String clientInfoId;
    /** 客户名字 */
    private String clientName;
    /** 客户电话 */
    private String clientPhone;
    /** 客户来源途径 */
    private String clientSourceWay;
    /** 客户意向等级 */
    private String clientIntention;
    /** 客户买房目的 */
    private String intentionPurpose;
    /** 是否有被推荐的房源 */
    private String hasRecommendHouse;
    /**B端已抢保护天数 */
    private String robedProtectDays;
    

    
    public String getClientInfoId() {
        return CheckUtil.isEmpty(clientInfoId) ? "" : clientInfoId;
    }

    public void setClientInfoId(String clientInfoId) {
        this.clientInfoId = clientInfoId;
    }

    public String getClientName() {
        return CheckUtil.isEmpty(clientName) ? "" : clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientPhone() {
        return CheckUtil.isEmpty(clientPhone) ? "" : clientPhone;
    }

    public void setClientPhone(String clientPhone) {
        this.clientPhone = clientPhone;
    }

    public String getClientSourceWay() {
        return CheckUtil.isEmpty(clientSourceWay) ? "" : clientSourceWay;
    }

    public void setClientSourceWay(String clientSourceWay) {
        this.clientSourceWay = clientSourceWay;
    }

    public String getClientIntention() {
        return CheckUtil.isEmpty(clientIntention) ? "" : clientIntention;
    }

    public void setClientIntention(String clientIntention) {
        this.clientIntention = clientIntention;
    }

    public String getIntentionPurpose() {
        return CheckUtil.isEmpty(intentionPurpose) ? "" : intentionPurpose;
    }

    public void setIntentionPurpose(String intentionPurpose) {
        this.intentionPurpose = intentionPurpose;
    }

    public String getHasRecommendHouse() {
        return CheckUtil.isEmpty(hasRecommendHouse) ? "" : hasRecommendHouse;
    }

    public void setHasRecommendHouse(String hasRecommendHouse) {
        this.hasRecommendHouse = hasRecommendHouse;
    }

    public String getRobedProtectDays() {
        return CheckUtil.isEmpty(robedProtectDays) ? "" : robedProtectDays;
    }
    
    public void setRobedProtectDays(String robedProtectDays) {
        this.robedProtectDays = robedProtectDays;
    }
    
    /**
     * Houses followed for this client. Since HouseList equality uses only houseId and houseName,
     * contains, indexOf and remove on this list match entries by those two fields.
     */
    private List<HouseList> houseList;
    
    /**
     * Returns the stored list reference, which is null until setHouseList is called.
     */
    public List<HouseList> getHouseList() {
        return houseList;
    }

    /**
     * Keeps the caller's list reference, so later changes made to that list show through
     * getHouseList.
     */
    public void setHouseList(List<HouseList> houseList) {
        this.houseList = houseList;
    }



    /**
     * One followed house: follow, broker and appointment fields plus formatting helpers. hashCode
     * and equals use only houseId and houseName, so two entries with equal values for those fields
     * count as the same house in hash-based collections.
     */
    public static class HouseList extends BaseBean{
        private String remark;

        public String getRemark() {
            return CheckUtil.isEmpty(remark) ? "" : remark;
        }
        public void setRemark(String remark) {
            this.remark = remark;
        }
        private String saleType;
        
        public String getSaleType() {
            return CheckUtil.isEmpty(saleType) ? "" : saleType;
        }

        
        public void setSaleType(String saleType) {
            this.saleType = saleType;
        }
        /**
         * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances
         * and the getter returns the stored one directly.
         */
        private ArrayList<TimeAxis> clientSchedule;

        /**
         * 客户时间轴
         */
        public ArrayList<TimeAxis> getClientSchedule() {
            return clientSchedule;
        }
        
        /**
         * Stores the given ArrayList itself, so later changes to it show through
         * getClientSchedule.
         */
        public void setClientSchedule(ArrayList<TimeAxis> clientSchedule) {
            this.clientSchedule = clientSchedule;
        }
        
        private String isFirstLook;
        public String getIsFirstLook() {
            return CheckUtil.isEmpty(isFirstLook) ? "" : isFirstLook;
        }

        
        public void setIsFirstLook(String isFirstLook) {
            this.isFirstLook = isFirstLook;
        }
        private String visitUrl;

        
        public String getVisitUrl() {
            return CheckUtil.isEmpty(visitUrl) ? "" : visitUrl;
        }

        
        public void setVisitUrl(String visitUrl) {
            this.visitUrl = visitUrl;
        }
        private String brokerId;

        
        public String getBrokerId() {
            return CheckUtil.isEmpty(brokerId) ? "" : brokerId;
        }

        
        public void setBrokerId(String brokerId) {
            this.brokerId = brokerId;
        }
        /** 跟进表id */
        private String followId;
        /** 楼盘id */
        private String houseId;
        /** 楼盘名称 */
        private String houseName;
        /** 房源类型 */
        private String houseType;
        /** 房源跟进状态 */
        private String houseState;
        /**
         * 跟进最后一次状态改变时间
         */
        private String lastStateChangeTime;

        /** 跟进间隔天数 */
        private String visitedProtectDays;
        /** 总房价(房源销售价,单位:元，可转换成万) */
        private String houseTotalPrice;
        /** houseArea 楼盘面积(建筑面积) */
        private String houseArea;
        /**
         * 房源户型
         */
        private String houseFamilyType;
        /** 楼盘位置 */
        private String houseAddress;

        /** 跟进经纪人姓名 */
        private String brokerName;
        /** 经纪人电话 */
        private String brokerPhone;
        /** 预约状态 */
        private String appointStatus;
        /** 预约状态节点列表 */
        private List<String> nodeList;
        /** 当前节点 */
        private Integer currNode;
        /** 此条房源是否能预约看房 */
        private String showLook;

        public String getHouseAddress() {
            return CheckUtil.isEmpty(houseAddress) ? "" : houseAddress;
        }

        public void setHouseAddress(String houseAddress) {
            this.houseAddress = houseAddress;
        }

        public String getVisitedProtectDays() {
            return CheckUtil.isEmpty(visitedProtectDays) ? "" : visitedProtectDays;
        }

        public void setVisitedProtectDays(String visitedProtectDays) {
            this.visitedProtectDays = visitedProtectDays;
        }

        /**
         * Returns display text, not the stored digits: the raw yuan amount goes through
         * getUnitPrice, so "1250000" becomes "125万元". Passing this result back to
         * setHouseTotalPrice would store formatted text instead of a number.
         */
        public String getHouseTotalPrice() {
            return CheckUtil.isEmpty(houseTotalPrice) ? "" : getUnitPrice(houseTotalPrice);
        }

        public void setHouseTotalPrice(String houseTotalPrice) {
            this.houseTotalPrice = houseTotalPrice;
        }

        /**
         * Returns the raw area string; getHouseAreaDesc is the formatted counterpart.
         */
        public String getHouseArea() {
            return CheckUtil.isEmpty(houseArea) ? "" : houseArea;
        }
        
        
        /**
         * Builds area text. An empty area, an unparseable one, or one that formats to nothing
         * yields the placeholder in base. Otherwise it returns the number with at most two
         * decimals plus the square-metre sign, so "120" gives "120㎡" and "88.456" gives "88.46㎡".
         */
        public String getHouseAreaDesc(){
            // Placeholder returned for empty, unparseable or zero areas.
            String base = "暂无面积";
            try {
                // The pattern always prints exactly two decimals and rounds with DecimalFormat's
                // default half-even mode.
                DecimalFormat df = new DecimalFormat("#.00");
                if(CheckUtil.isEmpty(houseArea)){
                    return base;
                }
                // A non-numeric area makes BigDecimal throw NumberFormatException, a
                // RuntimeException, which the catch below turns into the placeholder.
                BigDecimal bigDecimal = new BigDecimal(houseArea);
                String areaUnitActual = df.format(bigDecimal);
                // Drops a zero fraction so whole areas print without decimals: "120.00" becomes
                // "120", while "12.50" stays as is.
                if (areaUnitActual.endsWith(".00")) {
                    areaUnitActual = areaUnitActual.replace(".00", "");
                }
                // An area of 0 formats as ".00", which the step above strips to an empty string;
                // this branch covers that case and falls back to the placeholder.
                if (CheckUtil.isEmpty(areaUnitActual)) {
                    base = "暂无面积";
                } else {
                     base = areaUnitActual + "㎡";
                }
            } catch (RuntimeException e) {
                // Reached for a non-numeric area, when base still holds the placeholder.
                return base;
            }
            return base;
        }
        

        public void setHouseArea(String houseArea) {
            this.houseArea = houseArea;
        }

        public String getHouseFamilyType() {
            return CheckUtil.isEmpty(houseFamilyType) ? "" : houseFamilyType;
        }

        public void setHouseFamilyType(String houseFamilyType) {
            this.houseFamilyType = houseFamilyType;
        }

        /**
         * Returns the stored list, possibly null, with no empty default.
         */
        public List<String> getNodeList() {
            return nodeList;
        }

        public void setNodeList(List<String> nodeList) {
            this.nodeList = nodeList;
        }

        /**
         * Unlike the list getter, supplies 0 when currNode was never set, so callers always get a
         * non-null Integer.
         */
        public Integer getCurrNode() {
            return currNode == null ? 0 : currNode;
        }

        public void setCurrNode(Integer currNode) {
            this.currNode = currNode;
        }

        public String getAppointStatus() {
            return CheckUtil.isEmpty(appointStatus) ? "" : appointStatus;
        }

        public void setAppointStatus(String appointStatus) {
            this.appointStatus = appointStatus;
        }

        public String getBrokerName() {
            return CheckUtil.isEmpty(brokerName) ? "" : brokerName;
        }

        public void setBrokerName(String brokerName) {
            this.brokerName = brokerName;
        }

        public String getBrokerPhone() {
            return CheckUtil.isEmpty(brokerPhone) ? "" : brokerPhone;
        }

        public void setBrokerPhone(String brokerPhone) {
            this.brokerPhone = brokerPhone;
        }

        public String getFollowId() {
            return CheckUtil.isEmpty(followId) ? "" : followId;
        }

        public void setFollowId(String followId) {
            this.followId = followId;
        }

        public String getHouseId() {
            return CheckUtil.isEmpty(houseId) ? "" : houseId;
        }

        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public String getHouseName() {
            return CheckUtil.isEmpty(houseName) ? "" : houseName;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }

        public String getHouseType() {
            return CheckUtil.isEmpty(houseType) ? "" : houseType;
        }

        public void setHouseType(String houseType) {
            this.houseType = houseType;
        }

        public String getHouseState() {
            return CheckUtil.isEmpty(houseState) ? "" : houseState;
        }

        public void setHouseState(String houseState) {
            this.houseState = houseState;
        }

        public String getLastStateChangeTime() {
            return CheckUtil.isEmpty(lastStateChangeTime) ? "" : lastStateChangeTime;
        }

        public void setLastStateChangeTime(String lastStateChangeTime) {
            this.lastStateChangeTime = lastStateChangeTime;
        }



        public String getShowLook() {
            return CheckUtil.isEmpty(showLook)?"":showLook;
        }

        public void setShowLook(String showLook) {
            this.showLook = showLook;
        }

        /**
         * Hashes only houseId and houseName, the same two fields that equals compares, so equal
         * entries always share a hash and a null field contributes 0. Any field added to equals
         * must be added here too.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // The multiplier 31 mixes the two field hashes. With both fields null the result is 31
            // * (31 * 1 + 0) + 0 = 961.
            result = prime * result + ((houseId == null) ? 0 : houseId.hashCode());
            result = prime * result + ((houseName == null) ? 0 : houseName.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            // Returns true at once for the same instance, then rejects null and any object whose
            // runtime class differs, so a subclass instance never equals a plain HouseList.
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            HouseList other = (HouseList) obj;
            // The comparison handles nulls: two entries with null houseId match each other, and a
            // null never matches a non-null id. houseName below follows the same rule.
            if (houseId == null) {
                if (other.houseId != null)
                    return false;
            } else if (!houseId.equals(other.houseId))
                return false;
            if (houseName == null) {
                if (other.houseName != null)
                    return false;
            } else if (!houseName.equals(other.houseName))
                return false;
            // Reached only when both houseId and houseName match.
            return true;
        }

        /**
         * 将以元为单位的价格转换为以万元为单位的显示文字，保留两位小数
         */
        public String getUnitPrice(String price) {
            // Parses the yuan string and divides it by 10000 as a double, so "1234567" gives
            // 123.4567.
            BigDecimal priceOrigin = new BigDecimal(price);
            double priceWUnit = priceOrigin.doubleValue() / 10000;
            // This placeholder is kept if formatting throws or the result is empty.
            String base = "暂无价格";
            try {

                DecimalFormat df = new DecimalFormat("#.00");
                // The double is wrapped in BigDecimal to feed DecimalFormat, and rounding to two
                // places happens in format, so 123.4567 prints as "123.46".
                BigDecimal bigDecimal = new BigDecimal(priceWUnit);
                String priceUnitActual = df.format(bigDecimal);
                // Removes a zero fraction: 1250000 yuan gives "125.00", which is trimmed to "125".
                if (priceUnitActual.endsWith(".00")) {
                    priceUnitActual = priceUnitActual.replace(".00", "");
                }
                // A zero price formats as ".00" and is trimmed to an empty string above, so this
                // branch returns the placeholder.
                if (CheckUtil.isEmpty(priceUnitActual)) {
                    base = "暂无价格";
                } else {
                     // Appends the ten-thousand-yuan unit, giving for example "123.46万元".
                     base = priceUnitActual + "万元";
                }
            } catch (RuntimeException e) {
                return base;
            }
            return base;
        }

    }
    
    /**
     * Holds one coupon's id, amount, title and validity text as Strings; each getter returns an
     * empty string when CheckUtil.isEmpty flags its field.
     */
    public static class CouponList extends BaseBean {

        private String id;
        private String couponMoney;
        private String title;
        private String validityTime;
        
        
        public String getId() {
            return CheckUtil.isEmpty(id)?"":id;
        }
        
        public void setId(String id) {
            this.id = id;
        }
        public String getCouponMoney() {
            return CheckUtil.isEmpty(couponMoney)?"":couponMoney;
        }
        public void setCouponMoney(String couponMoney) {
            this.couponMoney = couponMoney;
        }
        public String getTitle() {
            return CheckUtil.isEmpty(title)?"":title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public String getValidityTime() {
            return CheckUtil.isEmpty(validityTime)?"":validityTime;
        }
        public void setValidityTime(String validityTime) {
            this.validityTime = validityTime;
        }
    }

}
