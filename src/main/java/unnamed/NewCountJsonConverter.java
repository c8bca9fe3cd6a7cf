/*
 * Converts NoticeNewCount to and from JSON, using a total under "newCount" and an optional
 * "lgNewCount" array of categoryCode and newCount objects. toJson and fromJson use the same shape,
 * so a count written by one reads back through the other. fromJson also accepts the object wrapped
 * in a "result" envelope.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewCountJsonConverter extends JsonConverter {
    @Override
    public final JSONObject toJson(Object object) throws JSONException {
        NoticeNewCount newCountData = (NoticeNewCount) object;
        JSONObject json = new JSONObject();
        json.put("newCount", newCountData.getNewCount());
        ArrayList<CategoryNewCount> categoryNewCounts = newCountData.getCategoryCounts();
        // A null or empty category list writes no "lgNewCount" key at all, and null entries are
        // skipped, so the array can be shorter than the list.
        if (categoryNewCounts != null && categoryNewCounts.size() > 0) {
            JSONArray lgNewCount = new JSONArray();
            for (int i = 0; i < categoryNewCounts.size(); i++) {
                CategoryNewCount categoryNewCount = categoryNewCounts.get(i);
                if (categoryNewCount != null) {
                    JSONObject categoryJson = new JSONObject();
                    categoryJson.put("categoryCode", categoryNewCount.categoryCode);
                    categoryJson.put("newCount", categoryNewCount.newCount);
                    lgNewCount.put(categoryJson);
                }
            }
            json.put("lgNewCount", lgNewCount);
        }
        return json;
    }

    @Override
    public final Object fromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // Unwraps a server envelope, so {"result":{"newCount":3}} and {"newCount":3} both yield a
        // total of 3.
        if (jsonObject.has("result")) {
            jsonObject = jsonObject.getJSONObject("result");
        }
        NoticeNewCount newCountData = new NoticeNewCount();
        // optInt gives 0 when the key is absent or its value cannot be read as a number.
        newCountData.setNewCount(jsonObject.optInt("newCount"));
        JSONArray categoryCountJsonArray = jsonObject.optJSONArray("lgNewCount");
        // When the array is missing or empty, categoryCounts stays null instead of becoming an
        // empty list, which matches toJson, since that then omits the key again.
        if (categoryCountJsonArray != null && categoryCountJsonArray.length() > 0) {
            ArrayList<CategoryNewCount> categoryCounts = new ArrayList<CategoryNewCount>();
            for (int i = 0; i < categoryCountJsonArray.length(); i++) {
                // Elements that are not objects come back null from optJSONObject and are skipped,
                // and missing fields become "" and 0.
                JSONObject json1 = categoryCountJsonArray.optJSONObject(i);
                if (json1 != null) {
                    CategoryNewCount categoryCount = new CategoryNewCount();
                    categoryCount.categoryCode = json1.optString("categoryCode");
                    categoryCount.newCount = json1.optInt("newCount");
                    categoryCounts.add(categoryCount);
                }
            }
            newCountData.setCategoryCounts(categoryCounts);
        }
        return newCountData;
    }
}
