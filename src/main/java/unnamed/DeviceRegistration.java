/*
 * Gson model carrying the device serial number, push token and push opt-in flag under the JSON
 * names sno, deviceToken and usePushNotification.
 */
package unnamed;

import com.foodcam.selfiefood.camera.infra.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public final class DeviceRegistration extends BaseModel {

  @SerializedName("sno")
  public String serialNumber;
  @SerializedName("deviceToken")
  public String deviceToken;
  @SerializedName("usePushNotification")
  public boolean usePushNotification;
}
