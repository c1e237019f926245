/*
 * Collects server endpoint URLs as string constants, each built by appending a module path and a
 * .do action to one private base, so every constant here targets the same host and context path.
 * Callers hand these constants to their HTTP layer, and a few end in '?' so query parameters can
 * follow directly. A separate private image base feeds getImagePrefix, which turns relative image
 * paths into absolute URLs and leaves absolute ones alone. The class holds no mutable state; all
 * values are fixed when the class is initialized.
 */
package cn.belvitra.agent.constant.http;

public class HttpAddressStatic {

 /**
  * Shared base for every public endpoint below; each constant is a compile-time concatenation of
  * literals, so other classes get the full string inlined when they are compiled, and a change to
  * this base reaches callers only once they are recompiled too.
  */
 private static final String IP_PREFIX = "http://api.agent.example:210/partner-mobile-app";

    // 上传图片
    public static final String URLSTR = IP_PREFIX + "/sys/upload.do";
    /**
     * Account actions under /login: registration, login and logout; the check-code constants that
     * follow send a verification code and validate it, with one validation action for registration
     * and another for password reset.
     */
    public static final String REGISTER = IP_PREFIX + "/login/register.do";
    public static final String LOGIN = IP_PREFIX + "/login/login.do";
    public static final String LOGOUT = IP_PREFIX + "/login/loginOut.do";
    public static final String SENDVALIDATE = IP_PREFIX
            + "/login/getCheckCode.do";
    public static final String CHECKVALIDATEREGISTER = IP_PREFIX
            + "/login/checkCode.do";
    public static final String CHECKVALIDATEFORGET = IP_PREFIX
            + "/login/validatePwdCheckCode.do";
    // 获取客户列表
    public static final String CLIENTLIST = IP_PREFIX + "/clients/clientList.do";
    // 获取客户数目
    public static final String CLIENTITEMS = IP_PREFIX + "/clients/items.do";
    // 客户录入
    public static final String CLIENTENTRY = IP_PREFIX + "/client/entry.do";
    // 客户编辑
    public static final String CLIENTEDIT = IP_PREFIX + "/client/edit.do";
    // 查看客户详情
    public static final String CLINETDETAIL = IP_PREFIX + "/client/detail.do";
    // 抢客户详情
    public static final String CLIENTDETAILINFO = IP_PREFIX
            + "/rob/clientDetailInfo.do";
    // 抢客户放弃
    public static final String ROB_GIVEUP = IP_PREFIX + "/rob/giveUp.do";
    // 抢客户解锁
    public static final String ROB_UNLOCK = IP_PREFIX + "/rob/unlock.do";
    // 抢客户
    public static final String ROB_CLIENT = IP_PREFIX + "/rob/robClient.do";
    // 抢客户
    public static final String ROB_CLIENT_INFO = IP_PREFIX
            + "/rob/robClientInfo.do";
    // 修改二手房源资料
    public static final String UPDATEMYSCHHOUSES = IP_PREFIX
            + "/myStore/editHouses.do";
    // 放下
    public static final String PUT_DOWN = IP_PREFIX + "/myStore/putDown.do";
    // 我的房源刷新
    public static final String MYHOUSE_REFRESH = IP_PREFIX
            + "/myStore/refresh.do";
    // 经纪人平台来源
    public static final String MYHOUSE_SOURCE = IP_PREFIX
            + "/myStore/myHousesList.do";
    /**
     * Collected-house list; MYHOUSE_NEWCOLLECT below is a separate action, myNewCollectList, in
     * the same /myStore module.
     */
    public static final String MYHOUSE_COLLECT = IP_PREFIX
            + "/myStore/myCollectList.do";

    public static final String MYHOUSE_NEWCOLLECT = IP_PREFIX
            + "/myStore/myNewCollectList.do";

    // 获取字典
    public static final String DICTIONARYINFO = IP_PREFIX
            + "/sys/getParameters.do";
    // 消息通知
    public static final String INMSGLIST_URL = IP_PREFIX + "/login/getInMsgList.do";
    /**
     * Message lists are split by category, each with its own action under /login; MSGLIST_URL and
     * MSGDETAIL_URL fetch the general list and a single message's detail.
     */
    public static final String OUTMSGLIST_URL = IP_PREFIX + "/login/getOutMsgList.do";
    public static final String RENTALMSGLIST_URL = IP_PREFIX + "/login/getRentalMsgList.do";
    public static final String HIMSGLIST_URL = IP_PREFIX + "/login/getHiMsgList.do";
    public static final String MSGLIST_URL = IP_PREFIX + "/login/getMsgList.do";
    public static final String MSGDETAIL_URL = IP_PREFIX + "/login/getMsgDetail.do";
    /**
     * These four personal-center constants end with '?', so the caller appends its query string
     * such as key=value&key2=value2 directly; adding another '?' would make it part of the first
     * parameter name.
     */
    public static final String HIBROKER_URL = IP_PREFIX + "/personalCenter/hiBroker.do?";
    public static final String SCANBROKER_URL = IP_PREFIX + "/personalCenter/scanBroker.do?";
    public static final String ORGANIZATION_RANK = IP_PREFIX + "/personalCenter/orgRankingList.do?";
    public static final String PERSONAL_RANK = IP_PREFIX + "/personalCenter/brokerRankingList.do?";
    public static final String MESSAGEREAD = IP_PREFIX + "/login/messageRead.do";
    public static final String COUPONMSGLIST_URL = IP_PREFIX + "/login/getCouponMsgList.do";


    public static final String MESSAGEREPLAY_URL = IP_PREFIX + "/login/messageReplay.do";
    public static final String GETNUMBER = IP_PREFIX + "/sys/getSMSNumber.do";

    /**
     * Appointment module; APPOINT_HISTORY_LIST further down uses the same /appointment path.
     */
    public static final String JUDGEINTEGRATE = IP_PREFIX + "/appointment/judgeIntegrate.do";
    public static final String TAKELOOK = IP_PREFIX + "/appointment/appointmentHouse.do";
    public static final String INDEX_NEWS_LIST = IP_PREFIX + "/login/getMessageReplay.do";
    public static final String ME_INDEX = IP_PREFIX + "/personalCenter/index.do";
    public static final String ME_BROKERINFO = IP_PREFIX + "/login/getBrokerInfo.do";


    // app 升级
    public static final String IS_NEED_UPDATE = IP_PREFIX + "/appVersion/getReleaseInfo.do";
    // 提交身份证信息
    public static final String AUTH_SUBMIT = IP_PREFIX + "/realAuth/authSubmit.do";
    // 姓名手机号核验
    public static final String CHECK_PWD = IP_PREFIX + "/realAuth/checkPwd.do";
    // 查询保存状态

    public static final String REALNAME_INFO = IP_PREFIX + "/realAuth/realnameInfo.do";

    /**
     * Wallet transactions: a list action and a per-deal detail action; withdrawal calls live
     * separately under /withdraw.
     */
    public static final String WALLETLIST = IP_PREFIX + "/wallets/dealList.do";
    public static final String WALLETLISTDETAIL = IP_PREFIX + "/wallets/dealDetail.do";
    public static final String CHANGECITY = IP_PREFIX
            + "/personalCenter/changeCity.do";
    // 获取全部城市
    public static final String GET_ALL_CITY = IP_PREFIX
            + "/city/findAllCity.do";
    // 获取合作城市详情
    public static final String GET_COOPERATE_CITY = IP_PREFIX
            + "/city/findCooperateCityDetails.do";

    // 经纪人关联客户接口
    public static final String CLIENT_ASSOCIATECLIENT = IP_PREFIX
            + "/client/associateClient.do";
    // 经纪人我关联的客户
    public static final String CLIENT_ASSOCIATED = IP_PREFIX
            + "/client/associatedList.do";
    // 我关联的房源
    public static final String RELATEGUEST = IP_PREFIX
            + "/MyHousesInfo/associatedClientHouse.do?";
    // 服务产品列表
    public static final String SERVICEPRODUCTURL = IP_PREFIX
            + "/myStore/myHousesList.do";

    // 二手房列表
    public static final String SECONDHAND_HOUSE_LIST = IP_PREFIX
            + "/MyHousesInfo/findScdHandHouses.do";

    // 二手房详情
    public static final String SECOND_HAND_DETAIL = IP_PREFIX
            + "/MyHousesInfo/findByDetails.do";

    // 房源建议
    public static final String SECOND_HAND_ADVICE = IP_PREFIX
            + "/MyHousesInfo/houseComplain.do";


    // 发布二手房源信息
    public static final String PUBLISHOUSHINFO = IP_PREFIX
            + "/MyHousesInfo/saveScdHandHouses.do";
    // 编辑二手房源图片
    public static final String EDITEOUSHINFO = IP_PREFIX
            + "/MyHousesInfo/updateHousePic.do";

    // 关联客户一键搜素
    public static final String MATESCDHOUSELIST = IP_PREFIX
            + "/client/mateScdHouseList.do";

    // 搜藏房源
    public static final String COLLECT_HOUSE = IP_PREFIX
            + "/MyHousesInfo/collect.do";
    // 取消收藏
    public static final String CANCEL_COLLECT_HOUSE = IP_PREFIX
            + "/MyHousesInfo/noCollect.do";
    // 新房详情
    public static final String NEW_HOUSE_DETAIL = IP_PREFIX
            + "/newHouse/detail.do?";
    // 新房搜索条件
    public static final String NEW_HOUSE_CRITERIA = IP_PREFIX
            + "/newHouse/searchCriteria.do";
    // 收藏新房
    public static final String MYCOLLECT = IP_PREFIX
            + "/newHouse/myCollect.do";
    // 取消收藏新房
    public static final String NOMYCOLLECT = IP_PREFIX
            + "/newHouse/noMyCollect.do";
    // 带看
    public static final String GUIDE_THE_GUEST = IP_PREFIX
            + "/newHouse/guideTheGuest.do";
    // 报备列表
    public static final String REPORTGUESTLIST = IP_PREFIX
            + "/newHouse/clientList.do";
    // 报备
    public static final String REPORTGUEST = IP_PREFIX
            + "/newHouse/recommendClient.do";
    /**
     * Withdrawal module: withdraw-password and login-password validation, checking whether a
     * withdraw password exists, setting it, reading the last application time and applying all
     * share /withdraw.
     */
    public static final String CHECKWITHCASHPASSWD = IP_PREFIX
            + "/withdraw/validateWithdrawPasswd.do";
    public static final String CHECKLOGINPASSWD = IP_PREFIX
            + "/withdraw/validateLoginPasswd.do";
    public static final String GETLASTEXTRACTTIME = IP_PREFIX
            + "/withdraw/getLastApplayTime.do";
    public static final String ISWITHDOWNCASHPWD = IP_PREFIX
            + "/withdraw/hasWithdrawPasswd.do";
    public static final String SETWITHCASHPASSWD = IP_PREFIX
            + "/withdraw/setWithdrawPasswd.do";
    public static final String WITHCASH = IP_PREFIX
            + "/withdraw/applyWithdraw.do";
    // 获取已经报备的新房列表
    public final static String HAD_REPORT_LIST =
            IP_PREFIX + "/newHouse/recommendedClient.do";
    // 新房列表:
    public final static String GET_NEW_HOUSE_LIST =
            IP_PREFIX + "/newHouse/list.do";
    // 经纪人推荐新房给客户
    public final static String RECOMMENDNEWHOUSE =
            IP_PREFIX + "/client/recommendNewHouse.do?";
    // 给客户设置了意向
    public final static String SETINTENTION =
            IP_PREFIX + "/client/setIntention.do";

    /**
     * Lists new houses already recommended to a client; unlike RECOMMENDNEWHOUSE above it has no
     * trailing '?', so parameters must be added with their own separator or sent in the request
     * body.
     */
    public final static String RECOMMENDNEWHOUSELIST =
            IP_PREFIX + "/client/recommendNewHouseList.do";
    public final static String ADDINSERTINGCOIL = IP_PREFIX
            + "/invite/sendInviteCode.do";

    // 活动相关
    public final static String ISBEFORESHARE = IP_PREFIX
            + "/app6/activity/beforeShare.do";
    /**
     * Activity actions carry an extra /app6 segment after the base, unlike the rest of the class,
     * so the full path is base plus /app6/activity/ plus the action.
     */
    public final static String NEWREDNUM = IP_PREFIX
            + "/app6/activity/newRedNum.do";
    public final static String OPENREDPACKAGE = IP_PREFIX
            + "/app6/activity/openRedPackage.do";
    public final static String SUCESSSHARE = IP_PREFIX
            + "/app6/activity/sucessShare.do";
    public final static String MYREDPACKAGE = IP_PREFIX
            + "/app6/activity/myRedPackage.do";

    // 分享回调接口
    public final static String SHARECALLBACK = IP_PREFIX
            + "/newHouse/shareCallback.do";
    // 咨询分享回调
    public final static String ZXSHARECALLBACK = IP_PREFIX
            + "/sys/shareCallback.do";

    /**
     * Bank card module: adding a card here, and listing cards, bank types, bind validation,
     * unbinding and choosing the default further down, all under /bank.
     */
    public static final String ADDBANKCARD = IP_PREFIX
            + "/bank/addCreditCard.do";
    /**
     * Same path as HOUSE_DYNAMIC_LOCK, /myStore/unLock.do, so both constants reach one server
     * action.
     */
    public static final String UNLOCK = IP_PREFIX
            + "/myStore/unLock.do";

    // 距离现在位置最近的房源
    public static final String NEARBYDLNGLAT = IP_PREFIX + "/sys/searchByLngLat.do";
    /**
     * Saves the device's latitude and longitude under /login, next to the nearest-house search by
     * coordinates above.
     */
    public static final String SAVELALONGITUDE = IP_PREFIX + "/login/saveLaLongitude.do";

    // 经纪人列表审核接口
    public static final String OPENUPBROKER = IP_PREFIX + "/bindStore/openUpBrokerToBindStore.do";

    /**
     * Village list lookup sits in the /sys module with upload, dictionary parameters and SMS
     * number.
     */
    public static final String SEARCHANTOVILLAGE = IP_PREFIX + "/sys/getVillageList.do";
    public static final String QUERYCLIENTDEALAMOUNT = IP_PREFIX + "/client/queryClientDealAmount.do";

    public static final String SETPASSWORD = IP_PREFIX + "/login/setForgetPwd.do";

    /**
     * Client module calls from here to AGAINSENDMESSAGE cover store-binding checks, send-look
     * requests and deal amounts; SENDLOOK hits repeatSendLook while SENDLOOK2 hits sendLook, two
     * different actions.
     */
    public static final String BINDSTORE = IP_PREFIX + "/client/checkBindStore.do";

    public static final String SENDLOOK = IP_PREFIX + "/client/repeatSendLook.do";

    public static final String SENDLOOK2 = IP_PREFIX + "/client/sendLook.do";

    public static final String SAVECLIENTDEALAMOUNT = IP_PREFIX + "/client/saveClientDealAmount.do";

    public static final String GETCLIENTSELECT = IP_PREFIX + "/client/getClientSelect.do";

    public static final String MATECLIENTTOSEARCH = IP_PREFIX + "/client/mateClientToSearch.do";

    public static final String READ_POINTMSG = IP_PREFIX + "/login/getReadPointMsg.do";

    /**
     * Broker-to-store binding has three actions under /bindStore: open up, not open, and show
     * status.
     */
    public static final String NOTOPENUPBROKER = IP_PREFIX + "/bindStore/notOpenBrokerToBindStore.do";

    public static final String SHOWBINDSTORESTATUS = IP_PREFIX + "/bindStore/showBindStoreStatus.do";

    public static final String MATCHSECONDHOUSE = IP_PREFIX + "/client/matchSecondHouse.do";

    /**
     * Service module: chance list, saving a chance, and the service product list two constants
     * below.
     */
    public static final String SERVICEGUEST = IP_PREFIX + "/service/chanceList.do";

    public static final String ADDSERVICEGUEST = IP_PREFIX + "/service/saveChance.do";

    public static final String AGAINSENDMESSAGE = IP_PREFIX + "/client/againSendMessage.do";

    public static final String SERVICEPRODUCT = IP_PREFIX + "/service/serviceProductList.do";

    /**
     * Creating an organization is under /login, while its admin info and partner broker and store
     * management live under /admin.
     */
    public static final String CREATE_ORGANIZATION = IP_PREFIX + "/login/createOrganization.do";

    public static final String ORGANIZATION = IP_PREFIX + "/admin/getAdminInfo.do";

    public static final String ADD_PARTNERBROKER = IP_PREFIX + "/admin/addPartnerBroker.do";

    public static final String ADD_PARTNERSTORE = IP_PREFIX + "/admin/addPartnerStore.do";

    public static final String GET_BROKERLIST = IP_PREFIX + "/admin/getPartnerBrokerList.do";

    public static final String MODIFY_BROKER = IP_PREFIX + "/admin/modifyPartnerBroker.do";

    public static final String FREEZELIST = IP_PREFIX + "/freeze/getFreezeList.do";

    public static final String BANKCARDLIST = IP_PREFIX + "/bank/getCreditCardList.do";

    public static final String BANKCARDTYPE = IP_PREFIX + "/bank/getBankList.do";

    /**
     * House robbing actions under /robHouse mirror the client robbing actions under /rob near the
     * top: list, detail, unlock and give up.
     */
    public static final String ROBHOUSES = IP_PREFIX + "/robHouse/robHouses.do";

    public static final String DEALCONFIRMATION = IP_PREFIX + "/scdHandHouse/deal.do";

    /**
     * Coupon actions are split: grabbing, owned list, detail and share under /coupon, but the full
     * coupon list under /personalCenter.
     */
    public static final String ROBCOUPON = IP_PREFIX + "/coupon/robCoupon.do";

    public static final String OWN_COUPONLIST = IP_PREFIX + "/coupon/couponRobList.do";

    public static final String COUPONLIST = IP_PREFIX + "/personalCenter/couponList.do";

    public static final String COUPONDETAIL = IP_PREFIX + "/coupon/couponDetail.do";

    public static final String ISBINDBANKCARD = IP_PREFIX + "/bank/bindCreditCardValidate.do";

    public static final String DELETEBANKCRAD = IP_PREFIX + "/bank/unBindCreditCard.do";

    public static final String SETDEFAULT = IP_PREFIX + "/bank/setDefaultCreditCard.do";

    public static final String COUPONSHARE = IP_PREFIX + "/coupon/couponShare.do";

    public static final String ROBHOUSESINDEX = IP_PREFIX + "/robHouse/robHousesIndex.do";

    public static final String HOUSEDETAILINFO = IP_PREFIX + "/robHouse/houseDetailInfo.do";

    public static final String HOUSESUNLOCK = IP_PREFIX + "/robHouse/unlock.do";

    public static final String HOUSE_GIVEUP = IP_PREFIX + "/robHouse/giveUp.do";

    /**
     * Invitation home sits two levels deep, /mySubordinates/invitation, unlike the single-segment
     * modules elsewhere.
     */
    public static final String INVITATIONHOME = IP_PREFIX + "/mySubordinates/invitation/home.do";

    /**
     * Personal-center actions: profile, phone and password changes, then the Integrate actions
     * (rule, list, supplement, total, detail), then subordinate broker results and their clients'
     * performance.
     */
    public static final String MODIFYUSERINFO = IP_PREFIX + "/personalCenter/brokerEdit.do";
    public static final String MODIFYPHONE = IP_PREFIX + "/personalCenter/updatePhone.do";
    public static final String MODIFYPASSWORD = IP_PREFIX + "/personalCenter/updatePwd.do";
    public static final String INTEGRATE_RULE = IP_PREFIX + "/personalCenter/IntegrateRule.do";
    public static final String BROKER_INTEGRATE_LIST = IP_PREFIX + "/personalCenter/brokerIntegrateList.do";
    public static final String SUPPLEMENT_INTEGTATE = IP_PREFIX + "/personalCenter/supplementIntegrate.do";
    public static final String BROKER_INTEGRATE = IP_PREFIX + "/personalCenter/brokerIntegrate.do";
    public static final String BROKER_INTEGRATE_DETAIL = IP_PREFIX + "/personalCenter/getbrokerIntegrateDetail.do";
    public static final String BROKER_RESULT_LIST = IP_PREFIX + "/personalCenter/brokerResult.do";
    public static final String MONTHY_RESULT_LIST = IP_PREFIX + "/personalCenter/subBrokerList.do";
    public static final String MONTHY_RESULT = IP_PREFIX + "/personalCenter/subBrokerResult.do";
    public static final String DOWNLINE_DETAIL_CLIENTLIST = IP_PREFIX + "/personalCenter/subBrokerDetail.do";
    public static final String DOWMNAME_EDIT_NAME = IP_PREFIX + "/personalCenter/subBrokerComment.do";
    public static final String DOWNLINE_DETAIL_PERMANCELIST = IP_PREFIX + "/personalCenter/clientPerformance.do";


    // 房源动态
    public static final String HOUSE_DYNAMIC = IP_PREFIX + "/myStore/dynamicList.do";
    /**
     * Agree.do is capitalized in the path while the neighbouring actions are not, so the string
     * must stay exactly as written.
     */
    public static final String HOUSE_DYNAMIC_AGREE = IP_PREFIX + "/myStore/Agree.do";
    public static final String HOUSE_DYNAMIC_REFUSE = IP_PREFIX + "/myStore/refuse.do";
    public static final String HOUSE_DYNAMIC_LOCK = IP_PREFIX + "/myStore/unLock.do";
    public static final String HOUSE_DYNAMIC_DETAIL = IP_PREFIX + "/myStore/dynamicDetail.do";


    /**
     * Appointment counts come from /myStore, while appointment history comes from /appointment.
     */
    public static final String APPOINT_NUM_LIST = IP_PREFIX + "/myStore/appointList.do";
    public static final String APPOINT_HISTORY_LIST = IP_PREFIX + "/appointment/findAppointmentHis.do";

    // 日程
    public static final String SCHEDULE_CREATE = IP_PREFIX + "/schedule/newSchedule.do";
    /**
     * Schedule module: create, detail, related-house list, overview, date list and status update,
     * all under /schedule.
     */
    public static final String SCHEDULE_DETAIL = IP_PREFIX + "/schedule/findScheduleManageDetail.do";
    public static final String SCHEDULE_HOUSE_LIST = IP_PREFIX + "/schedule/relateHouseList.do";
    public static final String SCHEDULE_MAIN = IP_PREFIX + "/schedule/findScheduleManage.do";
    public static final String SCHEDULE_NUMBER = IP_PREFIX + "/schedule/dateList.do";
    public static final String SCHEDULE_STATUS = IP_PREFIX + "/schedule/statusUpdate.do";

    // 朋友圈
    public static final String LATEST_DYNAMIC = IP_PREFIX + "/dynamic/latestDynamicList.do"; // 最新的朋友圈
    public static final String ALIKE_DYNAMIC = IP_PREFIX + "/dynamic/pointPraiseOrCancelToDynamic.do"; // 点赞

    // 登录帐号信息。
    public static final String INDEX_INFO = IP_PREFIX + "/login/getIndexInfo.do";

    // 图片连接
    private static final String SETIMAGEURL = "http://image.agent.example/static/read/";

    public static final String getImagePrefix(String oringinUrl) {
        // Starts empty, so a null argument skips every branch and the method returns an empty
        // string rather than null.
        String REULST = "";
        if (oringinUrl != null) {
            if (oringinUrl.startsWith("http://") || oringinUrl.startsWith("https://")) {
                REULST = REULST + oringinUrl.trim();
            } else {
                // replaceAll takes a regular expression, but "/read/" has no special characters,
                // so every literal occurrence is removed, not only the first; since the image base
                // already ends in a read segment, "/read/a.jpg" becomes "a.jpg" and no doubled
                // segment or slash results.
                if (oringinUrl.contains("/read/")) {
                    oringinUrl = oringinUrl.replaceAll("/read/", "");
                }
                // trim runs on the joined string and the base has no surrounding whitespace, so
                // only whitespace at the end of the path is removed.
                REULST = SETIMAGEURL + oringinUrl;
                REULST = REULST.trim();
            }
        }
        return REULST;
    }
}
