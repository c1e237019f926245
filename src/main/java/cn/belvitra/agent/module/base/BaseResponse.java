/*
 * Holds a server response's envelope: a status code, a detail message, an extra key, paging
 * counters and the payload as raw text in data. Callers check isOk() before reading data. The
 * getters for detail and the paging fields return a default for any value CheckUtil.isEmpty treats
 * as empty.
 */
package cn.belvitra.agent.module.base;

import cn.belvitra.agent.usage.CheckUtil;

public class BaseResponse extends BaseBean {

	private static final long serialVersionUID = -3861170653890975999L;

	/**
	 * 网络连接响应码
	 */
	private String status;

	/**
	 * 网络连接说明信息
	 */
	private String detail;

	/**
	 * 其他附加信息
	 */
	private String key;

	/**
	 * 每页条数
	 */
	private String pageSize;

	/**
	 * 当前页码
	 */
	private String pageNumber;

	/**
	 * 总条数
	 */
	private String totalSize;

	/**
	 * 总页数
	 */
	private String totalPage;

	/**
	 * 具体下行的数据返回json
	 */
	public String data;

	/**
	 * Only a status of exactly "1" counts as success; null, empty, "0" or "01" all return false.
	 */
	public boolean isOk() {
		if (!CheckUtil.isEmpty(status) && "1".equals(status)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The raw data text; subclasses override it to return data parsed into their own bean.
	 */
	public Object getData() {
		return data;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDetail() {
		return CheckUtil.isEmpty(detail) ? "" : detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Empty paging fields default to a page size and total size of "0" and to a page number and
	 * page count of "1", so a response without paging reads as a single empty page.
	 */
	public String getPageSize() {
		return CheckUtil.isEmpty(pageSize) ? "0" : pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getPageNumber() {
		return CheckUtil.isEmpty(pageNumber) ? "1" : pageNumber;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public String getTotalSize() {
		return CheckUtil.isEmpty(totalSize) ? "0" : totalSize;
	}

	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}

	public String getTotalPage() {
		return CheckUtil.isEmpty(totalPage) ? "1" : totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	@Override
	public String toString() {
		return "BaseReqMode [status=" + status + ", detail=" + detail + ", key="
				+ key + ", data=" + data + "]";
	}

}
