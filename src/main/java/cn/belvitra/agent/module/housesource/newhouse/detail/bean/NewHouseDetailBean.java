/*
 * Turns a server response into a new-house listing detail model. On first call, the response's
 * inherited data text is parsed into a nested detail bean holding listing fields, lists of
 * coupons, commission rules, floor plans and group-buy offers, and two award records. Most getters
 * substitute a default when the stored value is empty: "" for text, "0" for counts, a fresh empty
 * list for lists, or a fixed placeholder text for a few. Several getters also add units, scale
 * amounts to 万 or pick a commission text by fee type, so their output does not round-trip through
 * the matching setter. Money and area strings are normalised with CheckUtil.Formatmoney
 * throughout.
 */
package cn.belvitra.agent.module.housesource.newhouse.detail.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Wraps the response whose inherited data field carries the detail as text; callers read the
 * parsed model through getData instead of reading data.
 */
public class NewHouseDetailBean extends BaseResponse
{

    private static final long serialVersionUID = 9024901898665220498L;
    /**
     * Cache for the parsed detail; it stays null until a parse succeeds and is not rebuilt if data
     * changes afterwards.
     */
    private NewHouseDetailDetailBean mNewHouseDetailDetailBean = null;

    /**
     * Parses data with CommonUtil.strToBean on the first call and reuses that object later. Empty
     * data gives null and caches nothing, and a null parse result is retried on the next call, so
     * callers must null-check the result.
     */
    public NewHouseDetailDetailBean getData()
    {
        if (mNewHouseDetailDetailBean == null && !CheckUtil.isEmpty(data))
        {
            mNewHouseDetailDetailBean = CommonUtil.strToBean(data, NewHouseDetailDetailBean.class);
        }
        return mNewHouseDetailDetailBean;
    }

    /**
     * 新房房源详情
     * 
     */
    public static class NewHouseDetailDetailBean extends BaseBean
    {
        private static final long serialVersionUID = -3806022456350955120L;
        /**
         * Every value is kept as text or a list exactly as parsed; prices, counts and coordinates
         * are never converted to numbers in this class.
         */
        private String houseId; // 楼盘id
        private String existHouseDynamic; // 楼盘预览图是否含有楼盘动态
        private String houseName; // 楼盘名字
        /**
         * Commission range text. Unlike most text fields here, its getter gives a no-commission
         * placeholder instead of "" when it is empty.
         */
        private String brokerageScope;
        private String price; // 均价
        private String mainPic; // 楼盘详情预览图
        private String address; // 楼盘楼盘地址
        /**
         * Each picture list getter returns the stored list itself when present, so edits to it
         * change this bean. When the field is null it returns a new empty list that is not stored,
         * so items added to it are lost.
         */
        private ArrayList<String> picSj; // 楼盘实景
        private ArrayList<String> picYb; // 沙盘图片
        private ArrayList<String> picJt; // 楼盘交通
        private ArrayList<String> housePic; // 楼盘预览图
        private String houseParamUrl; // 基本信息url
        /**
         * These three client and broker counts default to "0" rather than "" in their getters, so
         * a missing value still reads as a number.
         */
        private String cooperationBrokerNum; // 合作经纪人
        private String intentionClientNum; // 意向客户
        private String myRecommendClientNum; // 我推荐的客户
        private String shareUrl; // 分享url
        private ArrayList<NewHouseCouponBean> coupons; // 优惠劵
        private ArrayList<NewHouseDetailCommissionsBean> brokerages; // 佣金
        private String sellingPointUrl; // 楼盘卖点
        private ArrayList<HouseTypeBean> picHx; // 楼盘户型
        private String longitude; // 经度
        private String latitude; // 纬度
        private String dealCount; // 成交客户
        private ArrayList<HousePreferential> housePreferential; // 组团优惠
        private String collectCount; // 关注次数
        private String isCollect; // 是否关注
        private String projectManager; // 联系人
        private String projectManagerPhone; // 联系方式
        /**
         * The two award objects are the only nested values whose getters return null when absent,
         * so callers must check them before use.
         */
        private VisitAward visitAward;
        private DealAward dealAward;
        /**
         * The getter maps an empty value to "", but this field is public and can also be read
         * directly, which skips that default.
         */
        public String projectRuleUrl; // 合作规则
		private String projectId; //项目编号
        private String houseDynamicCount; // 楼盘动态数量
        
        public void setProjectRuleUrl(String projectRuleUrl) {
			this.projectRuleUrl = projectRuleUrl;
		}
		/**
		 * Gives the no-commission placeholder for an empty range, so the view always has some text
		 * to show.
		 */
		public String getBrokerageScope() {
			return CheckUtil.isEmpty(brokerageScope) ? "暂无佣金" : brokerageScope;
		}

		public void setBrokerageScope(String brokerageScope) {
			this.brokerageScope = brokerageScope;
		}

		public String getExistHouseDynamic()
        {
            return CheckUtil.isEmpty(existHouseDynamic) ? "" : existHouseDynamic;
        }

        public void setExistHouseDynamic(String existHouseDynamic)
        {
            this.existHouseDynamic = existHouseDynamic;
        }

        public String getIsCollect()
        {
            return CheckUtil.isEmpty(isCollect) ? "" : isCollect;
        }

        public void setIsCollect(String isCollect)
        {
            this.isCollect = isCollect;
        }

        /**
         * Same list contract as the picture lists: the stored list is shared when present, and a
         * new throwaway list is returned when null.
         */
        public ArrayList<NewHouseCouponBean> getCoupons()
        {
            return coupons == null ? new ArrayList<NewHouseCouponBean>() : coupons;
        }

        public void setCoupons(ArrayList<NewHouseCouponBean> coupons)
        {
            this.coupons = coupons;
        }

        public String getCollectCount()
        {

            return CheckUtil.isEmpty(collectCount) ? "" : collectCount;
        }

        public void setCollectCount(String collectCount)
        {
            this.collectCount = collectCount;
        }

        /**
         * Offers are read as stored; each element's text comes from
         * HousePreferential.getPreferentialDesc.
         */
        public ArrayList<HousePreferential> getHousePreferential()
        {
            return housePreferential == null ? new ArrayList<HousePreferential>() : housePreferential;
        }

        public void setHousePreferential(ArrayList<HousePreferential> housePreferential)
        {
            this.housePreferential = housePreferential;
        }

        public String getDealCount()
        {
            return CheckUtil.isEmpty(dealCount) ? "" : dealCount;
        }

        public void setDealCount(String dealCount)
        {
            this.dealCount = dealCount;
        }

        public String getProjectRuleUrl()
        {
            return CheckUtil.isEmpty(projectRuleUrl) ? "" : projectRuleUrl;
        }

        public String getProjectId()
        {
            return CheckUtil.isEmpty(projectId) ? "" : projectId;
        }

        public void setProjectId(String projectId)
        {
            this.projectId = projectId;
        }

        public String getHouseParamUrl()
        {
            return CheckUtil.isEmpty(houseParamUrl) ? "" : houseParamUrl;
        }

        public void setHouseParamUrl(String houseParamUrl)
        {
            this.houseParamUrl = houseParamUrl;
        }

        public String getSellingPointUrl()
        {

            return CheckUtil.isEmpty(sellingPointUrl) ? "" : sellingPointUrl;
        }

        public void setSellingPointUrl(String sellingPointUrl)
        {
            this.sellingPointUrl = sellingPointUrl;
        }

        public ArrayList<String> getPicJt()
        {
            return picJt == null ? new ArrayList<String>() : picJt;
        }

        public void setPicJt(ArrayList<String> picJt)
        {
            this.picJt = picJt;
        }

        public ArrayList<String> getPicSj()
        {
            return picSj == null ? new ArrayList<String>() : picSj;
        }

        public void setPicSj(ArrayList<String> picSj)
        {
            this.picSj = picSj;
        }

        public ArrayList<String> getPicYb()
        {
            return picYb == null ? new ArrayList<String>() : picYb;
        }

        public void setPicYb(ArrayList<String> picYb)
        {
            this.picYb = picYb;
        }

        public String getProjectManagerPhone()
        {
            return CheckUtil.isEmpty(projectManagerPhone) ? "" : projectManagerPhone;
        }

        public void setProjectManagerPhone(String projectManagerPhone)
        {
            this.projectManagerPhone = projectManagerPhone;
        }

        /**
         * Coordinates stay as text; an absent value comes back as "", which a caller must check
         * before parsing it as a number.
         */
        public String getLongitude()
        {
            return CheckUtil.isEmpty(longitude) ? "" : longitude;
        }

        public void setLongitude(String longitude)
        {
            this.longitude = longitude;
        }

        public String getLatitude()
        {
            return CheckUtil.isEmpty(latitude) ? "" : latitude;
        }

        public void setLatitude(String latitude)
        {
            this.latitude = latitude;
        }

        public String getHouseId()
        {
            return CheckUtil.isEmpty(houseId) ? "" : houseId;
        }

        public void setHouseId(String houseId)
        {
            this.houseId = houseId;
        }

        public String getHouseName()
        {
            return CheckUtil.isEmpty(houseName) ? "" : houseName;
        }

        public void setHouseName(String houseName)
        {
            this.houseName = houseName;
        }

        public String getPrice()
        {
            return CheckUtil.isEmpty(price) ? "" : price;
        }

        public void setPrice(String price)
        {
            this.price = price;
        }

        public String getAddress()
        {
            return CheckUtil.isEmpty(address) ? "" : address;
        }

        public void setAddress(String address)
        {
            this.address = address;
        }

        /**
         * An empty count becomes "0". A non-numeric value is passed through untouched, since
         * nothing here parses it.
         */
        public String getCooperationBrokerNum()
        {
            return CheckUtil.isEmpty(cooperationBrokerNum) ? "0" : cooperationBrokerNum;
        }

        public void setCooperationBrokerNum(String cooperationBrokerNum)
        {
            this.cooperationBrokerNum = cooperationBrokerNum;
        }

        public String getIntentionClientNum()
        {
            return CheckUtil.isEmpty(intentionClientNum) ? "0" : intentionClientNum;
        }

        public void setIntentionClientNum(String intentionClientNum)
        {
            this.intentionClientNum = intentionClientNum;
        }

        public String getMyRecommendClientNum()
        {
            return CheckUtil.isEmpty(myRecommendClientNum) ? "0" : myRecommendClientNum;
        }

        public void setMyRecommendClientNum(String myRecommendClientNum)
        {
            this.myRecommendClientNum = myRecommendClientNum;
        }

        public String getShareUrl()
        {
            return CheckUtil.isEmpty(shareUrl) ? "" : shareUrl;
        }

        public void setShareUrl(String shareUrl)
        {
            this.shareUrl = shareUrl;
        }

        public String getProjectManager()
        {
            return CheckUtil.isEmpty(projectManager) ? "" : projectManager;
        }

        public void setProjectManager(String projectManager)
        {
            this.projectManager = projectManager;
        }

        public ArrayList<String> getHousePic()
        {
            return housePic == null ? new ArrayList<String>() : housePic;
        }

        public void setHousePic(ArrayList<String> housePic)
        {
            this.housePic = housePic;
        }

        public ArrayList<NewHouseDetailCommissionsBean> getBrokerages()
        {
            return brokerages == null ? new ArrayList<NewHouseDetailCommissionsBean>() : brokerages;
        }

        public void setBrokerages(ArrayList<NewHouseDetailCommissionsBean> brokerages)
        {
            this.brokerages = brokerages;
        }

        public ArrayList<HouseTypeBean> getPicHx()
        {
            return picHx == null ? new ArrayList<HouseTypeBean>() : picHx;
        }

        public void setPicHx(ArrayList<HouseTypeBean> picHx)
        {
            this.picHx = picHx;
        }

        public String getMainPic()
        {
            return CheckUtil.isEmpty(mainPic) ? "" : mainPic;
        }

        public void setMainPic(String mainPic)
        {
            this.mainPic = mainPic;
        }

        public VisitAward getVisitAward()
        {
            return visitAward;
        }

        public void setVisitAward(VisitAward visitAward)
        {
            this.visitAward = visitAward;
        }

        public DealAward getDealAward()
        {
            return dealAward;
        }

        public void setDealAward(DealAward dealAward)
        {
            this.dealAward = dealAward;
        }

        /**
         * Unlike the client counts, this count falls back to "" instead of "0".
         */
        public String getHouseDynamicCount()
        {
            return CheckUtil.isEmpty(houseDynamicCount) ? "" : houseDynamicCount;
        }

        public void setHouseDynamicCount(String houseDynamicCount)
        {
            this.houseDynamicCount = houseDynamicCount;
        }

    }

    /**
     * 带看奖
     * 
     */
    public static class VisitAward extends BaseBean
    {

        /**
         * Raw values as parsed; amount gets its unit only when it is read.
         */
        private String remainCount;
        private String totalCount;
        private String amount;

        /**
         * Appends the per-group unit (元/组) to a non-empty amount, so "200" becomes "200元/组", while
         * an empty amount gives "" with no unit. Passing this result back to setAmount would
         * double the suffix.
         */
        public String getAmount()
        {
            return CheckUtil.isEmpty(amount) ? "" : amount + "元/组";
        }

        public void setAmount(String amount)
        {
            this.amount = amount;
        }

        /**
         * Remaining and total counts each default to "0" independently; neither is compared with
         * the other.
         */
        public String getRemainCount()
        {
            return CheckUtil.isEmpty(remainCount) ? "0" : remainCount;
        }

        public void setRemainCount(String remainCount)
        {
            this.remainCount = remainCount;
        }

        public void setTotalCount(String totalCount)
        {
            this.totalCount = totalCount;
        }

        public String getTotalCount()
        {
            return CheckUtil.isEmpty(totalCount) ? "0" : totalCount;
        }
    }

    /**
     * 成交奖
     * 
     */
    public static class DealAward extends BaseBean
    {

        /**
         * Same layout and defaults as VisitAward; only the unit added by getAmount differs.
         */
        private String remainCount;
        private String totalCount;
        private String amount;

        /**
         * Appends the per-unit suffix (元/套), so "5000" becomes "5000元/套"; an empty amount stays
         * "".
         */
        public String getAmount()
        {
            return CheckUtil.isEmpty(amount) ? "" : amount + "元/套";
        }

        public void setAmount(String amount)
        {
            this.amount = amount;
        }

        public String getRemainCount()
        {
            return CheckUtil.isEmpty(remainCount) ? "0" : remainCount;
        }

        public void setRemainCount(String remainCount)
        {
            this.remainCount = remainCount;
        }

        public void setTotalCount(String totalCount)
        {
            this.totalCount = totalCount;
        }

        public String getTotalCount()
        {
            return CheckUtil.isEmpty(totalCount) ? "0" : totalCount;
        }
    }

    /**
     * 组团优惠
     * 
     */
    public static class HousePreferential extends BaseBean
    {

        private String discount; // 组团优惠折扣
        private String groupAmount; // 组团优惠价

        public String getGroupAmount()
        {
            return CheckUtil.isEmpty(groupAmount) ? "" : groupAmount;
        }

        /**
         * Builds the offer text from whichever parts are present. With both, groupAmount "25000"
         * and discount D give "2.5万享" followed by D. The amount alone gives "2.5万", the discount
         * alone gives D unchanged, and neither gives "". Only the amount is reformatted, always
         * through getGroupAmountDesc.
         */
        public String getPreferentialDesc()
        {
            if (!CheckUtil.isEmpty(groupAmount) && !CheckUtil.isEmpty(discount))
            {
                return getGroupAmountDesc(groupAmount) + "享" + discount;
            } else if (!CheckUtil.isEmpty(groupAmount))
            {
                return getGroupAmountDesc(groupAmount);
            } else if (!CheckUtil.isEmpty(discount))
            {
                return discount;
            } else
            {
                return "";
            }
        }

        /**
         * The parameter shadows the field; getPreferentialDesc passes the field in. The value is
         * normalised by CheckUtil.Formatmoney and then read with Integer.parseInt. If the
         * formatted text is not a whole number within int range, this throws
         * NumberFormatException, which getPreferentialDesc does not catch.
         */
        public String getGroupAmountDesc(String groupAmount)
        {

            String Amount = CheckUtil.Formatmoney(groupAmount);
            int group = Integer.parseInt(Amount);
            if (group >= 10000)
            {

                // Up to two decimals of 万: 25000 gives "2.5万", 19999 gives "2万", and 9999 stays
                // "9999".
                return new DecimalFormat("0.##").format(group / 10000.0) + "万";
            } else
            {

                // Every value below the cut-off, negatives included, is printed as a plain
                // integer, so -20000 gives "-20000".
                return group + "";
            }

        }

        public void setGroupAmount(String groupAmount)
        {
            this.groupAmount = groupAmount;
        }

        public String getDiscount()
        {
            return CheckUtil.isEmpty(discount) ? "" : discount;
        }

        public void setDiscount(String discount)
        {
            this.discount = discount;
        }
    }

    /**
     * Coupon entry from the detail's coupons list; every getter maps an empty value to "".
     */
    public static class NewHouseCouponBean extends BaseBean
    {
        private String couponContent;

        private String couponId;
        private String couponTitle;
        private String detailPath;
        private String type;

        public String getCouponContent()
        {
            return CheckUtil.isEmpty(couponContent) ? "" : couponContent;
        }

        public void setCouponContent(String couponContent)
        {
            this.couponContent = couponContent;
        }

        public String getCouponId()
        {
            return CheckUtil.isEmpty(couponId) ? "" : couponId;
        }

        public void setCouponId(String couponId)
        {
            this.couponId = couponId;
        }

        public String getCouponTitle()
        {
            return CheckUtil.isEmpty(couponTitle) ? "" : couponTitle;
        }

        public void setCouponTitle(String couponTitle)
        {
            this.couponTitle = couponTitle;
        }

        public String getDetailPath()
        {
            return CheckUtil.isEmpty(detailPath) ? "" : detailPath;
        }

        public void setDetailPath(String detailPath)
        {
            this.detailPath = detailPath;
        }

        public String getType()
        {
            return CheckUtil.isEmpty(type) ? "" : type;
        }

        public void setType(String type)
        {
            this.type = type;
        }
    }
    /**
     * Activity entry with an id, a link and a title, each read with a "" default.
     */
    public static class HouseActivityVoListBean extends BaseBean
    {

        private static final long serialVersionUID = 7182656389488823457L;
        private String activityId;
        private String activityUrl;
        private String title;

        public String getActivityUrl()
        {
            return CheckUtil.isEmpty(activityUrl) ? "" : activityUrl;
        }

        public void setActivityUrl(String activityUrl)
        {
            this.activityUrl = activityUrl;
        }

        public String getActivityId()
        {
            return CheckUtil.isEmpty(activityId) ? "" : activityId;
        }

        public void setActivityId(String activityId)
        {
            this.activityId = activityId;
        }

        public String getTitle()
        {
            return CheckUtil.isEmpty(title) ? "" : title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }
    }

    /**
     * 新房详情佣金对象
     * 
     */
    public static class NewHouseDetailCommissionsBean extends BaseBean
    {

        private static final long serialVersionUID = 7182656389488823457L;

        /**
         * feeType selects which amount getCommissionDesc reads: groupAmount with scale,
         * houseScale, or fixedAmount. The amounts of the other rules are ignored.
         */
        private String projectTypeId;
        private String groupAmount;
        private String remark;
        private String scale; //按比例
        private String fixedAmount;//固定金额
        private String houseScale;//房款比例佣金
        private String feeType;//佣金计费方式：groupbuy-按团购，houseprice-按房款比例，fixamount-固定金额
        private String productName;//产品名称
        private String brokerage;//非固定佣金
        
        
        /**
         * An empty brokerage shows the no-commission placeholder instead of "".
         */
        public String getBrokerage() {
			return CheckUtil.isEmpty(brokerage) ? "暂无佣金":brokerage;
		}

		public void setBrokerage(String brokerage) {
			this.brokerage = brokerage;
		}

		public String getProjectTypeId()
        {
            return CheckUtil.isEmpty(projectTypeId) ? "" : projectTypeId;
        }

        public void setProjectTypeId(String projectTypeId)
        {
            this.projectTypeId = projectTypeId;
        }

        public String getGroupAmount()
        {
            return CheckUtil.isEmpty(groupAmount) ? "" : groupAmount;
        }
        
        /**
         * Chooses the text by the raw feeType, so a null or unrecognised type falls to the last
         * branch and gives the no-commission placeholder. In each known branch, an empty amount,
         * or one that Formatmoney renders as "0", also gives the placeholder before any arithmetic
         * runs.
         */
        public String getCommissionDesc(){
        	String Commission;
        	if ("groupbuy".equals(feeType)){
        		if (CheckUtil.isEmpty(groupAmount)
                        || "0".equals(CheckUtil.Formatmoney(groupAmount))){
                    return "暂无佣金";
                }else{
                	// scale is a percentage: groupAmount 20000 with scale 5 gives 20000 × 0.05 =
                	// 1000.0, which is then formatted and given the per-unit suffix. scale has no
                	// emptiness check of its own, so a null scale throws NullPointerException and
                	// a non-numeric one throws NumberFormatException.
                	double scales = Double.parseDouble(scale) / 100D;
                	// getGroupAmount returns the field unchanged here, because emptiness was
                	// already ruled out above.
                	Commission = CheckUtil.Formatmoney(Double.parseDouble(getGroupAmount()) * scales + "") + "元/套";
            
                }
        		return Commission;
        	}else if ("houseprice".equals(feeType)){
        		if (CheckUtil.isEmpty(houseScale)
                        || "0".equals(CheckUtil.Formatmoney(houseScale))){
                    return "暂无佣金";
                }else{
                	// The percent sign goes on the raw houseScale, not its formatted form, so "3"
                	// gives "3%".
                	Commission = houseScale + "%";
        			return Commission;
                }
        	}else if ("fixamount".equals(feeType)){
        		if (CheckUtil.isEmpty(fixedAmount)
                        || "0".equals(CheckUtil.Formatmoney(fixedAmount))){
                    return "暂无佣金";
                }else{
                	// Produces the same text that getFixedAmount returns for a non-zero amount.
                	Commission = CheckUtil.Formatmoney(fixedAmount) + "元/套";
        			return Commission;
                }
        	}else {
        		return "暂无佣金";
        	}
        }

        public void setGroupAmount(String groupAmount)
        {
            this.groupAmount = groupAmount;
        }

        public String getRemark()
        {
            // An empty remark shows the "none" placeholder (无) rather than "".
            return CheckUtil.isEmpty(remark) ? "无" : remark;
        }

        public void setRemark(String remark)
        {
            this.remark = remark;
        }

        public String getScale()
        {
            return CheckUtil.isEmpty(scale) ? "" : scale;
        }
        
        
        public void setScale(String scale)
        {
            this.scale = scale;
        }

        /**
         * Returns display text, not the stored amount: the formatted value with the per-unit
         * suffix, or the no-commission placeholder when it is empty or formats to "0". Code that
         * needs the raw number cannot get it from this getter.
         */
        public String getFixedAmount()
        {
        	if(CheckUtil.isEmpty(fixedAmount)|| "0".equals(CheckUtil.Formatmoney(fixedAmount)))
        	 {
        		 return "暂无佣金";
        	 }else{
        		 return CheckUtil.Formatmoney(fixedAmount) + "元/套";
        	 }
        }

        public void setFixedAmount(String fixedAmount)
        {
            this.fixedAmount = fixedAmount;
        }

        public String getHouseScale()
        {
            return CheckUtil.isEmpty(houseScale) ? "" : houseScale;
        }

        public void setHouseScale(String houseScale)
        {
            this.houseScale = houseScale;
        }

        public String getFeeType()
        {
            return CheckUtil.isEmpty(feeType) ? "" : feeType;
        }

        public void setFeeType(String feeType)
        {
            this.feeType = feeType;
        }
        
        public String getProductName() {
			return CheckUtil.isEmpty(productName) ? "" :productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		/**
		 * Lists only scale, fixedAmount, houseScale, feeType and productName; the ids,
		 * groupAmount, remark and brokerage are left out.
		 */
		@Override
		public String toString() {
			return "NewHouseDetailCommissionsBean [scale=" + scale
					+ ", fixedAmount=" + fixedAmount + ", houseScale="
					+ houseScale + ", feeType=" + feeType + ", productName="
					+ productName + "]";
		}

    }

    /**
     * 新房房源详情户型
     * 
     */
    public static class HouseTypeBean extends BaseBean
    {

        private static final long serialVersionUID = 7182656389488823457L;
        private String room; // 户型名称
        private String area; // 面积
        private String reference; // 参考总价
        private String pic; // 户型图

        /**
         * Appends the square-metre sign (㎡) to the Formatmoney form of the area; an empty area
         * gives "" with no unit.
         */
        public String getArea()
        {
            return CheckUtil.isEmpty(area) ? "" : CheckUtil.Formatmoney(area) + "㎡";
        }

        public void setArea(String area)
        {
            this.area = area;
        }

        public String getPic()
        {
            return CheckUtil.isEmpty(pic) ? "" : pic;
        }

        public void setPic(String pic)
        {
            this.pic = pic;
        }

        /**
         * The reference total price is returned as stored, with no Formatmoney pass and no unit,
         * unlike the area.
         */
        public String getReference()
        {
            return CheckUtil.isEmpty(reference) ? "" : reference;
        }

        public void setReference(String reference)
        {
            this.reference = reference;
        }

        public String getRoom()
        {
            return CheckUtil.isEmpty(room) ? "" : room;
        }

        public void setRoom(String room)
        {
            this.room = room;
        }
    }
}
