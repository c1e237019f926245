/*
 * Response for grabbing a house. getData lazily parses the inherited data string into a
 * RobHouseDetailBean and caches it. The detail bean formats size and price for display: the size
 * gets a ㎡ suffix, and the price is rescaled by getScdhandHousesPrices. The other getters return
 * "" for empty values.
 */
package cn.belvitra.agent.module.index.robclient.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class RobHouseBean extends BaseResponse {
	private static final long serialVersionUID = 4339024139728494395L;

	/**
	 * 实际需要填充对象
	 */
	private RobHouseDetailBean mRobClientInfoDetailBean = null;
	
	//返回真正的内容
	@Override
	public RobHouseDetailBean getData() {
		// Parsed on the first call with non-empty data. After that the cached bean is returned,
		// even if data later changes.
		if (mRobClientInfoDetailBean == null && !CheckUtil.isEmpty(data)) {
			mRobClientInfoDetailBean = CommonUtil.strToBean(data, RobHouseDetailBean.class);
		}
		return mRobClientInfoDetailBean;
	}

	public static class RobHouseDetailBean extends BaseBean {

		private String housePoolId;// 房源Id
		private String villageName;// 楼盘名称
		private String scdhandHousesSize; // 建筑面积
		private String scdhandHousesPrice; // 售价
		private String scdhandHousesType; // 户型
		private String housesRobRecordId; // 抢抢单记录ID
		private String version; // 版本号
		public String getHousePoolId() {
			return CheckUtil.isEmpty(housePoolId) ? "" : housePoolId;
		}
		public void setHousePoolId(String housePoolId) {
			this.housePoolId = housePoolId;
		}
		public String getVillageName() {
			return CheckUtil.isEmpty(villageName) ? "" : villageName;
		}
		public void setVillageName(String villageName) {
			this.villageName = villageName;
		}
		public String getScdhandHousesSize() {
			// For example, "89" returns "89㎡", while an empty value returns "" without a unit.
			return CheckUtil.isEmpty(scdhandHousesSize) ? "" : scdhandHousesSize + "㎡";
		}
		public void setScdhandHousesSize(String scdhandHousesSize) {
			this.scdhandHousesSize = scdhandHousesSize;
		}
		
		public String getScdhandHousesPrice() {
			// Delegates to getScdhandHousesPrices, so the returned price has no unit suffix.
			return CheckUtil.isEmpty(scdhandHousesPrice) ? "" : getScdhandHousesPrices(scdhandHousesPrice) + "";
		}
		public void setScdhandHousesPrice(String scdhandHousesPrice) {
			this.scdhandHousesPrice = scdhandHousesPrice;
		}

		// 将以元为单位的价格换算成以万元为单位, 最多保留两位小数
		public String getScdhandHousesPrices(String scdhandHousesPrice) {
			// Traced examples: "1500000" gives "150.00", which is trimmed to "150". "1234567"
			// gives "123.46" with DecimalFormat's default half-even rounding. "5000" formats as
			// ".50", because the pattern has no required integer digit, and the final step turns
			// it into "0.50". "0" formats as ".00", which trims to "" and returns "". A
			// non-numeric input throws inside the try block, and "" is returned.
			String price="";
			try {
				BigDecimal bigDecimal = new BigDecimal(scdhandHousesPrice);
				double priceInTenThousand = bigDecimal.doubleValue() / 10000;
				DecimalFormat decimalFormat = new DecimalFormat("#.00");
				BigDecimal bigDecimals = new BigDecimal(priceInTenThousand);
				String youhui = decimalFormat.format(bigDecimals);
				if (youhui.endsWith(".00")) {
					// Trims only a whole-number result. "123.40" keeps both decimals.
					youhui = youhui.replace(".00", "");
				}
				// Adds back the leading zero that "#.00" leaves off for values below one.
				price = CheckUtil.isEmpty(youhui) ? "" : Double.parseDouble(youhui) < 1.0 ? "0" + youhui : youhui;
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			return price;
		}
		
		public String getScdhandHousesType() {
			return CheckUtil.isEmpty(scdhandHousesType) ? "" : scdhandHousesType;
		}
		public void setScdhandHousesType(String scdhandHousesType) {
			this.scdhandHousesType = scdhandHousesType;
		}
		public String getHousesRobRecordId() { 
			return CheckUtil.isEmpty(housesRobRecordId) ? "" : housesRobRecordId;
		}
		public void setHousesRobRecordId(String housesRobRecordId) {
			this.housesRobRecordId = housesRobRecordId;
		}
		public String getVersion() {
			return CheckUtil.isEmpty(version) ? "" : version;
		}
		public void setVersion(String version) {
			this.version = version;
		}
		
	}
}
