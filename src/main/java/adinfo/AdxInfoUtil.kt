/*
 * Turns the ad SDK's ATAdInfo for a shown ad into the app's AdxInfo and replaces each missing
 * string with an empty one. The same unique id from localExtra serves as both the AdxInfo md5 and
 * the cache key, so a shown ad and its cached entry can be matched.
 */
package adinfo

import com.anythink.core.api.ATAdInfo
import com.yb.adx.bean.AdxInfo
import com.yb.adx.constant.AdTypeEnum
import com.yb.adx.constant.LeaguePlatformEnum

/**
 * adKeyOf returns an empty string when localExtra or its entry is absent.
 */
object AdxInfoUtil {
    /**
     * The shown ad's info; md5 is the unique id that the ad's load request carried.
     */
    @JvmStatic
    fun toAdxInfo(info: ATAdInfo, adType: AdTypeEnum) = AdxInfo(
        placementId = info.topOnPlacementId.orEmpty(),
        adType = adType,
        leaguePlatform = LeaguePlatformEnum.of(info.networkFirmId),
        leaguePlacementId = info.networkPlacementId.orEmpty(),
        networkName = info.networkName.orEmpty(),
        adSourceId = info.adsourceId.orEmpty(),
        ecpm = info.ecpm,
        currency = info.currency.orEmpty(),
        adId = info.showId.orEmpty(),
        segmentId = info.segmentId.orEmpty(),
        md5 = adKeyOf(info),
    )

    /**
     * The key of one cached ad: the unique id that its load request carried.
     */
    @JvmStatic
    fun adKeyOf(info: ATAdInfo): String = info.localExtra?.get("KEY_AD_UNIQUE_ID")?.toString().orEmpty()
}
