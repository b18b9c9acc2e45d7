/*
 * Pulls a domain error code out of a Retrofit HTTP exception by passing it to the parser. Returns
 * null when the parser yields nothing.
 */
package app.util

import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import retrofit2.HttpException

/**
 * 解析 HTTP 异常获取错误码
 */
fun HttpException.parseErrorCode(domainExceptionParser: DomainExceptionParser): WaveDomainErrorCode? {
    return domainExceptionParser.parse(this)?.code
}
