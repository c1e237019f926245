/*
 * Header statistics for the client-grabbing screen. The inherited data string is parsed into a
 * RobClientInfoDetailBean on the first getData call and cached. The detail bean stores counts and
 * identifiers as strings, and each getter substitutes "" for an empty value.
 */
package cn.belvitra.agent.module.index.robclient.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

/**
 * 客源抢入头部信息
 */
public class RobClientInfoBean extends BaseResponse {
	private static final long serialVersionUID = 4339024139728494395L;

	/**
	 * 实际需要填充对象
	 */
	private RobClientInfoDetailBean mRobClientInfoDetailBean = null;
	
	//返回真正的内容
	@Override
	public RobClientInfoDetailBean getData() {
		// The cache is only filled when data is non-empty. Until then every call re-checks data,
		// and it returns null while data stays empty.
		if (mRobClientInfoDetailBean == null && !CheckUtil.isEmpty(data)) {
			mRobClientInfoDetailBean = CommonUtil.strToBean(data, RobClientInfoDetailBean.class);
		}
		return mRobClientInfoDetailBean;
	}
	
	/**
	 * The counts stay strings. Callers doing arithmetic must parse them and handle the "" that is
	 * returned for missing values.
	 */
	public static class RobClientInfoDetailBean extends BaseBean{
		private static final long serialVersionUID = 639895509792062114L;
		
		private String hisRobNum;//累计抢单量
		private String myRobNum;//我的在售
		private String releaseNum;//共释放(次/周)
		private String remainingNum;//剩余次数(次/周)
		private String brokerId;//经纪人ID
		private String cityId;//城市ID
		public String getHisRobNum() {
			return CheckUtil.isEmpty(hisRobNum) ? "" : hisRobNum;
		}
		public void setHisRobNum(String hisRobNum) {
			this.hisRobNum = hisRobNum;
		}
		public String getMyRobNum() {
			return CheckUtil.isEmpty(myRobNum) ? "" : myRobNum;
		}
		public void setMyRobNum(String myRobNum) {
			this.myRobNum = myRobNum;
		}
		public String getReleaseNum() {
			return CheckUtil.isEmpty(releaseNum) ? "" : releaseNum;
		}
		public void setReleaseNum(String releaseNum) {
			this.releaseNum = releaseNum;
		}
		public String getRemainingNum() {
			return CheckUtil.isEmpty(remainingNum) ? "" : remainingNum;
		}
		public void setRemainingNum(String remainingNum) {
			this.remainingNum = remainingNum;
		}
		public String getBrokerId() {
			return CheckUtil.isEmpty(brokerId) ? "" : brokerId;
		}
		public void setBrokerId(String brokerId) {
			this.brokerId = brokerId;
		}
		public String getCityId() {
			return CheckUtil.isEmpty(cityId) ? "" : cityId;
		}
		public void setCityId(String cityId) {
			this.cityId = cityId;
		}
	}
}
