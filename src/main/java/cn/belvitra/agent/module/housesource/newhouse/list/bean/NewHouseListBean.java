/*
 * Holds one new-house listing as strings and turns them into display text. Most getters swap a
 * value that CheckUtil.isEmpty reports as empty for "" or for a fixed label. getCommissionMin and
 * getCommissionMax return the raw field instead. getCommissionMoney reads commissionType,
 * commissionMin and commissionMax and builds the commission label from them. brokerageScope has
 * its own getter and is not read there.
 */
package cn.belvitra.agent.module.housesource.newhouse.list.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.MyLog;

public class NewHouseListBean extends BaseBean {

	private String houseName;
	private String houseAddress;
	private String houseAvgPrice;
	private String isCoupon;//是否优惠
	private String commissionType;//佣金类型
	/**
	 * Lower commission bound as text. Its meaning follows commissionType: it is a percentage for
	 * houseprice, and otherwise a figure that is divided by 10000 for display.
	 */
	private String commissionMin;//佣金范围
	private String commissionMax;
	private String visitAward;//到访奖
	private String dealAward;//成交奖
	private String housePic;
 	private String projectId;
 	private String housesId;
 	
 	private String houseType;
 	
 	private String isCollection;
 	
 	private String hotHouse;
 	private String newHouse;
 	
  	public String getHouseType() {
		return CheckUtil.isEmpty(houseType)?"":houseType;
	}
	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}
	public String getHousesId() {
		return CheckUtil.isEmpty(housesId)?"":housesId;
	}
	public void setHousesId(String housesId) {
		this.housesId = housesId;
	}
	public String getIsCollection() {
		return CheckUtil.isEmpty(isCollection)?"":isCollection;
	}
	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}
	/**
	 * Unlike most getters here, returns the field as stored, null included; getCommissionMoney
	 * reads the field only after its own emptiness check.
	 */
	public String getCommissionMax() {
		return commissionMax;
	}
	public void setCommissionMax(String commissionMax) {
		this.commissionMax = commissionMax;
	}
	/**
	 * Also returns the raw field, like getCommissionMax.
	 */
	public String getCommissionMin() {
		return commissionMin;
	}
	public void setCommissionMin(String commissionMin) {
		this.commissionMin = commissionMin;
	}
 	/**
 	 * Falls back to 暂无佣金 when brokerageScope is empty.
 	 */
 	public String getBrokerageScope() {
		return CheckUtil.isEmpty(brokerageScope)?"暂无佣金":brokerageScope;
	}
 	
 	public void setBrokerageScope(String brokerageScope) {
		this.brokerageScope = brokerageScope;
	}
 	
	/**
	 * Builds the commission label. The type picks a suffix: groupbuy and fixamount give 万,
	 * houseprice gives %, and anything else gives none. For a non-% suffix, each bound is divided
	 * by 10000 and printed as a double, so groupbuy with min 15000 and max 25000 gives 1.5 and 2.5
	 * and the result 1.5万 - 2.5万. A bound that is empty or exactly "0" counts as absent, and with
	 * both absent the result is 暂无佣金.
	 */
	public String getCommissionMoney(){
 		String Money="";
 	 	String charAt="";
//		brokerage_scope string  null 佣金范围
// 		commission_type  string 佣金类型: groupbuy（团购） houseprice(房屋售价) fixamount(固定金额)
// 		commission_min string  null 最小佣金值
// 		commission_max string  null 最大佣金值
 		
 		String commission_type = getCommissionType();
 		if("groupbuy".equals(commission_type)){
 			charAt="万";
 		}else if("houseprice".equals(commission_type)){
 			charAt="%";
 		}else if("fixamount".equals(commission_type)){
 			charAt="万";
 		}else{
 			charAt="";
 		}
 		String brokerage_scope_min="";
 		String brokerage_scope_max="";
 		// For %, the raw text is kept. Otherwise a non-numeric bound makes Double.parseDouble
 		// throw NumberFormatException out of this method.
 		if(!CheckUtil.isEmpty(commissionMin)&&!"0".equals(commissionMin)){
 		if("%".equals(charAt)){
 			
 			brokerage_scope_min=getCommissionMin();
 			}else{
 				brokerage_scope_min=(Double.parseDouble(commissionMin)/10000.0)+"";
 			}
 		}
 		if(!CheckUtil.isEmpty(commissionMax)&&!"0".equals(commissionMax)){
 		if("%".equals(charAt)){
 			brokerage_scope_max=getCommissionMax();
 			}else{
 				brokerage_scope_max=(Double.parseDouble(commissionMax)/10000.0)+"";
 			}
 		}
 		 
 	 
		// Values from the division always contain a dot, e.g. 2.0 for 20000. When the fraction
		// part is all zeros (one to three digits), the value goes through CheckUtil.Formatmoney;
		// otherwise it stays as it is, e.g. 1.5.
		if(brokerage_scope_min.contains(".")){
			String[] split = brokerage_scope_min.split("\\.");
			//用.来分割字符串
			MyLog.d("MyLog", split[0]+"---"+split[1]+"----");
			if(split[1].toString().length()==1){
				if(split[1].equals("0")){
					brokerage_scope_min = CheckUtil.Formatmoney(brokerage_scope_min);
				}
			}else if(split[1].length()==2){
				if(split[1].equals("00")){
					brokerage_scope_min = CheckUtil.Formatmoney(brokerage_scope_min);
				}
			}else if(split[1].length()==3){
				if(split[1].equals("000")){
					brokerage_scope_min = CheckUtil.Formatmoney(brokerage_scope_min);
				}
			}
		}
		// Same trailing-zero handling, applied to the upper bound.
		if(brokerage_scope_max.contains(".")){
			String[] split = brokerage_scope_max.split("\\.");
			//用.来分割字符串
			if(split[1].length()==1){
				if(split[1].equals("0")){
					brokerage_scope_max = CheckUtil.Formatmoney(brokerage_scope_max);
				}
			}else if(split[1].length()==2){
				if(split[1].equals("00")){
					brokerage_scope_max = CheckUtil.Formatmoney(brokerage_scope_max);
				}
			}else if(split[1].length()==3){
				if(split[1].equals("000")){
					brokerage_scope_max = CheckUtil.Formatmoney(brokerage_scope_max);
				}
			}
		}
		
 		
 		// With both bounds present, equal formatted texts collapse to one value, e.g. 5% rather
 		// than 5% - 5%.
 		if(!CheckUtil.isEmpty(commissionMin)&&!CheckUtil.isEmpty(commissionMax)&&!"0".equals(commissionMin)&&!"0".equals(commissionMax)){
 			if(brokerage_scope_min.equals(brokerage_scope_max)){
 				Money=brokerage_scope_min+charAt ;
 			}else{
 				Money=brokerage_scope_min+charAt +" - "+brokerage_scope_max+charAt;
 			}
 		}else{
 			// With only one bound present, that bound alone is shown with the suffix.
 			if(!CheckUtil.isEmpty(commissionMin)&&!"0".equals(commissionMin)){
 				Money=brokerage_scope_min+charAt ;
 			}else if( !CheckUtil.isEmpty(commissionMax)&&!"0".equals(commissionMax)){
 				Money=brokerage_scope_max+charAt ;
 			}else{
 				Money="暂无佣金";
 			}
 		}
 		
 	       return Money;
 	}

 	private String brokerageScope;
 	

	public String getHotHouse() {
		return CheckUtil.isEmpty(hotHouse)?"":hotHouse;
	}
	public void setHotHouse(String hotHouse) {
		this.hotHouse = hotHouse;
	}
	public String getNewHouse() {
		return CheckUtil.isEmpty(newHouse)?"":newHouse;
	}

	public void setNewHouse(String newHouse) {
		this.newHouse = newHouse;
	}
	public String getProjectId() {
		return CheckUtil.isEmpty(projectId)?"":projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getHousePic() {
		return CheckUtil.isEmpty(housePic)?"":housePic;
	}
	public void setHousePic(String housePic) {
		this.housePic = housePic;
	}
	public String getHouseName() {
		return CheckUtil.isEmpty(houseName)?"":houseName;
	}
	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}
	public String getHouseAddress() {
		return CheckUtil.isEmpty(houseAddress)?"":houseAddress;
	}
	public void setHouseAddress(String houseAddress) {
		this.houseAddress = houseAddress;
	}
	/**
	 * Prefixes 均价： and appends 元/㎡, so 12000 gives 均价：12000元/㎡; an empty price gives 均价：待定.
	 */
	public String getHouseAvgPrice() {
		return CheckUtil.isEmpty(houseAvgPrice)?"均价：待定":"均价：" + houseAvgPrice + "元/㎡";
	}
	public void setHouseAvgPrice(String houseAvgPrice) {
		this.houseAvgPrice = houseAvgPrice;
	}
	public String getIsCoupon() {
		return CheckUtil.isEmpty(isCoupon)?"":isCoupon;
	}
	public void setIsCoupon(String isCoupon) {
		this.isCoupon = isCoupon;
	}
	public String getVisitAward() {
		return CheckUtil.isEmpty(visitAward)?"":visitAward;
	}
	public void setVisitAward(String visitAward) {
		this.visitAward = visitAward;
	}
	public String getDealAward() {
		return CheckUtil.isEmpty(dealAward)?"":dealAward;
	}
	public void setDealAward(String dealAward) {
		this.dealAward = dealAward;
	}
	public String getCommissionType() {
		return CheckUtil.isEmpty(commissionType)?"":commissionType;
	}
	public void setCommissionType(String commissionType) {
		this.commissionType = commissionType;
	}
}
