/*
 * Maps each status name to a fixed integer code from 0 to 15, where 0 is AUBO_OK. Only the forward
 * lookup, getCode, is provided.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/**
 * description:  错误代码枚举
 **/
public enum AuboErrorCodes {
    AUBO_OK(0),
    AUBO_BAD_STATE(1),
    AUBO_QUEUE_FULL(2),
    AUBO_BUSY(3),
    AUBO_TIMEOUT(4),
    AUBO_INVL_ARGUMENT(5),
    AUBO_NOT_IMPLETEMENT(6),
    AUBO_NO_ACCESS(7),
    AUBO_CONN_REFUSED(8),
    AUBO_CONN_RESET(9),
    AUBO_INPROGRESS(10),
    AUBO_EIO(11),
    AUBO_NOBUFFS(12),
    AUBO_REQUEST_IGNORE(13),
    AUBO_ALGORITHM_PLAN_FAILED(14),
    AUBO_VERSION_INCOMPAT(15);
    /**
     * Stored as a boxed Integer, so comparisons against other codes should use equals rather than
     * ==.
     */
    private final Integer code;
    AuboErrorCodes(Integer code){
        this.code = code;
    }

    public Integer getCode(){
        return this.code;
    }
}
