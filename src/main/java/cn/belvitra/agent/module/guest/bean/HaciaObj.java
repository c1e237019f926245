package cn.belvitra.agent.module.guest.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;

import java.util.ArrayList;

/**
 * 数据字典（房源标签、朝向、装修）
 */
public class HaciaObj extends BaseResponse {
	private static final long serialVersionUID = -1327719283370413455L;

	private ArrayList<HaciaData> haciaDatas;

	/**
	 * The dictionary entries parsed from data, once; empty when data is empty.
	 */
	@Override
	public ArrayList<HaciaData> getData() {
		if (haciaDatas == null) {
			haciaDatas = CheckUtil.isEmpty(data) ? new ArrayList<HaciaData>()
					: CommonUtil.strToList(data, HaciaData.class);
		}
		return haciaDatas;
	}

	/**
	 * One dictionary entry: its code (sent to the server) and its name (shown).
	 */
	public static class HaciaData extends BaseBean {
		private static final long serialVersionUID = 6504630411418187023L;
		private String code;
		private String name;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
