/*
 * Fetches the marketing event list for one category as a NetworkTask. fetchResponse builds a
 * request with a JsonMapper seeded with an empty MarketingEventList and loads the category's
 * notification URL. It gives any parsed list to NotificationPolicy.handleMarketingEvents before
 * the response goes back to NetworkTask.
 */
package unnamed;

public final class MarketingEventListTask extends NetworkTask<MarketingEventList> {
    private String category;

    public MarketingEventListTask(String type, ResultCallback<MarketingEventList> callback) {
        super(callback);
        this.category = type;
    }

    @Override
    protected final ApiResponse<MarketingEventList> fetchResponse() {
        RequestBuilder requestBuilder = new RequestBuilder();
        JsonMapper<MarketingEventList> mapper = new JsonMapper<MarketingEventList>(new MarketingEventList());
        requestBuilder.setJsonMapper(mapper);
        String url = NoticeUrls.getNotificationUrl(category);
        ApiResponse<MarketingEventList> response = requestBuilder.fetch(url);
        // A missing body skips the policy step, but the response is still returned, so NetworkTask
        // receives it either way.
        if (response.getData() != null) {
            NotificationPolicy.handleMarketingEvents((MarketingEventList) response.getData());
        }
        return response;
    }
}
