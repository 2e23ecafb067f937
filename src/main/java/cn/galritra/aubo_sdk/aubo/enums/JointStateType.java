/*
 * Pairs each joint state with an integer code; the codes skip 1, so no constant has code 1.
 */
package cn.galritra.aubo_sdk.aubo.enums;

public enum JointStateType {
    Poweroff(0),
    Idle(2),
    Fault(3),
    Running(4),
    Bootload(5);

    private Integer code;

    public Integer getCode() {
        return code;
    }

    JointStateType(int code) {
        this.code = code;
    }
}
