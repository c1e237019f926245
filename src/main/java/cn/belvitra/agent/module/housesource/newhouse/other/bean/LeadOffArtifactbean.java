/*
 * Holds an attaché phone and project-support text. Both getters return a default whenever
 * CheckUtil.isEmpty reports the stored value empty.
 */
package cn.belvitra.agent.module.housesource.newhouse.other.bean;

import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.usage.CheckUtil;

public class LeadOffArtifactbean  extends BaseBean{

		private String AttachePhone;
		private String ProjectSupport;
		public String getAttachePhone() {
			// An empty phone falls back to a fixed service number, so callers always get something
			// to dial.
			return CheckUtil.isEmpty(AttachePhone) ?"400-555-0100":AttachePhone;
		}
		public void setAttachePhone(String attachePhone) {
			this.AttachePhone = attachePhone;
		}
		public String getProjectSupport() {
			return CheckUtil.isEmpty(ProjectSupport) ?"":ProjectSupport;
		}
		public void setProjectSupport(String projectSupport) {
			this.ProjectSupport = projectSupport;
		}
		
		
}
