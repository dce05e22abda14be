/*
 * Holds a device paired to a user as a plain BasicEntity with getters and setters and no logic.
 * The ids start at 0, and the UUID and both timestamps start as empty strings. deviceName starts
 * null, and deviceBond and deviceType start at 0.
 */
package DorleLin;

public class UserDevice extends BasicEntity {
    private int userDeviceID=0;
    private int userID=0;
    private int deviceTypeID=0;
    private String deviceUUID = "";
    /**
     * Both timestamps are stored as strings; no format is checked when they are set.
     */
    private String firstPairingTime = "";
    private String lastReceivedTime = "";
    private String deviceName;
    private int deviceBond;

    /**
     * deviceType is a separate field from deviceTypeID. Each has its own getter and setter, and
     * setting one leaves the other unchanged.
     */
    private int deviceType;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int id) {
        this.userID = id;
    }

    public int getUserDeviceID() {
        return userDeviceID;
    }

    public void setUserDeviceID(int id) {
        this.userDeviceID = id;
    }

    public int getDeviceTypeID() {
        return deviceTypeID;
    }

    public void setDeviceTypeID(int id) {
        this.deviceTypeID = id;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String devieUUID) {
        this.deviceUUID = devieUUID;
    }

    public String getFirstPairingTime() {
        return firstPairingTime;
    }

    public void setFirstPairingTime(String FirstPairingTime) {
        this.firstPairingTime = FirstPairingTime;
    }

    public String getLastReceivedTime() {
        return lastReceivedTime;
    }

    public void setLastReceivedTime(String lastReceivedTime) {
        this.lastReceivedTime = lastReceivedTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceBond() {
        return deviceBond;
    }

    public void setDeviceBond(int deviceBond) {
        this.deviceBond = deviceBond;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
