/*
 * Holds the request parameter names for paging and city, the default page size and first page
 * number, and the field names read from server responses.
 */
package cn.belvitra.agent.constant.http;

/**
 * Http请求
 */
public class HttpKeyStatic {

    // url标题
    public static final String REQUEST_KEY_PAGENO = "pageNumber";
    public static final String REQUEST_KEY_PAGESIZE = "pageSize";
    public static final String REQUEST_KEY_CITYCODE = "cityId";
    /**
     * Paging is 1-based, so a first list request sends pageNumber=1 with pageSize=10.
     */
    public static final int COMMON_LIST_PAGE_SIZE = 10;
    public static final int COMMON_LIST_PAGE_FIRST_NO = 1;
    // url 里的状态码
    public static final String RESPONSE_STATUS = "status";
    // 返回的的标题 ，Key ，列表
    public static final String RESPONSE_TOKEN = "key";
    public static final String RESPONSE_DATA = "data";
    public static final String RESPONSE_LIST_KEY = "content";
    /**
     * Same key as RESPONSE_STATUS.
     */
    public static final String RESPONSE_KEY_STATUS = "status";
    public static final String RESPONSE_DESC = "detail";

    public static final String REQUEST_FAIL = "网络出现异常";
}
