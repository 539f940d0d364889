package ru.lorvimex.tds.sdk.reason;

/**
 * One device data parameter: its EMVCo name, the permission it needs (or null) and how its value
 * is read.
 */
public class DeviceInfoParam {
    public final String name;
    public final String permission;
    public final ValueProvider provider;
    public String value;

    public DeviceInfoParam(String name, String permission, ValueProvider provider) {
        this.name = name;
        this.permission = permission;
        this.provider = provider;
    }

    public interface ValueProvider {
        void collect(DeviceInfoParam param) throws Exception;
    }
}
