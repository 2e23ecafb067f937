/*
 * Builds HTTP calls with RxHttp, and each one returns an Await that sends nothing until it is
 * awaited. Both methods first build a parser that unwraps the response envelope into the requested
 * type, then attach it to the request. login posts a form, and getList fetches one page of a list.
 */
package cn.galritra.agv_landscape.data.repository

import cn.galritra.agv_landscape.data.response.ApiPagerResponse
import cn.galritra.agv_landscape.data.response.UserInfo
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.Parser

@OptIn(ExperimentalStdlibApi::class)
object UserRepository {
    /**
     * 登录
     * @param userName 用户名
     * @param password 密码
     */
    fun login(userName: String, password: String): Await<UserInfo> {
        // typeOf keeps the generic type at runtime so the wrapped parser knows its target;
        // javaType needs the ExperimentalStdlibApi opt-in declared on the object.
        val parser: Parser<UserInfo> = BaseRxHttp.wrapResponseParser(typeOf<UserInfo>().javaType)
        return RxHttp.postForm("user/login")
            .add("username", userName)
            .add("password", password)
            .toAwait(parser)
    }

    /**
     * 获取列表
     * @param pageIndex 页码
     */
    fun getList(pageIndex: Int): Await<ApiPagerResponse<Any>> {
        val parser: Parser<ApiPagerResponse<Any>> =
            BaseRxHttp.wrapResponseParser(typeOf<ApiPagerResponse<Any>>().javaType)
        // The page index fills the %1$d placeholder, so pageIndex 2 requests article/list/2/json.
        return RxHttp.get("article/list/%1\$d/json", pageIndex)
            .toAwait(parser)
    }
}
