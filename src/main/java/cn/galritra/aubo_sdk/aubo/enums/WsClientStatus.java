/*
 * Pairs each client connection status with an int code from 0 to 4. NULL (4) is the status before
 * any client exists.
 */
package cn.galritra.aubo_sdk.aubo.enums;

public enum  WsClientStatus {
    CONNECTING(0), // 正在连接服务器
    OPEN(1), // 已连接上服务器, 且正常工作
    CLOSING(2), // 连接正在断开
    CLOSED(3), // 连接断开了
    NULL(4); // 未创建
    /**
     * Set only by the constructor, which unboxes the Integer argument into this primitive.
     */
    private int code;
    WsClientStatus(Integer code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
