package com.privolor.waveradio.api.misc

import N8.b_2
import N8.y_2
import com.privolor.waveradio.dto.BannerDto
import com.privolor.waveradio.dto.config.Config
import com.privolor.waveradio.util.data.Page
import ed.a_2
import ed.f_2
import ed.o_2
import ed.t_2
import qb.E_2
import app.remote.LogInfoBody

/**
 * Paths are relative; each annotation gives the path that the method's call goes to.
 */
interface MiscApiSource {
    @f_2("/api/v1/banners")
    fun getBanners(@t_2("type") type: Int, @t_2("is_newbie") isNewbie: Boolean): y_2<Page<BannerDto>>

    @f_2("/api/v1/config")
    fun getConfig(): y_2<Config>

    @f_2("/api/v1/config/i18n")
    fun getI18nKey(): y_2<E_2>

    @o_2("/api/v1/logs")
    fun sendLog(@a_2 body: LogInfoBody): b_2

    /**
     * This annotation has no path, so the whole address comes from fileUrl.
     */
    @f_2
    fun downloadFile(@ed.y_2 fileUrl: String): y_2<E_2>
}
