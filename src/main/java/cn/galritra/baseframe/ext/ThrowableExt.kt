package cn.galritra.baseframe.ext

import rxhttp.wrapper.exception.ApiException

/** The robot's error code of a failed request (or the HTTP status); -1 for other failures. */
fun Throwable.getCode(): Int = (this as? ApiException)?.code ?: -1

/** Readable text of a failed request: the robot's message, else the failure's own. */
fun Throwable.getMsg(): String = (this as? ApiException)?.msg ?: message ?: toString()

@JvmName("getMsgOf")
fun getMsg(throwable: Throwable): String = throwable.getMsg()
