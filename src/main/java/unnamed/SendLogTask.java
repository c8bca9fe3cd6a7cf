/*
 * Sends one notification statistic as a NetworkTask. The constructor stores msgNoticeId as
 * category and eventType as id. checkContext returns an ILLEGAL_PARAMETER error wrapper when
 * NoticeConfig has no context, fetchResponse requests the stat URL built from the two values, and
 * onResult only logs the outcome.
 */
package unnamed;

public final class SendLogTask extends NetworkTask<String> {
    private static Logger logger = new Logger("LAN-SendLogTask");
    private String category;
    private String id;

    public SendLogTask(String msgNoticeId, String eventType, ResultCallback<String> callback) {
        super(callback);
        this.category = msgNoticeId;
        this.id = eventType;
    }

    @Override
    protected final ResultWrapper<String> checkContext() {

        // Returns null when a context exists, and the error wrapper only when getContext throws.
        ResultWrapper<String> resultWrapper = null;
        try {
            NoticeConfig.getContext();
        } catch (Exception e) {
            logger.error("AppInfoTask context is null");
            ErrorInfo error = new ErrorInfo(ErrorInfo.ErrorCode.ILLEGAL_PARAMETER, "context is null");
            resultWrapper = new ResultWrapper<String>(error);
        }
        return resultWrapper;
    }

    @Override
    protected final ApiResponse<String> fetchResponse() {

        RequestBuilder requestBuilder = new RequestBuilder();
        // The JsonMapper is given a SendLogCallbackWrapper bound to this task instead of a
        // converter class.
        SendLogCallbackWrapper callback = new SendLogCallbackWrapper(this);
        JsonMapper<String> mapper = new JsonMapper<String>(callback);
        requestBuilder.setJsonMapper(mapper);
        // For example, category "n1", id "open" and appId "app" give the API host plus
        // "/v1/app/android/notification/stat/n1/open".
        String url = NoticeUrls.getNotificationStatUrl(this.category, this.id);
        return requestBuilder.fetch(url);
    }

    @Override
    protected final void onResult(ResultWrapper<String> result) {
        // The result is only written to the debug log here.
        logger.debug(result);
    }
}
