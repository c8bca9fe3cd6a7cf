/*
 * Static facade over the notice SDK. init registers the application context with NoticeConfig,
 * then runs NoticeStartup and SdkInfo setup, and the other calls assume it has run. showNotices
 * and getNotices each build a NoticeRequest with setDefaults and pass it, two flags and the
 * callback to notification.h.a, while the board calls go to board.b. sendLog and
 * getMarketingEventList start a SendLogTask or a MarketingEventListTask directly.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import jp.naver.common.android.notice.board.b;
import jp.naver.common.android.notice.notification.g;

public final class LineNotice {
    private static final Logger logger = new Logger("LAN-LineNotice");

    /**
     * The context is stored first because NoticeConfig.getContext throws a RuntimeException until
     * NoticeConfig.init has stored one, so anything that reads it before this line fails.
     */
    public static void init(Context context) {
        logger.debug("LineNotice init");
        NoticeConfig.init(context);
        NoticeStartup.run();
        SdkInfo.init();
        logger.debug("LineNotice init end");
    }

    public static void setLogCallback(LogCallback logCallback) {
        NoticeConfig.setLogCallback(logCallback);
    }

    /**
     * showDialog and callback are passed on; the request always runs with the second flag true.
     */
    public static void showNotices(boolean showDialog, ResultCallback<NoticeResult> callback) {
        NoticeRequest query = new NoticeRequest();
        query.setDefaults();
        logger.debug("showNotices");
        jp.naver.common.android.notice.notification.h.a(showDialog, true, query, callback);
    }

    public static void getNotices(boolean forceUpdate, ResultCallback<NoticeResult> callback) {
        NoticeRequest query = new NoticeRequest();
        query.setDefaults();
        logger.debug("getNotices");
        // Unlike showNotices, the first flag is always false here, and the caller's forceUpdate
        // fills the second flag.
        jp.naver.common.android.notice.notification.h.a(false, forceUpdate, query, callback);
    }

    /**
     * The passed interval is stored, with a floor of 1.
     */
    public static void setNoticeInterval(long interval) {
        // the requested interval is used, with a floor of 1
        long effectiveInterval = interval;
        // Because the check is <= 1, zero and negative values both end up as 1, so -30 becomes 1
        // while 60 stays 60.
        if (effectiveInterval <= 1L) {
            effectiveInterval = 1L;
        }
        g.bK(effectiveInterval);
        g.cX(true);
        jp.naver.common.android.notice.notification.h.aaa();
    }

    public static void showBoard(String category) {
        logger.debug("showBoard category:" + category);
        b.fS(category);
    }

    public static void showBoardContent(String category, String id) {
        logger.debug("showBoardContent category:" + category);
        logger.debug("showBoardContent Id:" + id);
        b.aa(category, id);
    }

    public static void sendLog(String msgNoticeId, String eventType, ResultCallback<String> callback) {
        // TextUtils.isEmpty is true for both null and "", so a missing id or event type returns
        // here after a debug line, and callback is not invoked.
        if (TextUtils.isEmpty(msgNoticeId) || TextUtils.isEmpty(eventType)) {
            logger.debug("sendLog para error!");
            return;
        }
        // msgNoticeId becomes the task's category and eventType its id, and SendLogTask puts them
        // in that order into the stat URL path.
        SendLogTask sendLogAsyncTask = new SendLogTask(msgNoticeId, eventType, null);
        sendLogAsyncTask.start(new Void[0]);
    }

    public static void getMarketingEventList(String type, ResultCallback<MarketingEventList> callback) {
        logger.debug("getMarketingEventList category : " + type);
        // The task keeps type as its category and builds the notification URL from it when it
        // fetches.
        MarketingEventListTask task = new MarketingEventListTask(type, callback);
        task.start(new Void[0]);
    }
}
